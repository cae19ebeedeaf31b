/*
 * Robolectric tests of MainActivity's screen, its update check and its five JavaScript bridges.
 * start() runs the activity through setup, bridge() finds a bridge by the name the page uses, and
 * phone() and notifications() reach the shadowed telephony and notification services. The update
 * tests point UPDATE_URL at a LocalServer and read back the query the check sent.
 */
package com.evderio.bfvalue;

import static com.evderio.bfvalue.LocalServer.setMetaData;
import static com.evderio.bfvalue.LocalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.adsmogo.adview.AdsMogoLayout;
import com.ixronex.commons.mobile.IMEIJavascriptInterface;
import com.ixronex.commons.mobile.SendSmsJavascriptInterface;
import com.ixronex.commons.mobile.ToastJavascriptInterface;
import com.ixronex.commons.mobile.WindowJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	private MainActivity start() {
		// setup() runs onCreate, so the update thread has already started when this returns.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	private Object bridge(String name) {
		// Looks up the object the WebView registered under that name, as MainActivity's loop named
		// it.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface(name);
	}

	private static TelephonyManager phone() {
		return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void mainScreenShowsThePageTheBridgesAndTheAdBar() {
		WebView webView = (WebView) start().findViewById(R.id.webview);
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(bridge("VersionJavascriptInterface") instanceof VersionJavascriptInterface);
		assertTrue(bridge("IMEIJavascriptInterface") instanceof IMEIJavascriptInterface);
		assertTrue(bridge("SendSmsJavascriptInterface") instanceof SendSmsJavascriptInterface);
		assertTrue(bridge("ToastJavascriptInterface") instanceof ToastJavascriptInterface);
		assertTrue(bridge("WindowJavascriptInterface") instanceof WindowJavascriptInterface);
		assertTrue(((ViewGroup) activity.findViewById(R.id.adsMogoView)).getChildAt(0) instanceof AdsMogoLayout);
	}

	@Test
	public void updateCheckPostsTheNotificationWhenTheServerSaysTrue() throws Exception {
		try (LocalServer server = new LocalServer().answer("update", "true")) {
			// Set before start(), so the update thread reads this URL.
			setMetaData("UPDATE_URL", server.url("update"));
			// Also set before start(), so the check sends this device id.
			shadowOf(phone()).setDeviceId("356938035643809");
			start();
			// The notification comes from the background update thread, so the test waits for it.
			waitFor(() -> !notifications().isEmpty());
			// Only the last request is checked; its query carries the app id, version, device id,
			// SDK level, model and system version as Robolectric reports them.
			assertEquals("/update?appId=bfvalue&appVersion=1.0&imei=356938035643809&sdk=35&model=robolectric"
					+ "&systemVersion=15", server.requests.get(server.requests.size() - 1));
			Notification notification = notifications().get(0);
			assertEquals("发现新版本，点击更新", notification.tickerText.toString());
			assertEquals("BFValue", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// Tapping the notification opens the market search for the package.
			Intent market = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals("market://search?q=pname:com.evderio.bfvalue", market.getDataString());
		}
	}

	@Test
	public void updateCheckPostsOnlyForTrueInAnyCase() throws Exception {
		start();
		shadowOf(phone()).setDeviceId("356938035643809");
		try (LocalServer server = new LocalServer()) {
			setMetaData("UPDATE_URL", server.url("update"));
			server.answer("update", "false");
			// run() is called on the test's own thread, so each check is done before the
			// assertions.
			new UpdateThread(activity).run();
			assertEquals(1, server.requests.size());
			assertTrue(notifications().isEmpty());
			// The same word in capitals also posts, so the check ignores case.
			server.answer("update", "TRUE");
			new UpdateThread(activity).run();
			assertEquals(1, notifications().size());
		}
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		new UpdateThread(activity).run(); // the server is gone
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void versionBridgeReadsTheStrings() {
		start();
		VersionJavascriptInterface version = (VersionJavascriptInterface) bridge("VersionJavascriptInterface");
		// All three values come from the app's string resources.
		assertEquals("1.0", version.getCoreVersion());
		assertEquals("1.0", version.getAppVersion());
		assertEquals("BFValue", version.getAppName());
	}

	@Test
	public void phoneIdentityBridgeJoinsImeiAndImsi() {
		start();
		shadowOf(phone()).setDeviceId("356938035643809");
		shadowOf(phone()).setSubscriberId("460001234567890");
		IMEIJavascriptInterface identity = (IMEIJavascriptInterface) bridge("IMEIJavascriptInterface");
		assertEquals("356938035643809_460001234567890", identity.getImeiAndImsi());
		assertEquals("460001234567890", identity.getIMSI());
	}

	@Test
	public void phoneIdentityBridgeWithoutImsiOrEither() {
		start();
		// With neither id set the result is empty; with only the IMEI, the underscore still
		// follows it.
		assertEquals("", new IMEIJavascriptInterface(activity).getImeiAndImsi());
		shadowOf(phone()).setDeviceId("356938035643809");
		assertEquals("356938035643809_", new IMEIJavascriptInterface(activity).getImeiAndImsi());
	}

	@Test
	public void smsBridgeOpensTheComposer() {
		start();
		((SendSmsJavascriptInterface) bridge("SendSmsJavascriptInterface")).sendSms("hello");
		// The bridge opens the composer and sends nothing itself, so the test reads the next
		// started intent.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("hello", sms.getStringExtra("sms_body"));
	}

	@Test
	public void toastBridgeShowsLongAndShortToasts() {
		start();
		ToastJavascriptInterface toast = (ToastJavascriptInterface) bridge("ToastJavascriptInterface");
		// makeText shows a long toast and makeTextShort a short one.
		toast.makeText("long");
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		toast.makeTextShort("short");
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void windowBridgeShowsAlertAndConfirm() throws Exception {
		start();
		WindowJavascriptInterface window = (WindowJavascriptInterface) bridge("WindowJavascriptInterface");
		window.alert("saved");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("saved", shadowOf(alert).getMessage().toString());
		assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// the page calls the bridge from a thread of its own, which waits for the answer
		FutureTask<Boolean> answer = new FutureTask<>(() -> window.confirm("delete?"));
		new Thread(answer).start();
		// Polling the looper lets the bridge's dialog be shown on the main thread while confirm
		// blocks its caller.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != alert);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("delete?", shadowOf(confirm).getMessage().toString());
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// confirm is still blocked, waiting for a button.
		assertFalse(answer.isDone());
		// Clicking the positive button and running the looper releases the waiting thread with
		// true.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answer.get(5, TimeUnit.SECONDS));
	}
}
