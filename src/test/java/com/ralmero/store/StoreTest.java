/*
 * Drives the Store activity under Robolectric: it seeds the coin balance and the unlock price,
 * clicks offers in the list, and checks the saved coins, unlock flags, points label and latest
 * toast after each click.
 */
package com.ralmero.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.makergames.milkshake.R;
import com.jalroza.makergames.milkshake.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	Store store;

	void buy(int offer) {
		ListView list = (ListView) store.findViewById(R.id.offers);
		// Builds the list's item views so that getChildAt has a view for the clicked offer.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(offer), offer, offer);
	}

	String points() {
		return ((TextView) store.findViewById(R.id.points)).getText().toString();
	}

	@Test
	public void buyingSpendsThePriceOnceAndRefusesWithoutEnoughPoints() {
		com.jalroza.makergames.milkshake.Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		com.jalroza.makergames.milkshake.Prefs.setCoins(250);
		// The price each offer charges in this test.
		Settings.UnlockValue = 200;
		store = Robolectric.buildActivity(Store.class).setup().get();
		assertEquals(store.getString(R.string.store_points, 250), points());

		// 250 coins less the price of 200 leaves 50.
		buy(1);
		assertEquals(50, Prefs.getCoins());
		assertTrue(Prefs.getUnlockAllToppings());
		assertEquals(store.getString(R.string.store_points, 50), points());

		// With 50 coins the price of 200 is not met, so the purchase is refused and nothing
		// changes.
		buy(2);
		assertEquals(store.getString(R.string.store_needed, 200), ShadowToast.getTextOfLatestToast());
		assertEquals(50, Prefs.getCoins());
		assertFalse(Prefs.getUnlockAllIcings());

		// Buying the already-unlocked offer again gives the owned toast.
		Prefs.setCoins(500);
		buy(1);
		assertEquals(store.getString(R.string.store_owned), ShadowToast.getTextOfLatestToast());
		assertEquals(550, Prefs.getCoins());
	}
}
