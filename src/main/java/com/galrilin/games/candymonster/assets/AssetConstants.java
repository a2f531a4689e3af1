/*
 * Holds the relative paths of the game's graphics, sounds and fonts as string constants, each
 * built by joining a folder prefix with a file name. It also has one lookup that maps a platform
 * type to its image path. AssetLoader builds its asset lists from the graphics paths and keys its
 * region maps by path, so the same constant later fetches the loaded region. Two entries are
 * format patterns that getStoreAssets fills with an item number, not ready paths.
 */
package com.galrilin.games.candymonster.assets;

import com.galrilin.games.candymonster.others.Enums;

public class AssetConstants {
	/**
	 * Folder prefixes from which every other path here is built, so changing a prefix moves every
	 * path under it. Sounds and fonts sit beside gfx/ at the top level, not inside it.
	 */
	public static final String PATH_GFX = "gfx/";
	public static final String PATH_HERO = PATH_GFX + "hero/";
	public static final String PATH_PLATFORMS = PATH_GFX + "platforms/";
	public static final String PATH_HELP = PATH_GFX + "help/";
	public static final String PATH_SPLASH = PATH_GFX + "splash/";
	public static final String PATH_SOUNDS = "mfx/";
	public static final String PATH_BACKGROUNDS = PATH_GFX + "backgrounds/";
	public static final String PATH_GAMEOVER = PATH_GFX + "gameover/";
	public static final String PATH_PAUSE = PATH_GFX + "pause/";
	public static final String PATH_STORE = PATH_GFX + "store/";
	public static final String PATH_FONTS = "font/";
	
