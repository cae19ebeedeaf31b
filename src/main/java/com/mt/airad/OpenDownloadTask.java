/*
 * Fetches one resource in the background, logging the download with the same timestamp as the
 * fetch, then shows the dialog whose main button opens the file name the fetch returned.
 */
package com.mt.airad;

import android.os.AsyncTask;

import java.util.Calendar;

final class OpenDownloadTask extends AsyncTask {
	private AdRequest request;

	OpenDownloadTask(AdRequest request) {
		this.request = request;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] args = (String[]) params;
		long time = Calendar.getInstance().getTimeInMillis();
		AdRequest.logRequest(request, request.context, AdRequest.DOWNLOAD, args[0], time);
		return ResourceFetcher.getInstance().fetch(request.baseUrl, time, args[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DownloadDialogs.getInstance().showImageOpened(request.context, (String) result);
	}
}
