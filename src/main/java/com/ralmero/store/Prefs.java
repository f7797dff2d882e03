/*
 * Static wrapper around one SharedPreferences file and a single shared editor; InitializePrefs
 * must run before any other method, or they dereference null fields, which isNull lets callers
 * check. Every setter commits at once. The numbered item checks follow one order: low numbers are
 * always open, then the global unlock-all flag, then a per-category flag, then the item's own key.
 * setSounds and setMusic also mirror their value into Settings.
 */
package com.ralmero.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.jalroza.makergames.milkshake.Settings;

import java.util.Random;

public class Prefs {

	static SharedPreferences myPref;
	static SharedPreferences.Editor myprefEdit;
	static Random rand;
	static Context myCxt;

	public static void InitializePrefs(Context cxt) {
		// The file name is the literal string shown, not a resource lookup.
		myPref = cxt.getSharedPreferences("R.values.prefs",
				Context.MODE_PRIVATE);
		// This one editor is reused for every write in the class.
		myprefEdit = myPref.edit();
		myCxt = cxt;

		rand = new Random();
	}

	/**
	 * True until InitializePrefs has run.
	 */
	public static boolean isNull() {
		return myPref == null || myprefEdit == null;
	}

	public static void setSounds(boolean x) {
		Settings.SoundsEnable = x;
		myprefEdit.putBoolean("Sounds", x).commit();
	}

	public static boolean getSounds() {
			
		// Returns true when the key has never been written; getMusic works the same way.
		return myPref.getBoolean("Sounds", true);
	}

	public static void setMusic(boolean x) {
		Settings.MusicEnable = x;
		myprefEdit.putBoolean("Music", x).commit();
	}

	public static boolean getMusic() {
		
		return myPref.getBoolean("Music", true);
	}

	/**
	 * Returns the stored counter, then saves it plus one: the first call returns 0, the next 1.
	 */
	public static int getFileName() {
		int x = myPref.getInt("FileName", 0);
		myprefEdit.putInt("FileName", x+1).commit();
		return x;
	}

	/**
	 * The rating flag is stored only when isInternetOn reports a mobile or wifi connection.
	 */
	static void setRating() {
		if (isInternetOn()) {
			myprefEdit.putBoolean("Rating", true).commit();
		}
	}

	static boolean getRating() {
		return myPref.getBoolean("Rating", false);
	}

	static int getCoins() {
		return  myPref.getInt("Coinss", 0);  
	}

	/**
	 * Adds x to the stored balance instead of replacing it: with 150 stored, setCoins(50) leaves
	 * 200 and setCoins(-200) leaves 0.
	 */
	public static void setCoins(int x) {
		myprefEdit.putInt("Coinss", getCoins() + x).commit();
	}

	/**
	 * The global unlock-all flag overrides the item's own key.
	 */
	public static boolean getItem(String name) {
		if(getunlockAll())
			return true;
		
		return myPref.getBoolean(name, false);
	}

	public static void setItem(String name) {

		myprefEdit.putBoolean(name, true).commit();
	}

	/**
	 * Stores false, while getFB defaults to true, so getFB returns true until this has been called
	 * once.
	 */
	public static void setFB() {
		myprefEdit.putBoolean("FB", false).commit();
	}

	public static boolean getFB() {
		return myPref.getBoolean("FB", true);
	}

	/**
	 * The counter starts at 1, and the parity is read before incrementing: the first call reads 1
	 * and returns false, the second reads 2 and returns true, then they alternate.
	 */
	public static boolean ShowChartboost() {
		int x = getChartboost();
		setChartboost();
		return x % 2 == 0;
	}

	private static int getChartboost() {
		return myPref.getInt("Charboost", 1);
	}

	private static void setChartboost() {
		myprefEdit.putInt("Charboost", getChartboost() + 1).commit();
	}
	
	public static String getDate() {
		return myPref.getString("Date", "");
	}

	public static void setDate(String x) {
		myprefEdit.putString("Date", x);
		myprefEdit.commit();
	}

	public static void setShortcut() {
		myprefEdit.putBoolean("isshortcutCreated", true).commit();
	}

	

	static void setAdOns(int number) {
		myprefEdit.putBoolean("AdOns" + number, true).commit();
	}

	/**
	 * Listed ids then fall through the global flag, the add-on flag and finally a key such as
	 * "AdOns6".
	 */
	static boolean getAdOns(int x) {
		// only these add-ons can be locked
		 if (!(x == 3 || x ==6 || x ==8 || x==10 || x==14 || x==15||x==16 ))
			return true;
		if (getunlockAll())
			return true;
		if (getunlockAllAdOns())
			return true;
		
		return myPref.getBoolean("AdOns" + x, false);
	}

	
	static void setCandies(int number) {
		myprefEdit.putBoolean("Candies" + number, true).commit();
	}

	/**
	 * Any number up to 4, including zero or negatives, is always open; 5 and above reach a key
	 * such as "Candies5".
	 */
	static boolean getCandies(int x) {
		if (x <= 4)
			return true;
		if (getunlockAll())
			return true;
		if (getUnlockAllCandies())
			return true;
		return myPref.getBoolean("Candies" + x, false);
	}
	
	public static boolean getUnlockAllCandies() {
		return myPref.getBoolean("unlockAllCandies", false);
	}

	public static void setUnlockAllCandies() {
		myprefEdit.putBoolean("unlockAllCandies", true).commit();
	}
	
	
	
	static void setToppings(int number) {
		myprefEdit.putBoolean("Toppings" + number, true).commit();
	}

