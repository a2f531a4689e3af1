/*
 * Drives the rate prompt through the launched game by seeding the run count in shared preferences
 * before launch, then checking the code and reminder count stored for each answer. The helper
 * prompts rewrites the run count and asks the activity for the popup again. rateDialog returns the
 * first shown dialog that holds the rate button, so every prompt in the test is seen on that one
 * instance, and the test keeps clicking it.
 */
package com.galrilin.games.candymonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.net.Uri;

import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8: the rate prompt after 5 runs and its three answers. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest extends GameRunner {

	/**
	 * The game's own preference store, so the values written here are the ones the prompt logic
	 * reads.
	 */
	private SharedPreferences pref;

	@Override
	@Before
	public void launch() throws Exception {
		// Set before super.launch so the launch-time check sees rating on.
		Constants.RATING_ENABLED = true;
		pref = GameState.getSharedPreferences();
		// four earlier runs: this launch is the 5th
		pref.edit().putLong("app run count", 4).commit();
		super.launch();
	}

	@Test
	public void promptAfterFiveRunsRemindsRatesAndStops() throws Exception {
		play(6500);
		Dialog rate = rateDialog();
		assertTrue(rate.isShowing());

		rate.findViewById(R.id.btnRemindMeLater).performClick();
		assertFalse(rate.isShowing());
		assertEquals(1, pref.getInt("rate app pref", -1));
		// The reminder counts from run 5, so with a 5-run gap run 9 stays quiet and run 10
		// prompts.
		assertEquals(5, pref.getLong("rate app reminder last count", 0));

		// reminded 5 runs later, not before
		assertEquals(false, prompts(9));
		assertEquals(true, prompts(10));

		// rate: nothing resolves the market link, so nothing starts
		rate.findViewById(R.id.btnRate).performClick();
		// No resolver is registered yet, so no activity starts, but the answer is still stored as
		// 3 and keeps the prompt away at run 20.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(3, pref.getInt("rate app pref", -1));
		assertEquals(false, prompts(20));

		// rate again with a market app present: its page opens
		pref.edit().putInt("rate app pref", 1).commit();
		// Writing the code back to 1 by hand brings the prompt back at run 20.
		assertEquals(true, prompts(20));
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.RATE_URL));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "market";
		info.activityInfo.name = "market.Details";
		// Registering a resolver for an intent equal to the market link lets the rate button start
		// it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, info);
		rate.findViewById(R.id.btnRate).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Uri.parse(Constants.RATE_URL), started.getData());

		// don't ask again
		pref.edit().putInt("rate app pref", 0).commit();
		assertEquals(true, prompts(30));
		rate.findViewById(R.id.btnDontAskAgain).performClick();
		assertEquals(2, pref.getInt("rate app pref", -1));
		assertEquals(false, prompts(40));
	}

	/** Sets the run count, asks for the prompt and tells whether it opened. */
	private boolean prompts(long runCount) throws Exception {
		// commit writes synchronously, so showRateTheAppPopup reads this count, and play(700) then
		// gives the dialog time to appear.
		pref.edit().putLong("app run count", runCount).commit();
		activity.showRateTheAppPopup();
		play(700);
		return rateDialog().isShowing();
	}

	private Dialog rateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.btnRate) != null)
				return d;
		return null;
	}
}
