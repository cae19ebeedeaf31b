/*
 * Serves as the banner's WebViewClient and download listener. onPageStarted marks a load and its
 * start time; onPageFinished then reports it through JsDataHandler and the AirAD listener.
 * shouldOverrideUrlLoading turns airad: links into messages for MultiAD's handler. A download runs
 * in an AsyncTask that logs it, fetches the file with ResourceFetcher and hands the saved name to
 * FocusedCallback on the main thread; the page's script reaches PageData as its js object.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Calendar;

/**
 * Runs the banner's ad page: times its load, hands its data back to the page through JsDataHandler,
 * sends its action links ("airad:TYPE:TEXT") to MultiAD and fetches its plain downloads.
 */
final class AdController extends WebViewClient implements DownloadListener {
	long startTime;
	final WebView webView;
	private final AirAD airAD;
	private final JsDataHandler jsDataHandler = new JsDataHandler(this);
	/**
	 * True from a page start until resetState clears it.
	 */
	private boolean loading;

	AdController(AirAD airAD) {
		this.airAD = airAD;
		webView = new WebView(airAD.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(this);
		webView.setDownloadListener(this);
		webView.addJavascriptInterface(new PageData(), "js");
	}

	/** The page's load is over; a later finish without a new start sends nothing. */
	static void resetState(AdController controller) {
		controller.loading = false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		startTime = Calendar.getInstance().getTimeInMillis();
		loading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only resetState clears the flag, so without it every finish after a start reports again.
		if (loading) {
			jsDataHandler.obtainMessage(0, url).sendToTarget();
			airAD.listener.onAdContentLoadFinished();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Other links load in the WebView as usual.
		if (!url.startsWith("airad:")) {
			return false;
		}
		int colon = url.indexOf(':', 6);
		airAD.multiAD.messageHandler.obtainMessage(Integer.parseInt(url.substring(6, colon)),
				url.substring(colon + 1)).sendToTarget();
		return true;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// The title is read here on the UI thread, before the background work, because WebView
		// calls belong to that thread.
		final String title = webView.getTitle();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				long time = Calendar.getInstance().getTimeInMillis();
				AdRequest.logRequest(airAD.request, airAD.request.context, AdRequest.DOWNLOAD, url, time);
				// The saved file's name, or null when the fetch failed, goes on to onPostExecute.
				return ResourceFetcher.getInstance().fetch(airAD.request.baseUrl, time, url);
			}

			@Override
			protected void onPostExecute(String name) {
				// Runs on the main thread and passes the name on even when it is null.
				new FocusedCallback(airAD.request, title, url).dispatch(name);
			}
		}.execute();
	}

	/** The page's "js" bridge. */
	final class PageData {
		public void setData(String keywords, String referrer, String title, String message, String elapsed) {
			// Only the keywords go on to MultiAD; the other values are just logged.
			airAD.multiAD.keywordHandler.obtainMessage(0, keywords).sendToTarget();
			AdLog.logEvent("page " + title + " from " + referrer + " loaded in " + elapsed + " ms");
			AdRequest.logRequest(airAD.request, airAD.request.context, AdRequest.PAGE, message,
					Calendar.getInstance().getTimeInMillis());
		}
	}
}
