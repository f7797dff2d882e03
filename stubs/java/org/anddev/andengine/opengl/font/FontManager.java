// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.font;

/** Fonts need no loading when drawn with a Canvas: loadFont does nothing. */
public class FontManager {
	public void loadFont(Font pFont) {
	}
}
