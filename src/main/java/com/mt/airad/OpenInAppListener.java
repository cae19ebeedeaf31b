/*
 * A dialog button's click listener that opens a downloaded file in another app, using the intent
 * it was given.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class OpenInAppListener implements View.OnClickListener {
	private DownloadDialogs dialogs;
	private final String path;
	private final Intent intent;
	private final Context context;

	OpenInAppListener(DownloadDialogs dialogs, String path, Intent intent, Context context) {
		this.dialogs = dialogs;
		this.path = path;
		this.intent = intent;
		this.context = context;
	}

	/**
	 * Hands the file under /sdcard/download, with its MIME type, to the app's intent.
	 */
	public final void onClick(View view) {
		String uri = "file:///sdcard/download/" + path;
		intent.setDataAndType(Uri.parse(uri), AdNetworkState.getMimeType(new File(uri)));
		// Lets the receiving app read the file's URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到应用来打开文件。", Toast.LENGTH_SHORT).show();
			AdLog.logError("openInApp", e);
		}
	}
}
