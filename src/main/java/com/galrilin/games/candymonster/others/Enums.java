package com.galrilin.games.candymonster.others;

import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The game's enums.
 */
public class Enums {

	public enum GAME_STATE {
		PLAY, PAUSE, GAME_OVER
	}

	/**
	 * A level runs PRESET -> INITIALIZED -> STARTED (see MapsManager.handleNextLevel), a bonus
	 * round BONUS_PRESET -> BONUS_INITIALIZED -> BONUS_STARTED.
	 */
	public enum LEVEL_STATE {
		PRESET, INITIALIZED, STARTED, BONUS_PRESET, BONUS_INITIALIZED, BONUS_STARTED
	}

	public enum HERO_STATE {
		RUN, JUMP, FLY, BONUS_FLY, DEAD
	}

	public enum AD_POSITION {
		TOP, BOTTOM
	}

	// Saved by ordinal: keep the order.
	public enum RATE_THE_APP_STATE {
		NEVER_ASKED, REMIND_ME_LATER, DONT_ASK_AGAIN, ALREADY_RATED
	}

	/**
	 * Backdrops with the r, g, b of the scene colour behind them.
	 */
	public enum PARALLAX_BACKDROP {
		DAY_LIGHT(0.53f, 0.81f, 0.98f), NIGHT_TIME(0.05f, 0.05f, 0.2f), DESERT(0.98f, 0.84f, 0.55f);

		public final float r, g, b;

		PARALLAX_BACKDROP(float pR, float pG, float pB) {
			r = pR;
			g = pG;
			b = pB;
		}
	}

	/**
	 * Platform kinds; a map byte n > 0 is the kind with ordinal n - 1.
	 */
	public enum PLATFORM_TYPE {
		SIMPLE, JUMPY, SPIKY, INVISIBLE, SLIPPERY, SINKING;

		public static PLATFORM_TYPE getTypeFromFlag(byte flag) {
			if (flag < 1 || flag > values().length)
				return SIMPLE;
			return values()[flag - 1];
		}

		public TextureRegion getTextureRegion() {
			return AssetsManager.getTexture(AssetConstants.getPlatform(this));
		}
	}

	/**
	 * Ordinal = tile of gfx/items.png: eleven candies (tiles 0-10), then the power-ups and the star.
	 */
	public enum ITEM_TYPE {
		CANDY_LIME(10, 1), CANDY_APPLE(10, 1), CANDY_BUTTERSCOTCH(10, 1), CANDY_MINT(10, 1),
		CANDY_CHERRY(10, 1), CANDY_RASPBERRY(10, 1), CANDY_ORANGE(15, 1), CANDY_LEMON(15, 1),
		CANDY_PINEAPPLE(20, 1), CANDY_STRAWBERRY(20, 1), CANDY_GRAPES(20, 1),
		LIFE(0, 0), MAGNET(0, 0), ROCKET(0, 0), STAR(50, 1);

		private final int score, count;

		ITEM_TYPE(int pScore, int pCount) {
			score = pScore;
			count = pCount;
		}

		public boolean isCandy() {
			return ordinal() < LIFE.ordinal();
		}

		public int candyScore() {
			return score;
		}

		public int candyCount() {
			return count;
		}
	}

	public enum MONSTER {
		CANDY(R.string.monster_name_default), KARATE(R.string.monster_name_karate), PIRATE(
				R.string.monster_name_pirate);

		private final int nameId;

		MONSTER(int pNameId) {
			nameId = pNameId;
		}

		public String getNameFromResources() {
			return GameState.getResourceString(nameId);
		}
	}
}
