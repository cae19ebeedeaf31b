/*
 * Makes a blocking HTTP GET and reads the whole body into memory, turning every failure into null.
 */
package com.ixronex.commons.mobile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestUtils {
	/**
	 * GETs the URL and returns the reply's body decoded in the charset, or null when the request
	 * fails or takes longer than the timeout.
	 */
	public static String doGet(String url, String charset, int timeoutSeconds) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The timeout is in seconds: 30 gives 30000 ms for connecting, and the same again for
			// each wait on a read, not for the whole request.
			conn.setConnectTimeout(timeoutSeconds * 1000);
			conn.setReadTimeout(timeoutSeconds * 1000);
			// Throws for an error status such as 404, which the catch turns into null.
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				// An unknown charset name throws here and also yields null.
				return body.toString(charset);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
