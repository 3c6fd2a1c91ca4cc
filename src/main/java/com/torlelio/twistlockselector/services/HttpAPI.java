/*
 * Blocking HTTP GET helpers built on HttpURLConnection, running on the calling thread. download
 * streams a response body into an OutputStream supplied by the caller, in 8 KB chunks.
 * performGetRequest collects the body in memory and decodes it.
 */
package com.torlelio.twistlockselector.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpAPI {

	/**
	 * GETs the URL and returns the body as UTF-8 text.
	 */
	public static String performGetRequest(String url) throws ApiException, IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		download(url, body);
		// The body is decoded as UTF-8 regardless of any charset the server declares.
		return body.toString("UTF-8");
	}

	/**
	 * GETs the URL and writes the body to out. A status other than 200 throws ApiException; a
	 * failed connection or read throws IOException.
	 */
	public static void download(String url, OutputStream out) throws ApiException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int status = connection.getResponseCode();
			// Every code other than 200 throws, including other 2xx codes such as 204.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new ApiException("GET " + url + " answered " + status);
			}
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
		} finally {
			// Runs even when the status check or the read throws. out is not closed here; the
			// caller owns it.
			connection.disconnect();
		}
	}
}
