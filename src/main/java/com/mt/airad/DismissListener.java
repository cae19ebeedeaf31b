/*
 * A dialog button's click listener that closes the dialog it was built with, whatever view was
 * clicked.
 */
package com.mt.airad;

import android.app.AlertDialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	private DownloadDialogs dialogs;
	private final AlertDialog dialog;

	DismissListener(DownloadDialogs dialogs, AlertDialog dialog) {
		this.dialogs = dialogs;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
