package com.galrilin.games.candymonster.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.ItemsManager;
import com.galrilin.games.candymonster.managers.PlatformsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums.GAME_STATE;
import com.galrilin.games.candymonster.others.Enums.HERO_STATE;
import com.galrilin.games.candymonster.others.Enums.ITEM_TYPE;
import com.galrilin.games.candymonster.others.Enums.PLATFORM_TYPE;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.LevelData;
import com.galrilin.games.candymonster.scenes.Game;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * J3's rules. The run is started with Play and left under the help overlay, so no engine frame
 * moves it; the test steps the hero and the platforms as Game.update does, one 60 fps frame each.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroRulesTest extends GameRunner {

	private Hero hero;
	private PlatformsManager pm;
	private Game game;

	private void start() throws Exception {
		play(300);
		tap(400, 375); // Play
		game = ScenesManager.gameScene;
		game.resumeGame(); // played by hand: the help overlay keeps engine frames away
		hero = GameState.hero;
		pm = GameState.platformsManager;
		GameState.timeAdjustmentVal = 1;
		GameState.touchActive = false;
		Platform.initStaticVars();
		only(PLATFORM_TYPE.SIMPLE);
		step(3);
	}

	/** One frame in Game.update's order: the hero, then the platforms with its scroll. */
	private void step(int n) {
		for (int i = 0; i < n; i++)
			pm.update(0, hero.update(0, 0));
	}

	/** Leaves only a platform of the kind, at x 100, y 330. */
	private Platform only(PLATFORM_TYPE type) {
		for (Platform p : new ArrayList<Platform>(pm.platformsList))
			pm.recyclePlatform(p);
		pm.placePlatform(type, 100, 330, game);
		return pm.platformsList.get(0);
	}

	/** A touch jump from where the hero stands, then a landing on a platform of the kind. */
	private Platform landOn(PLATFORM_TYPE type) {
		GameState.touchActive = true;
		GameState.touchHandled = false;
		step(1);
		GameState.touchActive = false;
		assertEquals(HERO_STATE.JUMP, hero.getState());
		Platform p = only(type);
		boolean landed = false;
		for (int i = 0; i < 100 && !landed; i++) {
			float scroll = hero.update(0, 0);
			landed = Math.abs(hero.getY() + hero.getHeight() - p.getY()) < 0.01f;
			pm.update(0, scroll);
		}
		assertTrue(landed);
		return p;
	}

	private void pickUp(ITEM_TYPE type) {
		Item item = GameState.itemsManager.getItemFromPool(type);
		item.setPosition(hero.getX(), hero.getY());
		item.update(0, 0);
	}

	private void tilt(float x) {
		game.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).build());
	}

	@Test
	public void landingAndPlatformKinds() throws Exception {
		start();
		assertEquals(HERO_STATE.RUN, hero.getState());
		assertEquals(250, hero.getY(), 0.01f);

		// A touch jumps once; gravity brings the hero back onto the platform.
		GameState.touchActive = true;
		GameState.touchHandled = false;
		float top = 250;
		for (int i = 0; i < 100 && (i == 0 || hero.getState() == HERO_STATE.JUMP); i++) {
			step(1);
			top = Math.min(top, hero.getY());
		}
		assertEquals(250 - 138, top, 1);
		step(5);
		assertEquals("the held touch does not jump again", HERO_STATE.RUN, hero.getState());
		assertEquals(250, hero.getY(), 0.01f);
		GameState.touchActive = false;

		landOn(PLATFORM_TYPE.JUMPY);
		assertEquals(HERO_STATE.JUMP, hero.getState());
		step(1);
		assertEquals("bounces up at jump(32)", 250 - 15.5f, hero.getY(), 0.01f);
		for (int i = 0; i < 200 && hero.getState() != HERO_STATE.RUN; i++)
			step(1);

		landOn(PLATFORM_TYPE.SLIPPERY);
		assertTrue(hero.isSlipping);
		// Slipping speeds the run up by 3 a frame (running: 0.2) towards a higher cap.
		game.curSpeedX = 7;
		GameState.lastStepTime = System.currentTimeMillis() - 17;
		game.update(0, 0);
		assertEquals(10, game.curSpeedX, 0.001f);
		landOn(PLATFORM_TYPE.SIMPLE);
		assertFalse(hero.isSlipping);

		Platform sinking = landOn(PLATFORM_TYPE.SINKING);
		step(4);
		assertEquals(330 + 5 * 8, sinking.getY(), 0.01f);
		assertEquals("rides it down", HERO_STATE.RUN, hero.getState());
		assertEquals(sinking.getY() - 8, hero.getY() + hero.getHeight(), 0.01f);

		landOn(PLATFORM_TYPE.SIMPLE);
		Platform invisible = landOn(PLATFORM_TYPE.INVISIBLE);
		assertEquals(HERO_STATE.RUN, hero.getState());
		// It fades 0.1 every 50 ms of play; at alpha 0 it no longer holds the hero.
		for (int i = 0; i < 12; i++) {
			GameState.lastStepTime += 60;
			step(1);
		}
		assertTrue(invisible.getAlpha() <= 0);
		assertEquals(HERO_STATE.JUMP, hero.getState());
		assertTrue("fell through", hero.getY() + hero.getHeight() > invisible.getY());
		for (int i = 0; i < 20; i++) {
			GameState.lastStepTime += 60;
			pm.update(0, 0);
		}
		assertTrue("visible again", invisible.getAlpha() > 0.5f);

		// A platform that scrolls off the left edge is recycled, not collidable.
		Platform gone = only(PLATFORM_TYPE.SIMPLE);
		gone.setPosition(-130, 330);
		pm.update(10, 0);
		assertTrue(pm.platformsPool.contains(gone));
		assertFalse(pm.collidablePlatformsList.contains(gone));

		only(PLATFORM_TYPE.SIMPLE);
		step(3);
		GameState.livesLeft = 0;
		landOn(PLATFORM_TYPE.SPIKY);
		assertEquals(HERO_STATE.DEAD, hero.getState());
		assertEquals(1, GameState.spikyHitCount);
		assertEquals(GAME_STATE.GAME_OVER, game.getState());
	}

	@Test
	public void spikeDeathWithLivesLeftSpendsOneLife() throws Exception {
		start();
		GameState.livesLeft = 2;
		int hits = GameState.spikyHitCount;
		Platform spike = landOn(PLATFORM_TYPE.SPIKY);
		assertEquals(1, GameState.livesLeft);
		// As on a ground row: a plain platform under the hero's left part, the spike under its right.
		spike.setPosition(hero.getX() + hero.getWidth() / 2, spike.getY());
		pm.placePlatform(PLATFORM_TYPE.SIMPLE, spike.getX() - spike.getWidth(), spike.getY(), game);
		pm.placePlatform(PLATFORM_TYPE.SIMPLE, spike.getX() + spike.getWidth(), spike.getY(), game);
		game.reviveGame(); // as Game.update does 300 ms later
		// The world scrolls 5 px a frame until the spike is past the hero.
		for (int i = 0; i < 40; i++)
			pm.update(5, hero.update(0, 0));
		assertTrue(spike.getX() + spike.getWidth() < hero.getX());
		assertEquals(hits + 1, GameState.spikyHitCount);
		assertEquals(1, GameState.livesLeft);
		assertEquals(GAME_STATE.PLAY, game.getState());
		assertEquals(HERO_STATE.RUN, hero.getState());
	}

	@Test
	public void powerUpsAndItems() throws Exception {
		start();

		// Rocket: full bar, flight steered by the tilt from the rest position at its start.
		tilt(0);
		pickUp(ITEM_TYPE.ROCKET);
		assertEquals(HERO_STATE.FLY, hero.getState());
		assertEquals(10, GameState.flyPower);
		tilt(3); // 3 past rest: 12 px a frame down
		float y = hero.getY();
		hero.update(40, 0); // 40 px flown uses one unit (30 px a unit at rocket level 0)
		assertEquals(y + 12, hero.getY(), 0.01f);
		assertEquals(9, GameState.flyPower);
		tilt(-3);
		hero.update(40, 0);
		assertEquals(y, hero.getY(), 0.01f);
		tilt(0.5f); // within the dead zone
		for (int i = 0; i < 7; i++)
			hero.update(40, 0);
		assertEquals(y, hero.getY(), 0.01f);
		assertEquals(HERO_STATE.FLY, hero.getState());
		hero.update(40, 0);
		assertEquals(0, GameState.flyPower);
		assertEquals("falls once the bar is empty", HERO_STATE.JUMP, hero.getState());

		// Magnet: pulls candies, lasts 5 s at level 0, and the pause does not count.
		pickUp(ITEM_TYPE.MAGNET);
		long t = hero.lastMagnetAcquireTime;
		assertEquals(GameState.lastStepTime, t);
		Item candy = GameState.itemsManager.getItemFromPool(ITEM_TYPE.CANDY_APPLE);
		candy.setPosition(hero.getX() + 200, hero.getY());
		float gap = hero.getX() + hero.getWidth() / 2 - candy.getX() - candy.getWidth() / 2;
		float x = candy.getX();
		candy.update(0, 0);
		assertEquals("a quarter of the way", x + gap / 4, candy.getX(), 0.01f);
		GameState.lastStepTime = t + 4999;
		assertTrue(hero.hasMagnet());
		GameState.lastStepTime = t + 5000;
		assertFalse(hero.hasMagnet());

		GameState.lastStepTime = System.currentTimeMillis() - 3000;
		pickUp(ITEM_TYPE.MAGNET);
		game.pauseGame();
		game.resumeGame(); // 3 s since the last frame
		GameState.lastStepTime += 4500;
		assertTrue("7.5 s after, 3 s of it paused", hero.hasMagnet());
		Constants.POWERUPS_VALUES[1] = 1;
		GameState.lastStepTime += 2500;
		assertTrue("7.5 s at magnet level 1", hero.hasMagnet());

		// Candies score times the level multiplier and add to the count.
		GameState.currentLevelData = LevelData.LEVEL_DATA[1];
		float multiplier = GameState.currentLevelData.multiplier;
		int score = GameState.score, candies = GameState.totalCandyCount;
		pickUp(ITEM_TYPE.CANDY_ORANGE);
		assertEquals(score + (int) (15 * multiplier), GameState.score);
		assertEquals(candies + 1, GameState.totalCandyCount);
		assertEquals("" + GameState.score, Game.score_txt.getText());
		assertEquals("" + (candies + 1), Game.candyCount_txt.getText());

		// A life fills the life bar, up to the life power-up level.
		Constants.POWERUPS_VALUES[0] = 1;
		GameState.livesLeft = 0;
		int icons = GameState.lifeBar.bar.getChildCount();
		pickUp(ITEM_TYPE.LIFE);
		assertEquals(1, GameState.livesLeft);
		assertEquals(icons + 1, GameState.lifeBar.bar.getChildCount());
		pickUp(ITEM_TYPE.LIFE);
		assertEquals(1, GameState.livesLeft);

		// A candy place holder gets a candy on the top 10% roll without the rare-candy level too.
		Constants.POWERUPS_VALUES[3] = 0;
		Random rand = GameState.rand;
		GameState.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 1000 ? 950 : super.nextInt(bound);
			}
		};
		Entity holder = new Entity();
		ItemsManager items = new ItemsManager();
		items.attach(holder);
		items.placeItemInPlaceHolder(300, 300, -4);
		GameState.rand = rand;
		assertEquals(1, ((Entity) holder.getChild(0)).getChildCount());
	}

	@Test
	public void backdropLayerCoversTheScreenScrollingEitherWay() throws Exception {
		ParallaxElement layer = new ParallaxElement(0, 0, AssetsManager.getTexture("gfx/backgrounds/clouds.png"),
				1, false, new Entity(), false, true);
		for (int i = 0; i < 120; i++) {
			layer.scrollHorizontal(i < 40 ? -70 : 70); // the world scrolls left, then right
			assertTrue(layer.aLeftSprite.getX() <= 0 && layer.aRightSprite.getX() + 800 >= 800);
			assertEquals(layer.aLeftSprite.getX() + 799, layer.aRightSprite.getX(), 0.01f);
		}
	}
}
