// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/** Reports to its listener how far each MOVE or UP went since the event before it. */
public class ScrollDetector {
	private final IScrollDetectorListener mListener;
	private float mLastX, mLastY;

	public ScrollDetector(IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		int action = pSceneTouchEvent.getAction();
		if (action == TouchEvent.ACTION_MOVE || action == TouchEvent.ACTION_UP) {
			mListener.onScroll(this, pSceneTouchEvent, x - mLastX, y - mLastY);
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
