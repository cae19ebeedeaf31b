/*
 * Holds the context and ad-server base URL that the banner's parts share, logs their requests and
 * shows the file-saved dialog through DownloadDialogs.
 */
package com.mt.airad;

import android.content.Context;
import android.content.pm.PackageManager;

/** The banner's link to the ad server, whose URL is the manifest's AIRAD_SERVER setting. */
final class AdRequest {
	/** Kinds of request that logRequest takes. */
	static final int DOWNLOAD = 0;
	static final int PAGE = 1;

	final Context context;
	final String baseUrl;

	AdRequest(Context context) {
		this.context = context;
		String url = null;
		try {
			// A manifest without meta-data makes metaData null and this line throw; that failure,
			// like any other, is logged and leaves baseUrl null.
			url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("AIRAD_SERVER");
		} catch (Exception e) {
			AdLog.logError("AdRequest", e);
		}
		baseUrl = url;
	}

	static void logRequest(AdRequest request, Context context, int kind, String url, long time) {
		// Only kind, url and time reach the log; request and context are not used.
		AdLog.logEvent("request " + kind + " " + url + " at " + time);
	}

	/** A download of the ad page has finished while its window had focus: the file-saved dialog. */
	static void notifyFocused(AdRequest request, String title, String path, String url) {
		AdLog.logEvent("downloaded " + url + " from " + title);
		DownloadDialogs.getInstance().showFileSaved(request.context, path);
	}
}
