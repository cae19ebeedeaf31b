/* Stand-in for the AdChina ad SDK (not in the project): the callbacks it reports to. */
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onReceiveFullScreenAd();

	void onFailedToReceiveFullScreenAd();
}
