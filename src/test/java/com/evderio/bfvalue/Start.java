/*
 * Launches MainActivity under Robolectric with a known device ID, and runs its main looper for
 * about three seconds. It then prints the WebView's last URL, the JavaScript bridges it
 * registered, the ad bar's view tree, and each posted notification with the data URI it opens.
 */
package com.evderio.bfvalue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as its host (`mvn -q test-compile exec:java`),
 * and prints what the screen then holds. Start the stand-in server first (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The device ID is set before the activity is built, so anything the app reads during
		// setup already gets this value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// setup() takes the activity through create, start and resume. windowFocusChanged(true)
		// then gives the window focus, as a device does once the window is shown.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
		// Null after a name means no bridge was registered under it.
		for (String name : new String[] { "VersionJavascriptInterface", "IMEIJavascriptInterface",
				"SendSmsJavascriptInterface", "ToastJavascriptInterface", "WindowJavascriptInterface" }) {
			System.out.println("bridge " + name + ": " + shadowOf(webView).getJavascriptInterface(name));
		}
		System.out.println("ad bar:");
		print((View) activity.findViewById(R.id.adsMogoView), "  ");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// contentIntent is a PendingIntent. Its shadow returns the Intent it wraps, whose data
			// URI is where tapping the notification leads.
			System.out.println("notification: " + n.tickerText + " -> " + shadowOf(n.contentIntent).getSavedIntent().getData());
		}
	}

	/**
	 * Prints one line per view, indented two more spaces per level. Each line holds the simple
	 * class name, "(hidden)" unless the view is VISIBLE, a TextView's text in quotes, and a
	 * WebView's last URL.
	 */
	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String url = view instanceof WebView ? " " + shadowOf((WebView) view).getLastLoadedUrl() : "";
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text + url);
		// A WebView is a ViewGroup, but its internal children are not walked.
		if (view instanceof ViewGroup && !(view instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
