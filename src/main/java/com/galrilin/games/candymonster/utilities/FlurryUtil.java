/*
 * Sends analytics events through FlurryAgent. configureSelf starts a session, the log methods
 * record named events whose ids come from string resources via GameState.getResourceString, and
 * endSession closes the session. Only configureSelf and logLevel first check GameState.isOnline;
 * every other event is sent regardless. Several of them attach a map of string parameters, which
 * is also written to the Android log.
 */
package com.galrilin.games.candymonster.utilities;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.others.GameState;

import java.util.Map;

public class FlurryUtil {
	private static String TAG = "FlurryUtil";
	
	/**
	 * Location reporting is switched on before the session opens. When offline the method does
	 * nothing, so no session is started.
	 */
	public static void configureSelf(Context context) {
		if (GameState.isOnline()) {
			FlurryAgent.setReportLocation(true);
			FlurryAgent.onStartSession(context,
					GameState.getResourceString(R.string.flurry_project_api_key));
			Log.d(TAG, "Flurry Analytics session started...");
		}
	}

	/**
	 * Skipped entirely when offline, so this call does not record level completions made without a
	 * connection.
	 */
	public static void logLevel(Map<String, String> currentlevelMap) {
		if (GameState.isOnline()) {
			Log.d(TAG, "Current Level Map:" + currentlevelMap);
			FlurryAgent.logEvent(
					GameState.getResourceString(R.string.flurry_event_completed_levels_id),
					currentlevelMap);
		}
	}

	/**
	 * Each button counter logs one event per tap with no parameters and no connectivity check.
	 */
	public static void logCountReplayButton() {
		Log.d(TAG, "Replay Button Count Tagged");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_replay_button_tap_id));
	}

	public static void logCountShareButton() {
		Log.d(TAG, "Share Button Count Tagged");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_share_button_tap_id));
	}

	public static void logCountQuitButton() {
		Log.d(TAG, "Quit Button Count Tagged");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_quit_button_tap_id));
	}

	/**
	 * Sends the caller's map as the event's parameters.
	 */
	public static void logCountCandies(Map<String, String> candiesMap) {
		Log.d(TAG, "Candies Hash map: " + candiesMap);
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_candy_count_id), candiesMap);
	}

	/**
	 * A event to log when game was started
	 */
	public static void logGameStartEvent() {
		Log.d(TAG, "Game Start Event Done...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_game_start_id));
	}

	/**
	 * A event to start tagging pause scene tap count
	 */
	public static void logPauseScreen() {
		Log.d(TAG, "Game Pause Event Done...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_pause_scene_count_id));
	}

	/**
	 * A event to start tagging gameover/end scene tap counts
	 */
	public static void logGameOverScreen() {
		Log.d(TAG, "Game Over Event Done...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_game_end_id));
	}

	/**
	 * A event to save total score in flurry tool
	 */
	public static void logScoreToFlurry(Map<String, String> map) {
		Log.d(TAG, "Game SCore at the End: " + map);
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_total_score_id), map);
	}

	/**
	 * A event to start tagging game play count when play button is pressed from
	 * main screen
	 */
	public static void logGamePlayStart() {
		Log.d(TAG, "Game Play Event Done...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_game_play_start_id));
	}

	/**
	 * Stop/closing the flurry session
	 */
	public static void endSession(Context context) {
		// Pairs with the onStartSession that configureSelf makes for the same context.
		FlurryAgent.onEndSession(context);
	}

	/**
	 * Each of the four buy-button methods below logs one event per press, named by its own string
	 * resource.
	 */
	public static void logLifeButton() {
		Log.d(TAG, "Life Button Buy Pressed...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_buy_life_button));
	}

	public static void logMagnetButton() {
		Log.d(TAG, "Magnet Button Buy Pressed...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_buy_magnet_button));
	}

	public static void logRocketButton() {
		Log.d(TAG, "Rocket Button Buy Pressed...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_buy_rocket_button));
	}

	public static void logCandyMultiplierButton() {
		Log.d(TAG, "Candy Multiplier Button Buy Pressed...");
		FlurryAgent.logEvent(GameState.getResourceString(R.string.flurry_event_buy_candies_multiplier_button));
	}
}
