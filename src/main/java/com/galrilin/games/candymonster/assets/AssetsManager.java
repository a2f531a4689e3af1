/*
 * Loads the game's shared graphics, fonts and audio into static fields, so any class can reach
 * them once loadAssets has run. loadAssets builds each image atlas through AssetLoader, then
 * creates the font atlases and fonts, then the sounds and music, and only after that queues fonts
 * and textures with the engine's managers. reloadAssets queues the same already built objects
 * again, and the ensure and query helpers check load state one atlas at a time. Which hero atlas
 * is queued and checked depends on the monster StatsManager reports as selected at the moment of
 * each call.
 */
package com.galrilin.games.candymonster.assets;

import android.content.Context;
import android.widget.Toast;

import com.galrilin.games.candymonster.configurations.Config;
import com.galrilin.games.candymonster.managers.StatsManager;
import com.galrilin.games.candymonster.others.Enums;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * This class load all assets for the Game.
 */
public class AssetsManager {

	/**
	 * Sounds and music stay null until loadSounds runs, and any assigned after a failing step in
	 * it stay null as well.
	 */
	public static Sound jumpSound;
	public static Sound itemSound;
	public static Sound rocketSound;
	public static Sound ouchSound;
	public static Music menuMusic;
	public static Music gameMusic;

	// textures
	public static BuildableBitmapTextureAtlas platformTx;
	/**
	 * Three hero atlases are built, but only the one getHeroTexture picks is queued with the
	 * texture manager in loadAssets and reloadAssets.
	 */
	public static BuildableBitmapTextureAtlas heroTx;
	public static BuildableBitmapTextureAtlas heroKarateTx;
	public static BuildableBitmapTextureAtlas heroPirateTx;
	public static BuildableBitmapTextureAtlas itemsTx;
	public static BuildableBitmapTextureAtlas splashScreenTx;
	public static BuildableBitmapTextureAtlas helpScreenTx;
	public static BuildableBitmapTextureAtlas gameOverScreenTx;
	public static BuildableBitmapTextureAtlas pauseScreenTx;

	// backgrounds
	public static BuildableBitmapTextureAtlas backgroundDayTx;
	public static BuildableBitmapTextureAtlas backgroundNightTx;
	public static BuildableBitmapTextureAtlas backgroundDesertTx;
	public static BuildableBitmapTextureAtlas storeTx;

	// fonts
	public static StrokeFont font1;
	public static StrokeFont font2;
	public static StrokeFont font3;
	public static Font font4; // normal
	public static Font font5;

	/**
	 * Font atlases are private; loadFonts creates them, and they reach the engine only through the
	 * texture lists in loadAssets and reloadAssets.
	 */
	private static BitmapTextureAtlas fontTexture1;
	private static BitmapTextureAtlas fontTexture2;
	private static BitmapTextureAtlas fontTexture3;
	private static BitmapTextureAtlas fontTexture4;
	private static BitmapTextureAtlas fontTexture5;

	// store fonts
	public static StrokeFont fontStore1;
	public static StrokeFont fontStore2;
	public static StrokeFont fontStore3;
	private static BitmapTextureAtlas fontStoreTexture1;
	private static BitmapTextureAtlas fontStoreTexture2;
	private static BitmapTextureAtlas fontStoreTexture3;

