package com.galrilin.games.candymonster.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.objects.Hero;
import com.galrilin.games.candymonster.others.Enums.GAME_STATE;
import com.galrilin.games.candymonster.others.Enums.HERO_STATE;
import com.galrilin.games.candymonster.others.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: a run from the main menu, played by touches. */
@RunWith(RobolectricTestRunner.class)
public class PlayRunTest extends GameRunner {

	/** Runs frames until the hero is in the state, at most millis of real time. */
	private void until(HERO_STATE state, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (GameState.hero.getState() != state && System.currentTimeMillis() < end)
			frames(1);
		assertEquals(state, GameState.hero.getState());
	}

	@Test
	public void runJumpsLandsSpendsALifeThenEndsInGameOver() throws Exception {
		// One life bought in the store.
		GameState.getSharedPreferences().edit().putInt("powerups_1", 1).commit();
		play(300);
		tap(400, 375); // Play
		Game game = ScenesManager.gameScene;
		assertSame(ScenesManager.helpScene, game.getChildScene());
		back();
		assertNull(game.getChildScene());
		assertEquals(1, GameState.livesLeft);

		Hero hero = GameState.hero;
		until(HERO_STATE.RUN, 2000);
		float standY = hero.getY();
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		touch(MotionEvent.ACTION_UP, 400, 200);
		until(HERO_STATE.JUMP, 500);
		float top = standY;
		while (hero.getState() == HERO_STATE.JUMP) {
			top = Math.min(top, hero.getY());
			frames(1);
		}
		assertTrue("jumped up", top < standY - 80);
		assertEquals(HERO_STATE.RUN, hero.getState());
		assertEquals("landed on the ground again", standY, hero.getY(), 0.01f);

		// No touch: it runs into the gap of the first map and falls.
		until(HERO_STATE.DEAD, 6000);
		assertEquals(0, GameState.livesLeft);
		assertEquals(GAME_STATE.PAUSE, game.getState());
		play(450);
		assertEquals("revived", GAME_STATE.PLAY, game.getState());
		assertNotEquals(HERO_STATE.DEAD, hero.getState());

		// The spike after the gap ends the run: the overlay comes about 1 s later.
		until(HERO_STATE.DEAD, 4000);
		assertEquals(1, GameState.spikyHitCount);
		assertEquals(GAME_STATE.GAME_OVER, game.getState());
		play(600);
		assertNull(game.getChildScene());
		play(700);
		assertSame(ScenesManager.gameOverScene, game.getChildScene());
	}
}
