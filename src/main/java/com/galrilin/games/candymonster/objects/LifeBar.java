/*
 * Shows the remaining lives as a row of icons on a transparent rectangle and keeps that row in
 * step with GameState.livesLeft. addLife changes the shared count within its bounds, then attaches
 * or detaches a single icon. A reset rebuilds the rectangle from the current count, and the new
 * rectangle has to be attached to a container again.
 */
package com.galrilin.games.candymonster.objects;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.Debug;

public class LifeBar {
    private static String TAG = "LifeBar";
    Sprite[] lifeSprite;
    Shape bar;
    Text[] txtArr;
    int lastIndex = 0;// the number of life icons currently shown

    public LifeBar() {
        getNewLifeBar();
    }

    public void attach(final IEntity container, final float pX, final float pY) {
        container.attachChild(bar);
        bar.setPosition(pX, pY);
    }

    /**
     * Expects a change of exactly one life: going from 3 to 2 detaches lifeSprite[2], and going
     * from 2 to 3 attaches lifeSprite[2], the old lastIndex.
     */
    private void updateLifeBar(final int livesLeft) {
        if (lastIndex > livesLeft) // player has been eaten by enemy
            bar.detachChild(lifeSprite[livesLeft]);
        else
            bar.attachChild(lifeSprite[lastIndex]);// player has eaten the life object
        lastIndex = livesLeft;
    }

    public void addLife(final boolean isAdd) {
        try {
            if (isAdd) {
                // Lives are capped at the first POWERUPS_VALUES entry and floored at 0; at either
                // bound the call changes nothing, including the icons.
                if (GameState.livesLeft < Constants.POWERUPS_VALUES[0]) {
                    GameState.livesLeft++;
                    updateLifeBar(GameState.livesLeft);
                }
            } else // isSubtract
            {
                if (GameState.livesLeft > 0) {
                    GameState.livesLeft--;
                    updateLifeBar(GameState.livesLeft);
                }
            }
        } catch (final Exception e) {
            Debug.d("Hero.addLife:" + e.getMessage());
        }

    }

    /**
     * Detaches bar and replaces it with a new one. It only appears on screen once attach() is
     * called again.
     */
    public void resetLives() {
        getNewLifeBar();

    }

    public void doReset() {
        resetLives();
    }

    private void getNewLifeBar() {
        if (bar != null)
            bar.detachSelf();
        // This first sprite is built only so that its width can be read.
        Sprite icon = new Sprite(0, 0, AssetsManager.getTexture(AssetConstants.ICON_LIFE));
        final float xPadding = 10;
        final float iconOffset = icon.getWidth() + xPadding;
        // Seven slots are allocated, but only indices 0 to 4 receive icons below, each placed its
        // width plus 10 units right of the previous one.
        lifeSprite = new Sprite[7];
        float xPos = 0;

        lifeSprite[0] = icon = new Sprite(xPos, 0, AssetsManager.getTexture(AssetConstants.ICON_LIFE));
        xPos += icon.getWidth() + xPadding;
        lifeSprite[1] = icon = new Sprite(xPos, 0, AssetsManager.getTexture(AssetConstants.ICON_LIFE));
        xPos += icon.getWidth() + xPadding;
        lifeSprite[2] = icon = new Sprite(xPos, 0, AssetsManager.getTexture(AssetConstants.ICON_LIFE));
        xPos += icon.getWidth() + xPadding;
        lifeSprite[3] = icon = new Sprite(xPos, 0, AssetsManager.getTexture(AssetConstants.ICON_LIFE));
        xPos += icon.getWidth() + xPadding;
        lifeSprite[4] = icon = new Sprite(xPos, 0, AssetsManager.getTexture(AssetConstants.ICON_LIFE));
        bar = new Rectangle(0, 0, 100, 80);
        // Alpha 0 hides the rectangle's own fill, so it serves only as a holder for the icons.
        bar.setAlpha(0);
        for (int i = 0; i < GameState.livesLeft; i++) {
            bar.attachChild(lifeSprite[i]);
        }
        // lastIndex starts equal to the number of attached icons, which updateLifeBar uses for its
        // next one-step change.
        lastIndex = GameState.livesLeft;
    }
}
