// Stand-in for AndEngine's EaseCircularOut (GLES1 API): fast start along a quarter circle.
package org.anddev.andengine.util.modifier.ease;

public class EaseCircularOut implements IEaseFunction {
	private static final EaseCircularOut INSTANCE = new EaseCircularOut();

	public static EaseCircularOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration - 1;
		return (float) Math.sqrt(1 - p * p);
	}
}
