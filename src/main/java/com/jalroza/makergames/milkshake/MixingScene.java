/*
 * Builds the milkshake mixing step as a chain of taps: open the jug, add the chosen fruit, then
 * milk, cream and sugar, after which a next button asks the activity to show the blend scene.
 * Construction gives every image its own atlas, then sizes and places sprites in a 540×960 design
 * space scaled to the camera, and attaches them in draw order. At first only the jug is touchable.
 * Each tap handler unregisters its own sprite and, at once or when its animation ends, registers
 * the next sprite and moves the pointing hand to it. Fruit-dependent images are chosen by
 * Settings.selectedFruitNo.
 */
package com.jalroza.makergames.milkshake;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MixingScene extends Scene {
	PreparationActivity myCxt;
	/**
	 * Collects every atlas made by get_sprite, get_animatd_sprite and get_my_atlas; each one is
	 * also loaded into the engine's texture manager when it is created.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	Entity centerPoint;
	Sprite bg, jugSimple, jugCap, jugBack, jugFront;
	Sprite plateAnimation, plateSimpleOnShelf;
	Sprite fruitOnShelf;
	/**
	 * Kept as a field, like the two atlases below, because onGettingAttached refills it with the
	 * image of the currently selected fruit.
	 */
	BitmapTextureAtlas fruitOnShelfAtlas;
	Sprite milkInJug, creamInJug, sugarInJug;
	AnimatedSprite milkOnShelf, creamOnShelf, sugarOnShelf;
	AnimatedSprite milkAnimation, creamAnimation, sugarAnimation, hand;
	AnimatedSprite  next;
	AnimatedSprite plateItemsAnim, jugItemsAnim;
	BitmapTextureAtlas plateItemsAnimAtlas, jugItemsAnimAtlas;
	Entity plateItemsEntity, jugItemsEntity, fruitPlateEntity, otherIngredientsEntity;

	/**
	 * Tile pair that myAnimation steps through; the fruit tap resets it to 0 and 1.
	 */
	int firstIndexForAnimation, secondIndexForAnimation;
	/**
	 * Scratch results of getX and getY, overwritten on every call.
	 */
	float x, y;
	int myTexturesCount;

	public MixingScene(PreparationActivity cxt) {
		// The base path is static, so it must be set before loadRes builds any region, and it also
		// applies to asset loads made elsewhere afterwards.
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();

		// With binding on, a touch area that took ACTION_DOWN keeps getting the later events of
		// that touch, so the ACTION_UP that every handler here acts on still reaches it if the
		// finger slides off.
		setTouchAreaBindingEnabled(true);
		loadRes();
	}

	public void loadRes() {
		bg = new Sprite(0, 0, get_sprite(1024, 1024, "cutfruit/bg.png"));
		// Pointer hint made of two 128×128 tiles; each step of the chain moves it to the next item
		// to tap.
		hand = new AnimatedSprite(
				0,
				0,
				get_animatd_sprite(
						256,
						128,
						2,1,
						"extras/hand.png")) {
			@Override
			public void onAttached() {
				super.onAttached();
				// The field can be used here because onAttached runs from attachChilds, after hand
				// has been assigned; it loops both tiles at 320 ms until the sugar tap stops it.
				hand.animate(320, true);
			}
		};
		centerPoint = new Entity();

		
		plateItemsEntity = new Entity();
		fruitPlateEntity = new Entity();
		jugItemsEntity = new Entity();
		otherIngredientsEntity = new Entity();
		
		next = new AnimatedSprite(
				0,
				0,
				get_animatd_sprite(
						256,
						128,
						2,1,
						"buttons/next.png")) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				// Tile 1 shows while pressed and tile 0 on release; only the release sends the
				// message. The button stays hidden and unregistered until the sugar animation
				// ends.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setCurrentTileIndex(0);
					// showBlendSceneId is handled by the activity's handler.
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showBlendSceneId);
				}
				return true;
			}
		};

		// Every sprite must exist before sizes, positions and attachment touch it; touch
		// registration comes last, so the jug is the only active area when the scene appears.
		mySprites();

		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();
	}

	public void mySprites() {
		
		jugSimple = new Sprite(0, 0,
				get_sprite(256, 256,
						"mixing/jug.png")) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				// Swaps the plain jug for the three-part open jug (cap, back, front) and hands
				// touch over to the fruit on the shelf.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						myCxt.clickSound.play();
					}
					unregisterTouchArea(jugSimple);
					registerTouchArea(fruitOnShelf);
					hand.setPosition(MixingScene.this.getX(70),MixingScene.this.getY(350));
				
					jugCap.setVisible(true);
					jugBack.setVisible(true);
					jugFront.setVisible(true);
					jugSimple.setVisible(false);
				}
				return true;
			}

		};
		jugCap = new Sprite(0, 0,
				get_sprite(256, 128,
						"mixing/cap.png"));
		jugBack = new Sprite(0, 0,
				get_sprite(256, 64,
						"mixing/jug/top.png"));
		jugFront = new Sprite(0, 0,
				get_sprite(256, 256,
						"mixing/jug/bottom.png"));
		plateAnimation = new Sprite(
				0,
				0,
				get_sprite(
						256,
						256,
						"mixing/plate/plate.png"));
		// get_my_atlas ignores its first argument and returns a fresh atlas, so the result must be
		// assigned back to the field.
		plateItemsAnimAtlas = get_my_atlas(plateItemsAnimAtlas, 512, 512);
		plateItemsAnim = new AnimatedSprite(
				0,0, get_my_animatd_sprite(plateItemsAnimAtlas, 2, 3,
						"mixing/plate/" + Settings.selectedFruitNo + ".png"));
		jugItemsAnimAtlas = get_my_atlas(jugItemsAnimAtlas, 256, 512);
		jugItemsAnim = new AnimatedSprite(
				0, 0, get_my_animatd_sprite(jugItemsAnimAtlas, 2, 3,
						"mixing/jug/" + Settings.selectedFruitNo + ".png"));
		plateSimpleOnShelf = new Sprite(
				0,
				0,
				get_sprite(
						256,
						64,
						"cutfruit/plate.png"));
		fruitOnShelfAtlas = get_my_atlas(fruitOnShelfAtlas, 256, 64);
		fruitOnShelf = new Sprite(0, 0,
				get_my_sprite(fruitOnShelfAtlas,"mixing/shelf/" + Settings.selectedFruitNo + ".png")) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				// One tap starts the animations; the fruit takes no more.
				unregisterTouchArea(fruitOnShelf);
				if (Settings.SoundsEnable) {
					myCxt.fruitAddSound.play();
				}
				hand.setVisible(false);
				fruitOnShelf.setVisible(false);
				plateSimpleOnShelf.setVisible(false);
				plateAnimation.setVisible(true);
				plateItemsAnim.setVisible(true);
				jugItemsAnim.setVisible(true);				
				// These indices are read only by myAnimation; the two animate calls below play
				// every frame once at 320 ms each.
				firstIndexForAnimation = 0;
				secondIndexForAnimation = 1;
				plateItemsAnim.animate(320, false);
				// Both animations are timed alike, so the jug's end listener closes the step for
				// both: it hides the plate layers, restores the plain plate and arms the milk.
				jugItemsAnim.animate(320, false, new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						plateSimpleOnShelf.setVisible(true);
						plateItemsAnim.setVisible(false);
						plateAnimation.setVisible(false);
						registerTouchArea(milkOnShelf);
						hand.setVisible(true);
						hand.setPosition(MixingScene.this.getX(50),MixingScene.this.getY(150));
						unregisterTouchArea(fruitOnShelf);
						
					}
				});
				
				}
				return true;
			}
		};
		milkOnShelf = new AnimatedSprite(
				0,0,get_animatd_sprite(256, 128, 2, 1,
						"mixing/shelf/milk.png")) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						myCxt.milkPourSound.play();
					}
					hand.setVisible(false);
					unregisterTouchArea(milkOnShelf);
					milkOnShelf.setVisible(false);
					milkAnimation.setVisible(true);
					// Plays the 2×2 pour animation once at 420 ms per frame; on its end the bottle
					// returns on its second tile, milk shows in the jug and cream becomes
					// touchable.
					milkAnimation.animate(420, false, new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
							milkAnimation.setVisible(false);
							milkInJug.setVisible(true);
							milkOnShelf.setCurrentTileIndex(1);
							milkOnShelf.setVisible(true);
							registerTouchArea(creamOnShelf);
							hand.setVisible(true);
							hand.setPosition(MixingScene.this.getX(240),MixingScene.this.getY(160));
						}
					});
				}
				return true;
			}
		};

		

		creamOnShelf = new AnimatedSprite(
				0,0,get_animatd_sprite(512, 128, 2, 1,
						"mixing/shelf/cream.png")) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						myCxt.creamAddSound.play();
					}
					hand.setVisible(false);
					unregisterTouchArea(creamOnShelf);
					creamOnShelf.setVisible(false);
					creamAnimation.setVisible(true);
					creamAnimation.animate(420, false, new AnimatedSprite.IAnimationListener() {

						@Override
						public void onAnimationEnd(
								AnimatedSprite pAnimatedSprite) {
							creamAnimation.setVisible(false);
							creamInJug.setVisible(true);
							creamOnShelf.setCurrentTileIndex(1);
							creamOnShelf.setVisible(true);
							registerTouchArea(sugarOnShelf);
							hand.setVisible(true);
							hand.setPosition(MixingScene.this.getX(400),MixingScene.this.getY(150));
						}
					});
				}
				return true;
			}
		};
		sugarOnShelf = new AnimatedSprite(0,0,
				get_animatd_sprite(256, 128, 2, 1,
						"mixing/shelf/sugar.png")) {

			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						myCxt.sugarAddSound.play();
					}
					hand.setVisible(false);
					// Sugar is the last ingredient, so the hand stops animating and stays hidden
					// from here on.
					hand.stopAnimation();
					unregisterTouchArea(sugarOnShelf);
					sugarOnShelf.setCurrentTileIndex(1);
					// Moves the packet beside the jug while it pours; the end listener returns it
					// to (390,195), where setLocalPositions put it, with tile 0.
					sugarOnShelf.setPosition(MixingScene.this.getX(360),MixingScene.this.getY(185));
					sugarAnimation.setVisible(true);
					sugarAnimation.animate(420, false,
							new AnimatedSprite.IAnimationListener() {

								@Override
								public void onAnimationEnd(
										AnimatedSprite pAnimatedSprite) {
									sugarOnShelf.setPosition(MixingScene.this.getX(390),MixingScene.this.getY(195));
									sugarOnShelf.setCurrentTileIndex(0);
									sugarAnimation.setVisible(false);
									sugarInJug
											.setVisible(true);
									// Only here does next become both visible and touchable.
									next.setVisible(true);
									registerTouchArea(next);
								}
							});
				}
				return true;
			}
		};

		// Plate and fruit frames share plateItemsEntity, so plateItemsAnim's offset from
		// setLocalPositions is relative to the entity's position.
		plateItemsEntity.attachChild(plateAnimation);
		plateAnimation.setVisible(false);
		plateItemsEntity.attachChild(plateItemsAnim);
		plateItemsAnim.setVisible(false);

		jugItemsEntity.attachChild(jugItemsAnim);
		jugItemsAnim.setVisible(false);
		fruitPlateEntity.attachChild(plateSimpleOnShelf);
		fruitPlateEntity.attachChild(fruitOnShelf);

		milkAnimation = new AnimatedSprite(
				0,
				0,
				get_animatd_sprite(
						512,
						512,
						2, 2,
						"mixing/milk.png"));
		creamAnimation = new AnimatedSprite(
				0,
				0,
				get_animatd_sprite(
						512,
						512,
						2, 2,
						"mixing/cream.png"));
		sugarAnimation = new AnimatedSprite(
				0,
				0,
				get_animatd_sprite(
						512,
						512,
						2, 2,
						"mixing/sugar.png"));
		milkInJug = new Sprite(0, 0,
				get_sprite(256, 128,
						"mixing/jug/milk.png"));
		creamInJug = new Sprite(
				0,
				0,
				get_sprite(
						128,
						64,
						"mixing/jug/cream.png"));
		sugarInJug = new Sprite(
				0,
				0,
				get_sprite(
						128,
						64,
						"mixing/jug/sugar.png"));
	}

	// ////////////////////////////END OF
	// DECLARATION///////////////////////////////////////////

	public void setLocalSizes() {
		// Only the background takes the camera size directly; every other size goes through
		// getX/getY, so a 128-unit width on a 480-wide camera becomes 128/540×480 ≈ 113.8.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		hand.setSize(getX(128), getY(128));
		next.setSize(getX(128), getY(64));
		jugSimple.setSize(getX(256), getY(256));
		jugCap.setSize(getX(256), getY(128));
		jugBack.setSize(getX(256), getY(64));
		jugFront.setSize(getX(256), getY(256));
		plateSimpleOnShelf.setSize(getX(256), getY(64));
		fruitOnShelf.setSize(getX(256), getY(64));
		plateAnimation.setSize(getX(256), getY(256));
		plateItemsAnim.setSize(getX(256), getY(170));
		jugItemsAnim.setSize(getX(128), getY(170));
		milkOnShelf.setSize(getX(128), getY(128));
		milkAnimation.setSize(getX(256), getY(256));
		milkInJug.setSize(getX(256), getY(128));
		creamOnShelf.setSize(getX(256), getY(128));
		creamAnimation.setSize(getX(256), getY(256));
		creamInJug.setSize(getX(128), getY(64));
		sugarOnShelf.setSize(getX(128), getY(128));
		sugarAnimation.setSize(getX(256), getY(256));
		sugarInJug.setSize(getX(128), getY(64));

	}

	public void setLocalPositions() {
		next.setPosition(getX(200), getY(850));	
		jugSimple.setPosition(getX(270), getY(360));
		hand.setPosition(getX(320), getY(350));
		jugCap.setPosition(getX(60), getY(510));
		jugBack.setPosition(getX(270.1f), getY(371));
		jugFront.setPosition(getX(270), getY(370));
		plateSimpleOnShelf.setPosition(getX(10), getY(430));
		fruitOnShelf.setPosition(getX(12), getY(415));
		// Children of plateItemsEntity and jugItemsEntity are placed relative to these entity
		// positions.
		plateItemsEntity.setPosition(getX(120), getY(220));
		plateItemsAnim.setPosition(getX(10), getY(40));
		jugItemsEntity.setPosition(getX(320), getY(390));
		milkOnShelf.setPosition(getX(40), getY(190));
		milkAnimation.setPosition(getX(210), getY(240));
		milkInJug.setPosition(getX(260), getY(430));
		// Ingredient layers start hidden inside otherIngredientsEntity, which is never moved from
		// the origin, so their positions are scene positions.
		milkAnimation.setVisible(false);
		milkInJug.setVisible(false);
		otherIngredientsEntity.attachChild(milkAnimation);
		otherIngredientsEntity.attachChild(milkInJug);
		creamOnShelf.setPosition(getX(160), getY(210));
		creamAnimation.setPosition(getX(200), getY(240));
		creamInJug.setPosition(getX(325), getY(430));
		creamAnimation.setVisible(false);
		creamInJug.setVisible(false);
		otherIngredientsEntity.attachChild(creamAnimation);
		otherIngredientsEntity.attachChild(creamInJug);
		sugarOnShelf.setPosition(getX(390), getY(195));
		sugarAnimation.setPosition(getX(210), getY(240));
		sugarInJug.setPosition(getX(325), getY(425));
		sugarAnimation.setVisible(false);
		sugarInJug.setVisible(false);
		otherIngredientsEntity.attachChild(sugarAnimation);
		otherIngredientsEntity.attachChild(sugarInJug);
		centerPoint.setPosition(myCxt.cameraWidth * 0.5f,
				myCxt.cameraHeight * 0.5f);
	}

	public void attachChilds() {
		// Attach order is draw order: background, shelf items, plain jug, jug back, fruit and
		// ingredient layers, then the jug front over them, the fruit plate, and the hand on top of
		// all.
		attachChild(bg);
		attachChild(next);
		next.setVisible(false);
		attachChild(milkOnShelf);
		attachChild(creamOnShelf);
		attachChild(sugarOnShelf);
		attachChild(jugSimple);
		attachChild(jugCap);
		jugCap.setVisible(false);
		attachChild(jugBack);
		jugBack.setVisible(false);
		attachChild(jugItemsEntity);
		attachChild(plateItemsEntity);
		attachChild(otherIngredientsEntity);
		attachChild(jugFront);
		jugFront.setVisible(false);
		attachChild(fruitPlateEntity);
		attachChild(hand);

	}

	public void registerLocalTouches() {
		// Each handler registers the next area itself.
		registerTouchArea(jugSimple);
	}

	/**
	 * Clears the three fruit atlases and adds the current fruit's image at 0,0, the spot the
	 * regions built in mySprites cover; the regions returned here are not kept.
	 */
	public void onGettingAttached() {
		plateItemsAnimAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(plateItemsAnimAtlas, myCxt,
				"mixing/plate/" + Settings.selectedFruitNo + ".png", 0, 0);
		jugItemsAnimAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(jugItemsAnimAtlas, myCxt,
				"mixing/jug/" + Settings.selectedFruitNo + ".png", 0, 0);
		fruitOnShelfAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(fruitOnShelfAtlas, myCxt,
				"mixing/shelf/" + Settings.selectedFruitNo + ".png", 0, 0);
	}

	/**
	 * Plays tiles firstIndex to secondIndex once, each for duration ms, mirrors the reached tile
	 * onto jugItemsAnim, then recurses with the next pair: from 0 and 1 the pairs run 0–1, 2–3,
	 * 4–5.
	 */
	public void myAnimation(final AnimatedSprite animatedSprite,
			long duration, int firstIndex, int secondIndex) {
		animatedSprite.animate(new long[] { duration, duration }, firstIndex,
				secondIndex, 0, new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationEnd(
							AnimatedSprite pAnimatedSprite) {
						// Tile 5 is the last of a 2×3 grid; reaching it ends the chain by
						// restoring the plain plate and hiding the plate layers.
						if (animatedSprite.getCurrentTileIndex() != 5) {
							jugItemsAnim.setCurrentTileIndex(animatedSprite
									.getCurrentTileIndex());
							firstIndexForAnimation = secondIndexForAnimation + 1;
							secondIndexForAnimation = firstIndexForAnimation + 1;
							myAnimation(animatedSprite, duration,
									firstIndexForAnimation,
									secondIndexForAnimation);
						} else {
							jugItemsAnim.setCurrentTileIndex(animatedSprite
									.getCurrentTileIndex());
							plateSimpleOnShelf.setVisible(true);
							animatedSprite.setVisible(false);
							plateAnimation.setVisible(false);
						}
					}
				});
	}

	// Scales an x coordinate from the 540-wide design layout to the camera width
	public float getX(float myX) {
		// Example on a 480-wide camera: getX(270) gives 270/540×100 = 50, then 50/100×480 = 240,
		// the horizontal center.
		x = myX / 540 * 100;
		return x / 100 * myCxt.cameraWidth;
	}

	// Scales a y coordinate from the 960-high design layout to the camera height
	public float getY(float myY) {
		// Example on an 800-high camera: getY(480) gives 50, then 400.
		y = myY / 960 * 100;
		return y / 100 * myCxt.cameraHeight;
	}

	/**
	 * Makes one atlas per image, sized w×h, with the image at 0,0, so the image must fit inside
	 * it; every size passed here is a power of two.
	 */
	public TextureRegion get_sprite(int w, int h, String ts_name) {
		BitmapTextureAtlas the_texture;
		the_texture = new BitmapTextureAtlas(w, h,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(the_texture);
		myCxt.myEngine.getTextureManager().loadTexture(the_texture);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				the_texture, myCxt, ts_name, 0, 0);
	}

	/**
	 * Adds no atlas of its own; the caller passes one already created and loaded, as get_my_atlas
	 * returns.
	 */
	public TextureRegion get_my_sprite(BitmapTextureAtlas the_texture, String ts_name) {
		
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				the_texture, myCxt, ts_name, 0, 0);
	}
	
	/**
	 * Splits the image into numberOfImagesOnx columns and numberOfImagesOny rows; a 256×128 atlas
	 * split 2×1 yields two 128×128 tiles.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int numberOfImagesOnx, int numberOfImagesOny, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, myCxt, asset_name, 0, 0, numberOfImagesOnx,
				numberOfImagesOny);
	}

	/**
	 * Tiled region on a caller-held atlas, used for fruit images so that onGettingAttached can
	 * refill the same atlas.
	 */
	private TiledTextureRegion get_my_animatd_sprite(BitmapTextureAtlas texture, 
			int numberOfImagesOnx, int numberOfImagesOny, String asset_name) {
		
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, myCxt, asset_name, 0, 0, numberOfImagesOnx,
				numberOfImagesOny);
	}

	/**
	 * The texture parameter is only overwritten; the created and loaded atlas exists for the
	 * caller only through the return value.
	 */
	public BitmapTextureAtlas get_my_atlas(BitmapTextureAtlas texture, int width, int height) {
		
		texture = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		
		return texture;
	}
	
}
