/*
 * A main-menu sprite that, once startMovement is set, falls each frame until it nears a random
 * height above the screen bottom. It then waits ten seconds, returns to startingPositionY at scale
 * 0.2 and stops until started again.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class FruitsInMainMenu extends Sprite{

	boolean startTimerHandler;
	TimerHandler myTimerHandler;
	float startingPositionY;
	public boolean startMovement;	
	MainMenuScene myCxt;
	float randomGroundPosition;
	public FruitsInMainMenu(float pX, float pY, TextureRegion pTextureRegion, MainMenuScene cxt) {
		super(pX, pY, pTextureRegion);
		myCxt = cxt;
		// The ground offset is getRandomNumber(150) plus 50, picked here and again after every
		// reset so each fall ends at a new height.
		randomGroundPosition = myCxt.myCxt.getRandomNumber(150);
		randomGroundPosition += 50.0f;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(startMovement){
			if(getY()<Settings.cameraHeight-myCxt.getY(randomGroundPosition)){
				// The step is taken per frame and ignores pSecondsElapsed, so fall speed follows
				// the frame rate.
				setPosition(getX(), getY()+myCxt.getY(2));
				// Set while falling so that exactly one timer is created on landing.
				if(!startTimerHandler){
					startTimerHandler = true;
				}
			}
			else{
				if(startTimerHandler){
					// Cleared before the timer is made, so later frames at the ground register no
					// second timer.
					startTimerHandler = false;
				myTimerHandler =  new TimerHandler(10, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						Log.e("DevLog"," time Passed ");
						setPosition(getX(), startingPositionY);
						startMovement = false;
						setScale(.2f);
						// The timer unregisters itself from the scene and the field is nulled,
						// ready for the next fall.
						myCxt.unregisterUpdateHandler(myTimerHandler);
						myTimerHandler = null;
						randomGroundPosition = myCxt.myCxt.getRandomNumber(150);
						randomGroundPosition += 50.0f;
					}
				});
					myCxt.registerUpdateHandler(myTimerHandler);
				}
			}
		}
	}
}
