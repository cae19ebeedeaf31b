/* Stand-in for the AdsMogo ad mediation SDK (not in the project): the ad bar's settings. */
package com.adsmogo.adview;

public class AdsMogoConfigCenter {
	private final int adType;

	AdsMogoConfigCenter(int adType) {
		this.adType = adType;
	}

	/** AdsMogoLayout.BANNER, or 128 for a full-screen ad. */
	public int getAdType() {
		return adType;
	}
}
