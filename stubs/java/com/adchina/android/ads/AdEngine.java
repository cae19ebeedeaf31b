/*
 * Stand-in for the AdChina ad SDK (not in the project): it serves no ad network. An ad space with
 * an id is received, one without fails; the full-screen ad shows the loading image over the screen.
 */
package com.adchina.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdEngine {
	private static AdEngine engine;
	private static AdListener listener;
	private Activity activity;

	public static void initAdEngine(Activity activity) {
		getAdEngine().activity = activity;
	}

	public static AdEngine getAdEngine() {
		if (engine == null) {
			engine = new AdEngine();
		}
		return engine;
	}

	public static void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public static AdListener getAdListener() {
		return listener;
	}

	public void startFullScreenAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(AdManager.fullScreenAdspaceId)) {
					listener.onFailedToReceiveFullScreenAd();
				} else {
					listener.onReceiveFullScreenAd();
				}
			}
		});
	}

	/** Shows the full-screen ad over the whole screen; the stand-in takes no parent. */
	public void showFullScreenAd(ViewGroup parent) {
		ImageView ad = new ImageView(activity);
		ad.setImageResource(AdManager.loadingImg);
		activity.addContentView(ad, new ViewGroup.LayoutParams(-1, -1));
	}
}
