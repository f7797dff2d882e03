/*
 * A candy picker sprite: on finger lift it calls the DecorationScene's addCandies with its int id.
 * onAttached registers it as a touch area and onDetached unregisters it, so touches reach it only
 * while it is attached to that scene.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Candies extends Sprite {
	DecorationScene myCxt;
	boolean locked;
	Sprite myLock;
	int myName;

	public Candies(float pX, float pY, TextureRegion pTextureRegion,
			int name, DecorationScene contxt) {
		super(pX, pY, pTextureRegion);
		this.myCxt = contxt;
		myName = name;
	}

	/**
	 * Detaches every child of this sprite only when Prefs.getUnlockAllCandies() returns false.
	 */
	public void removeLock() {
		if(!Prefs.getUnlockAllCandies()){
			this.detachChildren();
		}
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

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			myCxt.addCandies(myName);
		}
		// True for every action, so down and move events are consumed too, while only ACTION_UP
		// adds a candy.
		return true;
	}
}
