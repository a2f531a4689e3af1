package com.galrilin.games.candymonster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrilin.games.candymonster.others.GameState;
import com.jalsaren.rewardapi.RewardServer;

import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part under Robolectric and no more. Starts the stand-in rewards
 * server on loopback, launches the application and GameActivity to resumed, and keeps the game
 * running for -Dseconds (default 10), idling the main looper in real time and printing the current
 * scene and its child scene once a second.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		RewardServer.start();
		Robolectric.buildActivity(GameActivity.class).setup();
		long seconds = Long.getLong("seconds", 10);
		long end = System.currentTimeMillis() + seconds * 1000;
		long nextPrint = 0;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (System.currentTimeMillis() >= nextPrint) {
				nextPrint = System.currentTimeMillis() + 1000;
				Scene scene = GameState.gameActivity.getCurrentScene();
				System.out.println("[Launcher] scene: " + name(scene) + ", child scene: "
						+ (scene == null ? "none" : name(scene.getChildScene())));
			}
		}
	}

	private static String name(Scene scene) {
		return scene == null ? "none" : scene.getClass().getSimpleName();
	}
}
