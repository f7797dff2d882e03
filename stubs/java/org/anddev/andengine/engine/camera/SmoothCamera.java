// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.engine.camera;

/** A Camera; the game never moves or zooms it, so the speed limits are not used. */
public class SmoothCamera extends Camera {
	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY,
			float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}
}
