// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.anddev.andengine.entity.Entity;

/**
 * An entity that takes a picture of the frame: after capture(), the next frame the engine draws
 * is written as a PNG, as far as it is drawn when the drawing reaches this entity.
 */
public class ScreenCapture extends Entity {
	private boolean mCapturePending;
	private int mWidth, mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mCallback;

	public void capture(int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		mWidth = pWidth;
		mHeight = pHeight;
		mFilePath = pFilePath;
		mCallback = pCallback;
		mCapturePending = true;
	}

	/** Whether a capture waits for the next frame. */
	public boolean isCapturePending() {
		return mCapturePending;
	}

	@Override
	protected void draw(Canvas pCanvas, Bitmap pFrame) {
		if (!mCapturePending) {
			return;
		}
		mCapturePending = false;
		String filePath = mFilePath;
		IScreenCaptureCallback callback = mCallback;
		Bitmap picture = Bitmap.createBitmap(pFrame, 0, 0, Math.min(mWidth, pFrame.getWidth()),
				Math.min(mHeight, pFrame.getHeight()));
		try (OutputStream out = new FileOutputStream(filePath)) {
			if (!picture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("PNG not written: " + filePath);
			}
		} catch (IOException e) {
			callback.onScreenCaptureFailed(filePath, e);
			return;
		}
		callback.onScreenCaptured(filePath);
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
