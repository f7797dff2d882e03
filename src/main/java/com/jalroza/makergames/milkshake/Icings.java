/*
 * One icing choice in the decoration scene; it listens for touches only while attached to the
 * scene, and a finger lift on it calls addIcings with its number.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Icings extends Sprite {
	
	
	DecorationScene myCxt  ;
	Sprite myLock ;
	int myName; 
	boolean locked ;
	public Icings(float pX, float pY, TextureRegion pTextureRegion, int name,   DecorationScene contxt) {
		super(pX, pY, pTextureRegion);
		myCxt = contxt;
		myName = name;
	}
	public void removeLock()
	{
		// Detaches all children, including any lock sprite, unless the unlock-all-icings
		// preference is true.
		if(!Prefs.getUnlockAllIcings())
		this.detachChildren();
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

		// Down and move events are consumed too, because the method returns true for every action.
		if(pSceneTouchEvent.getAction()== TouchEvent.ACTION_UP )	{
			myCxt.addIcings(myName);
		}
		return true;
	}	
}
