// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.ScreenCapture;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Runs the game on the main looper: while started, a tick every 1000 / fps ms runs the queued
 * runnables and touch events, then updates the engine's update handlers and the scene with the
 * seconds elapsed since the tick before. The scene is drawn into a frame bitmap of the camera's
 * size whenever the render view draws (onDrawFrame), and on a tick when a screen capture waits
 * for a frame.
 */
public class Engine {
	private static final long MAX_TICK_MILLIS = 100;

	private final EngineOptions mEngineOptions;
	private final long mTickMillis;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	private Scene mScene;
	private Bitmap mFrame;
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			long elapsed = Math.min(now - mLastTickMillis, MAX_TICK_MILLIS);
			mLastTickMillis = now;
			onTick(elapsed / 1000f);
			mHandler.postDelayed(this, mTickMillis);
		}
	};

	protected Engine(EngineOptions pEngineOptions, int pFramesPerSecond) {
		mEngineOptions = pEngineOptions;
		mTickMillis = 1000 / pFramesPerSecond;
	}

	// ---- running

	/** Starts (or resumes) the ticks. */
	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, mTickMillis);
		}
	}

	/** Stops (or pauses) the ticks. */
	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void onTick(float pSecondsElapsed) {
		ArrayList<Runnable> runnables = mUpdateThreadRunnables;
		mUpdateThreadRunnables = new ArrayList<Runnable>();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		ArrayList<TouchEvent> touchEvents = mTouchEvents;
		mTouchEvents = new ArrayList<TouchEvent>();
		for (TouchEvent touchEvent : touchEvents) {
			dispatchTouchEvent(touchEvent);
		}
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
			if (hasPendingCapture(mScene)) {
				onDrawFrame();
			}
		}
	}

	private static boolean hasPendingCapture(Entity pEntity) {
		if (pEntity instanceof ScreenCapture && ((ScreenCapture) pEntity).isCapturePending()) {
			return true;
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			if (hasPendingCapture(pEntity.getChild(i))) {
				return true;
			}
		}
		return pEntity instanceof Scene && ((Scene) pEntity).getChildScene() != null
				&& hasPendingCapture(((Scene) pEntity).getChildScene());
	}

	/** Runs pRunnable at the start of the next tick. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	// ---- touch

	/**
	 * Hands a touch in scene coordinates to the scene: on the next tick when the touch options
	 * say so, at once otherwise.
	 */
	public void onTouchEvent(TouchEvent pTouchEvent) {
		if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			mTouchEvents.add(pTouchEvent);
		} else {
			dispatchTouchEvent(pTouchEvent);
		}
	}

	private void dispatchTouchEvent(TouchEvent pTouchEvent) {
		if (mScene != null) {
			mScene.onSceneTouchEvent(pTouchEvent);
		}
	}

	// ---- drawing

	/** Draws the scene into the frame bitmap (camera-sized, reused between frames) and returns it. */
	public Bitmap onDrawFrame() {
		Camera camera = getCamera();
		int width = Math.max(1, (int) camera.getWidth());
		int height = Math.max(1, (int) camera.getHeight());
		if (mFrame == null || mFrame.getWidth() != width || mFrame.getHeight() != height) {
			mFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		mFrame.eraseColor(Color.BLACK);
		if (mScene != null) {
			mScene.onDraw(new Canvas(mFrame), mFrame);
		}
		return mFrame;
	}

	// ---- holders

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}
}
