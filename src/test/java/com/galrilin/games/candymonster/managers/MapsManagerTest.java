package com.galrilin.games.candymonster.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.others.Enums.HERO_STATE;
import com.galrilin.games.candymonster.others.Enums.LEVEL_STATE;
import com.galrilin.games.candymonster.others.Enums.PARALLAX_BACKDROP;
import com.galrilin.games.candymonster.others.Enums.PLATFORM_TYPE;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.LevelData;
import com.galrilin.games.candymonster.others.Maps;
import com.galrilin.games.candymonster.scenes.Game;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J3's level data and its walk: res/raw/jsondata, map to map, level to level, bonus rounds. The
 * run is started with Play and left under the help overlay; the test scrolls the world itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsManagerTest extends GameRunner {

	private Game game;

	/** One played frame of Game.update (16 ms): the level timer is checked there. */
	private void frame() {
		GameState.lastStepTime = System.currentTimeMillis() - 16;
		game.update(0, 0);
	}

	/** Scrolls the world 200 px a step until the level state is reached. */
	private void scrollTo(LEVEL_STATE state) {
		for (int i = 0; i < 40 && GameState.levelState != state; i++) {
			GameState.platformsManager.update(200, 0);
			GameState.parallaxManager.update(-200, 0);
		}
		assertEquals(state, GameState.levelState);
		for (int i = 0; i < 60; i++) // lets a backdrop fade finish
			GameState.parallaxManager.update(0, 0);
	}

	/** The level runs past its duration, then the world scrolls into the next level. */
	private void nextLevel(int level, LEVEL_STATE after) {
		GameState.currentLevel = level;
		GameState.currentLevelData = LevelData.LEVEL_DATA[level];
		GameState.levelState = LEVEL_STATE.STARTED;
		GameState.lastLevelUpgradeTime = System.currentTimeMillis() - GameState.currentLevelData.duration - 100;
		frame();
		assertEquals(after, GameState.levelState);
	}

	private AdView ad() {
		ViewGroup layout = (ViewGroup) renderView().getParent();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof AdView)
				return (AdView) layout.getChildAt(i);
		return null;
	}

	@Test
	public void levelDataLoadsAndTheWorldWalksThroughMapsAndLevels() throws Exception {
		// Loaded at launch: levels up to the desert ones, maps of 18 x 23 with every platform kind.
		LevelData[] levels = LevelData.LEVEL_DATA;
		assertTrue(levels.length > 8);
		assertFalse(levels[0].hasBonusRound());
		assertTrue(levels[1].hasBonusRound());
		Set<Byte> kinds = new HashSet<Byte>();
		for (LevelData level : levels)
			for (byte index : level.getLevelMapIndices())
				for (byte[][] map : Maps.platformMap[index]) {
					assertEquals(18, map.length);
					for (byte[] row : map) {
						assertEquals(23, row.length);
						for (byte b : row)
							if (b > 0)
								kinds.add(b);
					}
				}
		assertEquals(PLATFORM_TYPE.values().length, kinds.size());

		play(300);
		tap(400, 375); // Play
		game = ScenesManager.gameScene;
		game.resumeGame(); // played by hand: the help overlay keeps engine frames away

		// Sub-maps of a map come in turn, then another map of the level.
		assertEquals(2, Maps.platformMap[2].length);
		MapsManager.MapData next = MapsManager.getNextMap(new MapsManager.MapData(2, 0));
		assertEquals(2, next.index);
		assertEquals(1, next.subLevelIndex);
		assertEquals(0, MapsManager.getNextMap(next).subLevelIndex);

		// Map to map: the second map is placed 816 px ahead, then becomes the first.
		MapsManager.MapData second = MapsManager.secondMap;
		int platforms = GameState.platformsManager.platformsList.size();
		while (MapsManager.mapOffsetX < MapsManager.MAP_MAX_OFFSET_X)
			GameState.platformsManager.update(100, 0);
		GameState.platformsManager.update(1, 0);
		assertTrue(MapsManager.secondMapRendered);
		assertTrue(GameState.platformsManager.platformsList.size() > platforms);
		while (MapsManager.firstMap != second)
			GameState.platformsManager.update(100, 0);
		assertTrue(MapsManager.mapOffsetX < 100);

		// Level 1 after level 0's duration.
		nextLevel(0, LEVEL_STATE.PRESET);
		scrollTo(LEVEL_STATE.INITIALIZED);
		byte[] maps = levels[1].getLevelMapIndices();
		assertTrue(MapsManager.secondMap.index == maps[0] || MapsManager.secondMap.index == maps[1]);
		scrollTo(LEVEL_STATE.STARTED);
		assertEquals(1, GameState.currentLevel);
		assertEquals("Level : 2", game.level_txt.getText());

		// Its bonus round: bonus maps, night, a bottom ad, the hero flies.
		nextLevel(1, LEVEL_STATE.BONUS_PRESET);
		scrollTo(LEVEL_STATE.BONUS_INITIALIZED);
		assertEquals(levels[1].getBonusMapIndices()[0], MapsManager.secondMap.index);
		scrollTo(LEVEL_STATE.BONUS_STARTED);
		assertEquals("BONUS", game.level_txt.getText());
		assertEquals(PARALLAX_BACKDROP.NIGHT_TIME, GameState.parallaxManager.getPrimaryParallaxType());
		assertTrue(GameState.gameActivity.isAdVisibleOnLayout());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad().getLayoutParams()).gravity
				& Gravity.VERTICAL_GRAVITY_MASK);
		frame();
		assertEquals(HERO_STATE.BONUS_FLY, GameState.hero.getState());

		// The bonus round ends into level 2: daylight, no ad.
		GameState.lastLevelUpgradeTime = System.currentTimeMillis() - levels[1].bonusDuration - 100;
		frame();
		assertEquals(LEVEL_STATE.PRESET, GameState.levelState);
		scrollTo(LEVEL_STATE.STARTED);
		assertEquals(2, GameState.currentLevel);
		assertFalse(GameState.gameActivity.isAdVisibleOnLayout());
		assertEquals(PARALLAX_BACKDROP.DAY_LIGHT, GameState.parallaxManager.getPrimaryParallaxType());

		// Desert for levels 5 to 8 (indices 4 to 7), daylight again after.
		nextLevel(2, LEVEL_STATE.PRESET);
		scrollTo(LEVEL_STATE.STARTED);
		assertEquals(PARALLAX_BACKDROP.DAY_LIGHT, GameState.parallaxManager.getPrimaryParallaxType());
		GameState.levelState = LEVEL_STATE.PRESET; // level 3's bonus skipped
		scrollTo(LEVEL_STATE.STARTED);
		assertEquals(4, GameState.currentLevel);
		assertEquals(PARALLAX_BACKDROP.DESERT, GameState.parallaxManager.getPrimaryParallaxType());
		nextLevel(6, LEVEL_STATE.PRESET);
		scrollTo(LEVEL_STATE.STARTED);
		assertEquals(PARALLAX_BACKDROP.DESERT, GameState.parallaxManager.getPrimaryParallaxType());
		GameState.levelState = LEVEL_STATE.PRESET;
		scrollTo(LEVEL_STATE.STARTED);
		assertEquals(8, GameState.currentLevel);
		assertEquals(PARALLAX_BACKDROP.DAY_LIGHT, GameState.parallaxManager.getPrimaryParallaxType());

		// The last level lasts.
		nextLevel(levels.length - 1, LEVEL_STATE.STARTED);
		assertSame(game, ScenesManager.gameScene);
	}
}
