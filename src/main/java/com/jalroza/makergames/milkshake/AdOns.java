/*
 * A sprite that sits in a DecorationScene and hands its int id to addAdOns when a finger lifts off
 * it. It registers itself as a touch area when attached and unregisters when detached, so it only
 * gets touches while it is in the scene graph.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AdOns extends Sprite {
	DecorationScene myCxt;
	boolean locked;
	Sprite myLock;
	int myName;

	public AdOns(float pX, float pY, TextureRegion pTextureRegion,
			DecorationScene contxt, int name) {
		super(pX, pY, pTextureRegion);
		this.myCxt = contxt;
		myName = name;
	}

	@Override
	public void onAttached() {
		myCxt.registerTouchArea(this);
		Log.d("Touch", "registoring");
		super.onAttached();
	}

	@Override
	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		Log.d("Touch", "Unregistoring");
		super.onDetached();
	}
	/**
	 * Detaches every child of this sprite, but only when Prefs.getunlockAllAdOns() returns false;
	 * otherwise its children stay attached.
	 */
	public void removeLock() {
		if(!Prefs.getunlockAllAdOns()){
			this.detachChildren();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only ACTION_UP adds the item; returning true for every action also consumes the down and
		// move events.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addAdOns(myName);
		}
		return true;
	}
}
