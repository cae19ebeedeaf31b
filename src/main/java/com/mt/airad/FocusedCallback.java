package com.mt.airad;

import android.app.Activity;

class FocusedCallback {
	final AdRequest request;
	final String title;
	final String url;

	FocusedCallback(AdRequest request, String title, String url) {
		this.request = request;
		this.title = title;
		this.url = url;
	}

	public void dispatch(final String path) {
		// Notifies only while the window has focus; request.context must be an Activity.
		if (((Activity) request.context).hasWindowFocus()) {
			AdRequest.notifyFocused(request, title, path, url);
		}
	}
}
