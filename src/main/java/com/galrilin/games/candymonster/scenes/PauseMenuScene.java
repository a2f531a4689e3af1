/*
 * Builds the pause overlay that is stacked on the running game scene. It has a translucent
 * backdrop, a "pause" caption, and a box holding resume, help, mute and menu buttons. The buttons
 * are children of the box, so they move with it when it slides in. place() attaches the overlay
 * only while the game scene is current, replacing any other child scene, and restarts the slide.
 * Resume resumes the game, hides the ad and removes the overlay. Menu ends the game and returns to
 * the main menu.
 */
package com.galrilin.games.candymonster.scenes;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.configurations.Config;
import com.galrilin.games.candymonster.interfaces.IGameScene;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;

public class PauseMenuScene extends Scene implements IGameScene {

	/**
	 * Parent of the four buttons. Their coordinates are relative to this box.
	 */
	Sprite pauseBg;
	MoveModifier pauseMM;
	
	public PauseMenuScene() {
		// With no background of its own, the game scene underneath stays visible through the
		// backdrop.
		setBackgroundEnabled(false);
		
		final Sprite pauseTxt = new Sprite(0, 0, AssetsManager.getTexture(AssetConstants.TXT_PAUSE));
		final Sprite backDrop = new Sprite(0, 0, AssetsManager.getTexture(AssetConstants.BKG_TRANSLUCENT));
		
		pauseTxt.setPosition(400.0f - pauseTxt.getWidth()/2, 240.0f); 
		
		attachChild(backDrop);
		attachChild(pauseTxt);
		
		pauseBg = new Sprite(0, 0, AssetsManager.getTexture(AssetConstants.BKG_PAUSE));
		
		final Sprite btnResume = new Sprite(135, 40, AssetsManager.getTexture(AssetConstants.BTN_RESUME)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					// The game is resumed before back() detaches this overlay from the game scene.
					ScenesManager.gameScene.resumeGame();
					hideAds();
					back();
				}
				return true;
			}
		};
		
		final Sprite btnHelp = new Sprite(295, 50, AssetsManager.getTexture(AssetConstants.BTN_HELP)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					ScenesManager.placeHelpScene();
				}
				return true;
			}

		};
		
		final AnimatedSprite btnMute = new AnimatedSprite(420, 50, AssetsManager.getTiledTexture(AssetConstants.BTN_MUTE_PAUSE)){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					GameState.isSoundEnabled = !GameState.isSoundEnabled;
					if (GameState.isSoundEnabled) {
						// Frame indices for on and off come from Config and are read at each
						// toggle.
						this.setCurrentTileIndex(Config.instance().getInt(Config.PAUSE_SOUND_ON_FRAME));
						SoundsManager.unmute();
					} else {
						this.setCurrentTileIndex(Config.instance().getInt(Config.PAUSE_SOUND_OFF_FRAME));
						SoundsManager.mute();
					}
				}
				return true;
			}			
		};
		// Sets the icon to the sound state at construction. The toggle above keeps it in step
		// afterwards.
		if(GameState.isSoundEnabled) {
			btnMute.setCurrentTileIndex(Config.instance().getInt(Config.PAUSE_SOUND_ON_FRAME));
		} else {
			btnMute.setCurrentTileIndex(Config.instance().getInt(Config.PAUSE_SOUND_OFF_FRAME));
		}

		final Sprite btnMenu = new Sprite(545, 50, AssetsManager.getTexture(AssetConstants.BTN_MENU)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionMove() && !contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.setScale(1.0f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					// The current game is ended before the main menu is placed.
					ScenesManager.gameScene.gameOver();
					ScenesManager.placeMainMenuScene();
				}
				return true;
			}
		};
				
		pauseBg.attachChild(btnResume);
		pauseBg.attachChild(btnHelp);
		pauseBg.attachChild(btnMute);
		pauseBg.attachChild(btnMenu);

		attachChild(pauseBg);
		
		registerTouchArea(btnResume);
		registerTouchArea(btnHelp);
		registerTouchArea(btnMute);
		registerTouchArea(btnMenu);

		// Touch areas are tested from the topmost down, so the drawn-on-top control gets the touch
		// first.
		setOnAreaTouchTraversalFrontToBack();
		
		// Slides the box from y -200 down to 0 over 0.5 s, easing out. init() registers it each
		// time the overlay is placed.
		pauseMM = new MoveModifier(0.5f, 0, 0, -200, 0, EaseCircularOut.getInstance());
	}
	
	public void init() {
		// The modifier may have finished an earlier run, so it is reset before it is registered.
		pauseMM.reset();
		// The box's slide restarts each time init() runs.
		pauseBg.registerEntityModifier(pauseMM);
	}
	
	@Override
	public void place() {
		Game gameScene = ScenesManager.gameScene;
		// Does nothing unless the game scene exists and is on screen. Ads are still set up either
		// way.
		if (gameScene != null && GameState.gameActivity.getCurrentScene() == gameScene) {
			if (gameScene.hasChildScene()) {
				// If this overlay is already showing, it is not re-added and the slide does not
				// replay.
				if (gameScene.getChildScene() != this) {
					gameScene.getChildScene().back();
					// In AndEngine the flags mean: not modal for drawing, so the game is still
					// drawn; modal for updates, so the game stops updating; modal for touch, so
					// only the overlay gets touches.
					gameScene.setChildScene(this, false, true, true);
					init();
				}
			} else {
				gameScene.setChildScene(this, false, true, true);
				init();
			}
		}
		setupAds();
	}

	private void setupAds() {
		if (Constants.ADS_ENABLED) {
			GameState.gameActivity.showAd(Enums.AD_POSITION.BOTTOM);
		}
	}
	
	private void hideAds() {
		// Only hides the ad when one is on the layout.
		if (GameState.gameActivity.isAdVisibleOnLayout())
			GameState.gameActivity.hideAd();
	}
}
