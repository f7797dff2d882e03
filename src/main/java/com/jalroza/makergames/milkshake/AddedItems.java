/*
 * A sprite that records whether it is eatable, set once at construction, plus a public
 * isPositionsLocked flag that starts false.
 */
package com.jalroza.makergames.milkshake;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AddedItems extends Sprite {

	public boolean isEatable;
	public boolean isPositionsLocked;

	public AddedItems(float pX, float pY, TextureRegion pTextureRegion,
			boolean eatable) {
		super(pX, pY, pTextureRegion);
		isEatable = eatable;
	}

}
