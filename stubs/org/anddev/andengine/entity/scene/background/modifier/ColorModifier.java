// Stand-in for AndEngine's ColorModifier (GLES1 API): fades a background colour, given as duration
// then from/to pairs for red, green and blue.
package org.anddev.andengine.entity.scene.background.modifier;

import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.util.modifier.BaseModifier;

public class ColorModifier extends BaseModifier<ColorBackground> {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen,
			final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null, null);
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}

	@Override
	protected void onSetValues(final ColorBackground pItem, final float pPercentage) {
		pItem.setColor(lerp(mFromRed, mToRed, pPercentage), lerp(mFromGreen, mToGreen, pPercentage),
				lerp(mFromBlue, mToBlue, pPercentage));
	}
}
