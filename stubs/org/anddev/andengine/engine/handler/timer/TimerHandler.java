// Stand-in for AndEngine's TimerHandler (GLES1 API): calls back each time the interval has passed.
// Without auto-reset it fires no more once it has fired, until setAutoReset(true) or reset().
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mInterval;
	private final ITimerCallback mCallback;
	private boolean mAutoReset;
	private boolean mFired;
	private float mElapsed;

	public TimerHandler(final float pInterval, final boolean pAutoReset, final ITimerCallback pCallback) {
		mInterval = pInterval;
		mAutoReset = pAutoReset;
		mCallback = pCallback;
	}

	public boolean isAutoReset() {
		return mAutoReset;
	}

	public void setAutoReset(final boolean pAutoReset) {
		mAutoReset = pAutoReset;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mFired && !mAutoReset)
			return;
		mElapsed += pSecondsElapsed;
		// The callback may switch auto-reset off, which ends the loop.
		while (mElapsed >= mInterval && !(mFired && !mAutoReset)) {
			mElapsed -= mInterval;
			mFired = true;
			mCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mFired = false;
	}
}
