/*
 * Checks that a launch, after 1.2 s of real-time frames, shows the main menu scene with the
 * loading background removed, one recorded app run and at least one level loaded.
 */
package com.galrilin.games.candymonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.LevelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: launch to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameRunner {

	@Test
	public void launchShowsMainMenuOnceAssetsAreLoaded() throws Exception {
		play(1200);
		assertSame(ScenesManager.mainMenuScene, activity.getCurrentScene());
		assertNull("loading background removed", renderView().getBackground());
		// A missing key reads as 0, so this passes only if the launch wrote a count of exactly 1.
		assertEquals(1, GameState.getSharedPreferences().getLong("app run count", 0));
		assertTrue(LevelData.LEVEL_DATA.length > 0);
	}
}
