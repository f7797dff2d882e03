// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Shows one tile of a tiled region and plays frame animations that advance with the update
 * time. A loop count of -1 loops for ever, 0 plays once and n plays n more times; at the end the
 * last frame stays shown and the listener is called once.
 */
public class AnimatedSprite extends Sprite {
	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrame;
	private int mRemainingLoops;
	private float mFrameElapsedMillis;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		mTiledTextureRegion = pTiledTextureRegion;
		setSize(pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return mTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	public void animate(long pFrameDurationEach, boolean pLoop) {
		animate(pFrameDurationEach, pLoop ? -1 : 0, null);
	}

	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		animate(pFrameDurationEach, pLoop ? -1 : 0, pAnimationListener);
	}

	public void animate(long pFrameDurationEach, int pLoopCount, IAnimationListener pAnimationListener) {
		long[] durations = new long[mTiledTextureRegion.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, durations.length - 1, pLoopCount, pAnimationListener);
	}

	/** Plays the tiles pFirstTileIndex..pLastTileIndex, pFrameDurations having one entry each. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, int pLoopCount,
			IAnimationListener pAnimationListener) {
		mFrameDurations = Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1);
		mFirstTileIndex = pFirstTileIndex;
		mFrame = 0;
		mRemainingLoops = pLoopCount;
		mFrameElapsedMillis = 0;
		mAnimationListener = pAnimationListener;
		mAnimationRunning = true;
		mCurrentTileIndex = pFirstTileIndex;
	}

	/** Ends the animation where it is, without calling the listener. */
	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mFrameElapsedMillis += pSecondsElapsed * 1000;
		while (mAnimationRunning && mFrameElapsedMillis >= mFrameDurations[mFrame]) {
			mFrameElapsedMillis -= mFrameDurations[mFrame];
			mFrame++;
			if (mFrame == mFrameDurations.length) {
				if (mRemainingLoops == 0) {
					// The last frame stays; the listener may start a new animation.
					mAnimationRunning = false;
					if (mAnimationListener != null) {
						mAnimationListener.onAnimationEnd(this);
					}
					return;
				}
				if (mRemainingLoops > 0) {
					mRemainingLoops--;
				}
				mFrame = 0;
			}
			mCurrentTileIndex = mFirstTileIndex + mFrame;
		}
	}

	@Override
	protected void draw(Canvas pCanvas, Bitmap pFrame) {
		mPaint.setAlpha((int) (mAlpha * 255));
		mBounds.set(0, 0, mWidth, mHeight);
		mTiledTextureRegion.drawTile(pCanvas, mCurrentTileIndex, mBounds, mPaint);
	}

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}
}
