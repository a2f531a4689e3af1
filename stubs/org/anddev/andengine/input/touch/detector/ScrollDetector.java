// Stand-in for AndEngine's ScrollDetector (GLES1 API): after a down, reports to its listener the
// distance between successive touch positions of moves and the final up.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private final IScrollDetectorListener mListener;
	private boolean mTracking;
	private float mLastX, mLastY;

	public ScrollDetector(final IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final float x = pTouchEvent.getX(), y = pTouchEvent.getY();
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mTracking = true;
			break;
		case TouchEvent.ACTION_MOVE:
		case TouchEvent.ACTION_UP:
			if (mTracking && (x != mLastX || y != mLastY))
				mListener.onScroll(this, pTouchEvent, x - mLastX, y - mLastY);
			mTracking = pTouchEvent.isActionMove();
			break;
		default:
			mTracking = false;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
