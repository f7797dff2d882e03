/*
 * Builds the screen where the player picks one of six cupboard slots, loading every image into its
 * own texture atlas and laying sprites out on a 540 by 960 design grid scaled to the camera.
 * Touching a slot hides the animated hand hint, moves the tick beside that slot, stores its
 * 1-based number in Settings.selectedFruitNo and reveals the next button. Releasing next plays the
 * click sound and sends showCutFruitSceneId to the activity's handler. loadRes must create the
 * rectangles before sizing, positioning or registering touches, because those steps index the list
 * directly.
 */
package com.jalroza.makergames.milkshake;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import android.view.MotionEvent;

public class SelectionScene extends Scene {

	PreparationActivity myCxt;
	/**
	 * Every atlas created by get_sprite and get_animatd_sprite is added here.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	Sprite bg;
	/**
	 * Holds the six slots in creation order; index i carries slot number i + 1.
	 */
	ArrayList<myRectangles> myRectanglesArray;
	ArrayList<Sprite> myRectanglesLockArray;
	AnimatedSprite next, hand;
	Sprite tick;
	int myTexturesCount;
	/**
	 * Only ever placed at the camera centre in setLocalPositions.
	 */
	Entity centerPoint;

	public SelectionScene(PreparationActivity cxt) {
		// Set before loadRes runs, because the asset names used there are resolved relative to
		// this path.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		myRectanglesArray = new ArrayList<myRectangles>();

		// With binding on, the area that receives a press keeps receiving its move and release
		// events.
		setTouchAreaBindingEnabled(true);
		loadRes();
	}

	public void loadRes() {

		bg = new Sprite(0, 0, get_sprite(1024, 1024, "selection/bg.png"));
		

		// The 256 by 128 atlas is cut into 2 columns and 1 row, giving two 128 by 128 frames.
		hand = new AnimatedSprite(0, 0, get_animatd_sprite(256, 128, 2, 1,
				"extras/hand.png")) {
			public void onAttached() {
				super.onAttached();
				// Refers to the field rather than this; the field is already assigned when the
				// sprite is later attached, and each frame lasts 320 ms in a loop.
				hand.animate(320, true);

			}
		};
		tick = new Sprite(0, 0, get_sprite(64, 64, "extras/tick.png"));
		centerPoint = new Entity();
		// Tile 0 is the normal button and tile 1 the pressed look.
		next = new AnimatedSprite(0, 0, get_animatd_sprite(256, 128, 2, 1,
				"buttons/next.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Press shows tile 1; release restores tile 0 and sends showCutFruitSceneId
				// to the activity's handler.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					Settings.comingFromGamePlay=true;
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();

					this.setCurrentTileIndex(0);
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showCutFruitSceneId);

				}
				return true;
			}

		};
		// The list must be filled here first, since the next two steps read indexes 0 to 5.
		createRectangles();
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();

	}

	public void setLocalSizes() {
		// The background alone is stretched to the exact camera size; everything else scales
		// through getX and getY.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		hand.setSize(getX(128), getY(128));
		tick.setSize(getX(64), getY(64));
		next.setSize(getX(128), getY(64));

	}

	public void setLocalPositions() {
		// Design coordinates: two columns at x 50 and 290, three rows at y 190, 420 and 650.
		next.setPosition(getX(340), getY(850));
		myRectanglesArray.get(0).setPosition(getX(50), getY(190));
		myRectanglesArray.get(1).setPosition(getX(290), getY(190));

		myRectanglesArray.get(2).setPosition(getX(50), getY(420));
		myRectanglesArray.get(3).setPosition(getX(290), getY(420));

		myRectanglesArray.get(4).setPosition(getX(50), getY(650));
		myRectanglesArray.get(5).setPosition(getX(290), getY(650));
			hand.setPosition(getX(80), getY(130));
		centerPoint.setPosition(myCxt.cameraWidth * .5f,
				myCxt.cameraHeight * .5f);
	}

	public void attachChilds() {
		attachChild(bg);
		attachChild(tick);
		// The tick and next button stay hidden until a slot is chosen, and next is not yet a touch
		// area, so it cannot be pressed.
		tick.setVisible(false);
		attachChild(next);
		next.setVisible(false);
		attachChild(hand);
		
	}

	public void registerLocalTouches()

	{

		for (int i = 0; i < 6; i++)
			registerTouchArea(myRectanglesArray.get(i));
		
	}

	public void createRectangles() {
		for (int i = 0; i < 6; i++) {

			// Each slot is 256 by 128 design units; on a 1080 by 1920 camera that becomes 512 by
			// 256.
			myRectanglesArray.add(new myRectangles(0, 0, getX(256), getY(128),
					this, i + 1));

		}
	}

	/**
	 * A non-static inner class, so hand and myCxt refer to the enclosing scene.
	 */
	public class myRectangles extends Rectangle {
		int myPlaceInCupboard = 1;
		SelectionScene mySceneCxt;

		public myRectangles(float pX, float pY, float pWidth, float pHeight,
				SelectionScene sceneCxt,
				int myPlaceInCupboard) {
			super(pX, pY, pWidth, pHeight);

			mySceneCxt = sceneCxt;
			this.myPlaceInCupboard = myPlaceInCupboard;
			this.setVisible(true);
		}



		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
				
				hand.stopAnimation();
				hand.setVisible(false);
				
				if (Settings.SoundsEnable)
					myCxt.clickSound.play();

				if (!mySceneCxt.tick.isVisible()) {
					mySceneCxt.tick.setVisible(true);
				}
				// Places the tick 140 design units right of the slot's left edge at the same top;
				// getY(0) adds nothing.
				mySceneCxt.tick.setPosition(getX() + mySceneCxt.getX(140), getY() + mySceneCxt.getY(0));
				Settings.selectedFruitNo = this.myPlaceInCupboard;
				
				
				
				// This check registers next only once; later taps merely move the tick and change
				// the stored number.
				if (!mySceneCxt.next.isVisible()) {
					mySceneCxt.next.setVisible(true);
					mySceneCxt.registerTouchArea(mySceneCxt.next);
				}

			}

			return true;
		}

		public void removeLock() {

		}

	}

	/**
	 * Scratch fields overwritten on every getX or getY call.
	 */
	float x, y;

	/**
	 * Works out to x1 * cameraWidth / 540; for example 270 on a 1080-wide camera gives 540.
	 */
	public float getX(float x1) {
		x = (x1 / 540) * 100;
		return (x / 100) * myCxt.cameraWidth;
	}

	/**
	 * Works out to y2 * cameraHeight / 960; for example 480 on a 1920-high camera gives 960.
	 */
	public float getY(float y2) {
		y = (y2 / 960) * 100;
		return (y / 100) * myCxt.cameraHeight;
	}

	/**
	 * Creates one atlas per image, records it, loads it into the engine and takes a region from
	 * the asset at the atlas origin.
	 */
	public TextureRegion get_sprite(int width, int height, String imgName) {
		final BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(atlas);
		myCxt.myEngine.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, myCxt, imgName, 0, 0);
	}

	/**
	 * Same as get_sprite, but splits the region into columns by rows equal tiles.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String asset_name) {
		final BitmapTextureAtlas animated_tex = new BitmapTextureAtlas(width,
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(animated_tex);
		myCxt.myEngine.getTextureManager().loadTexture(animated_tex);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				animated_tex, myCxt, asset_name, 0, 0, columns, rows);
	}
}
