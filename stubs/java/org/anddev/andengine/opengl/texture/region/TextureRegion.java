// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A rectangle of an atlas; it draws whatever the atlas holds there at the time. */
public class TextureRegion {
	protected final BitmapTextureAtlas mTexture;
	protected final int mX, mY, mWidth, mHeight;

	public TextureRegion(BitmapTextureAtlas pTexture, int pX, int pY, int pWidth, int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public BitmapTextureAtlas getTexture() {
		return mTexture;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	/** Another region on the same rectangle of the same atlas. */
	public TextureRegion deepCopy() {
		return new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
	}

	public void draw(Canvas pCanvas, RectF pDestination, Paint pPaint) {
		mTexture.draw(pCanvas, mX, mY, mX + mWidth, mY + mHeight, pDestination, pPaint);
	}
}
