// Stand-in for the in-app billing helper (store billing service). Setup succeeds, the inventory
// holds no purchase, every purchase flow answers unpaid, consumeAsync consumes what it is given.
// Listeners are answered at once, on the calling thread.
package com.galrilin.games.candymonster.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IabHelper {
	static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String publicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		Log.d(TAG, "Billing setup (stand-in): success");
		listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Log.d(TAG, "Inventory query (stand-in): no purchases");
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Log.d(TAG, "Purchase flow for " + sku + " (stand-in): unpaid");
		listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid (billing stand-in)"), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of " + purchase.getSku()));
	}
}
