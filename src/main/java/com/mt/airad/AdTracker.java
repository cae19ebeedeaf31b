/*
 * Each request() makes its tracker the current stage, marks Config as loading and fetches the
 * server's reply in an AsyncTask. onPostExecute goes on only while this tracker is still the
 * stage, then hands the parsed code to ResponseCallback. advance, sendStatus and handleFailure are
 * the steps that ResponseCallback can take on a reply.
 */
package com.mt.airad;

import android.os.AsyncTask;

import com.ixronex.commons.mobile.HttpRequestUtils;

import java.net.URLEncoder;

/**
 * One ad request of the banner. The server replies "CODE MESSAGE", which ResponseCallback acts on;
 * advancing shows the page that MESSAGE names. A reply that is missing or has no code is dropped.
 */
final class AdTracker {
	/** The request whose reply the banner waits for; null once AirAD has ended. */
	static AdTracker stage;
	private final AirAD airAD;
	private String page;

	AdTracker(AirAD airAD) {
		this.airAD = airAD;
	}

	void request() {
		// A newer request or AirAD.onDestroy replaces stage, and this tracker's reply is then
		// ignored.
		stage = this;
		Config.isLoading = true;
		Config.isReady = false;
		// A null keyword is sent as an empty one, giving &keyword=.
		final String url = query("&keyword=" + URLEncoder.encode(airAD.multiAD.keyword == null ? "" : airAD.multiAD.keyword));
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return HttpRequestUtils.doGet(url, "utf-8", 30);
			}

			@Override
			protected void onPostExecute(String reply) {
				// Runs on the main thread and compares by identity, so only the latest tracker
				// acts.
				if (stage != AdTracker.this || reply == null) {
					return;
				}
				String[] parts = reply.trim().split(" ", 2);
				try {
					int code = Integer.parseInt(parts[0]);
					page = parts.length > 1 ? parts[1] : "";
					new ResponseCallback(AdTracker.this, code, page).handleResponse(code);
				} catch (NumberFormatException e) {
					AdLog.logError("reply " + reply, e);
				}
			}
		}.execute();
	}

	private String query(String rest) {
		// A null baseUrl or appId turns into the text null inside the URL.
		return airAD.request.baseUrl + "?appId=" + URLEncoder.encode(String.valueOf(AirAD.appId)) + rest;
	}

	static void advance(AdTracker tracker) {
		// Must run on the main thread since it touches the WebView; page is the text of the reply
		// that led here.
		tracker.airAD.controller.webView.loadUrl(tracker.page);
		tracker.airAD.listener.onAdReceived();
		tracker.airAD.listener.onAdBannerShown();
	}

	static void sendStatus(AdTracker tracker, final int status) {
		final String url = tracker.query("&status=" + status);
		// Fire and forget: the server's answer is only logged, and it is null when the request
		// failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdLog.logEvent("status " + status + ": " + HttpRequestUtils.doGet(url, "utf-8", 30));
			}
		}).start();
	}

	static void handleFailure(AdTracker tracker, int code, String message) {
		AdLog.logEvent("no ad: " + code + " " + message);
		tracker.airAD.listener.onAdReceivedFailed(code);
	}
}
