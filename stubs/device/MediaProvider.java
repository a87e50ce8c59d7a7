/*
 * Stand-in for the device's media store ("media"), which Robolectric lacks: images are rows
 * (_id, _data) of an in-memory SQLite table, and a row's file is the one at its _data path.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class MediaProvider extends ContentProvider {
	private SQLiteOpenHelper images;

	@Override
	public boolean onCreate() {
		images = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (isRow(uri)) {
			// a uri ending in an id selects that row
			selection = DatabaseUtils.concatenateWhere("_id=?", selection);
			args = DatabaseUtils.appendSelectionArgs(new String[] {uri.getLastPathSegment()},
					args == null ? new String[0] : args);
		}
		return images.getReadableDatabase().query("images", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, images.getWritableDatabase().insert("images", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Ignores any row id in uri and leaves the file at _data in place, unlike the device's
		// media store, which deletes only the named row and removes its file.
		return images.getWritableDatabase().delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException("update");
	}

	@Override
	public String getType(Uri uri) {
		String path = path(uri);
		return path == null ? null : URLConnection.guessContentTypeFromName(path);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = path(uri);
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		// Opens read-only whatever mode is asked, unlike the media store, which honours write
		// modes.
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private static boolean isRow(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+");
	}

	/** The _data path of the row that uri names, or null. */
	private String path(Uri uri) {
		if (!isRow(uri)) {
			return null;
		}
		try (Cursor row = query(uri, new String[] {"_data"}, null, null, null)) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}
}
