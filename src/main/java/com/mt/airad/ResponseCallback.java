/*
 * Maps a response code to tracker actions using the code and message stored at construction. Three
 * codes advance AdTracker.stage, each with its own extra step; one code logs an event and reports
 * a failure.
 */
package com.mt.airad;

class ResponseCallback {
	final AdTracker tracker;
	final int code;
	final String message;

	ResponseCallback(AdTracker tracker, int code, String message) {
		this.tracker = tracker;
		this.code = code;
		this.message = message;
	}

	public void handleResponse(int resp) {
		// This code, like any code not listed below, changes nothing.
		if (resp == 2001) {
			return;
		}

		if (resp == 2002) {
			AdTracker.sendStatus(tracker, 9001);
			AdTracker.advance(AdTracker.stage);
		} else if (resp == 2007) {
			AdTracker.advance(AdTracker.stage);
		} else if (resp == 2003) {
			Config.isLoading = false;
			Config.isReady = true;
			AdTracker.advance(AdTracker.stage);
		} else if (resp == 2005) {
			AdLog.logEvent("RESPONSE_EXCEPTION");
			AdTracker.handleFailure(tracker, code, message);
		}
	}
}
