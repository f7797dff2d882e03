// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Decodes image assets (under the asset base path) into an atlas and returns the region they
 * take, of the image's size.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pTexturePositionX, int pTexturePositionY) {
		Bitmap bitmap = place(pAtlas, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pAtlas, pTexturePositionX, pTexturePositionY, bitmap.getWidth(), bitmap.getHeight());
	}

	/** As createFromAsset, the image being cut into pTileColumns x pTileRows equal tiles. */
	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pTexturePositionX, int pTexturePositionY, int pTileColumns, int pTileRows) {
		Bitmap bitmap = place(pAtlas, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TiledTextureRegion(pAtlas, pTexturePositionX, pTexturePositionY, bitmap.getWidth(),
				bitmap.getHeight(), pTileColumns, pTileRows);
	}

	private static Bitmap place(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		String path = sAssetBasePath + pAssetPath;
		Bitmap bitmap;
		try (InputStream in = pContext.getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot open asset " + path, e);
		}
		if (bitmap == null) {
			throw new IllegalArgumentException("Cannot decode asset " + path);
		}
		pAtlas.addSource(bitmap, pX, pY);
		return bitmap;
	}
}
