/* Stand-in for the AdChina ad SDK (not in the project): its settings, kept as they are made. */
package com.adchina.android.ads;

public class AdManager {
	static boolean debugMode;
	static boolean logMode;
	static int refreshInterval;
	static String appName;
	static String contentTargeting;
	static String birthday;
	static String postalCode;
	static String resolution;
	static int loadingImg;
	static int fullScreenTimerTextColor;
	static boolean showFullScreenTimer;
	static String fullScreenAdspaceId;

	public static void setDebugMode(boolean value) {
		debugMode = value;
	}

	public static void setLogMode(boolean value) {
		logMode = value;
	}

	public static void setRefershinterval(int seconds) {
		refreshInterval = seconds;
	}

	public static void setAppName(String value) {
		appName = value;
	}

	public static void setContentTargeting(String value) {
		contentTargeting = value;
	}

	public static void setBirthday(String value) {
		birthday = value;
	}

	public static void setPostalCode(String value) {
		postalCode = value;
	}

	public static void setResolution(String value) {
		resolution = value;
	}

	public static void setLoadingImg(int drawableId) {
		loadingImg = drawableId;
	}

	public static void setFullScreenTimerTextColor(int color) {
		fullScreenTimerTextColor = color;
	}

	public static void setShowFullScreenTimer(boolean value) {
		showFullScreenTimer = value;
	}

	public static void setFullScreenAdspaceId(String value) {
		fullScreenAdspaceId = value;
	}
}
