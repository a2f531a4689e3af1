/*
 * Collectible item that scrolls with the scene and is tested against the hero's bounds on every
 * update. While it does not overlap the hero, it moves by the scroll delta. It is pulled toward
 * the hero when the hero has a magnet, and it sways if it is a candy. Once it passes the left edge
 * it is handed back to the items manager. On overlap it applies its type's effect to the shared
 * game state and scene, then is recycled, plays the pickup sound and runs the achievement checks.
 */
package com.galrilin.games.candymonster.objects;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.interfaces.IGameObject;
import com.galrilin.games.candymonster.managers.GreeManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.util.Debug;

public class Item extends AnimatedSprite implements IGameObject {
    public Enums.ITEM_TYPE type;
    /**
     * Rotation step per update, flipped whenever rotation leaves -30 to 30, so a candy swings from
     * 0 up to 31, down to -31 and back.
     */
    private int deltaRotation = 1;

    public Item(final float pX, final float pY, final Enums.ITEM_TYPE _type) {
        super(pX, pY, AssetsManager.getTiledTexture(AssetConstants.ITEMS_CANDY).deepCopy());
        // The enum ordinal doubles as the tile index; the overridden setCurrentTileIndex already
        // sets type from it, so the next line stores the same value.
        setCurrentTileIndex(_type.ordinal());
        type = _type;
        setCullingEnabled(true);
    }

    @Override
    public void init() {
    }

    @Override
    public void attach(final IEntity container) {
        container.attachChild(this);
    }

    @Override
    public void detach() {
        detachSelf();
    }

    @Override
    public float update(final float dx, final float dy) {
        try {
            final Hero hero = GameState.hero;
            // An item at or beyond x 800 never counts as touching; otherwise the boxes are
            // compared, e.g. mX 90 with width 20 misses a hero whose left is 120, since 110 < 120.
            if (this.mX >= 800.0F || mX > hero.getRight() || mY > hero.getBottom()
                    || mY + mHeight < hero.getTop() || mX + mWidth < hero.getLeft()) {// not touching the hero
                if (mX < 0) {// have scrolled beyond the maximum visibility of the
                    // object, i.e the left side of the screen
                    GameState.itemsManager.recycleItem(this);
                } else {
                    setPosition(mX - dx, mY - dy);
                    // The pull is applied after the scroll step, so it starts from the already
                    // moved position.
                    if (GameState.hero.hasMagnet())
                        handleMagnet();
                    if (type.isCandy())
                        mRotation += deltaRotation;
                    if (mRotation > 30 || mRotation < -30)
                        deltaRotation *= -1;
                }
            } else {
                // Only pineapple, strawberry, grapes and star raise totalCandyCount; the other
                // eight candies add score, candy count and swirlyCount, and LIFE, MAGNET and
                // ROCKET add no score.
                switch (type) {
                    case CANDY_LIME:
                    case CANDY_APPLE:
                    case CANDY_BUTTERSCOTCH:
                    case CANDY_MINT:
                    case CANDY_CHERRY:
                    case CANDY_RASPBERRY:
                    case CANDY_ORANGE:
                    case CANDY_LEMON:
                        ScenesManager.gameScene.addScore(type.candyScore());
                        ScenesManager.gameScene.addCandyCount(type.candyCount());
                        GameState.swirlyCount++;
                        break;
                    case CANDY_PINEAPPLE:
                        ScenesManager.gameScene.addScore(type.candyScore());
                        ScenesManager.gameScene.addCandyCount(type.candyCount());
                        GameState.swirlyCount++;
                        GameState.totalCandyCount++;
                        break;
                    case CANDY_STRAWBERRY:
                    case CANDY_GRAPES:
                        ScenesManager.gameScene.addScore(type.candyScore());
                        ScenesManager.gameScene.addCandyCount(type.candyCount());
                        GameState.swirlyCount++;
                        GameState.totalCandyCount++;
                        break;
                    case LIFE:
                        GameState.lifeBar.addLife(true);
                        GameState.lifeCount++;
                        break;
                    case MAGNET:
                        GameState.hero.magnetAcquired();
                        GameState.magnetCount++;
                        break;
                    case ROCKET:
                        GameState.hero.rocketAcquired();
                        GameState.rocketCount++;
                        break;
                    case STAR:
                        ScenesManager.gameScene.addScore(type.candyScore());
                        ScenesManager.gameScene.addCandyCount(type.candyCount());
                        GameState.starCount++;
                        GameState.totalCandyCount++;
                        break;
                    default:
                        break;
                }
                // Every overlap, including types that fall to the default case, ends with
                // recycling, the sound and both achievement checks.
                GameState.itemsManager.recycleItem(this);
                SoundsManager.playSound(AssetsManager.itemSound);
                GreeManager.unlockAchievementsForCandies();
                GreeManager.unlockAchievementsForPowerups();
            }
        } catch (final Exception e) {
            Debug.d("GameScene.handleItems:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Moves a candy a quarter of the way from its centre to the hero's centre per call, e.g. an x
     * offset of 200 becomes a 50-unit step. The pull starts when either axis offset is under 300,
     * so a candy level with the hero but far away on x is still pulled.
     */
    private void handleMagnet() {
        if (type.isCandy()) {
            final AnimatedSprite heroSp = GameState.hero;
            final float heroCenterX = heroSp.getX() + heroSp.getWidth() / 2;
            final float heroCenterY = heroSp.getY() + heroSp.getHeight() / 2;
            final float dX = heroCenterX - (mX + mWidth / 2);
            final float dY = heroCenterY - (mY + mHeight / 2);
            float distX = dX;
            float distY = dY;
            if (distX < 0)
                distX *= -1;
            if (distY < 0)
                distY *= -1;
            if (distX < 300 || distY < 300)
                setPosition(mX + dX / 4, mY + dY / 4);
        }
    }

    /**
     * Clears rotation and scale only; deltaRotation keeps its last sign, so the swing direction
     * carries over.
     */
    @Override
    public void doReset() {
        mRotation = 0;
        setScale(1);
    }

    @Override
    public void setCurrentTileIndex(final int pTileIndex) {
        super.setCurrentTileIndex(pTileIndex);
        // pTileIndex must be a valid ITEM_TYPE ordinal, since values() is indexed with it
        // directly.
        type = Enums.ITEM_TYPE.values()[pTileIndex];
    }
}
