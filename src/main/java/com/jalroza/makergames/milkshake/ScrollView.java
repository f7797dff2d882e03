/*
 * A scene holding a translucent grey bar that the user drags sideways. Touches on the bar go to a
 * SurfaceScrollDetector, whose listener moves the bar along its fixed row and keeps its x between
 * bounds taken from the parent's getX(-400) and getX(960). The bar takes touches only while
 * attached, and touch area binding keeps a drag going to it after the finger slides off.
 */
package com.jalroza.makergames.milkshake;

import android.util.Log;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class ScrollView extends Scene implements Scene.IOnSceneTouchListener {

	public SurfaceScrollDetector mScrollDetector;
	public ClickDetector mClickDetector;
	ArrayList<AnimatedSprite> arrayListToBeScrolled;
	DecorationScene cxt;
	Sprite bgSprite;
	Entity entityToBeScrolled;
	/**
	 * mCurrentX can pass either bound for one event before onScroll snaps it back, but the drawn
	 * box is only ever placed inside the bounds or on one of them.
	 */
	float startingPoint,endingPoint;
	boolean touchUp = true;
	CustomRectangle scrollBox;
	float mCurrentX;
	float postionY;
	public ScrollView(DecorationScene parentScene){
		cxt = parentScene;
		startingPoint = cxt.getX(-400);
		endingPoint = cxt.getX(960);
		arrayListToBeScrolled = new ArrayList<AnimatedSprite>();
		entityToBeScrolled = new Entity();
		mScrollDetector = new SurfaceScrollDetector( iScrollDetectorListener );
		mClickDetector = new ClickDetector(iClickDetectorListener);
		
		mCurrentX = cxt.getX(50);
		postionY = cxt.getY(50);
		// The box starts at mCurrentX and postionY, so the first in-range scroll event sets it
		// where it already is.
		scrollBox = new CustomRectangle(mCurrentX, postionY,cxt.getX(500),cxt.getY(50)){
		@Override
			public void onAttached(){
				// Registering here and unregistering on detach ties touch handling to attachment,
				// so a detached box gets no touches.
				ScrollView.this.registerTouchArea(this);
				super.onAttached();
			}
			@Override
			public void onDetached() {
				ScrollView.this.unregisterTouchArea(this);
				super.onDetached();
			}
		};
		scrollBox.setColor(0.5f, 0.5f, 0.5f, 0.5f);
		
	if(bgSprite != null) attachChild(bgSprite);
	attachChild(entityToBeScrolled);
	attachChild(scrollBox);
	
	this.setOnSceneTouchListener(this);
	this.setTouchAreaBindingEnabled(true);
	
	}
	ClickDetector.IClickDetectorListener iClickDetectorListener = new ClickDetector.IClickDetectorListener()
	{
		@Override
		public void onClick( ClickDetector pClickDetector, TouchEvent pTouchEvent )
		{
			Log.d("scrollView", "click detect");
		}
	};
	
	ScrollDetector.IScrollDetectorListener iScrollDetectorListener = new ScrollDetector.IScrollDetectorListener()
	{
		@Override
		public void onScroll( ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY )
		{
			// Inside the limits, the box is placed before the distance is added, so it trails the
			// latest drag by one event. Outside the limits, mCurrentX snaps to the nearest bound.
			// The box keeps its row, postionY.
			if(!(mCurrentX < startingPoint) && !(mCurrentX > endingPoint))
			{
				// With bounds 0 to 100, mCurrentX 95 and a drag of +20, the box goes to 95 and
				// mCurrentX to 115; the next event drops its own distance and snaps the box to
				// 100.
				scrollBox.setPosition(mCurrentX, postionY);
				mCurrentX += pDistanceX;
				}
			else{
				// clamp the scroll position to the allowed range
				if(mCurrentX < startingPoint){
					mCurrentX = startingPoint;
					scrollBox.setPosition(mCurrentX,postionY);
				}
				else{
					mCurrentX = endingPoint;
					scrollBox.setPosition(mCurrentX,postionY);
				}
			}
		}
		
	};
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning true marks each scene touch handled even when no touch area took it.
		return true;
	}
	class CustomRectangle extends Rectangle
	{
		public CustomRectangle(float pX, float pY, float pWidth, float pHeight)
		{
			super(pX, pY, pWidth, pHeight);
		}
		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		{
			// Returning true keeps the touch from reaching areas beneath the box or the scene
			// listener.
			mScrollDetector.onTouchEvent( pSceneTouchEvent );
			return true;
		}
	}
	public void setPositionAndAttachChilds(){
		
	}
}
