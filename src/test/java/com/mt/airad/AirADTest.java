/*
 * Tests the AirAD banner, its page controller and its download dialogs against a LocalServer that
 * answers the ad request and serves files, with a bare Activity as host. Each test gets a new
 * server and activity from setUp. `refresh` builds a banner, asks for an ad and returns its
 * WebView. Listener callbacks are collected in `calls`, so tests can check their order as well as
 * the requests the server saw. The test shares the package of AirAD, which lets it read
 * package-private fields such as `airAD.controller`, `multiAD.keyword` and `Config`.
 */
package com.mt.airad;

import static com.evderio.bfvalue.LocalServer.setMetaData;
import static com.evderio.bfvalue.LocalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderio.bfvalue.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirADTest {
	/**
	 * Callback names in the order they fired, such as "received" or "failed 2005". The list is
	 * kept across every refresh within one test, so later assertions include earlier entries.
	 */
	private final List<String> calls = new ArrayList<>();
	private ActivityController<Activity> controller;
	private Activity activity;
	private LocalServer server;
	private AirAD airAD;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		// The app's icon is copied in as picture.png, so the image actions fetch and preview a
		// real PNG.
		Files.write(server.folder.resolve("picture.png"), Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath()));
		server.answer("notes.txt", "notes");
		// The ad server address comes from this meta-data. Pointing it at server.url("ad") makes
		// the banner's requests arrive as "/ad?appId=…".
		setMetaData("AIRAD_SERVER", server.url("ad"));
		// The shadowed MimeTypeMap resolves only the mappings added here. The image/png and
		// text/plain assertions rely on them, and "unknownkind" is left unmapped on purpose.
		MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
		shadowOf(mimeTypes).addExtensionMimeTypeMapping("png", "image/png");
		shadowOf(mimeTypes).addExtensionMimeTypeMapping("txt", "text/plain");
		// AsyncTask background work now runs at once on the calling thread. After that, a single
		// idle() of the main looper is enough to deliver the results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Each test gets its own server from setUp, so this one is closed here.
		server.close();
	}

	/** A banner built as AirAdAdapter builds it, its ad asked for with the reply given. */
	private WebView refresh(String reply) throws Exception {
		// The reply must be set before the request, because the ad request reads it.
		server.answer("ad", reply);
		// This id reaches the server as the appId query value, as the request assertions show.
		AirAD.setAppID("bfvalue-bar");
		airAD = new AirAD(activity);
		airAD.setAirADListener(new AirADListener() {
			public void onAdBannerShown() {
				calls.add("shown");
			}

			public void onAdContentClose() {
			}

			public void onAdContentLoadFinished() {
				calls.add("loaded");
			}

			public void onAdContentShow() {
			}

			public void onAdReceivedFailed(int errorCode) {
				calls.add("failed " + errorCode);
			}

			public void onAdReceived() {
				calls.add("received");
			}
		});
		airAD.refreshAD();
		// This delivers the request's result and the listener callbacks that were posted to the
		// main looper.
		idle();
		return airAD.controller.webView;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search for the first TextView whose text equals `text` exactly, or null if there
	 * is none. A view that is not a ViewGroup fails the loop condition at once.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Tests compare this before and after an action with `!=` to prove that a new dialog was
	 * shown.
	 */
	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private View inDialog(String text) {
		return find(dialog().getWindow().getDecorView(), text);
	}

	/**
	 * Searches every message logged under AdLog.TAG for `text` as a substring.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag(AdLog.TAG).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void adRequestShowsTheAdPageOfTheReply() throws Exception {
		WebView page = refresh("2003 " + server.url("page.html"));
		// With no keyword learned yet, the keyword parameter is sent empty.
		assertEquals("/ad?appId=bfvalue-bar&keyword=", server.requests.get(0));
		assertEquals(server.url("page.html"), shadowOf(page).getLastLoadedUrl());
		assertEquals(List.of("received", "shown"), calls);
		assertTrue(Config.isReady);
		assertFalse(Config.isLoading);
	}

	/**
	 * One banner per code, with `calls` growing throughout. 2001 loads nothing and calls nothing.
	 * 2005 reports "failed 2005". 2007 and 2002 load the page like 2003, and 2002 also makes a
	 * status report.
	 */
	@Test
	public void adRequestActsOnEachReplyCode() throws Exception {
		assertNull(shadowOf(refresh("2001 " + server.url("page.html"))).getLastLoadedUrl());
		assertEquals(List.of(), calls);
		refresh("2005 no ad");
		assertEquals(List.of("failed 2005"), calls);
		assertNotNull(shadowOf(refresh("2007 " + server.url("page.html"))).getLastLoadedUrl());
		assertEquals(List.of("failed 2005", "received", "shown"), calls);
		refresh("2002 " + server.url("page.html"));
		// The 9001 report reaches the server after refresh returns, so the test waits for it
		// rather than asserting at once.
		waitFor(() -> server.requests.contains("/ad?appId=bfvalue-bar&status=9001"));
		assertEquals(List.of("failed 2005", "received", "shown", "received", "shown"), calls);
	}

	@Test
	public void adPageDataGoesToThePageAndTheKeywordToTheNextRequest() throws Exception {
		WebView page = refresh("2003 " + server.url("page.html"));
		// Robolectric's WebView loads no page, so the page start and finish are played by hand on
		// the banner's WebViewClient.
		shadowOf(page).getWebViewClient().onPageStarted(page, server.url("page.html"), null);
		shadowOf(page).getWebViewClient().onPageFinished(page, server.url("page.html"));
		idle();
		// On finish, the client loads a javascript: URL. That URL calls window.js.setData with the
		// meta keywords, the referrer, the title and the escaped page URL, plus a number.
		String js = shadowOf(page).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:window.js.setData(document.getElementsByName('keywords')[0]==null?''"
				+ ":document.getElementsByName('keywords')[0].content,document.referrer,document.title,'http\\u003a"));
		assertTrue(js, js.matches(".*page\\\\u002ehtml','\\d{1,4}'\\);"));
		assertTrue(calls.contains("loaded"));

		((AdController.PageData) shadowOf(page).getJavascriptInterface("js"))
				.setData("tools", "", "Ad", server.url("page.html"), "12");
		// The page's call to the "js" bridge is made directly, with keyword "tools".
		idle();
		assertEquals("tools", airAD.multiAD.keyword);
		assertTrue(logged("request 1 " + server.url("page.html")));
		airAD.refreshAD();
		// The keyword taken from the page is sent with the next ad request.
		assertEquals("/ad?appId=bfvalue-bar&keyword=tools", server.requests.get(server.requests.size() - 1));
	}

	@Test
	public void adActionsFetchTheFileAndShowTheirDialogs() throws Exception {
		WebView page = refresh("2003 " + server.url("page.html"));
		// Each row holds the part after "airad:" (kind, then file, then an optional package), a
		// button text and a title text the new dialog must contain.
		String[][] actions = { { "1:notes.txt", "打开", "文件下载完毕" }, { "2:picture.png", "打开", "图片下载完毕" },
				{ "3:picture.png", "设置为", "图片下载完毕" }, { "4:picture.png com.example.editor", "在应用中打开", "图片下载完毕" },
				{ "5:picture.png", "在应用中打开", "图片下载完毕" } };
		for (String[] action : actions) {
			AlertDialog before = dialog();
			// A returned true means the banner handles the airad: URL itself instead of letting
			// the WebView load it.
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "airad:" + action[0]));
			idle();
			assertTrue(dialog() != before);
			assertNotNull(inDialog(action[1]));
			assertNotNull(inDialog(action[2]));
			// substring(2) drops the "N:" prefix, and split drops any package. For example,
			// "4:picture.png com.example.editor" gives "picture.png".
			String name = action[0].substring(2).split(" ")[0];
			assertTrue(logged("request 0 " + name));
			// The fetched file must end up in the download folder of external storage.
			assertTrue(new File(Environment.getExternalStorageDirectory(), "download/" + name).isFile());
		}
		// An ordinary http URL is not intercepted.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url("page.html")));
	}

	/**
	 * Places a server file straight into external storage, so the dialog tests need no fetch.
	 */
	private void download(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		dir.mkdirs();
		Files.copy(server.folder.resolve(name), new File(dir, name).toPath());
	}

	@Test
	public void downloadDialogsOpenTheFileFromNameAndPreviewAndCloseOnBack() throws Exception {
		download("picture.png");
		DownloadDialogs.getInstance().showImageOpened(activity, "picture.png");
		AlertDialog dialog = dialog();
		View name = inDialog("文件保存在SD卡 /download/picture.png");
		name.performClick();
		// Tapping the line with the file's path opens the file's URI.
		assertEquals("file:///sdcard/download/picture.png", shadowOf(activity).getNextStartedActivity().getDataString());
		ViewGroup panel = (ViewGroup) name.getParent();
		// The preview image is expected as the view that directly follows the path text in its
		// parent.
		ImageView preview = (ImageView) panel.getChildAt(panel.indexOfChild(name) + 1);
		assertTrue(preview.performClick());
		assertEquals("image/png", shadowOf(activity).getNextStartedActivity().getType());
		inDialog("打开").performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// The open button starts the viewer but leaves the dialog showing; only the back button
		// closes it.
		assertTrue(dialog.isShowing());
		inDialog("返回").performClick();
		assertFalse(dialog.isShowing());

		// An empty name and a null name both show no dialog, so the latest dialog stays the first
		// one.
		DownloadDialogs.getInstance().showFileSaved(activity, "");
		DownloadDialogs.getInstance().showImageWallpaper(activity, null);
		assertSame(dialog, dialog());
	}

	@Test
	public void openingAFileUsesItsTypeOrTheChooserOrSaysNoAppCan() {
		DownloadDialogs.openFile(activity, "notes.txt");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		DownloadDialogs.openFile(activity, "data.unknownkind");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// An extension with no MIME mapping falls back to a chooser for any type.
		assertEquals("android.intent.action.GET_CONTENT", chooser.getAction());
		assertEquals("*/*", chooser.getType());
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves. This drives openFile down its no-app path, which shows a toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		DownloadDialogs.openFile(activity, "notes.txt");
		assertEquals("找不到应用来打开文件。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperAttachesTheImageWithItsType() throws Exception {
		download("picture.png");
		DownloadDialogs.getInstance().showImageWallpaper(activity, "picture.png");
		inDialog("设置为").performClick();
		Intent attach = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/png", attach.getType());
		assertEquals("image/png", attach.getStringExtra("mimeType"));
		assertEquals("file:///sdcard/download/picture.png", attach.getDataString());
	}

	@Test
	public void openInAppHandsTheFileToTheAppsIntent() throws Exception {
		download("picture.png");
		// The caller's intent keeps its package. The dialog adds the file's URI and type to it.
		Intent app = new Intent(Intent.ACTION_EDIT).setPackage("com.example.editor");
		DownloadDialogs.getInstance().showImageSaved(activity, app, "picture.png");
		inDialog("在应用中打开").performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.editor", started.getPackage());
		assertEquals("file:///sdcard/download/picture.png", started.getDataString());
		assertEquals("image/png", started.getType());
	}

	@Test
	public void downloadNoticeOnlyWhileTheWindowHasFocus() throws Exception {
		WebView page = refresh("2003 " + server.url("page.html"));
		// The window gains focus, which is the case where download notices are shown.
		controller.windowFocusChanged(true);
		AlertDialog before = dialog();
		// Starting a download from the page fetches the file and shows the "downloaded" dialog.
		shadowOf(page).getDownloadListener().onDownloadStart(server.url("notes.txt"), "", "", "text/plain", 5);
		idle();
		assertTrue(dialog() != before);
		assertNotNull(inDialog("文件下载完毕"));

		controller.windowFocusChanged(false);
		AlertDialog shown = dialog();
		// With focus lost, a dispatched callback shows no dialog, so the latest dialog is still
		// the one from before.
		new FocusedCallback(airAD.request, "Ad", server.url("notes.txt")).dispatch("notes.txt");
		assertSame(shown, dialog());
	}
}
