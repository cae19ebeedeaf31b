/*
 * Guesses a file's MIME type from its name alone, never from its content.
 */
package com.mt.airad;

import android.webkit.MimeTypeMap;

import java.io.File;

final class AdNetworkState {
	/** The MIME type from the file's extension; the wildcard type when it is unknown. */
	static String getMimeType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = dot == -1 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}
}
