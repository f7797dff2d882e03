// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * A node of the scene tree: a position relative to its parent, a scale, a visibility, a colour,
 * children drawn after it in attach order, and update handlers run on every engine tick.
 */
public class Entity {
	protected Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private float mX, mY;
	private float mScale = 1;
	private boolean mVisible = true;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	// ---- tree

	public void attachChild(Entity pChild) {
		if (pChild.mParent != null) {
			pChild.detachSelf();
		}
		mChildren.add(pChild);
		pChild.mParent = this;
		pChild.onAttached();
	}

	public boolean detachChild(Entity pChild) {
		if (!mChildren.remove(pChild)) {
			return false;
		}
		pChild.mParent = null;
		pChild.onDetached();
		return true;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void detachChildren() {
		Entity[] children = mChildren.toArray(new Entity[mChildren.size()]);
		mChildren.clear();
		for (Entity child : children) {
			child.mParent = null;
			child.onDetached();
		}
	}

	public Entity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public boolean hasParent() {
		return mParent != null;
	}

	/** Called after this entity has been attached to a parent. */
	public void onAttached() {
	}

	/** Called after this entity has been detached from its parent. */
	public void onDetached() {
	}

	// ---- position, scale, visibility, colour

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getScale() {
		return mScale;
	}

	/** Scales about {@link #getScaleCenterX()}, {@link #getScaleCenterY()}. */
	public void setScale(float pScale) {
		mScale = pScale;
	}

	protected float getScaleCenterX() {
		return 0;
	}

	protected float getScaleCenterY() {
		return 0;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	/** The scene point (pX, pY) in this entity's own coordinates. */
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] point = mParent == null ? new float[] { pX, pY }
				: mParent.convertSceneToLocalCoordinates(pX, pY);
		float cx = getScaleCenterX(), cy = getScaleCenterY();
		point[0] = cx + (point[0] - mX - cx) / mScale;
		point[1] = cy + (point[1] - mY - cy) / mScale;
		return point;
	}

	// ---- update

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Runs the update handlers, then updates the children; invisible ones too. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	// ---- drawing

	/**
	 * Draws this entity and then its children, in its parent's coordinates; nothing when
	 * invisible. pFrame is the bitmap pCanvas draws into.
	 */
	public void onDraw(Canvas pCanvas, Bitmap pFrame) {
		if (!mVisible) {
			return;
		}
		pCanvas.save();
		pCanvas.translate(mX, mY);
		if (mScale != 1) {
			pCanvas.scale(mScale, mScale, getScaleCenterX(), getScaleCenterY());
		}
		draw(pCanvas, pFrame);
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onDraw(pCanvas, pFrame);
		}
		pCanvas.restore();
	}

	/** Draws this entity alone, in its own coordinates. */
	protected void draw(Canvas pCanvas, Bitmap pFrame) {
	}
}
