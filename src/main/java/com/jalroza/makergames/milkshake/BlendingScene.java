/*
 * Runs the blending step. A hint hand points at the jug button; pressing it asks the activity
 * handler for an interstitial, starts vibration and the grinder sound and plays the chosen fruit's
 * jug animation once. reAnimate then loops frames 3 to 7, and when that ends it shows the final
 * jug image and the next button, which switches to the pouring scene. Positions and sizes are
 * given in a 540x960 layout and scaled to the camera by getX and getY. onGettingAttached must run
 * before the jug button is pressed, since it creates jugItemsAnim and jugItemLast.
 */
package com.jalroza.makergames.milkshake;

import android.content.Context;
import android.os.Vibrator;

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

public class BlendingScene extends Scene {

	Sprite bg, jug, jugItemLast;
	Entity jugItemsEntity;

	AnimatedSprite jugItemsAnim;
	PreparationActivity myCxt;
	Entity centerPoint;
	AnimatedSprite jugButton, hand, next;
	int myTexturesCount;
	float x, y;
	Vibrator vibrate;
	ArrayList<BitmapTextureAtlas> myTextures;

	public BlendingScene(PreparationActivity cxt) {
		super();
		// The base path is set before loadRes, so asset names like "blending/bg.png" resolve under
		// gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		jugItemsEntity = new Entity();
		vibrate = (Vibrator) cxt
				.getSystemService(Context.VIBRATOR_SERVICE);
		// With binding on, the area that got ACTION_DOWN keeps getting the move and up events of
		// that touch.
		setTouchAreaBindingEnabled(true);
		// loadRes runs last because get_sprite adds to myTextures and reads myCxt, so both must
		// already be set.
		loadRes();
	}

