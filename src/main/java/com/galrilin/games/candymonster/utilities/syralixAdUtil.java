/*
 * Fetches a layout of ad views from the Advertisements library on a background task, then shows
 * its children one at a time. setupAds starts the task, which sets the banner size from the screen
 * and stores the returned layout. Once that layout exists, showAds shows the first child, hands
 * the layout to the activity, and registers a repeating timer on the game-over scene that moves to
 * the next child every 5 seconds. The timer is created once per instance and reused by later
 * showAds calls.
 */
package com.galrilin.games.candymonster.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.GameState;
import com.jalsaren.android.Advertisements;
import com.jalsaren.android.syralixDisplayAdNotifier;

import java.util.List;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class syralixAdUtil {

	private static String TAG = "syralixAdUtil";

	private Context context;
	/**
	 * Replaced on each task run; the task passes itself in as the notifier.
	 */
	Advertisements adsRemote;
	public volatile LinearLayout layout;

	public syralixAdUtil(Context mContext) {
		this.context = mContext;
	}

	/**
	 * layout is assigned in the background task, so showAds does nothing until that task has
	 * finished. It is volatile, so other threads see it, and the views built before it, once set.
	 */
	public void setupAds() {
		new ConnectAndGetAdsRequestTask().execute("getAds");
	}

	public void showAds() {
		
		if (layout != null) {
			Log.d(TAG, "Layout is not NULL: " + layout.getChildCount());

			for (int count = 0; count < layout.getChildCount(); count++) {
				layout.getChildAt(count).setVisibility(View.GONE);
				Log.d(TAG, "Child count " + count + " Visibility Gone");
			}
			View view = layout.getChildAt(0);
			// Child 0 is shown first, which is why the timer's counter starts at 1.
			view.setVisibility(View.VISIBLE);

			GameState.gameActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameState.gameActivity.setupLayoutdigitalmd(layout);
				}
			});
			// Stops a second timer from being registered when showAds is called again.
			if (tHandler == null) {
				Log.d(TAG, "Timer Handler is null...");
				// rotate through the ad views every 5 seconds
				tHandler = new TimerHandler(5, true, new ITimerCallback() {
					int counter = 1;
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {

						GameState.gameActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Log.d(TAG, "Layout Child Count: " + layout.getChildCount());

								// With 3 children, the ticks show child 1, then child 2, then
								// counter 3 resets to 0 with no change on screen, and the next
								// ticks show child 0 and child 1 again.
								if (counter < layout.getChildCount()) {
									for (int i = 0; i < layout.getChildCount(); ++i) {
										layout.getChildAt(i).setVisibility(View.GONE);
										Log.d(TAG, "Child count " + i + " " + "Visibility Gone");
									}

									layout.getChildAt(counter).setVisibility(
											View.VISIBLE);
									Log.d(TAG, "Layout count " + counter + " Visible now...");
									counter++;

								} else {
									counter = 0;
								}
							}
						});
					}
				});
				ScenesManager.gameOverScene.registerUpdateHandler(tHandler);
			}
		}
	}

	private TimerHandler tHandler;

	private class ConnectAndGetAdsRequestTask extends AsyncTask<String, String, LinearLayout> implements syralixDisplayAdNotifier {

		@Override
		protected LinearLayout doInBackground(String... params) {

			syralixAdUtil.this.adsRemote = new Advertisements(this);

			// setupAds passes "getAds". The "connect" branch leaves layout as it was, and
			// onPostExecute ignores the returned value.
			if (params[0].equals("connect")) {
				syralixAdUtil.this.adsRemote.rworldConnect();
			} else
				if (params[0].equals("getAds")) {
					setAdSize();
					layout = syralixAdUtil.this.adsRemote.getAds(4, context, true);
				}

			return layout;
		}

		@Override
		protected void onPostExecute(LinearLayout requestURLResult) {
		}

		@Override
		public void getDisplayAdResponse(View view, List<Advertisements.AdInfo> adsInfos) {
		}

		@Override
		public void errorCallback(int errorCode, String message) {
		}

		@Override
		public Context getApplicationContext() {
			// Gives the library the context passed to the constructor.
			return syralixAdUtil.this.context;
		}
		
		@Override
		public void startActivity(Intent intent) {}
		
		// picks the banner size from the longer side of the screen
		private void setAdSize() {
			
			DisplayMetrics metrics = new DisplayMetrics();
			GameState.gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = 0;
			Log.d(TAG, "Metric Width Pixels: " + metrics.widthPixels);
			if (metrics.widthPixels > metrics.heightPixels) {
				width = metrics.widthPixels;
			} else {
				width = metrics.heightPixels;
			}
			
			// A 1280x720 screen uses 1280 and gets 768x90, a 1024x600 screen gets 640x100, and a
			// width of exactly 800 falls in the middle band.
			if (width < 800) {
				adsRemote.setBannerSize(Advertisements.BANNER_SIZE_320x50);
			} else if (width >= 800 && width < 1100) {
				adsRemote.setBannerSize(Advertisements.BANNER_SIZE_640x100);
			} else if (width >= 1100) {
				adsRemote.setBannerSize(Advertisements.BANNER_SIZE_768x90);
			}
		}
	}
}
