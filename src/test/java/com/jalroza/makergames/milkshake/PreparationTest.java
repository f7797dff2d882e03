/*
 * Drives PreparationActivity under Robolectric with Player's taps and looper idling, and after
 * each step checks which scene the engine shows and the scene fields read straight off the
 * activity. Each test starts from a fresh activity that has played for 1500 ms, long enough to
 * leave the loading scene. The helpers build on each other: select picks a fruit and taps Next;
 * cut then taps board, knife and fruit in that order and holds the knife down. The blending and
 * pouring tests skip the earlier screens by posting the activity's handler messages directly.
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
import android.os.Vibrator;
import android.view.MotionEvent;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/** The preparation screens: selection, cutting, mixing, blending, pouring, and back. */
@RunWith(RobolectricTestRunner.class)
public class PreparationTest {

	PreparationActivity game;

	@Before
	public void start() {
		// The flag is static, so it is set before the activity is built instead of keeping a value
		// from an earlier test.
		Settings.comingFromGamePlay = false;
		game = Robolectric.buildActivity(PreparationActivity.class).setup().get();
		Player.play(1500);
	}

	/**
	 * This is the top scene only; a dialog shows up as its child scene, as the back test checks.
	 */
	private Scene shown() {
		return game.getEngine().getScene();
	}

	/** Picks a fruit (1 to 6) and goes on to the cutting board. */
	private void select(int fruit) {
		// Fruits are numbered from 1 but the array starts at 0, so select(2) taps index 1.
		Player.tap(game, game.selectionScene.myRectanglesArray.get(fruit - 1));
		Player.tap(game, game.selectionScene.next);
	}

	/** Board, knife, fruit, then holds the knife for millis. */
	private void cut(long millis) {
		// Board first, then knife, then fruit: taps out of this order are ignored, as the
		// out-of-turn test shows.
		CutFruitScene cut = game.cutFruitScene;
		Player.tap(game, cut.board);
		Player.tap(game, cut.knifeSimple);
		Player.tap(game, cut.plateFruit);
		hold(cut, millis);
	}

