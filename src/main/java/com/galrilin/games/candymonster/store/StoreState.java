/*
 * Static holder for the activity and application the store code uses, with helpers for
 * preferences, string and integer resources, connectivity and teardown.
 */
package com.galrilin.games.candymonster.store;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrilin.games.candymonster.GameActivity;
import com.galrilin.games.candymonster.others.Constants;

public class StoreState {

	public static String TAG = "StoreState";

	public static GameActivity storeActivity = null;
	public static Application storeApplication = null;

	/**
	 * Every helper here dereferences storeActivity, so each one needs it set and fails once
	 * doDestroy has nulled it.
	 */
	public static SharedPreferences getSharedPreferences() {

		return storeActivity.getSharedPreferences("CandyMonsterData",
				Context.MODE_MULTI_PROCESS);
	}

	public static void init() {

	}

	public static String getStringResource(int pId) {

		return storeActivity.getResources().getString(pId);
	}

	public static int getIntResource(int pId) {

		// The resource must be a decimal integer string, or parseInt throws NumberFormatException.
		return Integer.parseInt(storeActivity.getResources().getString(pId));
	}

	/**
	 * Zeroes the bounds that StoreScene.onScroll clamps against and sets PADDING back to 100.
	 */
	public static void doDestroy() {

		// Cleanup references
		Constants.mMinX = 0f;
		Constants.mMaxX = 0f;
		Constants.mMinY = 0f;
		Constants.mMaxY = 0f;
		Constants.mCurrentX = 0f;
		Constants.PADDING = 100;
		storeActivity = null;
	}

	public static void doReset() {
	}

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) storeActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// With no active network the info is null, so the result is false; a connection still
		// being set up counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}


}
