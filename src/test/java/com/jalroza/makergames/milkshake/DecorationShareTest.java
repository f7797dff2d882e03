/*
 * Robolectric tests of the decoration screen once decorating has ended and of the unlock dialogs
 * its handler shows. Before each test the saved Shake0 to Shake2 pictures are deleted and
 * DecorationTest.decorate plays the activity up to its decoration scene. Tests tap entities
 * through Player, read the intents the application was asked to start, compare saved pictures with
 * the engine's own drawn frame, and send message codes straight to the activity's handler to open
 * dialogs, then play the looper so the posted work runs.
 */
package com.jalroza.makergames.milkshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ralmero.store.Store;

import java.io.File;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Decoration's share bar, its exit dialog and the handler's unlock dialogs and store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationShareTest {
	/**
	 * Saved pictures are read back by this path, so every file check below depends on it.
	 */
	static final String FOLDER = "/mnt/sdcard/TempShake/";

	Application app = RuntimeEnvironment.getApplication();
	DecorationActivity game;
	DecorationScene scene;

	@Before
	public void decorate() {
		// Removes earlier tests' pictures so an existence check or a decode cannot pass on a stale
		// file; deleting a missing file simply returns false.
		for (int n = 0; n < 3; n++)
			new File(FOLDER + "Shake" + n + ".png").delete();
		game = DecorationTest.decorate();
		scene = game.decorationScene;
	}

	/** Next ends decorating; the share bar opens on Eat and Restart, its arrow turns to Share, Wallpaper, Rate us. */
	void shareBar(boolean secondPage) {
		Player.tap(game, scene.NextButton);
		if (secondPage)
			Player.tap(game, scene.NextShare);
	}

	/**
	 * Samples the pixel at the centre of the shape's scaled box: a shape at x 100, 256 wide, is
	 * read at column 228.
	 */
	int pixelAt(Bitmap picture, Shape shape) {
		return picture.getPixel((int) (shape.getX() + shape.getWidthScaled() / 2),
				(int) (shape.getY() + shape.getHeightScaled() / 2));
	}

	@Test
	public void shareSavesAPictureOfTheShakeAndOffersItToTheSharingApps() {
		shareBar(true);
		Player.tap(game, scene.Share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String path = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		assertTrue(path, path.startsWith(FOLDER));
		Bitmap picture = BitmapFactory.decodeFile(path);
		assertNotNull(path, picture);
		// The engine's current frame is the reference, and equal widths let the same coordinates
		// be used in both images.
		Bitmap frame = game.getEngine().onDrawFrame();
		assertEquals(frame.getWidth(), picture.getWidth());
		// The glass as the screen shows it, over a background of another colour; the bar left out.
		assertEquals(pixelAt(frame, scene.glass), pixelAt(picture, scene.glass));
		// The corner pixel differs from the glass's centre, so the picture has a background behind
		// the glass rather than the glass filling it.
		assertNotEquals(picture.getPixel(1, 1), pixelAt(picture, scene.glass));
		// The bar's centre pixel differs from the screen's, which shows the bar is not in the
		// saved picture.
		assertNotEquals(pixelAt(frame, scene.SharingBar), pixelAt(picture, scene.SharingBar));
	}

	/** Robolectric 4.18.1's own shadow needs a class that SDK 35 lacks; this one keeps the wallpaper as a phone does. */
	@Implements(WallpaperManager.class)
	public static class Wallpapers {
		/**
		 * Static because Robolectric creates the shadow instances itself; the test reads it after
		 * the tap and clears it first, since a static value outlives each test.
		 */
		static Bitmap set;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			set = bitmap;
		}
	}

	@Test
	@Config(shadows = Wallpapers.class)
	public void wallpaperSavesAPictureAndSetsIt() {
		Wallpapers.set = null;
		shareBar(true);
		Player.tap(game, scene.Wallpaper);
		// Shake0.png is the first name in the folder, so the saved file and the bitmap handed to
		// the wallpaper must be the same image.
		assertTrue(BitmapFactory.decodeFile(FOLDER + "Shake0.png").sameAs(Wallpapers.set));
		assertEquals("Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateUsOpensTheStorePageAndRecordsTheRating() {
		// Registers a connected network of type 1 so the rating path finds a connection before it
		// opens the store page.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(1,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
		shareBar(true);
		Player.tap(game, scene.RateUs);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
		assertTrue(Prefs.getRating());
	}

	/** A tap in the middle of where the shape would be if it were on no parent. */
	void tapOffTheBar(Shape... buttons) {
		// Uses the shape's local position and unscaled size: a button at x 20, 100 wide, is tapped
		// at x 70, the spot it would take if it hung from no parent.
		for (Shape button : buttons)
			Player.tap(game, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
	}

	/** Once decorating ends, where Next was and where each page's buttons would be off the bar, taps do nothing. */
	@Test
	@Config(shadows = Wallpapers.class)
	public void buttonsOffTheScreenTakeNoTouches() {
		// With the bar on its first page, taps land where Next and the second page's buttons would
		// be; then, on the second page, where Eat and Restart would be. No activity may start and
		// no picture may be saved.
		shareBar(false);
		tapOffTheBar(scene.NextButton, scene.Share, scene.Wallpaper, scene.RateUs);
		Player.tap(game, scene.NextShare);
		tapOffTheBar(scene.Eat, scene.Restart);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(FOLDER + "Shake0.png").exists());
	}

	@Test
	public void restartGoesBackToTheMenu() {
		shareBar(false);
		Player.tap(game, scene.Restart);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void eatTakesTheTwoPicturesAndOpensTheEatingScreen() throws InterruptedException {
		shareBar(false);
		Player.tap(game, scene.Eat);
		// The second picture waits a second of the wall clock, which Robolectric's looper time does not move.
		Thread.sleep(1000);
		// 40 ms of looper time lets the delayed second capture and the start of the eating screen
		// run.
		Player.play(40);
		assertEquals(Eating.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		// The two captures use different names, so both files must exist separately in the folder.
		assertNotEquals(Settings.EatingBg, Settings.MainBg);
		assertNotNull(BitmapFactory.decodeFile(FOLDER + "Shake" + Settings.EatingBg));
		assertNotNull(BitmapFactory.decodeFile(FOLDER + "Shake" + Settings.MainBg));
	}

	@Test
	public void backShowsTheExitDialogWhoseYesGoesToTheMenuAndNotNowCloses() {
		Player.back(game);
		assertSame(game.exitDialog, scene.getChildScene());
		Player.tap(game, game.exitDialog.negativeButton);
		assertNull(scene.getChildScene());
		assertNull(shadowOf(app).getNextStartedActivity());
		Player.back(game);
		Player.tap(game, game.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	/**
	 * The item fields are set before the message is sent because the handler reads them when it
	 * builds the dialog; 20 ms of play lets the message run.
	 */
	AlertDialog dialog(int what, int type, int number, int cost) {
		game.itemType = type;
		game.ItemNumber = number;
		game.UnlockCost = cost;
		game.myHandler.sendEmptyMessage(what);
		Player.play(20);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Playing after the click lets any work the button posts finish before the asserts.
	 */
	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Player.play(20);
	}

	@Test
	public void unlockSpendsTheCostOfAnAddOnAndUnlocksIt() {
		// 300 points less the 200 cost leaves 100, and add-on number 9 becomes unlocked.
		Prefs.setCoins(300);
		AlertDialog unlock = dialog(5, 6, 9, 200);
		assertEquals("Unlock Cost: 200 Burger Points\nTotal Burger Points: 300",
				shadowOf(unlock).getMessage().toString());
		click(unlock, AlertDialog.BUTTON_POSITIVE);
		assertFalse(unlock.isShowing());
		assertEquals(100, Prefs.getCoins());
		assertTrue(Prefs.getAdOns(9));
	}

	@Test
	public void unlockChargesOnlyAddOnsAndNotNowSpendsNothing() {
		Prefs.setCoins(300);
		// Confirming an item of type 3 leaves the points at 300; then Not now on an add-on spends
		// nothing and unlocks nothing.
		click(dialog(5, 3, 9, 200), AlertDialog.BUTTON_POSITIVE);
		AlertDialog unlock = dialog(5, 6, 9, 200);
		click(unlock, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(unlock.isShowing());
		assertEquals(300, Prefs.getCoins());
		assertFalse(Prefs.getAdOns(9));
	}

	@Test
	public void tooFewPointsShowsWhatIsNeededAndNotNowClosesIt() {
		Prefs.setCoins(50);
		// Code 6 is the too-few-points dialog: it shows the needed 200 against the 50 held and
		// charges nothing.
		AlertDialog locked = dialog(6, 6, 9, 200);
		assertEquals("Required Burger Points: 200\nTotal Burger Points: 50", shadowOf(locked).getMessage().toString());
		click(locked, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(locked.isShowing());
		assertEquals(50, Prefs.getCoins());
		assertFalse(Prefs.getAdOns(9));
	}

	@Test
	public void theStoreMessageOpensTheStore() {
		// The store message alone, with no dialog, starts the Store activity.
		game.myHandler.sendEmptyMessage(DecorationActivity.showStoreActivityId);
		Player.play(20);
		assertEquals(Store.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
