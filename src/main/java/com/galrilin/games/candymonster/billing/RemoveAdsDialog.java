/*
 * Shows the remove-ads offer as a dialog over the game activity. Each button closes it, and only
 * the buy button then starts the purchase flow through the shared billing manager.
 */
package com.galrilin.games.candymonster.billing;

import android.app.Dialog;
import android.view.View;

import com.galrilin.games.candymonster.GameActivity;
import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.others.GameState;

/**
 * Offers to remove the ads: buy starts the purchase flow, cancel closes the offer.
 */
public class RemoveAdsDialog extends Dialog {

	public RemoveAdsDialog(GameActivity activity, boolean isCalledFromButton) {
		super(activity);
		setTitle("Remove Ads");
		setContentView(R.layout.remove_ads_dialog_layout);
		findViewById(R.id.buy_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// GameState.billingManager must already be set when buy is tapped, since the
				// dialog keeps no billing reference of its own.
				GameState.billingManager.onBuyRewardButtonClicked();
			}
		});
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
