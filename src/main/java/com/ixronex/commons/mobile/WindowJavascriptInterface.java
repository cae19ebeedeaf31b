/*
 * Gives page scripts alert and confirm dialogs on the given activity. alert() shows a one-button
 * dialog and returns at once. confirm() posts a two-button dialog to the UI thread, blocks the
 * calling thread until the dialog is dismissed, and then returns whether the positive button was
 * pressed.
 */
package com.ixronex.commons.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

public class WindowJavascriptInterface {
	Activity activity;
	public WindowJavascriptInterface(Activity activity) {
		this.activity = activity;
	}
	
	public void alert(String message) {
		new ExtAlertDialog(activity, "消息", message, "确定");
	}

	/**
	 * This must be called off the UI thread, because isOK() waits for a dialog that the UI thread
	 * itself has to show.
	 */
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
		/**
		 * Stays false unless the positive button is pressed, so a dismissal without a button
		 * press, such as with the back key, counts as cancel.
		 */
		boolean ok = false;
		final CountDownLatch answered = new CountDownLatch(1);
		// shown on the UI thread; the page's bridge thread waits in isOK() until it is dismissed
		public ExtConfirmDialog(final Activity activity, final String title, final String message, final String ok, final String cancel) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
							}).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// The button's click listener runs before the dialog is
									// dismissed, so ok is written before this count-down, and the
									// latch makes that write visible to the thread waiting in
									// isOK().
									answered.countDown();
								}
							});
				}
			});
		}
		
		public boolean isOK() {
			try {
				answered.await();
			} catch (InterruptedException e) {
				// If the wait is interrupted, the interrupt flag is restored and ok is returned
				// without further waiting; that value is false if no button has been pressed yet.
				Thread.currentThread().interrupt();
			}
			return ok;
		}
	}
}
