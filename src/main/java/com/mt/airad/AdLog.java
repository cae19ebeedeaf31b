/*
 * Writes the package's info and error lines to the Android log under one tag.
 */
package com.mt.airad;

import android.util.Log;

final class AdLog {
	static final String TAG = "AirAD";

	static void logEvent(String event) {
		Log.i(TAG, event);
	}

	static void logError(String where, Exception e) {
		Log.e(TAG, where, e);
	}
}
