/*
 * Static helpers for the activities, covering screen setup, connectivity, dialogs, spinners,
 * unpacking assets and downscaling bitmaps. None keeps state between calls. The ones that touch
 * views or dialogs have to be called on the main thread.
 */
package com.torlelio.twistlockselector.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {

	/**
	 * Shows the app's custom action bar view. The home screen hides its back button; every other
	 * screen makes the home item clickable, so onOptionsItemSelected receives android.R.id.home.
	 */
	public static void setUpActionBar(Activity activity, boolean isHome) {
		// Requires a theme that has an action bar; without one this is null and the calls below
		// throw.
		ActionBar actionBar = activity.getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.action_bar);
		actionBar.setHomeButtonEnabled(!isHome);
		actionBar.getCustomView().findViewById(R.id.backButton)
				.setVisibility(isHome ? View.GONE : View.VISIBLE);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network. Only a connected network counts;
		// one that is still connecting gives false.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void showOkDialog(String title, String message, Activity activity) {
		// A null listener on the OK button just closes the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static ArrayAdapter<String> getSpinnerAdapter(ArrayList<String> values, Activity activity) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Unpacks the zip asset into destPath, keeping its folders.
	 */
	public static void unzip(Context context, String assetName, String destPath) throws IOException {
		ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Entry names keep their folders; for example, img/a.png lands in
				// destPath/img/a.png.
				File file = new File(destPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made here because an archive may list a file before, or
				// without, its directory entry.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int count;
				// read returns -1 at the end of the current entry, not of the archive, so this
				// loop copies exactly one file.
				while ((count = zip.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * Decodes the cached image at a quarter of its size, for when the full decode ran out of
	 * memory; null when the image is not cached.
	 */
	public static Bitmap scaleLargeImage(RemoteResourceManager rrm, Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every fourth pixel in each direction; a 2000x1600 image becomes 500x400, a
		// sixteenth of the memory.
		options.inSampleSize = 4;
		try {
			InputStream in = rrm.getInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap scaleLargeImage(Bitmap bitmap) {
		// Halves each side, so 301x3 becomes 150x1. The max keeps a 1-pixel side from halving to
		// 0, which createScaledBitmap rejects.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
				Math.max(1, bitmap.getHeight() / 2), true);
	}
}
