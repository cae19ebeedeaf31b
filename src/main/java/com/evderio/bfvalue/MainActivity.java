/*
 * Builds the app's one screen in onCreate. It loads the bundled page with JavaScript on, exposes
 * five bridge objects to it, adds an ad bar to the adsMogoView container and starts the update
 * check on a thread of its own. Manifest meta-data, read through getMetaData, gives the ad bar its
 * id and the update check its URL.
 */
package com.evderio.bfvalue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.ixronex.commons.mobile.IMEIJavascriptInterface;
import com.ixronex.commons.mobile.SendSmsJavascriptInterface;
import com.ixronex.commons.mobile.ToastJavascriptInterface;
import com.ixronex.commons.mobile.WindowJavascriptInterface;

/**
 * The app's one screen: its page in the WebView with the JavaScript bridges, the ad bar below it,
 * and the update check started in the background.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		Object[] bridges = { new VersionJavascriptInterface(this), new IMEIJavascriptInterface(this),
				new SendSmsJavascriptInterface(this), new ToastJavascriptInterface(this),
				new WindowJavascriptInterface(this) };
		for (Object bridge : bridges) {
			// Each bridge is named by its class's simple name, so the page reaches it as
			// window.VersionJavascriptInterface and so on; renaming a class renames it for the
			// page too.
			webView.addJavascriptInterface(bridge, bridge.getClass().getSimpleName());
		}
		webView.loadUrl("file:///android_asset/index.html");

		ViewGroup adBar = (ViewGroup) findViewById(R.id.adsMogoView);
		// The bar's id comes from the ADSMOGO_ID meta-data and is null when the manifest lacks it.
		adBar.addView(new AdsMogoLayout(this, getMetaData(this, "ADSMOGO_ID"), AdsMogoLayout.BANNER));

		// The check runs on its own thread, so onCreate returns without waiting for the network.
		new Thread(new UpdateThread(this)).start();
	}

	/** The update server's URL, from the manifest; null when it is unset. */
	public String getUpdateUrl() {
		return getMetaData(this, "UPDATE_URL");
	}

	/** A &lt;meta-data&gt; value of the application, or null when there is none. */
	public static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data at all; getString also
			// gives null for a missing key or a value that isn't a string.
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// A package that can't be found is treated like an unset value.
			return null;
		}
	}
}
