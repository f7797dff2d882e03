// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * An entity with a size, scaled about its centre, that a scene can use as a touch area.
 */
public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth, mHeight;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * getScale();
	}

	public float getHeightScaled() {
		return mHeight * getScale();
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Takes the width and height of pShape (not its scale). */
	public void setSize(Shape pShape) {
		setSize(pShape.getWidth(), pShape.getHeight());
	}

	@Override
	protected float getScaleCenterX() {
		return mWidth / 2;
	}

	@Override
	protected float getScaleCenterY() {
		return mHeight / 2;
	}

	/**
	 * Whether the scene point lies in this shape's scaled box, through all its parents. Visibility
	 * and being attached play no part.
	 */
	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/** Overridden by touchable shapes; returns whether the event was handled. */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
