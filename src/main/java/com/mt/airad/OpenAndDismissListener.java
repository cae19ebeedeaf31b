/*
 * Default main-button action of the download dialog: opens the saved file through
 * DownloadDialogs.openFile and then dismisses the dialog, skipping the dismissal when no dialog
 * was given.
 */
package com.mt.airad;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class OpenAndDismissListener implements View.OnClickListener {
	private DownloadDialogs dialogs;
	private final Context context;
	private final String path;
	private final AlertDialog dialog;

	OpenAndDismissListener(DownloadDialogs dialogs, Context context,
						   String path, AlertDialog dialog) {
		this.dialogs = dialogs;
		this.context = context;
		this.path = path;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		DownloadDialogs.openFile(context, path);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
