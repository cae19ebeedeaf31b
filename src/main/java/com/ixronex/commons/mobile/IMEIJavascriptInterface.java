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
		if (imei == null) {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			imei = StringUtils.toString(imei);
			this.imei = imei;
		}
		return imei;
	}

	public String getIMSI() {
		if (imsi == null) {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			imsi = StringUtils.toString(imsi);
			this.imsi = imsi;
		}
		return imsi;
	}

	public String getImeiAndImsi() {
		String imeiAndImsi = "" + getIMEI() + "_" + getIMSI();
		if("_".equals(imeiAndImsi)){
			return "";
		}
		return imeiAndImsi;
	}
}
