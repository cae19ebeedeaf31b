/*
 * Checks for a newer app version as a Runnable: run builds a query from the app id and version
 * strings, the device id and build fields, appends it to the activity's update URL and sends a
 * GET. Only a "true" reply, ignoring case, posts a notification whose tap opens a market search
 * for this package.
 */
package com.evderio.bfvalue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ixronex.commons.mobile.HttpRequestUtils;

import java.net.URLEncoder;

public class UpdateThread implements Runnable{
	  
	/**
	 * The held activity supplies resources, system services and the base URL, and setContex can
	 * swap it between runs.
	 */
	private MainActivity contex;

	public UpdateThread(MainActivity contex) {
		super();
		this.contex = contex;
	}

	public MainActivity getContex() {
		return contex;
	}

	public void setContex(MainActivity contex) {
		this.contex = contex;
	}

	@Override
	public void run() {
		try{
			TelephonyManager mTelephonyMgr = (TelephonyManager)contex.getSystemService(Context.TELEPHONY_SERVICE); 
			String imei = mTelephonyMgr.getDeviceId();
			String sdk = android.os.Build.VERSION.SDK;
			String model = android.os.Build.MODEL; 
			String systemVersion = android.os.Build.VERSION.RELEASE;
			
			 StringBuilder comm = new StringBuilder();
			 // Each value is URL-encoded so that spaces or reserved characters in model or version
			 // names can't split the query.
			 comm.append("?appId=").append(URLEncoder.encode(contex.getText(R.string.appId).toString()));
			 comm.append("&appVersion=").append(URLEncoder.encode(contex.getText(R.string.version).toString()));
			 comm.append("&imei=").append(URLEncoder.encode(imei));
			 comm.append("&sdk=").append(URLEncoder.encode(sdk));
			 comm.append("&model=").append(URLEncoder.encode(model));
			 comm.append("&systemVersion=").append(URLEncoder.encode(systemVersion));
			 
			 // String.valueOf turns a null update URL into the text "null" instead of throwing
			 // here.
			 String url = new StringBuilder(String.valueOf(contex.getUpdateUrl())).append(comm.toString()).toString();
			 String response = HttpRequestUtils.doGet(url, "utf-8",60);
			 // Any other reply, including one with surrounding whitespace, or a failure anywhere
			 // above, leaves the user without a notification.
			 if("true".equalsIgnoreCase(response)){
				String ns = Context.NOTIFICATION_SERVICE; 
				NotificationManager mNotificationManager = (NotificationManager) contex.getSystemService(ns);
				// notification message  
				int icon = R.drawable.updatenoti; 
				// 状态栏显示的通知文本提示 
				CharSequence tickerText = "发现新版本，点击更新";
				// 通知显示的时间   
				long when = System.currentTimeMillis(); 
				// 创建Notication，并设置相关参数   
				Notification notification = new Notification(icon, tickerText, when); 
				// FLAG_AUTO_CANCEL removes the notification once the user taps it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent updateIntent = new Intent(Intent.ACTION_VIEW); 
				updateIntent.setData(Uri.parse("market://search?q=pname:com.evderio.bfvalue"));
				//通知栏显示点进去的具体信息定义
				PendingIntent contentIntent = PendingIntent.getActivity(contex, 0, updateIntent, 0);
				notification.setLatestEventInfo(contex, contex.getText(R.string.app_name), tickerText, contentIntent); 
				// 通知
				mNotificationManager.notify(0, notification);
			 }
		}catch (Exception e) {
		}
	}

	 
}
