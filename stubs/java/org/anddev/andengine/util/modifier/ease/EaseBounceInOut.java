// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.util.modifier.ease;

/** A bounce-in-out easing; the game only takes the instance and never applies it. */
public class EaseBounceInOut {
	private static final EaseBounceInOut INSTANCE = new EaseBounceInOut();

	public static EaseBounceInOut getInstance() {
		return INSTANCE;
	}
}
