/*
 * Tracks the scroll position through an endless strip of 3128 by 900 pixel tile maps, keeping two
 * of them: the one being scrolled through and the one queued to its right. Each update first steps
 * the level state machine, then advances the x offset. Past MAP_MAX_OFFSET_X it raises
 * renderSecondMap, and past MAP_WIDTH it swaps the maps and wraps the offset. The next map is
 * either the following sub-map of the same Maps.platformMap entry or a random pick from level or
 * bonus data, chosen by GameState.levelState.
 */
package com.galrilin.games.candymonster.managers;

import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.LevelData;
import com.galrilin.games.candymonster.others.Maps;
import com.galrilin.games.candymonster.utilities.DebugUtil;

public class MapsManager {
	
	/**
	 * Lets the view rise 50 pixels above the map top, so resolvePosY keeps mapOffsetY within
	 * -50..420.
	 */
	static final int EXTRA_SPACE_ON_TOP = 50;
	
	//XXX: Increase these values if the maps are larger then 3128x900
	public static final int MAP_WIDTH = 3128;
	public static final int MAP_HEIGHT = 900;
	/**
	 * Once the x offset reaches this value, the queued map must be drawn and any pending level or
	 * bonus start fires.
	 */
	public static final int MAP_MAX_OFFSET_X = 2312;
	static final int MAP_MAX_OFFSET_Y = 420;
	
	/**
	 * Both must be set by init before update runs, since update and getNextMap read them without
	 * null checks.
	 */
	public static MapData firstMap, secondMap;
	
	public static float mapOffsetX = 0;
	public static float mapOffsetY = MAP_MAX_OFFSET_Y;
	
	/**
	 * Raised by update and cleared by onSecondMapRendered; secondMapRendered stops update raising
	 * it again for the same map until the next wrap resets it.
	 */
	static boolean renderSecondMap = false;
	public static boolean secondMapRendered = false;
	
	public static void update(float dx, float dy) {
		
		// Runs before the offset moves, so a PRESET state can still replace secondMap while the
		// offset is below 2312, before the queued map is drawn.
		handleNextLevel();
		
		mapOffsetX += dx;
		if(!secondMapRendered) {
			if(mapOffsetX >= MAP_MAX_OFFSET_X)
				renderSecondMap = true;
		}
		
		// Example: offset 3100 plus dx 40 gives 3140, so the maps swap and resolvePosX wraps the
		// offset to 12.
		if(mapOffsetX >= MAP_WIDTH) {
			
			firstMap = secondMap;
			secondMap = getNextMap(firstMap);
			
			mapOffsetX = resolvePosX(mapOffsetX);
			secondMapRendered = false;
		}
		
		// Example: offset 400 plus dy 30 gives 430, which is clamped to 420.
		mapOffsetY = resolvePosY(mapOffsetY + dy);
	}
	
	public static void handleNextLevel() {
		
		if(GameState.levelState == Enums.LEVEL_STATE.PRESET) {
			
			if(mapOffsetX < MAP_MAX_OFFSET_X) {
				// getNextMap is called while the state is still PRESET, so it picks a random map
				// from the next level's data; the state change must come after it.
				secondMap = getNextMap(firstMap);
				GameState.levelState = Enums.LEVEL_STATE.INITIALIZED;
			}
		}
		else if(GameState.levelState == Enums.LEVEL_STATE.INITIALIZED) {
			
			if(mapOffsetX >= MAP_MAX_OFFSET_X) {
				ScenesManager.gameScene.upgradeLevel();
				GameState.levelState = Enums.LEVEL_STATE.STARTED;
			}
		}
		
		//XXX: Handle Bonus Maps
		else if(GameState.levelState == Enums.LEVEL_STATE.BONUS_PRESET) {
			
			if(mapOffsetX < MAP_MAX_OFFSET_X) {
				secondMap = getNextMap(firstMap);
				GameState.levelState = Enums.LEVEL_STATE.BONUS_INITIALIZED;
			}
		}
		else if(GameState.levelState == Enums.LEVEL_STATE.BONUS_INITIALIZED) {
			
			if(mapOffsetX >= MAP_MAX_OFFSET_X) {
				ScenesManager.gameScene.startBonusRound();
				GameState.levelState = Enums.LEVEL_STATE.BONUS_STARTED;
			}
		}
	}
	
	/**
	 * Points at Maps.platformMap[index][subLevelIndex], one 18 by 23 tile grid.
	 */
	public static class MapData {
		
		public int index;
		public int subLevelIndex;
		
		public MapData(int _index, int _subLevelIndex) {
			
			index = _index;
			subLevelIndex = _subLevelIndex;
		}
		
