// Stand-in for AndEngine's Shape (GLES1 API): a sized entity that can be a touch area. Rotation and
// scale turn about its centre unless set otherwise. Culling and blending are only accepted.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth, mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setCullingEnabled(final boolean pCullingEnabled) {
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Never called: nothing is drawn. */
	protected void onInitDraw(final GL10 pGL) {
	}

	/** Takes local coordinates, as the game's touch handlers pass them (pTouchAreaLocalX/Y). */
	@Override
	public boolean contains(final float pLocalX, final float pLocalY) {
		return pLocalX >= 0 && pLocalY >= 0 && pLocalX <= mWidth && pLocalY <= mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
