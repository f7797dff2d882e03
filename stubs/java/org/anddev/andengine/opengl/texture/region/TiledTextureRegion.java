// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A region cut into columns x rows equal tiles, numbered row by row from the top left. */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(BitmapTextureAtlas pTexture, int pX, int pY, int pWidth, int pHeight,
			int pTileColumns, int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getTileWidth() {
		return mWidth / mTileColumns;
	}

	public int getTileHeight() {
		return mHeight / mTileRows;
	}

	public void drawTile(Canvas pCanvas, int pTileIndex, RectF pDestination, Paint pPaint) {
		int left = mX + (pTileIndex % mTileColumns) * getTileWidth();
		int top = mY + (pTileIndex / mTileColumns) * getTileHeight();
		mTexture.draw(pCanvas, left, top, left + getTileWidth(), top + getTileHeight(), pDestination, pPaint);
	}
}
