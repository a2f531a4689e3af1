// Stand-in for the AndEngine engine's WakeLockOptions.
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
