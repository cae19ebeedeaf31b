/*
 * Robolectric tests of the AdChinaAdapter and AirAdAdapter adapters. run() swaps in a listener
 * that records each result in calls and the reported view, calls handle() and drains the main
 * looper. bar() builds a layout of the banner type or of type 128, which the test names call full
 * screen. timeOut() moves the paused clock past the adapter timeout so timeout paths run. The
 * AirAD tests point AIRAD_SERVER at a LocalServer whose reply decides the outcome.
 */
package com.adsmogo.adapters;

import static com.evderio.bfvalue.LocalServer.setMetaData;
import static com.evderio.bfvalue.LocalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.adchina.android.ads.views.AdView;
import com.adsmogo.adview.AdsMogoCoreListener;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.evderio.bfvalue.LocalServer;
import com.mt.airad.AirAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBarTest {
	private final List<String> calls = new ArrayList<>();
	private ViewGroup reported;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** An adapter of a bar built as MainActivity builds it, reporting to this test. */
	private <T extends AdsMogoAdapter> T run(T adapter) {
		// Set after construction, so the adapter reports here and not to the layout.
		adapter.adsMogoCoreListener = new AdsMogoCoreListener() {
			@Override
			public void requestAdSuccess(ViewGroup adView, int networkType) {
				calls.add("success " + networkType);
				reported = adView;
			}

			@Override
			public void requestAdFail(ViewGroup adView) {
				calls.add("fail");
			}
		};
		adapter.handle();
		// Runs what handle() posted to the main looper, so results given at once are in calls when
		// run returns.
		shadowOf(Looper.getMainLooper()).idle();
		return adapter;
	}

	private AdsMogoLayout bar(int adType) {
		// Every bar gets the same id; only adType differs between tests.
		return new AdsMogoLayout(activity, "bfvalue-bar", adType);
	}

	private static void timeOut() {
		// Moves the main looper's clock by exactly TIMEOUT_MILLIS, enough for a timer posted
		// before it to fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsMogoAdapter.TIMEOUT_MILLIS));
	}

	@Test
	public void adChinaBannerReportsOnceAndFinishRemovesIt() {
		AdsMogoLayout bar = bar(AdsMogoLayout.BANNER);
		AdChinaAdapter adapter = run(new AdChinaAdapter(bar, new Ration("space", 21)));
		AdView banner = (AdView) bar.getChildAt(0);
		assertEquals(List.of("success 21"), calls);
		assertSame(banner, reported);
		// Each refresh of the same banner reports again with the same network type.
		adapter.onRefreshAd(banner);
		adapter.onRefreshAd(banner);
		assertEquals(List.of("success 21", "success 21"), calls);
		adapter.finish();
		assertEquals(0, bar.getChildCount());
	}

	@Test
	public void adChinaReportsFailures() {
		// An empty ration key fails in both layouts.
		run(new AdChinaAdapter(bar(AdsMogoLayout.BANNER), new Ration("", 21)));
		run(new AdChinaAdapter(bar(128), new Ration("", 21)));
		assertEquals(List.of("fail", "fail"), calls);
	}

	@Test
	public void adChinaFullScreenAdIsShownAndReported() {
		run(new AdChinaAdapter(bar(128), new Ration("space", 21)));
		assertEquals(List.of("success 21"), calls);
		// A full-screen ad reports no view; it shows as an ImageView added last to the activity's
		// content.
		assertNull(reported);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
	}

	@Test
	public void aFinishingActivityHearsNothing() {
		AdChinaAdapter adapter = run(new AdChinaAdapter(bar(AdsMogoLayout.BANNER), new Ration("", 21)));
		activity.finish();
		// A result coming after the activity finished must not reach the listener, so calls holds
		// only the earlier fail.
		adapter.onReceiveAd(null);
		assertEquals(List.of("fail"), calls);
	}

	@Test
	public void airAdBannerIsShownAndFinishEndsIt() throws Exception {
		// This reply is the banner's success case: its code is followed by the page the banner
		// loads.
		try (LocalServer server = new LocalServer().answer("ad", "2003 " + "http://127.0.0.1/page.html")) {
			setMetaData("AIRAD_SERVER", server.url("ad"));
			AdsMogoLayout bar = bar(AdsMogoLayout.BANNER);
			AirAdAdapter adapter = run(new AirAdAdapter(bar, new Ration("bfvalue-bar", 32)));
			AirAD airAD = (AirAD) bar.getChildAt(0);
			// The reply comes back through a background task, so the test polls the looper and
			// doesn't just idle once.
			waitFor(() -> !calls.isEmpty());
			assertEquals(List.of("success 32"), calls);
			assertSame(airAD, reported);
			assertEquals(View.VISIBLE, airAD.getVisibility());
			// A timeout after the success adds nothing more to calls.
			timeOut();
			assertEquals(List.of("success 32"), calls);
			adapter.finish();
			// finish reaches the banner's WebView and destroys it.
			assertTrue(shadowOf((WebView) airAD.getChildAt(0)).wasDestroyCalled());
		}
	}

	@Test
	public void airAdFailsOnAFailureReplyOrTimeOutAndServesNoFullScreenAd() throws Exception {
		// A reply with this code makes the adapter report failure.
		try (LocalServer server = new LocalServer().answer("ad", "2005 no ad")) {
			setMetaData("AIRAD_SERVER", server.url("ad"));
			run(new AirAdAdapter(bar(AdsMogoLayout.BANNER), new Ration("bfvalue-bar", 32)));
			waitFor(() -> !calls.isEmpty());
			assertEquals(List.of("fail"), calls);

			// This reply gives no result, so the second fail can only come from the timeout.
			server.answer("ad", "2001 wait");
			run(new AirAdAdapter(bar(AdsMogoLayout.BANNER), new Ration("bfvalue-bar", 32)));
			// Waiting for the request first makes sure the reply was fetched before the clock
			// moves.
			waitFor(() -> server.requests.size() == 2);
			timeOut();
			assertEquals(List.of("fail", "fail"), calls);

			AdsMogoLayout fullScreen = bar(128);
			run(new AirAdAdapter(fullScreen, new Ration("bfvalue-bar", 32)));
			// The full-screen layout gets no AirAD child and fails only when the timeout fires.
			assertEquals(0, fullScreen.getChildCount());
			timeOut();
			assertEquals(List.of("fail", "fail", "fail"), calls);
		}
	}
}
