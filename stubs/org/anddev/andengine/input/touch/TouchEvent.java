// Stand-in for AndEngine's TouchEvent (GLES1 API): one touch in scene (camera) coordinates, with the
// MotionEvent action values.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private float mX, mY;
	private int mAction;
	private int mPointerID;

	/**
	 * Builds a new event on each call, whereas AndEngine's obtain takes one from a pool and also
	 * takes the MotionEvent.
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID) {
		final TouchEvent event = new TouchEvent();
		event.mX = pX;
		event.mY = pY;
		event.mAction = pAction;
		event.mPointerID = pPointerID;
		return event;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getAction() {
		return mAction;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public boolean isActionDown() {
		return mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return mAction == ACTION_MOVE;
	}
}
