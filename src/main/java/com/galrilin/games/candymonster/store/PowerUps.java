/*
 * Builds the store's scrolling list: a header sprite over a vertical column of rows, where indices
 * up to Constants.POWERUPSCount are power-up upgrades and higher ones are buyable characters. Each
 * StoreItem row draws its background, name, candy icon and price, then adds buy, select or
 * selected buttons by type. Button releases run purchases on the activity's UI thread: prices come
 * from string resources and are checked against Constants.TOTALCANDY, and the new candy count and
 * level or ownership are saved through StatsManager before the row's text, level bar or buttons
 * change. Character rows share one selected name in StatsManager, and updateMonsterSelected resets
 * the other rows when one is picked.
 */
package com.galrilin.games.candymonster.store;

import android.widget.Toast;

import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.managers.StatsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.utilities.FlurryUtil;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

class PowerUps extends StoreItems {

	PowerUps(Scene mScene) {
		super(mScene);
	}

	ArrayList<StoreItem> allStoreItems;

	@Override
	public void showDialog(Integer itemNo) {
	}

	@Override
	public void createStoreItems() {
		createAllStoreItems();
	}

	private void createAllStoreItems() {
		allStoreItems = new ArrayList<StoreItem>();

		// The header is placed from spriteY before the loop moves it, so it sits 50 above the
		// first row; it is attached last, so it draws over the rows.
		Sprite powerUpsSprite = new Sprite(100, spriteY - 50,
				AssetsManager.getTexture(AssetConstants.TXT_POWERUP_STORE));

		for (int iloop = 1; iloop <= Constants.STORE_ITEMS_COUNT; iloop++) {
			StoreItem storeItem = new StoreItem(getStoreItemType(iloop), iloop);
			// spriteY is the inherited field and is advanced in place, e.g. from 160 with a
			// 100-high row the next row goes at 160 + 30 + 100 = 290.
			storeItem.setPosition(storeItem.getX(), spriteY);
			spriteY += (30 + storeItem.getHeight());

			attachChild(storeItem);

			allStoreItems.add(storeItem);
		}

		// Derived from where the last row ended, e.g. a final spriteY of 1000 gives -(1000 - 480)
		// = -520.
		Constants.mMaxY = -(spriteY - 480);

		attachChild(powerUpsSprite);
	}

	private int getStoreItemType(int itemIndex) {
		if (itemIndex > Constants.POWERUPSCount) {
			return StoreItem.TYPE_CHARACTER;
		}

		return StoreItem.TYPE_POWERUP;
	}

	/**
	 * Only bought character rows that are not the saved selection get their Select button back;
	 * the selected row is left as it is.
	 */
	public void updateMonsterSelected() {
		for (StoreItem item : allStoreItems) {
			if (item.getType() == StoreItem.TYPE_CHARACTER
					&& item.isMonsterBought()) {
				if (!item.isMonsterSelected()) {
					item.onMonsterUnselected();
				}
			}
		}
	}

	/**
	 * One row of the list; _itemIndex is the 1-based position used to pick its textures, resource
	 * arrays and monster data.
	 */
	private class StoreItem extends Entity {

		public static final int TYPE_POWERUP = 0;
		public static final int TYPE_CHARACTER = 1;

		private Sprite powerupsSprite;
		private Sprite powerupsNameSprite;
		private Sprite candySprite;
		private ChangeableText powerUpsPriceTxt;

		private Sprite btnSelect;
		private Sprite btnSelected;
		private Sprite btnBuy;

		private int _type;
		private int _itemIndex;

		public int getType() {
			return _type;
		}

		/**
		 * The list layout spaces rows by this height, so powerupsSprite must exist before it is
		 * read, which the constructor ensures.
		 */
		public float getHeight() {
			return powerupsSprite.getHeight();
		}

		public StoreItem(int type, int itemIndex) {
			_type = type;
			_itemIndex = itemIndex;

			create(itemIndex);
		}

