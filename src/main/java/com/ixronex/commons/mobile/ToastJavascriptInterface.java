/*
 * Lets page scripts show a toast on the given activity; makeText uses the long duration and
 * makeTextShort the short one.
 */
package com.ixronex.commons.mobile;

import android.app.Activity;
import android.widget.Toast;

/**
 * 显示消息的JavascriptInterface
 * 
 */
public class ToastJavascriptInterface {
	Activity activity;
	public ToastJavascriptInterface(Activity activity) {
		this.activity = activity;
	}
	
	public void makeText(String text){
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
	public void makeTextShort(String text){
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
