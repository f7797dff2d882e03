/*
 * Robolectric tests of the decoration screen while the player decorates. decorate builds
 * DecorationActivity with mounted storage and fixed fruit and glass choices, then plays until its
 * scene is the engine's scene; DecorationShareTest reuses it. Helpers open a category, turning the
 * button page when needed, list an entity's children in order, and cut the engine's drawn frame to
 * a shape's box. Tests cover paging of categories and items, which image a choice shows, where
 * placed items land, dragging and Undo, how Next freezes the items, the share bar's two pages, and
 * the range of random positions.
 */
package com.jalroza.makergames.milkshake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationTest {

	DecorationActivity game;
	DecorationScene scene;

	/**
	 * Each test calls this first, so game and scene are fresh for it.
	 */
	void start() {
		game = decorate();
		scene = game.decorationScene;
	}

	/** Opens decoration with the phone's card mounted, and plays until its scene shows. */
	static DecorationActivity decorate() {
		// The static settings are set before building because they keep their values across tests
		// and the activity reads them as it starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.selectedFruitNo = 1;
		Settings.comingFromGamePlay = false;
		Settings.selectedGlassDesignNo = 1;
		DecorationActivity game = Robolectric.buildActivity(DecorationActivity.class).setup().get();
		// At most 30 rounds of 100 ms, three seconds of looper time; the assert below fails if the
		// scene has not come up by then.
		for (int i = 0; i < 30 && game.getEngine().getScene() != game.decorationScene; i++) {
			Player.play(100);
		}
		assertSame(game.decorationScene, game.getEngine().getScene());
		return game;
	}

	/** Shows the category's page of buttons if needed (Next or Prev), then taps the category. */
	void open(DecorationScene.myButtons category) {
		// A category button with no parent sits on the hidden page: buttons 0 to 3 are on the
		// first page, reached with Prev, and 4 to 7 on the second, reached with Next.
		if (!category.hasParent()) {
			Player.tap(game, scene.Buttons.indexOf(category) < 4 ? scene.Prev : scene.Next);
		}
		Player.tap(game, category);
	}

	static List<Entity> children(Entity parent) {
		List<Entity> children = new ArrayList<Entity>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			children.add(parent.getChild(i));
		}
		return children;
	}

	/** The frame's pixels in the box the shape covers on the screen. */
	int[] pixels(Shape shape) {
		// Draws a new frame on each call so it reflects the last tap.
		Bitmap frame = game.getEngine().onDrawFrame();
		int left = (int) shape.getX(), top = (int) shape.getY();
		// The box is clipped at the frame's right and bottom edges: a shape at x 400, 256 wide, on
		// a 540-wide frame gives 140 columns.
		int width = Math.min((int) shape.getWidthScaled(), frame.getWidth() - left);
		int height = Math.min((int) shape.getHeightScaled(), frame.getHeight() - top);
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, left, top, width, height);
		return pixels;
	}

	@Test
	public void theAdsShowInTheLayoutsAdsArea() {
		start();
		FrameLayout ads = game.findViewById(R.id.adslayout);
		assertNotNull(ads.findViewWithTag("TenlogixAds"));
	}

	@Test
	public void categoriesOnTwoPagesShowTheirItemsFourAtATime() {
		start();
		// The screen opens on the first button page with the background category's first four
		// items.
		assertEquals(scene.Buttons.subList(0, 4), children(scene.ButtonLayer));
		assertEquals(scene.BackgroundTabs.subList(0, 4), children(scene.ItemLayer));
		Player.tap(game, scene.Next);
		assertEquals(scene.Buttons.subList(4, 8), children(scene.ButtonLayer));
		Player.tap(game, scene.candiesButton);
		assertEquals(scene.myCandies.subList(0, 4), children(scene.ItemLayer));
		// NextCat turns the candies to their second page of four; the sixth candy tapped then adds
		// exactly one placed item.
		Player.tap(game, scene.NextCat);
		assertEquals(scene.myCandies.subList(4, 8), children(scene.ItemLayer));
		Player.tap(game, scene.myCandies.get(5));
		assertEquals(1, scene.AllLargeItemList.size());
		Player.tap(game, scene.Prev);
		assertEquals(scene.Buttons.subList(0, 4), children(scene.ButtonLayer));
		Player.tap(game, scene.strawButton);
		assertEquals(scene.myStraws.subList(0, 4), children(scene.ItemLayer));
	}

	@Test
	public void choosingABackgroundGlassOrStrawShowsItsImageInPlace() {
		start();
		swapsBackAndForth(scene.bgButton, scene.BackgroundTabs, scene.bg);
		swapsBackAndForth(scene.glassButton, scene.myGlass, scene.glass);
		// The third glass tapped last gives design number 3, counted from 1.
		assertEquals(3, Settings.selectedGlassDesignNo);
		swapsBackAndForth(scene.strawButton, scene.myStraws, scene.straw);
	}

	/** The third item, then the fourth, then the third again: the sprite shows each one's image. */
	void swapsBackAndForth(DecorationScene.myButtons category, List<? extends Shape> items, Shape sprite) {
		open(category);
		Player.tap(game, items.get(2));
		int[] third = pixels(sprite);
		Player.tap(game, items.get(3));
		// The fourth item must draw differently from the third, and going back must give the
		// third's pixels exactly.
		assertFalse(Arrays.equals(third, pixels(sprite)));
		Player.tap(game, items.get(2));
		assertArrayEquals(third, pixels(sprite));
	}

	@Test
	public void choosingAToppingIcingCandyBiscuitOrAddOnPutsItOverTheGlass() {
		start();
		DecorationScene.myButtons[] categories = { scene.icingButton, scene.toppingButton, scene.candiesButton,
				scene.biscuitButton, scene.AdOnsButton };
		Shape[] items = { scene.myIcing.get(0), scene.myToppings.get(0), scene.myCandies.get(1),
				scene.myBiscuit.get(2), scene.myAdOns.get(1) };
		Shape glass = scene.glass;
		// Each category adds one more placed item, kept in the same order in AllLargeItemList and
		// in MainItemLayer.
		for (int i = 0; i < items.length; i++) {
			open(categories[i]);
			Player.tap(game, items[i]);
			assertEquals(i + 1, scene.AllLargeItemList.size());
			AddedItems added = scene.AllLargeItemList.get(i);
			assertSame(added, scene.MainItemLayer.getChild(i));
			// Horizontally inside the glass; vertically from 30 design units above its top to 100
			// below it, scene.getY turning design units into pixels.
			assertTrue(added.getX() >= glass.getX() && added.getX() < glass.getX() + glass.getWidthScaled());
			assertTrue(added.getY() >= glass.getY() - scene.getY(30) && added.getY() < glass.getY() + scene.getY(100));
		}
	}

	@Test
	public void theTopItemUnderTheFingerIsDraggedAndUndoRemovesTheLastPlaced() {
		start();
		open(scene.toppingButton);
		Player.tap(game, scene.myToppings.get(0));
		Player.tap(game, scene.myToppings.get(0));
		// The same topping tapped twice places two items, the second drawn over the first.
		AddedItems under = scene.AllLargeItemList.get(0), top = scene.AllLargeItemList.get(1);
		float underX = under.getX(), underY = under.getY();
		// both are 256 wide over a 256 wide glass, so they overlap
		float x = (Math.max(under.getX(), top.getX()) + Math.min(under.getX(), top.getX()) + top.getWidthScaled()) / 2;
		Player.touch(game, MotionEvent.ACTION_DOWN, x, top.getY() + top.getHeightScaled() / 2);
		Player.touch(game, MotionEvent.ACTION_MOVE, 100, 300);
		Player.touch(game, MotionEvent.ACTION_UP, 100, 300);
		// The dragged item ends centred on the finger: at x 100 a 256-wide item sits at 100 - 128
		// = -28.
		assertEquals(100 - top.getWidthScaled() / 2, top.getX(), 0.01f);
		assertEquals(300 - top.getHeightScaled() / 2, top.getY(), 0.01f);
		// Only the top item under the finger moves; the one below keeps its place.
		assertEquals(underX, under.getX(), 0);
		assertEquals(underY, under.getY(), 0);

		// Undo removes the most recently placed item and detaches it from the scene.
		Player.tap(game, scene.Undo);
		assertEquals(Arrays.asList(under), scene.AllLargeItemList);
		assertFalse(top.hasParent());
		assertTrue(under.hasParent());
	}

	@Test
	public void nextEndsDecoratingFixesTheItemsAndBringsTheShareBar() {
		start();
		open(scene.toppingButton);
		Player.tap(game, scene.myToppings.get(3));
		AddedItems item = scene.AllLargeItemList.get(0);
		float x = item.getX(), y = item.getY();
		Player.tap(game, scene.NextButton);
		// Next swaps every decorating control for the share bar and empties the button layer.
		assertTrue(scene.SharingBar.hasParent());
		for (Entity control : new Entity[] { scene.NextButton, scene.Undo, scene.Next, scene.Prev, scene.NextCat,
				scene.PrevCat, scene.Strip }) {
			assertFalse(control.hasParent());
		}
		assertEquals(0, scene.ButtonLayer.getChildCount());

		// After Next a drag leaves the item where it was, and Undo leaves the list unchanged.
		Player.touch(game, MotionEvent.ACTION_DOWN, x + 5, y + 5);
		Player.touch(game, MotionEvent.ACTION_MOVE, 100, 300);
		Player.touch(game, MotionEvent.ACTION_UP, 100, 300);
		assertEquals(x, item.getX(), 0);
		assertEquals(y, item.getY(), 0);
		Player.tap(game, scene.Undo);
		assertEquals(Arrays.asList(item), scene.AllLargeItemList);
	}

	@Test
	public void theShareBarArrowsSwitchBetweenItsTwoPages() {
		start();
		Player.tap(game, scene.NextButton);
		// The page buttons come first in each list, then the two arrows.
		List<Entity> eat = Arrays.asList(scene.Eat, scene.Restart, scene.PrevShare, scene.NextShare);
		List<Entity> share = Arrays.asList(scene.Share, scene.Wallpaper, scene.RateUs, scene.PrevShare, scene.NextShare);
		assertEquals(eat, children(scene.SharingBar));
		// With two pages, either arrow switches to the other page.
		Player.tap(game, scene.NextShare);
		assertEquals(share, children(scene.SharingBar));
		Player.tap(game, scene.NextShare);
		assertEquals(eat, children(scene.SharingBar));
		Player.tap(game, scene.PrevShare);
		assertEquals(share, children(scene.SharingBar));
		Player.tap(game, scene.PrevShare);
		assertEquals(eat, children(scene.SharingBar));
	}

	// ---- rules

	@Test
	public void itemPagesWrapAtBothEndsInEveryCategory() {
		start();
		List<?>[] lists = { scene.BackgroundTabs, scene.myIcing, scene.myGlass, scene.myStraws, scene.myToppings,
				scene.myBiscuit, scene.myCandies, scene.myAdOns };
		for (int c = 0; c < lists.length; c++) {
			open(scene.Buttons.get(c));
			List<?> items = lists[c];
			// Assumes every list holds a multiple of four: 12 items give 3 pages, so NextCat shows
			// pages 1, 2, then wraps to 0.
			int pages = items.size() / 4;
			for (int page = 1; page <= pages; page++) {
				Player.tap(game, scene.NextCat);
				assertEquals("category " + c, items.subList(page % pages * 4, page % pages * 4 + 4),
						children(scene.ItemLayer));
			}
			// Starting from page 0 again, PrevCat wraps to the last page and walks back down to 0.
			for (int page = pages - 1; page >= 0; page--) {
				Player.tap(game, scene.PrevCat);
				assertEquals("category " + c, items.subList(page * 4, page * 4 + 4), children(scene.ItemLayer));
			}
		}
	}

	@Test
	public void randomItemPositionsStayOverTheGlass() {
		start();
		// from 10 design units inside the glass's left edge to 40 short of its right edge
		float left = scene.glass.getX() + scene.getX(10);
		float right = scene.glass.getX() + scene.glass.getWidthScaled() - scene.getX(40);
		// Starts from -MAX_VALUE because Float.MIN_VALUE is the smallest positive float, not the
		// most negative.
		float least = Float.MAX_VALUE, most = -Float.MAX_VALUE;
		// Many draws so that both ends of the range are reached.
		for (int i = 0; i < 3000; i++) {
			float x = scene.getRandomXPositionsForItems();
			least = Math.min(least, x);
			most = Math.max(most, x);
		}
		// The lowest value equals the truncated left bound and the highest the truncated right
		// bound minus one, so results are whole numbers from left up to, but not including, right:
		// a left of 110.4 and a right of 300.7 give 110 and 299.
		assertEquals((int) left, least, 0);
		assertEquals((int) right - 1, most, 0);
	}
}
