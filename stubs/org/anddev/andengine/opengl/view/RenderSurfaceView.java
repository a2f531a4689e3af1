// Stand-in for the AndEngine engine's RenderSurfaceView: a plain View that draws nothing. Its touches
// become TouchEvents in camera space (scaled by the view size) and go to the engine's next frame.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setEGLConfigChooser(boolean pNeedDepth) {
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null) {
			return false;
		}
		float x = pEvent.getX();
		float y = pEvent.getY();
		// A view not laid out yet (zero size) passes its coordinates as they are.
		if (getWidth() > 0 && getHeight() > 0) {
			x = x * mEngine.getCamera().getWidth() / getWidth();
			y = y * mEngine.getCamera().getHeight() / getHeight();
		}
		mEngine.onTouchEvent(TouchEvent.obtain(x, y, pEvent.getActionMasked(), pEvent.getPointerId(0)));
		return true;
	}
}
