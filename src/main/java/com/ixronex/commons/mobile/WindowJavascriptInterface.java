package com.ixronex.commons.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class WindowJavascriptInterface {
	Activity activity;
	public WindowJavascriptInterface(Activity activity) {
		this.activity = activity;
	}
	
	public void alert(String message) {
		new ExtAlertDialog(activity, "消息", message, "确定");
	}

	public boolean confirm(String message) {
		return new ExtConfirmDialog(activity, "消息", message, "确定", "取消").isOK();
	}

	public static class ExtAlertDialog {
		public ExtAlertDialog(Activity activity, String title, String message, String ok) {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}

	public static  class ExtConfirmDialog {
		boolean ok = false;
		public ExtConfirmDialog(Activity activity, String title, String message, String ok, String cancel) {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ExtConfirmDialog.this.ok = true;
						}
					})
					.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ExtConfirmDialog.this.ok = false;
						}
					}).show();
		}
		
		public boolean isOK() {
			return ok;
		}
	}
}
