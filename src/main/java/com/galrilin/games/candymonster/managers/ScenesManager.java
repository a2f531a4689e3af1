/*
 * Holds one lazily created instance of each scene in static fields and shows them on request: each
 * place method builds its scene on first use, then calls its place routine. The game scene
 * differs, since its first creation initialises it, enables the accelerometer, shows it, logs play
 * start, pauses it and puts the help scene over it, while later calls reset and re-show the same
 * instance. doDestroy tears down the game scene and clears every reference, so the next place
 * calls rebuild from scratch. Game-over placement also sends the current score to analytics
 * through the game scene's map.
 */
package com.galrilin.games.candymonster.managers;

import android.util.Log;

import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.scenes.Game;
import com.galrilin.games.candymonster.scenes.GameOverScene;
import com.galrilin.games.candymonster.scenes.HelpScene;
import com.galrilin.games.candymonster.scenes.MainMenuScene;
import com.galrilin.games.candymonster.scenes.PauseMenuScene;
import com.galrilin.games.candymonster.store.StoreScene;
import com.galrilin.games.candymonster.utilities.FlurryUtil;

public class ScenesManager {

	public static MainMenuScene mainMenuScene;
	public static Game gameScene;
	public static PauseMenuScene pauseMenuScene;
	public static GameOverScene gameOverScene;
	public static HelpScene helpScene;
	public static StoreScene storeScene;
	private static String TAG = "ScenesManager";

	public static void placeHelpScene() {

		if (ScenesManager.helpScene == null) {
			ScenesManager.helpScene = new HelpScene();
		}

		ScenesManager.helpScene.place();
	}

	public static void placeMainMenuScene() {

		if (ScenesManager.mainMenuScene == null) {
			ScenesManager.mainMenuScene = new MainMenuScene();
		}

		ScenesManager.mainMenuScene.place();
	}

	public static void placeGameScene() {

		if (ScenesManager.gameScene == null) {

			ScenesManager.gameScene = new Game();

			ScenesManager.gameScene.init();
			GameState.gameActivity.enableAccelerometer(gameScene);
			ScenesManager.gameScene.place();

			FlurryUtil.logGamePlayStart();
			// The help scene is placed after the game scene, and only when the game scene was just
			// created. The run waits paused under it, so help's back resumes it.
			ScenesManager.gameScene.pauseGame();
			placeHelpScene();
		} else {

			// Reuse path: doReset clears the previous run before place, and no help scene is shown
			// this time.
			ScenesManager.gameScene.doReset();
			ScenesManager.gameScene.place();
		}
	}

	public static void placePauseMenu() {

		if (ScenesManager.pauseMenuScene == null) {
			ScenesManager.pauseMenuScene = new PauseMenuScene();
		}

		FlurryUtil.logPauseScreen();
		ScenesManager.pauseMenuScene.place();
	}

	public static void placeStoreScene() {

		if (ScenesManager.storeScene == null) {
			ScenesManager.storeScene = new StoreScene();
		}

		ScenesManager.storeScene.placeScene();
	}

	public static void placeGameOverScene() {

		if (ScenesManager.gameOverScene == null) {
			ScenesManager.gameOverScene = new GameOverScene();
		}

		// Analytics events are logged before the scene is shown.
		FlurryUtil.logGameOverScreen();
		addScoreToFlurry();
		ScenesManager.gameOverScene.place();
	}

	/**
	 * Only the game scene gets its own doDestroy call; the others are just dropped, and each place
	 * method will construct a new one.
	 */
	public static void doDestroy() {
		if (ScenesManager.gameScene != null) {
			ScenesManager.gameScene.doDestroy();
			ScenesManager.gameScene = null;
		}

		ScenesManager.mainMenuScene = null;
		ScenesManager.pauseMenuScene = null;
		ScenesManager.helpScene = null;
		ScenesManager.gameOverScene = null;
		ScenesManager.storeScene = null;
	}

	/**
	 * Does nothing when no game scene exists. Otherwise it stores GameState.score as a string
	 * under "Total Score" in the game scene's map and logs that map.
	 */
	private static void addScoreToFlurry() {
		if (ScenesManager.gameScene != null) {
			gameScene.totalScoreMap.put("Total Score",
					String.valueOf(GameState.score));
			Log.d(TAG, String.valueOf(GameState.score));
			FlurryUtil.logScoreToFlurry(gameScene.totalScoreMap);

		}
	}

}
