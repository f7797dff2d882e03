/*
 * Runs the fruit-cutting step of the drink preparation as a guided sequence of taps, with an
 * animated hand sprite moved to point at each next target. The flow goes like this: tap the board,
 * tap the knife, tap the fruit plate, then hold the knife while a looping cut animation steps the
 * fruit through its tiles. After that a next button appears that tells the activity to show the
 * mixing scene. Each step unregisters the touch area it used and registers the next one. Because
 * of that, only one target is live at a time. The constructor builds the fixed sprites, and
 * onGettingAttached builds the fruit-specific ones from Settings.selectedFruitNo.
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

public class CutFruitScene extends Scene {

	PreparationActivity myCxt;
	float x, y;
	AnimatedSprite knifeSimple, next, knifeAnimation, hand;
	Sprite plateSimple, plateFruit;
	AnimatedSprite fruitAnimation;
	Entity centerPoint;
	/**
	 * knifeTouchCount is 0 until the first knife tap and 1 afterwards. knifeAnimationLoopCount is
	 * both the loop count passed to animate and a stop flag: -1 marks a cut that was released.
	 */
	public int knifeTouchCount,knifeAnimationLoopCount = 0;
	Sprite board, bg;

	public CutFruitScene(PreparationActivity cxt) {
		// This is set before loadRes so that every asset name below resolves under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
        // This must exist before loadRes, because every texture helper appends to it.
        myTextures = new ArrayList<BitmapTextureAtlas>();
        setTouchAreaBindingEnabled(true);
		loadRes();
	}

	public void loadRes() {
		bg = new Sprite(0, 0, get_sprite(1024, 1024, "cutfruit/bg.png"));

		hand = new AnimatedSprite(0, 0, get_animatd_sprite(256, 128, 2, 1,
				"extras/hand.png")) {
			@Override
			public void onAttached() {
				super.onAttached();
				// The hand loops between its two frames, at 320 ms each, from the moment it is
				// attached.
				hand.animate(320, true);
			}
		};

		plateSimple = new Sprite(0, 0, get_sprite(256, 64,
				"cutfruit/plate.png"));
		centerPoint = new Entity();

		board = new Sprite(0, 0, get_sprite(512, 128, "cutfruit/board.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(Settings.SoundsEnable)
						myCxt.clickSound.play();
					// The board starts at getY(395), which passes this test. The board is moved
					// down and unregistered, so this step runs once.
					if (board.getY() < CutFruitScene.this.getY(530)) {
						unregisterTouchArea(board);
						registerTouchArea(knifeSimple);
						hand.setPosition(CutFruitScene.this.getX(320), CutFruitScene.this.getY(180));
						board.setSize(CutFruitScene.this.getX(512), CutFruitScene.this.getY(128));
						board.setPosition(CutFruitScene.this.getX(20), CutFruitScene.this.getY(510));
					}
				}

				return true;
			}
		};

		// =================KNIFE
		knifeSimple = new AnimatedSprite(0, 0, get_animatd_sprite(256, 256, 1,
				2, "cutfruit/knife.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The first press only moves the knife beside the board and hands input to the
					// fruit plate. Later presses start the cut.
					if (knifeTouchCount==0){
						if(Settings.SoundsEnable)
							myCxt.clickSound.play();
						unregisterTouchArea(knifeSimple);
						knifeTouchCount=1;
						registerTouchArea(plateFruit);
						hand.setPosition(CutFruitScene.this.getX(90), CutFruitScene.this.getY(180));
						knifeSimple.setCurrentTileIndex(1);
						knifeSimple.setPosition(CutFruitScene.this.getX(290), CutFruitScene.this.getY(500));
					}
					else{
						hand.setVisible(false);	
						// This resets any -1 left by a previous release, so the new cut can
						// recurse in myAnimation.
						knifeAnimationLoopCount = 0;
						knifeSimple.setVisible(false);
						knifeAnimation.setVisible(true);
						myAnimation(knifeAnimation,220);
					}
				}				
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Releasing before the fruit reaches tile 2 cancels the cut and restores the
					// idle knife. The fruit keeps any tile it has already reached.
					if (fruitAnimation.getCurrentTileIndex()!=2){	
						knifeAnimationLoopCount = -1;
						knifeAnimation.setVisible(false);
						knifeAnimation.stopAnimation();
						knifeSimple.setVisible(true);
						hand.setVisible(true);						
					}					
				}
				return true;
			}
		};

		knifeAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(256, 256,
				1, 2, "cutfruit/knifeanim.png")) {
		};
		next = new AnimatedSprite(0, 0, get_animatd_sprite(256, 128, 2, 1,
				"buttons/next.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(Settings.SoundsEnable)
						myCxt.clickSound.play();
					hand.setVisible(false);
					hand.stopAnimation();
					setCurrentTileIndex(0);
					// The switch to the mixing scene is posted to the activity's handler rather
					// than done here.
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showMixingSceneId);
				}
				return true;
			}
		};
		
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();
	}

	/**
	 * This must run before the knife is used, because the knife handlers read plateFruit and
	 * fruitAnimation, which only exist after this call. knifeAnimation and hand are attached here
	 * last, so they draw above the fruit.
	 */
	public void onGettingAttached() {
		plateFruit = new Sprite(0, 0, get_sprite(256, 128, "cutfruit/"
				+ Settings.selectedFruitNo + ".png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					// This guard keeps a second release from repeating the swap once the plate has
					// been hidden.
					if (plateFruit.isVisible()){
					unregisterTouchArea(plateFruit);
					registerTouchArea(knifeSimple);
					myCxt.MakeToast("Tap And Hold Down The Knife");		
					hand.setPosition(CutFruitScene.this.getX(340), CutFruitScene.this.getY(450));
					plateFruit.setVisible(false);
					plateSimple.setVisible(true);
					fruitAnimation.setVisible(true);
					}
				}
				return true;
			}
		};
		plateFruit.setSize(getX(256), getY(128));
		plateFruit.setPosition(getX(40), getY(230));
		attachChild(plateFruit);

		fruitAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(512, 256,
				2, 2, "cutfruit/animfruit/" + Settings.selectedFruitNo + ".png"));
		fruitAnimation.setSize(getX(256), getY(128));
		fruitAnimation.setPosition(getX(110), getY(490));
		attachChild(fruitAnimation);
		fruitAnimation.setVisible(false);
		
		attachChild(knifeAnimation);
		knifeAnimation.setVisible(false);
		attachChild(hand);
	}

	public void setLocalSizes() {
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		hand.setSize(getX(128), getY(128));
		next.setSize(getX(128), getY(64));
		board.setSize(getX(400), getY(128));
		knifeSimple.setSize(getX(256), getY(128));
		knifeAnimation.setSize(getX(256), getY(128));
		plateSimple.setSize(getX(256), getY(64));
	}

	public void setLocalPositions() {
		board.setPosition(getX(8), getY(395));
		hand.setPosition(getX(90), getY(330));
	
		knifeSimple.setPosition(getX(270), getY(230));
		knifeAnimation.setPosition(getX(140), getY(480));
		plateSimple.setPosition(getX(80), getY(420));
		next.setPosition(getX(340), getY(850));
		centerPoint.setPosition(myCxt.cameraWidth * 0.5f, myCxt.cameraHeight * 0.5f);
	}

	public void attachChilds() {
		attachChild(bg);
		attachChild(board);
		attachChild(knifeSimple);
		attachChild(plateSimple);
		plateSimple.setVisible(false);
		attachChild(next);
		next.setVisible(false);
	}

	public void registerLocalTouches() {
		registerTouchArea(board);
	}

	/**
	 * This scales a coordinate from a 540-wide design layout to the camera, giving value / 540 *
	 * cameraWidth. For example, getX(270) with a 1080-pixel camera gives 540. The x field is only
	 * scratch.
	 */
	public float getX(float value) {
		x = ((value / 540) * 100);
		return ((x / 100) * myCxt.cameraWidth);
	}

	/**
	 * This is the vertical counterpart, using a 960-high design layout. For example, getY(480) on
	 * a 1920-pixel camera gives 960.
	 */
	public float getY(float value) {
		y = ((value / 960) * 100);
		return ((y / 100) * myCxt.cameraHeight);
	}

	ArrayList<BitmapTextureAtlas> myTextures;
	int myTexturesCount;

	/**
	 * Each image gets its own atlas of the given size, and the image is placed at 0,0, so the
	 * asset must fit within width by height. The atlas is kept in myTextures and is loaded right
	 * away.
	 */
	public TextureRegion get_sprite(int width, int height, String imgName) {
		BitmapTextureAtlas mybitmapTextureAtlas = new BitmapTextureAtlas(width,
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(mybitmapTextureAtlas);
		myCxt.myEngine.getTextureManager().loadTexture(mybitmapTextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mybitmapTextureAtlas, myCxt, imgName, 0, 0);
	}

	/**
	 * This works like get_sprite, except that the region is cut into a grid of columns by rows,
	 * which become the tiles the animated sprites step through.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, myCxt, asset_name, 0, 0, columns, rows);
	}

	/**
	 * Each call plays one knife stroke and then re-enters itself from the end listener. The knife
	 * slides right from getX(140) until it passes getX(190). That advances the fruit one tile and
	 * resets the knife.
	 */
	public void myAnimation(final AnimatedSprite animatedSprite,final long time) {
		if (Settings.SoundsEnable)
			myCxt.cutFruitSound.play();
		animatedSprite.animate(time, knifeAnimationLoopCount,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationEnd(
							AnimatedSprite pAnimatedSprite) {
						// While the fruit is on tile 0, each stroke moves the knife 60 design
						// units. So 140 becomes 200, which is past 190, and the next end advances
						// the fruit to tile 1.
						if (knifeAnimationLoopCount != -1 && fruitAnimation.getCurrentTileIndex()!=1) {
							if (knifeAnimation.getX() > getX(190)) {
								fruitAnimation.setCurrentTileIndex(fruitAnimation.getCurrentTileIndex()+1);
								knifeAnimation.setPosition(getX(140), getY(480));
							} else {
								knifeAnimation.setPosition(knifeAnimation.getX()
										+ getX(60), knifeAnimation.getY());
							}
							myAnimation(animatedSprite,time);
						}
						else{
							// On tile 1 the steps shrink to 40 units: 140, then 180, then 220. So
							// the third end moves the fruit to tile 2 and finishes the cut. This
							// branch does not look at the -1 flag.
							if (fruitAnimation.getCurrentTileIndex()==1){
								if (knifeAnimation.getX() > getX(190)) {										
									fruitAnimation.setCurrentTileIndex(fruitAnimation.getCurrentTileIndex()+1);
									knifeAnimationLoopCount = -1;
									knifeAnimation.setVisible(false);
									knifeAnimation.stopAnimation();
									// With the cut done, the knife is retired and only the next
									// button takes touches.
									unregisterTouchArea(knifeSimple);
									knifeSimple.setVisible(true);
									next.setVisible(true);
									registerTouchArea(next);
								} else {
									knifeAnimation.setPosition(knifeAnimation.getX()
											+ getX(40), knifeAnimation.getY());
									myAnimation(animatedSprite,time);
								}							
							}
							
						}

					}
				});
	}
}
