// Stand-in for AndEngine's Scene (GLES1 API): the root of an entity tree, with a background colour,
// an optional child scene shown over it (modal for update and touch as asked), touch areas and a
// scene touch listener. The engine calls onUpdate each frame and onSceneTouchEvent for each touch.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private ColorBackground mBackground = new ColorBackground(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTraversalFrontToBack;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private boolean mOnSceneTouchListenerBindingEnabled;
	// Per pointer id: the area, or the listener, that got the down and keeps getting moves and up.
	private final HashMap<Integer, ITouchArea> mBoundAreas = new HashMap<Integer, ITouchArea>();
	private final HashMap<Integer, IOnSceneTouchListener> mBoundListeners = new HashMap<Integer, IOnSceneTouchListener>();

	public ColorBackground getBackground() {
		return mBackground;
	}

	public void setBackground(final ColorBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	// ---- child scene ----

	/** Nothing is drawn, so pModalDraw is only accepted. */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
			final boolean pModalTouch) {
		if (mChildScene != null && mChildScene != pChildScene)
			clearChildScene();
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
		pChildScene.onAttached();
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public void clearChildScene() {
		final Scene child = mChildScene;
		if (child == null)
			return;
		mChildScene = null;
		child.mParentScene = null;
		child.onDetached();
	}

	/** Closes this scene's child scene and, if this is a child scene, takes it off its parent. */
	public void back() {
		clearChildScene();
		if (mParentScene != null)
			mParentScene.clearChildScene();
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene child = mChildScene;
		if (child == null || !mChildSceneModalUpdate) {
			mBackground.onUpdate(pSecondsElapsed);
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (child != null)
			child.onUpdate(pSecondsElapsed);
	}

	// ---- touch ----

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		mBoundAreas.values().remove(pTouchArea);
		return mTouchAreas.remove(pTouchArea);
	}

	/** The last registered area is asked first (the default asks the first registered first). */
	public void setOnAreaTouchTraversalFrontToBack() {
		mTraversalFrontToBack = true;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	/** With binding, the area that took a down gets that pointer's moves and up, wherever they are. */
	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		mTouchAreaBindingEnabled = pEnabled;
		if (!pEnabled)
			mBoundAreas.clear();
	}

	/** With binding, a down that reached the scene listener keeps its moves and up there. */
	public void setOnSceneTouchListenerBindingEnabled(final boolean pEnabled) {
		mOnSceneTouchListenerBindingEnabled = pEnabled;
		if (!pEnabled)
			mBoundListeners.clear();
	}

	/** The child scene first; a modal-touch child keeps the touch from this scene. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene child = mChildScene;
		if (child != null) {
			if (child.onSceneTouchEvent(pSceneTouchEvent))
				return true;
			if (mChildSceneModalTouch)
				return false;
		}

		final Integer pointer = pSceneTouchEvent.getPointerID();
		final boolean down = pSceneTouchEvent.isActionDown();
		final boolean ends = !down && !pSceneTouchEvent.isActionMove();
		if (down) {
			mBoundAreas.remove(pointer);
			mBoundListeners.remove(pointer);
		} else {
			final ITouchArea boundArea = ends ? mBoundAreas.remove(pointer) : mBoundAreas.get(pointer);
			if (boundArea != null) {
				final float[] local = boundArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				if (boundArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]))
					return true;
			}
			final IOnSceneTouchListener boundListener = ends ? mBoundListeners.remove(pointer) : mBoundListeners.get(pointer);
			if (boundListener != null)
				return boundListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}

		// A copy, since a touched area may register or unregister areas.
		final ITouchArea[] areas = mTouchAreas.toArray(new ITouchArea[0]);
		for (int i = 0; i < areas.length; i++) {
			final ITouchArea area = areas[mTraversalFrontToBack ? areas.length - 1 - i : i];
			final float[] local = area.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			if (area.contains(local[0], local[1]) && area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
				if (down && mTouchAreaBindingEnabled)
					mBoundAreas.put(pointer, area);
				return true;
			}
		}

		if (mOnSceneTouchListener == null)
			return false;
		if (down && mOnSceneTouchListenerBindingEnabled)
			mBoundListeners.put(pointer, mOnSceneTouchListener);
		return mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public interface ITouchArea {
		float[] convertSceneToLocalCoordinates(float pX, float pY);

		/** Local coordinates: true when the point lies on the area. */
		boolean contains(float pLocalX, float pLocalY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
