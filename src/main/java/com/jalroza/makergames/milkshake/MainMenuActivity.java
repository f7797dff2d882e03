/*
 * Runs the game's main menu on an AndEngine layout activity. onLoadEngine sizes a camera to the
 * display and builds a frame-capped engine; onLoadResources loads music, sound, the font, the
 * three in-engine dialogs and the message handler; onLoadScene returns a loading scene. On each
 * update of that loading scene, the first pass builds MainMenuScene and every pass polls
 * allScenesLoaded; a true result sends a message that swaps in the menu scene and starts the
 * repeating fruit moves. Toasts and dialog display go through myHandler messages, and lifecycle
 * callbacks pause and resume music, forward events to the ads library and open and close the
 * analytics session.
 */
package com.jalroza.makergames.milkshake;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import java.util.Random;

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
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainMenuActivity extends LayoutGameActivity {
	// These are the message codes to communicate with handler
	public static final int showToastId = 0;
	public static final int showMainMenuSceneId = 1;
	public static final int showExitDialogId = 2;
	public static final int showRatingDialogId = 3;
	public static final int showDailyBonusDialogId = 4;
	public static final int causeDelay = 6;

	/**
	 * Counts onPause calls. It stays 0 until the first pause, which is how onResume tells the
	 * first resume from later ones.
	 */
	int resume_counter;
	public MyDialogs exitDialog, ratingDialog, dailyBonusDialog;
	/**
	 * Placement name passed to the ads library in onStart and when the exit ad is requested.
	 */
	String AdPlace = "MainMenu";

	// Ads
	FrameLayout adsLayout;
	ImageView adcrossingbtn;

	Handler delayHandler;

	/**
	 * Set on the first loading-scene update so MainMenuScene is constructed only once, however
	 * many frames pass before loading ends.
	 */
	boolean isInitializationCalled;

	/**
	 * Scratch values written by getX and getY; they hold the last percentage computed.
	 */
	float x, y;

	SmoothCamera mCamera;

	LimitedFPSEngine myEngine;

	Sound clickSound;

	Music bgMusic;

	Scene loadingScene;
	MainMenuScene mainMenuScene;

	/**
	 * Text for the next toast. The handler reads it when the message runs, not when it is sent, so
	 * it shows whatever MakeToast stored last.
	 */
	private String message;

	Font mFont;

	BitmapTextureAtlas fontTexture;

	float cameraWidth, cameraHeight;

	AnimatedSprite milkAnim;

	SceneManager sceneManager;

	Handler myHandler;

	Handler myDelayHandler;

	Random random;

	@Override
	public Engine onLoadEngine() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The camera is exactly the display's pixel size. The Settings copies let other classes
		// lay out against the same size.
		cameraWidth = dm.widthPixels;
		cameraHeight = dm.heightPixels;

		Settings.cameraWidth = cameraWidth;
		Settings.cameraHeight = cameraHeight;

		// Both maximum scroll velocities are 45 and the maximum zoom change is 0.5.
		mCamera = new SmoothCamera(0, 0, cameraWidth, cameraHeight,
				60 - 15, 60 - 15, 0.5f);

		// The first argument requests fullscreen. RatioResolutionPolicy keeps the camera's
		// width-to-height ratio when fitting the render view.
		EngineOptions engineOption = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						cameraWidth, cameraHeight), mCamera).setNeedsMusic(true)
				.setNeedsSound(true);

		// Touch events are dispatched on the update thread, so touch code and entity updates do
		// not run concurrently.
		engineOption.getTouchOptions().setRunOnUpdateThread(true);

		engineOption.getRenderOptions().disableExtensionVertexBufferObjects();

		// Frame rate capped at 55 per second.
		myEngine = new LimitedFPSEngine(engineOption, 55);
		
		TenlogixAds.enableAds(true, true, true, true, true, true, false, true);

		TenlogixAds.initTenlogixAds(MainMenuActivity.this, "YOUR_TENLOGIX_APP_ID",
				false, TenlogixAds.ScreenOrientation_Portrait);
		
		return myEngine;
	}

	@Override
	public void onLoadResources() {

		// The factories prefix these base paths to every asset name, so they must be set before
		// any create call below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");

		try {
			bgMusic = MusicFactory.createMusicFromAsset(
					getMusicManager(), this, "bg.ogg");
			bgMusic.setLooping(true);

			clickSound = SoundFactory.createSoundFromAsset(
					myEngine.getSoundManager(), this, "click.ogg");

		} catch (IOException e) {
			e.printStackTrace();
		}

		myDelayHandler = new Handler();

		// Prefs must be initialized before getMusic and getSounds read the stored switches.
		Prefs.InitializePrefs(MainMenuActivity.this);

		Settings.MusicEnable = Prefs.getMusic();
		Settings.SoundsEnable = Prefs.getSounds();
		if (Settings.MusicEnable) {
			bgMusic.play();

		}

		random = new Random();

		// Needs cameraWidth and myEngine, so it depends on onLoadEngine having run first.
		initializeFont();

		// The dialogs must exist before the loading loop calls allScenesLoaded, which checks their
		// textures.
		MakeDialogs();

		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showToastId:
					Toast.makeText(MainMenuActivity.this, message,
							Toast.LENGTH_SHORT).show();
					break;
				// Each causeDelay message schedules a runnable that sends causeDelay again, so
				// fruit moves repeat every 3000 ms until onDestroy. Every
				// showMainMenuSceneId message starts another such chain.
				case causeDelay:
					// Moves random fruits every 3 seconds, rescheduling itself
					myDelayHandler.postDelayed(new Runnable() {

						public void run() {
							mainMenuScene.registerMoveModifierToRandomFruits();
							myHandler.sendEmptyMessage(causeDelay);

						}
					}, 3000);

					break;
				case showMainMenuSceneId:

					// The scene is set on the engine before onGettingAttached runs, and only then
					// does the fruit-move chain start.
					sceneManager.setScene(mainMenuScene);

					mainMenuScene.onGettingAttached();

					myHandler.sendEmptyMessage(causeDelay);

					break;

				case showExitDialogId:
					exitDialog.showDialog();
					break;

				case showRatingDialogId:
					ratingDialog.showDialog();
					break;

				case showDailyBonusDialogId:
					dailyBonusDialog.showDialog();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Only the image differs between the two branches; the anonymous subclass's overrides just
		// call super.
		if (Settings.comingFromGamePlay) {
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
		} else {
			loadingScene = new Loading("load.png", this, myEngine);
		}

		sceneManager = new SceneManager(myEngine);

	}

	@Override
	public Scene onLoadScene() {
		// The handler stays on loadingScene and runs every frame while that scene is shown. The
		// work is queued with runOnUpdateThread rather than done inline.
		loadingScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {

						if (!isInitializationCalled) {
							isInitializationCalled = true;
							callInitializations();

						}
						if (allScenesLoaded()) {
							myHandler.sendEmptyMessage(showMainMenuSceneId);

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

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// These lookups work only after super.onCreate, which installs the layout named by
		// getLayoutID.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);

		delayHandler = new Handler();
		// The cross button is taken out of the layout but kept in a field; onStart hands it, with
		// adsLayout, to the ads library.
		adsLayout.removeView(adcrossingbtn);

		// Hides the ads for 3 seconds when the cross button is clicked
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The ads reappear 3000 ms after the cross is tapped.
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);

				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);

					}
				}, 3000);
			}
		});

	}

	@Override
	protected void onResume() {
		// Skips the first resume: bgMusic does not exist yet, and onLoadResources starts the
		// music. onPause increments the counter, so later resumes restart it.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
			} catch (Exception err) {
				Log.d("Error", "Error in    " + err);
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	@Override
	protected void onPause() {
		// Incremented before anything else, so a later onResume sees a nonzero count even if
		// pausing the music throws.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {
				bgMusic.pause();
			}

		} catch (Exception err) {
			Log.d("Error", "Error in    " + err);
		}
		super.onPause();

		TenlogixAds.onPause(this);
	}

	@Override
	public void onStart() {
		// The ads library is set up again on every onStart, using the views found in onCreate.
		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);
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
		// Closes the analytics session opened in onStart.
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is acted on only while the main menu scene is showing; during loading it does
			// nothing here.
			if (myEngine.getScene() == mainMenuScene) {

				try {
					// Requests the exit ad and shows the exit dialog only when that dialog is not
					// already attached. Any failure is swallowed so the key press still returns.
					if (!exitDialog.hasParent()) {
						TenlogixAds.getExitAd(AdPlace, this);
						myHandler.sendEmptyMessage(showExitDialogId);
					}
				} catch (Exception e) {

				}
			}
		}

		// False is returned in every case, including when the exit dialog was requested.
		return false;

	}

	public void initializeFont() {
		// A 256×256 atlas holds the glyphs. The font size is 6% of camera width; a 1080-pixel-wide
		// screen gives 64.8 pixels, drawn white and antialiased.
		fontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(fontTexture, this,
				"JOINTBYPIZZADUDE.ttf", cameraWidth * 0.06f, true, 0xFFFFFFFF);

		// The atlas and font are registered with the engine's managers here; the dialogs and
		// scenes draw text with mFont.
		myEngine.getTextureManager().loadTexture(fontTexture);
		myEngine.getFontManager().loadFont(mFont);

	}

	/**
	 * Runs on the update thread from the loading loop. The scene's constructor fills myTextures,
	 * which allScenesLoaded then polls.
	 */
	public void callInitializations() {
		mainMenuScene = new MainMenuScene(MainMenuActivity.this);
	}

	public boolean allScenesLoaded() {

		boolean allLoaded = false;
		for (int i = 0; i < mainMenuScene.myTextures.size(); i++) {

			// A texture not yet on hardware resets the count, so the equality below holds only
			// after a pass in which every texture reported loaded. With an empty list, the loop is
			// skipped and the result rests on the count and the three dialogs. After the pass that
			// finds everything loaded the count is not reset, so later calls return false.
			if (!mainMenuScene.myTextures.get(i).isLoadedToHardware()) {
				mainMenuScene.myTexturesCount = 0;
				return false;

			} else {
				mainMenuScene.myTexturesCount++;
			}

		}

		if (mainMenuScene.myTexturesCount == mainMenuScene.myTextures.size()
				&& exitDialog.myTexturesLoaded()
				&& ratingDialog.myTexturesLoaded()
				&& dailyBonusDialog.myTexturesLoaded()) {
			allLoaded = true;

		} else {
			allLoaded = false;
			// A dialog is not loaded yet: the next call counts the scene's textures from zero.
			if (mainMenuScene.myTexturesCount == mainMenuScene.myTextures.size())
				mainMenuScene.myTexturesCount = 0;
		}

		return allLoaded;

	}

	public void unloadSceneTextureAtlases(Scene myScene) {
		if (myScene instanceof MainMenuScene) {
			// Works from the last texture to the first. Each one is unloaded from the texture
			// manager and stripped of its atlas sources, then mainMenuScene.back() and a GC
			// request follow. The list is emptied after the loop.
			for (int i = mainMenuScene.myTextures.size() - 1; i >= 0; i--) {
				myEngine.getTextureManager().unloadTexture(
						mainMenuScene.myTextures.get(i));

				mainMenuScene.myTextures.get(i).clearTextureAtlasSources();

				mainMenuScene.back();
				System.gc();
			}

			mainMenuScene.myTextures.clear();

		}

	}

	// Scales a coordinate from the 540x960 reference layout to the screen
	public float getX(float pixels) {
		// For example, pixels 270 gives x = 50, and on a 1080-wide screen the result is 540, the
		// screen's centre line.
		x = (pixels / 540f) * 100;
		return ((x / 100) * cameraWidth);
	}

	public float getY(float pixels) {
		// Same scaling against 960; pixels 480 on a 1920-high screen gives y = 50 and a result of
		// 960.
		y = (pixels / 960f) * 100;
		return ((y / 100) * cameraHeight);
	}

	@Override
	protected int getLayoutID() {
		// Layout holding both the ads views and the render surface.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Creates an atlas of the given size and loads it into the texture manager. It then cuts the
	 * asset, placed at 0,0, into columns × rows tiles.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String Asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, this, Asset_name, 0, 0, columns, rows);
	}

	/**
	 * The toast is built inside the handler rather than here, so this may be called from the
	 * update thread.
	 */
	public void MakeToast(String Msg) {
		this.message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	public void MakeDialogs() {
		exitDialog = new MyDialogs(this, myEngine, true);

		// A 512×512 atlas drawn at 512×512.
		exitDialog.setMyBackground(512, 512, "dialogs/exitbg.png", 512F, 512F);

		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				// Clearing the flag makes the next launch use load.png for its loading scene.
				Settings.comingFromGamePlay = false;
				unloadSceneTextureAtlases(mainMenuScene);
				finish();
			}
		};

		// A 256×64 atlas split into 2 columns and 1 row gives two 128×64 frames, matching the
		// 128×64 drawn size. Every button below uses the same layout.
		exitDialog.setMyPositveButton(256, 64, 2, 1, "dialogs/exit.png", 128F,
				64F, onPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				exitDialog.dismissDialog();
			}
		};

		exitDialog.setMyNegativeButton(256, 64, 2, 1, "dialogs/notnow.png",
				128F, 64F, onNegativeButtonClick);

		MyDialogs.OnMyDialogClickListener onNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				FlurryAgent.logEvent("Rateus", true);
				String url;

				// Store link built from this app's package name.
				url = "market://details?id=" + getPackageName();

				// The rating is recorded before the store is opened, so it is stored even when no
				// activity can handle the link.
				Prefs.setRating();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				// If no activity handles the link, the error is logged and the app still unloads
				// and finishes below.
				try { startActivity(i); }
				catch (ActivityNotFoundException e) { Log.d("Error", "Error in    " + e); }

				Settings.comingFromGamePlay = false;
				unloadSceneTextureAtlases(mainMenuScene);
				finish();
			}
		};
		exitDialog.setMyNeutralButton(256, 64, 2, 1, "dialogs/rate.png", 128F,
				64F, onNeutralButtonClick);

		ratingDialog = new MyDialogs(this, myEngine, true);
		ratingDialog.setMyBackground(512, 512, "dialogs/ratebg.png", 512F, 512F);

		MyDialogs.OnMyDialogClickListener onRatingPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {

				FlurryAgent.logEvent("Rateus", true);
				String url;

				url = "market://details?id=" + getPackageName();

				Prefs.setRating();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); }
				catch (ActivityNotFoundException e) { Log.d("Error", "Error in    " + e); }
				ratingDialog.dismissDialog();
			}
		};
		ratingDialog.setMyPositveButton(256, 64, 2, 1, "dialogs/likeit.png",
				128F, 64F, onRatingPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onRatingNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {

				// The bug button opens the Feedback activity, then dismisses the dialog.
				Intent i = new Intent(MainMenuActivity.this, Feedback.class);
				startActivity(i);

				ratingDialog.dismissDialog();
			}
		};

		ratingDialog.setMyNegativeButton(256, 64, 2, 1, "dialogs/bug.png",
				128F, 64F, onRatingNegativeButtonClick);

		MyDialogs.OnMyDialogClickListener onRatingNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {

				ratingDialog.dismissDialog();
			}
		};
		ratingDialog.setMyNeutralButton(256, 64, 2, 1, "dialogs/notnow.png",
				128F, 64F, onRatingNeutralButtonClick);

		dailyBonusDialog = new MyDialogs(this, myEngine, true);
		dailyBonusDialog.setMyBackground(512, 512, "dialogs/dailybonusbg.png",
				512F, 512F);

		MyDialogs.OnMyDialogClickListener onBonusPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			public void onMyClick() {
				// Stores 20 through Prefs.setCoins before the dialog closes.
				Prefs.setCoins(20);
				dailyBonusDialog.dismissDialog();

			}
		};
		dailyBonusDialog.setMyPositveButton(256, 64, 2, 1, "dialogs/ok.png",
				128F, 64F, onBonusPositiveButtonClick);
	}

	/**
	 * Returns a value from 1 to range; for range 5, nextInt gives 0 to 4 and adding 1 gives 1 to
	 * 5. A range of zero or less makes nextInt throw, and then 1 is returned.
	 */
	public int getRandomNumber(int range) {
		try {
			return random.nextInt(range) + 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}

	}

	@Override
	public void onDestroy() {

		// Ads are dismissed before the engine is torn down in super.onDestroy.
		TenlogixAds.dismissAll();
		// Ends the fruit moves' causeDelay chain.
		myDelayHandler.removeCallbacksAndMessages(null);
		myHandler.removeMessages(causeDelay);

		super.onDestroy();
	}

}
