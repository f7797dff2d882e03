/*
 * Animated sprite whose touch area follows its place in the scene graph: attaching registers it
 * with the decoration scene, detaching unregisters it.
 */
package com.jalroza.makergames.milkshake;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MyButtons extends AnimatedSprite {
	DecorationScene myCxt;

	public MyButtons(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion, DecorationScene cxt) {
		super(pX, pY, pTiledTextureRegion);
		myCxt = cxt;
	}

	@Override
	public void onAttached() {
		// Registers before the superclass hook, so touches work as soon as attached.
		myCxt.registerTouchArea(this);
		super.onAttached();
	}

	@Override
	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		super.onDetached();
	}
}
