package com.galrilin.games.candymonster.others;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrilin.games.candymonster.GameActivity;
import com.galrilin.games.candymonster.managers.BillingManager;
import com.galrilin.games.candymonster.managers.ItemsManager;
import com.galrilin.games.candymonster.managers.ParallaxManager;
import com.galrilin.games.candymonster.managers.PlatformsManager;
import com.galrilin.games.candymonster.objects.FlyPowerBar;
import com.galrilin.games.candymonster.objects.Hero;
import com.galrilin.games.candymonster.objects.LifeBar;
import com.galrilin.games.candymonster.utilities.syralixAdUtil;

import java.util.Random;

/**
 * Static state of the app and of the current run.
 */
public class GameState {

	public static GameActivity gameActivity;
	public static Application gameApplication;
	public static BillingManager billingManager;
	public static syralixAdUtil sbUtil;

	// game objects of the current run
	public static Hero hero;
	public static ParallaxManager parallaxManager;
	public static PlatformsManager platformsManager;
	public static ItemsManager itemsManager;
	public static LifeBar lifeBar;
	public static FlyPowerBar flyPowerBar;

	// level
	public static int currentLevel;
	public static LevelData currentLevelData;
	public static Enums.LEVEL_STATE levelState = Enums.LEVEL_STATE.STARTED;

	// times in ms (System.currentTimeMillis)
	public static long gameStartTime;
	public static long lastStepTime;
	public static long lastLevelUpgradeTime;
	public static long totalIdleTime;
	// last frame's length in 60 fps frames
	public static float timeAdjustmentVal = 1;

	// score and counters
	public static int score;
	public static int totalCandyCount;
	public static int swirlyCount, toffeeCount, starCount;
	public static int lifeCount, magnetCount, rocketCount, spikyHitCount;
	public static int livesLeft;
	public static boolean shouldPlaceLives;
	public static int flyPower;

	// touch: set on press; touchHandled marks the press as used
	public static boolean touchActive;
	public static boolean touchHandled;

	public static boolean isSoundEnabled = true;
	public static boolean isAppInForeground = true;
	public static boolean isMonsterUpdated;
	public static boolean isRewardAvailable;
	public static boolean isInAppPurchaseAvailable = true;

	public static Random rand = new Random();

	/**
	 * Run values for a new run at level 0. LevelData.LEVEL_DATA must be loaded.
	 */
	public static void init() {
		currentLevel = 0;
		currentLevelData = LevelData.LEVEL_DATA[0];
		levelState = Enums.LEVEL_STATE.STARTED;

		gameStartTime = System.currentTimeMillis();
		lastStepTime = gameStartTime;
		lastLevelUpgradeTime = gameStartTime;
		totalIdleTime = 0;
		timeAdjustmentVal = 1;

		score = 0;
		swirlyCount = toffeeCount = starCount = 0;
		lifeCount = magnetCount = rocketCount = spikyHitCount = 0;
		flyPower = 0;
		touchActive = false;
		touchHandled = false;
	}

	/**
	 * A new run on the existing game objects: items, platforms (back to the first map), hero and
	 * backdrop start over.
	 */
	public static void doReset() {
		init();
		itemsManager.doReset();
		platformsManager.doReset();
		hero.doReset();
		parallaxManager.doReset();
	}

	public static void doDestroy() {
		gameActivity = null;
		sbUtil = null;
		hero = null;
		parallaxManager = null;
		platformsManager = null;
		itemsManager = null;
		lifeBar = null;
		flyPowerBar = null;
		currentLevelData = null;
	}

	private static Context getContext() {
		return gameActivity != null ? gameActivity : gameApplication;
	}

	// The file StoreState uses, so the run and the store share candies, power-ups and scores.
	public static SharedPreferences getSharedPreferences() {
		return getContext().getSharedPreferences("CandyMonsterData", Context.MODE_MULTI_PROCESS);
	}

	public static String getResourceString(int id) {
		return getContext().getResources().getString(id);
	}

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
