// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.primitive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;

/** A box filled with its colour (white unless setColor is called). */
public class Rectangle extends Shape {
	private final Paint mPaint = new Paint();

	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	@Override
	protected void draw(Canvas pCanvas, Bitmap pFrame) {
		mPaint.setARGB((int) (mAlpha * 255), (int) (mRed * 255), (int) (mGreen * 255), (int) (mBlue * 255));
		pCanvas.drawRect(0, 0, mWidth, mHeight, mPaint);
	}
}
