/*
 * Base for store lists: holds the scene that buttons register with, optional camera, and a layout
 * cursor that subclasses advance while building rows via createStoreItems.
 */
package com.galrilin.games.candymonster.store;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;

public abstract class StoreItems extends Entity {

	ArrayList<TiledSprite> lstTileSprite;
	ArrayList<Sprite> lstSprite;

	Scene mScene;
	Camera mCamera;

	int spriteX = 100;
	/**
	 * Starting y of the first row; subclasses move it as they lay out rows.
	 */
	int spriteY = 160;

	StoreItems(Scene mScene) {
		this.mScene = mScene;

		lstTileSprite = new ArrayList<TiledSprite>();
		lstSprite = new ArrayList<Sprite>();

		// Binding lets a touch area that took a down event keep getting its move and up events.
		this.mScene.setTouchAreaBindingEnabled(true);
		this.mScene.setOnSceneTouchListenerBindingEnabled(true);
	}

	StoreItems(Scene mScene, Camera mCamera) {
		this.mScene = mScene;
		this.mCamera = mCamera;

		lstTileSprite = new ArrayList<TiledSprite>();
		lstSprite = new ArrayList<Sprite>();

		this.mScene.setTouchAreaBindingEnabled(true);
		this.mScene.setOnSceneTouchListenerBindingEnabled(true);
	}

	public abstract void showDialog(Integer itemId);

	public abstract void createStoreItems();
}
