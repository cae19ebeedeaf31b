/* Stand-in for the AdsMogo ad mediation SDK (not in the project): targeting, which the app never sets. */
package com.adsmogo.util;

public class AdsMogoTargeting {
	private static String appName;
	private static String keywords;
	private static String birthday;
	private static String postalCode;

	public static String getAppName() {
		return appName;
	}

	public static String getKeywords() {
		return keywords;
	}

	public static String getBirthday() {
		return birthday;
	}

	public static String getPostalCode() {
		return postalCode;
	}
}