	/**
	 * Load all assets for the game.
	 * 
	 * @param mActivity
	 */
	public static void loadAssets(BaseGameActivity mActivity) {

		// Each atlas below is built from an AssetLoader asset list, and every width and height is
		// a power of two; NEAREST atlases sample without filtering while BILINEAR ones smooth
		// scaled sprites.
		Engine mEngine = mActivity.getEngine();
		// textures
		platformTx = AssetLoader.buildAtlas(mActivity,
				new BuildableBitmapTextureAtlas(512, 256, TextureOptions.BILINEAR),
				AssetLoader.assetsPlatforms);
		heroTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR), AssetLoader.assetsHero);
		heroKarateTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024,
				1024, TextureOptions.BILINEAR), AssetLoader.assetsHeroKarate);
		heroPirateTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024,
				1024, TextureOptions.BILINEAR), AssetLoader.assetsHeroPirate);
		itemsTx = AssetLoader.buildAtlas(mActivity,
				new BuildableBitmapTextureAtlas(512, 512, TextureOptions.NEAREST),
				AssetLoader.assetsItems);

		backgroundDayTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024,
				1024, TextureOptions.NEAREST), AssetLoader.assetsBackgroundDay);
		backgroundNightTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(
				1024, 1024, TextureOptions.NEAREST), AssetLoader.assetsBackgroundNight);
		backgroundDesertTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(
				1024, 1024, TextureOptions.NEAREST), AssetLoader.assetsBackgroundDesert);

		splashScreenTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024,
				2048, TextureOptions.DEFAULT), AssetLoader.assetsSplash);
		pauseScreenTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024,
				1024, TextureOptions.DEFAULT), AssetLoader.assetsPause);
		gameOverScreenTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(1024,
				1024, TextureOptions.DEFAULT), AssetLoader.assetsGameover);

		helpScreenTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(2048,
				1024, TextureOptions.DEFAULT), AssetLoader.assetsHelp);

		// Unlike the others, the store's asset list comes from a method call, and its atlas is the
		// largest at 2048 by 2048.
		storeTx = AssetLoader.buildAtlas(mActivity, new BuildableBitmapTextureAtlas(2048, 2048,
				TextureOptions.NEAREST), AssetLoader.getStoreAssets());

		// Fonts and sounds must be created here, before the two load calls below, because those
		// calls pass the font fields and font atlases that loadFonts assigns; without this step
		// they would be null.
		AssetsManager.loadFonts(mActivity);
		AssetsManager.loadSounds(mActivity);

		mEngine.getFontManager().loadFonts(font1, font2, font3, font4, font5, fontStore1,
				fontStore2, fontStore3);

		// getHeroTexture is read now, so the hero atlas queued is the one for the monster selected
		// at load time; the other two hero atlases are not queued here and can be loaded later
		// through ensureLoadedTexture.
		mEngine.getTextureManager()
				.loadTextures(platformTx, getHeroTexture(), itemsTx, fontTexture1, fontTexture2,
						fontTexture3, fontTexture4, fontTexture5, splashScreenTx, helpScreenTx,
						gameOverScreenTx, pauseScreenTx, backgroundDayTx, backgroundNightTx,
						backgroundDesertTx, storeTx, fontStoreTexture1, fontStoreTexture2,
						fontStoreTexture3);

	}

	private static void loadFonts(Context context) {
		// FONTS CREATION

		// FONT1
		fontTexture1 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		// Arguments are atlas, context, asset path, size, antialiasing, ARGB fill colour, stroke
		// width and stroke colour; 0xFF30458C has alpha FF, so the fill is fully opaque.
		font1 = FontFactory.createStrokeFromAsset(fontTexture1, context, AssetConstants.FONT_CHUNKFIVE,
				48f, true, 0xFF30458C, 2f, 0xFFFFFFFF);

		// FONT2
		fontTexture2 = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR);
		font2 = FontFactory.createStrokeFromAsset(fontTexture2, context, AssetConstants.FONT_CHUNKFIVE,
				72f, true, 0xFFFF0000, 2f, 0xFF000000);

		// FONT3
		fontTexture3 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		font3 = FontFactory.createStrokeFromAsset(fontTexture3, context, AssetConstants.FONT_CHUNKFIVE,
				48f, true, 0xFFFFFFFF, 2f, 0xFF000000);

		// FONT4
		fontTexture4 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		font4 = FontFactory.createFromAsset(fontTexture4, context, AssetConstants.FONT_CHUNKFIVE, 24f,
				true, 0xFF000000);

		// FONT5
		fontTexture5 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		font5 = FontFactory.createFromAsset(fontTexture5, context, AssetConstants.FONT_CHUNKFIVE, 48f,
				true, 0xFFFDD700);

		// FONT - STORE 1
		fontStoreTexture1 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		fontStore1 = FontFactory.createStrokeFromAsset(fontStoreTexture1, context,
				AssetConstants.FONT_CHUNKFIVE, 30f, true, 0xFFFFFF00, 2f, 0xFF000000);

		// FONT - STORE 2
		fontStoreTexture2 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		// A stroke width of 0f, with a stroke colour equal to the fill, gives this store font no
		// visible outline.
		fontStore2 = FontFactory.createStrokeFromAsset(fontStoreTexture2, context,
				AssetConstants.FONT_CHUNKFIVE, 28f, true, 0xFFFFFFFF, 0f, 0xFFFFFFFF);

		// FONT - STORE 3
		fontStoreTexture3 = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
		// Only this font uses FONT_SLAPSTICK; every other font in this method uses FONT_CHUNKFIVE.
		fontStore3 = FontFactory.createStrokeFromAsset(fontStoreTexture3, context,
				AssetConstants.FONT_SLAPSTICK, 42f, true, 0xFFFFFFFF, 2f, 0xFF000000);

	}

	private static void loadSounds(BaseGameActivity gActivity) {
		try {

			// SOUNDS
			SoundManager soundManager = gActivity.getEngine().getSoundManager();
			MusicManager musicManager = gActivity.getEngine().getMusicManager();
			// Sounds go through the engine's SoundManager and music through its MusicManager, so
			// both must be available on the activity's engine before this runs.
			jumpSound = SoundFactory.createSoundFromAsset(soundManager, gActivity,
					AssetConstants.SOUND_JUMP);
			itemSound = SoundFactory.createSoundFromAsset(soundManager, gActivity,
					AssetConstants.SOUND_ITEM);
			rocketSound = SoundFactory.createSoundFromAsset(soundManager, gActivity,
					AssetConstants.SOUND_ROCKET);
			ouchSound = SoundFactory.createSoundFromAsset(soundManager, gActivity,
					AssetConstants.SOUND_OUCH);
			menuMusic = MusicFactory.createMusicFromAsset(musicManager, gActivity,
					AssetConstants.MUSIC_MENU);
			menuMusic.setLooping(true);
			gameMusic = MusicFactory.createMusicFromAsset(musicManager, gActivity,
					AssetConstants.MUSIC_GAME);
			gameMusic.setLooping(true);

			// Music volumes are read from Config once, here; the sound volumes are fixed, with
			// rocket and ouch at 2.0 and item at 0.5.
			gameMusic.setVolume(Config.instance().getFloat(Config.SOUND_VOLUME_GAME));
			menuMusic.setVolume(Config.instance().getFloat(Config.SOUND_VOLUME_MENU));
			rocketSound.setVolume(2.0f);
			itemSound.setVolume(0.5f);
			ouchSound.setVolume(2f);

		} catch (Exception ex) {
			// Any exception ends the block at the step that threw, leaving later sounds and music
			// null, and is shown to the player as a long toast instead of being rethrown.
			Toast.makeText(gActivity, "Sound Error:" + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reload the textures and fonts.
	 * 
	 * @param pActivity
	 */
	public static void reloadAssets(BaseGameActivity pActivity) {
		// Atlases and fonts are not rebuilt; the same objects from loadAssets are queued again, so
		// loadAssets must have run first. Textures are queued before fonts here, the reverse of
		// loadAssets, and the hero atlas follows the monster selected now.
		Engine mEngine = pActivity.getEngine();
		mEngine.getTextureManager()
				.loadTextures(platformTx, getHeroTexture(), itemsTx, fontTexture1, fontTexture2,
						fontTexture3, fontTexture4, fontTexture5, splashScreenTx, helpScreenTx,
						gameOverScreenTx, pauseScreenTx, backgroundDayTx, backgroundNightTx,
						backgroundDesertTx, storeTx, fontStoreTexture1, fontStoreTexture2,
						fontStoreTexture3);
		mEngine.getFontManager().loadFonts(font1, font2, font3, font4, font5, fontStore1,
				fontStore2, fontStore3);

	}

	/**
	 * Only queries the load state; the texture is not unloaded.
	 * 
	 * @param tx
	 */
	public static void unloadTexture(BitmapTextureAtlas tx) {
		tx.isLoadedToHardware();
	}

	/**
	 * Only queries the load state; the texture is not unloaded.
	 * 
	 * @param tx
	 */
	public static void unloadTexture(BuildableBitmapTextureAtlas tx) {
		tx.isLoadedToHardware();
	}

	/**
	 * Before using a texture atlas, make sure it's loaded to the hard ware.
	 * 
	 * @param tx
	 */
	public static void ensureLoadedTexture(BitmapTextureAtlas tx, BaseGameActivity pActivity) {
		// The check skips queuing an atlas the engine already reports as loaded, so repeated calls
		// before drawing cost only the query.
		if (tx.isLoadedToHardware() == false) {
			Engine mEngine = pActivity.getEngine();
			mEngine.getTextureManager().loadTexture(tx);
		}

	}

	/**
	 * Before using a texture atlas, make sure it's loaded to the hard ware.
	 * 
	 * @param tx
	 */
	public static void ensureLoadedTexture(BuildableBitmapTextureAtlas tx,
			BaseGameActivity pActivity) {
		if (tx.isLoadedToHardware() == false) {
			Engine mEngine = pActivity.getEngine();
			mEngine.getTextureManager().loadTexture(tx);
		}

	}

	/**
	 * Checks if all textures are loaded.
	 * 
	 * @return
	 */
	public static boolean areAssetsLoaded() {
		// Every field here is null until loadAssets runs, so calling this earlier throws a
		// NullPointerException. Only the selected hero atlas is checked, so an unloaded atlas of
		// an unselected hero does not make this false.
		if (true == platformTx.isLoadedToHardware() && true == getHeroTexture().isLoadedToHardware()
				&& true == itemsTx.isLoadedToHardware()
				&& true == backgroundDayTx.isLoadedToHardware()
				&& true == splashScreenTx.isLoadedToHardware()
				&& true == helpScreenTx.isLoadedToHardware()
				&& true == gameOverScreenTx.isLoadedToHardware()
				&& true == pauseScreenTx.isLoadedToHardware()
				&& true == fontTexture1.isLoadedToHardware()
				&& true == fontTexture2.isLoadedToHardware()
				&& true == fontTexture3.isLoadedToHardware()
				&& true == fontTexture4.isLoadedToHardware()
				&& true == fontTexture5.isLoadedToHardware()
				&& true == backgroundNightTx.isLoadedToHardware()
				&& true == backgroundDesertTx.isLoadedToHardware()
				&& true == storeTx.isLoadedToHardware()
				&& true == fontStoreTexture1.isLoadedToHardware()
				&& true == fontStoreTexture2.isLoadedToHardware()
				&& true == fontStoreTexture3.isLoadedToHardware())
			return true;
		else
			return false;
	}

	public static BuildableBitmapTextureAtlas getHeroTexture() {

		// The CANDY name is passed to getSelectedMonster, and the result is compared with resource
		// names; any name that matches neither KARATE nor PIRATE falls through to heroTx. For
		// example, a selected name equal to PIRATE's resource name returns heroPirateTx.
		String heroType = StatsManager.getSelectedMonster(Enums.MONSTER.CANDY.getNameFromResources());

		if (heroType.equals(Enums.MONSTER.KARATE.getNameFromResources())) {
			return heroKarateTx;
		} else if (heroType.equals(Enums.MONSTER.PIRATE.getNameFromResources())) {
			return heroPirateTx;
		}

		return heroTx;
	}

	/**
	 * Returns the tiled region of the selected hero.
	 * 
	 * @return
	 */
	public static TiledTextureRegion getHeroTextureRegion() {
		BuildableBitmapTextureAtlas heroTexture = getHeroTexture();

		// Atlases are compared by reference against the three hero fields, and each match maps to
		// that hero's tiled region path in AssetConstants.
		if (heroTexture == AssetsManager.heroTx) {
			return getTiledTexture(AssetConstants.HERO_SIMPLE);
		} else if (heroTexture == AssetsManager.heroKarateTx) {
			return getTiledTexture(AssetConstants.HERO_KARATE);
		} else if (heroTexture == AssetsManager.heroPirateTx) {
			return getTiledTexture(AssetConstants.HERO_PIRATE);
		}

		return null;
	}

	/**
	 * @param path
	 * @return
	 */
	public static TextureRegion getTexture(String path) {
		// Lookup is handed to AssetLoader by path, with no checks in this class.
		return AssetLoader.getTexture(path);
	}

	/**
	 * @param path
	 * @return
	 */
	public static TiledTextureRegion getTiledTexture(String path) {

		// Same delegation as getTexture, for regions split into tiles.
		return AssetLoader.getTiledTexture(path);
	}

}
