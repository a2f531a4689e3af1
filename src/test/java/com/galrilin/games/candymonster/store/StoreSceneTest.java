/*
 * Drives the store by touching where its parts are drawn, then checks the effects in three places:
 * the game's shared preference file, the texts and level tiles of the list rows, and which store
 * sprites are attached to a row. The first test earns candies in a run, spends them on a life and
 * on the pirate from the game-over overlay, and checks that the next run starts with that hero and
 * life. The second test covers refused purchases, the list's scroll bounds, and the store's
 * refresh timer being cancelled once the activity is destroyed.
 */
package com.galrilin.games.candymonster.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.scenes.GameOverScene;

import java.util.TimerTask;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J7: the store, and the one preference file it shares with the runs. */
@RunWith(RobolectricTestRunner.class)
public class StoreSceneTest extends GameRunner {

	private SharedPreferences prefs() {
		return GameState.getSharedPreferences();
	}

	/** Row n (1..6) of the list; its children: 3 = price, 4 = power-up title, 5 = level bar. */
	private Entity row(int n) {
		// Rows are 1-based for the caller, so row 1 is child 0 of the scrolling list.
		return (Entity) ScenesManager.storeScene.storeItems.getChild(n - 1);
	}

	private String text(Entity e, int child) {
		return ((Text) e.getChild(child)).getText();
	}

	private String candyTotal() throws InterruptedException {
		play(1100); // the store's timer refreshes it every second
		// Child 4 of the store scene is read as the candy total label, and it is read only after
		// the wait above.
		return ((Text) ScenesManager.storeScene.getChild(4)).getText();
	}

