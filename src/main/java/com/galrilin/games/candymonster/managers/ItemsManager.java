/*
 * Spawns collectible items into a container entity it adds to a parent, and reuses them through a
 * pool instead of building new ones every time. placeItemInPlaceHolder turns a negative tile id
 * into a life, magnet, rocket or random candy, offset from the placeholder's position. An item is
 * taken from the pool when the pool is non-empty, then retyped by tile index and reset; otherwise
 * a new one is built. Recycling removes an item from the active list, detaches it and returns it
 * to the pool. attach must run before items are placed, because they attach to the container it
 * creates, and init prefills the pool.
 */
package com.galrilin.games.candymonster.managers;

import com.galrilin.games.candymonster.interfaces.IGameObject;
import com.galrilin.games.candymonster.objects.Item;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums.ITEM_TYPE;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.utilities.DebugUtil;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;

public class ItemsManager implements IGameObject {

	private static final String TAG = "ItemsManager";
	/**
	 * Number of apple-candy items that each cacheObjects call builds for the pool.
	 */
	private static final int CACHED_OBJECTS = 30;
	/**
	 * Items currently placed, updated every frame; itemsPool holds detached items ready for reuse.
	 */
	private ArrayList<Item> itemsArr;
	private Entity container_mc;
	private ArrayList<Item> itemsPool;

	public ItemsManager() {
		itemsArr = new ArrayList<Item>();
		itemsPool = new ArrayList<Item>();
	}

	@Override
	public void attach(IEntity parent) {
		// Every attach creates a new container, and detach removes only that container from its
		// parent, with its items still attached to it.
		container_mc = new Entity();
		parent.attachChild(container_mc);
	}

	@Override
	public void detach() {
		container_mc.detachSelf();
	}

	public void placeItemInPlaceHolder(float placeHolder_mcX, float placeHolder_mcY, int placeHolder_mcTileID) {
		try {
			// item position relative to its place holder
			float itemX = 68.0F + placeHolder_mcX - 45.0F;
			float itemY = placeHolder_mcY - 30.0F;
			
			if (placeHolder_mcTileID == -1) {
				// An even draw from nextInt(100) gives about a 50% chance to consider placing a
				// life.
				if (GameState.rand.nextInt(100) % 2 == 0) {
					int powerupLife = 0;
					if ( Constants.POWERUPS_VALUES[0] != null )
					{
						powerupLife = Constants.POWERUPS_VALUES[0];
					}
					
					// Power-up slot 0 plus one is the lives cap: with slot 0 at 2 and 2 lives
					// left, 3 > 2 and a life is placed; with 3 lives left, none is.
					powerupLife = powerupLife + 1;
					if (powerupLife > GameState.livesLeft && GameState.shouldPlaceLives) {
						Item new_life = getItemFromPool(ITEM_TYPE.LIFE);
						new_life.setPosition(itemX, itemY);
						new_life.attach(container_mc);

						itemsArr.add(new_life);
					}
				}
			} else if (placeHolder_mcTileID == -2) {
				Item sugar_magnet = getItemFromPool(ITEM_TYPE.MAGNET);
				sugar_magnet.setPosition(itemX, itemY);
				sugar_magnet.attach(container_mc);

				itemsArr.add(sugar_magnet);
			} else if (placeHolder_mcTileID == -3) {
				Item rocket = getItemFromPool(ITEM_TYPE.ROCKET);
				rocket.setPosition(itemX, itemY);
				rocket.attach(container_mc);

				itemsArr.add(rocket);
			} else if (placeHolder_mcTileID <= -4 && placeHolder_mcTileID > -16) {
				Item candy = getItemFromPool(getCandyForLevel());
				candy.setPosition(itemX, itemY);
				candy.attach(container_mc);

				itemsArr.add(candy);
			}
		} catch (Exception e) {
			// Any exception is logged with its message and is not rethrown to the caller.
			DebugUtil.e(TAG, "placeItemInPlaceHolder", "Exception: " + e.getMessage());
		}
	}
	
	public Item getItemFromPool(ITEM_TYPE itemType){
		Item item = null;
		if ( itemsPool.size() > 0 ){
			item = itemsPool.remove(0);
			// The tile is chosen by the enum ordinal, so the ITEM_TYPE order and the tile order go
			// together.
			item.setCurrentTileIndex(itemType.ordinal());
			item.doReset();
		}
		else{
			// A new item starts at (0, 0) with the requested type; callers set its position
			// afterwards.
			item = new Item(0, 0, itemType);	
		}
		
		return item;
	}

	private ITEM_TYPE getCandyForLevel() {

		int id = 0;
		if ( Constants.POWERUPS_VALUES[3] == null )
		{
			id = 0;
		}
		else
		{
			id = Constants.POWERUPS_VALUES[3];
		}
		
		// Out of 1000: ordinals 0 to 2 get 20% each and 3 to 5 get 10% each. The last 10% picks
		// evenly from ordinals 6 to id+5, where id is power-up slot 3; with id 0 it picks evenly
		// from ordinals 0 to 5.
		int randNo = GameState.rand.nextInt(1000);
		if(randNo < 200){
			return ITEM_TYPE.values()[0];
		}else if(randNo < 400){
			return ITEM_TYPE.values()[1];
		}else if(randNo < 600){
			return ITEM_TYPE.values()[2];
		}else if(randNo < 700){
			return ITEM_TYPE.values()[3];
		}else if(randNo < 800){
			return ITEM_TYPE.values()[4];
		}else if(randNo < 900){
			return ITEM_TYPE.values()[5];
		}else if(id > 0){
			// With id 2, nextInt(2) + 6 gives ordinal 6 or 7, each about 5% of all candies.
			return ITEM_TYPE.values()[GameState.rand.nextInt(id) + 6];
		}else{
			return ITEM_TYPE.values()[GameState.rand.nextInt(6)];
		}
	}

