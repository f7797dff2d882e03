package com.jalroza.makergames.milkshake;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.anddev.andengine.engine.LimitedFPSEngine;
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

/**
 * Modal overlay scene: dialogEntity holds bgEntity, then buttonsEntity, so buttons draw over the
 * background, and the whole dialog moves with dialogEntity.
 */
public class MyDialogs extends Scene {


	Context myCxt;
	LimitedFPSEngine myCxtEngine;
	ArrayList<BitmapTextureAtlas> myTextures;

	Entity dialogEntity,bgEntity,buttonsEntity;

	AnimatedSprite positiveButton,negativeButton,neutralButton;

	Sprite background;
	/*
	 * Percentages computed while converting user defined coordinates
	 */

	float x,y;

	int myTexturesCount;


	MyDialogs(Activity cxt, LimitedFPSEngine engin,boolean autoPositioning){
		super();

		/*
		 * Setting Resource Path in assets 
		 */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		/*
		 * Context for getting Assets, engine for its Texture Manager
		 */
		myCxt = cxt;
		myCxtEngine = engin;

		// Writes only when the value differs. The stored flag, not this argument, is what
		// setButtonsPosition reads, so the last constructed dialog decides it for all.
		if(Prefs.myPref.getBoolean("autoPositioning", true) != autoPositioning){

			Prefs.myprefEdit.putBoolean("autoPositioning", autoPositioning).commit();

		}

		/*
		 * All the Textures used for Dialog are stored here
		 * background,Positive Button,negative Button,neutral Button
		 */
		myTextures = new ArrayList<BitmapTextureAtlas>();


		/*
		 * Adding dialog Layers
		 */

		bgEntity 	  = new Entity();
		buttonsEntity = new Entity();
		dialogEntity  = new Entity();

		/*
		 * Background layer is attached to blank dialog layer
		 */
		dialogEntity.attachChild(bgEntity);


		/*
		 * buttons layer is attached to blank dialog layer, above the background
		 */

		dialogEntity.attachChild(buttonsEntity);


		/*
		 * Blank layer of Dialog attached to My Dialog Scene
		 */

		attachChild(dialogEntity);



		/*
		 * No scene background, and touch areas stay bound to the button they started on
		 */
		this.setBackgroundEnabled(false);
		// With binding, the UP that resets the tile and fires the listener reaches the button that
		// got the DOWN, even if the finger slid off it.
		this.setTouchAreaBindingEnabled(true);


	}






	/*
	 * @para width and height of bitmap texture atlas 
	 * @para background Asset name
	 * @para width and height in user defined coordinates
	 */

	public void setMyBackground(int width,int height,String assetName,float backgroundWidth,float backgroundHeight){

		// Must be called before showDialog, since setButtonsPosition reads background sizes.
		background = new Sprite(0, 0, get_Sprite(width, height, assetName));
		background.setSize(getX(backgroundWidth), getY(backgroundHeight));
		bgEntity.attachChild(background);
	}



