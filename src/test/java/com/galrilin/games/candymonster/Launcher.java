package com.galrilin.games.candymonster;

import com.galrilin.games.candymonster.others.LevelData;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part under Robolectric and no more. GameRunner starts the stand-in
 * rewards server on loopback and launches the application and GameActivity to resumed; this keeps
 * the game running for -Dseconds (default 10) in real time, printing the current scene and its
 * child scene once a second.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends GameRunner {

	@Test
	public void start() throws Exception {
		long end = System.currentTimeMillis() + Long.getLong("seconds", 10) * 1000;
		while (System.currentTimeMillis() < end) {
			Scene scene = activity.getCurrentScene();
			System.out.println("[Launcher] scene: " + name(scene) + ", child scene: "
					+ (scene == null ? "none" : name(scene.getChildScene())) + ", loading background: "
					+ (renderView().getBackground() != null) + ", levels: " + LevelData.LEVEL_DATA.length);
			play(1000);
		}
	}

	private static String name(Scene scene) {
		return scene == null ? "none" : scene.getClass().getSimpleName();
	}
}
