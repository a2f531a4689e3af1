/*
 * Lifecycle contract for game objects: attach and detach under a parent entity, per-frame update,
 * reset and init.
 */
package com.galrilin.games.candymonster.interfaces;

import org.anddev.andengine.entity.IEntity;

public interface IGameObject {
	
	void attach(IEntity parent);
	
	void detach();

	float update(float dx, float dy);

	void doReset();

	void init();

}