	private boolean attached(Entity row, String texture) {
		// Only children that are Sprites are checked, so Text children are skipped.
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChild(i) instanceof Sprite && ((Sprite) row.getChild(i)).getTextureRegion()
					== AssetsManager.getTexture("gfx/store/" + texture + ".png"))
				return true;
		// A row with no matching sprite, or with no children at all, gives false.
		return false;
	}

	@Test
	public void runCandiesBuyPowerUpAndMonsterThatTheNextRunLoads() throws Exception {
		play(500);
		// Starting from 650 gives the run a known base, which the 650 to 750 range below is
		// checked against.
		prefs().edit().putInt("candyCount", 650).commit();
		tap(400, 375); // Play
		back(); // closes help
		// Stops at the first frame where the in-memory total has moved off 650, and gives up after
		// 400 frames.
		for (int i = 0; i < 400 && GameState.totalCandyCount == 650; i++)
			frames(1); // until the run has picked up candies
		// With no lives left, the die() below ends the run instead of spending a life to revive
		// the hero.
		GameState.livesLeft = 0;
		GameState.hero.die();
		for (int i = 0; i < 300 && !(ScenesManager.gameScene.getChildScene() instanceof GameOverScene); i++)
			frames(1);
		int saved = prefs().getInt("candyCount", -1);
		// By the time the game-over overlay is up, the run's total must already be written to the
		// preference file.
		assertEquals(GameState.totalCandyCount, saved);
		assertTrue(saved > 650 && saved < 750);

		tap(584, 439); // store, from the game-over overlay
		assertSame(ScenesManager.storeScene, activity.getCurrentScene());
		assertEquals("" + saved, candyTotal());

		tap(600, 235); // buy the first life
		// The first life costs 100, so 650 plus the run's candies drops by exactly 100.
		assertEquals(saved - 100, prefs().getInt("candyCount", -1));
		assertEquals(1, prefs().getInt("powerups_1", -1));
		// After the purchase the row already shows the next level's price and the level bar's tile
		// 1.
		assertEquals("250", text(row(1), 3));
		assertEquals("Start with 1 life", text(row(1), 4));
		assertEquals(1, ((TiledSprite) row(1).getChild(5)).getCurrentTileIndex());
		assertEquals("You now start with 1 life", ShadowToast.getTextOfLatestToast());

		// Each drag moves the list up by up to 450 pixels, and two of them reach the bottom bound
		// that the other test checks.
		drag(100, 450, 100, 0);
		drag(100, 450, 100, 0);
		tap(600, 295); // buy the pirate (row 5, scrolled to the list's end)
		// The pirate costs 500: the total has dropped by 600 counting the earlier life.
		assertEquals(saved - 600, prefs().getInt("candyCount", -1));
		assertTrue(prefs().getBoolean("monster_Pirate", false));
		assertEquals("You got the Pirate Monster", ShadowToast.getTextOfLatestToast());
		assertFalse(attached(row(5), "buy"));
		assertTrue(attached(row(5), "select"));

		// Each tap cycles the row: select picks Pirate, selected falls back to Candy, and the
		// third tap picks Pirate again for the next run.
		tap(570, 287); // select
		assertEquals("Pirate", prefs().getString("selected_monster", null));
		assertTrue(attached(row(5), "selected") && !attached(row(5), "select"));
		tap(570, 287); // "selected" goes back to the default monster
		assertEquals("Candy", prefs().getString("selected_monster", null));
		assertTrue(attached(row(5), "select") && !attached(row(5), "selected"));
		tap(570, 287);
		// Selecting a monster costs nothing, so the total still stands at saved minus 600.
		assertEquals("" + (saved - 600), candyTotal());

		tap(100, 50); // back
		assertSame(ScenesManager.mainMenuScene, activity.getCurrentScene());
		tap(400, 375); // the next run
		assertSame(ScenesManager.gameScene, activity.getCurrentScene());
		assertSame(AssetsManager.getTiledTexture("gfx/hero/hero-pirate.png"), GameState.hero.getTextureRegion());
		assertEquals(1, GameState.livesLeft);
		assertEquals(1, (int) Constants.POWERUPS_VALUES[0]);
	}

	@Test
	public void tooFewCandiesOrAFullPowerUpChangeNothingAndTheListScrollsWithinBounds() throws Exception {
		play(500);
		// Magnet (powerups_2) is set to level 5, which the row shows as Full, and 120 candies is
		// below both prices tried here.
		prefs().edit().putInt("candyCount", 120).putInt("powerups_2", 5).commit();
		tap(600, 375); // cart
		assertSame(ScenesManager.storeScene, activity.getCurrentScene());
		assertEquals("Full", text(row(2), 3));

		tap(600, 365); // magnet, already at its last level
		assertEquals("Already fully upgraded!", ShadowToast.getTextOfLatestToast());
		assertEquals(5, prefs().getInt("powerups_2", -1));

		drag(100, 300, 100, 200);
		// A 100-pixel drag moves the list by exactly 100 while it stays within bounds, so the next
		// tap at 395 lands on row 3.
		assertEquals(-100, ScenesManager.storeScene.storeItems.getY(), 0);
		tap(600, 395); // rocket: 150
		assertEquals("Not enough candies!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getInt("powerups_3", 0));
		assertEquals("150", text(row(3), 3));
		assertEquals("Rocket level 0", text(row(3), 4));

		drag(100, 0, 100, 450);
		// Dragging down past the top clamps y at 0.
		assertEquals("top bound", 0, ScenesManager.storeScene.storeItems.getY(), 0);
		drag(100, 450, 100, 0);
		drag(100, 450, 100, 0);
		// Two long upward drags clamp y at 480 minus 940, that is -460, however far the finger
		// goes.
		assertEquals("bottom bound", 480 - 940, ScenesManager.storeScene.storeItems.getY(), 0);
		// Without the reset, the rocket's earlier "Not enough candies!" toast would satisfy the
		// next assertion even if the karate tap showed nothing.
		ShadowToast.reset();
		tap(600, 425); // karate: 1000
		assertEquals("Not enough candies!", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("monster_Karate", false));
		assertTrue(attached(row(6), "buy"));

		// Neither refused purchase changed the stored total or its label.
		assertEquals(120, prefs().getInt("candyCount", -1));
		assertEquals("120", candyTotal());

		// Leaving the app for good stops the store's refresh timer within a tick.
		StoreScene store = ScenesManager.storeScene;
		// Takes the activity through pause, stop and destroy in that order.
		controller.pause().stop().destroy();
		boolean stopped = false;
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so the probe
		// tries every 100 ms for up to about 3 s; a probe that succeeds only queues a no-op task
		// 60 s away.
		for (int i = 0; i < 30 && !stopped; i++) {
			Thread.sleep(100);
			try {
				store.timer.schedule(new TimerTask() {
					@Override
					public void run() {
					}
				}, 60000);
			} catch (IllegalStateException cancelled) {
				stopped = true;
			}
		}
		assertTrue("the store's timer stops", stopped);
	}
}
