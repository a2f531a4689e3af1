/*
 * Ends game runs through the hero's own death path and checks the game-over overlay: the texts it
 * shows, what it saves to shared preferences, and its restart, share, quit and Back controls,
 * reached by screen taps at fixed coordinates. endRun is the shared step: it zeroes the lives,
 * kills the hero and steps frames until the overlay is the game scene's child scene. The share
 * test taps once with no send targets, then registers six and expects only the four KEPT names in
 * the chooser.
 */
package com.galrilin.games.candymonster.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: a run ends in the game-over overlay; restart, share, quit, Back. */
@RunWith(RobolectricTestRunner.class)
public class GameOverSceneTest extends GameRunner {

	/**
	 * Activity class names the share chooser must keep; the share test mixes in two other names
	 * and expects exactly these four back, in any order.
	 */
	private static final String[] KEPT = { "com.google.android.gm.ComposeActivityGmail",
			"com.android.mms.ui.ComposeMessageActivity", "com.facebook.katana.ShareLinkActivity",
			"com.twitter.android.PostActivity" };

	/** Spends the last life the game's own way and waits for the overlay. */
	private void endRun() throws InterruptedException {
		// With no lives left, die ends the run instead of spending a life, so the overlay follows.
		GameState.livesLeft = 0;
		GameState.hero.die();
		// Steps at most 300 frames and stops once the overlay is attached; the asserts below fail
		// if it never comes.
		for (int i = 0; i < 300 && !(ScenesManager.gameScene.getChildScene() instanceof GameOverScene); i++)
			frames(1);
		assertSame(ScenesManager.gameOverScene, ScenesManager.gameScene.getChildScene());
		assertTrue(ScenesManager.gameOverScene != null);
	}

	/** The life bar is the game scene's one rectangle. */
	private int lifeBars() {
		// Counts Rectangle children of the game scene; after a restart a count of 1 shows the
		// previous run's bar was not left behind.
		int bars = 0;
		for (int i = 0; i < ScenesManager.gameScene.getChildCount(); i++)
			if (ScenesManager.gameScene.getChild(i) instanceof Rectangle)
				bars++;
		return bars;
	}

	private void startFirstRun() throws InterruptedException {
		play(500);
		// The first game opens the help overlay, and Back closes it so engine frames move the run.
		tap(400, 375); // Play, with the help overlay on the first game
		back(); // closes help
	}

	@Test
	public void gameOverShowsAndSavesTheRunKeepsTheBestAndRestartsQuitsOrGoesBack() throws Exception {
		SharedPreferences prefs = GameState.getSharedPreferences();
		// A best of 1 and 600 saved candies mean this run must beat the best, and its candies must
		// add onto 600.
		prefs.edit().putInt("score", 1).putInt("candyCount", 600).commit();
		startFirstRun();
		play(3000);
		endRun();
		GameOverScene over = ScenesManager.gameOverScene;
		int score = GameState.score;
		// The overlay's candy text is the sum of these three counters, while the saved candyCount
		// is the running total.
		int candies = GameState.swirlyCount + GameState.toffeeCount + GameState.starCount;
		assertTrue(score > 1);
		assertEquals("" + score, over.scoreTxt.getText());
		assertEquals("" + candies, over.candyCountTxt.getText());
		assertEquals("higher score is the best", "" + score, over.bestTxt.getText());
		assertEquals(score, prefs.getInt("score", -1));
		assertEquals(GameState.totalCandyCount, prefs.getInt("candyCount", -1));
		// For example, a run with 40 such candies must leave at least 640 saved.
		assertTrue(prefs.getInt("candyCount", -1) >= 600 + candies);
		assertEquals("" + GameState.totalCandyCount, over.bestCandiesTxt.getText());
		for (Entity shown : new Entity[] { over.scoreLbl, over.bestLbl, over.candyCountLbl,
				over.scoreBackBox, over.candyCountBackBox })
			assertSame(over, shown.getParent());

		// restart: a new run from level 1 with the power-ups the store holds now
		prefs.edit().putInt("powerups_1", 2).commit();
		// Restart tap; the power-up level 2 written just before shows up as POWERUPS_VALUES[0] and
		// as 2 lives, so the restart rereads the store.
		tap(710, 415);
		assertSame(ScenesManager.gameScene, activity.getCurrentScene());
		assertNull(ScenesManager.gameScene.getChildScene());
		assertEquals(Enums.GAME_STATE.PLAY, ScenesManager.gameScene.getState());
		assertEquals(0, GameState.currentLevel);
		assertEquals(2, GameState.livesLeft);
		assertEquals(2, (int) Constants.POWERUPS_VALUES[0]);
		assertEquals("the old life bar is gone", 1, lifeBars());

		// a lower score keeps the best; Back returns to the menu
		endRun();
		// This run ends right after the restart, so its score is lower and the best text and saved
		// score keep the first run's value.
		assertTrue(GameState.score < score);
		assertEquals("" + GameState.score, over.scoreTxt.getText());
		assertEquals("" + score, over.bestTxt.getText());
		assertEquals(score, prefs.getInt("score", -1));
		back();
		assertSame(ScenesManager.mainMenuScene, activity.getCurrentScene());
		assertFalse(ScenesManager.gameScene.hasChildScene());

		// quit returns to the menu
		tap(400, 375);
		endRun();
		// Quit tap; like Back, it returns to the menu with no child scene left on the game scene.
		tap(400, 435);
		assertSame(ScenesManager.mainMenuScene, activity.getCurrentScene());
		assertFalse(ScenesManager.gameScene.hasChildScene());
	}

	@Test
	public void shareOffersOnlyTheFourTargetsOrToastsWhenNone() throws Exception {
		startFirstRun();
		endRun();
		// With no send target registered, share only shows a toast and opens no dialog.
		tap(490, 435);
		assertEquals("No application available for sharing", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		String[] names = { KEPT[0], "com.example.mail.Compose", KEPT[1], KEPT[2], "org.chat.Share", KEPT[3] };
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		for (String name : names) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.name = name;
			// The package name is the class name up to its last dot, and the application info
			// carries the same package.
			info.activityInfo.packageName = name.substring(0, name.lastIndexOf('.'));
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
		}
		tap(490, 435);
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter list = chooser.getListView().getAdapter();
		Set<String> offered = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++)
			offered.add(((ResolveInfo) list.getItem(i)).activityInfo.name);
		// Set equality ignores order, and the count check that follows rules out duplicates.
		assertEquals(new HashSet<String>(Arrays.asList(KEPT)), offered);
		assertEquals(4, list.getCount());

		shadowOf(chooser).clickOnItem(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(((ResolveInfo) list.getItem(0)).activityInfo.name, sent.getComponent().getClassName());
		// Picking the first entry starts that entry's class, with a text that begins with the
		// current score.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just scored " + GameState.score + " points"));
	}
}
