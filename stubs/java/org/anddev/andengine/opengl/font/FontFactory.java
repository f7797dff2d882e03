// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Makes fonts from TTF assets under the asset base path; the atlas is not used here. */
public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor) {
		Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath);
		return new Font(typeface, pSize, pAntiAlias, pColor);
	}
}
