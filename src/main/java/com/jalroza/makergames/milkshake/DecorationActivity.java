/*
 * Runs the decoration screen on AndEngine. onLoadEngine sizes a smooth camera to the display in
 * pixels, and onLoadResources loads music, sounds, a font, the exit dialog, a Handler and a splash
 * scene. onLoadScene returns that splash with a per-frame check that builds the DecorationScene
 * once and, when its textures and the exit dialog's are on the hardware, asks the Handler to show
 * it. Other code reaches the Android UI by sending ids to myHandler, which reads message,
 * UnlockCost, ItemNumber and itemType, so these must be set first. Lifecycle callbacks pause and
 * resume music and call the analytics and ads libraries.
 */
package com.jalroza.makergames.milkshake;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralmero.dynamicads.TenlogixAds;
import com.ralmero.store.Store;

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

public class DecorationActivity extends LayoutGameActivity {
	/**
	 * Values of msg.what that myHandler switches on; the switch also matches 5, 6 and 7, which
	 * have no named constant.
	 */
	public final static int showToastId = 0;
	public final static int showDecorationSceneId = 1;
	public final static int showExitDialogId = 2;
	public final static int showFacebookAuthId = 3;
	public final static int showStoreActivityId = 4;


	/**
	 * Refreshed from Prefs each time message 5 is handled, then shown as the player's total in the
	 * unlock dialog.
	 */
	int RemainingCoins;
	/**
	 * Both dialogs are rebuilt on each message 5 or 6 and kept in fields so their Not Now
	 * listeners can dismiss them.
	 */
	private AlertDialog UnlockDialog;
	private AlertDialog LockedDialog ; 



	/**
	 * Display size in pixels, also copied into Settings; getX and getY scale design coordinates
	 * against it.
	 */
	float cameraWidth;
	float cameraHeight;
	SmoothCamera mCamera;

	DecorationScene decorationScene;

	/**
	 * Scratch values overwritten by every getX and getY call.
	 */
	float x, y;



	/**
	 * Guards callInitializations so the DecorationScene is built once, although the loading
	 * scene's update handler runs every frame.
	 */
	boolean isInitializationCalled;

	Handler myHandler;
	/**
	 * Text for the next showToastId message; a second MakeToast call before the handler runs
	 * replaces it, so both toasts then show the later text.
	 */
	private String message;
	Handler delayHandler;
	/**
	 * Created in onLoadEngine with a cap of 55 frames per second.
	 */
	LimitedFPSEngine myEngine;

	SceneManager sceneManager;

	Scene loadingScene;

	String itemNotUsed = "";

	public MyDialogs exitDialog;

	BitmapTextureAtlas fontTexture;
	Font mFont;
	private String PathName;



	Sound ClickSound;
	Sound undoSound;
	Sound ratingSound;
	Sound toppingSound;

	Music bgMusic;
	/**
	 * Placement name handed to the ads library in onStart.
	 */
	String AdPlace="DecorationActivity";

