/*
 * Turns lists of asset paths into AndEngine texture regions and keeps them for lookup by path.
 * Each screen or theme has a static array of AssetDetail entries. buildAtlas creates one region
 * per entry on the atlas it is given, files the region in one of two static maps by whether the
 * entry is a sprite sheet, and then packs the atlas. getTexture and getTiledTexture read those
 * maps, so they return regions only for paths that have already been through buildAtlas.
 * getStoreAssets builds the store list at call time from a fixed part plus numbered power-up
 * images.
 */
package com.galrilin.games.candymonster.assets;

import static com.galrilin.games.candymonster.assets.AssetConstants.*;

import android.content.Context;

import com.galrilin.games.candymonster.others.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AssetLoader {

    /**
     * One asset to load: its path and, for a sprite sheet, its grid size, which decides which
     * factory call and which map buildAtlas uses.
     */
    public static class AssetDetail {
        public String path;
        public Boolean isSpriteSheet;
        public int rows;
        public int cols;

        /**
         * Single-image entry; rows and cols are set to -1 and are not read while isSpriteSheet is
         * false.
         */
        public AssetDetail(String path) {
            this.path = path;
            this.isSpriteSheet = false;
            this.rows = -1;
            this.cols = -1;
        }

        /**
         * Sprite-sheet entry whose columns come before rows, so (10, 7) means 10 columns by 7
         * rows, or 70 tiles.
         */
        public AssetDetail(String path, int cols, int rows) {
            this.path = path;
            this.isSpriteSheet = true;
            this.rows = rows;
            this.cols = cols;
        }
    }

    /**
     * Asset groups passed whole to buildAtlas; each entry becomes one region in whichever atlas
     * the caller supplies.
     */
    public static AssetDetail[] assetsPlatforms = new AssetDetail[]{
            new AssetDetail(PLATFORM_INVISIBLE),
            new AssetDetail(PLATFORM_JUMPY),
            new AssetDetail(PLATFORM_SIMPLE),
            new AssetDetail(PLATFORM_SINKING),
            new AssetDetail(PLATFORM_SLIPPERY),
            new AssetDetail(PLATFORM_SPIKY),
            new AssetDetail(SMOKE)
    };

    public static AssetDetail[] assetsHero = new AssetDetail[]{
            new AssetDetail(HERO_SIMPLE, 10, 7)
    };

    public static AssetDetail[] assetsHeroKarate = new AssetDetail[]{
            new AssetDetail(HERO_KARATE, 10, 7)
    };

    public static AssetDetail[] assetsHeroPirate = new AssetDetail[]{
            new AssetDetail(HERO_PIRATE, 10, 7)
    };

    public static AssetDetail[] assetsSplash = new AssetDetail[]{
            new AssetDetail(BKG_SPLASH_TOP),
            new AssetDetail(BKG_SPLASH_BOTTOM),
            new AssetDetail(SUNRISE),
            new AssetDetail(LOGO_GAME),
            new AssetDetail(BTN_PLAY_HOME),
            new AssetDetail(BTN_ACHIEVEMENTS),
            new AssetDetail(BTN_MUTE, 2, 1),
            new AssetDetail(BTN_FACEBOOK),
            new AssetDetail(BTN_TWITTER),
            new AssetDetail(BTN_CART),
            new AssetDetail(BTN_POCKET_CHANGE),
            new AssetDetail(BTN_REWARDS)
    };

    public static AssetDetail[] assetsHelp = new AssetDetail[]{
            new AssetDetail(BKG_HELP),
            new AssetDetail(TXT_HELP),
            new AssetDetail(BTN_BACK_HELP),
            new AssetDetail(TXT_CANDY_COUNT)
    };

    /**
     * The candy sheet has 5 columns by 3 rows, or 15 tiles; the other three entries are single
     * images.
     */
    public static AssetDetail[] assetsItems = new AssetDetail[]{
            new AssetDetail(ITEMS_CANDY, 5, 3),
            new AssetDetail(ROCKET_BAR),
            new AssetDetail(BTN_PAUSE),
            new AssetDetail(ICON_LIFE)
    };

    public static AssetDetail[] assetsPause = new AssetDetail[]{
            new AssetDetail(BKG_PAUSE),
            new AssetDetail(BTN_RESUME),
            new AssetDetail(BTN_MUTE_PAUSE, 2, 1),
            new AssetDetail(BTN_MENU),
            new AssetDetail(BTN_HELP),
            new AssetDetail(BKG_TRANSLUCENT),
            new AssetDetail(TXT_PAUSE)
    };

    public static AssetDetail[] assetsGameover = new AssetDetail[]{
            new AssetDetail(BKG_GAMEOVER),
            new AssetDetail(BTN_SHARE),
            new AssetDetail(BTN_RESTART),
            new AssetDetail(BTN_QUIT_GAMEOVER),
            new AssetDetail(BTN_OPENFEINT_GAMEOVER),
            new AssetDetail(BKG_SCORE_GAMEOVER),
            new AssetDetail(TXT_SCORE),
            new AssetDetail(TXT_BEST_SCORE),
            new AssetDetail(BTN_STORE)
    };

    public static AssetDetail[] assetsBackgroundDay = new AssetDetail[]{
            new AssetDetail(BKG_CLOUDS_DAY),
            new AssetDetail(BKG_SKY_DAY),
            new AssetDetail(BKG_BUILDINGS_DAY),
            new AssetDetail(BKG_GRASS_DAY),
            new AssetDetail(BKG_STARS)
    };

    public static AssetDetail[] assetsBackgroundNight = new AssetDetail[]{
            new AssetDetail(BKG_SKY_NIGHT),
            new AssetDetail(BKG_BUILDINGS_NIGHT),
            new AssetDetail(BKG_GRASS_NIGHT)
    };

    public static AssetDetail[] assetsBackgroundDesert = new AssetDetail[]{
            new AssetDetail(BKG_SKY_DESERT),
            new AssetDetail(BKG_SAND),
            new AssetDetail(BKG_CLOUDS_DESERT),
    };

    /**
     * Private, unlike the other groups, so callers reach it only through getStoreAssets, which
     * appends the numbered power-up images to it.
     */
    private static AssetDetail[] assetsStore = new AssetDetail[]{
            new AssetDetail(STORE_FRAME),
            new AssetDetail(BKG_STORE_FRAME),
            new AssetDetail(BKG_TOTAL_CANDIES_STORE),
            new AssetDetail(STORE_TICK),
            new AssetDetail(TXT_POWERUP_STORE),
            new AssetDetail(BTN_BACK_STORE),
            new AssetDetail(ICON_CANDY_STORE),
            new AssetDetail(BTN_BUY_STORE),
            new AssetDetail(BTN_SELECT_STORE),
            new AssetDetail(BTN_SELECTED_STORE),
            new AssetDetail(STORE_POWERUP_LEVEL_BAR, 1, 6)
    };

    /**
     * Loaded regions keyed by asset path and split by kind. Every buildAtlas call shares these
     * maps, so a path that is loaded twice keeps only the latest region.
     */
    private static HashMap<String, TextureRegion> textures = new HashMap<String, TextureRegion>();
    private static HashMap<String, TiledTextureRegion> tiledTextures = new HashMap<String, TiledTextureRegion>();

    /**
     * Regions are added to the atlas before build() packs them, and the same atlas is returned. A
     * packing failure throws, since the regions put in the maps would point at nothing.
     */
    public static BuildableBitmapTextureAtlas buildAtlas(Context context, BuildableBitmapTextureAtlas atlas, AssetDetail[] assets) {

        // Each entry goes to the tiled or the plain factory call according to isSpriteSheet and
        // lands in the matching map, so a sprite sheet must be read with getTiledTexture and a
        // single image with getTexture.
        for (AssetDetail assetDetail : assets) {
            if (assetDetail.isSpriteSheet) {

                TiledTextureRegion ttr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, context, assetDetail.path, assetDetail.cols, assetDetail.rows);
                tiledTextures.put(assetDetail.path, ttr);
            } else {

                TextureRegion tr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, assetDetail.path);
                textures.put(assetDetail.path, tr);
            }
        }

        try {
            // Packs every region added above into the atlas with BlackPawnTextureBuilder, using a
            // spacing of 2 between regions.
            atlas.build(new BlackPawnTextureBuilder<>(2));
        } catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
            throw new IllegalStateException(e);
        }
        return atlas;
    }

    /**
     * Returns null for a path that has not been built yet or was built as a sprite sheet, since
     * sprite sheets land in the other map.
     */
    public static TextureRegion getTexture(String key) {
        return textures.get(key);
    }

    /**
     * Returns null unless the path was built as a sprite sheet.
     */
    public static TiledTextureRegion getTiledTexture(String key) {
        return tiledTextures.get(key);
    }

    /**
     * The result holds the fixed store entries, then power-up images 1 to STORE_ITEMS_COUNT, then
     * their name images in the same numbering. With a count of 3 that is 11 + 3 + 3 = 17 entries,
     * ending with powerupsname1.png to powerupsname3.png; a count of 0 leaves only the 11 fixed
     * entries.
     */
    public static AssetDetail[] getStoreAssets() {

        AssetDetail[] storePowerUps = new AssetDetail[Constants.STORE_ITEMS_COUNT];
        // Numbering starts at 1 to match the file names, so slot i - 1 holds item i.
        for (int i = 1; i <= Constants.STORE_ITEMS_COUNT; i++) {
            String assetName = String.format(AssetConstants.BASE_BKG_STORE_POWERUP, i);
            storePowerUps[i - 1] = new AssetDetail(assetName);
        }
        AssetDetail[] storePowerUpNames = new AssetDetail[Constants.STORE_ITEMS_COUNT];
        for (int i = 1; i <= Constants.STORE_ITEMS_COUNT; i++) {
            String assetName = String.format(AssetConstants.BASE_BKG_STORE_POWERUP_NAME, i);
            storePowerUpNames[i - 1] = new AssetDetail(assetName);
        }

        int len = assetsStore.length + storePowerUps.length + storePowerUpNames.length;
        // Capacity is the exact total, so the list never grows while the three arrays are
        // appended.
        List<AssetDetail> assetDetails = new ArrayList<AssetDetail>(len);

        Collections.addAll(assetDetails, assetsStore);
        Collections.addAll(assetDetails, storePowerUps);
        Collections.addAll(assetDetails, storePowerUpNames);

        return assetDetails.toArray(new AssetDetail[assetDetails.size()]);
    }
}
