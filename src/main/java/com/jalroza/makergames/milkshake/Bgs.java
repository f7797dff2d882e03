/*
 * A background picker sprite that passes its number to the DecorationScene's addBg when a touch
 * ends. Touch registration follows attach and detach, so a detached sprite stops taking touches.
 */
package com.jalroza.makergames.milkshake;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Bgs extends Sprite {
	DecorationScene myCxt;
	Sprite myLock;
	int myName;

	public Bgs(float pX, float pY, TextureRegion pTextureRegion, int number,
			DecorationScene cxt) {
		super(pX, pY, pTextureRegion);
		myName = number;
		myCxt = cxt;
		// The size comes from the scene's getX(110) and getY(110), so it follows that scene's
		// conversion and not the texture's pixel size.
		this.setSize(myCxt.getX(110), myCxt.getY(110));
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addBg(myName);
		}
		return true;
	}

	public void removeLock() {
		// Children are removed only when Prefs.getunlockAllPlaces() returns false.
		if(!Prefs.getunlockAllPlaces()){
			this.detachChildren();
		}
	}

	@Override
	public void onAttached() {
		myCxt.registerTouchArea(this);
		super.onAttached();
	}

	@Override
	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		super.onDetached();
	}
}
