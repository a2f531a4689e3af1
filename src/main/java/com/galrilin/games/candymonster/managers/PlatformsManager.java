/*
 * Turns the tile grids selected by MapsManager into pooled Platform objects and item placements,
 * and scrolls them each frame. update first advances MapsManager, which may swap maps or flag the
 * queued map. It then moves every live platform opposite to the scroll. When flagged, it draws the
 * whole queued map just beyond the current one. Platforms move between platformsList while live
 * and platformsPool while recycled, and each pooled platform is reused only for its own type.
 * updatePlatformsByColumn is an alternative that draws newly exposed columns instead of whole
 * maps.
 */
package com.galrilin.games.candymonster.managers;

import com.galrilin.games.candymonster.interfaces.IGameObject;
import com.galrilin.games.candymonster.objects.Platform;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.Maps;
import com.galrilin.games.candymonster.utilities.DebugUtil;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;

public class PlatformsManager implements IGameObject {
	
	private static final String TAG = "PlatformsManager";
	
	private Entity container_mc;
	
	/**
	 * Live platforms; each is attached to container_mc while in this list.
	 */
	public ArrayList<Platform> platformsList = new ArrayList<Platform>(30);
	/**
	 * Detached platforms kept for reuse, looked up by type.
	 */
	public ArrayList<Platform> platformsPool = new ArrayList<Platform>(10);
	/**
	 * Emptied at the start of every update, so it only holds entries added during the current
	 * frame.
	 */
	public ArrayList<Platform> collidablePlatformsList = new ArrayList<Platform>(10);

	// /////////////////////////////////////////
	// //////// IGameObject ////////////////////
	// /////////////////////////////////////////

	@Override
	public void attach(IEntity container) {

		container_mc = new Entity();
		container.attachChild(container_mc);
	}

	@Override
	public void detach() {

		container_mc.detachSelf();
	}

	/**
	 * Scroll distance not yet covered by a drawn column in updatePlatformsByColumn; always below
	 * 136 after a draw.
	 */
	float rightEdgeGap = 0;

	@Override
	public void init() {
		
		try {
			
			rightEdgeGap = 0;

			DebugUtil.d(TAG, "init", "called");
			
			Platform.initStaticVars();
			
			// Resets offsets to x 0 and y 420, so the first map is drawn shifted 420 pixels up to
			// match.
			MapsManager.init();
			
			//USE FOR DRAWING INITIAL SCREEN PART ONLY
			renderPlatforms(MapsManager.firstMap, -MapsManager.mapOffsetX, -MapsManager.mapOffsetY);
		} catch(Exception e) {
			
			DebugUtil.e(TAG, "init", "Exception: " + e.getMessage());
		}
	}
	
	public void placePlatform(Enums.PLATFORM_TYPE platformType, float posX, float posY, IEntity containerMc) {
		
		try {
			
			// Pooled and new platforms are reset and repositioned alike, so their previous state
			// does not matter.
			Platform platform = getPlatformFromPool(platformType);
			
			platform.doReset();
			platform.setPosition(posX, posY);
			platform.attach(containerMc);
			platformsList.add(platform);
		}
		catch(Exception e) {
			
			DebugUtil.e(TAG, "placePlatform", "Exception: " + e.getMessage());
		}
	}
	
	public Platform getPlatformFromPool(Enums.PLATFORM_TYPE platformType) {
		
		int len = platformsPool.size();
		
		Platform platform;
		
		// Takes the first platform of the matching type; returning right after remove(i) avoids
		// the index shift the removal causes.
		for(int i = 0; i < len; i ++) {
			
			platform = platformsPool.get(i);
			
			if(platform.type == platformType) {
				
				platformsPool.remove(i);
				platform.doReset();
				return platform;
			}
		}
		
		// A new platform is made only when the pool holds none of this type.
		platform = new Platform(0, 0, platformType);
		platform.setCullingEnabled(true);
		return platform;
	}

	@Override
	public float update(float dx, float dy) {

		try {
			// Must run before the platforms move, since it may swap maps and raise
			// renderSecondMap, which updatePlatforms reads below.
			MapsManager.update(dx, dy);

			collidablePlatformsList.clear();

			updatePlatforms(dx, dy);
		}
		catch(Exception e) {
			
			DebugUtil.e(TAG, "update", "Exception: " + e.getMessage());
		}

		return 0;
	}
	
	public boolean renderPlatforms(MapsManager.MapData mapData, float offsetX, float offsetY) {
		
		boolean rendered = false;
		
		try {
			DebugUtil.i(TAG, "renderPlatforms", "called");
			
			// A grid of 18 rows by 23 columns at 136 by 50 pixels covers 3128 by 900, exactly
			// MAP_WIDTH by MAP_HEIGHT.
			byte[][] platformMap = Maps.platformMap[mapData.index][mapData.subLevelIndex];
			
			DebugUtil.d(TAG, "renderPlatforms", "getting platformMap");
			
			if(platformMap != null) {
				
				DebugUtil.d(TAG, "renderPlatforms", "platformMap: index = " + mapData.index + "; subIndex = " + mapData.subLevelIndex);
				
			    for (int row = 0; row < 18; row++) {
			    	for (int col = 0; col < 23; col++) {
			    		
			    		byte tileType = platformMap[row][col];
						
						// Positive bytes are platform type flags, negative ones are items, and
						// zero leaves the cell empty.
						if(tileType > 0) {
							// Example: row 3, column 2 with offsets 0 and -420 lands at x 272, y
							// -270.
							placePlatform(Enums.PLATFORM_TYPE.getTypeFromFlag(tileType), col * 136 + offsetX, row * 50 + offsetY, container_mc);
						}
						//XXX: its an item
						else if(tileType < 0) {
							GameState.itemsManager.placeItemInPlaceHolder(col * 136 + offsetX, row * 50 + offsetY, tileType);
						}
			    	}
			    }
			    
			    // Set only after the whole grid is placed; an exception mid-grid returns false but
			    // leaves the cells already placed.
			    rendered = true;
			}
		}
		catch(Exception e) {
			
			DebugUtil.e(TAG, "renderPlatforms", "Exception: " + e.getMessage());
		}
		
		return rendered;
	}

