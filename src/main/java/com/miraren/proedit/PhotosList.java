/*
 * Shows a thumbnail grid of MediaStore images whose file path contains PhotoEditor_, opens
 * Photodisplay on tap and deletes an image from a long-press menu. The cursor and columnIndex
 * fields are shared: callcursor replaces them, the adapter reads rows from them and the context
 * menu maps a grid position to a MediaStore id through them. onResume must run callcursor before
 * installing an adapter, and it runs again after a delete.
 */
package com.miraren.proedit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

public class PhotosList extends Activity {
	private static final String TAG = null;
	GridView gv;
	Cursor cursor;
	/**
	 * selectedId holds the MediaStore _ID of the long-pressed image between menu creation and item
	 * selection.
	 */
	int columnIndex, selectedId;
	int clickedPosition;
	int imageIDval;
	/**
	 * Every getView call appends its id, so an id repeats each time its cell is drawn again.
	 */
	ArrayList<Integer> imageIds = new ArrayList<Integer>();
	String uripath;
	String deletePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoslist);
		gv = findViewById(R.id.gv);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickedPosition = position;
				Bundle b = new Bundle();
				// Photodisplay reads this key and repeats the same query, relying on matching row
				// order.
				b.putInt("pos", position);
				Intent in = new Intent(getApplicationContext(),
						Photodisplay.class);
				in.putExtras(b);
				startActivity(in);
			}

		});

		// Long presses on a cell now reach onCreateContextMenu with an AdapterContextMenuInfo
		// holding the position.
		registerForContextMenu(gv);

	}

	@Override
	protected void onResume() {
		System.out.println("ONRESUME METHOD CALLEDDDDDDDDDDDDDD");
		super.onResume();
		callcursor();
		System.out.println("CAL CURSOR CALLEDDDDDDDDDDDDDDDDDD");
		// A new adapter each resume makes the grid re-read its count and cells from the fresh
		// cursor.
		gv.setAdapter(new ImageAdapter(this));
	}

	class ImageAdapter extends BaseAdapter {
		Context context;

		public ImageAdapter(Context con) {
			context = con;
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v1 = mInflater.inflate(R.layout.photos, null);
			ImageView i = v1.findViewById(R.id.img);
			cursor.moveToPosition(pos);
			int imageID = cursor.getInt(columnIndex);
			Uri uri = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					Integer.toString(imageID));
			System.out.println("path of grivdview images isssssssssssss ::::;;;; "
					+ uri);

			imageIds.add(imageID);

			System.out.println("ORIGINAL IMAGE IDS ..>>>>>>>>" + imageIds);

			Bitmap b = MediaStore.Images.Thumbnails.getThumbnail(
					getContentResolver(), imageID,
					MediaStore.Images.Thumbnails.MINI_KIND, null);
			i.setImageBitmap(b);

			return v1;
		}

	}

	private void callcursor() {
		final String[] projection = { MediaStore.Images.Media._ID };
		if (cursor != null) {
			// The old cursor is unmanaged before closing so the activity stops handling a closed
			// cursor in its lifecycle.
			stopManagingCursor(cursor);
			cursor.close();
		}
		// The pattern wraps PhotoEditor_ in % wildcards, so a DATA path containing it anywhere
		// matches, and the _ is itself a single-character LIKE wildcard; the null sort order
		// leaves row order to the provider.
		cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.ImageColumns.DATA + " like ? ",
				new String[] { "%" + "PhotoEditor_" + "%" }, null);

		columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		System.out.println("column index issssssssssssss ::::::::::: "
				+ columnIndex);
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.ImageColumns.DATA + " like ? ",
				new String[] { "%" + "PhotoEditor_" + "%" }, null);

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Querying again keeps info.position aligned with the current rows. selectedId stores the
		// MediaStore id, not the grid position.
		callcursor();
		cursor.moveToPosition(info.position);
		selectedId = cursor.getInt(columnIndex);
		menu.setHeaderTitle("Do you want to delete this image?");
		// menu.add with only a title gives the item order 0, which is the case
		// onContextItemSelected handles.
		menu.add("Delete");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result;
		switch (item.getOrder()) {

		case 0:

			// deletes in content database.......
			ContentResolver cr = getContentResolver();

			// Deletes the single row whose _ID equals selectedId, passed as a selection argument.
			cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.MediaColumns._ID + "=?",
					new String[] { Long.toString(selectedId) });

			// Calling onResume reruns the query and installs a new adapter so the removed image
			// leaves the grid.
			onResume();
			result = true;
			break;

		default:

			result = super.onContextItemSelected(item);
			break;

		}
		return result;
	}

	private void delete() {
	 
	}

	private String getfile() {

		return "/mnt/sdcard/Pictures/PhotoEditor/";
		
	}

}
