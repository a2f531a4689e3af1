/*
 * Runs one play session of a side-scrolling runner as an AndEngine scene. A per-frame handler
 * calls update, which, only while the state is PLAY, turns wall-clock time into a frame scale and
 * derives the horizontal speed. The hero then returns a vertical speed, and platforms, items and
 * the parallax backdrop move by those amounts before level timing and distance scoring advance.
 * Shared objects and counters live in static GameState fields, which init fills with fresh
 * managers, the hero, bars and texts. The expected order is init, then place (whose startGame sets
 * PLAY), with pauseGame/resumeGame, onHeroDied and doReset acting between and across runs. A death
 * arms a short timer that the non-PLAY branch of update later fires to revive the run or to show
 * the game-over scene.
 */
package com.galrilin.games.candymonster.scenes;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.interfaces.IGameObject;
import com.galrilin.games.candymonster.interfaces.IGameScene;
import com.galrilin.games.candymonster.managers.GreeManager;
import com.galrilin.games.candymonster.managers.ItemsManager;
import com.galrilin.games.candymonster.managers.ParallaxManager;
import com.galrilin.games.candymonster.managers.PlatformsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.objects.FlyPowerBar;
import com.galrilin.games.candymonster.objects.Hero;
import com.galrilin.games.candymonster.objects.LifeBar;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.LevelData;
import com.galrilin.games.candymonster.utilities.DebugUtil;
import com.galrilin.games.candymonster.utilities.FlurryUtil;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.modifier.ColorModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCircularIn;

/**
 * Acts as the scene, its own touch listener and an accelerometer listener, and owns the PLAY,
 * PAUSE and GAME_OVER state machine held in state.
 */
public class Game extends Scene implements Scene.IOnSceneTouchListener,SensorEventListener, IGameObject, IGameScene {
	/** log tag */
	private static final String TAG = "Game";

	/** value of Screen Center. */
	private final static float screenCenter = 800.0f / 2.0f;

	/** State of the game */
	private Enums.GAME_STATE state = Enums.GAME_STATE.GAME_OVER;

	/** The current speed. */
	public float curSpeedX = 0;

	/** The acceleration speed. Used when changing the speed. */
	public float accelerationX = 0.1f;

	/** The maximum speed. */
	public float maxSpeedX = 20f;

	/** current not scored distance */
	private int unscoredDistance = 0;

	/** whether the state update timer is running */
	private boolean isStateTimerSet = false;

	/** state Updating Time */
	private int stateTimerInterval = 0;
	/**
	 * Value of GameState.lastStepTime when setStateUpdateTimer ran; update compares the current
	 * clock against it plus stateTimerInterval.
	 */
	private long stateTimerStartTime = 0;

	/** text for the score */
	public static ChangeableText score_txt;

	/** This will display the candy thumbnail */
	public static Sprite candyImage;

	/** This will display the candy count */
	public static ChangeableText candyCount_txt;

	/** level tracker text */
	public ChangeableText level_txt;

	/** level tracker text transition modifier */
	public MoveModifier levelTxtMoveModifier;

	/** ouch text display */
	public Text ouch_txt;

	/** ouch movement alpha; */
	private AlphaModifier ouchAlpha;

	/** ouch text scale modifier */
	private ScaleModifier ouchScale;

	/**
	 * Bottom-right pause control built in initPauseButton; its touch handler pauses only while
	 * playing.
	 */
	public Sprite pauseBtn;

	/** score data */
	public Map<String, String> totalScoreMap;

	/** candy count data logged at game over */
	private Map<String, String> candiesCountMap;

	/**
	 * Game Constructor
	 */
	public Game() {
		// white background
		setBackground(new ColorBackground(1f, 1f, 1f));

		// Installed in the constructor so the per-frame callback exists before init runs; update
		// ignores frames until the state becomes PLAY.
		registerUpdateHandlers();

		// register touch screen callbacks.
		setOnSceneTouchListener(this);
	}

	// =================================================
	// REGISTERS
	// =================================================

	private void registerUpdateHandlers() {
		// Clears any earlier handlers so a second call does not make update run twice per frame.
		clearUpdateHandlers();
		registerUpdateHandler(new FPSLogger());
		// Calls update once per engine frame; the engine's elapsed seconds are ignored because
		// update measures wall-clock time itself.
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				update(0, 0);
			}