	/**
	 * Chooses a candy from power-up slot 3 (null counts as 0) and GameState.currentLevel. Any slot
	 * value or level that matches no branch ends at CANDY_APPLE.
	 */
	private ITEM_TYPE getCandyById(int Id) {
		int id = 0;
		if ( Constants.POWERUPS_VALUES[3] == null )
		{
			id = 0;
		}
		else
		{
			id = Constants.POWERUPS_VALUES[3];
		}
		
		switch (id) {
		case 0:
			if (GameState.currentLevel < 2) {
				return ITEM_TYPE.CANDY_APPLE;
			}

			break;
		case 1:
			if (GameState.currentLevel >= 2 && GameState.currentLevel < 5) {
				// nextInt(100) % 2 == 0 acts as a fair coin, so mint and apple each come up about
				// 50% of the time.
				if (GameState.rand.nextInt(100) % 2 == 0) {
					return ITEM_TYPE.CANDY_MINT;
				} else {
					return ITEM_TYPE.CANDY_APPLE;
				}
			}
			break;
		case 2:
			if (GameState.currentLevel >= 2 && GameState.currentLevel < 5) {
				if (GameState.rand.nextInt(100) % 2 == 0) {
					return ITEM_TYPE.CANDY_MINT;
				} else {
					return ITEM_TYPE.CANDY_APPLE;
				}

			} else if (GameState.currentLevel >= 5 && GameState.currentLevel < 7) {
				// Two nested coins give apple 50%, mint 25% and raspberry 25%.
				if (GameState.rand.nextInt(100) % 2 == 0) {
					if (GameState.rand.nextInt(100) % 2 == 0) {
						return ITEM_TYPE.CANDY_MINT;
					} else {
						return ITEM_TYPE.CANDY_RASPBERRY;
					}
				} else {
					return ITEM_TYPE.CANDY_APPLE;
				}
			}

			break;
		case 3:
			if (GameState.currentLevel >= 2 && GameState.currentLevel < 5) {
				if (GameState.rand.nextInt(100) % 2 == 0) {
					return ITEM_TYPE.CANDY_MINT;
				} else {
					return ITEM_TYPE.CANDY_APPLE;
				}

			} else if (GameState.currentLevel >= 5 && GameState.currentLevel < 7) {
				if (GameState.rand.nextInt(100) % 2 == 0) {
					if (GameState.rand.nextInt(100) % 2 == 0) {
						return ITEM_TYPE.CANDY_MINT;
					} else {
						return ITEM_TYPE.CANDY_RASPBERRY;
					}
				} else {
					return ITEM_TYPE.CANDY_APPLE;
				}
			} else if (GameState.currentLevel > 7) {
				// Three nested coins give apple 50%, raspberry 37.5% (25% + 12.5%) and lemon
				// 12.5%.
				if (GameState.rand.nextInt(100) % 2 == 0) {
					if (GameState.rand.nextInt(100) % 2 == 0) {
						if (GameState.rand.nextInt(100) % 2 == 0) {
							return ITEM_TYPE.CANDY_LEMON;
						} else {
							return ITEM_TYPE.CANDY_RASPBERRY;
						}
					} else {
						return ITEM_TYPE.CANDY_RASPBERRY;
					}
				} else {
					return ITEM_TYPE.CANDY_APPLE;
				}
			}

			break;
		// Slots 4 and 5 each return one fixed candy at any level.
		case 4:
			return ITEM_TYPE.CANDY_GRAPES;
		case 5:
			return ITEM_TYPE.CANDY_PINEAPPLE;
		}
		return ITEM_TYPE.CANDY_APPLE;
	}

	@Override
	public float update(float dx, float dy) {
		Item itm = null;
		// Iterating backwards keeps the remaining indices valid if an item is removed from
		// itemsArr during its own update.
		for (int i = itemsArr.size() - 1; i >= 0; i--) {
			itm = itemsArr.get(i);
			itm.update(dx, dy);
		}
		// Always returns 0; this manager reports no value from update.
		return 0;
	}

	public void recycleItem(Item item) {
		// Removal, detaching and pooling happen in this order, so a recycled item is off screen
		// before getItemFromPool can hand it out again.
		itemsArr.remove(item);
		item.detach();
		itemsPool.add(item);
	}

	public void recycleItem(int index) {
		Item item = itemsArr.remove(index);
		item.detach();
		itemsPool.add(item);
	}

	public void detachAllItems() {
		// Iterating backwards keeps each index valid, because removing by index shifts only the
		// later items, which are already recycled.
		for (int i = itemsArr.size() - 1; i >= 0; i--) {
			recycleItem(i);
		}
	}

	@Override
	public void doReset() {
		// Reset recycles every active item but keeps the pool, so those items stay available for
		// reuse.
		detachAllItems();
	}

	@Override
	public void init() {
		// Every init call adds another CACHED_OBJECTS items to the pool, since cacheObjects does
		// not check what the pool already holds.
		cacheObjects();

	}

	public void cacheObjects() {
		for (int i = 0; i < CACHED_OBJECTS; i++) {
			Item obj = new Item(0, 0, ITEM_TYPE.CANDY_APPLE);
			itemsPool.add(obj);
		}
	}

}
