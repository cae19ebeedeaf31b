/*
 * Fetches one resource in the background, logging the download with the same timestamp as the
 * fetch, then shows the image-saved dialog whose main button uses the intent given at
 * construction.
 */
package com.mt.airad;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;

final class IntentViewTask extends AsyncTask {
	private AdRequest request;
	private Intent intent;

	protected IntentViewTask(AdRequest request, Intent intent) {
		this.request = request;
		this.intent = intent;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// args[0] is the resource path, used both for the log entry and for the fetch.
		String[] args = (String[]) params;
		long time = Calendar.getInstance().getTimeInMillis();

		AdRequest.logRequest(request, request.context, AdRequest.DOWNLOAD, args[0], time);
		return ResourceFetcher.getInstance().fetch(request.baseUrl, time, args[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DownloadDialogs.getInstance().showImageSaved(request.context, intent, (String) result);
	}
}
