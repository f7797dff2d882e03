/*
 * Builds the pouring step as an AndEngine scene: a jug and glass are shown, and tapping the jug
 * plays a pour animation, then shows a button that opens DecorationActivity. The constructor loads
 * the fixed sprites, scales and places them from a 540x960 design layout, attaches them in draw
 * order and makes the jug touchable. onGettingAttached must run before the jug is tapped, because
 * it creates the fruit sprites the touch handler uses; it builds them from
 * Settings.selectedFruitNo and adds them to two placeholder entities that already hold their
 * layer. Every texture atlas loaded is also kept in myTextures.
 */
package com.jalroza.makergames.milkshake;

import android.content.Intent;
import android.view.MotionEvent;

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

public class PouringScene extends Scene{

	PreparationActivity myCxt;
	/**
	 * Scratch values that each getX or getY call overwrites.
	 */
	float x,y;
	Sprite bg,jugSimple,jugSimpleItem,glassSimple,jugBack,jugFront,glassBack,glassFront;
	AnimatedSprite jugItemAnim,glassItemAnim,hand,next,pourJuiceAnim;
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTexturesCount;
	/**
	 * Empty placeholders attached in attachChilds, so the fruit sprites added later land at a
	 * fixed layer among the other sprites.
	 */
	Entity jugSimpleItemEntity,itemsEntity;
	

	public PouringScene(PreparationActivity cxt){
		super();
		// Every asset path below is relative to gfx/, so this must be set before loadRes creates
		// any region.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		itemsEntity = new Entity();
		jugSimpleItemEntity = new Entity();
		// The touch area that receives ACTION_DOWN keeps getting the rest of that gesture, so the
		// next button still sees the ACTION_UP.
		setTouchAreaBindingEnabled(true);
		loadRes();
	}

