// Stand-in for AndEngine's IEntity (GLES1 API): a node of the entity tree. Entity is its only
// implementation.
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	IEntity getParent();

	boolean hasParent();
}