	public void updatePlatforms(float dx, float dy) {
		
		Platform plat;

		try {
			
			// Keep this first
			Platform.updateStaticState();
			
			// Iterating from the end keeps the remaining indices valid if an update removes a
			// platform from the list.
			for (int i = platformsList.size() - 1; i >= 0; i--) {

				plat = platformsList.get(i);
				plat.update(-dx, -dy);
			}
			
			if(MapsManager.renderSecondMap) {
				
				DebugUtil.i(TAG, "updatePlatforms", "rendering second map");
				
			    // Example: mapOffsetX 2320 puts the queued map's column 0 at 808, right after the
			    // current map's last column at 22 * 136 - 2320 = 672.
			    float offsetX = MapsManager.MAP_WIDTH - MapsManager.mapOffsetX;
			    float offsetY = -MapsManager.mapOffsetY;
			    
				// The flag is cleared only on success, so a failed render is retried on the next
				// frame.
				if(renderPlatforms(MapsManager.secondMap, offsetX, offsetY))
					MapsManager.onSecondMapRendered();
			}
		}
		catch(Exception e) {
			
			DebugUtil.e(TAG, "updatePletforms", "Exception: " + e.getMessage());
		}
	}

	@Override
	public void doReset() {

		detachAllPlatforms();
		collidablePlatformsList.clear();
		init();
	}

	public void detachAllPlatforms() {
		
		DebugUtil.d(TAG, "detachAllPlatforms", "called");

		// Removing by index from the end means no element is skipped as the list shrinks.
		for (int i = platformsList.size() - 1; i >= 0; i--) {
			recyclePlatform(i);
		}
	}
	
	/**
	 * Removes by identity, for a caller that holds the platform rather than its index.
	 */
	public void recyclePlatform(Platform platform) {
		
		platformsList.remove(platform);
		platform.detach();
		platform.doReset();
		platformsPool.add(platform);
	}

	public void recyclePlatform(int index) {
		
		try {
			Platform platform = platformsList.remove(index);
			platform.detach();
			platform.doReset();
			platformsPool.add(platform);
		}
		catch(Exception e) {
			
			DebugUtil.e(TAG, "recyclePlatform(int)", "Exception: " + e.getMessage());
		}
	}

	// Places the columns that scrolled in on the right edge
	public void updatePlatformsByColumn(float dx, float dy) {
		
		Platform plat;

		try {
			Platform.updateStaticState();
			
			for (int i = platformsList.size() - 1; i >= 0; i--) {

				plat = platformsList.get(i);
				plat.update(-dx, -dy);
			}

			// Once a full 136-pixel column has scrolled in, the right-hand screen columns it
			// exposed are drawn.
			rightEdgeGap += dx;
			if (rightEdgeGap >= 136) {
				
				int arrayColFirst = (int) MapsManager.mapOffsetX / 136;
				float offsetCol = MapsManager.mapOffsetX % 136.0F;
				int colsToRender = 7;
				// Example: a gap of 150 gives one column moved and a remainder of 14, so only
				// screen column 6 of 7 is drawn.
				int colsMoved = (int) rightEdgeGap / 136;
				rightEdgeGap %= 136.0F;

				int screenColFirst = colsToRender - colsMoved;
				for (int r = 0; r < 18; r++) {
					for (int c = screenColFirst; c < colsToRender; c++) {
						
						// Screen columns past the current map's 23rd column wrap into the queued
						// map; with arrayColFirst 21, screen column 6 reads column 4 of secondMap.
						int col = (c + arrayColFirst) % 23;
						int row = r;
						
						MapsManager.MapData mapdata = MapsManager.firstMap;
						
						if((c + arrayColFirst) >= 23)
							mapdata = MapsManager.secondMap;
						
						byte tileType = Maps.platformMap[mapdata.index][mapdata.subLevelIndex][row][col];
						
						if(tileType > 0) {
									
							placePlatform(Enums.PLATFORM_TYPE.getTypeFromFlag(tileType), c * 136 - offsetCol, r * 50 - MapsManager.mapOffsetY, container_mc);
						}
						//XXX: its an item
						else if(tileType < 0) {
							GameState.itemsManager.placeItemInPlaceHolder(c * 136 - offsetCol, r * 50 - MapsManager.mapOffsetY, tileType);
						}
					}
				}
			}
			
			// The queued map's columns are drawn piecemeal above, so the flag is simply
			// acknowledged without a whole-map render.
			if(MapsManager.renderSecondMap)
				MapsManager.onSecondMapRendered();
		}
		catch(Exception e) {
			
			DebugUtil.e(TAG, "updatePletforms", "Exception: " + e.getMessage());
		}
	}
}
