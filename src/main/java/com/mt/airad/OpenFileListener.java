package com.mt.airad;

import android.content.Context;
import android.view.View;

final class OpenFileListener implements View.OnClickListener {
	private DownloadDialogs om;
	private final Context context;
	private final String path;

	OpenFileListener(DownloadDialogs om, Context context, String path) {
		this.om = om;
		this.context = context;
		this.path = path;
	}

	/**
	 * Opens the file under /sdcard/download; the dialog stays open.
	 */
	public final void onClick(View paramView) {
		DownloadDialogs.openFile(context, path);
	}
}
