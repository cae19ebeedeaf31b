package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class SetWallpaperListener implements View.OnClickListener {
	private DownloadDialogs dialogs;
	private final String path;
	private final Context context;

	SetWallpaperListener(DownloadDialogs dialogs, String path, Context context) {
		this.dialogs = dialogs;
		this.path = path;
		this.context = context;
	}

	public final void onClick(View view) {
		Intent it = DownloadDialogs.buildViewIntent(Uri.parse("file:///sdcard/download/" + path), "image/*");

		// Lets the receiving app read the file URI.
		it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// A missing handler app shows a toast and is logged instead of throwing.
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到可以设置壁纸的应用。", Toast.LENGTH_SHORT).show();
			AdLog.logError("openDialog", e);
		}
	}
}
