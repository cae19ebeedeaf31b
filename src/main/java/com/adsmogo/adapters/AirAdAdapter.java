/*
 * Loads a banner from the AirAD SDK into an AdsMogoLayout and reports the result to
 * adsMogoCoreListener. handle() starts the inherited timer, adds a centered AirAD view, attaches
 * the listener built by getListener() and requests an ad. The listener's received and failed
 * callbacks, and requestTimeOut(), all end in sendResult, which shuts the timer down before
 * reporting. finish() drops the core listener, so later results are ignored.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.mt.airad.AirAD;
import com.mt.airad.AirADListener;

public class AirAdAdapter extends AdsMogoAdapter {
	private Activity activity;
	private AirAD adView;

	public AirAdAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		// The timer starts before the layout and activity checks, so it is already started even
		// when handle() returns early.
		startTimer();
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		activity = (Activity) adMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		try{
		// ad type 128 (full screen) is not served by this adapter
		if (adMogoLayout.configCenter.getAdType() == 128) {
			return;
		}
		
		// setAppID is static and must come before the AirAD constructor, which is why it runs
		// first.
		AirAD.setAppID(getRation().key); // 这里设置应用的AppID
		adView = new AirAD(activity);
		AirAD.setGPSMode(2); // 设置GPS模式
		adView.setRefreshMode(2); // 设置刷新模式
		adView.setBannerBGMode(1); // 设置Banner背景模式
		
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		adMogoLayout.addView(adView, adViewLayoutParams);
		adView.setAirADListener(getListener());
		adView.refreshAD();
		}catch (Exception e) {
			sendResult(false, null);
		}
	}

	@Override
	public void finish() {
		AirAD.onDestroy(); // 结束
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "AirAD finish");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	/**
	 * Returns a new listener on each call; its callbacks read this adapter's adView and activity
	 * fields.
	 */
	public AirADListener getListener() {
		return new AirADListener() {

			@Override
			public void onAdBannerShown() {
				Log.d(AdsMogoUtil.ADMOGO, "AirAD AdBannerShown");

			}

			@Override
			public void onAdContentClose() {
				Log.d(AdsMogoUtil.ADMOGO, "AirAD AdContentClose");

			}

			@Override
			public void onAdContentLoadFinished() {
				Log.d(AdsMogoUtil.ADMOGO, "AirAD AdContentLoadFinished");

			}

			@Override
			public void onAdContentShow() {
				Log.d(AdsMogoUtil.ADMOGO, "AirAD AdContentShow");

			}

			@Override
			public void onAdReceivedFailed(int errorCode) {
				Log.d(AdsMogoUtil.ADMOGO, "AirAD failed");
				if (activity.isFinishing()) {
					return;
				}
				AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
				if (adMogoLayout == null) {
					return;
				}
				sendResult(false, adView);
			}

			@Override
			public void onAdReceived() {
				Log.d(AdsMogoUtil.ADMOGO, "AirAD success");
				// The view is made visible before the finishing check, so it is shown even when no
				// success is reported.
				adView.setVisibility(View.VISIBLE);
				if (activity.isFinishing()) {
					return;
				}
				sendResult(true, adView);
			}

		};
	}
	


	@Override
	public void requestTimeOut() {
		Log.e(AdsMogoUtil.ADMOGO, "airAd is time out");
		sendResult(false, null);
	}

	/**
	 * 发送广告请求结果
	 * 
	 * @param isSucceed
	 *            是否成功获取广告
	 */
	private void sendResult(boolean isSucceed, ViewGroup adView) {
		// The timer is shut down before the guards run, so it stops even when a later guard drops
		// the result. A success is reported with the fixed value 32.
		shoutdownTimer();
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
		adsMogoCoreListener.requestAdSuccess(adView, 32);
	}
}
