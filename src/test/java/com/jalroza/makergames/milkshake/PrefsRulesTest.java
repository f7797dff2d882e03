/*
 * Checks the lock rules of the game's Prefs through four parallel arrays indexed by category, so
 * entry c of GET, SET, UNLOCK and FIRST_LOCKED must name the same category, in the same order and
 * with the same length. Each test starts from Prefs.InitializePrefs on a fresh Robolectric
 * application. The tests then exercise single-item purchases, category and global unlocks, coin
 * arithmetic, the file-name counter, the alternating ad flag and the network-gated rating.
 */
package com.jalroza.makergames.milkshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.function.IntConsumer;
import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules of the game's Prefs; com.ralmero.store.StorePrefsRulesTest has those of the store's. */
@RunWith(RobolectricTestRunner.class)
public class PrefsRulesTest {

	// Per category: item getter, item setter, category unlock, first number that can be locked.
	static final IntPredicate[] GET = { Prefs::getBackgrounds, Prefs::getAdOns, Prefs::getCandies,
			Prefs::getToppings, Prefs::getBiscuit, Prefs::getStraw, Prefs::getFruits, Prefs::getGlass, Prefs::getIcings };
	/**
	 * Each setter takes an item number and opens only that one item, as the first test checks with
	 * n + 1.
	 */
	static final IntConsumer[] SET = { Prefs::setBackgrounds, Prefs::setAdOns, Prefs::setCandies,
			Prefs::setToppings, Prefs::setBiscuit, Prefs::setStraw, Prefs::setFruits, Prefs::setGlass, Prefs::setIcings };
	/**
	 * The order here is what makes the cumulative check d <= c hold: after the unlock at index c
	 * has run, categories 0 through c are open.
	 */
	static final Runnable[] UNLOCK = { Prefs::setunlockAllPlaces, Prefs::setunlockAllAdOns, Prefs::setUnlockAllCandies,
			Prefs::setUnlockAllToppings, Prefs::setUnlockAllBiscuit, Prefs::setUnlockAllStraw, Prefs::setunlockAllFruits,
			Prefs::setUnlockAllGlass, Prefs::setUnlockAllIcings };
	/**
	 * For example, candies (index 2) has items up to 4 free and item 5 locked until it is set.
	 */
	static final int[] FIRST_LOCKED = { 3, 7, 5, 5, 5, 5, 3, 3, 4 };

	@Before
	public void initialise() {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void itemsBelowEachThresholdAreFreeAndTheOthersOpenOneByOne() {
		for (int c = 0; c < GET.length; c++) {
			int n = FIRST_LOCKED[c];
			// The item just below the threshold is open with nothing bought; for fruits that is
			// item 2.
			assertTrue("category " + c, GET[c].test(n - 1));
			assertFalse("category " + c, GET[c].test(n));
			SET[c].accept(n);
			assertTrue("category " + c, GET[c].test(n));
			// n + 1 staying locked shows that the setter opens one item, not every item up to n.
			assertFalse("category " + c, GET[c].test(n + 1));
		}
	}

	@Test
	public void aCategoryUnlockOpensItsOwnCategoryAndTheGlobalOneOpensAll() {
		for (int c = 0; c < GET.length; c++) {
			UNLOCK[c].run();
			for (int d = 0; d < GET.length; d++)
				assertEquals("unlocked " + c + ", category " + d, d <= c, GET[d].test(99));
		}
		// Clearing removes every category unlock, so the global unlock alone must open all nine
		// categories.
		Prefs.myprefEdit.clear().commit();
		Prefs.setunlockAll();
		for (int c = 0; c < GET.length; c++)
			assertTrue("category " + c, GET[c].test(99));
	}

	@Test
	public void coinsAddFileNamesCountAndChartboostAlternates() {
		// setCoins adds to the balance: 0 + 250 - 200 = 50.
		Prefs.setCoins(250);
		Prefs.setCoins(-200);
		assertEquals(50, Prefs.getCoins());
		// Each call returns the counter and then advances it, giving 0, 1, 2.
		assertEquals(0, Prefs.getFileName());
		assertEquals(1, Prefs.getFileName());
		assertEquals(2, Prefs.getFileName());
		// The flag alternates, starting from false.
		assertFalse(Prefs.ShowChartboost());
		assertTrue(Prefs.ShowChartboost());
		assertFalse(Prefs.ShowChartboost());
	}

	@Test
	public void theRatingIsStoredOnlyWithANetwork() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager)
				RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Marks both network types 0 and 1 (mobile and Wi-Fi) as disconnected, so no connection is
		// seen.
		for (int type = 0; type < 2; type++)
			network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		Prefs.setRating();
		assertFalse(Prefs.getRating());
		// Connecting only type 1 (Wi-Fi) is enough for setRating to store the rating.
		network.setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				1, 0, true, NetworkInfo.State.CONNECTED));
		Prefs.setRating();
		assertTrue(Prefs.getRating());
	}
}
