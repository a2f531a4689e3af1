// Stand-in for AndEngine's Entity (GLES1 API): position, rotation, scale, colour, z-index, parent and
// children, update handlers and entity modifiers run on each update. Nothing is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	/** An entity with this set skips its own handlers, modifiers and children. */
	protected boolean mIgnoreUpdate;
	private int mZIndex;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pX, final float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		mScaleCenterX = pScaleCenterX;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	/** Orders the children by z-index (stable), which is their draw order. */
	public void sortChildren() {
		Collections.sort(mChildren, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
	}

	public IEntity getParent() {
		return mParent;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (child.mParent != null)
			throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(child);
		child.mParent = this;
		child.onAttached();
	}

	public boolean detachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (!mChildren.remove(child))
			return false;
		child.mParent = null;
		child.onDetached();
		return true;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void onAttached() {
	}

	public void onDetached() {
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	/** Registering a modifier that is still registered does not run it twice. */
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (!mEntityModifiers.contains(pEntityModifier))
			mEntityModifiers.add(pEntityModifier);
	}

	/** Called each frame for the scene, and from there for every child. */
	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate)
			onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Index loops, since handlers and listeners may attach or detach while this runs.
		for (int i = 0; i < mUpdateHandlers.size(); i++)
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		for (int i = 0; i < mEntityModifiers.size(); i++) {
			final IEntityModifier modifier = mEntityModifiers.get(i);
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished() && mEntityModifiers.remove(modifier))
				i--;
		}
		for (int i = 0; i < mChildren.size(); i++)
			mChildren.get(i).onUpdate(pSecondsElapsed);
	}

	/** Restarts the handlers and modifiers of this entity and its children. */
	public void reset() {
		for (final IUpdateHandler handler : mUpdateHandlers)
			handler.reset();
		for (final IEntityModifier modifier : mEntityModifiers)
			modifier.reset();
		for (final Entity child : mChildren)
			child.reset();
	}

	/** Undoes the parents' and this entity's translation, rotation and scale. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		float x = p[0] - mX;
		float y = p[1] - mY;
		if (mRotation != 0) {
			final double r = Math.toRadians(-mRotation);
			final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
			y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
		}
		p[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
		p[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
		return p;
	}
}
