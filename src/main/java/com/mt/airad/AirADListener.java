/*
 * The banner's parts call these on the listener given to setAirADListener, and they use it without
 * checking for null.
 */
package com.mt.airad;

/** What an AirAD banner reports to its host. */
public interface AirADListener {
	void onAdBannerShown();

	void onAdContentClose();

	void onAdContentLoadFinished();

	void onAdContentShow();

	void onAdReceivedFailed(int errorCode);

	void onAdReceived();
}
