// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.audio.sound;

/** A sound effect; play() outputs nothing. */
public class Sound {
	public void play() {
	}
}
