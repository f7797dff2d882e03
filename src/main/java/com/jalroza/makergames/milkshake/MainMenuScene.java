/*
 * Builds the main menu scene: each image is loaded into its own texture atlas, and the sprites are
 * placed on a 540 by 960 design grid scaled to the camera. Touch handlers drive play, the
 * developer link, and the music and sound toggles. The constructor calls loadRes, which creates
 * every sprite and then sizes, positions, attaches and registers them, in that order. The toggles
 * keep the Settings flags, Prefs and the button tiles in step. onGettingAttached posts messages to
 * the activity's handler for the daily bonus and rating dialogs.
 */
package com.jalroza.makergames.milkshake;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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
import org.anddev.andengine.util.modifier.ease.EaseBounceInOut;

public class MainMenuScene extends Scene {
	//variables
	private float PlayScale = 1f;
	/**
	 * Starts false, so the pulse first shrinks from 1 down past 0.8 before it begins to grow.
	 */
	private boolean PlayGrowing;
	
	EaseBounceInOut myFruitsEaseBounceInOut ;
	
	MainMenuActivity myCxt;
	Sprite bg,logo,play;
	AnimatedSprite tenlogix,musicBtn,soundBtn;
	Entity centerPoint;   
	/**
	 * Scratch values overwritten by each getX and getY call.
	 */
	float x,y;
	int myTexturesCount;						
	/**
	 * Holds every atlas created by get_sprite and get_animatd_sprite, so it must exist before
	 * loadRes runs.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	
	public MainMenuScene(MainMenuActivity cxt){
		// The asset names used in loadRes are relative to this base path, so it has to be set
		// before loadRes.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		// With binding on, the UP of a touch goes to the same area that got the DOWN, which the
		// handlers rely on to act on release.
		this.setTouchAreaBindingEnabled(true);
		loadRes();
	}
	
	
	public void loadRes(){
		myFruitsEaseBounceInOut = EaseBounceInOut.getInstance() ;
		
		bg = new Sprite(0, 0, get_sprite(1024,1024, "main/bg.png"));
		logo = new Sprite(0, 0, get_sprite(512,256, "main/logo.png"));
		
		centerPoint = new Entity();		
		play = new Sprite(0, 0, get_sprite(128,64, "buttons/play.png")){
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				 if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					 FlurryAgent.logEvent("Play", true);
					 // Read by onGettingAttached(), which sends showRatingDialogId when this is
					 // true and Prefs.getRating() is false.
					 Settings.comingFromGamePlay = true;
				 }
				 if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					 if(Settings.SoundsEnable){
						myCxt.clickSound.play();
					 }
					 Intent i = new Intent (myCxt,PreparationActivity.class);
					 myCxt.startActivity(i);
					 // Finishing the menu activity means going back from preparation does not
					 // return to this menu.
					 myCxt.finish();
				 }
				 return true;
			 }
			// pulses the play button between 0.8x and 1.2x
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// The step does not use pSecondsElapsed, so the pulse speed follows the frame
				// rate.
				if(PlayScale <0.8){
					PlayGrowing = true;
					}else if(PlayScale>1.2){
						PlayGrowing = false;
					}
				 
				  if(!PlayGrowing) {
					  PlayScale -= 0.01;
				  }else {
					  PlayScale += 0.01;
				  }
				     play.setScale(PlayScale);
				super.onManagedUpdate(pSecondsElapsed);
			}
		 };
		
		 tenlogix = new AnimatedSprite(0, 0,  get_animatd_sprite(256,64,2,1,"buttons/jalroza.png")){
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				 if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					 FlurryAgent.logEvent("Jalroza", true);
					 // Tile 1 shows the pressed look, and ACTION_UP restores tile 0.
					 setCurrentTileIndex(1);
				 }
				
				 if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					 setCurrentTileIndex(0);
					 if(Settings.SoundsEnable){
						 myCxt.clickSound.play();
					 }
					
					 FlurryAgent.logEvent("Jalroza", true);
					 String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
					 // Prefs.setRating() is called before the link opens, and onGettingAttached
					 // checks Prefs.getRating().
					 Prefs.setRating();
					 Intent i = new Intent(Intent.ACTION_VIEW);
					 i.setData(Uri.parse(url));
					 myCxt.startActivity(i);
				    }
				 return true;
			 }
		 };

		  musicBtn = new AnimatedSprite(0, 0,get_animatd_sprite(256,64,2,1,"buttons/music.png")){
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				 if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					 FlurryAgent.logEvent("Music Button", true);
				 }
				 if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					 if(Settings.SoundsEnable){
						 myCxt.clickSound.play();
					 }
					
					
					 if(Settings.MusicEnable ==false){
						 // Tile 0 means music on and tile 1 means off, matching the start-up check
						 // after this handler.
						 musicBtn.setCurrentTileIndex(0);
						 Settings.MusicEnable = true;
						 Prefs.setMusic (true);
						 try{
							 // Only starting playback is guarded, so an exception here is printed
							 // and the setting still stays on.
							 myCxt.bgMusic.play();
						    }catch(Exception e){
						    	e.printStackTrace();
						   }
					 }else{
						
						 musicBtn.setCurrentTileIndex(1);
							Settings.MusicEnable = false;
							Prefs.setMusic (false);
							myCxt.bgMusic.pause();
					 	}
				 }
					
				 return true;
			    }
		 };
		  // Sets the starting tile from the saved setting, because the texture shows tile 0 (on)
		  // by default.
		  if(Settings.MusicEnable == false){
			  musicBtn.setCurrentTileIndex(1);
		  }
		 soundBtn = new AnimatedSprite(0, 0,get_animatd_sprite(256,64,2,1, "buttons/sound.png")){
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				 // This button reacts only on release. The click plays only when turning sounds
				 // off, since SoundsEnable is still true at that point, while turning sounds on is
				 // silent.
				 if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					 if(Settings.SoundsEnable ==false){
						 soundBtn.setCurrentTileIndex(0);
						 Settings.SoundsEnable = true;
						 Prefs.setSounds(true);
					 }else{
						myCxt.clickSound.play();
						soundBtn.setCurrentTileIndex(1);
						Settings.SoundsEnable = false;
						Prefs.setSounds(false);
					 }
				 }
					
				 
				 
				 return true;
			    }
		 };
		 
		 if(Settings.SoundsEnable == false){
			 soundBtn.setCurrentTileIndex(1);
		 }
		// These steps dereference every sprite, so they must run after all sprites above are
		// created.
		setLocalSizes();
		setLocalPositions(); 
		attachChilds();
		registerLocalTouches();
	}
	
	
	public void setLocalSizes(){
		// The background is stretched to the whole camera, not scaled from the design grid.
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		logo.setSize(getX(512), getY(256));
		play.setSize(getX(148), getY(90));
		tenlogix.setSize(getX(148), getY(90));
		musicBtn.setSize(getX(148), getY(90));
		soundBtn.setSize(getX(148), getY(90));
	}
	
	public void setLocalPositions(){
		play.setPosition(getX(370), getY(450));
		logo.setPosition(getX(40), getY(70));
		tenlogix.setPosition(getX(380), getY(850));
		musicBtn.setPosition(getX(100), getY(770));
		soundBtn.setPosition(getX(310), getY(770));
		// centerPoint is positioned at the camera centre but is not attached or registered.
		centerPoint.setPosition(myCxt.cameraWidth*0.5f, myCxt.cameraHeight*0.5f);
	}
	
	
	public void attachChilds(){
		
		// Attach order is draw order, so bg goes first to sit behind the other sprites.
		this.attachChild(bg);
		this.attachChild(play);
		this.attachChild(logo);
		this.attachChild(tenlogix);
		this.attachChild(musicBtn);
		this.attachChild(soundBtn);
		
		
	
	}
	
	/**
	 * Only registered areas receive onAreaTouched, so a sprite that is attached but left out here
	 * would ignore touches.
	 */
	public void registerLocalTouches(){
		registerTouchArea(play);
		registerTouchArea(tenlogix);
		registerTouchArea(musicBtn);
		registerTouchArea(soundBtn);
	}
	
