/*
 * Covers the rewards flow against a RewardServer that launch() resets to a 100 gold coin offer
 * before the game starts. The prompt the main activity opens leads to RewardActivity, whose send
 * button opens RewardReceivedActivity for a new name and NoRewardActivity for a repeated one.
 * waitForStart polls frames for the next activity an activity started, and rewardsPrompts counts
 * every dialog titled "Get Rewards" shown so far. The second test serves an item image from a
 * loopback server that holds its answer until the screen is built, which shows the screen is not
 * blocked by the image download.
 */
package com.jalsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.others.GameState;
import com.jalsaren.rewardapi.GetRewardInfoResult;
import com.jalsaren.rewardapi.RewardServer;
import com.sun.net.httpserver.HttpServer;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J10: the rewards prompt, the reward screen and its outcomes. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest extends GameRunner {

	@Override
	@Before
	public void launch() throws Exception {
		// a fresh server offering 100 gold coins, nobody rewarded yet
		RewardServer.stop();
		RewardServer.itemName = "100";
		RewardServer.isGold = true;
		GameState.isRewardAvailable = false;
		// four earlier runs: this launch is the 5th; no rate prompt in the way
		GameState.getSharedPreferences().edit().putLong("app run count", 4).putInt("rate app pref", 2).commit();
		super.launch();
	}

	@Test
	public void promptLeadsToRewardThenNoReward() throws Exception {
		// Six seconds of frames give the prompt time to open by itself after the launch, and
		// exactly one is expected.
		play(6000);
		AlertDialog prompt = rewardsPrompts(1);
		// The prompt records the launch count at which it opened, 5 here, which the later spacing
		// checks depend on.
		assertEquals(5, GameState.getSharedPreferences().getLong("reward_reminder_last_count", 0));
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = waitForStart(activity, 100);
		assertEquals(RewardActivity.class.getName(), next.getComponent().getClassName());

		// Built from the intent the prompt started, so the screen gets the same data it would get
		// from a real start.
		Activity reward = Robolectric.buildActivity(RewardActivity.class, next).setup().get();
		assertTrue(((TextView) reward.findViewById(R.id.bubbleText)).getText().toString().contains("100 Gold Coins"));

		// an empty name sends nothing
		reward.findViewById(R.id.getItemButton).performClick();
		// With the name field empty, nothing is started within half a second.
		assertNull(waitForStart(reward, 500));

		((EditText) reward.findViewById(R.id.userNameTextField)).setText("ann");
		reward.findViewById(R.id.getItemButton).performClick();
		// The 3 s window leaves time for the round trip to the local reward server.
		next = waitForStart(reward, 3000);
		assertEquals(RewardReceivedActivity.class.getName(), next.getComponent().getClassName());
		Activity received = Robolectric.buildActivity(RewardReceivedActivity.class, next).setup().get();
		assertEquals("100 GOLD COINS", ((TextView) received.findViewById(R.id.itemName)).getText().toString());
		assertEquals("ann", ((TextView) received.findViewById(R.id.userid)).getText().toString());
		received.findViewById(R.id.closeButton).performClick();
		assertTrue(received.isFinishing());

		// the same user again: no reward
		reward.findViewById(R.id.getItemButton).performClick();
		next = waitForStart(reward, 3000);
		assertEquals(NoRewardActivity.class.getName(), next.getComponent().getClassName());
		Activity none = Robolectric.buildActivity(NoRewardActivity.class, next).setup().get();
		none.findViewById(R.id.closeButton).performClick();
		assertTrue(none.isFinishing());

		reward.findViewById(R.id.closeButton2).performClick();
		assertTrue(reward.isFinishing());

		// the prompt opens once per offer, and again 5 runs after the last one
		assertFalse(GameState.isRewardAvailable);
		// With no offer available, count 10 (5 after the last prompt at 5) opens nothing; with an
		// offer, count 9 (only 4 after) opens nothing either; count 10 then opens the second
		// prompt.
		GameState.getSharedPreferences().edit().putLong("app run count", 10).commit();
		activity.showRewardsPopup();
		frames(2);
		rewardsPrompts(1);
		GameState.isRewardAvailable = true;
		GameState.getSharedPreferences().edit().putLong("app run count", 9).commit();
		activity.showRewardsPopup();
		frames(2);
		rewardsPrompts(1);
		GameState.getSharedPreferences().edit().putLong("app run count", 10).commit();
		activity.showRewardsPopup();
		frames(2);
		rewardsPrompts(2);
	}

	@Test
	public void anItemRewardShowsItsImageOnceFetchedOffTheMainThread() throws Exception {
		// an image server that answers only once the screen is up (or after 10 s)
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/gold_pot.png"));
		CountDownLatch screenUp = new CountDownLatch(1);
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", ex -> {
			try {
				// If building the screen waited for the image, setup would stall here for 10 s and
				// fail the 5000 ms check below.
				screenUp.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		images.start();
		Map<String, Object> reward = new HashMap<String, Object>();
		reward.put("itemName", "Candy Hat");
		reward.put("itemUrl", "http://127.0.0.1:" + images.getAddress().getPort() + "/hat.png");
		reward.put("isGold", false);
		// The result object is built and then dropped; the item name and image checked below
		// depend only on its construction.
		new GetRewardInfoResult(new JSONRPC2Response(reward, 0));

		long start = System.currentTimeMillis();
		Activity received = Robolectric.buildActivity(RewardReceivedActivity.class).setup().get();
		assertTrue("shown without waiting for the image", System.currentTimeMillis() - start < 5000);
		// Releasing the latch lets the held request answer, so the image can arrive after the
		// screen is up.
		screenUp.countDown();
		ImageView image = (ImageView) received.findViewById(R.id.goldPot);
		Drawable layoutImage = image.getDrawable();
		// Polls for up to 200 frames until the ImageView's drawable is no longer the one from the
		// layout.
		for (int i = 0; i < 200 && image.getDrawable() == layoutImage; i++)
			frames(1);
		images.stop(0);
		assertEquals("Candy Hat", ((TextView) received.findViewById(R.id.itemName)).getText().toString());
		assertNotSame(layoutImage, image.getDrawable());
	}

	/**
	 * Returns null when nothing starts before the deadline; getNextStartedActivity removes the
	 * intent it returns, so each start is seen only once.
	 */
	private Intent waitForStart(Activity from, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		Intent started = null;
		while (started == null && System.currentTimeMillis() < end) {
			frames(1);
			started = shadowOf(from).getNextStartedActivity();
		}
		return started;
	}

	/** Checks that n rewards prompts have opened so far and returns the last one. */
	private AlertDialog rewardsPrompts(int n) {
		AlertDialog last = null;
		int count = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "Get Rewards".equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				count++;
				last = (AlertDialog) d;
			}
		// The count is cumulative since the test began, so a prompt that opens when it should not
		// also fails this check.
		assertEquals(n, count);
		assertNotNull(last);
		return last;
	}
}