	/** A finger kept on the knife for millis. */
	private void hold(CutFruitScene cut, long millis) {
		// Uses the knife's own x and y plus half its size, unlike Player.tap(Shape), which
		// converts through parents, so this lands on the centre only while those are scene
		// coordinates.
		float x = cut.knifeSimple.getX() + cut.knifeSimple.getWidth() / 2;
		float y = cut.knifeSimple.getY() + cut.knifeSimple.getHeight() / 2;
		Player.touch(game, MotionEvent.ACTION_DOWN, x, y);
		// Player.touch already plays 40 ms after each event, so the knife is held slightly longer
		// than millis.
		Player.play(millis);
		Player.touch(game, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void aLateDialogTextureKeepsTheLoadingImageUntilItLoads() {
		// Builds a second activity because the one from start has already played past loading.
		game = Robolectric.buildActivity(PreparationActivity.class).setup().get();
		BitmapTextureAtlas late = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The exit dialog's list now holds a texture that nobody loads, so the loading scene has
		// to stay.
		game.exitDialog.myTextures.add(late);
		Player.play(1500);
		assertTrue(shown() instanceof Loading);
		game.myEngine.getTextureManager().loadTexture(late);
		Player.play(500);
		// Once the texture is loaded, 500 ms is enough to move on to the selection scene.
		assertSame(game.selectionScene, shown());
	}

	@Test
	public void selection() {
		SelectionScene scene = game.selectionScene;
		assertSame(scene, shown());
		assertFalse(scene.tick.isVisible());
		assertFalse(scene.next.isVisible());
		// Two picks: the tick and the chosen fruit follow the last one, index 4.
		Player.tap(game, scene.myRectanglesArray.get(2));
		Player.tap(game, scene.myRectanglesArray.get(4));
		assertTrue(scene.tick.isVisible());
		assertEquals(scene.myRectanglesArray.get(4).getX() + scene.getX(140), scene.tick.getX(), 0.01f);
		assertEquals(scene.myRectanglesArray.get(4).getY(), scene.tick.getY(), 0.01f);
		assertTrue(scene.next.isVisible());
		Player.tap(game, scene.next);
		// Index 4 plus 1 gives fruit 5.
		assertEquals(5, Settings.selectedFruitNo);
		assertSame(game.cutFruitScene, shown());
	}

	@Test
	public void cutting() {
		select(2);
		CutFruitScene cut = game.cutFruitScene;
		// 1100 ms of holding reaches the first cut frame; a further 1500 ms (2600 in all) reaches
		// frame 2 and shows Next.
		cut(1100);
		assertEquals(1, cut.fruitAnimation.getCurrentTileIndex());
		assertFalse(cut.next.isVisible());
		hold(cut, 1500);
		assertEquals(2, cut.fruitAnimation.getCurrentTileIndex());
		assertTrue(cut.next.isVisible());
		Player.tap(game, cut.next);
		assertSame(game.mixingScene, shown());
	}

	@Test
	public void mixing() {
		select(3);
		cut(2500);
		Player.tap(game, game.cutFruitScene.next);
		MixingScene mix = game.mixingScene;
		Player.tap(game, mix.jugSimple);
		assertTrue(mix.jugFront.isVisible());
		// Milk tapped while the fruit still pours is ignored; after 2000 ms the jug is at tile 5
		// and milk is accepted.
		Player.tap(game, mix.fruitOnShelf);
		Player.tap(game, mix.milkOnShelf);
		assertFalse("milk waits for the fruit", mix.milkAnimation.isVisible());
		Player.play(2000);
		assertEquals(5, mix.jugItemsAnim.getCurrentTileIndex());
		Player.tap(game, mix.milkOnShelf);
		Player.tap(game, mix.creamOnShelf);
		assertFalse("cream waits for the milk", mix.creamAnimation.isVisible());
		// Each later ingredient needs about 1800 ms to settle before the next one is accepted, and
		// Next appears only after the sugar.
		Player.play(1800);
		assertTrue(mix.milkInJug.isVisible());
		Player.tap(game, mix.creamOnShelf);
		Player.tap(game, mix.sugarOnShelf);
		assertFalse("sugar waits for the cream", mix.sugarAnimation.isVisible());
		Player.play(1800);
		assertTrue(mix.creamInJug.isVisible());
		assertFalse(mix.next.isVisible());
		Player.tap(game, mix.sugarOnShelf);
		Player.play(1800);
		assertTrue(mix.sugarInJug.isVisible());
		assertTrue(mix.next.isVisible());
		Player.tap(game, mix.next);
		assertSame(game.blendScene, shown());
	}

	@Test
	public void blending() {
		select(1);
		// Posts the message that shows the blend scene, skipping cutting and mixing; 40 ms lets
		// the looper deliver it.
		game.myHandler.sendEmptyMessage(PreparationActivity.showBlendSceneId);
		Player.play(40);
		BlendingScene blend = game.blendScene;
		assertSame(blend, shown());
		ShadowVibrator vibrator = shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
		Player.tap(game, blend.jugButton);
		// After 5000 ms the blender is still running, with vibration and sound; after 10.5 s in
		// all it has stopped and shows the last jug image.
		Player.play(5000);
		assertTrue(vibrator.isVibrating());
		assertTrue(game.granderSound.isPlaying());
		assertFalse(blend.next.isVisible());
		Player.play(5500);
		assertFalse(vibrator.isVibrating());
		assertFalse(game.granderSound.isPlaying());
		assertTrue(blend.jugItemLast.isVisible());
		assertFalse(blend.jugItemsAnim.isVisible());
		assertTrue(blend.next.isVisible());
		Player.tap(game, blend.next);
		assertSame(game.pouringScene, shown());
	}

	@Test
	public void pouring() {
		select(4);
		// Posting this message jumps from selection straight to pouring.
		game.myHandler.sendEmptyMessage(PreparationActivity.showPouringSceneId);
		Player.play(40);
		PouringScene pour = game.pouringScene;
		assertSame(pour, shown());
		Player.tap(game, pour.jugSimple);
		assertFalse(pour.jugSimple.isVisible());
		assertTrue(pour.glassItemAnim.isVisible());
		// 5100 ms of pouring reaches glass tile 7, after which Next starts DecorationActivity and
		// finishes this one.
		Player.play(5100);
		assertEquals(7, pour.glassItemAnim.getCurrentTileIndex());
		assertTrue(pour.next.isVisible());
		Player.tap(game, pour.next);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DecorationActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void backShowsTheExitDialog() {
		Player.back(game);
		// Back opens the exit dialog as a child of the current scene; the negative button removes
		// it and keeps the activity.
		assertSame(game.exitDialog, shown().getChildScene());
		Player.tap(game, game.exitDialog.negativeButton);
		assertNull(shown().getChildScene());
		assertFalse(game.isFinishing());
		Player.back(game);
		// The positive button leaves for MainMenuActivity and finishes the activity.
		Player.tap(game, game.exitDialog.positiveButton);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void releasingTheKnifeStopsTheCutAndHoldingAgainGoesOn() {
		select(6);
		CutFruitScene cut = game.cutFruitScene;
		// After 500 ms of holding, the moving knife has passed its start, and on release the still
		// knife is shown again.
		cut(500);
		float x = cut.knifeAnimation.getX();
		int frame = cut.knifeAnimation.getCurrentTileIndex();
		assertTrue("the knife moved while held", x > cut.getX(140));
		assertFalse(cut.knifeAnimation.isVisible());
		assertTrue(cut.knifeSimple.isVisible());
		// Two idle seconds change neither position nor frame, so cutting only advances while the
		// knife is held.
		Player.play(2000);
		assertEquals(x, cut.knifeAnimation.getX(), 0);
		assertEquals(frame, cut.knifeAnimation.getCurrentTileIndex());
		assertEquals(0, cut.fruitAnimation.getCurrentTileIndex());
		// A second 500 ms hold reaches fruit tile 1, which in the cutting test took 1100 ms of one
		// hold, so holding time adds up across releases.
		hold(cut, 500);
		assertEquals(1, cut.fruitAnimation.getCurrentTileIndex());
		assertFalse(cut.next.isVisible());
	}

	@Test
	public void controlsOutOfTurnDoNothing() {
		SelectionScene selection = game.selectionScene;
		// Next tapped before any pick is ignored.
		Player.tap(game, selection.next);
		assertSame("Next before a pick", selection, shown());
		select(2);
		CutFruitScene cut = game.cutFruitScene;
		float y = cut.knifeSimple.getY();
		// Knife and fruit tapped before the board: the touch count stays 0, the knife stays put
		// and the fruit stays on its plate.
		Player.tap(game, cut.knifeSimple);
		Player.tap(game, cut.plateFruit);
		assertEquals("knife before the board", 0, cut.knifeTouchCount);
		assertEquals(y, cut.knifeSimple.getY(), 0);
		assertTrue("fruit before the knife", cut.plateFruit.isVisible());
	}
}
