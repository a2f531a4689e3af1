package com.galrilin.games.candymonster.others;

import com.galrilin.games.candymonster.utilities.LogUtility;

/**
 * Game-wide switches and the values the store and the run share.
 */
public class Constants {

	// Cleared by the remove-ads purchase.
	public static boolean ADS_ENABLED = true;
	public static boolean RATING_ENABLED = true;

	public static LogUtility.LogLevel LOG_LEVEL = LogUtility.LogLevel.VERBOSE;

	// Market page of this app.
	public static final String RATE_URL = "market://details?id=com.galrilin.games.candymonster";

	// Store rows: four power-ups, then the two monsters (indices 5 and 6, see monster_index_*).
	public static final int STORE_ITEMS_COUNT = 6;
	public static final int POWERUPSCount = 4;

	// Power-up levels loaded by GreeManager.loadPowerUps: life, magnet, rocket, candy kinds.
	public static Integer[] POWERUPS_VALUES = { 0, 0, 0, 0 };

	// Candy total shown and spent in the store.
	public static int TOTALCANDY = 0;

	public static int PADDING = 100;

	// Store list scrolling bounds.
	public static float mMinX = 0f;
	public static float mMaxX = 0f;
	public static float mMinY = 0f;
	public static float mMaxY = 0f;
	public static float mCurrentX = 0f;
}
