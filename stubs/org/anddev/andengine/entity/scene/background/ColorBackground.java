// Stand-in for AndEngine's ColorBackground (GLES1 API): a scene's clear colour, changed by modifiers
// on each update. Nothing is drawn.
package org.anddev.andengine.entity.scene.background;

import java.util.ArrayList;

import org.anddev.andengine.util.modifier.IModifier;

public class ColorBackground {
	/**
	 * No alpha is kept, unlike AndEngine's ColorBackground, which also holds an alpha component.
	 */
	private float mRed, mGreen, mBlue;
	private final ArrayList<IModifier<ColorBackground>> mModifiers = new ArrayList<IModifier<ColorBackground>>();

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		setColor(pRed, pGreen, pBlue);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void addBackgroundModifier(final IModifier<ColorBackground> pModifier) {
		mModifiers.add(pModifier);
	}

	public void clearBackgroundModifiers() {
		mModifiers.clear();
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < mModifiers.size(); i++) {
			final IModifier<ColorBackground> modifier = mModifiers.get(i);
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished())
				mModifiers.remove(i--);
		}
	}
}