	/**
	 * Font files under font/; for example, FONT_SLAPSTICK resolves to "font/SlapstickComic.ttf".
	 */
	public static final String FONT_SLAPSTICK = PATH_FONTS + "SlapstickComic.ttf";
	public static final String FONT_CHUNKFIVE = PATH_FONTS + "Chunkfive.ttf";
	/**
	 * Hero images, each of which AssetLoader loads as a sprite sheet of 10 columns by 7 rows.
	 */
	public static final String HERO_SIMPLE = PATH_HERO + "hero.png";
	public static final String HERO_KARATE = PATH_HERO + "hero-karate.png";
	public static final String HERO_PIRATE = PATH_HERO + "hero-pirate.png";
	/**
	 * One image for each platform kind; getPlatform maps the Enums.PLATFORM_TYPE values onto these
	 * six constants.
	 */
	public static final String PLATFORM_SIMPLE = PATH_PLATFORMS + "simple_platform.png";
	public static final String PLATFORM_JUMPY = PATH_PLATFORMS + "jumpy_platform.png";
	public static final String PLATFORM_SLIPPERY = PATH_PLATFORMS + "slippery_platform.png";
	public static final String PLATFORM_INVISIBLE = PATH_PLATFORMS + "invisible_platform.png";
	public static final String PLATFORM_SPIKY = PATH_PLATFORMS + "spiky_platform.png";
	public static final String PLATFORM_SINKING = PATH_PLATFORMS + "sinking_platform.png";
	/**
	 * Some constants below write a subfolder out after PATH_GFX instead of using its prefix, which
	 * gives the same string: LOGO_GAME equals PATH_SPLASH + "logo.png", that is,
	 * "gfx/splash/logo.png".
	 */
	public static final String LOGO_SPLASH = PATH_GFX + "logo_splash.png";
	public static final String LOGO_GAME = PATH_GFX + "splash/logo.png";
	public static final String BKG_PAUSE = PATH_GFX + "pause/pause_top_box.png";
	public static final String TXT_PAUSE = PATH_GFX + "pause/pause_txt.png";
	/**
	 * BTN_PAUSE sits directly under gfx/, while the other pause-screen assets sit in gfx/pause/.
	 */
	public static final String BTN_PAUSE = PATH_GFX + "btnPause.png";
	public static final String BTN_RESUME = PATH_GFX + "pause/pause_play_btn.png";
	public static final String BTN_MUTE_PAUSE = PATH_GFX + "pause/pause_mute_btn.png";
	public static final String BTN_MENU = PATH_GFX + "pause/pause_quit_btn.png";
	public static final String BTN_HELP = PATH_GFX + "pause/pause_help_btn.png";
	public static final String BKG_TRANSLUCENT = PATH_GFX + "pause/translucent_background.png";
	public static final String SMOKE = PATH_GFX + "smoke.png";
	public static final String ITEMS_CANDY = PATH_GFX + "items.png";
	public static final String ROCKET_BAR = PATH_GFX + "rocket_bar.png";
	public static final String ICON_LIFE = PATH_GFX + "game_life_icon.png";
	public static final String SOUND_OUCH = PATH_SOUNDS + "ouch.ogg";
	public static final String SOUND_JUMP = PATH_SOUNDS + "jumpSound.ogg";
	public static final String SOUND_ROCKET = PATH_SOUNDS + "rocketSound.ogg";
	public static final String SOUND_ITEM = PATH_SOUNDS + "itemSound.ogg";
	public static final String MUSIC_GAME = PATH_SOUNDS + "gameplay_sound.ogg";
	public static final String MUSIC_MENU = PATH_SOUNDS + "menuSound.ogg";
	public static final String BKG_SKY_DAY = PATH_BACKGROUNDS+"sky.png";
	public static final String BKG_CLOUDS_DAY = PATH_BACKGROUNDS+"clouds.png";
	public static final String BKG_BUILDINGS_DAY = PATH_BACKGROUNDS+"buildings.png";
	public static final String BKG_GRASS_DAY = PATH_BACKGROUNDS+"grass.png";
	public static final String BKG_STARS = PATH_BACKGROUNDS+"stars.png";
	public static final String BKG_SKY_NIGHT = PATH_BACKGROUNDS+"sky-night.png";
	public static final String BKG_BUILDINGS_NIGHT = PATH_BACKGROUNDS+"buildings-night.png";
	public static final String BKG_GRASS_NIGHT = PATH_BACKGROUNDS+"grass-night.png";
	public static final String BKG_SKY_DESERT = PATH_BACKGROUNDS+"desert-background.png";
	public static final String BKG_SAND = PATH_BACKGROUNDS+"sand.png";
	public static final String BKG_CLOUDS_DESERT = PATH_BACKGROUNDS+"desert-cloud.png";
	public static final String BKG_SKY_NIGHT_FIX = PATH_BACKGROUNDS+"night-fix.png";
	public static final String BKG_SKY_DESERT_FIX = PATH_BACKGROUNDS+"desert-fix.png";
	/**
	 * Home-screen assets under gfx/splash/. AssetLoader loads BTN_MUTE as a two-frame sprite sheet
	 * of 2 columns and 1 row.
	 */
	public static final String BTN_ACHIEVEMENTS = PATH_SPLASH+"achievementsBtn.png";
	public static final String BTN_FACEBOOK = PATH_SPLASH+"fbBtn.png";
	public static final String BTN_PLAY_HOME = PATH_SPLASH+"playBtn.png";
	public static final String BTN_REWARDS = PATH_SPLASH+"gold_coin.png";
	public static final String BTN_CART = PATH_SPLASH+"cart_icon.png";
	public static final String BTN_POCKET_CHANGE = PATH_SPLASH+"pocket_change_logo.png";
	public static final String BTN_MUTE = PATH_SPLASH+"muteBtn.png";
	public static final String BTN_TWITTER = PATH_SPLASH+"twitterBtn.png";
	public static final String BKG_SPLASH_TOP = PATH_SPLASH+"splashTop.png";
	public static final String BKG_SPLASH_BOTTOM = PATH_SPLASH+"splashBottom.png";
	public static final String SUNRISE = PATH_SPLASH+"sunrise.png";
	public static final String BTN_BACK_HELP = PATH_HELP+"help_back_btn.png";
	public static final String BKG_HELP = PATH_HELP+"helpscreen_sprite.png";
	public static final String BKG_SCORE_GAMEOVER = PATH_GAMEOVER+"score_backbox.png";
	public static final String BKG_GAMEOVER = PATH_GAMEOVER+"score_box.png";
	public static final String BTN_OPENFEINT_GAMEOVER = PATH_GAMEOVER+"score_leaderboard_btn.png";
	public static final String BTN_SHARE = PATH_GAMEOVER+"score_share_btn.png";
	public static final String BTN_QUIT_GAMEOVER = PATH_GAMEOVER+"score_quit_btn.png";
	public static final String BTN_RESTART = PATH_GAMEOVER+"score_restart_btn.png";
	/**
	 * Store and game-over assets. AssetLoader loads STORE_POWERUP_LEVEL_BAR as a sheet of 1 column
	 * by 6 rows.
	 */
	public static final String STORE_FRAME = PATH_GFX+"store/bg.png";
	public static final String TXT_SCORE = PATH_GAMEOVER+"score_txt.png";
	public static final String TXT_BEST_SCORE = PATH_GAMEOVER+"bestscore_txt.png";
	public static final String ICON_CANDY_STORE = PATH_GFX+"store/candy.png";
	public static final String TXT_HELP = PATH_GFX+"help/helptext.PNG";
	public static final String TXT_CANDY_COUNT = PATH_GFX+"help/candy.png";
	public static final String BKG_STORE_FRAME = PATH_GFX+"store/store_background.png";
	public static final String STORE_TICK = PATH_GFX+"store/tick.png";
	public static final String TXT_POWERUP_STORE = PATH_GFX+"store/powerups.png";
	public static final String BTN_BACK_STORE = PATH_GFX+"store/back.png";
	public static final String BTN_STORE = PATH_GFX+"gameover/store_icon.png";
	public static final String BTN_SELECT_STORE = PATH_GFX+"store/select.png";
	public static final String BTN_SELECTED_STORE = PATH_GFX+"store/selected.png";
	public static final String BTN_BUY_STORE = PATH_GFX+"store/buy.png";
	public static final String BKG_TOTAL_CANDIES_STORE = PATH_GFX+"store/point.png";
	public static final String STORE_POWERUP_LEVEL_BAR = PATH_GFX+"store/tileProgressBar.png";
	/**
	 * Format patterns, not file paths: String.format with an item number gives the real path. For
	 * example, 3 turns BASE_BKG_STORE_POWERUP into "gfx/store/powerups3.png" and
	 * BASE_BKG_STORE_POWERUP_NAME into "gfx/store/powerupsname3.png".
	 */
	public static final String BASE_BKG_STORE_POWERUP = PATH_STORE+"powerups%d.png";
	public static final String BASE_BKG_STORE_POWERUP_NAME = PATH_STORE+"powerupsname%d.png";

    /**
     * Returns the image path for a platform type through a switch over the six listed kinds; for
     * example, SPIKY gives "gfx/platforms/spiky_platform.png". Any other kind falls to default and
     * yields the empty string, and a null type throws NullPointerException at the switch.
     */
    public static String getPlatform(Enums.PLATFORM_TYPE type) {
        String ret = "";
        switch (type) {
            case SIMPLE:
                ret = PLATFORM_SIMPLE;
                break;
            case JUMPY:
                ret = PLATFORM_JUMPY;
                break;
            case SPIKY:
                ret = PLATFORM_SPIKY;
                break;
            case INVISIBLE:
                ret = PLATFORM_INVISIBLE;
                break;
            case SLIPPERY:
                ret = PLATFORM_SLIPPERY;
                break;
            case SINKING:
                ret = PLATFORM_SINKING;
                break;
            default:
                break;
        }
        return ret;
    }
}
