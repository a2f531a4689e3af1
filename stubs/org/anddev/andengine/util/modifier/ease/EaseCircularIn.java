// Stand-in for AndEngine's EaseCircularIn (GLES1 API): slow start along a quarter circle.
package org.anddev.andengine.util.modifier.ease;

public class EaseCircularIn implements IEaseFunction {
	private static final EaseCircularIn INSTANCE = new EaseCircularIn();

	public static EaseCircularIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (float) (1 - Math.sqrt(1 - p * p));
	}
}
