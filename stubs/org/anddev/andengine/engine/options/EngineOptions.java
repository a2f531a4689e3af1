// Stand-in for the AndEngine engine's EngineOptions: only the camera and touch options are kept.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() { return mCamera; }
	public TouchOptions getTouchOptions() { return mTouchOptions; }

	/**
	 * These setters ignore their argument in this stub, unlike AndEngine, which stores each option
	 * for the engine.
	 */
	public EngineOptions setWakeLockOptions(WakeLockOptions pWakeLockOptions) { return this; }
	public EngineOptions setNeedsSound(boolean pNeedsSound) { return this; }
	public EngineOptions setNeedsMusic(boolean pNeedsMusic) { return this; }
}
