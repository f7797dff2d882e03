// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.texture;

/** How a texture is sampled: bilinear options draw with bitmap filtering. */
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	private final boolean mBilinear;

	public TextureOptions(boolean pBilinear) {
		mBilinear = pBilinear;
	}

	public boolean isBilinear() {
		return mBilinear;
	}
}
