/*
 * A straw option in DecorationScene's picker that registers itself as a touch area while attached
 * and drops that registration when detached. Releasing a touch on it asks the scene to add straw
 * number myName. removeLock detaches all of its children only while the unlock-all-straws
 * preference is unset.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;
import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.ralmero.store.Prefs;

public class Straws extends Sprite{

	Sprite myLock;
	DecorationScene myCxt;
	int myName=0;
	boolean locked;
	public Straws(float pX, float pY, TextureRegion pTextureRegion,
			int name,DecorationScene contxt) {
		super(pX, pY, pTextureRegion);
		myCxt = contxt;
		myName=name;
	}
	public void removeLock() {
		if (!Prefs.getUnlockAllStraw())
		detachChildren();
	}
	
	@Override
	public void onAttached() {
		// Tying registration to attachment means a straw taken off the scene stops getting
		// touches.
		myCxt.registerTouchArea(this);
		Log.d("Touch","registoring");
		super.onAttached();
	}
	@Override
	public void onDetached() {
		myCxt.unregisterTouchArea(this);
		Log.d("Touch","Unregistoring");
		super.onDetached();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
		{
			myCxt.addStraws(myName);
				
		}
		return true;
	}
}
