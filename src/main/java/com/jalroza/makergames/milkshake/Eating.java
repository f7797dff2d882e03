/*
 * Shows a Panel view as the whole content of a full-screen, title-less window that stays on, turns
 * the screen on and dismisses the keyguard. Back opens the panel's exit dialog, an analytics
 * session spans onStart to onStop, and onDestroy releases the panel's eat and drink sounds.
 */
package com.jalroza.makergames.milkshake;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

public class Eating extends Activity {

	Panel panel;
	Handler myHandler;



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features and flags are set before setContentView, while requesting features is
		// still allowed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		panel = new Panel(this);


		setContentView(panel);	



	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//the back key is always consumed and tries to show the exit dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			try{panel.mainExitDialog.show();}
			catch(Exception e){}
			return true;
		}
		return false;
	}



	@Override
	public void onStart() {

		FlurryAgent.onStartSession(this, Settings.FlurryID);
		
		FlurryAgent.setUseHttps(true);
		
		FlurryAgent.onPageView();
		super.onStart();
	}

	@Override
	public void onStop() {

		FlurryAgent.onEndSession(this);

		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Both sounds belong to the Panel and are released here; onCreate guarantees the panel
		// exists.
		panel.EatSound.release();
		panel.drinkSound.release();
		super.onDestroy();
	}

}
