/*
 * Shows an end-of-round overlay with the round's score, a candy count, the best score and a stored
 * candy total, plus restart, share, quit and store buttons. The constructor builds and lays out
 * every sprite once, with all texts reading "0". place() is what shows it: when the current scene
 * is the game scene, it closes any open child, calls init with GameState.score and attaches itself
 * as the child scene. It then logs the level and may schedule a rating prompt. init saves the
 * score, and uploads it when online, before it fills in and re-centres the texts. back() detaches
 * the overlay and hides the ads.
 */
package com.galrilin.games.candymonster.scenes;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.interfaces.IGameScene;
import com.galrilin.games.candymonster.managers.GreeManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.utilities.DebugUtil;
import com.galrilin.games.candymonster.utilities.FlurryUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameOverScene extends Scene implements IGameScene {
	private static final String TAG = "GameOverScene";
	/**
	 * Static, so all instances share it; each constructor call replaces it with a new empty View
	 * on the game activity.
	 */
	public static View adsViewLayout;
	Sprite backdrop, candyCountLbl, candyCountBackBox;
	ChangeableText scoreTxt, candyCountTxt;
	Sprite scoreBackBox;
	Sprite scoreLbl, bestLbl;
	ChangeableText bestTxt, bestCandiesTxt;
	int curScore = 0;
	/**
	 * Shifts the best-score text and label 20 px left of their base centres of 695 and 600.
	 */
	int distOffset = 20;

	/**
	 * Reused on every log call; logLevelToFlurry overwrites its single key each time.
	 */
	private Map<String, String> levelCompletedMap;

	public GameOverScene() {
		Log.d(TAG, "Swirly Candies: " + GameState.swirlyCount
				+ ", Tofee Count: " + GameState.toffeeCount + ", Star Count: "
				+ GreeManager.loadLocalScore());

		adsViewLayout = new View(GameState.gameActivity);

		levelCompletedMap = new HashMap<String, String>();

		Sprite bg = new Sprite(0, 0, AssetsManager
				.getTexture(AssetConstants.BKG_TRANSLUCENT));
		attachChild(bg);

		backdrop = new Sprite(0, 0, AssetsManager
				.getTexture(AssetConstants.BKG_GAMEOVER));
		// Forced to 800x480, the screen size that all the layout numbers in this class assume.
		backdrop.setHeight(480);
		backdrop.setWidth(800);

		Sprite btnRestart = new Sprite(640, 370,
				AssetsManager.getTexture(AssetConstants.BTN_RESTART)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Each button follows the same pattern: a down grows it to 1.1x, a move outside
				// its bounds shrinks it back, and an up restores the scale and runs the action;
				// returning true consumes the event.
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove()
						&& !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					FlurryUtil.logCountReplayButton();
					ScenesManager.placeGameScene();
				}
				return true;
			}
		};

		Sprite btnShare = new Sprite(450, 400,
				AssetsManager.getTexture(AssetConstants.BTN_SHARE)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove()
						&& !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					FlurryUtil.logCountShareButton();

					GameState.gameActivity.wallPost();

				}
				return true;
			}
		};

		Sprite btnQuit = new Sprite(360, 400,
				AssetsManager.getTexture(AssetConstants.BTN_QUIT_GAMEOVER)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove()
						&& !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					FlurryUtil.logCountQuitButton();
					// Detaches this overlay from the game scene, which also hides the ads, before
					// switching to the main menu.
					GameOverScene.this.back();
					ScenesManager.placeMainMenuScene();
				}
				return true;
			}
		};

		Sprite btnMarket = new Sprite(545, 400,
				AssetsManager.getTexture(AssetConstants.BTN_STORE)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					Log.d("Main Menu Scene", "BTN CART X:720, Y: 10");
					setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove()
						&& !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					// Placing the store scene is posted to the activity's UI thread instead of
					// running on the thread that delivered the touch.
					GameState.gameActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ScenesManager.placeStoreScene();

						}
					});

				}
				return true;
			}
		};

		scoreLbl = new Sprite(350, 120,
				AssetsManager.getTexture(AssetConstants.TXT_SCORE));
		TextureRegion bgScoreTR = AssetsManager
				.getTexture(AssetConstants.BKG_SCORE_GAMEOVER);
		scoreTxt = new ChangeableText(350, 170, AssetsManager.font5, "0", 10);
		// Centres the box under the initial "0" text: text centre x minus half the box width. init
		// recomputes it once the real score is known.
		scoreBackBox = new Sprite(scoreTxt.getX() + scoreTxt.getWidth() / 2
				- bgScoreTR.getWidth() / 2, 160, bgScoreTR);

		candyCountLbl = new Sprite(230, 240,
				AssetsManager.getTexture(AssetConstants.TXT_CANDY_COUNT));
		candyCountLbl.setScale(1.5f);
		candyCountTxt = new ChangeableText(350, 242, AssetsManager.font5, "0",
				10);
		// Uses the score text's centre as well, so both boxes start in the same column.
		candyCountBackBox = new Sprite(scoreTxt.getX() + scoreTxt.getWidth() / 2
				- bgScoreTR.getWidth() / 2, 230, bgScoreTR);

		bestLbl = new Sprite(550, 120,
				AssetsManager.getTexture(AssetConstants.TXT_BEST_SCORE));
		bestTxt = new ChangeableText(550, 170, AssetsManager.font4, "0", 10);
		bestCandiesTxt = new ChangeableText(150, 50, AssetsManager.font4, "0",
				10);

		// Centres each label on a fixed x. For example, a 100-px label gives 400 - 50 = 350 for
		// the score, and 600 - 50 - 20 = 530 for the best score.
		float scoreLbl_x = 400 - scoreLbl.getWidth() / 2;
		float bestLbl_x = 600 - bestLbl.getWidth() / 2 - distOffset;

		btnMarket.setSize(78, 79);
		scoreLbl.setPosition(scoreLbl_x, scoreLbl.getY());
		bestLbl.setPosition(bestLbl_x, bestLbl.getY());

		// Attach order is draw order, so the backdrop must come first to sit under the buttons and
		// texts, and the back boxes before the texts they sit under.
		attachChild(backdrop);
		attachChild(scoreBackBox);
		attachChild(candyCountBackBox);
		attachChild(scoreLbl);
		attachChild(bestLbl);
		attachChild(candyCountLbl);
		attachChild(btnShare);
		attachChild(btnRestart);
		attachChild(btnQuit);
		attachChild(btnMarket);
		attachChild(scoreTxt);
		attachChild(candyCountTxt);
		attachChild(bestTxt);
		attachChild(bestCandiesTxt);

		// Only the four buttons get touch areas; the labels and texts ignore touches.
		registerTouchArea(btnMarket);
		registerTouchArea(btnShare);
		registerTouchArea(btnRestart);
		registerTouchArea(btnQuit);

		// With no background of its own, the game scene it overlays stays visible behind the
		// translucent sprite.
		setBackgroundEnabled(false);

	}

	/**
	 * Saves and uploads the score, saves the candy total, then sets each text and centres it on
	 * its column; nothing resets the scales, so a box stretched in one round stays stretched.
	 */
	public void init(int score) {
		curScore = score;
		GreeManager.saveLocalScore(score);
		if (GameState.isOnline()) {
			GreeManager.uploadscore(score);
		}
		GreeManager.saveCandyCount(GameState.totalCandyCount);

		scoreTxt.setText("" + score);
		// Centred on x 490: a 60-px-wide score text lands at 460.
		scoreTxt.setPosition(490 - scoreTxt.getWidth() / 2,
				180);

		// When the digits are at least as wide as the box, the box is stretched to 1.5x
		// horizontally so the text still fits inside it.
		if (scoreBackBox.getWidth() <= scoreTxt.getWidth()) {
			scoreBackBox.setScaleX(1.5f);
		}
		scoreBackBox.setPosition(scoreTxt.getX() + scoreTxt.getWidth() / 2
				- scoreBackBox.getWidth() / 2, scoreBackBox.getY());

		// The shown count is the sum of the swirly, toffee and star counters held in GameState.
		candyCountTxt.setText(""
				+ (GameState.swirlyCount + GameState.toffeeCount + GameState.starCount));
		candyCountTxt.setPosition(490 - candyCountTxt.getWidth() / 2,
				290);

		if (candyCountBackBox.getWidth() <= candyCountTxt.getWidth()) {
			candyCountBackBox.setScaleX(1.5f);
		}
		// Re-centres the candy box on the score text's centre, which is also 490.
		candyCountBackBox.setPosition(scoreTxt.getX() + scoreTxt.getWidth() / 2
				- scoreBackBox.getWidth() / 2, candyCountBackBox.getY());

		// Read after saveLocalScore above, so the best score reflects this round's save.
		bestTxt.setText("" + GreeManager.loadLocalScore());
		// Called before GameState.totalCandyCount is read for the total text below.
		GreeManager.loadCandyCount();
		bestCandiesTxt.setText("" + GameState.totalCandyCount);
		float bestTxt_x = 695 - bestTxt.getWidth() / 2 - distOffset;
		
		bestTxt.setPosition(bestTxt_x, 50);
		bestCandiesTxt.setPosition(150 - bestCandiesTxt.getWidth() / 2, 50);
		// Puts the label's centre over the best text's centre. Example: bestTxt_x 655 and width 40
		// give a centre of 675; a 100-px label then goes to 625.
		float bestLbl_x = bestTxt_x + bestTxt.getWidth() / 2
				- bestLbl.getWidth() / 2;
		bestLbl.setPosition(bestLbl_x, bestLbl.getY());
	}

	@Override
	public void place() {
		try {
			Scene curScene = GameState.gameActivity.getCurrentScene();
			if (curScene != null) {
				if (curScene == ScenesManager.gameScene) {
					if (curScene.hasChildScene()) {
						// A scene holds one child, so any open overlay such as a pause menu is
						// closed first.
						curScene.getChildScene().back();
					}
					init(GameState.score);
					// The game scene is still drawn underneath, but its updates and touches are
					// blocked while the overlay is up.
					curScene.setChildScene(this, false, true, true);
					if (Constants.ADS_ENABLED && GameState.sbUtil != null) GameState.sbUtil.showAds();
				}

			}

			logLevelToFlurry();
			Log.d(TAG, "AirPush API Started...!");
			if (Constants.RATING_ENABLED) {
				final Timer timer = new Timer();
				// Conditions are re-checked when the timer fires 5 s later, because the player may
				// have left the overlay or the app by then. It fires once, then its thread ends.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						timer.cancel();
						if (GameState.isAppInForeground
								&& GameState.gameActivity != null
								&& GameState.gameActivity.getCurrentScene()
										.getChildScene() == GameOverScene.this) {
							GameState.gameActivity.showRateTheAppPopup();
						}
					}
				}, 5000);

			}

		} catch (Exception e) {
			// Any exception in place is logged and swallowed, leaving whatever scene was showing.
			Log.d(TAG, "Exception caught");
			e.printStackTrace();
		}
	}

	private void logLevelToFlurry() {
		// Log to Flurry Levels Completed for every level
		levelCompletedMap.put("Level Completed",
				String.valueOf(GameState.currentLevel + 1));
		FlurryUtil.logLevel(levelCompletedMap);
	}

	@Override
	public void onAttached() {
		DebugUtil.i(TAG, "onAttached", "called");
		super.onAttached();
	}

	@Override
	public void onDetached() {
		DebugUtil.i(TAG, "onDetached", "called");
		super.onDetached();
	}

	@Override
	public void back() {
		// Detaches from the parent scene first, then hides the ads that place may have shown.
		super.back();
		GameState.gameActivity.hideSBAds();
	}

	/**
	 * Runs GreeManager.unlockAchievements off the UI thread, then shows a toast on the UI thread
	 * when it finishes.
	 */
	class UploadAchievementsAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			GreeManager.unlockAchievements();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(GameState.gameActivity,
					"Updating Achievements status on GREE...",
					Toast.LENGTH_LONG).show();
			super.onPostExecute(result);
		}
	}
}