			@Override
			public void reset() {
			}
		});
	}

	/**
	 * Records only press and release in GameState flags; a press clears touchHandled so each new
	 * press starts unhandled, and returning true consumes every event.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if (event.getAction() == TouchEvent.ACTION_DOWN) {
			GameState.touchActive = true;
			GameState.touchHandled = false;
		} else if (event.getAction() == TouchEvent.ACTION_UP) {
			GameState.touchActive = false;
		}
		return true;
	}

	// =================================================
	// INIT / RELEASE
	// =================================================

	@Override
	public void init() {
		// Exceptions are logged and swallowed, so a failure partway leaves the later objects
		// unbuilt while the scene keeps running.
		try {
			// initialize game state
			GameState.init();
			// The gameOver call below keeps the state out of PLAY, so the per-frame update stays
			// idle while objects are rebuilt.
			isStateTimerSet = false;
			curSpeedX = 0;
			// Fresh maps per init; candiesCountMap is filled and logged when the game-over timer
			// fires.
			candiesCountMap = new HashMap<String, String>();
			totalScoreMap = new HashMap<String, String>();
			// place game over message
			gameOver();
			// Reads the stored power-ups into livesLeft before the life bar is built.
			checkLivesStatus();
			// Each init step builds one object, attaches it to this scene and stores it in
			// GameState, where update and the other methods find it.
			initParallax();
			initPlatforms();
			initItems();
			initHero();
			initScoreDisplay();
			initCandyDisplay();
			initLifeBar();
			initFlyPowerBar();
			initPauseButton();
			initLevelText();
			initOuchText();

			// PlatformsManager gets its init call here, after attaching, whereas items and hero
			// are initialized before attaching inside their own init methods.
			GameState.platformsManager.init();

			// Adding zero refreshes and recenters the score text for the current GameState.score;
			// it reads currentLevelData.multiplier, so level data must already be set.
			addScore(0);
			// Starts the level banner, shown one-based: level index 0 reads "Level : 1".
			placeLevelText(GameState.currentLevel);
		} catch (Exception e) {
			DebugUtil.e(TAG, "init", "Exception: " + e.getMessage());
		}
	}

	/**
	 * Called every frame by the handler registered in the constructor; the two arguments are not
	 * used.
	 */
	@Override
	public float update(float dx, float dy) {
		try {
			if (state == Enums.GAME_STATE.PLAY) {
				// Frame scale: timeDiff / 16.67 is 1.0 for a 60 fps frame, and a 33 ms frame gives
				// about 1.98, so movement grows with elapsed time and speed stays steady in real
				// time.
				long timeDiff = System.currentTimeMillis() - GameState.lastStepTime;
				GameState.timeAdjustmentVal = timeDiff / 16.67f;
				// Equivalent to setting lastStepTime to now, so the next frame measures only its
				// own gap.
				GameState.lastStepTime += timeDiff;

				// Example: speed 7 at scale 1.98 moves the world about 13.9 units this frame.
				float _xspeed = getSpeedX() * GameState.timeAdjustmentVal;
				// The hero moves by the horizontal step and returns its vertical step, which
				// platforms, backdrop and items then follow.
				float _yspeed = GameState.hero.update(_xspeed, 0);
				GameState.platformsManager.update(_xspeed, _yspeed);
				// The backdrop gets the negated steps, so it moves opposite to platforms and
				// items.
				GameState.parallaxManager.update(-_xspeed, -_yspeed);
				GameState.itemsManager.update(_xspeed, _yspeed);
				// Level checks and scoring run after the movement, using lastStepTime as already
				// advanced this frame.
				handleLevelState();
				handleScore(_xspeed);

				// gree updates
				GreeManager.unlockAchievementsForScore(GameState.score);
				// Active play time in ms: wall time since start minus the pause time accumulated
				// by resumeGame.
				GreeManager.unlockAchievementForTime(GameState.lastStepTime
						- GameState.gameStartTime - GameState.totalIdleTime);
			} else {
				// Outside PLAY, only a timer armed by onHeroDied does anything; it fires on the
				// first frame after stateTimerInterval ms have passed.
				if (isStateTimerSet
						&& System.currentTimeMillis() - stateTimerStartTime > stateTimerInterval) {
					// Cleared before acting so the revive or game-over step runs once.
					isStateTimerSet = false;

					// PAUSE with an armed timer comes from onHeroDied when lives remain.
					if (state == Enums.GAME_STATE.PAUSE) {
						DebugUtil.i(TAG, "update", "Reviving game");
						reviveGame();
						// Resets the frame clock so the next step does not treat the wait as one
						// huge frame; a 400 ms wait would otherwise give a scale near 24.
						GameState.lastStepTime = System.currentTimeMillis();
					} else if (state == Enums.GAME_STATE.GAME_OVER) {
						DebugUtil.i(TAG, "update", "placing game over scene");
						// The reported count is swirly plus star candies, e.g. 12 + 3 is logged as
						// "15".
						candiesCountMap.put(
								"Candies Count",
								String.valueOf(GameState.swirlyCount + GameState.starCount));
						// flurry log
						FlurryUtil.logCountCandies(candiesCountMap);
						ScenesManager.placeGameOverScene();
					}
				}
			}
		} catch (Exception e) {
			DebugUtil.e(TAG, "update", "Exception: " + e.getMessage());
		}
		// The return value carries nothing; callers always get 0.
		return 0;
	}

	/**
	 * Prepares a new run on the existing scene objects instead of rebuilding them, and leaves the
	 * state at GAME_OVER until place starts play again.
	 */
	@Override
	public void doReset() {
		GameState.doReset();
		gameOver();

		// Closes any child scene left over from the previous run.
		if (hasChildScene()) {
			getChildScene().back();
		}
		isStateTimerSet = false;
		curSpeedX = 0;
		// If the level banner is still on screen, it is pushed to just left of the visible area
		// before a new banner starts.
		if (level_txt != null && (level_txt.getX() + level_txt.getWidth()) > 0) {
			level_txt.setPosition(-level_txt.getWidth(), level_txt.getY());
		}
		addScore(0);
		checkLivesStatus();

		// The life bar is reset and attached again at the same spot as in initLifeBar.
		GameState.lifeBar.doReset();
		GameState.lifeBar.attach(this, 5.0f, 5.0f);
		GameState.flyPowerBar.doReset();
		checkLivesStatus();
		placeLevelText(GameState.currentLevel);

		// A changed hero is rebuilt; the old z index is copied so its drawing order among siblings
		// stays the same.
		if (GameState.isMonsterUpdated) {
			int zIndex = GameState.hero.getZIndex();
			GameState.hero.detachSelf();
			initHero();
			GameState.hero.setZIndex(zIndex);
			GameState.isMonsterUpdated = false;
		}
	}

	/**
	 * Empty: the scene adds its own children in the init methods.
	 */
	@Override
	public void attach(IEntity container) {
	}

	@Override
	public void detach() {
	}

	/**
	 * Drops only the static score text reference; the other static displays keep theirs.
	 */
	public void doDestroy() {
		score_txt = null;
	}

	// =================================================
	// Helpers
	// =================================================

	// here resources should be initialized
	public void initParallax() {
		DebugUtil.i("initParallax");

		ParallaxManager parallaxManager;

		// Backdrop sized to the 800 x 480 layout and starting with the daylight set; upgradeLevel
		// and startBonusRound switch it later.
		parallaxManager = new ParallaxManager(this, 800, 480);
		parallaxManager.setPrimaryParallax(Enums.PARALLAX_BACKDROP.DAY_LIGHT);

		GameState.parallaxManager = parallaxManager;
	}

	public void initPlatforms() {
		DebugUtil.i("initPlatforms");
		PlatformsManager manager = new PlatformsManager();
		// Attached here but initialized later in init, after the hero and displays are built.
		manager.attach(this);

		GameState.platformsManager = manager;
	}

	public void initItems() {
		DebugUtil.i("initItems");
		ItemsManager manager = new ItemsManager();

		// initialize items manager state
		manager.init();

		// attach game objects
		manager.attach(this);

		// update game state
		GameState.itemsManager = manager;
	}

	public void initHero() {
		DebugUtil.i("initHero");
		Hero hero = new Hero();

		// initialize hero state
		hero.init();

		// attach hero
		hero.attach(this);

		// update game state
		GameState.hero = hero;
	}

	public void initScoreDisplay() {
		DebugUtil.i("initScoreDisplay");
		// The ten-digit pattern reserves room for ten characters; the real text and position come
		// from addScore.
		score_txt = new ChangeableText(screenCenter, 5.0f,
				AssetsManager.font1, "0123456789", "0123456789".length());

		attachChild(score_txt);
	}

	public void initCandyDisplay() {
		DebugUtil.i("initCandyDisplay");

		// x will be changed in addCandyCount method
		candyImage = new Sprite(screenCenter, 0.0f,
				AssetsManager.getTexture(AssetConstants.TXT_CANDY_COUNT));
		// Placed at the center for now; addCandyCount moves both image and text once the count is
		// known.
		candyCount_txt = new ChangeableText(screenCenter, 5.0f,
				AssetsManager.font3, "0123456789", "0123456789".length());
		attachChild(candyImage);
		attachChild(candyCount_txt);
	}

	public void initLifeBar() {
		DebugUtil.i("initLifeBar");
		LifeBar obj = new LifeBar();
		// Pinned at the top-left, 5 units in from each edge.
		obj.attach(this, 5.0f, 5.0f);
		GameState.lifeBar = obj;
	}

	public void initFlyPowerBar() {
		DebugUtil.i("initFlyPowerBar");
		FlyPowerBar obj = new FlyPowerBar();
		// Right-aligned: its left edge sits its own width plus 10 units in from the 800-unit right
		// edge.
		obj.attach(this, 800.0f - obj.getWidth() - 10.0f, 5.0f);
		GameState.flyPowerBar = obj;
	}
	public void initPauseButton() {
		DebugUtil.i("initPauseButton");
		TextureRegion pauseBtnTR = AssetsManager
				.getTexture(AssetConstants.BTN_PAUSE);
		int padding = 15;
		// Bottom-right corner of the 800 x 480 layout, 15 units in; a 60 x 60 texture lands at
		// (725, 405).
		pauseBtn = new Sprite(800 - pauseBtnTR.getWidth() - padding,480 - pauseBtnTR.getHeight() - padding, pauseBtnTR) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Once per press, and only while the run is played, not while a revive or game
				// over is pending.
				if (pSceneTouchEvent.isActionDown() && state == Enums.GAME_STATE.PLAY) {
					pauseGame();
					// Pauses first so the frame loop stops moving the world before the pause menu
					// appears.
					ScenesManager.placePauseMenu();
				}
				return true;
			}
		};

		attachChild(pauseBtn);
		// Registering the area is what lets onAreaTouched receive touches; attaching alone only
		// draws it.
		registerTouchArea(pauseBtn);
	}

	public void initLevelText() {
		DebugUtil.i("initLevelText");

		float y = 240.0f;

		// Starts off-screen to the left; its 21-character capacity covers strings such as "Level :
		// 12" and "BONUS".
		level_txt = new ChangeableText(-100, y, AssetsManager.font2,
				"LevelBONUS:0123456789", "LevelBONUS:0123456789".length());
		// Culling skips drawing while the banner is outside the screen.
		level_txt.setCullingEnabled(true);
		attachChild(level_txt);

		// y moves up by half the text height so the banner's middle sits on the screen's vertical
		// center at 240.
		y -= level_txt.getHeight() / 2;

		// One reusable 4-second slide from x 800 to just past the left edge, with a circular
		// ease-in so it starts slowly and speeds up.
		levelTxtMoveModifier = new MoveModifier(4.0f, 800.0f,
				-level_txt.getWidth() - 10, y, y, EaseCircularIn.getInstance());
	}

	public void initOuchText() {
		DebugUtil.i("initOuchText");

		ouch_txt = new Text(0, 0, AssetsManager.font2, "OUCH !");
		// Both effects last 0.5 s: the text fades from opaque to clear while growing from 1x to
		// 1.5x.
		ouchAlpha = new AlphaModifier(0.5f, 1f, 0f);
		ouchScale = new ScaleModifier(0.5f, 1f, 1.5f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// When the scale finishes the text is parked at y 500, below the screen,
						// which re-arms placeOuchText.
						pItem.setPosition(pItem.getX(), 500.0f);
					}
				});
		// Finished modifiers drop off the entity, so placeOuchText resets and registers them again
		// each time.
		ouchScale.setRemoveWhenFinished(true);
		ouchAlpha.setRemoveWhenFinished(true);
		// y 480 is the bottom edge of the layout, which placeOuchText reads as idle.
		ouch_txt.setPosition(0, 480.0f); // hidden below the screen
		ouch_txt.setCullingEnabled(true);
		attachChild(ouch_txt);
	}

	/**
	 * Level indices are zero-based, so index 2 shows "Level : 3".
	 */
	public void placeLevelText(int levelNo) {
		level_txt.setText("Level : " + (levelNo + 1));
		// The shared slide modifier is reset and registered again, restarting it from x 800 for
		// each new banner.
		levelTxtMoveModifier.reset();
		level_txt.registerEntityModifier(levelTxtMoveModifier);
	}

	public void placeLevelText(String title) {
		level_txt.setText(title);
		levelTxtMoveModifier.reset();
		level_txt.registerEntityModifier(levelTxtMoveModifier);
	}

	/**
	 * Shows the text only once the previous one has finished; a hit during the half-second
	 * animation plays no sound and shows nothing new.
	 */
	public void placeOuchText(float posX, float posY) {
		if (ouch_txt.getY() >= 480.0f) {
			SoundsManager.playSound(AssetsManager.ouchSound);

			ouch_txt.setPosition(posX, posY);
			ouch_txt.setAlpha(1.0f);
			ouch_txt.setScale(1f);

			// Reset before registering because both modifiers removed themselves when they last
			// finished.
			ouchAlpha.reset();
			ouchScale.reset();

			ouch_txt.registerEntityModifier(ouchScale);
			ouch_txt.registerEntityModifier(ouchAlpha);
		}
	}

	/**
	 * add score to the current main score counter.
	 */
	public void addScore(int _score) {
		// apply multiplier
		int k = (int) (_score * GameState.currentLevelData.multiplier);
		// k is truncated to an int: with a multiplier of 1.5, adding 5 yields 7.
		GameState.score += k;
		// The position is recomputed after the text changes width: a 60-unit text gets x = 400 -
		// 30 + 50 = 420, keeping its middle at 450.
		score_txt.setText(GameState.score + "");

		// change its position so it is always centered
		score_txt.setPosition(screenCenter - score_txt.getWidth() / 2f + 50f,
				10.0f);
	}

	public void addCandyCount(int _candyCount) {
		// prev candy count + new candy count
		GameState.totalCandyCount += _candyCount;
		// The image sits 50 units left of the text, and both shift with the text width: a 40-unit
		// text puts the image at 180 and the text at 230.
		candyCount_txt.setText(GameState.totalCandyCount + "");
		candyImage.setPosition(screenCenter - candyCount_txt.getWidth() / 2f
				- 200.0f, 10.0f);
		candyCount_txt.setPosition(screenCenter - candyCount_txt.getWidth() / 2f
				- 150.0f, 10.0f);
	}

	/**
	 * Load power ups.
	 */
	public void loadPowerUps() {
		GreeManager.loadPowerUps();
	}

	/**
	 * load Candy Counts
	 */
	public void loadCandies() {
		GreeManager.loadCandyCount();
	}

	/**
	 * startGame() starts the GAME!
	 */
	public void startGame() {
		DebugUtil.i(TAG, "startGame", "called");

		// Start Playing sounds
		SoundsManager.pauseMusic(AssetsManager.menuMusic);
		SoundsManager.playMusic(AssetsManager.gameMusic);

		// record game start time
		GameState.gameStartTime = System.currentTimeMillis();
		// All three clocks start equal, so the first frame measures from the start and level
		// timing begins at zero.
		GameState.lastStepTime = GameState.gameStartTime;
		GameState.lastLevelUpgradeTime = GameState.gameStartTime;
		state = Enums.GAME_STATE.PLAY;
	}

	/**
	 * revive the game
	 */
	public void reviveGame() {
		// Restarts slowly at speed 2, from which getSpeedX climbs back toward the current maximum.
		state = Enums.GAME_STATE.PLAY;
		curSpeedX = 2f;
		SoundsManager.toggleGameSound(true);
	}

	/**
	 * pause the game
	 */
	public void pauseGame() {
		// Only a running game pauses; repeated calls or calls during game over change nothing.
		if (state == Enums.GAME_STATE.PLAY) {
			state = Enums.GAME_STATE.PAUSE;
			SoundsManager.toggleGameSound(false);
		}
	}

	/**
	 * resume the game
	 */
	public void resumeGame() {
		if (state == Enums.GAME_STATE.PAUSE) {
			// Time spent paused, measured from the last played frame; a 5000 ms pause pushes the
			// level and magnet timers 5000 ms later so the pause counts toward neither.
			long idleTime = System.currentTimeMillis() - GameState.lastStepTime;

			// update the level upgrade time to accommodate for paused time
			GameState.lastLevelUpgradeTime += idleTime;

			// update magnet acquire time
			GameState.hero.lastMagnetAcquireTime += idleTime;

			GameState.totalIdleTime += idleTime;

			// Puts lastStepTime at now, so the first frame after resuming does not include the
			// pause.
			GameState.lastStepTime += idleTime;

			SoundsManager.toggleGameSound(true);
			state = Enums.GAME_STATE.PLAY;
		}
	}

	/**
	 * Game Over
	 */
	public void gameOver() {
		// No timer is armed here; onHeroDied arms one after calling this, while init and doReset
		// use it only to stop play.
		state = Enums.GAME_STATE.GAME_OVER;
		SoundsManager.toggleGameSound(false);

	}

	public void quitGame() {
		ScenesManager.placeMainMenuScene();
	}

	public Enums.GAME_STATE getState() {
		return state;
	}

	/**
	 * set the GameState.shouldPlaceLives depend on Constants.POWERUPS_VALUES[0]
	 * value
	 */
	private static void checkLivesStatus() {
		// Power-ups are loaded first, since the first power-up value is the number of lives.
		GreeManager.loadPowerUps();
		GameState.livesLeft = Constants.POWERUPS_VALUES[0];
		Log.d(TAG, "Currenty Contants.Power_Values[0] = "
				+ Constants.POWERUPS_VALUES[0]);
		// Lives are placed only when that count is nonzero; livesLeft gets the same value either
		// way.
		if (Constants.POWERUPS_VALUES[0] == 0) {
			GameState.shouldPlaceLives = false;
		} else {
			GameState.shouldPlaceLives = true;
		}
	}

	// =================================================
	// Helpers
	// =================================================

	/**
	 * adjust the current speed towards the maximum speed for the hero state
	 */
	private float getSpeedX() {
		try {
			// Step by which the speed moves toward its limit each frame; slipping uses 3.0, every
			// other case 0.2.
			float speedVariation = 0.2f;

			// adjust max speed according to hero state
			if (GameState.hero.getState() == Enums.HERO_STATE.FLY
					|| GameState.hero.getState() == Enums.HERO_STATE.BONUS_FLY) {
				// Flying caps at 15, slipping at 17 and plain running at 7, before the level
				// multiplier.
				maxSpeedX = 15;
			} else {
				if (GameState.hero.isSlipping) {
					maxSpeedX = 17;
					speedVariation = 3.0f;
				} else {
					maxSpeedX = 7;
				}
			}

			// Recomputed from the base on every call, so the multiplier never compounds; running
			// at multiplier 1.5 caps at 10.5.
			maxSpeedX = maxSpeedX * GameState.currentLevelData.multiplier;

			// Speed moves one step per frame toward the cap and clamps on arrival: from 7 while
			// slipping it goes 10, 13, 16, then 17; back to running it falls 0.2 a frame, taking
			// 50 frames to reach 7.
			if (curSpeedX != maxSpeedX) {
				// adjust speed
				float _speed = curSpeedX;

				if (curSpeedX < maxSpeedX) {
					_speed += speedVariation;

					if (_speed > maxSpeedX) {
						_speed = maxSpeedX;
					}
				} else if (curSpeedX > maxSpeedX) {
					_speed -= speedVariation;

					if (_speed < maxSpeedX) {
						_speed = maxSpeedX;
					}
				}

				// assign new speed
				curSpeedX = _speed;
			}

			// return
			return curSpeedX;
		} catch (Exception e) {
			Debug.d("getSpeedX" + e.getMessage());
		}
		// If an exception is caught the speed is 0, so the world does not move that frame.
		return 0;
	}

	/**
	 * increase the score once more than 1000 units of distance are run
	 * 
	 * @param speed
	 *            - the X speed
	 */
	private void handleScore(float speed) {
		try {
			// Each stretch of more than 1000 units earns a base 5 points; the frame that crosses
			// the limit adds no distance and any excess is dropped.
			if (unscoredDistance > 1000) {
				addScore(5);
				unscoredDistance = 0;
			} else {
				// The compound assignment narrows back to int, dropping each step's fraction: 995
				// plus 7.9 becomes 1002, and a step under 1 from 0 adds nothing.
				unscoredDistance += speed;
			}
		} catch (Exception e) {
			Debug.d("GameScene.handleScore" + e.getMessage());
		}
	}

	/**
	 * handle the level and level upgrade state
	 */
	private void handleLevelState() {
		// Only running levels and bonus rounds are timed; other level states are left unchanged
		// here.
		if (GameState.levelState == Enums.LEVEL_STATE.STARTED
				|| GameState.levelState == Enums.LEVEL_STATE.BONUS_STARTED) {
			// Elapsed ms of the current level or bonus round, measured from the last upgrade or
			// bonus start.
			long timePassed = GameState.lastStepTime
					- GameState.lastLevelUpgradeTime;

			if (GameState.levelState == Enums.LEVEL_STATE.BONUS_STARTED) {
				// A bonus round ends once bonusDuration ms pass, moving to PRESET.
				if (timePassed > GameState.currentLevelData.bonusDuration) {
					GameState.levelState = Enums.LEVEL_STATE.PRESET;
				}
			} else {
				// The last entry of LEVEL_DATA never expires, so play stays on the final level.
				if (GameState.currentLevel < LevelData.LEVEL_DATA.length - 1) {
					if (timePassed > GameState.currentLevelData.duration) {
						// A level with a bonus round goes to BONUS_PRESET, otherwise straight to
						// PRESET.
						if (GameState.currentLevelData.hasBonusRound()) {
							GameState.levelState = Enums.LEVEL_STATE.BONUS_PRESET;
						} else {
							GameState.levelState = Enums.LEVEL_STATE.PRESET;
						}
					}
				}
			}
		}
	}

	/**
	 * upgrade the level
	 */
	public void upgradeLevel() {
		// update level
		GameState.currentLevel += 1;

		// level data for current level
		GameState.currentLevelData = LevelData.LEVEL_DATA[GameState.currentLevel];

		// reset last level upgrade time
		GameState.lastLevelUpgradeTime = GameState.lastStepTime;

		// notify user that level has been upgraded
		placeLevelText(GameState.currentLevel);

		// Gree Achievements update
		GreeManager.unlockAchievementsForLevels(GameState.currentLevel + 1);

		// Backdrop per level index: 4 to 7 use the desert, all others daylight, so index 8
		// switches back to daylight.
		Enums.PARALLAX_BACKDROP requiredParallaxType = Enums.PARALLAX_BACKDROP.DAY_LIGHT;
		if (GameState.currentLevel > 3 && GameState.currentLevel <= 7) {
			requiredParallaxType = Enums.PARALLAX_BACKDROP.DESERT;
		}

		// Transitions only when the backdrop actually changes.
		if (GameState.parallaxManager.getPrimaryParallaxType() != requiredParallaxType) {
			GameState.parallaxManager.transitionTo(requiredParallaxType);
		}

		// A visible ad, such as the one a bonus round shows, is hidden once the next level starts.
		if (GameState.gameActivity.isAdVisibleOnLayout()) {
			GameState.gameActivity.hideAd();
		}
	}

	/**
	 * start the bonus round
	 */
	public void startBonusRound() {
		// show an ad during the bonus round
		if (Constants.ADS_ENABLED) {
			GameState.gameActivity.showAd(Enums.AD_POSITION.BOTTOM);
		}
		// stop all power ups
		GameState.hero.removePowerups();

		// update bonus start level time
		GameState.lastLevelUpgradeTime = GameState.lastStepTime;

		// notify user that the bonus round has started
		placeLevelText("BONUS");

		// Bonus rounds use the night backdrop; the next upgradeLevel picks the level's own
		// backdrop again.
		if (GameState.parallaxManager.getPrimaryParallaxType() != Enums.PARALLAX_BACKDROP.NIGHT_TIME) {
			GameState.parallaxManager
					.transitionTo(Enums.PARALLAX_BACKDROP.NIGHT_TIME);
		}
	}

	/**
	 * Arms the one-shot timer that update checks while not playing; its start is the last frame
	 * time, not the current clock.
	 */
	private void setStateUpdateTimer(int msecs) {
		DebugUtil.i(TAG, "setStateUpdateTimer", "called");
		isStateTimerSet = true;
		stateTimerStartTime = GameState.lastStepTime;
		stateTimerInterval = msecs;
	}

	@Override
	public void place() {
		// hide ads
		GameState.gameActivity.hideAd();

		// Registers this scene as current with the activity before play starts.
		GameState.gameActivity.setCurrentScene(this);

		loadPowerUps(); // loads power-ups
		loadCandies();
		// Adding zero refreshes and positions the candy display for the loaded total.
		addCandyCount(0);
		// Called last so PLAY begins only after power-ups and candies are loaded.
		startGame();
	}

	/**
	 * handle failure case for game.
	 */
	public void onHeroDied() {
		// With lives left the life bar is updated, play pauses and update revives it after 300 ms;
		// without, the game-over scene follows 1000 ms later.
		if (GameState.livesLeft > 0) {
			GameState.lifeBar.addLife(false);
			pauseGame();
			setStateUpdateTimer(300);
		} else {
			gameOver();
			setStateUpdateTimer(1000);
		}
	}

	/**
	 * Accelerometer x and z stored by resetRestPosition as the neutral tilt.
	 */
	float restPosX = 0.0f;
	float restPosZ = 0.0f;
	/**
	 * Last result of getTiltSpeedY.
	 */
	float tiltSpeedY = 0.0f;

	/** X-axis values of Accelerometer sensor */
	float xAxisVal = 0.0f;

	/** Z-axis values of Accelerometer sensor */
	float zAxisVal = 0.0f;
	
	/**
	 * Takes the latest readings as the neutral pose that getTiltSpeedY measures against; until
	 * then both are 0, which yields no tilt.
	 */
	public void resetRestPosition() {
		restPosX = xAxisVal;
		restPosZ = zAxisVal;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Keeps only accelerometer x (index 0) and z (index 2); y and other sensors are ignored.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			xAxisVal = event.values[0];
			zAxisVal = event.values[2];
		}
	}

	/**
	 * method for getting tilt value for sensor.
	 * 
	 * @return float value
	 */
	public float getTiltSpeedY() {

		float dispY = 0;

		// The sign of the resting z reading sets the direction, reversing it when z is negative; a
		// resting z of exactly 0 gives no tilt.
		if (restPosZ > 0) {

			dispY = xAxisVal - restPosX;

		}

		else if (restPosZ < 0) {

			dispY = restPosX - xAxisVal;
		}

		// Dead zone of ±1 around rest: a change of 2.5 gives 10, while 0.8 gives 0.
		if (dispY > 1.0f || dispY < -1.0f) {
			tiltSpeedY = 4.0f * dispY;
		} else {
			tiltSpeedY = 0f;
		}

		return tiltSpeedY;
	}

	/**
	 * fade the background from white to black
	 */
	public void bgColorWhiteToBlack() {
		// Clearing first keeps an earlier fade from running alongside the new one.
		getBackground().clearBackgroundModifiers();
		// Red, green and blue each go from 1 to 0 over 3 seconds.
		getBackground().addBackgroundModifier(
				new ColorModifier(3f, 1f, 0, 1f, 0f, 1f, 0));
	}

	/**
	 * fade the background from black to white
	 */
	public void bgColorBlackToWhite() {
		getBackground().clearBackgroundModifiers();
		// Each channel goes from 0 to 1 over 3 seconds.
		getBackground().addBackgroundModifier(
				new ColorModifier(3f, 0f, 1f, 0f, 1f, 0f, 1f));
	}

	/**
	 * fade the background between the given colors over the given duration
	 */
	public void bgColorTo(float duration, float fromRed, float toRed,
			float fromGreen, float toGreen, float fromBlue, float toBlue) {

		// Arguments come in from/to pairs per channel, the order ColorModifier takes.
		getBackground().clearBackgroundModifiers();
		getBackground().addBackgroundModifier(
				new ColorModifier(duration, fromRed, toRed, fromGreen, toGreen,
						fromBlue, toBlue));

	}

	/**
	 * This helper function will instantly change the colors of the background
	 * and not apply the change gradually (as is done with the *to method above)
	 */
	public void setBgColor(float r, float g, float b) {
		// Running fades are not cleared here, so an active modifier can replace this color on its
		// next update.
		getBackground().setColor(r, g, b);
	}

}
