/*
 * Robolectric tests of the eating screen's Panel. Before each test two solid-colour PNGs are
 * written where the screen looks for the decoration captures: an 8 x 8 table and a screen-sized
 * items picture. Settings then point at them and sounds are turned on. Taps go straight to the
 * Panel with a short play of the looper after them, and frames are drawn by calling doDraw on an
 * off-screen bitmap. Tests check bites, drinking in steps, the rate and menu buttons and the exit
 * dialog, and which touch box wins.
 */
package com.jalroza.makergames.milkshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EatingTest {

	// The decoration screen's two captures: the table without the eatable items, and with them.
	static final File DIR = new File("/mnt/sdcard/TempShake");
	/**
	 * Two distinct opaque colours, so any pixel shows which picture is visible there.
	 */
	static final int TABLE = 0xFF2040C0, ITEMS = 0xFFC04020;
	final File table = new File(DIR, "ShakeEatingTestTable.png"), items = new File(DIR, "ShakeEatingTestItems.png");
	Eating eating;
	Panel panel;

	static void png(File file, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Before
	public void decorated() throws Exception {
		// The camera takes the display's size so the items picture covers the whole Panel.
		Settings.cameraWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		Settings.cameraHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		DIR.mkdirs();
		png(table, 8, 8, TABLE);
		png(items, (int) Settings.cameraWidth, (int) Settings.cameraHeight, ITEMS);
		// Only the part after the Shake prefix is set: this name is read from
		// ShakeEatingTestTable.png in the folder.
		Settings.MainBg = "EatingTestTable.png";
		Settings.EatingBg = "EatingTestItems.png";
		Settings.selectedFruitNo = 1;
		Settings.selectedGlassDesignNo = 1;
		Settings.SoundsEnable = true;
		// Every sound is reported as 200 ms long; the wait before the last sip relies on it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		eating = Robolectric.buildActivity(Eating.class).setup().get();
		panel = eating.panel;
	}

	@After
	public void removeCaptures() {
		table.delete();
		items.delete();
	}

	/** A finger on the Panel at a point of its 540 x 960 design. */
	void tap(float designX, float designY) {
		// panel.getX and getY turn design units into pixels on this display.
		tapAt(panel.getX(designX), panel.getY(designY));
	}

	void tapAt(float x, float y) {
		// Down and up share one timestamp so the pair reads as a tap; 40 ms of play lets posted
		// work run.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		Player.play(40);
	}

	Bitmap frame() {
		Bitmap frame = Bitmap.createBitmap((int) Settings.cameraWidth, (int) Settings.cameraHeight, Bitmap.Config.ARGB_8888);
		// Draws straight onto an off-screen canvas, so the test does not depend on the drawing
		// thread.
		panel.doDraw(new Canvas(frame));
		return frame;
	}

	/** How much shake a column of the glass shows (left of the glass design, right of the rate button). */
	int shakeLeft() {
		Bitmap frame = frame();
		int n = 0;
		for (int y = panel.getY(350); y < panel.getY(350) + panel.getY(512); y++)
			if (frame.getPixel(panel.getX(190), y) != ITEMS) n++;
		return n;
	}

	/**
	 * STARTED means the sound is playing now; PREPARED means it was created and never started.
	 */
	static boolean playing(MediaPlayer sound) {
		return shadowOf(sound).getState() == State.STARTED;
	}

	static boolean neverPlayed(MediaPlayer sound) {
		return shadowOf(sound).getState() == State.PREPARED;
	}

	@Test
	public void tappingAnItemBitesItAwayDownToTheTable() {
		int x = panel.getX(100), y = panel.getY(150);
		assertEquals(ITEMS, frame().getPixel(x, y));
		tapAt(x, y);
		Bitmap frame = frame();
		assertEquals("the mask's hole shows the table", TABLE, frame.getPixel(x, y));
		// 38 pixels up and left of the bite the items remain, so the bite is a round hole, not the
		// mask's whole square.
		assertEquals("the mask's rim keeps the item", ITEMS, frame.getPixel(x - 38, y - 38));
		assertEquals(ITEMS, frame.getPixel(x + 45, y));
		assertTrue(playing(panel.EatSound));
	}

	@Test
	public void tappingTheStrawDrinksTheShakeFrameByFrameWithTheSound() {
		int full = shakeLeft();
		// Design point 350, 275 is on the straw; each tap there moves one drink frame on.
		tap(350, 275);
		assertEquals(1, panel.currentDrawingShakeNo);
		assertTrue(playing(panel.drinkSound));
		int less = shakeLeft();
		assertTrue(full + " > " + less + " > 0", full > less && less > 0);
		tap(350, 275);
		assertTrue(less > shakeLeft());
		assertTrue(neverPlayed(panel.EatSound));
	}

	@Test
	public void rateOpensTheStoreAndMenuOrBackPausesUntilDecorateAgainOrNotNow() {
		// Rate sits at design 62, 852 and the menu at 442, 852.
		tap(62, 852);
		Intent store = shadowOf(eating).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=" + eating.getPackageName()), store.getData());
		assertFalse(panel.mainExitDialog.isShowing());

		tap(442, 852);
		assertTrue(panel.mainExitDialog.isShowing());
		panel.mainExitDialog.findViewById(R.id.notNow).performClick();
		assertFalse(panel.mainExitDialog.isShowing());
		assertFalse(eating.isFinishing());

		Player.back(eating);
		assertTrue(panel.mainExitDialog.isShowing());
		panel.mainExitDialog.findViewById(R.id.again).performClick();
		assertEquals(PreparationActivity.class.getName(), shadowOf(eating).getNextStartedActivity().getComponent().getClassName());
		assertTrue(eating.isFinishing());
	}

	/** Rules: the first box hit wins (rate, menu, straw, then a bite), edges excluded; eight drinks empty the glass. */
	@Test
	public void firstBoxHitWinsAndDrinkingStopsAfterEight() {
		tap(62, 852);
		assertFalse(panel.mainExitDialog.isShowing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(eating).getNextStartedActivity().getAction());
		tap(442, 852);
		assertNull("menu opens no store", shadowOf(eating).getNextStartedActivity());
		panel.mainExitDialog.cancel();
		assertEquals(0, panel.currentDrawingShakeNo);
		// This tap on the straw drinks, taking the count to 1, so no bite reaches the table under
		// it.
		tap(350, 275);
		assertEquals(ITEMS, frame().getPixel(panel.getX(350), panel.getY(275)));
		assertTrue("no box reached the bite", neverPlayed(panel.EatSound));

		// The straw box's edge is excluded, so this tap falls through to a bite and the count
		// stays 1.
		tapAt(panel.getX(300), panel.getY(275)); // on the straw box's edge: a bite
		assertEquals(1, panel.currentDrawingShakeNo);
		assertTrue(playing(panel.EatSound));

		for (int drink = 2; drink <= 7; drink++)
			tap(350, 275);
		assertTrue(shakeLeft() > 0);
		Player.play(250); // the last sip's sound (200 ms) has ended
		tap(350, 275);
		assertEquals(8, panel.currentDrawingShakeNo);
		assertEquals("no frame once the glass is empty", 0, shakeLeft());
		assertFalse("no drinking sound", playing(panel.drinkSound));
		// A ninth tap still finds an empty glass and plays no sound.
		tap(350, 275);
		assertEquals(0, shakeLeft());
		assertFalse(playing(panel.drinkSound));
	}
}
