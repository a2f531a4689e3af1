/*
 * A platform that scrolls with the scene, recycles itself past the left edge, and adds itself to
 * the collision list when it sits under the hero. Static fields shared by all platforms hold the
 * hero's bounds and the alpha cycle of invisible platforms. updateStaticState refreshes them and
 * needs to run before the platforms' updates in a step. onCollision applies the type's effect to
 * the hero.
 */
package com.galrilin.games.candymonster.objects;

import com.galrilin.games.candymonster.interfaces.IGameObject;
import com.galrilin.games.candymonster.managers.GreeManager;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;

public class Platform extends Sprite implements IGameObject {

    public final Enums.PLATFORM_TYPE type;
    static long lastActionTime = 0;
    /**
     * Shared alpha for invisible platforms, swinging between -0.5 and 1.5, so values outside 0 to
     * 1 keep them at the hidden or shown end for several steps.
     */
    static float curAlpha = 1;
    static boolean isDisappearing = true;
    static float heroTop, heroLeft, heroRight, heroBottom;
    boolean checkForCollision = true;
    boolean isSinking = false;

    public Platform(final float pX, final float pY, final Enums.PLATFORM_TYPE _type) {
        super(pX, pY, _type.getTextureRegion());

        type = _type;
        setCullingEnabled(true);
        init();
    }

    public static void initStaticVars() {
        lastActionTime = 0;
        curAlpha = 1;
        isDisappearing = true;
    }

    @Override
    public void init() {
        checkForCollision = true;
        isSinking = false;
        // Invisible platforms take the shared alpha, so a newly placed one matches the others at
        // once.
        if (type == Enums.PLATFORM_TYPE.INVISIBLE)
            mAlpha = curAlpha;
        else
            mAlpha = 1;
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

        float yDelta = dy;
        if (type == Enums.PLATFORM_TYPE.SINKING && isSinking) {
            // Once touched, a sinking platform drops 8 extra units per update on top of the
            // scene's vertical scroll.
            yDelta += 8;
        }

        setPosition(mX + dx, mY + yDelta);
        mIgnoreUpdate = false;
        // Recycling clears the sinking state, so a reused platform starts still.
        if ((mX + mWidth) <= 0) { // scrolled beyond left side of screen
            isSinking = false;
            GameState.platformsManager.recyclePlatform(this);
            checkForCollision = false;
        } else if (mY >= 480.0F || (mY + mHeight) <= 0 || mX > 800.0F) {
            checkForCollision = false;
            mIgnoreUpdate = true;
        } else {
            if (type == Enums.PLATFORM_TYPE.INVISIBLE)
                handleTileInvisible();
            else {
                if (isCollidable())
                    checkForCollision = true;
                else
                    checkForCollision = false;
            }
        }

        if (checkForCollision) {
            GameState.platformsManager.collidablePlatformsList.add(this);
        }
        return 0;
    }

    @Override
    public void doReset() {
        init();
    }

    void handleTileInvisible() {
        mAlpha = curAlpha;
        // An invisible platform counts only while the shared alpha is above 0, so the hero can
        // fall through it during the hidden part of the cycle.
        if (mAlpha > 0 && isCollidable())
            checkForCollision = true;
        else
            checkForCollision = false;
    }

    public static void updateStaticState() {
        heroLeft = GameState.hero.getX();
        heroRight = heroLeft + GameState.hero.getWidth();
        // heroTop is the hero's vertical middle and heroBottom is one full height below it; y 100
        // with height 60 gives 130 and 190.
        heroTop = GameState.hero.getY() + (GameState.hero.getHeight() / 2);
        heroBottom = heroTop + GameState.hero.getHeight();

        // After more than 50 units of lastStepTime, the alpha moves 0.1: from 1 down to -0.5 in
        // about 15 ticks, then up to 1.5 in about 20.
        if (GameState.lastStepTime - lastActionTime > 50) {
            if (isDisappearing) {
                curAlpha -= 0.1F;
                if (curAlpha <= -0.5)
                    isDisappearing = false;
            } else {
                curAlpha += 0.1F;
                if (curAlpha >= 1.5)
                    isDisappearing = true;
            }
            lastActionTime = GameState.lastStepTime;
        }
    }

    /**
     * True when the platform overlaps the hero horizontally and its top edge lies between heroTop
     * and heroBottom.
     */
    boolean isCollidable() {
        if ((mX + mWidth) < heroLeft)
            return false;
        else if (mX > heroRight)
            return false;
        else if (mY < heroTop)
            return false;
        else if (mY > heroBottom)
            return false;
        return true;
    }

    void onCollision() {
        switch (type) {
            case JUMPY:
                GameState.hero.jump(32);
                break;
            case SPIKY:
                GameState.hero.stopAnimation(Hero.DEAD_TILE);
                GameState.hero.die();
                GameState.spikyHitCount++;
                GreeManager.unlockAchievementForSpikyPlatform(GameState.spikyHitCount);
                break;
            case SLIPPERY:
                GameState.hero.isSlipping = true;
                break;
            case SINKING:
                isSinking = true;
                break;
            default:
                break;
        }
    }
}
