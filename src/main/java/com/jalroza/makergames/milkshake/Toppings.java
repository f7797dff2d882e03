/*
 * A topping option in DecorationScene, sized to 110 by 110 design units through the scene's
 * scaling. It registers as a touch area while attached and unregisters on detach, and a touch
 * release asks the scene to add topping number myName. removeLock detaches its children only while
 * the unlock-all-toppings preference is unset.
 */
package com.jalroza.makergames.milkshake;

import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.ralmero.store.Prefs;

public class Toppings extends Sprite{

	Sprite myLock;
	DecorationScene myCxt;
	int myName=0;
	
	public Toppings(float pX, float pY, TextureRegion pTextureRegion,
			int name,DecorationScene cxt) {
		super(pX, pY, pTextureRegion);
		myName=name;
		myCxt=cxt;
		this.setSize(cxt.getX(110), cxt.getY(110));
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
		{
			myCxt.addToppings(myName);
				
		}
		
		return true;
	}

	public void removeLock() {
		
		if (!Prefs.getUnlockAllToppings())
		detachChildren();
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
