/*
 * Loads one ad from the AdChina SDK into an AdsMogoLayout and reports the outcome to
 * adsMogoCoreListener. handle() sets the static AdManager options. It then either starts a
 * full-screen ad through AdEngine or adds a centered AdView to the layout, and in both cases
 * registers this object as the SDK listener. The SDK later calls one of the listener methods,
 * which clear the engine listener and pass the outcome to sendResult. finish() removes the view
 * and drops adsMogoCoreListener, and after that sendResult reports nothing.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoUtil;
import com.evderio.bfvalue.R;

public class AdChinaAdapter extends AdsMogoAdapter implements
		AdListener {
	/**
	 * Set in handle() and read by the SDK callbacks, which skip reporting once the activity is
	 * finishing.
	 */
	private Activity activity;
	private AdView adView;
	/**
	 * Makes onRefreshAd report only once per started banner; handle() sets it back to true right
	 * before adView.start().
	 */
	private boolean flag = true;

	public AdChinaAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);

	}

	@Override
	public void handle() {

		// The layout and its activity are held by references that can be cleared; if either is
		// gone, handle() returns without reporting anything.
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		activity = (Activity) adMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		AdManager.setDebugMode(false);
		AdManager.setLogMode(false);
		AdManager.setRefershinterval(-1);
		// Each targeting value is passed to AdManager only when it is non-empty, so a null or
		// empty value leaves that SDK setting untouched.
		String appName = AdsMogoTargeting.getAppName();
		if (!TextUtils.isEmpty(appName)) {
			AdManager.setAppName(appName);
		}
		String keywords = AdsMogoTargeting.getKeywords();
		if (!TextUtils.isEmpty(keywords)) {
			AdManager.setContentTargeting(keywords);
		}
		String birthDay = AdsMogoTargeting.getBirthday();
		if (!TextUtils.isEmpty(birthDay)) {
			AdManager.setBirthday(birthDay);
		}
		String postalCode = AdsMogoTargeting.getPostalCode();
		if (!TextUtils.isEmpty(postalCode)) {
			AdManager.setPostalCode(postalCode);
		}

		try {
			Display display = activity.getWindowManager().getDefaultDisplay();

			// Width and height are in pixels: a display 480 wide and 800 tall gives "480x800".
			String resolution = new StringBuilder()
					.append(display.getWidth()).append("x")
					.append(display.getHeight()).toString();
			AdManager.setResolution(resolution);
			// ad type 128: full screen ad
			if (adMogoLayout.configCenter.getAdType() == 128) {
				// The engine is initialized with the activity before the listener and the
				// full-screen options are set. The ration key serves as the full-screen ad space
				// id.
				AdEngine.initAdEngine(activity);
				AdManager.setLoadingImg(R.drawable.feedback);
				AdEngine.setAdListener(this);
				AdManager.setFullScreenTimerTextColor(Color.WHITE);
				AdManager.setShowFullScreenTimer(true);
				AdManager.setFullScreenAdspaceId(getRation().key);
				AdEngine.getAdEngine().startFullScreenAd();
			} else {
				AdEngine.setAdListener(this);
				// The ration key is the banner's ad space id. The view is added to the layout,
				// centered, before start() is called.
				adView = new AdView(activity, getRation().key, true, false);

				RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				adMogoLayout.addView(adView, adViewLayoutParams);
				flag = true;
				adView.start();
			}
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught; it is reported as a failure with no view.
			sendResult(false, null);
		}

	}

	public boolean OnRecvSms(AdView adView, String text) {
		return false;
	}

	public void onDisplayFullScreenAd() {
	}

	public void onEndFullScreenLandpage() {
	}

	public void onFailedToPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToPlayVideoAd");
	}

	public void onFailedToReceiveAd(AdView failedView) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveAd");
		AdEngine.getAdEngine().setAdListener(null);
		// The failed view is reported to the core listener first, and its drawing cache is cleared
		// afterwards.
		sendResult(false, failedView);
		failedView.destroyDrawingCache();
	}

	public void onFailedToReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveFullScreenAd");
		AdEngine.getAdEngine().setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		sendResult(false, null);
	}

	public void onFailedToReceiveVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveVideoAd");
		AdEngine.getAdEngine().setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		sendResult(false, adView);
		adView.destroyDrawingCache();
		adView = null;

	}

	public void onFailedToRefreshAd(AdView failedView) {
	}

	public void onPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina PlayVideoAd success");
	}

	public void onReceiveAd(AdView receivedView) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina BannerAd success");
		// The engine listener is cleared before the finishing check, so it is cleared even when
		// nothing is reported.
		AdEngine.getAdEngine().setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		sendResult(true, receivedView);
	}

	public void onReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina FullScreenAd success");
		AdEngine.setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		// A full-screen ad is not a view in the layout, so the engine shows it and success is
		// reported with a null view.
		AdEngine.getAdEngine().showFullScreenAd(null);
		sendResult(true, null);
	}

	public void onReceiveVideoAd() {
	}

	public void onRefreshAd(AdView refreshedView) {
		// only the first refresh is reported as a result
		if (flag) {
			Log.d(AdsMogoUtil.ADMOGO, "AdChina onRefreshAd");
			flag = false;
			AdEngine.getAdEngine().setAdListener(null);
			if (activity.isFinishing()) {
				return;
			}
			sendResult(true, refreshedView);
		}
	}

	public void onStartFullScreenLandPage() {
	}

	@Override
	public void finish() {
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		adMogoLayout.removeView(adView);
		Log.d(AdsMogoUtil.ADMOGO, "AdChina Finished");
		if (adView != null) {
			adView = null;
		}
		// Once the core listener is null, sendResult stops at its listener check, so callbacks
		// that arrive after finish() report nothing.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	/**
	 * Reports only when the layout and activity still exist, the activity is not finishing and a
	 * core listener is set; if any check fails, the result is dropped silently. A failure passes
	 * the view to requestAdFail, and a success passes it with the fixed value 21 to
	 * requestAdSuccess.
	 */
	private void sendResult(boolean isSucceed, ViewGroup adView) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			return;
		}
		Activity activity = (Activity) adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (!isSucceed) {
			adsMogoCoreListener.requestAdFail(adView);
			return;
		}
		adsMogoCoreListener.requestAdSuccess(adView, 21);
	}
}
