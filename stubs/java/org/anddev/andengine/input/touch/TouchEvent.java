// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates; the ACTION_ values are MotionEvent's. */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final int mAction;
	private final float mX, mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(int pAction, float pX, float pY, MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	/** The view's event this one was made from, in view coordinates. */
	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
