// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * A texture of a given size holding the images placed in it. Regions draw what it holds when
 * they are drawn, so images placed after clearTextureAtlasSources show in existing sprites.
 */
public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;
	private final ArrayList<Source> mSources = new ArrayList<Source>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public TextureOptions getTextureOptions() {
		return mTextureOptions;
	}

	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	public void setLoadedToHardware(boolean pLoadedToHardware) {
		mLoadedToHardware = pLoadedToHardware;
	}

	/** Removes every image placed in this atlas. */
	public void clearTextureAtlasSources() {
		mSources.clear();
	}

	void addSource(Bitmap pBitmap, int pX, int pY) {
		mSources.add(new Source(pBitmap, pX, pY));
	}

	/**
	 * Draws the atlas area pLeft, pTop, pRight, pBottom stretched to pDestination; nothing while
	 * not loaded.
	 */
	public void draw(Canvas pCanvas, int pLeft, int pTop, int pRight, int pBottom, RectF pDestination, Paint pPaint) {
		if (!mLoadedToHardware || pRight <= pLeft || pBottom <= pTop) {
			return;
		}
		float scaleX = pDestination.width() / (pRight - pLeft);
		float scaleY = pDestination.height() / (pBottom - pTop);
		for (int i = 0; i < mSources.size(); i++) {
			Source source = mSources.get(i);
			Rect part = new Rect(pLeft, pTop, pRight, pBottom);
			if (!part.intersect(source.mX, source.mY, source.mX + source.mBitmap.getWidth(),
					source.mY + source.mBitmap.getHeight())) {
				continue;
			}
			RectF destination = new RectF(pDestination.left + (part.left - pLeft) * scaleX,
					pDestination.top + (part.top - pTop) * scaleY,
					pDestination.left + (part.right - pLeft) * scaleX,
					pDestination.top + (part.bottom - pTop) * scaleY);
			part.offset(-source.mX, -source.mY);
			pCanvas.drawBitmap(source.mBitmap, part, destination, pPaint);
		}
	}

	private static class Source {
		final Bitmap mBitmap;
		final int mX, mY;

		Source(Bitmap pBitmap, int pX, int pY) {
			mBitmap = pBitmap;
			mX = pX;
			mY = pY;
		}
	}
}
