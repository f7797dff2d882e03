// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.input.touch.detector;

/** A ScrollDetector on scene coordinates. */
public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(IScrollDetectorListener pListener) {
		super(pListener);
	}
}
