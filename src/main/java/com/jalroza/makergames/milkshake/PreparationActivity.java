package com.jalroza.makergames.milkshake;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralmero.dynamicads.TenlogixAds;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Hosts the milkshake preparation steps in one engine. Scene changes go through myHandler, using
 * the show*Id constants as message ids. The loading scene stays up until every step's textures are
 * on the GPU.
 */
public class PreparationActivity extends LayoutGameActivity
{

	float cameraWidth, cameraHeight;
	SmoothCamera mCamera;
	SceneManager sceneManager;
	LimitedFPSEngine myEngine;
	BitmapTextureAtlas fontTexture;
	Font mFont;
	String AdPlace = "PrepartionActivity";
	// --------------------------------------------//
	SelectionScene selectionScene;
	CutFruitScene cutFruitScene;
	MixingScene mixingScene;
	BlendingScene blendScene;
	PouringScene pouringScene;
	// --------------------------------------------//
	boolean isInitializationCalled;
	Scene loadingScene;

	// --------------------------------------------//
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;
	//-------------------------//
	@Override
	public Engine onLoadEngine()
	{	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The camera uses the raw screen pixels. The same values are copied into Settings so other
		// classes scale against the same size.
		Settings.cameraWidth = cameraWidth = dm.widthPixels;
		Settings.cameraHeight = cameraHeight = dm.heightPixels;
	
		// The SmoothCamera pans at 45 units per second on each axis and zooms at 0.5.
		mCamera = new SmoothCamera(0,0, cameraWidth,cameraHeight, 45, 45, 0.5f);
		EngineOptions engineOption = new EngineOptions(true,EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(cameraWidth, cameraHeight),this.mCamera);
		engineOption.setNeedsMusic(true).setNeedsSound(true);
		engineOption.getTouchOptions().setRunOnUpdateThread(true);
		engineOption.getRenderOptions().disableExtensionVertexBufferObjects();
		// Frame rate is capped at 55 per second.
		myEngine = new LimitedFPSEngine(engineOption,55);
		return myEngine;
	}

