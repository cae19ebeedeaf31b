/*
 * Main-button action of the image-opened dialog: opens the saved file through
 * DownloadDialogs.openFile and leaves the dialog shown.
 */
package com.mt.airad;

import android.content.Context;
import android.view.View;

final class OpenImageListener implements View.OnClickListener {
	private DownloadDialogs dialogs;
	private final Context context;
	private final String path;

	OpenImageListener(DownloadDialogs dialogs, Context context, String path) {
		this.dialogs = dialogs;
		this.context = context;
		this.path = path;
	}

	public final void onClick(View view) {
		DownloadDialogs.openFile(context, path);
	}
}
