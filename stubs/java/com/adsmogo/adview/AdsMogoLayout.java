/*
 * Stand-in for the AdsMogo ad mediation SDK (not in the project): the ad bar. It runs one ration
 * for each network whose adapter the project holds, AirAD first, then AdChina, until one serves.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdChinaAdapter;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AirAdAdapter;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;

import java.lang.ref.WeakReference;

public class AdsMogoLayout extends RelativeLayout implements AdsMogoCoreListener {
	public static final int BANNER = 1;
	static final int AIRAD = 32;
	static final int ADCHINA = 21;

	public final WeakReference<Activity> activityReference;
	public final AdsMogoConfigCenter configCenter;
	private final String mogoId;
	private final int[] networks = { AIRAD, ADCHINA };
	private int next;
	private AdsMogoAdapter adapter;

	public AdsMogoLayout(Activity activity, String mogoId, int adType) {
		super(activity);
		this.activityReference = new WeakReference<Activity>(activity);
		this.configCenter = new AdsMogoConfigCenter(adType);
		this.mogoId = mogoId;
		// The rations start once the bar is on the screen.
		post(new Runnable() {
			@Override
			public void run() {
				runNextRation();
			}
		});
	}

	private void runNextRation() {
		if (next == networks.length) {
			Log.d(AdsMogoUtil.ADMOGO, "no network served an ad");
			return;
		}
		Ration ration = new Ration(mogoId, networks[next++]);
		adapter = ration.type == AIRAD ? new AirAdAdapter(this, ration) : new AdChinaAdapter(this, ration);
		adapter.handle();
	}

	@Override
	public void requestAdSuccess(ViewGroup adView, int networkType) {
		Log.d(AdsMogoUtil.ADMOGO, "ad shown, network " + networkType);
		if (adView != null) {
			adView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void requestAdFail(ViewGroup adView) {
		adapter.finish();
		runNextRation();
	}
}
