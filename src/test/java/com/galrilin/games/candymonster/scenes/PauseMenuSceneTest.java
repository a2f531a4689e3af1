package com.galrilin.games.candymonster.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums.GAME_STATE;
import com.galrilin.games.candymonster.others.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: pausing a run by its button, Back and the app going to the background. */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuSceneTest extends GameRunner {

	@Test
	public void pauseOverlayPausesResumesAndQuits() throws Exception {
		GameState.isSoundEnabled = true;
		Constants.ADS_ENABLED = true;
		play(300);
		tap(400, 375); // Play: the run opens under help
		Game game = ScenesManager.gameScene;
		assertSame(ScenesManager.helpScene, game.getChildScene());

		// the app going to the background under help comes back paused under the overlay
		controller.pause();
		assertFalse(AssetsManager.gameMusic.isPlaying());
		controller.resume();
		frames(2);
		assertPaused(game);
		play(600);
		tap(195, 90); // resume (left of the box, once slid in)
		assertEquals(GAME_STATE.PLAY, game.getState());
		play(300);

		// the pause button (bottom right): paused, overlay up, ad at the bottom
		tap(753, 433);
		assertPaused(game);
		assertTrue(activity.isAdVisibleOnLayout());
		View ad = ((ViewGroup) renderView().getParent()).getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);

		// resume: running, ad hidden
		play(600);
		tap(195, 90);
		assertEquals(GAME_STATE.PLAY, game.getState());
		assertNull(game.getChildScene());
		assertFalse(activity.isAdVisibleOnLayout());
		assertTrue(AssetsManager.gameMusic.isPlaying());

		// Back pauses; Back on the overlay closes it and goes on
		back();
		assertPaused(game);
		back();
		assertEquals(GAME_STATE.PLAY, game.getState());
		assertNull(game.getChildScene());

		// help replaces the overlay
		back();
		play(600);
		tap(345, 90);
		assertSame(ScenesManager.helpScene, game.getChildScene());
		back();

		// mute on the overlay
		back();
		play(600);
		tap(470, 90);
		assertFalse(GameState.isSoundEnabled);
		assertFalse(AssetsManager.gameMusic.isPlaying());
		back();
		assertFalse(AssetsManager.gameMusic.isPlaying());
		back();
		play(600);
		tap(470, 90);
		assertTrue(GameState.isSoundEnabled);
		back();
		assertTrue(AssetsManager.gameMusic.isPlaying());

		// the app going to the background mid-run comes back paused under the overlay
		controller.pause().resume();
		frames(2);
		assertPaused(game);

		// quit ends the run and shows the menu
		play(600);
		tap(595, 90);
		assertEquals(GAME_STATE.GAME_OVER, game.getState());
		assertSame(ScenesManager.mainMenuScene, activity.getCurrentScene());
		assertTrue(AssetsManager.menuMusic.isPlaying());
	}

	private void assertPaused(Game game) {
		assertEquals(GAME_STATE.PAUSE, game.getState());
		assertSame(ScenesManager.pauseMenuScene, game.getChildScene());
		assertFalse(AssetsManager.gameMusic.isPlaying());
	}
}
