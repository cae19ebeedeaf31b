/*
 * Gives page scripts the device IMEI and IMSI as strings. Each is read from TelephonyManager once
 * and then cached, and a null id becomes an empty string.
 */
package com.ixronex.commons.mobile;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取IMEI JavascriptInterface
 */
public class IMEIJavascriptInterface {
	private String imei;
	private String imsi;
	private Activity activity;

	public IMEIJavascriptInterface(Activity activity) {
		this.activity = activity;
	}

	public String getIMEI() {
		// StringUtils turns a null id into "", so the field is non-null after the first call and
		// the lookup never runs again.
		if (imei == null) {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = StringUtils.toString(tm.getDeviceId());
		}
		return imei;
	}

	public String getIMSI() {
		if (imsi == null) {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = StringUtils.toString(tm.getSubscriberId());
		}
		return imsi;
	}

	public String getImeiAndImsi() {
		// Joins the two as "imei_imsi". If both are empty the result is just "_", which is
		// returned as "" instead; if only the IMSI is empty, an IMEI of "123" gives "123_".
		String imeiAndImsi = "" + getIMEI() + "_" + getIMSI();
		if("_".equals(imeiAndImsi)){
			return "";
		}
		return imeiAndImsi;
	}
}
