/*
 * A biscuit picker sprite for a DecorationScene: lifting a finger off it calls addBiscuits with
 * the int id given at construction. It registers itself as a touch area in onAttached and
 * unregisters in onDetached, so it reacts only while attached.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Biscuits extends Sprite {
	DecorationScene myCxt;
	boolean locked;
	Sprite myLock;
	int myName;

	public Biscuits(float pX, float pY, TextureRegion pTextureRegion,
			int name, DecorationScene contxt) {
		super(pX, pY, pTextureRegion);
		this.myCxt = contxt;
		myName = name;
	}

	/**
	 * Detaches every child, but only when Prefs.getUnlockAllBiscuit() returns false.
	 */
	public void removeLock() {
		if(!Prefs.getUnlockAllBiscuit()){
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

			myCxt.addBiscuits(myName);
		}

		// True is returned for each action, so down and move events are consumed even though only
		// ACTION_UP does anything.
		return true;
	}
}
