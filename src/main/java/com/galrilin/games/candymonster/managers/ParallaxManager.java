/*
 * Owns a container entity on the game scene that holds the current parallax backdrop and, during a
 * transition, the incoming one. transitionTo fades the current backdrop out and the new one in
 * while tweening the scene background colour. When the fade-in completes, onTransitionComplete
 * promotes the new backdrop. Per-frame scroll deltas go to whichever backdrops are active, and
 * half of each vertical delta accumulates into offsetY. offsetY shifts the lower layers of any
 * backdrop built later.
 */
package com.galrilin.games.candymonster.managers;

import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.objects.ParallaxBackdrop;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.scenes.Game;
import com.galrilin.games.candymonster.utilities.DebugUtil;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;

public class ParallaxManager {
	
	Game parentScene;
	Entity mContainer;
	/**
	 * Must be set through setPrimaryParallax before update, resetPositionY or
	 * transitionToNextBackdrop, which read it without a null check.
	 */
	ParallaxBackdrop parallaxBackdrop1;	// current backdrop
	ParallaxBackdrop parallaxBackdrop2;	// new backdrop to transition
	
	AlphaModifier amFadeIn;
	AlphaModifier amFadeOut;
	
	float offsetY = 0;
	/**
	 * Blocks a second transitionTo until onTransitionComplete runs, and decides whether the
	 * incoming backdrop is updated.
	 */
	boolean inTransition = false;
	
	public ParallaxManager(Game pScene, int pScreenWidth, int pScreenHeight) {
		
		mContainer = new Entity();
		parentScene = pScene;
		
		pScene.attachChild(mContainer);
	}
	
	public void setPrimaryParallax(Enums.PARALLAX_BACKDROP type) {
		
		if(parallaxBackdrop1 != null)
			parallaxBackdrop1.detach();
		
		parallaxBackdrop1 = getParallaxBackDrop(type);
		parallaxBackdrop1.attach(mContainer);
		// Snaps the scene background to the type's colour; transitionTo tweens it instead.
		ScenesManager.gameScene.setBgColor(type.r, type.g, type.b);
	}
	
	public void transitionTo(Enums.PARALLAX_BACKDROP type) {
		
		// A transition needs an attached current backdrop to fade out; calls during a running
		// transition are dropped, not queued.
		if(inTransition || parallaxBackdrop1 == null || !parallaxBackdrop1.isAttached())
			return;
		
		if(parallaxBackdrop2 != null)
			parallaxBackdrop2.detach();
		
		parallaxBackdrop2 = getParallaxBackDrop(type);
		parallaxBackdrop2.attach(mContainer);
		
		inTransition = true;
		
		// Only the fade-in gets a listener, so completion is driven by the incoming backdrop
		// alone.
		parallaxBackdrop1.fadeOut(null);
		parallaxBackdrop2.fadeIn(new ParallaxBackdrop.FadeCompleteListener() {
			
			@Override
			public void onComplete() {
				onTransitionComplete();
			}
		});
		
		//XXX: invoke transition
		Enums.PARALLAX_BACKDROP type1 = parallaxBackdrop1.type;
		// Each colour channel is tweened from the outgoing backdrop's value to the target's, e.g.
		// from type1.r to type.r.
		parentScene.bgColorTo(1, type1.r, type.r, type1.g, type.g, type1.b, type.b);
	}
	
public void onTransitionComplete() {
		
		DebugUtil.i("__________________ TRANSITION COMPLETE _____________________");
		
		if(parallaxBackdrop1 == null || parallaxBackdrop2 == null)
			return;
	
		parallaxBackdrop1.detach();
		// The outgoing backdrop is detached before the reference is overwritten, so it does not
		// stay in the container.
		parallaxBackdrop1 = parallaxBackdrop2;
		parallaxBackdrop2 = null;
		
		inTransition = false;
	}
	
