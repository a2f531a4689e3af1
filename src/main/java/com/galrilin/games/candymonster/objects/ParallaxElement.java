package com.galrilin.games.candymonster.objects;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * One parallax layer drawn as two copies of a texture placed side by side. When the right copy's
 * edge reaches x 800, or the left copy's edge passes x 0 when scrolling the other way, they swap
 * roles so the pair keeps covering the screen.
 */
public class ParallaxElement extends Entity {

    final float aSpeedXFactor;
    final float aDefaultY;
    public final boolean aVerticalScrollEnabled;
    Sprite aLeftSprite;
    Sprite aRightSprite;
    private int imageOverlapPixels = 0;
    private static final int IMAGE_OVERLAP_PIXELS = 1;

    public ParallaxElement(final float pX, final float pY, final TextureRegion pTR,
                           final float pSpeedXFactor, final boolean pVerticalScrollEnabled,
                           final Entity mContainer, final boolean applyAlphaBlending, final boolean overlapImage) {
        aSpeedXFactor = pSpeedXFactor;
        aDefaultY = pY;
        aVerticalScrollEnabled = pVerticalScrollEnabled;
        if (overlapImage)
            imageOverlapPixels = IMAGE_OVERLAP_PIXELS;
        aLeftSprite = new Sprite(pX, pY, pTR.getWidth(), pTR.getHeight(), pTR);
        // With overlapImage, the right copy starts 1 px inside the left one so no gap shows
        // between them.
        aRightSprite = new Sprite(aLeftSprite.getWidth() + pX - imageOverlapPixels, pY, pTR.getWidth(),
                pTR.getHeight(), pTR);
        aLeftSprite.setCullingEnabled(true);
        aRightSprite.setCullingEnabled(true);
        if (applyAlphaBlending) {
            aLeftSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            aRightSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }
        this.attachChild(aLeftSprite);
        this.attachChild(aRightSprite);

        // The left copy draws above the right one and covers the overlap pixel.
        aLeftSprite.setZIndex(1);
        aRightSprite.setZIndex(0);
        // The element attaches itself to mContainer.
        mContainer.attachChild(this);

    }

    /**
     * Scrolls horizontally
     *
     * @param pSpeedX Positive value will scroll like hero is moving left_to_right and vice
     *                versa.
     */
    public void scrollHorizontal(final float pSpeedX) {
        // A factor of 0 keeps the layer still.
        if (aSpeedXFactor == 0)
            return;

        // For example, a factor of 0.5 with pSpeedX -10 moves the layer 5 px left.
        final float dx = aSpeedXFactor * pSpeedX;

        float nxtLeftSpriteLeft;
        float nxtRightSpriteLeft = aRightSprite.getX() + dx;
        final float nxtRightSpriteRight = nxtRightSpriteLeft + aRightSprite.getWidth();// this will be the
        // nxtLeftSpriteLeft
        nxtLeftSpriteLeft = aLeftSprite.getX() + dx;

        // Example: width 1000, right copy at -190 and dx -20 give a right edge of 790. The old
        // left copy then moves to 789, just past the right copy, and the two swap names.
        if (nxtRightSpriteRight <= 800.0F || nxtLeftSpriteLeft > 0.0F)// condition for moving left
        // to right, when right image shifts to left, or the other way, when left image shifts right
        {
            if (nxtRightSpriteRight <= 800.0F)
                nxtLeftSpriteLeft = nxtRightSpriteRight - imageOverlapPixels;
            else // the right copy moves in front of the left one
                nxtRightSpriteLeft = nxtLeftSpriteLeft - aRightSprite.getWidth() + imageOverlapPixels;
            aRightSprite.setPosition(nxtRightSpriteLeft, aRightSprite.getY());
            aLeftSprite.setPosition(nxtLeftSpriteLeft, aLeftSprite.getY());

            // Switch Sprite objects
            Sprite tmp;
            tmp = aLeftSprite;
            aLeftSprite = aRightSprite;
            aRightSprite = tmp;
            // After the swap, z-order is restored so the new left copy stays on top.
            aLeftSprite.setZIndex(1);
            aRightSprite.setZIndex(0);
            this.sortChildren();
        } else// other than the above condition,moving left to right or vice-versa
        {
            aRightSprite.setPosition(nxtRightSpriteLeft, aRightSprite.getY());
            aLeftSprite.setPosition(nxtLeftSpriteLeft, aLeftSprite.getY());
        }
    }

    public void scrollVertical(final float dy) {
        // Vertical scroll moves at half of dy, whatever aSpeedXFactor is.
        final float halfDy = dy / 2;
        aLeftSprite.setPosition(aLeftSprite.getX(), aLeftSprite.getY() + halfDy);
        aRightSprite.setPosition(aRightSprite.getX(), aRightSprite.getY() + halfDy);
    }

    public void resetPositionY() {
        aLeftSprite.setPosition(aLeftSprite.getX(), aDefaultY);
        aRightSprite.setPosition(aRightSprite.getX(), aDefaultY);
    }
}
