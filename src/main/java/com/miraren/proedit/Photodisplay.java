/*
 * Shows one image from the MediaStore set whose file path contains PhotoEditor_, picked by the
 * grid position in the "pos" extra, and lets the user share it. onCreate reruns the grid's query,
 * so the position picks the right row only while both queries return the same rows in the same
 * default order. The content URI, its string form and a PNG copy of the thumbnail go into static
 * fields, and share() later sends that static uri.
 */
package com.miraren.proedit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class Photodisplay extends Activity {

	
	 private static final String APP_ID = "YOUR_APP_ID";
		private static final String[] PERMISSIONS =new String[] {"publish_stream", "read_stream", "offline_access"};
	 private ProgressDialog mProgress;
	    private CheckBox mFacebookBtn;
	    /**
	     * Static, so they keep the last image shown until another onCreate with extras replaces
	     * them.
	     */
	    public static String url;
	    public static byte[] bytedata;

		public static Uri uri;
	ImageView imageView;
	Bitmap thumbnail;
	int columnIndex;
	Cursor cursor;
	int imageID;
	ImageButton share;
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.photodisplay);
	share = findViewById(R.id.share);
	  share.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			share();
		}
	});
	 final String[] projection = {MediaStore.Images.Media._ID};
	  cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,MediaStore.Images.ImageColumns.DATA+" like ? ", new String[] {"%"+"PhotoEditor_"+"%"},null);
	 columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
	  final Intent in=getIntent();
	  final Bundle extras = in.getExtras();
	 
	  // Without extras nothing is loaded, and share() sends whatever uri an earlier display left.
	  if (extras != null) {
	   int i = extras.getInt("pos");
	   imageView = findViewById(R.id.img);
	     cursor.moveToPosition(i);
	         imageID = cursor.getInt(columnIndex);
	         // The content URI is the images collection URI with the numeric _ID appended as a
	         // path segment.
	         uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,Integer.toString(imageID));
	         url = uri.toString();
	          thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),imageID,MediaStore.Images.Thumbnails.MINI_KIND, null);
	        
	          bytedata = thumbnail == null ? null : this.getBitmapAsByteArray(thumbnail);
	          imageView.setImageBitmap(thumbnail);
	  }
}
  protected void share() {
	  Intent shareIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
	  shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - "+" ");
	  shareIntent.putExtra(Intent.EXTRA_TEXT, "Welcome");
	

	  shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	  // setType clears the mailto data set above, so the intent carries only the image stream and
	  // the text extras.
	  shareIntent.setType("image/png");
	  shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	  startActivity(Intent.createChooser(shareIntent,null));
	
}
  private byte[] getBitmapAsByteArray(Bitmap thumbnail) {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      thumbnail.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
      return outputStream.toByteArray();
  }
  
	  
 
}
