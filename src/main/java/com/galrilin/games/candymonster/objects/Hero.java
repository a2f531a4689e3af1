package com.galrilin.games.candymonster.objects;

import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.interfaces.IGameObject;
import com.galrilin.games.candymonster.managers.MapsManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

/**
 * The player's monster. It keeps its x while the world scrolls past; update moves it up and down
 * in screen pixels (speeds are px per 60 fps frame, scaled by GameState.timeAdjustmentVal) and
 * returns the vertical scroll of the world.
 */
public class Hero extends AnimatedSprite implements IGameObject {

    static final float START_X = 120;
    static final float START_Y = 150;
    /** Added to the vertical speed each frame (px per frame per frame). */
    static final float GRAVITY = 0.5F;
    static final float MAX_FALL_SPEED = 16;
    /** A touch jump; jump(p) starts upwards at p / 2 px per frame. */
    static final int JUMP_POWER = 24;
    /** The world scrolls to keep the hero's top between these screen y values. */
    static final float SCROLL_TOP = 100;
    static final float SCROLL_BOTTOM = 240;
    // Tiles of the 10x7 sheet: row 0 runs, tile 10 jumps, row 2 flies, the last one is dead.
    static final int JUMP_TILE = 10;
    static final int DEAD_TILE = 69;
    static final long[] FRAMES = {80, 80, 80, 80, 80, 80, 80, 80, 80, 80};

    public boolean isSlipping = false;
    public long lastMagnetAcquireTime = 0;
    private boolean magnetActive = false;
    private Enums.HERO_STATE state = Enums.HERO_STATE.JUMP;
    private float speedY = 0;
    private boolean onPlatform = false;
    /** No gravity until the next landing; set where the hero is placed at start or revive. */
    private boolean hovering = false;
    private boolean needsPlacing = true;

    public Hero() {
        super(START_X, START_Y, AssetsManager.getHeroTextureRegion());
    }

    @Override
    public void init() {
        setPosition(START_X, START_Y);
        isSlipping = false;
        magnetActive = false;
        speedY = 0;
        onPlatform = false;
        // The platforms are not placed yet: the first update puts the hero over one.
        needsPlacing = true;
        setState(Enums.HERO_STATE.JUMP);
    }

    @Override
    public void doReset() {
        init();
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
        final float t = GameState.timeAdjustmentVal;
        final boolean bonus = GameState.levelState == Enums.LEVEL_STATE.BONUS_STARTED;
        if (state == Enums.HERO_STATE.DEAD || needsPlacing) {
            // Start or revive. The collidable list is stale until the platforms update again,
            // so no landing is tried this frame.
            place();
        } else if (bonus && state != Enums.HERO_STATE.BONUS_FLY) {
            startFlying(Enums.HERO_STATE.BONUS_FLY);
        } else if (!bonus && state == Enums.HERO_STATE.BONUS_FLY) {
            if (GameState.flyPower > 0)
                startFlying(Enums.HERO_STATE.FLY);
            else
                fall();
        } else if (isFlying()) {
            setPosition(mX, mY + ScenesManager.gameScene.getTiltSpeedY() * t);
            if (state == Enums.HERO_STATE.FLY) {
                GameState.flyPowerBar.useFlyPower(dx);
                if (GameState.flyPower <= 0)
                    fall();
            }
        } else {
            if (onPlatform && GameState.touchActive && !GameState.touchHandled) {
                GameState.touchHandled = true;
                jump(JUMP_POWER);
            }
            move(t);
        }

        // Scroll within what the map has left, so platforms and map offset move together.
        float scroll = 0;
        if (mY < SCROLL_TOP)
            scroll = Math.max(mY - SCROLL_TOP, -MapsManager.getSpaceAvailableOnTop());
        else if (mY > SCROLL_BOTTOM)
            scroll = Math.min(mY - SCROLL_BOTTOM, MapsManager.getSpaceAvailableOnBottom());
        float y = mY - scroll;
        if (isFlying())
            y = Math.max(0, Math.min(y, 480 - mHeight));
        setPosition(mX, y);
        // The map cannot scroll further down: fallen off its bottom.
        if (y >= 480)
            die();
        return scroll;
    }

    /**
     * Gravity, then a landing on the first collidable platform whose top the feet reach while
     * falling (hovering, none while a spike is under it). Standing or hovering, it reaches half a
     * height down (so it follows a sinking platform); standing lands again every frame, so walking
     * off an edge starts a fall.
     */
    private void move(final float t) {
        if (!hovering)
            speedY = Math.min(speedY + GRAVITY * t, MAX_FALL_SPEED);
        // A step stays within the window below the feet that Platform.isCollidable looks in.
        final float step = Math.min(speedY * t, mHeight / 2);
        final float reach = onPlatform || hovering ? mHeight / 2 : step;
        onPlatform = false;
        // Placed after a death, the hero lands on nothing while a spike is under it, as place()
        // passes spikes over.
        boolean spikeUnder = false;
        for (final Platform p : GameState.platformsManager.collidablePlatformsList)
            spikeUnder |= hovering && p.type == Enums.PLATFORM_TYPE.SPIKY;
        if (speedY >= 0 && !spikeUnder) {
            for (final Platform p : GameState.platformsManager.collidablePlatformsList) {
                if (mY + mHeight + reach >= p.getY()) {
                    land(p);
                    return;
                }
            }
        }
        setPosition(mX, mY + step);
        setState(Enums.HERO_STATE.JUMP);
    }