	public void loadRes(){
		
		bg = new Sprite(0, 0,get_sprite(1024, 1024, "pouring/bg.png"));
		
		hand = new AnimatedSprite(0, 0,get_animatd_sprite(256, 128, 2, 1, "extras/hand.png")){
			
			@Override
			public void onAttached(){
				super.onAttached();
				// Loops the two-frame hand hint at 320 ms per frame each time it is attached.
				hand.animate(320,true);
			}
		};
		
		next = new AnimatedSprite(0, 0,get_animatd_sprite(256, 128, 2, 1, "buttons/next.png")){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Tile 1 is the pressed look while the finger is down, and tile 0 is put back on
				// release.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
					setCurrentTileIndex(1);

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					if(Settings.SoundsEnable) myCxt.clickSound.play();
					setCurrentTileIndex(0);

					Intent intent = new Intent(myCxt,
							DecorationActivity.class);
					myCxt.startActivity(intent);
					// Finishing this activity takes the pouring screen off the back stack once
					// decoration starts.
					myCxt.finish();
				}
				return true;
			}
		};
		
		jugSimple = new Sprite(0, 0,get_sprite(512, 512, "pouring/jug/jug.png")){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

					// Unregistering first means a second tap cannot restart the pour while it
					// plays.
					unregisterTouchArea(jugSimple);
					if(Settings.SoundsEnable) myCxt.shakePourSound.play();

					// Swaps the whole static jug and glass for split back and front layers, so the
					// animated contents draw between them.
					hand.stopAnimation();
					hand.setVisible(false);
					jugSimpleItem.setVisible(false);
					jugSimple.setVisible(false);
					glassSimple.setVisible(false);
					jugBack.setVisible(true);
					jugFront.setVisible(true);
					glassBack.setVisible(true);
					glassFront.setVisible(true);
					jugItemAnim.setVisible(true);
					jugItemAnim.animate(620, false);
					pourJuiceAnim.setVisible(true);
					pourJuiceAnim.animate(620,false);
					glassItemAnim.setVisible(true);
					// All three strips have 8 tiles (2x4 or 4x2) at the same 620 ms per frame, so
					// the glass ending also marks the end of the pour; the glass layers stay on
					// screen to show the filled glass.
					glassItemAnim.animate(620,false,new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
							jugItemAnim.setVisible(false);
							jugBack.setVisible(false);
							jugFront.setVisible(false);
							pourJuiceAnim.setVisible(false);
							// The next button becomes touchable only here, after the pour has
							// finished.
							registerTouchArea(next);
							next.setVisible(true);
						}
					});
				}
				return true;
			}		
		};
		
		glassSimple = new Sprite(0, 0,get_sprite(128, 256, "pouring/glass/glass.png"));
		jugBack = new Sprite(0, 0,get_sprite(512, 256, "pouring/jug/back.png"));
		jugFront = new Sprite(0, 0,get_sprite(512, 256, "pouring/jug/front.png"));
		glassBack = new Sprite(0, 0,get_sprite(256, 64, "pouring/glass/back.png"));
		glassFront= new Sprite(0, 0,get_sprite(256, 512, "pouring/glass/front.png"));

		// Sizes and positions are set before attaching; the fruit sprites get theirs separately in
		// onGettingAttached.
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();
	}

	public void onGettingAttached(){

		// The path comes from the selected fruit number, e.g. fruit 3 loads pouring/jug/3.png.
		jugSimpleItem = new Sprite(0, 0, get_sprite(256, 256, "pouring/jug/"+Settings.selectedFruitNo+".png"));
		jugItemAnim = new AnimatedSprite(0, 0, get_animatd_sprite(512, 1024,2 , 4, "pouring/jug/anim/"+Settings.selectedFruitNo+".png"));
		glassItemAnim = new AnimatedSprite(0, 0, get_animatd_sprite(512, 512, 4, 2, "pouring/glass/anim/"+Settings.selectedFruitNo+".png"));
		pourJuiceAnim = new AnimatedSprite(0, 0, get_animatd_sprite(512, 1024, 4, 2, "pouring/"+Settings.selectedFruitNo+".png"));
		jugSimpleItem.setSize(getX(256), getY(256));
		jugItemAnim.setSize(getX(300), getY(256));
		glassItemAnim.setSize(getX(167), getY(330));
		pourJuiceAnim.setSize(getX(128), getY(512));
		jugSimpleItem.setPosition(getX(230), getY(280));
		jugItemAnim.setPosition(getX(244), getY(-20));
		glassItemAnim.setPosition(getX(198), getY(279));
		pourJuiceAnim.setPosition(getX(216), getY(235.5f));
		jugSimpleItemEntity.attachChild(jugSimpleItem);
		itemsEntity.attachChild(jugItemAnim);
		// Each animation stays hidden until the jug is tapped.
		jugItemAnim.setVisible(false);
		itemsEntity.attachChild(pourJuiceAnim);
		pourJuiceAnim.setVisible(false);
		itemsEntity.attachChild(glassItemAnim);
		glassItemAnim.setVisible(false);

	}

	public void setLocalSizes(){
		
		// The background fills the whole camera directly instead of being scaled through getX and
		// getY.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		hand.setSize(getX(128), getY(128));
		next.setSize(getX(128), getY(64));
		jugSimple.setSize(getX(512), getY(512));
		glassSimple.setSize(getX(128), getY(256));
		jugBack.setSize(getX(512), getY(256));
		jugFront.setSize(getX(512), getY(256));
		glassBack.setSize(getX(256), getY(64));
		glassFront.setSize(getX(256), getY(512));
	}

	public void setLocalPositions(){
		
		next.setPosition(getX(340), getY(850));
		jugSimple.setPosition(getX(120), getY(85));
		hand.setPosition(getX(280), getY(220));
		glassSimple.setPosition(getX(50), getY(235));
		jugBack.setPosition(getX(28), getY(0));
		jugFront.setPosition(getX(28), getY(-10));
		glassBack.setPosition(getX(150), getY(275));
		glassFront.setPosition(getX(150), getY(275));

	}
	public void attachChilds(){

		// Attach order is draw order, bottom to top: background, button, jug contents, jug, glass,
		// jug back, glass back, animated contents, jug front, glass front, then the hand on top.
		attachChild(bg);
		attachChild(next);
		next.setVisible(false);
		attachChild(jugSimpleItemEntity);
		attachChild(jugSimple);
		attachChild(glassSimple);
		attachChild(jugBack);
		jugBack.setVisible(false);
		attachChild(glassBack);
		glassBack.setVisible(false);
		attachChild(itemsEntity);
		attachChild(jugFront);
		jugFront.setVisible(false);
		attachChild(glassFront);
		glassFront.setVisible(false);
		attachChild(hand);

	}
	public void registerLocalTouches(){

		registerTouchArea(jugSimple);
	}
	/**
	 * Maps a design x in a 540-wide layout to screen pixels; the percent step cancels out, e.g.
	 * 270 gives 50, then 0.5 of cameraWidth, so 360 on a 720-wide camera.
	 */
	public float getX(float xx) {
		x = ((xx / 540.0f) * 100.0f);
		return (x / 100.0f) * myCxt.cameraWidth;
	}

	/**
	 * Same mapping over a 960-high layout, e.g. 480 on a 1280-high camera gives 640.
	 */
	public float getY(float yy) {
		y = ((yy / 960.0f) * 100.0f);
		return (y / 100.0f) * myCxt.cameraHeight;
	}
	/**
	 * Gives each image its own atlas of the given size, loaded into the engine at once, with the
	 * image at 0,0, so the image must fit those dimensions.
	 */
	public TextureRegion get_sprite(int myWidth, int myHeight, String img_name) {
		BitmapTextureAtlas myTex = new BitmapTextureAtlas(myWidth, myHeight,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(myTex);
		myCxt.myEngine.getTextureManager().loadTexture(myTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(myTex,
				myCxt, img_name, 0, 0);

	}

	/**
	 * Splits the atlas into colls by rows tiles, e.g. 256x128 with 2x1 gives two 128x128 frames.
	 */
	private TiledTextureRegion get_animatd_sprite(int w, int h, int colls,
			int rows, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(w, h,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(texture, myCxt, asset_name, 0, 0,
						colls, rows);
	}

	
}
