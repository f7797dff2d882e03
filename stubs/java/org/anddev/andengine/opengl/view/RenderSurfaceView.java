// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A plain View showing the engine's frame scaled to the view (redrawn on every display frame),
 * and handing its touches to the engine in camera coordinates.
 */
public class RenderSurfaceView extends View {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mBounds = new Rect();
	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		if (mEngine == null) {
			return;
		}
		Bitmap frame = mEngine.onDrawFrame();
		mBounds.set(0, 0, getWidth(), getHeight());
		pCanvas.drawBitmap(frame, null, mBounds, mPaint);
		// Draws again on the next display frame, for as long as the view is shown.
		invalidate();
	}

	/** Scales view coordinates by camera size / view size; 1:1 while the view has no size. */
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null) {
			return false;
		}
		Camera camera = mEngine.getCamera();
		float scaleX = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
		float scaleY = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
		mEngine.onTouchEvent(new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * scaleX,
				pEvent.getY() * scaleY, MotionEvent.obtain(pEvent)));
		return true;
	}
}
