/* Stand-in for the AdChina ad SDK (not in the project): the banner, which serves no ad network. */
package com.adchina.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;

public class AdView extends RelativeLayout {
	private final String adSpaceId;

	public AdView(Context context, String adSpaceId, boolean autoRefresh, boolean testMode) {
		super(context);
		this.adSpaceId = adSpaceId;
	}

	/** Asks for the banner; the AdEngine's listener hears the result on the main thread. */
	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = AdEngine.getAdListener();
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(adSpaceId)) {
					listener.onFailedToReceiveAd(AdView.this);
				} else {
					TextView banner = new TextView(getContext());
					banner.setText("AdChina ad " + adSpaceId);
					addView(banner);
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
