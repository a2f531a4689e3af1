// Stand-in for AndEngine's modifier base (GLES1 API): runs over its duration through an ease, tells
// the listener on the first update and when it finishes; reset() makes it run again.
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseModifier<T> implements IModifier<T> {
	private final float mDuration;
	private final IEaseFunction mEase;
	private final IModifierListener<T> mListener;
	private float mElapsed;
	private boolean mStarted;
	private boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	protected BaseModifier(final float pDuration, final IModifierListener<T> pListener, final IEaseFunction pEase) {
		mDuration = pDuration;
		mListener = pListener;
		mEase = pEase;
	}

	/** Applies the values at the given eased progress, 0 to 1. */
	protected abstract void onSetValues(T pItem, float pPercentage);

	protected static float lerp(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (mFinished)
			return 0;
		if (!mStarted) {
			mStarted = true;
			if (mListener != null)
				mListener.onModifierStarted(this, pItem);
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mElapsed);
		mElapsed += used;
		final float linear = mDuration > 0 ? mElapsed / mDuration : 1;
		onSetValues(pItem, mEase == null ? linear : mEase.getPercentage(mElapsed, mDuration));
		if (mElapsed >= mDuration) {
			mFinished = true;
			if (mListener != null)
				mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}
}