	@Override
	public Engine onLoadEngine() { 


		// The camera covers the full display in pixels, so one world unit is one screen pixel, and
		// RatioResolutionPolicy keeps that aspect ratio.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Settings.cameraWidth=cameraWidth = dm.widthPixels;
		Settings.cameraHeight=cameraHeight = dm.heightPixels;

		// Camera at the origin, with a maximum scroll velocity of 45 on each axis and a maximum
		// zoom change of 0.5.
		mCamera = new SmoothCamera(0, 0, cameraWidth, cameraHeight, 45,45,.5f);

		final EngineOptions engineOption = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(cameraWidth, cameraHeight),
				mCamera).setNeedsMusic(true).setNeedsSound(true);
		// Touch events run on the engine's update thread, the same thread that updates the scene
		// graph, so touch handlers can change entities directly.
		engineOption.getTouchOptions().setRunOnUpdateThread(true);
		engineOption.getRenderOptions().disableExtensionVertexBufferObjects();
		myEngine = new LimitedFPSEngine(engineOption, 55);
		return myEngine;
	}

	@Override
	public void onLoadResources() {
		// Asset base paths must be set before the create calls below, which resolve file names
		// relative to them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		
		// An IOException is only printed; assets created before the failing one stay loaded, and
		// later ones in the block are not created.
		try {

			bgMusic = MusicFactory.createMusicFromAsset(getMusicManager(), this, "bg.ogg");
			bgMusic.setLooping(true);


			ClickSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(),this, "click.ogg");

			undoSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(),this, "undo.ogg");

			ratingSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(),this, "rate.ogg");

			toppingSound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(),this, "topping.ogg");

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Prefs must be initialized before the music and sound flags are read from it.
		Prefs.InitializePrefs(this);

		Settings.MusicEnable=Prefs.getMusic();
		Settings.SoundsEnable=Prefs.getSounds();

		if(Settings.MusicEnable)
		bgMusic.play();

		// initializeFont sizes text from cameraWidth, so it must run after onLoadEngine has set
		// it.
		initializeFont();

		// MakeDialogs builds exitDialog, which allScenesLoaded and onKeyDown use later.
		MakeDialogs();

		// The Handler is bound to the looper of the thread that creates it, so code on the
		// engine's update thread posts ids here to run toasts, dialogs and activity starts on that
		// looper.
		myHandler = new Handler() {
			@Override
			public void  handleMessage(final Message msg) {
				switch (msg.what) {
				case showToastId:						
					Toast.makeText(DecorationActivity.this,  message, Toast.LENGTH_SHORT).show();
					break;

				case showDecorationSceneId:
					// Replaces the loading scene with the decoration scene once allScenesLoaded
					// has returned true.
					sceneManager.setScene(decorationScene);
					break;

				case showExitDialogId:
					// The exit dialog is drawn inside the engine; onKeyDown sends this id only
					// when the dialog has no parent yet.
					exitDialog.showDialog();
					break;

				// The rating flag is stored before the market page opens, even on a device
				// without a store app for it.
				case 3:
					String url = "market://details?id="+getPackageName();
					Prefs.setRating();
					Intent rating = new Intent(Intent.ACTION_VIEW);
					rating.setData(Uri.parse(url));
					try { startActivity(rating); }
					catch (ActivityNotFoundException e) { Log.d("Error", "Error in    "+e); }
					break;
				case showStoreActivityId:
					// Opens the in-app store activity on top of this one.
					Intent i = new Intent(DecorationActivity.this, Store.class);
					startActivity(i);
					break;
				
				case 5:	
					// Coins are read fresh so the dialog shows the current total; with UnlockCost
					// 50 and 120 coins, the text reads Unlock Cost: 50 Burger Points and Total
					// Burger Points: 120 on two lines.
					RemainingCoins = Prefs.getCoins();

					AlertDialog.Builder temp = new AlertDialog.Builder(DecorationActivity.this);
					temp.setMessage("Unlock Cost: "+UnlockCost+" Burger Points\n"+"Total Burger Points: "+RemainingCoins)
					.setCancelable(false)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("This Item is Locked")
					.setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Only item type 6 is acted on: it records ItemNumber as an add-on and
							// passes the negated cost to Prefs.setCoins; any other type closes the
							// dialog with no change.
							if(itemType==6)
							{
								Prefs.setAdOns(ItemNumber);
								Prefs.setCoins(-UnlockCost);
							}
							

						}
					})
					.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							UnlockDialog.dismiss();

						}
					});
					
					UnlockDialog = temp.create();

					UnlockDialog.show();
					break ;
					
					
					
				case 6:
					AlertDialog.Builder temp1 = new AlertDialog.Builder(DecorationActivity.this);
					// Shown when points are short; both buttons close the dialog, and the positive
					// listener does nothing else.
					temp1.setMessage("Required Burger Points: "+UnlockCost
							+"\nTotal Burger Points: "+Prefs.getCoins())
							.setCancelable(false)
							.setIcon(R.drawable.ic_launcher)
							.setTitle("Less Burger Points.")
							.setPositiveButton("Get Burger Points", new DialogInterface.OnClickListener() {
						
								public void onClick(DialogInterface dialog, int id) {

								}
							})
							.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
							
								public void onClick(DialogInterface dialog, int which) {

									LockedDialog.dismiss();

								}
							});					
					LockedDialog = temp1.create();					
					LockedDialog.show();
					
					break;
					
					
					case 7:

						// Shows a cross-promotion interstitial from the ads library.
						TenlogixAds.getInterestitial("crosspromo", DecorationActivity.this);
						
						
						
						break;

				}
				// Passes every message on to Handler's default handling after the switch.
				super.handleMessage(msg);
			}
		};

		
		// Full-screen splash from load1.png, shown while the decoration scene loads; the overrides
		// only call super.
		loadingScene = new Loading("load1.png", this, myEngine) {
			@Override
			public void onAttached() {
				super.onAttached();
			}

			@Override
			public void onDetached() {
				super.onDetached();
			}
		};	

		// Scene switching goes through this manager, which the handler and the exit dialog's Yes
		// button use.
		sceneManager = new SceneManager(myEngine);
	}

	@Override
	public Scene onLoadScene() {
		// The work is deferred to the loading scene's update loop, so the splash image can be
		// shown before the decoration scene is built.
		loadingScene.registerUpdateHandler(new IUpdateHandler() {


			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// runOnUpdateThread queues the runnable for the engine's update thread instead of
				// running it inside this callback.
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if(!isInitializationCalled){
							isInitializationCalled = true;
							callInitializations();
						}
						// Checked every frame: the loading scene stays until every texture is on
						// the hardware, and once all are, the switch is posted to the UI handler.
						if(allScenesLoaded()){
							myHandler.sendEmptyMessage(showDecorationSceneId);
						}
					}
				});
			}
		});
		return loadingScene;
	}

	@Override
	public void onLoadComplete() {

	}



	/**
	 * Does nothing for scenes other than DecorationScene.
	 */
	public void unloadSceneTextureAtlases(Scene myScene) {

		if (myScene instanceof DecorationScene) {
			// Walks the texture list from the end, unloading each atlas from the engine's texture
			// manager and clearing its bitmap sources, then empties the list.
			for (int i = decorationScene.myTextures.size() - 1; i >= 0; i--) {
				myEngine.getTextureManager().unloadTexture( decorationScene.myTextures.get(i));
				decorationScene.myTextures.get(i).clearTextureAtlasSources();
				decorationScene.back();
				System.gc();
			}
			decorationScene.myTextures.clear();
		}
	}
	/**
	 * Counts pauses; onResume restarts music only when the count is above zero, so the first
	 * resume leaves playback to onLoadResources.
	 */
	int resume_counter;

	@Override
	protected void onResume() {

		if(resume_counter>0)	{
			// Errors while restarting music are logged and do not stop super.onResume from
			// running.
			try{

				if(Settings.MusicEnable)
				{bgMusic.play();
				bgMusic.setLooping(true);
				}


				myEngine.getScene();


			}
			catch(Exception e)
			{
				Log.d("Error", "Error in    "+e);
			}
		}
		super.onResume();

		TenlogixAds.onResume(this);


	}	




	@Override
	protected void onPause() {
		// Counted before pausing so the next onResume knows the activity has been paused.
		resume_counter++;
		try{

			if(Settings.MusicEnable)
				bgMusic.pause();

		}
		catch(Exception e)
		{
			Log.d("Error", "Error in    "+e);
		}
		super.onPause();
		
		TenlogixAds.onPause(this);
	}


	@Override
	public void onStart() {

		// These lookups rely on the layout from getLayoutID already being set; the ad views go to
		// the ads library together with AdPlace.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		TenlogixAds.onCreate(this, adsLayout, AdPlace,adcrossingbtn);
	
		// Analytics failures are only printed, so super.onStart always runs.
		try {
			FlurryAgent.onStartSession(this, Settings.FlurryID);
			
			FlurryAgent.setUseHttps(true);
			
			FlurryAgent.onPageView();
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	public void onStop() {

		// Ends the analytics session opened in onStart.
		FlurryAgent.onEndSession(this);

		super.onStop();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the decoration scene is current, and it opens the exit
		// dialog unless the dialog already has a parent; on any other scene, or if the check
		// throws, false lets the default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (myEngine.getScene() == decorationScene) {
				try {
					if (!exitDialog.hasParent()) {
						myHandler.sendEmptyMessage(showExitDialogId);
					} 
					return true;
				} catch (Exception e) {} 
			} 
		}
		return false;
	}


	public void initializeFont()
	{
		// A 256x256 atlas holds the glyphs, and the font size is 6% of the camera width, so a
		// 1080-pixel-wide display gives 64.8-pixel white antialiased text.
		fontTexture = new BitmapTextureAtlas(256 , 256,  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(fontTexture, this,"JOINTBYPIZZADUDE.ttf", cameraWidth*0.06f, true, 0xffffffff);

		myEngine.getTextureManager().loadTexture(fontTexture);
		myEngine.getFontManager().loadFont(mFont);
	}

	public void callInitializations() {
		// Called once from the loading scene's update runnable; the DecorationScene constructor
		// receives this activity.
		decorationScene = new DecorationScene(this);
	}

	/**
	 * Each call counts the loaded textures from zero and stops at the first one not yet on the
	 * GPU. With an empty list, the exit dialog alone decides.
	 */
	public boolean allScenesLoaded() {
		decorationScene.myTextureCount = 0;
		for(int i =0; i< decorationScene.myTextures.size() ; i++){
			if(decorationScene.myTextures.get(i).isLoadedToHardware() == false){
				decorationScene.myTextureCount = 0;
				return false;
			}
			else{
				decorationScene.myTextureCount ++;
			}	
		}	

		// The loop only finishes when every texture counted as loaded, so readiness then depends
		// on the exit dialog's textures.
		if(decorationScene.myTextureCount == decorationScene.myTextures.size()){
			return exitDialog.myTexturesLoaded() ;
		}
		return false;	
	}

	public float getX(float x2) {
		// Maps an x in a 540-wide design space to pixels: 270 gives 50 percent, which is half of
		// cameraWidth, or 540 on a 1080-wide display.
		x = x2 / 540 * 100;
		return (x / 100) * cameraWidth;
	}

	public float getY(float y2) {

		// The same mapping for y uses a 960-high design space: 480 on a 1920-high display gives
		// 960.
		y = y2 / 960 * 100;
		return (y / 100) * cameraHeight;
	}

	private TiledTextureRegion get_animatd_sprite( int width,
			int height, int columns, int rows, String asset_name) {

		// The atlas is handed to the texture manager first; the region is then cut from the asset
		// at the atlas origin as a grid of columns by rows tiles.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture, this,
				asset_name, 0, 0, columns, rows);
	}

	public void MakeToast(String Msg) {

		// Stores the text and posts showToastId, so the toast is shown on the handler's looper,
		// which lets update-thread code call this.
		message=Msg;

		myHandler.sendEmptyMessage(showToastId);

	}
	
	
	
	
	public void MakeDialogs() {
		/* ========= Loading Exit Dialog ================== */

		
		exitDialog = new MyDialogs(this, myEngine, true);

		// The exit dialog is drawn in the engine, and its textures are among those allScenesLoaded
		// waits for.
		exitDialog.setMyBackground(512, 512, "dialogs/mainmenubg.png", 512, 512);

		// Yes shows the loading scene, starts the main menu, finishes this activity, then unloads
		// the textures of whichever scene the engine holds at that moment.
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				sceneManager.setScene(loadingScene);
				Intent i = new Intent(DecorationActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
				unloadSceneTextureAtlases(myEngine.getScene());
			}
		};
		exitDialog.setMyPositveButton(256, 64, 2, 1, "dialogs/yes.png", 128, 64, onPositiveButtonClick);

		// Not Now only dismisses the dialog, leaving the decoration scene as it was.
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				exitDialog.dismissDialog();
			}
		};		
		exitDialog.setMyNegativeButton(256, 64, 2, 1, "dialogs/notnow.png", 128, 64, onNegativeButtonClick);

	}	
	
	
	void  OpenSharing(String FilePath)
	{	
		//path of your image file.
		Intent share=new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+FilePath));
		startActivity(Intent.createChooser(share, "Share Image"));		
	}


	/**
	 * LayoutGameActivity inflates this layout and draws the engine into the view whose id
	 * getRenderSurfaceViewID returns.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.bottomads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	FrameLayout adsLayout;
	ImageView adcrossingbtn;

	/**
	 * ItemNumber, itemType and UnlockCost are read by the message 5 and 6 dialogs and must be set
	 * before those ids are sent.
	 */
	int ItemNumber;

	int itemType;

	int UnlockCost;

	
	


	@Override
	public void onDestroy() {
		// Dismisses every ad shown by the ads library before the activity is torn down.
		TenlogixAds.dismissAll();
		super.onDestroy();

	}
}
