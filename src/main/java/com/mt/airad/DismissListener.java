package com.mt.airad;

import android.app.AlertDialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	private DownloadDialogs om;
	private final AlertDialog dialog;

	DismissListener(DownloadDialogs om, AlertDialog dialog) {
		this.om = om;
		this.dialog = dialog;
	}

	public final void onClick(View paramView) {
		dialog.dismiss();
	}
}
