/*
 * Static, game-wide state shared across scenes: chosen fruit and glass, sound and music flags,
 * camera size, unlock price and service IDs.
 */
package com.jalroza.makergames.milkshake;

public class Settings {

	public static int selectedFruitNo= 1;
	public static int selectedGlassDesignNo= 1;
	static String MainBg,EatingBg;
	public static boolean SoundsEnable,MusicEnable;
	public static float cameraWidth,cameraHeight;
	public static int UnlockValue=200;
	
	public static String FaceBookID = "YOUR_FACEBOOK_APP_ID";
	public static String FlurryID = "YOUR_FLURRY_API_KEY";
	public static String metapsExchangerCode = "YOUR_METAPS_EXCHANGER_CODE";

	/**
	 * Set to true when the next button in SelectionScene is pressed.
	 */
	public static boolean comingFromGamePlay= false;
	
	
	
}
