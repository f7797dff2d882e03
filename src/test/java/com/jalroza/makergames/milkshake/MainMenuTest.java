/*
 * Robolectric tests of the main menu and of how MyDialogs lays out its buttons. The helpers start
 * the menu through its loading scene, optionally stamping today's date first so the daily bonus
 * dialog stays away. Dialogs appear as the current scene's child scene, and started activities are
 * read from the application's shadow. Tests cover music and sound toggles, the bonus, the rating
 * and exit dialogs, the ads cross, stopping pending work when the menu is destroyed, and dialog
 * geometry.
 */
package com.jalroza.makergames.milkshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the main menu does, and the dialogs' button layout. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Starts the menu as a player finds it: the loading image, then the menu scene. */
	static MainMenuActivity start(boolean comingFromGame) {
		// The flag is set before building because the menu reads it as it starts: true gives the
		// load1 image and the rating dialog.
		Settings.comingFromGamePlay = comingFromGame;
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertTrue(menu.getEngine().getScene() instanceof Loading);
		// 500 ms of looper time is enough for the loading scene to give way to the menu.
		Player.play(500);
		assertSame(menu.mainMenuScene, menu.getEngine().getScene());
		return menu;
	}

	/** A menu on a day whose bonus was already given. */
	static MainMenuActivity startAfterBonus(boolean comingFromGame) {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		// Today's date in the yyyy/MM/dd form marks the bonus as already given, so no bonus dialog
		// takes the child-scene slot.
		Prefs.setDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		return start(comingFromGame);
	}

	/** The same, built but not yet played. */
	static ActivityController<MainMenuActivity> buildAfterBonus() {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		Prefs.setDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		Settings.comingFromGamePlay = false;
		return Robolectric.buildActivity(MainMenuActivity.class).setup();
	}

	/**
	 * Every dialog is shown as a child scene of the current scene, so null means no dialog is
	 * open.
	 */
	static Scene dialog(MainMenuActivity menu) {
		return menu.getEngine().getScene().getChildScene();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertStorePage(MainMenuActivity menu, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + menu.getPackageName(), intent.getDataString());
	}

	@Test
	public void startShowsTheMenuAfterTheLoadingImageWithMusic() {
		MainMenuActivity menu = startAfterBonus(false);
		assertEquals("load.png", ((Loading) menu.loadingScene).imageName);
		assertTrue(menu.bgMusic.isPlaying());
		assertNull(dialog(menu));
	}

	/** Android 7.0 and later refuse world-readable preferences to the apps that target them. */
	@Test
	public void theMenuStartsInAnAppThatTargetsACurrentAndroid() {
		// Passes if the menu can start at all when the app targets Android 7.0.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		start(false);
	}

	@Test
	public void aLateDialogTextureKeepsTheLoadingImageUntilItLoads() {
		MainMenuActivity menu = buildAfterBonus().get();
		// A texture that is not yet loaded, added to the exit dialog's list, holds the menu on the
		// loading image until it is loaded.
		BitmapTextureAtlas late = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menu.exitDialog.myTextures.add(late);
		Player.play(500);
		assertTrue(menu.getEngine().getScene() instanceof Loading);
		menu.myEngine.getTextureManager().loadTexture(late);
		Player.play(500);
		assertSame(menu.mainMenuScene, menu.getEngine().getScene());
	}

	@Test
	public void closingTheMenuEndsTheFruitMoves() {
		ActivityController<MainMenuActivity> controller = buildAfterBonus();
		MainMenuActivity menu = controller.get();
		Player.play(500);
		assertTrue(menu.myDelayHandler.hasMessagesOrCallbacks());
		// Destroying the menu must drop both the pending delayed callbacks and the queued
		// causeDelay messages.
		controller.pause().stop().destroy();
		assertFalse(menu.myDelayHandler.hasMessagesOrCallbacks());
		assertFalse(menu.myHandler.hasMessages(MainMenuActivity.causeDelay));
	}

	@Test
	public void playOpensThePreparationAndClosesTheMenu() {
		MainMenuActivity menu = startAfterBonus(false);
		Player.tap(menu, menu.mainMenuScene.play);
		assertEquals(PreparationActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theMusicButtonTurnsTheMusicOffAndOn() {
		MainMenuActivity menu = startAfterBonus(false);
		Player.tap(menu, menu.mainMenuScene.musicBtn);
		assertFalse(Prefs.getMusic());
		// Tile 1 shows the off state and tile 0 the on state, for both buttons.
		assertEquals(1, menu.mainMenuScene.musicBtn.getCurrentTileIndex());
		assertFalse(menu.bgMusic.isPlaying());
		Player.tap(menu, menu.mainMenuScene.musicBtn);
		assertTrue(Prefs.getMusic());
		assertEquals(0, menu.mainMenuScene.musicBtn.getCurrentTileIndex());
		assertTrue(menu.bgMusic.isPlaying());
	}

	@Test
	public void theSoundButtonTurnsTheSoundsOffAndOn() {
		MainMenuActivity menu = startAfterBonus(false);
		Player.tap(menu, menu.mainMenuScene.soundBtn);
		assertFalse(Prefs.getSounds());
		// The sound button updates both the stored preference and the static Settings flag.
		assertFalse(Settings.SoundsEnable);
		assertEquals(1, menu.mainMenuScene.soundBtn.getCurrentTileIndex());
		Player.tap(menu, menu.mainMenuScene.soundBtn);
		assertTrue(Prefs.getSounds());
		assertTrue(Settings.SoundsEnable);
		assertEquals(0, menu.mainMenuScene.soundBtn.getCurrentTileIndex());
	}

	@Test
	public void theDeveloperButtonOpensTheDevelopersStorePage() {
		MainMenuActivity menu = startAfterBonus(false);
		Player.tap(menu, menu.mainMenuScene.tenlogix);
		Intent page = started();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("play.google.com", page.getData().getHost());
		assertEquals("/store/apps/developer", page.getData().getPath());
	}

	@Test
	public void theFirstMenuOfADayGivesTheBonusOnce() {
		// No date stamp here, so this first start shows the bonus; the second start on the same
		// day shows nothing and adds no points.
		MainMenuActivity menu = start(false);
		assertSame(menu.dailyBonusDialog, dialog(menu));
		Player.tap(menu, menu.dailyBonusDialog.positiveButton);
		assertNull(dialog(menu));
		assertEquals(20, Prefs.getCoins());
		menu = start(false);
		assertNull(dialog(menu));
		assertEquals(20, Prefs.getCoins());
	}

	@Test
	public void afterTheGameTheRatingDialogAsksUntilRated() {
		// A connected network is registered before the menu starts, so the rating dialog is shown.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true,
						NetworkInfo.State.CONNECTED));
		// The date is stamped so the bonus dialog does not take the place of the rating dialog;
		// the later starts keep that stamp.
		MainMenuActivity menu = startAfterBonus(true);
		assertEquals("load1.png", ((Loading) menu.loadingScene).imageName);
		assertSame(menu.ratingDialog, dialog(menu));
		// Neutral only closes the dialog; negative opens Feedback; positive opens the store page
		// and records the rating, after which no rating dialog appears.
		Player.tap(menu, menu.ratingDialog.neutralButton);
		assertNull(dialog(menu));
		assertNull(started());

		menu = start(true);
		Player.tap(menu, menu.ratingDialog.negativeButton);
		assertNull(dialog(menu));
		assertEquals(Feedback.class.getName(), started().getComponent().getClassName());

		menu = start(true);
		Player.tap(menu, menu.ratingDialog.positiveButton);
		assertNull(dialog(menu));
		assertStorePage(menu, started());
		assertTrue(Prefs.getRating());
		assertNull(dialog(start(true)));
	}

	@Test
	public void backOnTheMenuAsksBeforeExiting() {
		MainMenuActivity menu = startAfterBonus(false);
		Player.back(menu);
		assertSame(menu.exitDialog, dialog(menu));
		Player.tap(menu, menu.exitDialog.negativeButton);
		assertNull(dialog(menu));
		assertFalse(menu.isFinishing());
		Player.back(menu);
		// Yes ends the menu without starting anything; on the next menu the neutral button opens
		// the store page and also ends it.
		Player.tap(menu, menu.exitDialog.positiveButton);
		assertTrue(menu.isFinishing());
		assertNull(started());

		menu = start(false);
		Player.back(menu);
		Player.tap(menu, menu.exitDialog.neutralButton);
		assertStorePage(menu, started());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theAdsCrossHidesTheAdsForThreeSeconds() {
		MainMenuActivity menu = startAfterBonus(false);
		View ads = menu.findViewById(R.id.adslayout);
		menu.findViewById(R.id.adcrossingbtn).performClick();
		assertEquals(View.INVISIBLE, ads.getVisibility());
		// Still hidden at 2.9 s, shown again by 3.1 s.
		Player.play(2900);
		assertEquals(View.INVISIBLE, ads.getVisibility());
		Player.play(200);
		assertEquals(View.VISIBLE, ads.getVisibility());
	}

	/** A dialog with a button of each given width, in the order positive, negative, neutral. */
	static MyDialogs buttonsDialog(MainMenuActivity menu, float... widths) {
		// Every button is 64 high and uses two tiles; only the widths come from the caller.
		MyDialogs d = new MyDialogs(menu, menu.myEngine, true);
		d.setMyBackground(512, 512, "dialogs/mainmenubg.png", 512F, 512F);
		d.setMyPositveButton(256, 64, 2, 1, "dialogs/yes.png", widths[0], 64F, null);
		d.setMyNegativeButton(256, 64, 2, 1, "dialogs/notnow.png", widths[1], 64F, null);
		if (widths.length > 2)
			d.setMyNeutralButton(256, 64, 2, 1, "dialogs/rate.png", widths[2], 64F, null);
		return d;
	}

	/**
	 * setButtonsPosition: the background is centred on the screen, the buttons' row starts at three
	 * quarters of its height and is centred on it; two buttons are 2% of the background apart, three 1%.
	 */
	@Test
	public void dialogButtonsAreLaidOutOverTheBackground() {
		MainMenuActivity menu = startAfterBonus(false);
		MyDialogs[] dialogs = { menu.dailyBonusDialog, buttonsDialog(menu, 128F, 96F),
				buttonsDialog(menu, 128F, 96F, 64F) };
		float[] gaps = { 0, 0.02f, 0.01f };
		for (int n = 1; n <= 3; n++) {
			MyDialogs d = dialogs[n - 1];
			d.showDialog();
			// One button has no gap and needs none. The row is the sum of the button widths plus
			// one gap between each pair: on a 512-wide background, buttons of 128 and 96 with a
			// 10.24 gap make 234.24, so the first starts at (512 - 234.24) / 2 = 138.88 and the
			// second at 138.88 + 128 + 10.24 = 277.12.
			float bg = d.background.getWidthScaled(), gap = gaps[n - 1] * bg, row = (n - 1) * gap;
			assertEquals((Settings.cameraWidth - bg) / 2, d.bgEntity.getX(), 0.01f);
			assertEquals((Settings.cameraHeight - d.background.getHeightScaled()) / 2, d.bgEntity.getY(), 0.01f);
			// Buttons are placed inside buttonsEntity, which shares the background's x, so their x
			// values are measured from the background's left edge.
			assertEquals(d.bgEntity.getX(), d.buttonsEntity.getX(), 0.01f);
			assertEquals(d.bgEntity.getY() + d.background.getHeightScaled() * 0.75f, d.buttonsEntity.getY(), 0.01f);
			for (int i = 0; i < n; i++)
				row += ((Shape) d.buttonsEntity.getChild(i)).getWidthScaled();
			float x = (bg - row) / 2;
			for (int i = 0; i < n; i++) {
				Shape b = (Shape) d.buttonsEntity.getChild(i);
				assertEquals(n + " buttons, button " + i, x, b.getX(), 0.01f);
				assertEquals(1, b.getY(), 0);
				x += b.getWidthScaled() + gap;
			}
			// Each dialog is dismissed before the next one is shown, so only one is open at a
			// time.
			d.dismissDialog();
		}
	}
}
