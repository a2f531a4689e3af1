/*
 * Builds the store screen: a scrollable list of PowerUps items inside a frame, a back button that
 * returns to the main menu, and a candy total redrawn once a second. The constructor registers the
 * scene in ScenesManager.storeScene and attaches its sprites in drawing order. It also routes
 * scene touches through a SurfaceScrollDetector to onScroll, which moves the list within the Y
 * bounds held in Constants. The total comes from Constants.TOTALCANDY, which the constructor and
 * placeScene reload from StatsManager.
 */
package com.galrilin.games.candymonster.store;

import android.util.Log;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.StatsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class StoreScene extends Scene implements Scene.IOnSceneTouchListener,
		ScrollDetector.IScrollDetectorListener {

	/**
	 * Accumulated Y offset of the item list, kept between Constants.mMaxY and Constants.mMinY by
	 * onScroll.
	 */
	private float mCurrentY = 0;

	private ChangeableText totalCandyCountTxt;

	StoreItems storeItems;

	private SurfaceScrollDetector mScrollDetector;

	final Timer timer = new Timer();

	public StoreScene() {

		ScenesManager.storeScene = this;

		DecimalFormat scoreFormater = new DecimalFormat("#,###,###,##0");

		Sprite itemsBackgroundSprite = new Sprite(20, 80,
				AssetsManager.getTexture(AssetConstants.BKG_STORE_FRAME));

		attachChild(itemsBackgroundSprite);

		// Attached after the item frame and before the full-screen frame, so the items draw over
		// the first and under the second.
		storeItems = new PowerUps(this);

		storeItems.createStoreItems();

		attachChild(storeItems);

		Sprite backGroundSprite = new Sprite(0, 0,
				AssetsManager.getTexture(AssetConstants.STORE_FRAME));

		Sprite backBtnSprite = new Sprite(50, 25,
				AssetsManager.getTexture(AssetConstants.BTN_BACK_STORE)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				// The button grows while pressed. A move that leaves it restores the scale, and a
				// release restores it and, if still on the button, opens the main menu.
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);

				} else {
					if (pSceneTouchEvent.isActionMove()) {

						if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {

							setScale(1);

						}
					} else if (pSceneTouchEvent.isActionUp()) {

						setScale(1);

						if (contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
							ScenesManager.placeMainMenuScene();
						}
					}
				}

				return true;
			}
		};

		Sprite candySprite = new Sprite(550, 15,
				AssetsManager.getTexture(AssetConstants.BKG_TOTAL_CANDIES_STORE));
		// Holds at most 10 characters. Totals are shown with commas, so 1234567 shows as 1,234,567
		// and 12,345,678 fills the text exactly.
		totalCandyCountTxt = new ChangeableText(
				400 + candySprite.getWidth() + 15, 35,
				AssetsManager.fontStore1, "0123456789",
				"0123456789".length());
		
		Constants.TOTALCANDY = StatsManager.getCandyCount();

		attachChild(backGroundSprite);
		attachChild(candySprite);
		attachChild(totalCandyCountTxt);

		attachChild(backBtnSprite);

		registerTouchArea(backBtnSprite);

		mScrollDetector = new SurfaceScrollDetector(this);
		this.setOnSceneTouchListener(this);
		
		// Binding keeps a touch that began on the back button routed to it through its moves and
		// release, which is why that handler checks contains() before acting.
		setTouchAreaBindingEnabled(true);
		setOnSceneTouchListenerBindingEnabled(true);

		// Refreshes the candy count every second
		// Runs on a Timer thread, first at once and then every 1000 ms, showing whatever
		// Constants.TOTALCANDY holds at that tick. The text itself is set on the engine's update
		// thread. Once the activity is destroyed and this scene dropped, the timer stops.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A newer StoreScene reassigns ScenesManager.storeScene in its constructor, so an
				// older scene's timer cancels itself on its next tick instead of updating text
				// that is no longer shown.
				if (ScenesManager.storeScene != StoreScene.this) {
					timer.cancel();
					return;
				}
				GameState.gameActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						totalCandyCountTxt.setText(scoreFormater.format(Constants.TOTALCANDY));
					}
				});
			}
		}, 0, 1000); // 1000 = 1 second.

	}

	public void placeScene() {

		Constants.TOTALCANDY = StatsManager.getCandyCount();
		GameState.gameActivity.setCurrentScene(this);

	}

	/**
	 * Calls onDestroy on the activity held by StoreState, so StoreState.storeActivity must still
	 * be set; StoreState.doDestroy clears it.
	 */
	public static void doDestroy() {
		StoreState.storeActivity.onDestroy();
	}

	public void doReset() {
		reset();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		return true;
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector,
			final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		// Example, if mMaxY were -500 and mMinY 0: starting from 0, a drag of -30 gives -30, which
		// stays. A further +50 gives 20, which is above mMinY, so the list snaps back to 0.
		mCurrentY += pDistanceY;
		Log.i("scolling", String.valueOf(pDistanceY));
		Log.i("variable", String.valueOf(mCurrentY));
		Log.i("Constants.mMaxY", String.valueOf(Constants.mMaxY));
		Log.i("Constants.mMaxX", String.valueOf(Constants.mMaxX));

		storeItems.setPosition(storeItems.getX(), mCurrentY);

		if (mCurrentY < Constants.mMaxY) {
			storeItems.setPosition(storeItems.getX(), Constants.mMaxY);
			mCurrentY = Constants.mMaxY;
		} else if (mCurrentY > Constants.mMinY) {
			storeItems.setPosition(storeItems.getX(), Constants.mMinY);
			mCurrentY = Constants.mMinY;

		}

	}

	/**
	 * Shows StatsManager's count without thousands separators; the next timer tick replaces it
	 * with the formatted Constants.TOTALCANDY.
	 */
	public void setTotalCandyCountTxt(ChangeableText totalCandyCountTxt) {
		this.totalCandyCountTxt.setText(""
				+ StatsManager.getCandyCount());
	}

}