	/**
	 * Same layering as getCandies, using the "Toppings" prefix.
	 */
	static boolean getToppings(int x) {
		if (x <= 4)
			return true;
		if (getunlockAll())
			return true;
		if (getUnlockAllToppings())
			return true;
		return myPref.getBoolean("Toppings" + x, false);
	}
	
	/**
	 * Read by Toppings.removeLock.
	 */
	public static boolean getUnlockAllToppings() {
		return myPref.getBoolean("unlockAllToppings", false);
	}

	public static void setUnlockAllToppings() {
		myprefEdit.putBoolean("unlockAllToppings", true).commit();
	}
	
	
	
	
	
	static void setBiscuit(int number) {
		myprefEdit.putBoolean("Biscuit" + number, true).commit();
	}

	/**
	 * Same layering as getCandies, using the "Biscuit" prefix.
	 */
	static boolean getBiscuit(int x) {
		if (x <= 4)
			return true;
		if (getunlockAll())
			return true;
		if (getUnlockAllBiscuit())
			return true;
		return myPref.getBoolean("Biscuit" + x, false);
	}
	
	public static boolean getUnlockAllBiscuit() {
		return myPref.getBoolean("unlockAllBiscuit", false);
	}

	public static void setUnlockAllBiscuit() {
		myprefEdit.putBoolean("unlockAllBiscuit", true).commit();
	}
	
	
	static void setStraw(int number) {
		myprefEdit.putBoolean("Straw" + number, true).commit();
	}

	/**
	 * Same layering as getCandies, using the "Straw" prefix.
	 */
	static boolean getStraw(int x) {
		if (x <= 4)
			return true;
		if (getunlockAll())
			return true;
		if (getUnlockAllStraw())
			return true;
		return myPref.getBoolean("Straw" + x, false);
	}
	
	/**
	 * Read by Straws.removeLock.
	 */
	public static boolean getUnlockAllStraw() {
		return myPref.getBoolean("unlockAllStraw", false);
	}

	public static void setUnlockAllStraw() {
		myprefEdit.putBoolean("unlockAllStraw", true).commit();
	}
	
	
	static void setGlass(int number) {
		myprefEdit.putBoolean("Glass" + number, true).commit();
	}

	/**
	 * Same layering as getCandies, using the "Glass" prefix.
	 */
	static boolean getGlass(int x) {
		if (x <= 4)
			return true;
		if (getunlockAll())
			return true;
		
		if (getUnlockAllGlass())
			return true;
		return myPref.getBoolean("Glass" + x, false);
	}
	
	
	public static boolean getUnlockAllGlass() {
		return myPref.getBoolean("unlockAllGlass", false);
	}

	public static void setUnlockAllGlass() {
		myprefEdit.putBoolean("unlockAllGlass", true).commit();
	}
	
	
	static void setIcings(int number) {
		myprefEdit.putBoolean("Icings" + number, true).commit();
	}

	/**
	 * Same layering as getCandies, using the "Icings" prefix.
	 */
	static boolean getIcings(int x) {
		if (x <= 4)
			return true;
		if (getunlockAll())
			return true;
		if (getUnlockAllIcings())
			return true;
		return myPref.getBoolean("Icings" + x, false);
	}
	
	
	public static boolean getUnlockAllIcings() {
		return myPref.getBoolean("unlockAllIcings", false);
	}

	public static void setUnlockAllIcings() {
		myprefEdit.putBoolean("unlockAllIcings", true).commit();
	}
	
	
	
	public static boolean getunlockAllAdOns() {
		return myPref.getBoolean("unlockAllAdOns", false);
	}

	public static void setunlockAllAdOns() {
		myprefEdit.putBoolean("unlockAllAdOns", true).commit();
	}
	
	
	
	public static boolean getunlockAllFruits() {
		return myPref.getBoolean("unlockAllFruits", false);
	}

	public static void setunlockAllFruits() {
		myprefEdit.putBoolean("unlockAllFruits", true).commit();
	}
	
	

	public static boolean getunlockAllPlaces() {
		return myPref.getBoolean("unlockAllPlaces", false);
	}

	public static void setunlockAllPlaces() {
		myprefEdit.putBoolean("unlockAllPlaces", true).commit();
	}
	
	
	/**
	 * The stored key is "setunlockAll"; this master flag is consulted by getItem and by every
	 * numbered getter.
	 */
	public static boolean getunlockAll() {
		return myPref.getBoolean("setunlockAll", false);
	}

	public static void setunlockAll() {
		myprefEdit.putBoolean("setunlockAll", true).commit();
	}
	
	/**
	 * Counts a mobile or wifi network that is connected or still connecting as online; it needs
	 * the context saved by InitializePrefs.
	 */
	private static boolean isInternetOn() {

		boolean connected = false;
		try {
			// Checks the mobile and wifi networks; a device without one has no
			// NetworkInfo for it. Any exception leaves the result false.
			ConnectivityManager connec = (ConnectivityManager) myCxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mobile != null && (mobile.getState() == android.net.NetworkInfo.State.CONNECTED
					|| mobile.getState() == android.net.NetworkInfo.State.CONNECTING)
					|| wifi != null && (wifi.getState() == android.net.NetworkInfo.State.CONNECTING
					|| wifi.getState() == android.net.NetworkInfo.State.CONNECTED)) {
				// internet is connected
				connected = true;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != android.net.NetworkInfo.State.DISCONNECTED
					&& connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED) {

			}

		} catch (Exception e) {
		}
		return connected;
	}
}
