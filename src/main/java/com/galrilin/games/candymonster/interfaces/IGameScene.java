/*
 * Contract for a scene that lays out its contents through place().
 */
package com.galrilin.games.candymonster.interfaces;

public interface IGameScene {

	void place();

}
