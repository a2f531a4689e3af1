// Stand-in for the rewards SDK's base: the app id (package name), this device's id and the store.
package com.jalsaren.rewardapi;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Basedigitalmd {
	protected String appId;
	protected String deviceId;
	protected int store;

	public Basedigitalmd(Context context) {
		appId = context.getPackageName();
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getStore() {
		return store;
	}

	public void logResume(Context context) {
		Log.d("Basedigitalmd", "logResume " + appId + " " + deviceId);
	}
}
