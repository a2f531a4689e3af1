// Stand-in for the AndEngine engine's Engine. Nothing is rendered: while started, it runs a frame
// about 60 times a second on the main thread. Each frame marks the textures loaded since the last
// one as loaded to hardware, runs the queued runnables, hands queued touches to the scene, then
// updates the scene with the wall-clock seconds since the last frame.
// Each frame posts the next one a frame's time later on the main Looper, so under Robolectric
// frames run as the main looper's clock is advanced.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	/** Longest step a single frame may report, e.g. after the test or device stalled. */
	private static final float MAX_SECONDS_ELAPSED = 0.1f;

	private final EngineOptions mEngineOptions;
	private final long mFrameMillis;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastFrame;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};

	protected Engine(EngineOptions pEngineOptions, int pFramesPerSecond) {
		mEngineOptions = pEngineOptions;
		mFrameMillis = 1000 / pFramesPerSecond;
	}

	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public MusicManager getMusicManager() { return mMusicManager; }

	public synchronized void runOnUpdateThread(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	/** Touches wait for the next frame, where the current scene gets them before its update. */
	public synchronized void onTouchEvent(TouchEvent pTouchEvent) {
		mTouchEvents.add(pTouchEvent);
	}

	public void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mLastFrame = System.currentTimeMillis();
		mHandler.postDelayed(mFrame, mFrameMillis);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	private void onFrame() {
		long now = System.currentTimeMillis();
		float secondsElapsed = Math.max(0f, Math.min(MAX_SECONDS_ELAPSED, (now - mLastFrame) / 1000f));
		mLastFrame = now;

		mTextureManager.updateTextures();
		ArrayList<Runnable> runnables;
		ArrayList<TouchEvent> touchEvents;
		synchronized (this) {
			runnables = new ArrayList<Runnable>(mRunnables);
			mRunnables.clear();
			touchEvents = new ArrayList<TouchEvent>(mTouchEvents);
			mTouchEvents.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		for (TouchEvent touchEvent : touchEvents) {
			if (mScene != null) {
				mScene.onSceneTouchEvent(touchEvent);
			}
		}
		if (mScene != null) {
			mScene.onUpdate(secondsElapsed);
		}

		if (mRunning) {
			mHandler.postDelayed(mFrame, mFrameMillis);
		}
	}
}
