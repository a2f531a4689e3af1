/*
 * Builds the main menu scene: a background, a sunrise that spins on a timer, the logo, and a row
 * of buttons. Every button uses the same touch pattern: it grows to 1.1 on press, goes back to 1.0
 * when the finger moves off it, and acts on release. The actions go through the static
 * ScenesManager and GameState.gameActivity. place() is called each time the menu is shown. It
 * clears any overlay, makes this the current scene, matches the music and the mute icon to
 * GameState.isSoundEnabled, shows the top ad, and may schedule popups. disableCart() later removes
 * the cart button on the update thread.
 */
package com.galrilin.games.candymonster.scenes;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.interfaces.IGameScene;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.jalsaren.android.RewardActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class MainMenuScene extends Scene implements IGameScene {

	/**
	 * Public so other code can reach the cart sprite. disableCart() detaches it and unregisters
	 * its touch area.
	 */
	public Sprite btnCart;
	/**
	 * Kept as a field because place() resets its tile each time the menu is shown. Tile 0 means
	 * sound on and tile 1 means muted.
	 */
	AnimatedSprite btnMute;
	/**
	 * Filled by putCandies(), ten entries per call.
	 */
	ArrayList<Candy> candies = new ArrayList<Candy>();
	
	public MainMenuScene() {
		final int cameraHeight = 480;
		final int offset = 15;
		final Sprite splashTop, sunrise, splashBottom, logo, btnPlay, btnFacebook, btnTwitter, btnRewards;
		TextureRegion splashTxr = getTR(AssetConstants.BKG_SPLASH_TOP);
		splashTop = new Sprite(0, 0, splashTxr);

		splashTxr = getTR(AssetConstants.BKG_SPLASH_BOTTOM);
		// Anchored so its bottom edge lands on y = 480.
		splashBottom = new Sprite(0, cameraHeight- splashTxr.getHeight(), splashTxr);

		TextureRegion sunriseTR = getTR(AssetConstants.SUNRISE);
		// Centred on (400, 240), the middle of the 800x480 layout used here. For example, a
		// 200x200 region is placed at (300, 140).
		sunrise = new Sprite(400 - sunriseTR.getWidth() / 2 , 240 - sunriseTR.getHeight() / 2, sunriseTR);
		// Pivot at its own centre so the timer below spins it in place instead of swinging it
		// around a corner.
		sunrise.setRotationCenter(sunrise.getWidth() / 2, sunrise.getHeight() / 2);

		TextureRegion logoTxr = getTR(AssetConstants.LOGO_GAME);
		logo = new Sprite(400 - logoTxr.getWidth() / 2, 160 - logoTxr.getHeight() / 2, logoTxr);

		// Load a texture for button
		TextureRegion btnPlayTR = getTR(AssetConstants.BTN_PLAY_HOME);
		// The play, rewards and cart buttons share one row, centred at y = 360 + 15, with x
		// centres at 400, 200 and 600.
		btnPlay = new Sprite(400 - btnPlayTR.getWidth() / 2, 360 - btnPlayTR.getHeight() / 2 + offset, btnPlayTR) {

			@Override
			protected void onInitDraw(GL10 pGL) {
				super.onInitDraw(pGL);
				// Turns on dithering for this sprite's draw.
				GLHelper.enableDither(pGL);
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					ScenesManager.placeGameScene();
				}
				// Returning true consumes the event, so no other touch area handles it.
				return true;
			}

		};

		// rewards
		TextureRegion btnRewardsTR = getTR(AssetConstants.BTN_REWARDS);
		btnRewards = new Sprite(200 - btnRewardsTR.getWidth() / 2, 360 - btnRewardsTR.getHeight() / 2 + offset, btnRewardsTR) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					// A Toast has to be created on the Android UI thread, so the offline message
					// is posted there with runOnUiThread.
					if (GameState.isOnline()) {
						GameState.gameActivity.startActivity(new Intent(GameState.gameActivity, RewardActivity.class));
					} else {
						GameState.gameActivity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(GameState.gameActivity, "Can't connect to internet...", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				return true;
			}

		};

		// cart
		TextureRegion btnCartTR = getTR(AssetConstants.BTN_CART);
		btnCart = new Sprite(600 - btnCartTR.getWidth() / 2, 360 - btnCartTR.getHeight() / 2 + offset, btnCartTR) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					Log.d("Main Menu Scene", "BTN CART X:720, Y: 10");
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					// Hiding the ad and opening the store both run on the UI thread.
					GameState.gameActivity.runOnUiThread(new Runnable() {
						public void run() {
							GameState.gameActivity.hideAd();
							ScenesManager.placeStoreScene();
						}
					});
				}
				return true;
			}

		};

		// Load a texture for button
		TiledTextureRegion btnMuteTR = getTTR(AssetConstants.BTN_MUTE);
		// Right-aligned with a 10 px margin. For example, a 64 px tile gives x = 800 - 64 - 10 =
		// 726.
		btnMute = new AnimatedSprite(800 - btnMuteTR.getTileWidth() - 10, 10, btnMuteTR) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					// Flips the shared sound flag. The tile index then follows the same mapping
					// that place() uses: 0 for on, 1 for off.
					GameState.isSoundEnabled = !GameState.isSoundEnabled;
					if (GameState.isSoundEnabled) {
						setCurrentTileIndex(0);
						SoundsManager.unmute();
					} else {
						setCurrentTileIndex(1);
						SoundsManager.mute();
					}
				}
				return true;
			}

		};

		// Load a texture for button
		TextureRegion fbTR = getTR(AssetConstants.BTN_FACEBOOK);
		btnFacebook = new Sprite(10, 10, fbTR) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					GameState.gameActivity.followOnFacebook();
				}
				return true;
			}

		};

		// Load a texture for button
		TextureRegion tbTR = getTR(AssetConstants.BTN_TWITTER);
		btnTwitter = new Sprite(80, 10, tbTR) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					GameState.gameActivity.followOnTwitter();
				}
				return true;
			}

		};

		// White background, drawn behind everything that is attached below.
		getBackground().setColor(1, 1, 1);
		// Children are drawn in the order they are attached, so the splash and sunrise sit under
		// the logo and buttons.
		attachChild(splashTop);
		attachChild(sunrise);
		attachChild(splashBottom);
		attachChild(logo);
		attachChild(btnPlay);
		attachChild(btnMute);
		attachChild(btnFacebook);
		attachChild(btnTwitter);
		attachChild(btnRewards);
		attachChild(btnCart);

		// Only sprites registered here get onAreaTouched calls. The logo and background stay
		// passive.
		registerTouchArea(btnPlay);
		registerTouchArea(btnMute);
		registerTouchArea(btnFacebook);
		registerTouchArea(btnTwitter);
		registerTouchArea(btnRewards);
		registerTouchArea(btnCart);

		// Rotate the sunrise by one degree every 0.05 seconds
		registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				sunrise.setRotation(sunrise.getRotation() + 1);
			}
		}));
	}

	public TextureRegion getTR(String path) {
		return AssetsManager.getTexture(path);
	}

	public TiledTextureRegion getTTR(String path) {
		return AssetsManager.getTiledTexture(path);
	}

	public static void doDestroy() {
	}

	/**
	 * If another scene is stacked on the menu, back() removes it so the menu is uncovered.
	 */
	public void doReset() {
		if (this.hasChildScene()) {
			this.getChildScene().back();
		}
	}

	class Candy extends AnimatedSprite {
		/**
		 * Vertical step in pixels per move() call, fixed at construction: nextInt(8) + 2 gives 2
		 * to 9.
		 */
		private final int dy;

		public Candy(float pX, float pY, TiledTextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
			dy = GameState.rand.nextInt(8) + 2;
		}

		/**
		 * Wraps to the top once past y = 480. Otherwise it moves down by dy.
		 */
		public void move() {
			if(mY > 480)
				mY = 0;
			else
				mY += dy;
		}
	}

	/**
	 * Adds ten candies, one per 80 px column, and records each in candies.
	 */
	public void putCandies() {
		Random r = GameState.rand;

		for(int i = 0; i< 10; ++i) {
			// Picks a tile from 0 to 10 of the candy sheet.
			final int candyFlavour = r.nextInt(11);
			final int randomizeY = r.nextInt(480);
			// Horizontal jitter of 20 to 59 px. Values divisible by 3 are negated, which shifts
			// the candy left. For example, i = 2 with 33 gives x = 160 - 33 = 127.
			int randomizeX = r.nextInt(40) + 20;
			if(randomizeX % 3 == 0) randomizeX*= -1;

			Candy candy = new Candy(i*80+randomizeX, randomizeY, AssetsManager.getTiledTexture(AssetConstants.ITEMS_CANDY));
			candy.setCurrentTileIndex(candyFlavour);
			this.attachChild(candy);
			candies.add(candy);
		}
	}

	@Override
	public void place() {
		// Any child scene is cleared before the menu becomes current.
		doReset();
		GameState.gameActivity.setCurrentScene(this);
		if (GameState.isSoundEnabled) {
			// Game music is paused before the menu track starts. When sound is off, neither call
			// runs and only the icon is set.
			SoundsManager.pauseMusic(AssetsManager.gameMusic);
			SoundsManager.playMusic(AssetsManager.menuMusic);
			btnMute.setCurrentTileIndex(0);
		} else {
			btnMute.setCurrentTileIndex(1);
		}

		GameState.gameActivity.showAd(Enums.AD_POSITION.TOP);

		if (Constants.RATING_ENABLED || Constants.ADS_ENABLED) {
			// java.util.Timer fires once after 5000 ms on its own thread, which then ends. The
			// check inside skips the popups if the app went to the background or the menu is no
			// longer current by then.
			final Timer iapFreqTimer = new Timer();
			iapFreqTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					iapFreqTimer.cancel();
					if (GameState.isAppInForeground && GameState.gameActivity != null && GameState.gameActivity.getCurrentScene() == MainMenuScene.this) {
						if (Constants.RATING_ENABLED) {
							// Show Rate the App popup
							GameState.gameActivity.showRateTheAppPopup();
						}

						if (Constants.ADS_ENABLED) {
							// Show in-app purchase frequency suggestion popup
							GameState.gameActivity.showInAppPurchaseFrequencyPopup();
						}
						// Shown whenever the guard passes, whatever the two flags hold. The timer
						// itself is only scheduled when at least one flag is true.
						GameState.gameActivity.showRewardsPopup();
					}
				}
			}, 5000);
		}
	}

	public void disableCart() {
		// Detaching runs on the update thread, so the scene graph is not changed in the middle of
		// a frame. The getParent() check makes repeat calls do nothing.
		GameState.gameActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				if (btnCart.getParent() != null) {
					btnCart.detachSelf();
					unregisterTouchArea(btnCart);
				}
			}
		});
	}

}
