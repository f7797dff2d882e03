// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of what the engine shows. It paints a black background (unless disabled), hands
 * touch events to its touch areas, and can show a child scene over itself.
 */
public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mBackgroundEnabled = true;

	private Scene mChildScene;
	private boolean mChildSceneModalDraw, mChildSceneModalUpdate, mChildSceneModalTouch;

	// ---- child scene

	/**
	 * Shows pChildScene over this scene; pChildScene.hasParent() is true until clearChildScene.
	 * Modal draw hides this scene meanwhile, modal update stops its updates and modal touch keeps
	 * touches from it.
	 */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		clearChildScene();
		pChildScene.mParent = this;
		mChildScene = pChildScene;
		mChildSceneModalDraw = pModalDraw;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public void clearChildScene() {
		if (mChildScene != null) {
			mChildScene.mParent = null;
			mChildScene = null;
		}
	}

	/** Clears this scene's child scene and takes this scene off its parent scene. */
	public void back() {
		clearChildScene();
		if (mParent instanceof Scene) {
			((Scene) mParent).clearChildScene();
		}
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	// ---- update and drawing

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void onDraw(Canvas pCanvas, Bitmap pFrame) {
		if (mChildScene == null || !mChildSceneModalDraw) {
			if (mBackgroundEnabled && isVisible()) {
				pCanvas.drawColor(Color.BLACK);
			}
			super.onDraw(pCanvas, pFrame);
		}
		if (mChildScene != null) {
			mChildScene.onDraw(pCanvas, pFrame);
		}
	}

	// ---- touch

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	/** With binding, the area that took a DOWN also gets the MOVE and UP that follow it. */
	public void setTouchAreaBindingEnabled(boolean pEnabled) {
		mTouchAreaBindingEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	/**
	 * The child scene gets the event first (and keeps it when modal); then the bound area, then
	 * the first registered area containing the point and taking the event; then the scene touch
	 * listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (mChildScene != null) {
			if (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch) {
				return true;
			}
		}
		int action = pSceneTouchEvent.getAction();
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		if (action == TouchEvent.ACTION_DOWN) {
			mBoundTouchArea = null;
		} else if (mBoundTouchArea != null) {
			ITouchArea bound = mBoundTouchArea;
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			if (touchArea(bound, pSceneTouchEvent, x, y)) {
				return true;
			}
		}
		ITouchArea[] areas = mTouchAreas.toArray(new ITouchArea[mTouchAreas.size()]);
		for (ITouchArea area : areas) {
			if (area.contains(x, y) && touchArea(area, pSceneTouchEvent, x, y)) {
				if (action == TouchEvent.ACTION_DOWN && mTouchAreaBindingEnabled) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean touchArea(ITouchArea pArea, TouchEvent pEvent, float pX, float pY) {
		float[] local = pArea.convertSceneToLocalCoordinates(pX, pY);
		return pArea.onAreaTouched(pEvent, local[0], local[1]);
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