	/*
	 * @para width and height of bitmap texture atlas 
	 * @para columns and rows of the tiled texture
	 * @para button Asset name
	 * @para width and height in user defined coordinates
	 */
	public void setMyPositveButton(int width, int height,int columns,int rows,String assetName,float buttonWidth,float buttonHeight,OnMyDialogClickListener listener){

		// The subclass names the positiveButton field, which is assigned before the attach below
		// triggers onAttached.
		positiveButton =  new AnimatedSprite(0, 0, get_Animated_Sprite(width, height, assetName,columns,rows))
		{
			@Override
			public void onAttached()
			{

				/*
				 * Buttons are registered with touch area when they are attached.  
				 */
				registerTouchArea(positiveButton);

			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(positiveButton);
			}
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
			{
				// Touches act only while the dialog layer has a parent. Otherwise they are still
				// swallowed by the return true below.
				if(dialogEntity.hasParent()){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){

						// Tile 1 is the pressed frame and tile 0 the normal one, so the tiled
						// asset needs at least two tiles.
						setCurrentTileIndex(1);


					}
					else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

						setCurrentTileIndex(0);
						listener.onMyClick();
					}
				}
				return true;

			}
		};

		positiveButton.setSize(getX(buttonWidth), getY(buttonHeight));
		buttonsEntity.attachChild(positiveButton);

	}

	/*
	 * @para width and height of bitmap texture atlas 
	 * @para columns and rows of the tiled texture
	 * @para button Asset name
	 * @para width and height in user defined coordinates
	 */
	public void setMyNegativeButton(int width, int height,int columns,int rows,String assetName,float buttonWidth,float buttonHeight,OnMyDialogClickListener listener){

		negativeButton =  new AnimatedSprite(0, 0, get_Animated_Sprite(width, height, assetName,columns,rows))
		{
			@Override
			public void onAttached()
			{

				/*
				 * Buttons are registered with touch area when they are attached.  
				 */
				registerTouchArea(negativeButton);

			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(negativeButton);
			}
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
			{
				if(dialogEntity.hasParent()){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){

						setCurrentTileIndex(1);


					}
					else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

						setCurrentTileIndex(0);
						listener.onMyClick();
					}
				}
				return true;
			}
		};

		negativeButton.setSize(getX(buttonWidth), getY(buttonHeight));

		buttonsEntity.attachChild(negativeButton);

	}

	/*
	 * @para width and height of bitmap texture atlas 
	 * @para columns and rows of the tiled texture
	 * @para button Asset name
	 * @para width and height in user defined coordinates
	 */
	public void setMyNeutralButton(int width, int height,int columns,int rows,String assetName,float buttonWidth,float buttonHeight,OnMyDialogClickListener listener){

		neutralButton =  new AnimatedSprite(0, 0, get_Animated_Sprite(width, height, assetName,columns,rows))
		{

			@Override
			public void onAttached()
			{

				/*
				 * Buttons are registered with touch area when they are attached.  
				 */
				registerTouchArea(neutralButton);

			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(neutralButton);
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
			{
				if(dialogEntity.hasParent()){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){

						setCurrentTileIndex(1);


					}
					else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

						// Here the listener runs while the pressed tile is still shown.
						listener.onMyClick();
						setCurrentTileIndex(0);
					}
				}
				return true;
			}
		};

		neutralButton.setSize(getX(buttonWidth), getY(buttonHeight));
		buttonsEntity.attachChild(neutralButton);

	}



	/*
	 * This method is used to set the dialog position on engine camera
	 */

	public void setDialogLayerPosition(float positonX,float positionY){

		dialogEntity.setPosition(positonX, positionY);

	}


	public void setBackgroundLayerPosition(float positonX,float positionY){

		bgEntity.setPosition(positonX, positionY);

	}

	public void setButtonsLayerPosition(float positonX,float positionY){

		buttonsEntity.setPosition(positonX, positionY);

	}

	/*
	 * To Show the dialog 
	 */
	public void showDialog(){

		setButtonsPosition();
		// The buttons are re-laid out on every show. The scene below stays drawn but gets no
		// updates or touches while this is its child.
		myCxtEngine.getScene().setChildScene(this,false,true,true);



	}



	/*
	 * To dismiss the dialog 
	 */
	public void dismissDialog(){


		// Clears whatever child scene the current engine scene holds.
		myCxtEngine.getScene().clearChildScene();

	}



	/*
	 * @para width and height of Texture atlas
	 * @para Assets name
	 * 
	 * Loads the texture and returns its region.
	 * adds Texture of that Element to ArrayList
	 * 
	 */

	public TextureRegion get_Sprite(int width,int height,String assetName){
		// One atlas per asset. It must be at least as large as the image, which is placed at 0,0.
		BitmapTextureAtlas tempAtlas = new BitmapTextureAtlas(width	, height	,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		/*
		 * adds texture to Array List
		 */
		myTextures.add(tempAtlas);

		myCxtEngine.getTextureManager().loadTexture(tempAtlas);

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(tempAtlas, myCxt, assetName, 0, 0);

	}

	/*
	 * @para columns in tiled texture region for Animated Sprite
	 * @para rows  in tiled texture region for Animated Sprite
	 * @para width and height of Texture atlas
	 * @para Assets name
	 * 
	 * Loads the texture and returns its tiled region.
	 * Adds Texture of that Element to ArrayList of textures
	 */

	public TiledTextureRegion get_Animated_Sprite(int width,int height,String  assetName,int columns,int rows){
		BitmapTextureAtlas tempAtlas = new BitmapTextureAtlas(width	, height	,TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		/*
		 * Adds the Texture of Element to Array List
		 */
		myTextures.add(tempAtlas);

		myCxtEngine.getTextureManager().loadTexture(tempAtlas);

		// The image is cut into columns x rows equal tiles.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tempAtlas, myCxt,assetName, 0, 0, columns, rows);

	}


	/*
	 * To convert user defined value to pixels in X axis 
	 */
	public float getX(float value){

		/*
		 * value is given on a 540 wide reference layout;
		 * it is turned into a percentage and mapped onto the camera width
		 */

		x = (value/540)*100;

		/*
		 * x = mapvalue(in percentage) 
		 */
		return x/100*Settings.cameraWidth;
	}
	/*
	 * To convert user defined value to pixels in Y axis 
	 */
	public float getY(float value){

		/*
		 * value is given on a 960 high reference layout;
		 * it is turned into a percentage and mapped onto the camera height
		 */

		y = (value/960)*100;

		/*
		 * y = mapvalue(in percentage) 
		 */
		return y/100*Settings.cameraHeight;
	}



	/*
	 * The user has given the positions of buttons with Respect to Background.
	 * For Ex: DIalog width is of 0 to 100 % , All the placements are done with respect to background layer that is 
	 * 		   0% to 100%.
	 * 
	 * So while showing the dialog , relative positions of buttons must be set w.r.t Background layer
	 */
	public void setButtonsPosition(){

		// A missing key counts as enabled. When disabled, the layer positions set by the caller
		// are kept.
		if(Prefs.myPref.getBoolean("autoPositioning", true) == true){
			/*
			 * If auto positioning is enabled Background will be automatically at 
			 * center of camera, and the buttons layer at 75% of its height
			 */

			float bgPointX = (Settings.cameraWidth - background.getWidthScaled())/2;
			float bgPointY = (Settings.cameraHeight - background.getHeightScaled())/2;
			
			Log.i("DialogLog", "bg height "+background.getHeightScaled()+" camera Height "+Settings.cameraHeight+" bgPoint Y "+bgPointY);
			
			setBackgroundLayerPosition(bgPointX, bgPointY);
			
			// Positions are relative to dialogEntity. For a 600 high background, buttons start 450
			// below its top.
			float newY = bgEntity.getY() + background.getHeightScaled()*(0.75f);
			
			setButtonsLayerPosition(bgEntity.getX(), newY);
			
			
			

		}
		/*
		 * Buttons are centred horizontally on the background layer.
		 * 
		 * The total width used by the buttons is the sum of the button widths plus
		 * the gaps between them (2% of the background width for two buttons, 1% each for three),
		 * and the first button starts where that total is centred on the background.
		 */
		float pX = 0;
		// Buttons sit 1 unit below the top of the buttons layer.
		float pY = 1;

		float sumOfWidthOfChild =0;
		// Children are in the order their setters were called. Counts other than 1 to 3 leave the
		// positions unchanged.
		if(buttonsEntity.getChildCount() == 1){

			sumOfWidthOfChild = sumOfWidthOfChild + ((AnimatedSprite)buttonsEntity.getChild(0)).getWidthScaled();


			// Example: background 400, button 100 → 150.
			pX = (background.getWidthScaled() - sumOfWidthOfChild)/2;
			buttonsEntity.getChild(0).setPosition(pX,pY);

		}else if(buttonsEntity.getChildCount() == 2){

			sumOfWidthOfChild = sumOfWidthOfChild + ((AnimatedSprite)buttonsEntity.getChild(0)).getWidthScaled();
			// Example: 100 + 8 + 100 = 208 on a 400 background → first button at 96.
			sumOfWidthOfChild = sumOfWidthOfChild + background.getWidthScaled() * 0.02f;
			sumOfWidthOfChild = sumOfWidthOfChild + ((AnimatedSprite)buttonsEntity.getChild(1)).getWidthScaled();

			pX = (background.getWidthScaled() - sumOfWidthOfChild)/2;

			buttonsEntity.getChild(0).setPosition(pX,pY);
			pX = pX + ((AnimatedSprite)buttonsEntity.getChild(0)).getWidthScaled() + background.getWidthScaled() * 0.02f;
			buttonsEntity.getChild(1).setPosition(pX,pY);

		}
		else if(buttonsEntity.getChildCount() == 3){

			sumOfWidthOfChild = sumOfWidthOfChild + ((AnimatedSprite)buttonsEntity.getChild(0)).getWidthScaled();

			sumOfWidthOfChild = sumOfWidthOfChild + background.getWidthScaled() * 0.02f;

			sumOfWidthOfChild = sumOfWidthOfChild + ((AnimatedSprite)buttonsEntity.getChild(1)).getWidthScaled();

			sumOfWidthOfChild = sumOfWidthOfChild + ((AnimatedSprite)buttonsEntity.getChild(2)).getWidthScaled();

			pX = (background.getWidthScaled() - sumOfWidthOfChild)/2;

			buttonsEntity.getChild(0).setPosition(pX,pY);
			pX = pX + ((AnimatedSprite)buttonsEntity.getChild(0)).getWidthScaled() +background.getWidthScaled() * 0.01f;
			buttonsEntity.getChild(1).setPosition(pX,pY);
			pX = pX + ((AnimatedSprite)buttonsEntity.getChild(1)).getWidthScaled() +background.getWidthScaled() * 0.01f;
			buttonsEntity.getChild(2).setPosition(pX,pY);

		}




	}









/*
 * wheather Textures are loaded in hardware or not
 */
	public boolean myTexturesLoaded(){

		// Stops at the first atlas not yet in hardware and resets the counter so the next poll
		// starts at zero.
		for (int i = 0; i < myTextures.size(); i++) {

			if(myTextures.get(i).isLoadedToHardware() == false){
				myTexturesCount = 0;
				return false;
			}
			else{
				myTexturesCount++;
			}

		}

		// An empty list gives 0 == 0, so a dialog with no textures reports loaded.
		if(myTexturesCount == myTextures.size()){
			myTexturesCount = 0;
			return true;
		}
		return false;
	}	

	/*
	 * Callback for butons of your type
	 */
interface OnMyDialogClickListener{
		/**
		 * Called on the UP of a touch on the button, on the engine's update thread.
		 */
		public void onMyClick();
	}








}
