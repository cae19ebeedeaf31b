package com.mt.airad;

import android.content.Context;
import android.view.View;

final class OpenFileClickListener implements View.OnClickListener {
	private DownloadDialogs om;
	private final Context context;
	private final String path;

	OpenFileClickListener(DownloadDialogs om, Context context, String path) {
		this.om = om;
		this.context = context;
		this.path = path;
	}

	/**
	 * Opens the file under /sdcard/download when the name or preview is tapped.
	 */
	public final void onClick(View paramView) {
		DownloadDialogs.openFile(context, path);
	}
}
