package com.galrilin.games.candymonster.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.GameState;
import com.jalsaren.android.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the main menu's buttons, touched where they are drawn. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuSceneTest extends GameRunner {

	@Test
	public void menuButtonsDoTheirJobs() throws Exception {
		GameState.isSoundEnabled = true;
		play(300);
		MainMenuScene menu = ScenesManager.mainMenuScene;
		assertSame(menu, activity.getCurrentScene());
		assertTrue(AssetsManager.menuMusic.isPlaying());

		// mute (top right) stops the music and shows the muted tile; again brings both back
		tap(758, 42);
		assertFalse(AssetsManager.menuMusic.isPlaying());
		assertEquals(1, menu.btnMute.getCurrentTileIndex());
		tap(758, 42);
		assertTrue(AssetsManager.menuMusic.isPlaying());
		assertEquals(0, menu.btnMute.getCurrentTileIndex());

		// Facebook and Twitter (top left) open their configured pages
		tap(40, 40);
		assertView(activity.getString(R.string.follow_url_facebook));
		tap(110, 40);
		assertView(activity.getString(R.string.follow_url_twitter));

		// gold coin: the reward screen when online, a toast when not
		tap(200, 375);
		Intent reward = shadowOf(activity).getNextStartedActivity();
		assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(200, 375);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("Can't connect to internet...", ShadowToast.getTextOfLatestToast());

		// cart opens the store
		tap(600, 375);
		assertSame(ScenesManager.storeScene, activity.getCurrentScene());

		// the store's back button returns; Play starts a run under the help overlay
		tap(100, 50);
		assertSame(menu, activity.getCurrentScene());
		tap(400, 375);
		assertSame(ScenesManager.gameScene, activity.getCurrentScene());
		assertSame(ScenesManager.helpScene, ScenesManager.gameScene.getChildScene());
		assertFalse(AssetsManager.menuMusic.isPlaying());
	}

	private void assertView(String url) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