    private void land(final Platform p) {
        hovering = false;
        onPlatform = true;
        speedY = 0;
        setPosition(mX, p.getY() - mHeight);
        setState(Enums.HERO_STATE.RUN);
        // Slippery sets it again in onCollision.
        isSlipping = false;
        p.onCollision();
    }

    /**
     * Puts the hero, hovering, on the nearest platform it can safely stand on that reaches past
     * its right side: the leftmost one, and in that column the one nearest its current y.
     */
    private void place() {
        needsPlacing = false;
        isSlipping = false;
        speedY = 0;
        onPlatform = false;
        hovering = true;
        Platform best = null;
        for (final Platform p : GameState.platformsManager.platformsList) {
            if (p.type == Enums.PLATFORM_TYPE.SPIKY || p.type == Enums.PLATFORM_TYPE.SINKING
                    || p.type == Enums.PLATFORM_TYPE.INVISIBLE || p.getX() + p.getWidth() < mX + mWidth)
                continue;
            if (best == null || p.getX() < best.getX() - 1 || (p.getX() < best.getX() + 1
                    && Math.abs(p.getY() - mY) < Math.abs(best.getY() - mY)))
                best = p;
        }
        setPosition(mX, best == null ? START_Y : best.getY() - mHeight);
        setState(Enums.HERO_STATE.JUMP);
    }

    public void jump(final int power) {
        speedY = -power / 2f;
        onPlatform = false;
        hovering = false;
        setState(Enums.HERO_STATE.JUMP);
        SoundsManager.playSound(AssetsManager.jumpSound);
    }

    public void die() {
        if (state == Enums.HERO_STATE.DEAD)
            return;
        setState(Enums.HERO_STATE.DEAD);
        // Kept on screen, since Game treats y >= 480 as the parked text.
        ScenesManager.gameScene.placeOuchText(mX, Math.min(mY, 400));
        ScenesManager.gameScene.onHeroDied();
    }

    public void magnetAcquired() {
        magnetActive = true;
        lastMagnetAcquireTime = GameState.lastStepTime;
    }

    /** The magnet lasts 5 s, plus 2.5 s per magnet power-up level. */
    public boolean hasMagnet() {
        final Integer level = Constants.POWERUPS_VALUES[1];
        return magnetActive && GameState.lastStepTime - lastMagnetAcquireTime
                < 5000 + 2500L * (level == null ? 0 : level);
    }

    public void rocketAcquired() {
        GameState.flyPowerBar.refillFlyPower();
        // A bonus flight goes on; the rocket takes over when it ends.
        if (state != Enums.HERO_STATE.BONUS_FLY)
            startFlying(Enums.HERO_STATE.FLY);
    }

    public void removePowerups() {
        magnetActive = false;
        GameState.flyPowerBar.resetFlyPower();
        if (state == Enums.HERO_STATE.FLY)
            fall();
    }

    public Enums.HERO_STATE getState() {
        return state;
    }

    public float getLeft() {
        return mX;
    }

    public float getRight() {
        return mX + mWidth;
    }

    public float getTop() {
        return mY;
    }

    public float getBottom() {
        return mY + mHeight;
    }

    private boolean isFlying() {
        return state == Enums.HERO_STATE.FLY || state == Enums.HERO_STATE.BONUS_FLY;
    }

    private void startFlying(final Enums.HERO_STATE flyState) {
        setState(flyState);
        speedY = 0;
        onPlatform = false;
        hovering = false;
        // The tilt at the start of the flight is the neutral one.
        ScenesManager.gameScene.resetRestPosition();
        if (flyState == Enums.HERO_STATE.FLY)
            SoundsManager.playSound(AssetsManager.rocketSound);
    }

    private void fall() {
        SoundsManager.pauseSound(AssetsManager.rocketSound);
        speedY = 0;
        setState(Enums.HERO_STATE.JUMP);
    }

    private void setState(final Enums.HERO_STATE newState) {
        if (state == newState)
            return;
        state = newState;
        switch (newState) {
            case RUN:
                animate(FRAMES, 0, 9, true);
                break;
            case FLY:
            case BONUS_FLY:
                animate(FRAMES, 20, 29, true);
                break;
            case DEAD:
                stopAnimation(DEAD_TILE);
                break;
            default:
                stopAnimation(JUMP_TILE);
                break;
        }
    }
}
