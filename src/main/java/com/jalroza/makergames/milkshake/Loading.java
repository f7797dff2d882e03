/*
 * A scene holding one image from gfx/, stretched over the whole camera area; the constructor
 * stores its arguments, then creates the atlas, sprite and child right away.
 */
package com.jalroza.makergames.milkshake;

import android.app.Activity;

import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Loading extends Scene {

	Activity myCxt;
	Sprite loading;
	
	public LimitedFPSEngine myEngine;
	String imageName;
	Loading( String imgName,  Activity cxt,LimitedFPSEngine engin) {
		// The base path is set here because loadRes, called at the end of this constructor, reads
		// the asset at once.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;

		myEngine = engin;
		imageName = imgName;
		loadRes();
	}

	public void loadRes() {

		// The image is read into a 1024x1024 atlas at its origin, so it must fit within that size.
		loading = new Sprite(0, 0, get_sprite(1024, 1024));
		setSizePosition();
		attachChilds();

	}

	public void setSizePosition() {

		loading.setPosition(0, 0);
		// Settings.cameraWidth and cameraHeight must already hold the display size;
		// DecorationActivity sets them in onLoadEngine before it builds this scene.
		loading.setSize(Settings.cameraWidth, Settings.cameraHeight);

	}

	public void attachChilds() {
		
		attachChild(loading);

	}

		

	public TextureRegion get_sprite( int width,
			int height) {

		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width,
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		myEngine.getTextureManager().loadTexture(atlas);

		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, myCxt,
						imageName, 0, 0);
	}

}
