/*
 * Lists the category offers named in the store_offers array, each priced at Settings.UnlockValue,
 * above the player's current Burger Points. A tap on a row passes its position to buy. buy first
 * checks the matching unlock flag in Prefs, then the balance, and only when the offer is not yet
 * owned and affordable does it take the points, set the flag and redraw the points text. Prefs
 * must be initialized before any of these reads, so onCreate does it first.
 */
package com.ralmero.store;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroza.makergames.milkshake.R;
import com.jalroza.makergames.milkshake.Settings;

/**
 * Where the player spends Burger Points on unlocking a whole category. Each offer costs
 * Settings.UnlockValue points; no money is taken here.
 */
public class Store extends Activity {

	TextView points;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before showPoints below, which reads Prefs.getCoins.
		Prefs.InitializePrefs(this);
		setContentView(R.layout.store);

		points = (TextView) findViewById(R.id.points);
		showPoints();

		// Each row is the store_offer text filled with the offer's name and the shared price, so
		// all rows show the same cost.
		String[] names = getResources().getStringArray(R.array.store_offers);
		String[] offers = new String[names.length];
		for (int i = 0; i < names.length; i++)
			offers[i] = getString(R.string.store_offer, names[i], Settings.UnlockValue);

		ListView list = (ListView) findViewById(R.id.offers);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, offers));
		// The row position is the offer number, so the order of store_offers must match the cases
		// in isUnlocked and unlock.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				buy(position);
			}
		});
	}

	void showPoints() {
		points.setText(getString(R.string.store_points, Prefs.getCoins()));
	}

	/** Offers in the order of R.array.store_offers. */
	void buy(int offer) {
		int price = Settings.UnlockValue;
		// An owned offer shows store_owned even when the points are short, and is never charged
		// again.
		if (isUnlocked(offer)) {
			Toast.makeText(this, R.string.store_owned, Toast.LENGTH_SHORT).show();
			return;
		}
		// Equal points are enough: with 200 points and a price of 200 the purchase goes through.
		if (Prefs.getCoins() < price) {
			Toast.makeText(this, getString(R.string.store_needed, price),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Prefs.setCoins(-price);
		unlock(offer);
		// Redraws the label so the reduced balance shows at once.
		showPoints();
	}

	/**
	 * Positions 0 to 7 each read their own flag; any other position, 8 or beyond or negative,
	 * reads the fruits flag.
	 */
	boolean isUnlocked(int offer) {
		switch (offer) {
		case 0: return Prefs.getunlockAllPlaces();
		case 1: return Prefs.getUnlockAllToppings();
		case 2: return Prefs.getUnlockAllIcings();
		case 3: return Prefs.getUnlockAllGlass();
		case 4: return Prefs.getUnlockAllStraw();
		case 5: return Prefs.getUnlockAllBiscuit();
		case 6: return Prefs.getUnlockAllCandies();
		case 7: return Prefs.getunlockAllAdOns();
		default: return Prefs.getunlockAllFruits();
		}
	}

	/**
	 * Mirrors isUnlocked case by case; if the two disagreed, a bought offer would not read as
	 * owned and could be charged again.
	 */
	void unlock(int offer) {
		switch (offer) {
		case 0: Prefs.setunlockAllPlaces(); break;
		case 1: Prefs.setUnlockAllToppings(); break;
		case 2: Prefs.setUnlockAllIcings(); break;
		case 3: Prefs.setUnlockAllGlass(); break;
		case 4: Prefs.setUnlockAllStraw(); break;
		case 5: Prefs.setUnlockAllBiscuit(); break;
		case 6: Prefs.setUnlockAllCandies(); break;
		case 7: Prefs.setunlockAllAdOns(); break;
		default: Prefs.setunlockAllFruits(); break;
		}
	}
}
