// Stand-in for the Flurry analytics SDK, which can't be had here: each call the game makes is
// written to the Android log, and nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + context.getClass().getSimpleName() + " " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession " + context.getClass().getSimpleName());
	}

	public static void setUseHttps(boolean useHttps) {
		Log.d(TAG, "setUseHttps " + useHttps);
	}

	public static void onPageView() {
		Log.d(TAG, "onPageView");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "logEvent " + event + " timed=" + timed);
	}
}
