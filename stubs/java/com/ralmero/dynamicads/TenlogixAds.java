// Stand-in for the Tenlogix ads SDK, which can't be had here and has no ad network behind it:
// the banner is a plain placeholder view with the word "Ad", and ad requests are only logged.
package com.ralmero.dynamicads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class TenlogixAds {

	public static final int ScreenOrientation_Portrait = 1;

	private static final String TAG = "TenlogixAds";

	/** The banners shown by onCreate, each with its layout, so that dismissAll can take them off. */
	private static final ArrayList<View> shown = new ArrayList<View>();

	private TenlogixAds() {
	}

	public static void enableAds(boolean a, boolean b, boolean c, boolean d, boolean e,
			boolean f, boolean g, boolean h) {
		Log.d(TAG, "enableAds");
	}

	public static void initTenlogixAds(Activity activity, String appId, boolean testMode,
			int orientation) {
		Log.d(TAG, "initTenlogixAds " + appId);
	}

	/**
	 * Shows the placeholder banner in adsLayout and puts the cross button back over it, once per
	 * layout; nothing when adsLayout is null.
	 */
	public static void onCreate(Activity activity, FrameLayout adsLayout, String place,
			ImageView cross) {
		if (adsLayout == null || adsLayout.findViewWithTag(TAG) != null)
			return;
		TextView banner = new TextView(activity);
		banner.setTag(TAG);
		banner.setText("Ad");
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setGravity(Gravity.CENTER);
		adsLayout.addView(banner, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 100));
		if (cross != null && cross.getParent() == null) {
			adsLayout.addView(cross, new FrameLayout.LayoutParams(100, 100, Gravity.RIGHT));
		}
		shown.add(banner);
		shown.add(cross);
		Log.d(TAG, "banner for " + place);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	/** Takes off every view that onCreate added. */
	public static void dismissAll() {
		for (View view : shown) {
			if (view != null && view.getParent() != null)
				((FrameLayout) view.getParent()).removeView(view);
		}
		shown.clear();
	}

	public static void getInterestitial(String place, Activity activity) {
		Log.d(TAG, "interstitial requested for " + place);
	}

	public static void getExitAd(String place, Activity activity) {
		Log.d(TAG, "exit ad requested for " + place);
	}
}
