/*
 * Maps each image URL to one file under external storage. getFile names the file from the
 * URL-encoded URL; exists and getInputStream look at that file. request downloads through HttpAPI
 * into a .part file and renames it into place, so a reader never sees a half-written image.
 */
package com.torlelio.twistlockselector.imagecaching;

import android.net.Uri;
import android.os.Environment;

import com.torlelio.twistlockselector.services.ApiException;
import com.torlelio.twistlockselector.services.HttpAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps downloaded images in external storage/TwistLockSelector/<name>, one file per image URL.
 */
public class RemoteResourceManager {

	private final File directory;

	public RemoteResourceManager(String name) {
		directory = new File(Environment.getExternalStorageDirectory(), "TwistLockSelector/" + name);
	}

	/**
	 * Opens the cached copy of the image; throws IOException when it is not cached.
	 */
	public InputStream getInputStream(Uri uri) throws IOException {
		return new FileInputStream(getFile(uri));
	}

	public boolean exists(Uri uri) {
		return getFile(uri).exists();
	}

	/**
	 * Downloads the image into the cache. The file appears only once it is complete.
	 */
	public void request(Uri uri) throws ApiException, IOException {
		// Does nothing when the folder already exists; calling it here ensures the folder exists
		// before the first write.
		directory.mkdirs();
		File file = getFile(uri);
		File partial = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(partial);
		try {
			HttpAPI.download(uri.toString(), out);
		} finally {
			out.close();
		}
		// When the download throws, the .part file stays and the final file does not exist. exists
		// then stays false, so the URL is fetched again next time.
		if (!partial.renameTo(file)) {
			throw new IOException("cannot cache " + uri);
		}
	}

	private File getFile(Uri uri) {
		return new File(directory, Uri.encode(uri.toString()));
	}
}
