/*
 * Runs in-app billing for a single remove-ads product through IabHelper. The constructor starts
 * setup, and a successful setup queries the inventory; if the product is already owned, the
 * activity's onInAppPurchase is called. A button click first reads a flag from the activity's
 * private preferences and launches the purchase flow only when that flag is false. A successful
 * purchase is consumed, and a successful consumption notifies the activity, sets the flag in
 * memory and in preferences, and shows a confirmation dialog. Every failure is logged and shown in
 * an error dialog.
 */
package com.galrilin.games.candymonster.managers;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.galrilin.games.candymonster.billing.IabHelper;
import com.galrilin.games.candymonster.billing.IabResult;
import com.galrilin.games.candymonster.billing.Inventory;
import com.galrilin.games.candymonster.billing.Purchase;
import com.galrilin.games.candymonster.others.GameState;

public class BillingManager {
	static final int RC_REQUEST = 10001; // some arbitrary number used to identify our purchase request.
	static final String TAG = "BillingManager";
	/**
	 * Product id used both for the purchase flow and as the SharedPreferences key of the purchased
	 * flag.
	 */
	static final String SKU_REMOVE_ADS = "android.test.purchased";
	
	/**
	 * Set only by the inventory query; true when the account already owns the product.
	 */
	boolean mIsRemoveAds = false;
	/**
	 * Holds the last loadData result, and is set true after a successful consumption.
	 */
	boolean isInAppPurchased = false;
	
	IabHelper mHelper;
	
	public BillingManager(){
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(GameState.gameActivity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
	
	/**
	 * Called only after setup succeeds; if the query fails, mIsRemoveAds stays false and an error
	 * dialog is shown.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			mIsRemoveAds = inventory.hasPurchase(SKU_REMOVE_ADS);
			Log.d(TAG, "User has " + (mIsRemoveAds ? "Removed" : "NOT Removed"));

			// update UI accordingly
			if(mIsRemoveAds){
				GameState.gameActivity.onInAppPurchase(SKU_REMOVE_ADS);
			}else{
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
			}
		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Only the remove-ads SKU is consumed; any other SKU is logged as a success and then
			// goes no further.
			if (purchase.getSku().equals(SKU_REMOVE_ADS)) {
				Log.d(TAG, "Purchase is ad-free-version. Starting item consumption.");
				// Provisioning waits for the consume callback, so a purchase whose consumption
				// fails is not recorded as bought.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				// The activity is notified before the flag is persisted, and the dialog is shown
				// last.
				GameState.gameActivity.onInAppPurchase(SKU_REMOVE_ADS);
				isInAppPurchased = true;
				saveData();
				alert("You have purchased in-app purchase (Remove Ads)");
			} else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	void saveData() {
		SharedPreferences.Editor spe = GameState.gameActivity.getPreferences(GameState.gameActivity.MODE_PRIVATE).edit();
		spe.putBoolean(SKU_REMOVE_ADS, true);
		// commit writes synchronously, so a later loadData on the same preferences sees true.
		spe.commit();
		Log.d(TAG, "Saved data to true:  " + String.valueOf(SKU_REMOVE_ADS));
	}

	boolean loadData() {
		SharedPreferences sp = GameState.gameActivity.getPreferences(GameState.gameActivity.MODE_PRIVATE);
		// The logged value is the in-memory flag from before this read, not the stored value.
		Log.d(TAG, "loaded data to " + isInAppPurchased + ":" + String.valueOf(SKU_REMOVE_ADS));
		return sp.getBoolean(SKU_REMOVE_ADS, false);
	}

	// User clicked the "Remove Ads" button
	public void onBuyRewardButtonClicked() {
		Log.d(TAG, "Buy reward button clicked.");
	
		// launch the purchase UI flow.
		Log.d(TAG, "Launching purchase flow for ad-free-version.");
		// Only the stored preference gates the purchase; mIsRemoveAds from the inventory query is
		// not consulted here.
		isInAppPurchased = loadData();
		if(!isInAppPurchased){
			mHelper.launchPurchaseFlow(GameState.gameActivity, SKU_REMOVE_ADS, RC_REQUEST, mPurchaseFinishedListener);
		}
	}

	void complain(String message) {
		Log.e(TAG, "**** Candy Monster - In App Purchase Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		// The dialog is built on the game activity, so it needs GameState.gameActivity to be set
		// before any callback fires.
		AlertDialog.Builder bld = new AlertDialog.Builder(GameState.gameActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.show();
	}
}
