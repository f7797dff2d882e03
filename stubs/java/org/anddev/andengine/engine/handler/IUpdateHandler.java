// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.engine.handler;

/** Called on every engine tick with the seconds since the tick before. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
