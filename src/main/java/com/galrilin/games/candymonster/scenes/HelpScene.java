/*
 * Shows a help strip over the current scene that can be swiped sideways, with a title and a back
 * button. A drag moves the strip with the finger, clamped to the 800-px screen. On release it
 * picks a target x: its starting x for drags under 200 px, otherwise a page stop at 0, -620 or
 * -1240. A 0.05 s repeating timer then eases it there. place() attaches the scene as a child of
 * the current scene and pauses menu music over the main menu; the back button resumes the game or
 * the menu music and detaches it.
 */
package com.galrilin.games.candymonster.scenes;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.interfaces.IGameScene;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class HelpScene extends Scene implements IGameScene {

	/**
	 * lastTouchX is the previous finger x for drag deltas, and actionDownX is where the press
	 * began. origHelpScreenX is the strip's x when a drag began, which short swipes return to.
	 * nextHelpScreenX is the easing target.
	 */
	float lastTouchX = 0f, origHelpScreenX = 0f, nextHelpScreenX = 0f,
			actionDownX = 0f;
	Sprite helpScreenBg;
	TimerHandler swipeTimer;

	public HelpScene() {
		setBackgroundEnabled(false);

		// Eases the help strip towards nextHelpScreenX, halving the gap each tick
		swipeTimer = new TimerHandler(0.05f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				float disp = nextHelpScreenX - helpScreenBg.getX();
				// Once the gap is zero, turning auto-reset off stops further ticks until a release
				// turns it back on. Example: a gap of 100 shrinks to 50, 25 and so on, and the
				// last sub-pixel step lands exactly.
				if (disp == 0) {
					swipeTimer.setAutoReset(false);
				} else {
					if (Math.abs(disp) < 1) {
						helpScreenBg.setPosition(helpScreenBg.getX() + disp, 0);
					} else {
						helpScreenBg.setPosition(helpScreenBg.getX() + disp / 2,
								0);
					}
				}
			}
		});
		registerUpdateHandler(swipeTimer);

		helpScreenBg = new Sprite(0, 0,
				AssetsManager.getTexture(AssetConstants.BKG_HELP)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionMove()) {
					float offset = pSceneTouchEvent.getX() - lastTouchX;
					// mX and mWidth are the sprite's own position and width fields.
					helpScreenBg.setPosition(mX + offset, 0);
					// Clamps the strip so it always covers the screen: x is never above 0 and
					// never below 800 minus its width.
					if (mX > 0) {
						setPosition(0, 0);
					} else if (mX + mWidth < 800) {
						setPosition(-mWidth + 800, 0);
					}
					lastTouchX = pSceneTouchEvent.getX();
				} else if (pSceneTouchEvent.isActionDown()) {
					lastTouchX = pSceneTouchEvent.getX();
					actionDownX = lastTouchX;
					// Auto-reset on means an ease is still running, so the origin is recorded only
					// when the strip is at rest. Turning auto-reset off then halts the ease so the
					// finger takes over.
					if (!swipeTimer.isAutoReset()) {
						origHelpScreenX = mX;
					}
					swipeTimer.setAutoReset(false);
				} else if (pSceneTouchEvent.isActionUp()) {
					// A positive value means the finger moved left, toward the next page. Example:
					// down at 600 and up at 300 gives 300; with the strip at -100, the target is
					// -620. A strip exactly on a stop matches no branch and keeps mX.
					float disp = actionDownX - pSceneTouchEvent.getX();
					nextHelpScreenX = mX;

					// Short swipes snap back, longer ones snap to the next page
					if (Math.abs(disp) < 200) {
						nextHelpScreenX = origHelpScreenX;
					} else if (disp > 0) {
						if (mX < 0 && mX > -620) {
							nextHelpScreenX = -620;
						} else if (mX < -620 && mX > -1240) {
							nextHelpScreenX = -1240;
						}
					} else if (disp < 0) {
						if (mX > -1240 && mX < -620) {
							nextHelpScreenX = -620;
						} else if (mX > -620 && mX < 0) {
							nextHelpScreenX = 0;
						}
					}
					// Restarts the easing timer toward the chosen target.
					swipeTimer.setAutoReset(true);
				}
				return true;
			}
		};

		TextureRegion btnBackTR = AssetsManager
				.getTexture(AssetConstants.BTN_BACK_HELP);
		// Bottom-left corner, with 10-px margins.
		Sprite btnBack = new Sprite(10, 480 - btnBackTR.getHeight() - 10,
				btnBackTR) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					// With binding, a release after dragging off the button still comes here; it
					// cancels the press.
					if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
						return true;
					}

					// This is the scene the help is attached to, so the code knows whether it is
					// leaving the game or the menu.
					Scene currentScene = GameState.gameActivity.getEngine()
							.getScene();

					// Remove the ad from the screen when leaving help
					if (GameState.gameActivity.isAdVisibleOnLayout()) {
						GameState.gameActivity.hideAd();
					}
					if (currentScene != null) {
						if (currentScene == ScenesManager.gameScene) {
							ScenesManager.gameScene.resumeGame();
						} else if (currentScene == ScenesManager.mainMenuScene) {
							SoundsManager.playMusic(AssetsManager.menuMusic);
						}
					}
					HelpScene.this.back();
				} else if (pSceneTouchEvent.isActionMove()) {
					if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
						setScale(1.0f);
					}
				}
				return true;
			}
		};

		TextureRegion helpTextTR = AssetsManager
				.getTexture(AssetConstants.TXT_HELP);
		Sprite helpText = new Sprite(400 - helpTextTR.getWidth() / 2, 10,
				helpTextTR);

		registerTouchArea(btnBack);
		registerTouchArea(helpScreenBg);
		// Binding keeps moves and the release going to the area that got the down, so a strip drag
		// continues even over the button.
		setTouchAreaBindingEnabled(true);

		// Attach order is draw order, so the title and button draw over the strip.
		attachChild(helpScreenBg);
		attachChild(helpText);
		attachChild(btnBack);
	}

	@Override
	public void place() {
		// Does nothing if help is already the child; any other child is closed first.
		Scene currentScene = GameState.gameActivity.getCurrentScene();
		if (currentScene != null) {
			if (currentScene.hasChildScene()) {
				if (currentScene.getChildScene() != this) {
					currentScene.getChildScene().back();
					if (currentScene == ScenesManager.mainMenuScene) {
						SoundsManager.pauseMusic(AssetsManager.menuMusic);
					}
					// Each fresh open starts on the first page, with no snap left to another.
					helpScreenBg.setPosition(0, 0);
					nextHelpScreenX = 0;
					
					currentScene.setChildScene(this, false, true, true);
				}
			} else {
				if (currentScene == ScenesManager.mainMenuScene) {
					SoundsManager.pauseMusic(AssetsManager.menuMusic);
				}
				helpScreenBg.setPosition(0, 0);
				nextHelpScreenX = 0;
				// Same setup as the branch above: first page, no pending snap, parent still drawn
				// but with updates and touches blocked.
				currentScene.setChildScene(this, false, true, true);
			}
		}
	}

}
