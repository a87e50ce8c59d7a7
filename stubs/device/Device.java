/*
 * Stand-in for an Android device: launches the manifest's launcher activity under Robolectric, with
 * the media store stand-in holding -Dphotos, takes -Dactions (see README) and prints each screen.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Device {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity screen;
	private AdapterView<?> list;

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		for (String photo : System.getProperty("photos", "").split(",")) {
			if (!photo.isEmpty()) {
				ContentValues row = new ContentValues();
				row.put(MediaStore.Images.Media.DATA, new File(photo).getAbsolutePath());
				System.out.println(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row) + " " + photo);
			}
		}
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		show();
		for (int waited = 0; shadowOf(app).peekNextStartedActivity() == null && waited < 10000; waited += 100) {
			Thread.sleep(100);
		}
		next();
		for (String action : System.getProperty("actions", "").split(",")) {
			if (!action.isEmpty()) {
				System.out.println("> " + action);
				String what = action.substring(action.indexOf(':') + 1);
				if (action.startsWith("click:")) {
					screen.findViewById(app.getResources().getIdentifier(what, "id", app.getPackageName())).performClick();
				} else if (action.startsWith("tap:")) {
					// A tap passes the child index as the position and 0 as the row id, unlike a
					// real touch, which passes the adapter's item id and counts from the first
					// visible position.
					list.performItemClick(list.getChildAt(Integer.parseInt(what)), Integer.parseInt(what), 0);
				} else {
					list.getChildAt(Integer.parseInt(what)).performLongClick();
				}
				next();
			}
		}
	}

	/** Opens the activity that the last step started, or prints the chooser it opened; shows the screen. */
	private void next() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
			Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
			System.out.println("chooser: " + send + " " + send.getExtras());
		} else if (started != null) {
			open(started);
		}
		show();
	}

	private void open(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show() {
		System.out.println("on screen: " + screen.getClass().getName());
		show(screen.getWindow().getDecorView(), "");
		// Only the most recently created dialog is printed, and only while it is showing, whereas
		// a real device can show several dialogs at once.
		Dialog menu = ShadowDialog.getLatestDialog();
		if (menu != null && menu.isShowing()) {
			show(menu.getWindow().getDecorView(), "");
		}
	}

	private void show(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = indent + view.getClass().getSimpleName() + ": ";
		if (view instanceof TextView) {
			System.out.println(name + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			System.out.println(name + view.getContentDescription() + " " + (image.getDrawable() == null ? "empty"
					: image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()));
		} else if (view instanceof AdapterView) {
			list = (AdapterView<?>) view;
			System.out.println(name + list.getCount() + " items");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			show(((ViewGroup) view).getChildAt(i), view instanceof AdapterView ? indent + "  " : indent);
		}
	}
}
