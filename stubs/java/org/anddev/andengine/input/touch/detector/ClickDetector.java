// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/** Holds a click listener; the game never feeds it events. */
public class ClickDetector {
	private final IClickDetectorListener mListener;

	public ClickDetector(IClickDetectorListener pListener) {
		mListener = pListener;
	}

	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
	}
}
