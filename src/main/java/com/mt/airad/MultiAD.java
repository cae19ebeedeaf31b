/*
 * Receives the page's keyword and action messages through its two handlers. dispatchMessage picks
 * a download task by the action's type and runs it with the file's URL, and the two in-app types
 * also build an intent for the app. The type numbers are the TYPE part of an airad:TYPE:TEXT link.
 */
package com.mt.airad;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Takes the ad page's keyword and its action messages; each action starts the download task of its
 * type with the banner's AdRequest.
 */
final class MultiAD {
	/**
	 * These must match the numbers the ad page puts in its airad: links.
	 */
	static final int SAVE = 1;
	static final int OPEN = 2;
	static final int WALLPAPER = 3;
	static final int OPEN_IN_APP = 4;
	static final int VIEW_IN_APP = 5;

	/**
	 * Read by AdTracker for each request; a null keyword is sent as an empty one.
	 */
	String keyword;
	final AdRequest request;
	final KeywordHandler keywordHandler = new KeywordHandler(this);
	final MessageHandler messageHandler = new MessageHandler(this);

	MultiAD(AdRequest request) {
		this.request = request;
	}

	static void applyKeyword(MultiAD multiAD, String keyword) {
		AdLog.logEvent("keyword for the next request: " + keyword);
	}

	/**
	 * text is the file's URL; for the two in-app types the app's package may follow after a space.
	 */
	static void dispatchMessage(MultiAD multiAD, int type, String text) {
		String[] parts = text.split(" ", 2);
		AsyncTask task;
		switch (type) {
		case SAVE:
			task = new SaveDownloadTask(multiAD.request);
			break;
		case OPEN:
			task = new OpenDownloadTask(multiAD.request);
			break;
		case WALLPAPER:
			task = new BrowseDownloadTask(multiAD.request);
			break;
		case OPEN_IN_APP:
			task = new IntentOpenTask(multiAD.request, appIntent(Intent.ACTION_EDIT, parts));
			break;
		case VIEW_IN_APP:
			task = new IntentViewTask(multiAD.request, appIntent(Intent.ACTION_VIEW, parts));
			break;
		default:
			AdLog.logEvent("unknown message " + type + " " + text);
			// An unknown type is logged and starts no task.
			return;
		}
		// Only the URL goes to the task; the cast passes the array as the varargs array itself,
		// not as a single element.
		task.execute((Object[]) new String[] { parts[0] });
	}

	private static Intent appIntent(String action, String[] parts) {
		Intent intent = new Intent(action);
		// Without a package, the intent goes to any app that handles it.
		if (parts.length > 1) {
			intent.setPackage(parts[1]);
		}
		return intent;
	}
}
