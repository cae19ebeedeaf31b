/*
 * Opens the system messaging screen with text supplied by the page filled in as the message body.
 * The same Intent is reused, so each call overwrites the previous body.
 */
package com.ixronex.commons.mobile;

import android.app.Activity;
import android.content.Intent;

public class SendSmsJavascriptInterface {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	Activity activity;
	public SendSmsJavascriptInterface(Activity activity) {
		this.activity = activity;
	}
	
	public void sendSms(String message){
		intent.putExtra("sms_body", message); 
		intent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(intent);
	}
}
