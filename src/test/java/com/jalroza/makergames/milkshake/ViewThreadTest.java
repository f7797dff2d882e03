/*
 * Runs a real ViewThread on its own thread against a CountingPanel whose holder the test controls.
 * lockCanvas returns whatever is in the given field, so while that is null the thread must neither
 * draw nor post; once a canvas is given, doDraw records it and unlockCanvasAndPost counts posts.
 * Counters are atomic and the canvases volatile, because the drawing thread writes them and the
 * test thread reads them. The two pictures are copied into DIR before the panel is built and
 * deleted after the test.
 */
package com.jalroza.makergames.milkshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewThreadTest {

	// Panel decodes the two pictures that the decoration screen saved on the phone's card.
	static final File DIR = new File("/mnt/sdcard/TempShake");
	/**
	 * Each name is the matching Settings value set in the test with Shake in front.
	 */
	final File bg = new File(DIR, "ShakeViewThreadTestBg.png"), eating = new File(DIR, "ShakeViewThreadTestEating.png");

	/**
	 * given is written by the test thread and read by the drawing thread, and drawnOn the other
	 * way round, so both are volatile.
	 */
	volatile Canvas given, drawnOn;
	final AtomicInteger locked = new AtomicInteger(), drawn = new AtomicInteger(), posted = new AtomicInteger();

	/** A surface whose canvas the test gives or withholds. */
	final SurfaceHolder holder = new SurfaceHolder() {
		// Every lock is counted even when it returns null, so the locked count shows how many
		// times the loop has run.
		public Canvas lockCanvas() { locked.incrementAndGet(); return given; }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { posted.incrementAndGet(); }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return null; }
		public Surface getSurface() { return null; }
	};

	class CountingPanel extends Panel {
		CountingPanel(Context context) { super(context); }
		/**
		 * Routes holder requests to the test's holder instead of a real surface.
		 */
		@Override public SurfaceHolder getHolder() { return holder; }
		/**
		 * Replaces drawing with a record of the canvas and a count, so nothing is painted.
		 */
		@Override public void doDraw(Canvas canvas) { drawnOn = canvas; drawn.incrementAndGet(); }
	}

	ViewThread thread;

	@After
	public void stopAndRemovePictures() {
		// Stops the loop even when an assertion failed; thread is null if the test failed before
		// building it.
		if (thread != null) thread.setRunning(false);
		bg.delete();
		eating.delete();
	}

	static void waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
		// Polls every 10 ms for at most 500 rounds, about 5 s, then fails if the count is still
		// short.
		for (int i = 0; i < 500 && count.get() < atLeast; i++) Thread.sleep(10);
		assertTrue(count.get() >= atLeast);
	}

	@Test
	public void drawsAFrameOnEachGivenCanvasAndEndsWhenStopped() throws Exception {
		DIR.mkdirs();
		Files.copy(new File("res/drawable/image2.png").toPath(), bg.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(bg.toPath(), eating.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// These statics are set before the panel and thread exist.
		Settings.MainBg = "ViewThreadTestBg.png";
		Settings.EatingBg = "ViewThreadTestEating.png";
		Settings.cameraWidth = 540;
		Settings.cameraHeight = 960;
		Settings.selectedFruitNo = 1;
		Settings.selectedGlassDesignNo = 1;
		thread = new ViewThread(new CountingPanel(Robolectric.buildActivity(Activity.class).setup().get()));
		thread.setRunning(true);
		thread.start();

		waitFor(locked, 20);
		// Twenty null locks with no draw and no post show that a missing canvas skips the frame.
		assertEquals("no canvas given, nothing drawn", 0, drawn.get() + posted.get());

		Canvas canvas = new Canvas();
		given = canvas;
		waitFor(drawn, 3);
		assertSame(canvas, drawnOn);

		thread.setRunning(false);
		// join waits at most 5 s; the thread must have ended by then.
		thread.join(5000);
		assertFalse(thread.isAlive());
		// Each drawn frame is posted once.
		assertEquals("each frame drawn is posted", drawn.get(), posted.get());
	}
}
