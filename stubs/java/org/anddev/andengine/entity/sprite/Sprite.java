// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Draws its texture region stretched to its size. The size starts as the region's.
 */
public class Sprite extends Shape {
	protected final TextureRegion mTextureRegion;
	protected final Paint mPaint = new Paint();
	protected final RectF mBounds = new RectF();

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mTextureRegion = pTextureRegion;
		mPaint.setFilterBitmap(pTextureRegion.getTexture().getTextureOptions().isBilinear());
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	@Override
	protected void draw(Canvas pCanvas, Bitmap pFrame) {
		mPaint.setAlpha((int) (mAlpha * 255));
		mBounds.set(0, 0, mWidth, mHeight);
		mTextureRegion.draw(pCanvas, mBounds, mPaint);
	}
}