		private void create(final int itemIndex) {
			// Must run first because it creates powerUpsPriceTxt and candySprite, which both
			// branches below use.
			createBaseContainer(itemIndex);

			if (getType() == TYPE_POWERUP) {

				// The texture region is deep-copied so setting this row's tile does not change the
				// bar on other rows.
				final TiledSprite progressBarsprite = new TiledSprite(180, 100,
						AssetsManager.getTiledTexture(
								AssetConstants.STORE_POWERUP_LEVEL_BAR).deepCopy());

				// The last argument caps the text length, so titles longer than 35 characters
				// cannot be shown.
				final ChangeableText powerupsTitleTxt = new ChangeableText(180,
						68, AssetsManager.fontStore2, "powerustitke", 35);

				final String[] powerValues = getPowerupsValues(itemIndex);
				final String[] powerupsTitle = getPowerupsTitle(itemIndex);

				// Both branches do the same lookup: the saved level n selects powerValues[n], the
				// price of the next upgrade, along with tile n and title n.
				if (StatsManager.getPowerUpsValues(itemIndex) == 0) {
					powerUpsPriceTxt.setText("" + powerValues[0]);

					progressBarsprite.setCurrentTileIndex(0);

					powerupsTitleTxt.setText("" + powerupsTitle[0]);
				} else {
					int powerupLevel = StatsManager.getPowerUpsValues(itemIndex);
					powerUpsPriceTxt.setText("" + powerValues[powerupLevel]);

					progressBarsprite.setCurrentTileIndex(powerupLevel);

					powerupsTitleTxt.setText("" + powerupsTitle[powerupLevel]);
				}

				btnBuy = new Sprite(550, 55, AssetsManager.getTexture(AssetConstants.BTN_BUY_STORE)) {
					@Override
					public boolean onAreaTouched(
							final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {

						// Grows on press and shrinks back when the finger slides off. The purchase
						// happens only on a release on the button.
						if (pSceneTouchEvent.isActionDown()) {
							setScale(1.1f);
						} else if (pSceneTouchEvent.isActionMove()) {
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								setScale(1.0f);
							}
						} else if (pSceneTouchEvent.isActionUp()) {
							setScale(1.0f);
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								return true;
							}

							// Runs on the UI thread because the purchase shows Toasts; the
							// captured finals let the callback update this row's price, title and
							// bar.
							StoreState.storeActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									updateCandies(itemIndex, powerUpsPriceTxt, powerupsTitleTxt, progressBarsprite);
									logFlurry(itemIndex);
								}
							});
						}
						return true;
					};
				};

				attachChild(powerupsTitleTxt);
				attachChild(progressBarsprite);
				attachChild(btnBuy);

				mScene.registerTouchArea(btnBuy);

			} else if (getType() == TYPE_CHARACTER) {
				final String monsterName = getMonsterName(itemIndex);

				// getMonsterPrice returns 0 for an index that matches neither character resource.
				powerUpsPriceTxt.setText(String.valueOf(
						getMonsterPrice(itemIndex)));

				btnBuy = new Sprite(550, 55, AssetsManager.getTexture(AssetConstants.BTN_BUY_STORE)) {
					@Override
					public boolean onAreaTouched(
							final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {

						if (pSceneTouchEvent.isActionDown()) {
							setScale(1.1f);
						} else if (pSceneTouchEvent.isActionMove()) {
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								setScale(1.0f);
							}
						} else if (pSceneTouchEvent.isActionUp()) {
							setScale(1.0f);
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								return true;
							}

							StoreState.storeActivity
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											updateCandiesForCharacter(
													itemIndex,
													powerUpsPriceTxt,
													StoreItem.this);
											logFlurry(itemIndex);
										}
									});
						}
						return true;
					};
				};

				btnSelect = new Sprite(500, 45, AssetsManager.getTexture(AssetConstants.BTN_SELECT_STORE)) {
					@Override
					public boolean onAreaTouched(
							final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {

						if (pSceneTouchEvent.isActionDown()) {
							setScale(1.1f);
						} else if (pSceneTouchEvent.isActionMove()) {
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								setScale(1.0f);
							}
						} else if (pSceneTouchEvent.isActionUp()) {
							setScale(1.0f);
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								return true;
							}

							StatsManager.saveSelectedMonster(monsterName);
							StoreItem.this.onMonsterSelected();
						}
						return true;
					};
				};

				btnSelected = new Sprite(500, 45, AssetsManager.getTexture(AssetConstants.BTN_SELECTED_STORE)) {
					@Override
					public boolean onAreaTouched(
							final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {

						if (pSceneTouchEvent.isActionDown()) {
							setScale(1.1f);
						} else if (pSceneTouchEvent.isActionMove()) {
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								setScale(1.0f);
							}
						} else if (pSceneTouchEvent.isActionUp()) {
							setScale(1.0f);
							if (!contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
								return true;
							}

							// Tapping Selected puts back the default candy monster rather than
							// leaving nothing selected.
							StatsManager.saveSelectedMonster(Enums.MONSTER.CANDY
									.getNameFromResources());
							StoreItem.this.onMonsterUnselected();
						}
						return true;
					};
				};

				// All three buttons are attached and registered first, then pruned to the saved
				// state: an owned character loses Buy via onMonsterBought, an unowned one keeps
				// only Buy.
				attachChild(btnBuy);
				mScene.registerTouchArea(btnBuy);

				attachChild(btnSelect);
				mScene.registerTouchArea(btnSelect);

				attachChild(btnSelected);
				mScene.registerTouchArea(btnSelected);

				if (isMonsterBought()) {
					onMonsterBought();
				} else {
					btnSelect.detachSelf();
					mScene.unregisterTouchArea(btnSelect);

					btnSelected.detachSelf();
					mScene.unregisterTouchArea(btnSelected);
				}

			}
		}

		public Boolean isMonsterBought() {
			String monsterName = getMonsterName(_itemIndex);
			return StatsManager.isMonsterAchieved(monsterName);
		}

		/**
		 * Compares this row's name with the saved selection; getSelectedMonster is passed the
		 * default monster name.
		 */
		public Boolean isMonsterSelected() {
			String monsterName = getMonsterName(_itemIndex);
			return monsterName.equals(StatsManager
					.getSelectedMonster(getResourceString(R.string.monster_name_default)));
		}

		private void onMonsterSelected() {
			// The hasParent checks make this safe to repeat without attaching or registering a
			// button twice; updateMonsterSelected then gives every other owned row its Select
			// button back.
			if (!btnSelected.hasParent()) {
				attachChild(btnSelected);
				mScene.registerTouchArea(btnSelected);
			}

			if (btnSelect.hasParent()) {
				btnSelect.detachSelf();
				mScene.unregisterTouchArea(btnSelect);
			}

			updateMonsterSelected();
		}

		/**
		 * Changes only the buttons; saving the selection is left to the caller.
		 */
		public void onMonsterUnselected() {
			if (btnSelected.hasParent()) {
				btnSelected.detachSelf();
				mScene.unregisterTouchArea(btnSelected);
			}

			if (!btnSelect.hasParent()) {
				attachChild(btnSelect);
				mScene.registerTouchArea(btnSelect);
			}
		}

		public void onMonsterBought() {
			// Removes the price display and Buy button for good, then shows Select or Selected to
			// match the saved choice; used both at creation and right after a purchase.
			candySprite.detachSelf();
			powerUpsPriceTxt.detachSelf();
			btnBuy.detachSelf();
			mScene.unregisterTouchArea(btnBuy);

			if (isMonsterSelected()) {
				onMonsterSelected();
			} else {
				onMonsterUnselected();
			}
		}

		private void createBaseContainer(int itemIndex) {
			// Texture names are formatted with the row index, so every index up to
			// STORE_ITEMS_COUNT needs matching background and name assets.
			String assetName = String.format(AssetConstants.BASE_BKG_STORE_POWERUP,
					itemIndex);
			powerupsSprite = new Sprite(70, 0, AssetsManager.getTexture(assetName));

			assetName = String.format(AssetConstants.BASE_BKG_STORE_POWERUP_NAME,
					itemIndex);
			powerupsNameSprite = new Sprite(180, 30,
					AssetsManager.getTexture(assetName));
			candySprite = new Sprite(550, 25,
					AssetsManager.getTexture(AssetConstants.ICON_CANDY_STORE));
			// The price text starts 10 pixels right of the candy icon and can hold ten digit
			// glyphs.
			powerUpsPriceTxt = new ChangeableText(
					candySprite.getWidth() + 10 + 550, 27,
					AssetsManager.fontStore2, "0123456789", "0123456789".length());

			attachChild(powerupsSprite);
			attachChild(powerupsNameSprite);
			attachChild(candySprite);
			attachChild(powerUpsPriceTxt);

			mScene.registerTouchArea(powerupsSprite);
		}
	}

	/** call to set powerup amount for corresponding item */
	private void updateCandies(int iItemClicked, ChangeableText changeableText,
			ChangeableText powerupsTitle, TiledSprite progressBarsprite) {
		String[] powerValues = getPowerupsValues(iItemClicked);
		String[] powerToastTxt = getPowerupsToastTxt(iItemClicked);
		String[] powerTitleTxt = getPowerupsTitle(iItemClicked);
		// The saved level indexes the arrays; a non-numeric price at that level marks the power-up
		// as maxed out.
		int index = StatsManager.getPowerUpsValues(iItemClicked);
		if (!isNumeric(powerValues[index])) {
			Toast.makeText(StoreState.storeActivity,
					R.string.powerFull,
					Toast.LENGTH_SHORT).show();
		} else if (Constants.TOTALCANDY < Integer
				.parseInt(powerValues[index])) {
			Toast.makeText(StoreState.storeActivity, R.string.noCandy,
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				Constants.TOTALCANDY = Constants.TOTALCANDY
						- Integer.parseInt(powerValues[index]);
				StatsManager.saveCandyCount(Constants.TOTALCANDY);
				// The level-0 branch matches the other branch with index 0.
				if (StatsManager.getPowerUpsValues(iItemClicked) == 0) {
					changeableText.setText("" + powerValues[1]);
					powerupsTitle.setText("" + powerTitleTxt[1]);
					StatsManager.savePowerUps(iItemClicked, 1);

					progressBarsprite.setCurrentTileIndex(1);

					Toast.makeText(StoreState.storeActivity, powerToastTxt[1],
							Toast.LENGTH_SHORT).show();
				} else {
					changeableText.setText("" + powerValues[index + 1]);
					powerupsTitle.setText("" + powerTitleTxt[index + 1]);
					StatsManager.savePowerUps(iItemClicked, index + 1);

					progressBarsprite.setCurrentTileIndex(index + 1);

					Toast.makeText(StoreState.storeActivity,
							powerToastTxt[index + 1], Toast.LENGTH_SHORT)
							.show();
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Toast.makeText(StoreState.storeActivity,
						R.string.powerFull,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Item ids 1 to 4 map to their price arrays; any other id returns null.
	 */
	private String[] getPowerupsValues(int itemIds) {
		String[] powerValues = null;
		switch (itemIds) {
		case 1:
			powerValues = StoreState.storeActivity.getResources()
					.getStringArray(R.array.first_power_values);
			break;
		case 2:
			powerValues = StoreState.storeActivity.getResources()
					.getStringArray(R.array.sec_power_values);
			break;
		case 3:
			powerValues = StoreState.storeActivity.getResources()
					.getStringArray(R.array.third_power_values);
			break;
		case 4:
			powerValues = StoreState.storeActivity.getResources()
					.getStringArray(R.array.four_power_values);
			break;
		default:
			break;
		}
		return powerValues;
	}

	private void logFlurry(int key) {
		// Logs only when online; keys 1 to 4 each record their own button event, any other key
		// records nothing.
		if (GameState.isOnline()) {
			switch (key) {
			case 1:
				FlurryUtil.logLifeButton();
				break;
			case 2:
				FlurryUtil.logMagnetButton();
				break;
			case 3:
				FlurryUtil.logRocketButton();
				break;
			case 4:
				FlurryUtil.logCandyMultiplierButton();
				break;
			default:
				break;
			}
		}
	}

	private String[] getPowerupsToastTxt(int itemIds) {
		String[] powerTxt = null;
		switch (itemIds) {
		case 1:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.first_power_toast_text);
			break;
		case 2:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.sec_power_toast_text);
			break;
		case 3:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.third_power_toast_text);
			break;
		case 4:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.four_power_toast_text);
			break;
		default:
			break;
		}
		return powerTxt;
	}

	/**
	 * Same id mapping as getPowerupsValues, with null for other ids.
	 */
	private String[] getPowerupsTitle(int itemIds) {
		String[] powerTxt = null;
		switch (itemIds) {
		case 1:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.first_power_title);
			break;
		case 2:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.sec_power_title);
			break;
		case 3:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.third_power_title);
			break;
		case 4:
			powerTxt = StoreState.storeActivity.getResources().getStringArray(
					R.array.four_power_title);
			break;
		default:
			break;
		}
		return powerTxt;
	}

	/** buys the monster of the given item if enough candies are available */
	private void updateCandiesForCharacter(int iItemClicked,
			ChangeableText changeableText, StoreItem storeItem) {
		int candyCount = getMonsterPrice(iItemClicked);
		String toastMessage = getMonsterToastMessage(iItemClicked);
		String monsterName = getMonsterName(iItemClicked);

		// The price is read fresh for each purchase; a price of 0 always passes this check.
		if (Constants.TOTALCANDY < candyCount) {
			Toast.makeText(StoreState.storeActivity, R.string.noCandy,
					Toast.LENGTH_SHORT).show();
		} else {
			Constants.TOTALCANDY -= candyCount;
			StatsManager.saveCandyCount(Constants.TOTALCANDY);

			// The price is shown as 0 just before onMonsterBought detaches it.
			changeableText.setText("" + 0);
			StatsManager.saveMonsterAchieved(monsterName);

			Toast.makeText(StoreState.storeActivity, toastMessage,
					Toast.LENGTH_SHORT).show();

			storeItem.onMonsterBought();
		}
	}

	/**
	 * Character indices and prices are parsed from string resources, so a non-integer value there
	 * throws NumberFormatException; unmatched indices cost 0.
	 */
	private int getMonsterPrice(int monsterIndex) {
		int price = 0;
		if (monsterIndex == Integer.parseInt(getResourceString(R.string.monster_index_pirate))) {
			price = Integer.parseInt(getResourceString(R.string.monster_price_pirate));
		} else if (monsterIndex == Integer.parseInt(getResourceString(R.string.monster_index_karate))) {
			price = Integer.parseInt(getResourceString(R.string.monster_price_karate));
		}
		return price;
	}

	private String getMonsterToastMessage(int monsterIndex) {
		// Produces the toast text, a space, the monster name and " Monster".
		String name = getMonsterName(monsterIndex) + " Monster";
		return getResourceString(R.string.monster_toast_msg) + " " + name;
	}

	/**
	 * Any index not matching the pirate or karate index resources gets the default monster name.
	 */
	private String getMonsterName(int monsterIndex) {
		String name = getResourceString(R.string.monster_name_default);
		if (monsterIndex == Integer.parseInt(getResourceString(R.string.monster_index_pirate))) {
			name = getResourceString(R.string.monster_name_pirate);
		} else if (monsterIndex == Integer.parseInt(getResourceString(R.string.monster_index_karate))) {
			name = getResourceString(R.string.monster_name_karate);
		}
		return name;
	}

	private String getResourceString(int id) {
		return StoreState.storeActivity.getResources().getString(id);
	}
	
	/** Test if given string is numeric */
	public static boolean isNumeric(String str) {
		boolean isNumeric = false;
		try {
			Double.parseDouble(str);
			isNumeric = true;
		} catch (NumberFormatException error) {
			// Was not numeric
		}

		return isNumeric;
	}
}
