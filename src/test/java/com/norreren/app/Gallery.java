/*
 * Serves one generated JPEG as the device's picture gallery. The add method writes a 300x300
 * picture to the cache directory, marks external storage as mounted and registers this provider
 * under the MediaStore authority. It then returns an image content URI whose lookup comes back
 * here. Every query answers with that one file path whatever URI, projection or selection is asked
 * for, and the write operations change nothing.
 */
package com.norreren.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** The device's picture gallery for tests: one picture file, found through MediaStore. */
public class Gallery extends ContentProvider {
	/**
	 * Static because Robolectric creates the provider instance itself; add must run before any
	 * query, since query reads this field.
	 */
	private static File picture;

	/** puts a picture on the device and returns its gallery address */
	public static Uri add(Context context) throws Exception {
		// Marks storage mounted so that code checking the external storage state goes on to read
		// the picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picture = new File(context.getCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The row id in this URI is not checked; query gives the same file for any id.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Only the DATA column is offered, holding the absolute path of the picture file.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { picture.getAbsolutePath() });
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
