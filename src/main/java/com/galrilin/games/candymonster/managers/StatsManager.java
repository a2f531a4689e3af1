/*
 * Reads and writes player progress in the SharedPreferences returned by StoreState. It keeps the
 * candy count under "candyCount", power-up levels under "powerups_" plus the number, unlocked
 * monsters as booleans under "monster_" plus the name, and the chosen monster under
 * "selected_monster". Every save commits synchronously before returning. Missing keys read back as
 * 0, false or the caller's default.
 */
package com.galrilin.games.candymonster.managers;

import android.content.SharedPreferences;
import android.util.Log;

import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.store.StoreState;

public class StatsManager {

	public static Integer getCandyCount() {

		return StoreState.getSharedPreferences().getInt("candyCount", 0);
	}
	/**
	 * The key is built by concatenation, so powerup 2 reads "powerups_2". The log line reads the
	 * same key a second time.
	 */
	public static Integer getPowerUpsValues(Integer powerup) {

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();
		Log.i("powerupsvalue",	"powerups_" + powerup + "-:"+ sharedPreferences.getInt(
						"powerups_" + powerup, 0));
		return sharedPreferences.getInt(
						"powerups_" + powerup, 0);
	}
	public static void saveCandyCount(int candyCount) {

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("candyCount", candyCount);
		editor.commit();

	}
	/**
	 * Overwrites any earlier level for this power-up; keys match those read by getPowerUpsValues.
	 */
	public static void savePowerUps(int powerup,Integer value) {

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("powerups_"+powerup, value);
		editor.commit();

	}

	/*
	 * monster_monster1
	 */
	public static void saveMonsterAchieved(String monsterName) {

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("monster_" + monsterName, true);
		edit.commit();

	}

	/**
	 * Returns false for any name never passed to saveMonsterAchieved.
	 */
	public static Boolean isMonsterAchieved(String monsterName) {

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();

		return sharedPreferences.getBoolean("monster_" + monsterName, false);
	}

	/**
	 * The texture calls bracket the write: whatever getHeroTexture returns before the new name is
	 * committed is unloaded, and whatever it returns afterwards is loaded. isMonsterUpdated then
	 * flags the change for other code.
	 */
	public static void saveSelectedMonster(String monsterName) {

		AssetsManager.unloadTexture(AssetsManager.getHeroTexture());

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("selected_monster", monsterName);
		edit.commit();

		AssetsManager.ensureLoadedTexture(AssetsManager.getHeroTexture(),
				GameState.gameActivity);

		GameState.isMonsterUpdated = true;
	}

	public static String getSelectedMonster(String defaultMonster) {

		SharedPreferences sharedPreferences = StoreState.getSharedPreferences();

		// The caller's default is returned until a monster has been saved.
		return sharedPreferences.getString("selected_monster", defaultMonster);
	}

}
