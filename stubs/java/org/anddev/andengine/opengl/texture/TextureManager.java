// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Loading marks an atlas as in hardware at once; an unloaded atlas draws nothing. */
public class TextureManager {
	public void loadTexture(BitmapTextureAtlas pTexture) {
		pTexture.setLoadedToHardware(true);
	}

	public void unloadTexture(BitmapTextureAtlas pTexture) {
		pTexture.setLoadedToHardware(false);
	}
}
