/*
 * Wraps one SharedPreferences file in static methods for sound and music switches, counters, coins
 * and per-item unlock flags. InitializePrefs must run before any other call, since every method
 * reads myPref or myprefEdit, and isNull lets callers check that. Every setter writes through the
 * one shared editor and commits at once. Each unlock getter returns true for low indices, for the
 * global unlock flag, for that category's unlock flag, or for that item's own stored flag. The
 * sound and music setters also update the matching Settings field, so the live value and the
 * stored value change together.
 */
package com.jalroza.makergames.milkshake;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class Prefs {

	static SharedPreferences myPref;
	static SharedPreferences.Editor myprefEdit;
	static Context myCxt;
	static Random rand;
	public static void InitializePrefs(Context cxt){
		
		// The file name is this literal string, not a resource lookup.
		myPref = cxt.getSharedPreferences("R.values.prefs", Context.MODE_PRIVATE);
		// The one editor is reused for every write below.
		myprefEdit = myPref.edit();
		myCxt = cxt;
		rand = new Random();
		
	}
	
	public static boolean isNull(){
		// Stays true until InitializePrefs has run.
		return myPref == null || myprefEdit == null ;
	}
	

	public static void setSounds(boolean x){
		Settings.SoundsEnable=x;
		// commit writes synchronously, and its success result is ignored.
		myprefEdit.putBoolean("Sounds",x).commit();
	}
	public static boolean getSounds(){
		// Sounds count as on until a value is stored.
		return myPref.getBoolean("Sounds", true);
	}
	public static void setMusic(boolean x){
		Settings.MusicEnable=x;
		myprefEdit.putBoolean("Music",x).commit();
	}
	
	public static boolean getMusic(){
		return myPref.getBoolean("Music", true);
	}

	public static int getFileName(){
		
		// Returns the stored counter, then stores it plus one, e.g. the first call returns 0 and
		// leaves 1, the next returns 1.
		int x=myPref.getInt("FileName", 0);
		myprefEdit.putInt("FileName", (x+1)).commit();
		return x;
	}

	static void setRating(){
		
		// The flag is written only while a network is connected or connecting; otherwise nothing
		// is stored and getRating stays false.
		if(isInternetOn()) myprefEdit.putBoolean("Rating",true).commit();
	
	}
	static boolean getRating(){
		
		return myPref.getBoolean("Rating",false);		
	}
	
///////////////////////////////////////////////////////////////////////////////////////	
	//get total coins
	static int getCoins(){
		
		return myPref.getInt("Coinss",0);
		
	}
	public static void setCoins(int x){
		
		// Adds x to the stored total instead of replacing it, e.g. 10 stored and setCoins(5)
		// leaves 15; a negative x subtracts.
		myprefEdit.putInt("Coinss",(getCoins()+x)).commit();
		
	}
	
	public static void setFB(){
		
		myprefEdit.putBoolean("FB",false).commit();
		
	}
	public static boolean getFB(){
		
		// Reads true until setFB has stored false.
		return myPref.getBoolean("FB",true);
		
	}
	
	public static boolean ShowChartboost(){
		// The counter defaults to 1 and rises on every call, so results alternate: the first call
		// reads 1 and returns false, the second reads 2 and returns true.
		int x = getChartboost();
		setChartboost();
		return x%2 == 0;
	}
	private static int getChartboost() {
		return myPref.getInt("Charboost", 1);
	}
	private static void setChartboost() {
		myprefEdit.putInt("Charboost", getChartboost()+1).commit();
	}
	
	public static String getDate(){
		
		return myPref.getString("Date", "");
		
	}
	public static void setDate(String x){
		
		myprefEdit.putString("Date", x);
		myprefEdit.commit();
	}
	
	public static void setShortcut(){
		
		myprefEdit.putBoolean("isshortcutCreated",true).commit();
		
	}
	
	/////////////////////////////////////////////////////////////	
	static void setBackgrounds(int number){
		
		// The key is the category name plus the index, e.g. number 4 stores Places4.
		myprefEdit.putBoolean("Places"+number, true).commit();
	}
	
	static boolean getBackgrounds(int x){
		
		// Indices 0 to 2 are always unlocked; e.g. 5 needs the global flag, the all-places flag or
		// a stored Places5.
		return x<3 || getunlockAll() || getunlockAllPlaces() || myPref.getBoolean("Places"+x, false);
	}
	
	public static boolean getunlockAllPlaces(){
	
		return myPref.getBoolean("unlockAllPlaces", false);
	}
	public static void setunlockAllPlaces(){
		
		myprefEdit.putBoolean("unlockAllPlaces", true).commit();
	}
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setAdOns(int number){
		
		myprefEdit.putBoolean("AdOns"+number, true).commit();
	}
	static boolean getAdOns(int x){
		
		// Indices below 7 are free here, more than in any other category.
		return x<7 || getunlockAll() || getunlockAllAdOns() || myPref.getBoolean("AdOns"+x,false);
	}
	
	public static boolean getunlockAllAdOns(){
		
		return myPref.getBoolean("unlockAllAdOns", false);
	}
	public static void setunlockAllAdOns(){
		
		myprefEdit.putBoolean("unlockAllAdOns", true).commit();
	}
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setCandies(int number){
		
		myprefEdit.putBoolean("Candies"+number, true).commit();
	}
	static boolean getCandies(int x){
		
		// Indices below 5 are free; the topping, biscuit and straw getters follow the same rule.
		return x<5 || getunlockAll() || getUnlockAllCandies() || myPref.getBoolean("Candies"+x, false);
	}
	
	public static boolean getUnlockAllCandies(){

		return myPref.getBoolean("unlockAllCandies", false);
	}
	public static void setUnlockAllCandies(){

		myprefEdit.putBoolean("unlockAllCandies", true).commit();
	}
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setToppings(int number){
		
		myprefEdit.putBoolean("Toppings"+number, true).commit();
	}
	static boolean getToppings(int x){
		
		return x<5 || getunlockAll() || getUnlockAllToppings() || myPref.getBoolean("Toppings"+x, false);
	}
	
	public static boolean getUnlockAllToppings(){

		return myPref.getBoolean("unlockAllToppings", false);
	}
	public static void setUnlockAllToppings(){

		myprefEdit.putBoolean("unlockAllToppings", true).commit();
	}
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setBiscuit(int number){
		
		myprefEdit.putBoolean("Biscuit"+number, true).commit();
	}
	static boolean getBiscuit(int x){
		
		return x<5 || getunlockAll() || getUnlockAllBiscuit() || myPref.getBoolean("Biscuit"+x, false);
	}
	
	public static boolean getUnlockAllBiscuit(){

		return myPref.getBoolean("unlockAllBiscuit", false);
	}
	
	public static void setUnlockAllBiscuit(){

		myprefEdit.putBoolean("unlockAllBiscuit", true).commit();
	
	}
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setStraw(int number){
		
		myprefEdit.putBoolean("Straw"+number, true).commit();
	}
	static boolean getStraw(int x){
		
		return x<5 || getunlockAll() || getUnlockAllStraw() || myPref.getBoolean("Straw"+x, false);
	}
	
	public static boolean getUnlockAllStraw(){

		return myPref.getBoolean("unlockAllStraw", false);
	}
	public static void setUnlockAllStraw(){

		myprefEdit.putBoolean("unlockAllStraw", true).commit();
	}
	
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setFruits(int number){
	
	myprefEdit.putBoolean("Fruit"+number, true).commit();
	}
	static boolean getFruits(int x){
	
	// Indices below 3 are free, as for glasses.
	return x<3 || getunlockAll() || getunlockAllFruits() || myPref.getBoolean("Fruit"+x, false);
	}
	
	public static boolean getunlockAllFruits(){
	
		return myPref.getBoolean("unlockAllFruits", false);
	}
	public static void setunlockAllFruits(){

		myprefEdit.putBoolean("unlockAllFruits", true).commit();
	}
//////////////////////////////////////////////////////////////////////////////////////////////	
	static void setGlass(int number){
	
	myprefEdit.putBoolean("Glass"+number, true).commit();
	}
	static boolean getGlass(int x){
	
	return x<3 || getunlockAll() || getUnlockAllGlass() || myPref.getBoolean("Glass"+x, false);
	}
	
	public static boolean getUnlockAllGlass(){
	
		return myPref.getBoolean("unlockAllGlass", false);
	}
	public static void setUnlockAllGlass(){

		myprefEdit.putBoolean("unlockAllGlass", true).commit();
	}
	
/////////////////////////////////////////////////////////////////////////////////////////////	
	
	static void setIcings(int number){
	
	myprefEdit.putBoolean("Icings"+number, true).commit();
	}
	static boolean getIcings(int x){
	
	// Indices below 4 are free.
	return x<4 || getunlockAll() || getUnlockAllIcings() || myPref.getBoolean("Icings"+x, false);
	}
	
	public static boolean getUnlockAllIcings(){
	
		return myPref.getBoolean("unlockAllIcings", false);
	}
	public static void setUnlockAllIcings(){

		myprefEdit.putBoolean("unlockAllIcings", true).commit();
	}
	

	
/////////////////////////////////////////////////////////////////////////////////////////////			
	
	public static boolean getunlockAll(){
		
		// Every category getter reads this key, so setunlockAll unlocks every item at once.
		return myPref.getBoolean("setunlockAll", false);
	}
	public static void setunlockAll(){
		
		myprefEdit.putBoolean("setunlockAll", true).commit();
	}
	
	

/////////////////////////////////////////////////RATING//////////////////////////////////////////////////	

	// true when the mobile or wifi network is connected or connecting
	private static boolean isInternetOn() {
		boolean bConnected = false;

		// A device without one of the two network types has no NetworkInfo for it; any exception
		// yields false.
		try {
			// Uses the context kept by InitializePrefs to reach the connectivity service.
			ConnectivityManager connec = (ConnectivityManager) myCxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// The && binds tighter than ||, so each network's state is read only when its
			// NetworkInfo is not null.
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
					|| mobile.getState() == NetworkInfo.State.CONNECTING)
					|| wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING
					|| wifi.getState() == NetworkInfo.State.CONNECTED)) {
				bConnected = true;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.DISCONNECTED
					&& connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
			}

		} catch (Exception e) {
		}

		return bConnected;
	}

/////////////////////////////////////////////////////////////////////////////////////////////
	
}
