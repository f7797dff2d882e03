// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A typeface at a size and colour, as the Paint that text is drawn with. */
public class Font {
	private final Paint mPaint = new Paint();

	public Font(Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public Paint getPaint() {
		return mPaint;
	}
}
