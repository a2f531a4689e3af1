// Stand-in for AndEngine's IUpdateHandler (GLES1 API): something run once per engine frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
