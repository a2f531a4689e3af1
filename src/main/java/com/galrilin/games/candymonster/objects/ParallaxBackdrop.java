/*
 * Holds parallax layers, scrolls every layer on each update and can fade all layer sprites in or
 * out together. Each layer attaches itself to this entity when addParallaxElement creates it.
 * fadeIn or fadeOut sets the start alpha and the listener; each later update then advances the
 * fade one step, and the listener runs when the alpha reaches its end value.
 */
package com.galrilin.games.candymonster.objects;

import com.galrilin.games.candymonster.others.Enums;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParallaxBackdrop extends Entity {

    /**
     * Alpha change per update, so a full fade between 0 and 1 takes about 50 updates.
     */
    private static final float fadePercentage = 0.02f;
    public Enums.PARALLAX_BACKDROP type;
    ArrayList<ParallaxElement> mParallaxElements;

    // For fade logic
    private float aAlpha;
    private boolean isFadingOut;
    private boolean isFadingIn;
    private FadeCompleteListener fadeCompleteListener;

    public ParallaxBackdrop() {
        mParallaxElements = new ArrayList<>();
        aAlpha = mAlpha;
        isFadingOut = false;
        isFadingIn = false;
    }

    public void attach(final Entity parentContainer) {
        parentContainer.attachChild(this);
    }

    public void detach() {
        detachSelf();
    }

    public boolean isAttached() {
        return getParent() != null;
    }

    public void addParallaxElement(final float pX, final float pY, final TextureRegion pTR,
                                   final float pSpeedXFactor, final boolean pVerticalScrollEnabled, final boolean applyAlphaBlending,
                                   final boolean overlapImage) {
        // Passing this as the container makes the new element attach itself as a child of the
        // backdrop.
        final ParallaxElement parallax = new ParallaxElement(pX, pY, pTR, pSpeedXFactor, pVerticalScrollEnabled, this,
                applyAlphaBlending, overlapImage);
        mParallaxElements.add(parallax);
    }

    public float update(final float dx, final float dy) {
        final int len = mParallaxElements.size();
        ParallaxElement parallax;

        for (int i = 0; i < len; i++) {
            parallax = mParallaxElements.get(i);
            parallax.scrollHorizontal(dx);
            // Vertical scroll is skipped when dy is 0 or the layer was created without it;
            // horizontal scroll is always passed on and scaled by the layer's own speed factor.
            if (dy != 0 && parallax.aVerticalScrollEnabled)
                parallax.scrollVertical(dy);
        }

        // Fade out is checked first, but fadeIn and fadeOut each clear the other flag, so only one
        // is set.
        if (isFadingOut)
            this.handleFadeOut();
        else if (isFadingIn)
            this.handleFadeIn();

        return 0;
    }

    public void resetPositionY() {
        final int len = mParallaxElements.size();
        ParallaxElement parallax;

        for (int i = 0; i < len; i++) {
            parallax = mParallaxElements.get(i);
            parallax.resetPositionY();
        }
    }

    public void doReset() {
        this.resetPositionY();
    }

    public void fadeOut(FadeCompleteListener fadeListener) {
        isFadingIn = false;
        isFadingOut = true;
        aAlpha = 1f;
        int len = mParallaxElements.size();
        for (int i = 0; i < len; i++) {
            mParallaxElements.get(i).aLeftSprite.setAlpha(1f);
            mParallaxElements.get(i).aRightSprite.setAlpha(1f);
        }

        this.fadeCompleteListener = fadeListener;
    }

    public void fadeIn(FadeCompleteListener fadeListener) {
        isFadingOut = false;
        isFadingIn = true;
        aAlpha = 0f;
        int len = mParallaxElements.size();
        for (int i = 0; i < len; i++) {
            mParallaxElements.get(i).aLeftSprite.setAlpha(0f);
            mParallaxElements.get(i).aRightSprite.setAlpha(0f);
        }

        this.fadeCompleteListener = fadeListener;
    }

    public void handleFadeIn() {

        aAlpha += fadePercentage;

        int len = mParallaxElements.size();
        for (int i = 0; i < len; i++) {
            mParallaxElements.get(i).aLeftSprite.setAlpha(aAlpha);
            mParallaxElements.get(i).aRightSprite.setAlpha(aAlpha);
        }

        // The listener may be null; it runs once because the flag is cleared first, and the last
        // alpha can land slightly past 1 since 0.02 steps are not exact in float.
        if (aAlpha >= 1f) {
            isFadingIn = false;

            if (fadeCompleteListener != null)
                fadeCompleteListener.onComplete();
        }

    }

    public void handleFadeOut() {
        aAlpha -= fadePercentage;

        int len = mParallaxElements.size();
        for (int i = 0; i < len; i++) {
            mParallaxElements.get(i).aLeftSprite.setAlpha(aAlpha);
            mParallaxElements.get(i).aRightSprite.setAlpha(aAlpha);
        }

        // Mirrors handleFadeIn: the sprites end at or just below 0 and the listener, if any, runs
        // once.
        if (aAlpha <= 0f) {
            isFadingOut = false;

            if (fadeCompleteListener != null)
                fadeCompleteListener.onComplete();
        }
    }

    /**
     * Called from inside update on the step that finishes the fade.
     */
    public interface FadeCompleteListener {
        void onComplete();
    }

}
