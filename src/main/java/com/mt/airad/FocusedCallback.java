package com.mt.airad;

import android.app.Activity;

class FocusedCallback {
	final AdRequest rp;
	final String title;
	final String url;

	FocusedCallback(AdRequest rp, String title, String url) {
		this.rp = rp;
		this.title = title;
		this.url = url;
	}

	public void dispatch(final String path) {
		// Notifies only while the window has focus; rp.context must be an Activity.
		if (((Activity) rp.context).hasWindowFocus()) {
			AdRequest.notifyFocused(rp, title, path, url);
		}
	}
}
