/*
 * Builds its AdRequest, MultiAD and AdController in that order, since MultiAD needs the request
 * and AdController reads both through this banner. It keeps the banner built last in current, so
 * the static onDestroy can find it. The setters store their values as given; refreshAD starts a
 * new AdTracker request on each call.
 */
package com.mt.airad;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The AirAD banner: a view holding the ad page, which refreshAD() asks the ad server for. It stays
 * invisible until its host shows it.
 */
public class AirAD extends RelativeLayout {
	static String appId;
	private static int gpsMode;
	/**
	 * Only the newest banner is remembered.
	 */
	private static AirAD current;
	private int refreshMode;
	private int bannerBGMode;
	AirADListener listener;
	final AdRequest request;
	final MultiAD multiAD;
	final AdController controller;

	public AirAD(Context context) {
		super(context);
		request = new AdRequest(context);
		multiAD = new MultiAD(request);
		controller = new AdController(this);
		addView(controller.webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The host makes it visible; ads load into it while it is hidden.
		setVisibility(INVISIBLE);
		current = this;
	}

	public static void setAppID(String id) {
		appId = id;
	}

	public static void setGPSMode(int mode) {
		gpsMode = mode;
	}

	public void setRefreshMode(int mode) {
		refreshMode = mode;
	}

	public void setBannerBGMode(int mode) {
		bannerBGMode = mode;
	}

	public void setAirADListener(AirADListener listener) {
		this.listener = listener;
	}

	public void refreshAD() {
		new AdTracker(this).request();
	}

	/** Ends AirAD: a reply still on its way is dropped and the banner's page is destroyed. */
	public static void onDestroy() {
		// Clearing stage first makes any reply still on its way fail AdTracker's stage check.
		AdTracker.stage = null;
		if (current != null) {
			current.controller.webView.destroy();
			current = null;
		}
	}
}
