/*
 * Checks the lock rules of the store's Prefs through three parallel arrays indexed by category, so
 * entry c of GET, SET and UNLOCK must name the same category in the same order. The first six
 * categories share one threshold, while add-ons, kept last, follow a fixed list of lockable
 * numbers and are checked on their own. Each test starts from Prefs.InitializePrefs on a fresh
 * Robolectric application. The coin, counter, ad-flag and rating tests mirror those of the game's
 * Prefs.
 */
package com.ralmero.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules of the store's Prefs: items up to 4 are free, add-ons are locked by number. */
@RunWith(RobolectricTestRunner.class)
public class StorePrefsRulesTest {

	/**
	 * Add-ons come last so that the threshold loop can stop before them at index 6.
	 */
	static final IntPredicate[] GET = { Prefs::getCandies, Prefs::getToppings, Prefs::getBiscuit, Prefs::getStraw,
			Prefs::getGlass, Prefs::getIcings, Prefs::getAdOns };
	static final IntConsumer[] SET = { Prefs::setCandies, Prefs::setToppings, Prefs::setBiscuit, Prefs::setStraw,
			Prefs::setGlass, Prefs::setIcings, Prefs::setAdOns };
	static final Runnable[] UNLOCK = { Prefs::setUnlockAllCandies, Prefs::setUnlockAllToppings,
			Prefs::setUnlockAllBiscuit, Prefs::setUnlockAllStraw, Prefs::setUnlockAllGlass, Prefs::setUnlockAllIcings,
			Prefs::setunlockAllAdOns };
	/**
	 * Only these add-on numbers start locked; every other add-on from 1 to 20 is open.
	 */
	static final List<Integer> LOCKABLE_ADONS = Arrays.asList(3, 6, 8, 10, 14, 15, 16);

	@Before
	public void initialise() {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void itemsUpToFourAndAddOnsNotLockableAreFreeAndTheOthersOpenOneByOne() {
		// For every category but add-ons: 4 is free, 5 opens only when set, and 6 stays locked.
		for (int c = 0; c < 6; c++) {
			assertTrue("category " + c, GET[c].test(4));
			assertFalse("category " + c, GET[c].test(5));
			SET[c].accept(5);
			assertTrue("category " + c, GET[c].test(5));
			assertFalse("category " + c, GET[c].test(6));
		}
		for (int x = 1; x <= 20; x++)
			assertEquals("add-on " + x, !LOCKABLE_ADONS.contains(x), Prefs.getAdOns(x));
		// Opening add-on 3 leaves add-on 6 locked, so purchases go by number.
		Prefs.setAdOns(3);
		assertTrue(Prefs.getAdOns(3));
		assertFalse(Prefs.getAdOns(6));
	}

	@Test
	public void aCategoryUnlockOpensItsOwnCategoryAndTheGlobalOneOpensAll() {
		for (int c = 0; c < GET.length; c++) {
			UNLOCK[c].run();
			for (int d = 0; d < GET.length; d++)
				assertEquals("unlocked " + c + ", category " + d, d <= c, GET[d].test(16));
		}
		Prefs.myprefEdit.clear().commit();
		// Fruit9 belongs to none of the arrays and starts locked after the clear; the global
		// unlock opens it too.
		assertFalse(Prefs.getItem("Fruit9"));
		Prefs.setunlockAll();
		for (int c = 0; c < GET.length; c++)
			assertTrue("category " + c, GET[c].test(16));
		assertTrue(Prefs.getItem("Fruit9"));
	}

	@Test
	public void coinsAddFileNamesCountAndChartboostAlternates() {
		Prefs.setCoins(250);
		Prefs.setCoins(-200);
		assertEquals(50, Prefs.getCoins());
		assertEquals(0, Prefs.getFileName());
		assertEquals(1, Prefs.getFileName());
		assertEquals(2, Prefs.getFileName());
		assertFalse(Prefs.ShowChartboost());
		assertTrue(Prefs.ShowChartboost());
		assertFalse(Prefs.ShowChartboost());
	}

	@Test
	public void theRatingIsStoredOnlyWithANetwork() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager)
				RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type = 0; type < 2; type++)
			network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		Prefs.setRating();
		assertFalse(Prefs.getRating());
		// Here type 0 (mobile) is connected, while the game's test connects type 1, so between
		// them both types are covered.
		network.setNetworkInfo(0, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				0, 0, true, NetworkInfo.State.CONNECTED));
		Prefs.setRating();
		assertTrue(Prefs.getRating());
	}
}
