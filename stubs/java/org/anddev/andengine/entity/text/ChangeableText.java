// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

/** A line of text in a Font, its top-left corner at the position; setText replaces the text. */
public class ChangeableText extends Shape {
	private final Font mFont;
	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		setText(pText);
	}

	public void setText(String pText) {
		mText = pText;
		Paint paint = mFont.getPaint();
		setSize(paint.measureText(pText), paint.descent() - paint.ascent());
	}

	@Override
	protected void draw(Canvas pCanvas, Bitmap pFrame) {
		Paint paint = mFont.getPaint();
		pCanvas.drawText(mText, 0, -paint.ascent(), paint);
	}
}
