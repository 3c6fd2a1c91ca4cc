/*
 * Background thread that walks a list of image URLs in order. It has RemoteResourceManager
 * download each URL that has no file on disk yet, and passes over null entries.
 */
package com.torlelio.twistlockselector.imagecaching;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Caches each image URL that is not cached yet. A URL that fails is skipped and tried again on a
 * later refresh.
 */
public class ImageDownloaderThread extends Thread {

	private final RemoteResourceManager rrm;
	private final ArrayList<String> urls;

	public ImageDownloaderThread(RemoteResourceManager rrm, ArrayList<String> urls, Activity activity) {
		this.rrm = rrm;
		// The list is stored, not copied, so the caller must not change it while the thread runs.
		this.urls = urls;
	}

	@Override
	public void run() {
		for (String url : urls) {
			if (url == null) {
				continue;
			}
			Uri uri = Uri.parse(url);
			try {
				if (!rrm.exists(uri)) {
					rrm.request(uri);
				}
			} catch (Exception e) {
				// The exception is printed and the loop goes on to the next URL.
				e.printStackTrace();
			}
		}
	}
}
