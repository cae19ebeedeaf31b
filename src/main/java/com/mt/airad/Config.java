/*
 * Flags shared as plain statics; AdTracker.request() sets loading true and ready false.
 */
package com.mt.airad;

/** Where the ad request stands: loading until the server's reply, ready once it gives an ad. */
final class Config {
	static boolean isLoading;
	static boolean isReady;
}
