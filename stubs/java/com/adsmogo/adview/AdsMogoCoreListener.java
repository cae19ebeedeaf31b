/* Stand-in for the AdsMogo ad mediation SDK (not in the project): the layout's listener. */
package com.adsmogo.adview;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup adView, int networkType);

	void requestAdFail(ViewGroup adView);
}
