// Stand-in for the AndEngine engine's TouchOptions. The stand-in engine always hands touches to the
// scene on its update pass.
package org.anddev.andengine.engine.options;

public class TouchOptions {
	public TouchOptions setRunOnUpdateThread(boolean pRunOnUpdateThread) {
		return this;
	}
}
