/*
 * Checks the test-ads screen against RewardServer in two states. With the server running, login
 * and get-ads must fill the ad list with one four-view row and show no dialog. With the server
 * stopped, login must raise an error popup with text in it, which its button closes. idle() pumps
 * the main looper, and the finally block starts the server again even if the wait throws.
 */
package com.jalsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaren.rewardapi.RewardServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J11: the test-ads screen connects, lists ads, and shows an error popup with the server away. */
@RunWith(RobolectricTestRunner.class)
public class TestAdsActivityTest {

	@Test
	public void connectsListsAdsAndReportsServerAway() throws Exception {
		RewardServer.start();
		TestAdsActivity ads = Robolectric.buildActivity(TestAdsActivity.class).setup().get();
		LinearLayout list = (LinearLayout) ads.findViewById(R.id.advertisements);

		ads.findViewById(R.id.rworldLogin).performClick();
		ads.findViewById(R.id.getAds).performClick();
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++)
			idle();
		// One more pass after the list fills lets any remaining posted work run, so a late error
		// dialog would still be caught.
		idle();
		assertNull("connected without error", ShadowDialog.getLatestDialog());
		assertEquals(1, list.getChildCount());
		assertEquals(4, ((LinearLayout) list.getChildAt(0)).getChildCount());

		RewardServer.stop();
		try {
			ads.findViewById(R.id.rworldLogin).performClick();
			for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++)
				idle();
		} finally {
			RewardServer.start();
		}
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertFalse(((TextView) popup.findViewById(R.id.accountInfoAndLink)).getText().toString().isEmpty());
		popup.findViewById(R.id.button3).performClick();
		assertFalse(popup.isShowing());
	}

	/**
	 * Sleeping gives background threads time to post their results, and idleFor then advances the
	 * paused main looper 10 ms so those posts run.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
