// Stand-in for the Flurry analytics SDK: each call only writes a log line with what it was given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void setReportLocation(boolean report) {
		Log.d(TAG, "setReportLocation " + report);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.d(TAG, "logEvent " + event + " " + params);
	}
}
