// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.audio.sound;

/** The engine's sound holder; the sounds here need no managing. */
public class SoundManager {
}
