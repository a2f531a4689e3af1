package com.galrilin.games.candymonster.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.Enums.GAME_STATE;
import com.galrilin.games.candymonster.others.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: the help overlay's pages and its back button. */
@RunWith(RobolectricTestRunner.class)
public class HelpSceneTest extends GameRunner {

	@Test
	public void helpPagesSnapAndBackResumes() throws Exception {
		GameState.isSoundEnabled = true;
		play(300);

		// on the menu (no menu button opens it: placed as the code does), back restarts the music
		ScenesManager.placeHelpScene();
		HelpScene help = ScenesManager.helpScene;
		assertFalse(AssetsManager.menuMusic.isPlaying());
		tap(60, 445);
		assertNull(ScenesManager.mainMenuScene.getChildScene());
		assertTrue(AssetsManager.menuMusic.isPlaying());

		tap(400, 375); // Play: the first run opens under help
		assertSame(help, ScenesManager.gameScene.getChildScene());
		assertEquals(0, help.helpScreenBg.getX(), 0);
		// a long drag left snaps to the next page, a short one back, a long one right to the first
		drag(700, 240, 300, 240);
		play(800);
		assertEquals(-620, help.helpScreenBg.getX(), 0);
		drag(500, 240, 400, 240);
		play(800);
		assertEquals(-620, help.helpScreenBg.getX(), 0);
		drag(300, 240, 700, 240);
		play(800);
		assertEquals(0, help.helpScreenBg.getX(), 0);

		// back: the first run, paused under help, goes on without counting the time spent on help;
		// from the pause overlay's help, the paused run resumes
		Game game = ScenesManager.gameScene;
		assertEquals(GAME_STATE.PAUSE, game.getState());
		tap(60, 445);
		assertNull(game.getChildScene());
		assertEquals(GAME_STATE.PLAY, game.getState());
		assertTrue(GameState.totalIdleTime >= 2400);
		back();
		play(600);
		tap(345, 90);
		assertSame(help, game.getChildScene());
		assertEquals(GAME_STATE.PAUSE, game.getState());
		tap(60, 445);
		assertNull(game.getChildScene());
		assertEquals(GAME_STATE.PLAY, game.getState());
		assertTrue(AssetsManager.gameMusic.isPlaying());
		assertFalse(activity.isAdVisibleOnLayout());
	}
}
