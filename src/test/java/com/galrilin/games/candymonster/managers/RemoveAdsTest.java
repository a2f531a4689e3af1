package com.galrilin.games.candymonster.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.billing.IabResult;
import com.galrilin.games.candymonster.billing.Purchase;
import com.galrilin.games.candymonster.billing.RemoveAdsDialog;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.scenes.GameOverScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J9: the remove-ads offer every 10 runs, the unpaid purchase, and a paid one removing the ads. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest extends GameRunner {

	@Override
	@Before
	public void launch() throws Exception {
		Constants.ADS_ENABLED = true;
		// nine earlier runs: this launch is the 10th
		GameState.getSharedPreferences().edit().putLong("app run count", 9).commit();
		super.launch();
	}

	@After
	public void restoreAds() {
		Constants.ADS_ENABLED = true;
	}

	@Test
	public void offerOnTenthRunBuysUnpaidAndPaidPurchaseRemovesAds() throws Exception {
		play(6500);
		Dialog offer = offers(1);
		assertEquals(10, GameState.getSharedPreferences().getLong("in app purchase last count", 0));

		offer.findViewById(R.id.buy_button).performClick();
		frames(2);
		assertFalse(offer.isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing"));

		// the 10-run gap counts from the last offer
		setRunCount(19);
		activity.showInAppPurchaseFrequencyPopup();
		play(1500);
		offers(1);
		setRunCount(20);
		activity.showInAppPurchaseFrequencyPopup();
		play(1500);
		offers(2).findViewById(R.id.cancel_button).performClick();

		// game over shows the SB ads over the game
		tap(400, 375);
		ScenesManager.placeGameOverScene();
		frames(3);
		assertTrue(activity.getCurrentScene().getChildScene() instanceof GameOverScene);
		LinearLayout sbAds = GameState.sbUtil.layout;
		assertSame(renderView().getParent(), sbAds.getParent());
		assertEquals(View.VISIBLE, sbAds.getChildAt(0).getVisibility());
		assertFalse(activity.isAdVisibleOnLayout());

		// paid (the banner up as on the menu): the store's answer through BillingManager's listener
		activity.showAd(Enums.AD_POSITION.TOP);
		frames(1);
		assertTrue(activity.isAdVisibleOnLayout());
		GameState.billingManager.mPurchaseFinishedListener.onIabPurchaseFinished(
				new IabResult(0, "paid"), new Purchase(BillingManager.SKU_REMOVE_ADS));
		frames(2);
		assertFalse(Constants.ADS_ENABLED);
		assertFalse(activity.isAdVisibleOnLayout());
		assertNull(sbAds.getParent());
		assertEquals("You have purchased in-app purchase (Remove Ads)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// no more ads on the next game over, no second purchase flow
		back();
		tap(400, 375);
		ScenesManager.placeGameOverScene();
		frames(3);
		assertNull(sbAds.getParent());
		alert = ShadowAlertDialog.getLatestAlertDialog();
		GameState.billingManager.onBuyRewardButtonClicked();
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
	}

	private void setRunCount(long n) {
		GameState.getSharedPreferences().edit().putLong("app run count", n).commit();
	}

	/** Checks that n remove-ads offers have opened so far and returns the last one. */
	private Dialog offers(int n) {
		Dialog last = null;
		int count = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof RemoveAdsDialog) {
				count++;
				last = d;
			}
		assertEquals(n, count);
		return last;
	}
}