	public void onGettingAttached() {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		String ActualDate = dateFormat.format(date);
		
		// The date uses the default time zone as yyyy/MM/dd, so showDailyBonusDialogId is sent
		// at most once per calendar day.
		if(!Prefs.getDate().equalsIgnoreCase(ActualDate)){
			Prefs.setDate(ActualDate);
			myCxt.myHandler.sendEmptyMessage(MainMenuActivity.showDailyBonusDialogId);
		   
		}
		// Both messages can be sent in one call, for example on the first menu visit of a day
		// after a game.
		if (Settings.comingFromGamePlay && Prefs.getRating() == false){
			myCxt.myHandler.sendEmptyMessage(MainMenuActivity.showRatingDialogId);
		}
		
	}
	
	public void registerMoveModifierToRandomFruits() {
	        // 1 is the value kept if getRandomNumber throws.
	        int randomNo = 1;
	        try{
	        	randomNo = myCxt.getRandomNumber(9);	
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	     
    		switch(randomNo){
    		case 1: break;
	      
    		case 3: break;
	       
    		case 4: break;
	            
    		case 6: break;
  	        
    		case 9: break;
	         
    		case 8: break;
  	        
    		case 2: break;

    		case 7: break;
  	        
    		case 5: break;
    		}
  	 }
	
	
	
	// scales a horizontal value from the 540-wide design layout to the camera width
	public float getX(float value){
		// For example, 370 on a 1080-wide camera gives 370/540 of 1080, which is 740.
		x = (value/540)*100;
		return (x/100)*myCxt.cameraWidth;
		
	}
	
	// scales a vertical value from the 960-high design layout to the camera height
	public float getY(float value){
		// For example, 450 on a 1920-high camera gives 450/960 of 1920, which is 900.
		y = (value/960)*100;
		return (y/100)*myCxt.cameraHeight;	
	}
	
	public TextureRegion get_sprite(int width, int height, String imgName){
		// Each image gets its own atlas sized to the given width and height, and the region is cut
		// from its top-left corner.
		BitmapTextureAtlas mTexture = new BitmapTextureAtlas(width, 
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		myTextures.add(mTexture);
		// The atlas is handed to the engine's texture manager before the region is created from
		// the asset, and every atlas is also kept in myTextures.
		myCxt.myEngine.getTextureManager().loadTexture(mTexture);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, myCxt, imgName, 0, 0);
	}
	
	
	private TiledTextureRegion get_animatd_sprite(int width , int height,int columns, int rows, String asset_name){
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		// The image width is split into columns, so 256 over 2 columns gives 128-pixel tiles.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture, myCxt, asset_name, 0, 0, columns, rows);
	}

	
}
