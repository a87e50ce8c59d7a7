/*
 * Robolectric tests drive the app against an in-memory media store that holds three PNG files
 * written to a temporary folder before each test. The helper grid opens PhotosList, and tap clicks
 * a grid cell and builds Photodisplay from the intent that the click started, so each test follows
 * the path a user takes. Photodisplay keeps uri and bytedata in static fields that outlive one
 * activity, so tests read them after a tap and reset them where a clean start matters.
 */
package com.miraren.proedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import device.MediaProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** PNG files of widths 40, 50, 30 are media store ids 1, 2, 3. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void store() throws IOException {
		// Must come before the inserts below; a fresh provider for each test keeps the ids
		// starting at 1.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		put("PhotoEditor_a.png", 40);
		put("holiday.png", 50);
		put("PhotoEditor_b.png", 30);
	}

	private void put(String name, int width) throws IOException {
		File file = dir.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only the width varies and the height stays 20, so a shown bitmap identifies its file
			// by width alone.
			Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	private static GridView grid() {
		PhotosList list = Robolectric.setupActivity(PhotosList.class);
		// Runs work queued on the main looper, so anything PhotosList posted there is done before
		// the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewById(R.id.gv);
	}

	private static int width(Object image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}

	private static Photodisplay tap(int pos) {
		GridView gv = grid();
		gv.performItemClick(gv.getChildAt(pos), pos, pos);
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(Photodisplay.class, in).setup().get();
	}

	@Test
	public void splashOpensMainActivityAfterItsWaitOrWhenInterrupted() throws Exception {
		// Runs once letting the splash thread end by itself and once interrupting it; both ways
		// must finish Splash and start MainActivity.
		for (boolean interrupt : new boolean[] {false, true}) {
			Splash splash = Robolectric.setupActivity(Splash.class);
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Splash's threads are found by a class name that starts with Splash's, such as an
				// inner Thread subclass, and are joined so that their work is queued before the
				// looper is drained.
				if (t.getClass().getName().startsWith(Splash.class.getName())) {
					if (interrupt) {
						t.interrupt();
					}
					t.join();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(splash.isFinishing());
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void mainScreenButtonOpensPhotosList() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.photos).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotosList.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void gridShowsOnlyPhotoEditorPhotos() {
		GridView gv = grid();
		// Only the two PhotoEditor_ files are listed, in id order: widths 40 (id 1) and 30 (id 3),
		// while holiday.png (50) is left out.
		assertEquals(2, gv.getAdapter().getCount());
		assertEquals(40, width(gv.getChildAt(0)));
		assertEquals(30, width(gv.getChildAt(1)));
	}

	@Test
	public void tapShowsThatPhoto() {
		Photodisplay display = tap(1);
		assertEquals(30, width(display.findViewById(R.id.img)));
		// The second cell is id 3, and bytes 1 to 3 of the loaded data are the letters of the PNG
		// signature.
		assertEquals(Uri.parse("content://media/external/images/media/3"), Photodisplay.uri);
		assertEquals("PNG", new String(Photodisplay.bytedata, 1, 3));
		// With id 1's file gone, loading it fails, which must leave thumbnail null and clear
		// bytedata instead of keeping the previous photo's bytes.
		assertTrue(new File(dir.getRoot(), "PhotoEditor_a.png").delete());
		assertNull(tap(0).thumbnail);
		assertNull(Photodisplay.bytedata);
	}

	@Test
	public void shareSendsShownPhoto() {
		Photodisplay display = tap(0);
		display.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(display).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the 14-character prefix of the subject is fixed, so the rest is not compared.
		assertEquals("PhotoEditor - ", send.getStringExtra(Intent.EXTRA_SUBJECT).substring(0, 14));
		assertEquals("Welcome", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("content://media/external/images/media/1"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
		assertEquals("image/png", send.getType());
	}

	@Test
	public void longPressDeleteRemovesPhoto() {
		GridView gv = grid();
		gv.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to delete this image?", shadowOf(menu).getTitle().toString());
		assertEquals("Delete", menu.getListView().getItemAtPosition(0).toString());
		shadowOf(menu).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The grid drops to one cell (width 30), but the store keeps two rows, so exactly one row
		// was deleted and holiday.png's row stayed.
		assertEquals(1, gv.getAdapter().getCount());
		assertEquals(30, width(gv.getChildAt(0)));
		assertEquals(2, RuntimeEnvironment.getApplication().getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
	}

	@Test
	public void getPathGivesFirstMatch() {
		assertEquals(new File(dir.getRoot(), "PhotoEditor_a.png").getPath(),
				Robolectric.setupActivity(PhotosList.class).getPath(null));
	}

	@Test
	public void photodisplayWithoutExtrasLoadsNothing() {
		// Cleared first because an earlier test may have left it set; it must stay null when the
		// intent has no extras.
		Photodisplay.uri = null;
		Photodisplay display = Robolectric.setupActivity(Photodisplay.class);
		assertNull(((ImageView) display.findViewById(R.id.img)).getDrawable());
		assertNull(Photodisplay.uri);
	}
}