	public void loadRes() {
		bg = new Sprite(0, 0, get_sprite(1024, 1024, "blending/bg.png"));
		hand = new AnimatedSprite(0, 0, get_animatd_sprite(256, 128, 2, 1,
				"extras/hand.png")) {
			@Override
			public void onAttached() {
				super.onAttached();
				hand.animate(320, true);
			}

		};
		centerPoint = new Entity();

		next = new AnimatedSprite(0, 0, get_animatd_sprite(256, 128, 2, 1,
				"buttons/next.png")) {

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// DOWN shows the pressed tile 1; UP restores tile 0 and changes scene, so a press
				// that ends off the button still switches scene because of touch binding.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					Settings.comingFromGamePlay=true;
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						myCxt.clickSound.play();
					}

					this.setCurrentTileIndex(0);
					myCxt.sceneManager.setScene(myCxt.pouringScene);

				}
				return true;
			};

		};

		// Only jugButton is registered in loadRes; next gets its touch area in reAnimate's end
		// listener, after blending.
		jug = new Sprite(0, 0, get_sprite(512, 512, "blending/jug.png"));
		jugButton = new AnimatedSprite(0, 0, get_animatd_sprite(128, 64, 2, 1,
				"buttons/jugbutton.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showInterstrialId);
					// The button unregisters itself so a second tap cannot restart the vibration
					// and animation while blending runs.
					unregisterTouchArea(jugButton);
					if (Settings.SoundsEnable) {
						myCxt.powerButtonSound.play();
					}
					hand.stopAnimation();
					hand.setVisible(false);
					jugButton.setCurrentTileIndex(1);
					long[] pattern = { 20, 2000, 2000, 2000, 2000, 2000, 2000 };
					// The pattern alternates off and on durations in ms, starting with a 20 ms
					// delay, and repeats from index 6 until vibrate.cancel() in reAnimate's end
					// listener.
					vibrate.vibrate(pattern, 6);
					if (Settings.SoundsEnable) {
						myCxt.granderSound.play();
					}
					 // Plays every frame of the 3x3 sheet once at 350 ms each and then hands over
					 // to reAnimate.
					 jugItemsAnim.animate(350, false,
					 new AnimatedSprite.IAnimationListener() {
					
					 @Override
					 public void onAnimationEnd(
					 AnimatedSprite pAnimatedSprite) {
					
					 reAnimate();
					 }
					
					 });
				}
				return true;
			}
		};
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();
	}

	public void reAnimate() {
		// Five durations, one for each frame in 3..7 inclusive.
		long[] frameDuration = { 350, 350, 350, 350, 350 };
		jugItemsAnim.animate(frameDuration, 3, 7, 3,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationEnd(
							AnimatedSprite pAnimatedSprite) {
						// On the end of the loop the animation is swapped for the still
						// jugItemLast, the button's tile is reset and the next button is shown and
						// made touchable.
						jugItemsAnim.setVisible(false);
						jugButton.setCurrentTileIndex(0);
						jugItemLast.setVisible(true);
						 registerTouchArea(next);
						vibrate.cancel();
						if (Settings.SoundsEnable) {
							myCxt.granderSound.pause();
						}
						next.setVisible(true);
					}

				});
	}

	public void setLocalSizes() {
		// The background fills the camera exactly; every other size goes through the 540x960
		// layout scaling.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		hand.setSize(getX(128), getY(128));
		next.setSize(getX(128), getY(64));
		jug.setSize(getX(512), getY(512));
		jugButton.setSize(getX(64), getY(64));
	}

	public void setLocalPositions() {
		next.setPosition(getX(200), getY(850));
		jug.setPosition(getX(20), getY(220));
		jugButton.setPosition(getX(172), getY(625));
		hand.setPosition(getX(130), getY(500));
		centerPoint.setPosition(myCxt.cameraWidth * 0.5f, myCxt.cameraHeight
				* 0.5f);
	}

	public void attachChilds() {
		attachChild(bg);
		attachChild(next);
		// Attach order is draw order: jugItemsEntity goes before jug so the fruit animation is
		// drawn behind the jug, and hand goes last so it is on top.
		attachChild(jugItemsEntity);
		attachChild(jug);
		attachChild(jugButton);
		// next stays hidden and unregistered until blending finishes.
		next.setVisible(false);
		attachChild(hand);
	}

	public void registerLocalTouches() {
		registerTouchArea(jugButton);
	}

	public void onGettingAttached() {
		// Textures are chosen by Settings.selectedFruitNo, e.g. fruit 2 loads "blending/2.png" as
		// a 3x3 sheet in a 1024x1024 atlas.
		jugItemsAnim = new AnimatedSprite(0, 0, get_animatd_sprite(1024, 1024,
				3, 3, "blending/" + Settings.selectedFruitNo + ".png"));
		jugItemLast = new Sprite(0, 0, get_sprite(512, 512, "blending/last/"
				+ Settings.selectedFruitNo + ".png"));
		jugItemsAnim.setSize(getX(328), getY(345));
		jugItemLast.setSize(getX(512), getY(512));
		jugItemsEntity.setPosition(getX(85), getY(323));
		// The position is relative to jugItemsEntity, so the negative offset places the final
		// image up and left of the animation's corner.
		jugItemLast.setPosition(getX(-88), getY(-55));
		jugItemsEntity.attachChild(jugItemsAnim);
		jugItemsEntity.attachChild(jugItemLast);
		jugItemLast.setVisible(false);

	}

	public void soundsPlayPause() {
		// Toggles the grinder: a playing sound is paused and set not to loop, a stopped one plays
		// and loops.
		if (myCxt.granderSound.isPlaying()) {
			myCxt.granderSound.pause();
			myCxt.granderSound.setLooping(false);
		} else {

			myCxt.granderSound.play();
			myCxt.granderSound.setLooping(true);
		}
	}

	public float getX(float value) {
		// Scales a 540-wide layout value to the camera: value / 540 * cameraWidth, e.g. 200 on a
		// 1080-wide camera gives 400. The intermediate is kept in the field x, overwritten on each
		// call.
		x = (value / 540) * 100;
		return ((x / 100) * myCxt.cameraWidth);
	}

	public float getY(float value) {
		// Same for height against 960, e.g. 850 on a 1920-high camera gives 1700; the intermediate
		// goes in the field y.
		y = (value / 960) * 100;
		return ((y / 100) * myCxt.cameraHeight);
	}

	public TextureRegion get_sprite(int dw, int dh, String imgName) {
		BitmapTextureAtlas myTexture;
		// Each region gets its own atlas of dw by dh, which must hold the whole image; every size
		// passed in this class is a power of two.
		myTexture = new BitmapTextureAtlas(dw, dh,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Every atlas is kept in myTextures and loaded into the engine's texture manager before
		// the region is made.
		myTextures.add(myTexture);
		myCxt.myEngine.getTextureManager().loadTexture(myTexture);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				myTexture, myCxt, imgName, 0, 0);
	}

	private TiledTextureRegion get_animatd_sprite(int dw, int dh, int clmns,
			int rws, String asset_name) {
		BitmapTextureAtlas myTexture = new BitmapTextureAtlas(dw, dh,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(myTexture);
		myCxt.myEngine.getTextureManager().loadTexture(myTexture);
		// The atlas is split into clmns by rws equal tiles, e.g. 256x128 with 2 by 1 gives two
		// 128x128 frames.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				myTexture, myCxt, asset_name, 0, 0, clmns, rws);
	}
}
