// Stand-in for AndEngine's AnimatedSprite (GLES1 API): steps through a run of tiles, each shown for
// its duration in milliseconds, on each update.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrame;
	private int mLoopsLeft;
	private float mFrameElapsedMs;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		return animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0);
	}

	/** Plays tiles first..last (one duration each), then pLoopCount more times (-1: forever). */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pLoopCount) {
		// Durations are cut or padded with zeros to the frame count, whereas AndEngine's
		// AnimatedSprite throws when their count differs.
		mFrameDurations = Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1);
		mFirstTileIndex = pFirstTileIndex;
		mLoopsLeft = pLoopCount;
		mFrame = 0;
		mFrameElapsedMs = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
		return this;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning)
			return;
		mFrameElapsedMs += pSecondsElapsed * 1000;
		final int frame = mFrame;
		while (mAnimationRunning && mFrameElapsedMs >= mFrameDurations[mFrame]) {
			mFrameElapsedMs -= mFrameDurations[mFrame];
			if (mFrame < mFrameDurations.length - 1) {
				mFrame++;
			} else if (mLoopsLeft == 0) {
				mAnimationRunning = false;
			} else {
				if (mLoopsLeft > 0)
					mLoopsLeft--;
				mFrame = 0;
			}
		}
		if (mFrame != frame)
			setCurrentTileIndex(mFirstTileIndex + mFrame);
	}
}
