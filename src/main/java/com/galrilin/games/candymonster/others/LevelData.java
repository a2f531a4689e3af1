/*
 * Holds one level's tuning: a score multiplier, the level and bonus durations, and the map indices
 * each phase draws from. GameState.init starts a run from entry 0 of LEVEL_DATA.
 */
package com.galrilin.games.candymonster.others;

/**
 * One level of res/raw/jsondata (filled by JsonUtil.parseJSON). Durations are in ms.
 */
public class LevelData {

	public static LevelData[] LEVEL_DATA;

	public float multiplier;
	public int duration;
	public int bonusDuration;
	byte[] levelMapIndices;
	byte[] bonusMapIndices;

	public LevelData(float pMultiplier, int pDuration, byte[] pLevelMapIndices, byte[] pBonusMapIndices,
			int pBonusDuration) {
		multiplier = pMultiplier;
		duration = pDuration;
		levelMapIndices = pLevelMapIndices;
		bonusMapIndices = pBonusMapIndices;
		bonusDuration = pBonusDuration;
	}

	/**
	 * Both null and a zero-length array mean the level has no bonus round.
	 */
	public boolean hasBonusRound() {
		return bonusMapIndices != null && bonusMapIndices.length > 0;
	}

	public byte[] getLevelMapIndices() {
		return levelMapIndices;
	}

	public byte[] getBonusMapIndices() {
		return bonusMapIndices;
	}
}
