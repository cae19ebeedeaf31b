/*
 * A single fetcher, made on first use, copies a URL's bytes into a file in external storage's
 * download folder and returns the name it saved under. AdController calls fetch from a background
 * task and passes that name on.
 */
package com.mt.airad;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads the ad page's files into the download/ folder of the external storage. */
final class ResourceFetcher {
	private static ResourceFetcher instance;

	static ResourceFetcher getInstance() {
		if (instance == null) {
			instance = new ResourceFetcher();
		}
		return instance;
	}

	/**
	 * Fetches url, taken relative to baseUrl, and returns the saved file's name: the URL's last
	 * path segment, or the request's time when it has none. Null when the download fails.
	 */
	String fetch(String baseUrl, long time, String url) {
		try {
			URL source = baseUrl == null ? new URL(url) : new URL(new URL(baseUrl), url);
			// The query is not part of the path, and a trailing slash is dropped, so /ad/ still
			// gives ad; only a path of / or none leaves no name, and then the time in milliseconds
			// is used.
			String name = new File(source.getPath()).getName();
			if (name.length() == 0) {
				name = String.valueOf(time);
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			// The result isn't checked; if the folder can't be made, FileOutputStream throws and
			// fetch returns null.
			dir.mkdirs();
			// A file already there with that name is overwritten; both streams close even when the
			// copy fails.
			try (InputStream in = source.openStream();
					OutputStream out = new FileOutputStream(new File(dir, name))) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			}
			return name;
		} catch (IOException e) {
			AdLog.logError("fetch " + url, e);
			return null;
		}
	}
}