		public boolean incrementIndex() {
			
			DebugUtil.i("MapData.incrementIndex: called");
			
			boolean incremented;
			
			// With three sub-maps, calls move subLevelIndex from 0 to 1 to 2, then return false
			// and leave it at 2.
			if(subLevelIndex < Maps.platformMap[index].length - 1) {
				subLevelIndex ++;
				
				DebugUtil.i("MapData.incrementIndex: increment");
				
				incremented = true;
			}
			else {
				DebugUtil.i("MapData.incrementIndex: failed");
				
				incremented = false;
			}
			
			return incremented;
		}
		
		public MapData cloneCopy() {
			
			return new MapData(index, subLevelIndex);
		}
	}
	
	public static MapData getNextMap(MapData prevMap) {
		
		MapData nextMap;
		
		// Sub-maps of the current entry are used in order; a random map is chosen only at the
		// preset states or when the entry runs out.
		switch (GameState.levelState) {
			case PRESET:
				nextMap = getRandomMap(true);
				break;
				
			case BONUS_PRESET:
				nextMap = getRandomBonusMap();
				break;
				
			case BONUS_STARTED:
				nextMap = prevMap.cloneCopy();
				if(!nextMap.incrementIndex())
					nextMap = getRandomBonusMap();
				break;
	
			default:
				nextMap = prevMap.cloneCopy();
				if(!nextMap.incrementIndex())
					nextMap = getRandomMap(false);
		}
		
		return nextMap;
	}
	
	public static MapData getRandomMap(boolean isNextLevel) {
		
		//XXX: set maps available for current level
		byte[] levelMapIndices = GameState.currentLevelData.getLevelMapIndices();
		
		//XXX: Use currentLevel + 1 if getting maps in the first map of next same level
		if(isNextLevel)
			levelMapIndices = LevelData.LEVEL_DATA[GameState.currentLevel + 1].getLevelMapIndices();
		
		// nextInt throws if the level lists no map indices.
		int index = levelMapIndices[GameState.rand.nextInt(levelMapIndices.length)];
		
		return new MapData(index, 0);
	}
	
	public static MapData getRandomBonusMap() {
		
		byte[] bonusMapIndices = GameState.currentLevelData.getBonusMapIndices();
		MapData data = null;
		
		// When the level has no bonus indices this returns null, and that null becomes the next
		// map.
		if(bonusMapIndices != null) {
			int index = bonusMapIndices[GameState.rand.nextInt(bonusMapIndices.length)];
			data = new MapData(index, 0);
		}
		
		return data;
	}
	
	public static void onSecondMapRendered() {
		
		secondMapRendered = true;
		renderSecondMap = false;
	}
	
	public static void init() {
		
		firstMap = new MapData(0, 0);
		secondMap = getNextMap(firstMap);
		
		mapOffsetX = 0;
		mapOffsetY = MAP_MAX_OFFSET_Y;
		
		secondMapRendered = false;
		renderSecondMap = false;
	}
	
	public static void doReset() {
		
		init();
	}
	
	public static float resolvePosX(float posX) {
		
		// Uses the float remainder, so any overshoot past MAP_WIDTH carries into the new map's
		// offset.
		return posX % MAP_WIDTH;
	}
	
	public static float resolvePosY(float posY) {
		
		if(posY < -EXTRA_SPACE_ON_TOP)
			posY = -EXTRA_SPACE_ON_TOP;
		else if(posY > MAP_MAX_OFFSET_Y)
			posY = MAP_MAX_OFFSET_Y;
		
		return posY;
	}
	
	public static float getSpaceAvailableOnTop() {
		
		// Ranges from 0 at offset -50 to 470 at offset 420.
		return mapOffsetY + EXTRA_SPACE_ON_TOP;
	}
	
	public static float getSpaceAvailableOnBottom() {
		
		// Example: offset 420 gives 900 - 900 = 0; offset -50 gives 470.
		return MAP_HEIGHT - (mapOffsetY + 480 + 0);
	}
	
	public static float getTileXPos(int tileCol) {
		
		// Example: mapOffsetX 300 gives a column offset of 28, so column 2 sits at 272 - 28 = 244.
		return tileCol * 136 - getColOffset();
	}
	
	public static float getTileYPos(int tileRow) {
		
		return tileRow * 50 - getRowOffset();
	}
	
	public static int getTileColIndex(float posX) {
		
		// The cast applies to the sum before the division; with offset 28, x 244 gives 272 / 136 =
		// column 2.
		return (int) (getColOffset() + posX) / 136;
	}
	
	public static int getTileRowIndex(float posY) {
		
		return (int) (getRowOffset() + posY) / 50;
	}
	
	public static float getColOffset() {
		
		return mapOffsetX % 136.0F;
	}
	
	public static float getRowOffset() {
		
		return mapOffsetY % 50.0F;
	}
}