	public float update(float dx, float dy) {
		
		// Example: dy 10 adds 5, so a backdrop built afterwards places its buildings at 225
		// instead of 220.
		offsetY += dy / 2;
		parallaxBackdrop1.update(dx, dy);
		if(inTransition)
			parallaxBackdrop2.update(dx, dy);
		
		return 0;
	}
	
	public void resetPositionY() {
		
		parallaxBackdrop1.resetPositionY();
		if(inTransition)
			parallaxBackdrop2.resetPositionY();
	}
	
	public void doReset() {
		
		// Cleared before setPrimaryParallax so the day layers are built at their base heights of
		// 220 and 326.
		offsetY = 0;
		inTransition = false;
		
		if(parallaxBackdrop2 != null) {
			parallaxBackdrop2.detach();
			parallaxBackdrop2 = null;
		}
		
		setPrimaryParallax(Enums.PARALLAX_BACKDROP.DAY_LIGHT);
		resetPositionY();
	}
	
	private ParallaxBackdrop getParallaxBackDrop(Enums.PARALLAX_BACKDROP type) {
		
		ParallaxBackdrop parallax;
		
		switch (type) {
			case DAY_LIGHT:
				// Layers are added from sky down to ground, and only the lower layers take offsetY
				// to follow the accumulated vertical scroll.
				parallax = new ParallaxBackdrop();
				
				parallax.addParallaxElement(0, 0, AssetsManager.getTexture(AssetConstants.BKG_SKY_DAY), .1f, false, false, true);
				parallax.addParallaxElement(0, 0, AssetsManager.getTexture(AssetConstants.BKG_CLOUDS_DAY), .2f, false, false, false);
				parallax.addParallaxElement(0, 220 + offsetY, AssetsManager.getTexture(AssetConstants.BKG_BUILDINGS_DAY), .3f, true, false, true);
				parallax.addParallaxElement(0, 326 + offsetY, AssetsManager.getTexture(AssetConstants.BKG_GRASS_DAY), .8f, true, false, true);
				
				parallax.type = type;
				break;
				
			case NIGHT_TIME:
				parallax = new ParallaxBackdrop();
				
				parallax.addParallaxElement(0, 0, AssetsManager.getTexture(AssetConstants.BKG_SKY_NIGHT), .1f, false, false, false);
				parallax.addParallaxElement(0, 0, AssetsManager.getTexture(AssetConstants.BKG_STARS), .2f, false, false, false);
				parallax.addParallaxElement(0, 220 + offsetY, AssetsManager.getTexture(AssetConstants.BKG_BUILDINGS_NIGHT), .3f, true, false, false);
				parallax.addParallaxElement(0, 326 + offsetY, AssetsManager.getTexture(AssetConstants.BKG_GRASS_NIGHT), .8f, true, false, false);
				
				parallax.type = type;
				break;
				
			case DESERT:
				parallax = new ParallaxBackdrop();
				
				parallax.addParallaxElement(0, 0, AssetsManager.getTexture(AssetConstants.BKG_SKY_DESERT), .1f, false, false, true);
				parallax.addParallaxElement(0, 0, AssetsManager.getTexture(AssetConstants.BKG_CLOUDS_DESERT), .2f, false, false, false);
				parallax.addParallaxElement(0, 282 + offsetY, AssetsManager.getTexture(AssetConstants.BKG_SAND), .8f, true, false, false);
				
				parallax.type = type;
				break;

			default:
				// Yields a backdrop with no layers and no type assigned.
				parallax = new ParallaxBackdrop();
		}
		
		return parallax;
	}
	
	public void transitionToNextBackdrop() {
		
		// Steps to the next enum constant by ordinal, wrapping the last constant back to ordinal
		// 0.
		Enums.PARALLAX_BACKDROP nextBackdropType = Enums.PARALLAX_BACKDROP.values()[(parallaxBackdrop1.type.ordinal() + 1) % Enums.PARALLAX_BACKDROP.values().length];
		
		transitionTo(nextBackdropType);
	}
	
	public Enums.PARALLAX_BACKDROP getPrimaryParallaxType() {
		
		return parallaxBackdrop1.type;
	}
}
