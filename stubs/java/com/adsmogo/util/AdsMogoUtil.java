/* Stand-in for the AdsMogo ad mediation SDK (not in the project): its log tag. */
package com.adsmogo.util;

public class AdsMogoUtil {
	public static final String ADMOGO = "AdsMOGO SDK";
}