	@Override
	public void onLoadResources()
	{
		// All the sounds and music are loaded in this method
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		// An IOException stops the loads at the failing file. Every sound or music field after it
		// stays null.
		try
		{
			bgMusic = MusicFactory.createMusicFromAsset(getMusicManager(), this, "bg.ogg");
			bgMusic.setLooping(true);
			clickSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "click.ogg");
			creamAddSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "cream.ogg");
			cutFruitSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "cutting.ogg");
			fruitAddSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "fruitadd.ogg");
			granderSound = MusicFactory.createMusicFromAsset(getMusicManager(), this, "grander.ogg");
			granderSound.setLooping(true);
			milkPourSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "milkpour.ogg");
			shakePourSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "shakepour.ogg");
			powerButtonSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "pow.ogg");
			sugarAddSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), this, "sugar.ogg");
		}
		catch (IOException e){e.printStackTrace();}
		
		// sound controls initialized
		Prefs.InitializePrefs(this);
		Settings.MusicEnable = Prefs.getMusic();
		Settings.SoundsEnable = Prefs.getSounds(); 
		// Background music starts here, on the first load. onResume only restarts it after a
		// pause.
		if(Settings.MusicEnable)	bgMusic.play();
		//---------------------------------------------------------------
		initializeFont();
		// Dialogs are initialized in this method
		MakeDialogs();
		//---------------------------------------------------------------
		
		myHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Message ids match the constants declared below. Ids with no case fall to default
				// and do nothing.
				switch (msg.what)
				{
				case showToastId:
					// The text comes from the message field. A second MakeToast call before this
					// message is handled replaces it.
					Toast.makeText(PreparationActivity.this, message, Toast.LENGTH_LONG).show();
					break;
				case showSelectionSceneId:
					sceneManager.setScene(selectionScene);
					break;
				// Scene switches must stay in this order: attach hooks, then setScene, then unload
				// the previous scene's atlases. That way the engine never draws a scene whose
				// textures are already gone.
				case showCutFruitSceneId:
					cutFruitScene.onGettingAttached();
					mixingScene.onGettingAttached();
					blendScene.onGettingAttached();
					pouringScene.onGettingAttached();
					
					sceneManager.setScene(cutFruitScene);
					unloadSceneTextureAtlases(selectionScene);
					sendEmptyMessage(showExchanger);
					break;
				case showMixingSceneId:
					sceneManager.setScene(mixingScene);
					unloadSceneTextureAtlases(cutFruitScene);
					break;
				case showBlendSceneId:
					sceneManager.setScene(blendScene);
					unloadSceneTextureAtlases(mixingScene);
					break;
				case showPouringSceneId:
					sceneManager.setScene(pouringScene);
					unloadSceneTextureAtlases(blendScene);
					break;
				case showExitDialogId:
					exitDialog.showDialog();
					break;
				case showInterstrialId:
					// This case falls into default, which only breaks.
					TenlogixAds.getInterestitial(AdPlace, PreparationActivity.this);
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Loading scene is created
		loadingScene = new Loading("load1.png", this, myEngine){
			@Override
			public void onAttached(){
				super.onAttached();
			}
			@Override
			public void onDetached(){
				super.onDetached();
			}
		};
		// Scene manager is initialized
		sceneManager = new SceneManager(myEngine);
	}
	
	Music granderSound,bgMusic;
	public static final int showSelectionSceneId = 1;
	public static final int showCutFruitSceneId = 2;
	public static final int showMixingSceneId = 3;
	public static final int showBlendSceneId = 4;
	public static final int showPouringSceneId = 5;
	public static final int showExitDialogId = 6;
	public static final int showExchanger = 7;
	public static final int showInterstrialId = 8;
	public static final int showToastId = 0;
	public String message;
	Handler myHandler;
	
	public Scene onLoadScene()
	{
		// creation of update handler for loading screen 
		loadingScene.registerUpdateHandler(new IUpdateHandler(){
			@Override
			public void reset(){}
			@Override
			public void onUpdate(final float pSecondsElapsed)
			{
				// This runs on every frame of the loading scene. The flag makes sure the step
				// scenes are built only once. After that, showSelectionSceneId is posted on each
				// frame where everything is loaded, until the engine leaves the loading scene.
				runOnUpdateThread(new Runnable(){
					@Override
					public void run()
					{
						if (isInitializationCalled == false)
						{
							isInitializationCalled = true;
							callInitializations();
						}
						if (allScenesLoaded())
							myHandler.sendEmptyMessage(showSelectionSceneId);
					}
				});
			}
		});
		return loadingScene;
	}
	
	@Override
	public void onLoadComplete()
	{
	}

	int resume_counter;
	@Override
	protected void onResume()
	{
		// resume_counter is 0 on the first resume, so music is not started twice. onPause raises
		// it.
		if(resume_counter > 0)
		{
			try
			{
				
				if (Settings.MusicEnable)
				{
					bgMusic.play();
					bgMusic.setLooping(true);
				}
			} catch (Exception e)
			{
				Log.d("Error", "Error in    " + e);
			}	
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	@Override
	protected void onPause()
	{
		resume_counter++;
		try
		{
			if (Settings.MusicEnable)
				bgMusic.pause();
		} catch (Exception e)
		{
			Log.d("Error", "Error in    " + e);
		}
		super.onPause();
		TenlogixAds.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		adsLayout = (FrameLayout)findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView)findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		// The close button is taken out of the ads layout here, before TenlogixAds.onCreate
		// receives it in onStart.
		adsLayout.removeView(adcrossingbtn);
		adcrossingbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides the ad area and its button for 3000 ms, then shows both again.
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				delayHandler.postDelayed(new Runnable(){
					@Override
					public void run()
					{
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 3000);
			}
		});

	}
	@Override
	public void onStart()
	{
		// This runs on every start, not only the first one.
		TenlogixAds.onCreate(this,adsLayout,AdPlace,adcrossingbtn);
		 try
		{
			// Any exception from analytics is logged and otherwise ignored, so startup continues.
			FlurryAgent.onStartSession(this, Settings.FlurryID);
			FlurryAgent.setUseHttps(true);
			FlurryAgent.onPageView();
		}
		catch (Exception e)
		{
			Log.e("error", ""+e);
		}
		super.onStart();
	}
	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	public MyDialogs exitDialog;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and shows the exit dialog unless the dialog is already attached. If the
		// check throws, the method falls through to return false and the system handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(myEngine.getScene() == blendScene){
				try
				{
					if (exitDialog.hasParent() == false)
						myHandler.sendEmptyMessage(showExitDialogId);

					return true;
				}
				catch (Exception e){}
			}
			else{
				try
				{
					if (exitDialog.hasParent() == false)
						myHandler.sendEmptyMessage(showExitDialogId);
					return true;
				}
				catch (Exception e){}
			}
	      
	    }
	    return false;
	}

	public void initializeFont()
	{
		fontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Font size is 6% of screen width. For example, 720 px wide gives a 43.2 px font. The
		// 256×256 atlas has to hold every glyph at that size.
		mFont = FontFactory.createFromAsset(fontTexture, this, "JOINTBYPIZZADUDE.ttf", 0.06f*cameraWidth, true, Color.WHITE);
		myEngine.getTextureManager().loadTexture(fontTexture);
		myEngine.getFontManager().loadFont(mFont);
	}

	/** Creates the instances of all the other scenes.
	 */  	  
	public void callInitializations()
	{
		selectionScene = new SelectionScene(this);
		cutFruitScene = new CutFruitScene(this);
		mixingScene = new MixingScene(this);
		blendScene = new BlendingScene(this);
		pouringScene = new PouringScene(this);
	}

	/** Here we will check if all the textures of all other scenes and of the exit dialog
	 * are loaded to hardware, so only if all the textures are loaded we will
	 * move to another scene.
	 */
	public boolean allScenesLoaded()
	{
		// This returns true only when every texture in each step's list, and the exit dialog's
		// textures, report as loaded. It dereferences the scenes, so callInitializations must run
		// first. Each call counts from zero.
		selectionScene.myTexturesCount = cutFruitScene.myTexturesCount = mixingScene.myTexturesCount = 0;
		blendScene.myTexturesCount = pouringScene.myTexturesCount = 0;
		for (int i = 0; i < selectionScene.myTextures.size(); i++)
		{
			if (selectionScene.myTextures.get(i).isLoadedToHardware())
				selectionScene.myTexturesCount++;
			else
			{
				selectionScene.myTexturesCount = 0;
				return false;
			}
		}

		for (int i = 0; i < cutFruitScene.myTextures.size(); i++)
		{
			if (cutFruitScene.myTextures.get(i).isLoadedToHardware())
				cutFruitScene.myTexturesCount++;
			else
			{
				cutFruitScene.myTexturesCount = 0;
				return false;
			}
		}

		for (int i = 0; i < mixingScene.myTextures.size(); i++)
		{
			if (mixingScene.myTextures.get(i).isLoadedToHardware())
				mixingScene.myTexturesCount++;
			else
			{
				mixingScene.myTexturesCount = 0;
				return false;
			}
		}

		for (int i = 0; i < blendScene.myTextures.size(); i++)
		{
			if (blendScene.myTextures.get(i).isLoadedToHardware())
				blendScene.myTexturesCount++;
			else
			{
				blendScene.myTexturesCount = 0;
				return false;
			}
		}

		for (int i = 0; i < pouringScene.myTextures.size(); i++)
		{
			if (pouringScene.myTextures.get(i).isLoadedToHardware())
				pouringScene.myTexturesCount++;
			else
			{
				pouringScene.myTexturesCount = 0;
				return false;
			}
		}

		if (selectionScene.myTexturesCount == selectionScene.myTextures.size()
				&& cutFruitScene.myTexturesCount == cutFruitScene.myTextures.size()
				&& mixingScene.myTexturesCount == mixingScene.myTextures.size()
				&& blendScene.myTexturesCount == blendScene.myTextures.size()
				&& pouringScene.myTexturesCount == pouringScene.myTextures.size() 
				&& exitDialog.myTexturesLoaded())
			return true;
		else
			return false;

	}

	/** This method clears the texture memory of already used scene 
	 * just pass the scene which needs to be unloaded
	 */
	public void unloadSceneTextureAtlases(Scene myScene)
	{
		// The type check only chooses the branch; the actual unloading works on this activity's
		// own scene field. Clearing the list afterwards makes a repeat call for the same scene do
		// nothing.
		if (myScene instanceof SelectionScene)
		{
			for (int i = selectionScene.myTextures.size() - 1; i >= 0; i--)
			{
				// unloading the textures from memory
				myEngine.getTextureManager().unloadTexture(selectionScene.myTextures.get(i));
				// removing the texture data from the main memory
				selectionScene.myTextures.get(i).clearTextureAtlasSources();
				selectionScene.back();
				// garbage collector is called
				System.gc();

			}
			// now we will remove all the textures from our texture arraylist.
			selectionScene.myTextures.clear();
		}
		if (myScene instanceof CutFruitScene)
		{
			for (int i = cutFruitScene.myTextures.size() - 1; i >= 0; i--)
			{
				// unloading the textures from memory
				myEngine.getTextureManager().unloadTexture(cutFruitScene.myTextures.get(i));
				// removing the texture data from the main memory
				cutFruitScene.myTextures.get(i).clearTextureAtlasSources();
				cutFruitScene.back();
				// garbage collector is called now
				System.gc();
			}
			cutFruitScene.myTextures.clear();
		}
		if (myScene instanceof MixingScene)
		{
			for (int i = mixingScene.myTextures.size() - 1; i >= 0; i--)
			{
				myEngine.getTextureManager().unloadTexture(mixingScene.myTextures.get(i));
				mixingScene.myTextures.get(i).clearTextureAtlasSources();
				mixingScene.back();
				System.gc();
			}
			mixingScene.myTextures.clear();
		}
		if (myScene instanceof BlendingScene)
		{
			for (int i = blendScene.myTextures.size() - 1; i >= 0; i--)
			{
				myEngine.getTextureManager().unloadTexture(blendScene.myTextures.get(i));
				blendScene.myTextures.get(i).clearTextureAtlasSources();
				blendScene.back();
				System.gc();
			}
			blendScene.myTextures.clear();
		}
		if (myScene instanceof PouringScene)
		{
			for (int i = pouringScene.myTextures.size() - 1; i >= 0; i--)
			{
				myEngine.getTextureManager().unloadTexture(pouringScene.myTextures.get(i));
				pouringScene.myTextures.get(i).clearTextureAtlasSources();
				pouringScene.back();
				System.gc();
			}
			pouringScene.myTextures.clear();
		}
	}

	/** Scales a value given for a 540X960 layout to the size of the device screen 
	 */
	float x,y;
	/**
	 * Converts a coordinate on a 540-wide layout to screen pixels. The two percentage steps
	 * cancel, so the result is nValue * cameraWidth / 540. For example, 270 on a 1080 px screen
	 * gives 540.
	 */
	public float getX(float nValue)
	{
		x = nValue / 540 * 100;
		return ((x / 100) * ( cameraWidth));
	}

	/**
	 * Same as getX on a 960-high layout. For example, 480 on a 1920 px screen gives 960.
	 */
	public float getY(float nValue)
	{
		y = nValue / 960 * 100;
		return ((y / 100) * cameraHeight);
	}
	
	private TiledTextureRegion get_animatd_sprite(int w,int h,int cols,int rows,String id)
	{
		// The atlas is loaded to the texture manager before the tiled region is built from the
		// asset at its top-left corner.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(w, h,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture, this, id, 0, 0, cols, rows);
	}
	
	/** A simple invokable method that displays message 
	 * @param Msg Pass a String type of message whose toast has to be displayed. 
	 */
	public void MakeToast(String Msg)
	{
		// Posting through the handler lets callers on any thread show a toast on the UI thread.
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	/**
	 * A method that initializes various dialogs and sets the dialog UI.
	 */
	public void MakeDialogs()
	{
		// Exit dialog is created
		exitDialog = new MyDialogs(this, myEngine, true);

		// set the dialog background image and its dimension ,according to the image dimension
		exitDialog.setMyBackground(512, 512, "dialogs/mainmenubg.png", 512.0f, 512.0f);

		// Provide an action listener to positive button
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener(){
			@Override
			public void onMyClick()
			{
				// Yes returns to the main menu and finishes this activity, so back does not return
				// here.
				Intent i = new Intent(PreparationActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
			}
		};
		// Create dialog positive button and pass the image dimensions, array size of states and image path. 
		// and positive button listener to this function.
		exitDialog.setMyPositveButton(256, 64, 2, 1, "dialogs/yes.png", 128.0f, 64.0f, onPositiveButtonClick);

		// Provide an action listerner to negative button
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener(){
			@Override
			public void onMyClick()
			{
				exitDialog.dismissDialog();
				myEngine.getScene();
			}
		};
		// Create dialog negative button and pass the image dimensions, array size of states and image path. 
		// and negative button listener to this function.
		exitDialog.setMyNegativeButton(256, 64, 2, 1, "dialogs/notnow.png", 128.0f, 64.0f, onNegativeButtonClick);
	}

	@Override
	protected int getLayoutID() {
		// This layout must contain adslayout, adcrossingbtn and the render surface view.
		return R.layout.topads;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	@Override
	public void onDestroy(){
		TenlogixAds.dismissAll();
		super.onDestroy();
	}
	Sound cutFruitSound,milkPourSound,shakePourSound,sugarAddSound,creamAddSound,fruitAddSound,clickSound,powerButtonSound;
}
