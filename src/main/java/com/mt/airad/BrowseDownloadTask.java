/*
 * Fetches one resource in the background and then offers it as a wallpaper, passing the file name
 * returned by the fetch to showImageWallpaper on the UI thread.
 */
package com.mt.airad;

import android.os.AsyncTask;

import java.util.Calendar;

final class BrowseDownloadTask extends AsyncTask {
	private AdRequest request;

	BrowseDownloadTask(AdRequest request) {
		this.request = request;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] args = (String[]) params;
		// One timestamp is shared so the logged request and the fetch carry the same time.
		long time = Calendar.getInstance().getTimeInMillis();
		AdRequest.logRequest(request, request.context, AdRequest.DOWNLOAD, args[0], time);
		return ResourceFetcher.getInstance().fetch(request.baseUrl, time, args[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DownloadDialogs.getInstance().showImageWallpaper(request.context, (String) result);
	}
}
