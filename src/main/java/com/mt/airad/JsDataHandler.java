/*
 * On each message, resets the controller's state, measures and clears the elapsed time, and
 * injects a javascript: URL into the controller's web view that calls setData.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * Pushes the page keywords meta, referrer and title into the page through window.js.setData, along
 * with the message and the time since controller.startTime.
 */
final class JsDataHandler extends Handler {
	private AdController controller;

	JsDataHandler(AdController controller) {
		this.controller = controller;
	}

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	public final void handleMessage(Message msg) {
		AdController.resetState(controller);
		String message = (String) msg.obj; // 获取消息内容

		long elapsed = Calendar.getInstance().getTimeInMillis() - controller.startTime;
		controller.startTime = 0;

		controller.webView.loadUrl("javascript:window.js.setData(" +
				"document.getElementsByName('keywords')[0]==null?''" +
				":document.getElementsByName('keywords')[0].content," +
				"document.referrer," +
				"document.title,'" + escapeJs(message) + "','" +
				String.valueOf(elapsed) + "');");
	}

}
