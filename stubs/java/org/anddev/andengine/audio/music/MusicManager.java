// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.audio.music;

/** The engine's music holder; the music here needs no managing. */
public class MusicManager {
}
