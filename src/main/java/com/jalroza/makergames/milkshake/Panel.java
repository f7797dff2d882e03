/*
 * Draws an interactive milkshake scene on a SurfaceView and handles its taps. The constructor
 * picks bitmaps from Settings values, scales most of them from a 540x960 design grid to the real
 * screen with getX and getY, and paints the file image named by Settings.EatingBg into the
 * off-screen bitmap result. doDraw stacks bgr, result, two buttons, the current shake frame and
 * the glass decoration onto the canvas it is given. On touch release, the rate button, the menu
 * button, a drink hit box and everywhere else each take a different path. The drink path moves the
 * shake frame on, and the last path cuts into result. A ViewThread built with this panel is
 * started in surfaceCreated and flagged to stop in surfaceDestroyed.
 */
package com.jalroza.makergames.milkshake;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {
	private ViewThread mThread;
	private Context contextt;
	/**
	 * Image fields filled in the constructor; the eight shake bitmaps are only read through
	 * shakeAnim once the list is built.
	 */
	Bitmap bgr,shake1,shake2,shake3,shake4,shake5,shake6,shake7,shake8,glassDesign,Rateus,Menu;
	Paint paint;
	int X = -100, Y = -100; 	
	/**
	 * Index into shakeAnim, raised by one per tap in the drink hit box and never lowered; doDraw
	 * shows the shake only while it is below 8.
	 */
	int currentDrawingShakeNo=0; 
	int count = 0;
	ArrayList<Bitmap> shakeAnim;
	MainExitDialog mainExitDialog;
	ImageView  decorateAgainBtn, notNowBtn;
	MediaPlayer EatSound , drinkSound;

	public Panel(Context context) {
		super(context);
		getHolder().addCallback(this);
		mThread = new ViewThread(this); // create thread only; surfaceCreated()
										// starts a fresh one
		contextt = context;

		EatSound = MediaPlayer.create(context, R.raw.eat);
		drinkSound = MediaPlayer.create(context, R.raw.drinking);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Both file decodes use opt, so they come back as ARGB_8888 with an alpha channel.
		bgr = BitmapFactory.decodeFile("/mnt/sdcard/TempShake/Shake"
				+ Settings.MainBg, opt);

		Rateus = BitmapFactory.decodeResource(getResources(), R.drawable.rate);
		// The button is scaled to the same design-grid size it is hit-tested with in onTouchEvent,
		// which reads its width and height back from the bitmap.
		Rateus = Bitmap.createScaledBitmap(Rateus, getX(104), getY(104), true);

		Menu = BitmapFactory.decodeResource(getResources(), R.drawable.menu);
		Menu = Bitmap.createScaledBitmap(Menu, getX(104), getY(104), true);

		if (Settings.selectedGlassDesignNo == 1)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des1);

		if (Settings.selectedGlassDesignNo == 2)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des2);

		if (Settings.selectedGlassDesignNo == 3)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des3);

		if (Settings.selectedGlassDesignNo == 4)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des4);

		if (Settings.selectedGlassDesignNo == 5)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des5);

		if (Settings.selectedGlassDesignNo == 6)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des6);

		if (Settings.selectedGlassDesignNo == 7)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des7);

		if (Settings.selectedGlassDesignNo == 8)
			glassDesign = BitmapFactory.decodeResource(getResources(),R.drawable.des8);

		glassDesign = Bitmap.createScaledBitmap(glassDesign,getX(150),getY(200),true);	
		
		
		

		// Only fruit numbers 1 to 6 load frames; each branch fills all eight shake fields from one
		// image set.
		if (Settings.selectedFruitNo == 1) {
			shake1 = BitmapFactory.decodeResource(getResources(),R.drawable.m1);
			shake2 = BitmapFactory.decodeResource(getResources(),R.drawable.m2);
			shake3 = BitmapFactory.decodeResource(getResources(),R.drawable.m3);
			shake4 = BitmapFactory.decodeResource(getResources(),R.drawable.m4);
			shake5 = BitmapFactory.decodeResource(getResources(),R.drawable.m5);
			shake6 = BitmapFactory.decodeResource(getResources(),R.drawable.m6);
			shake7 = BitmapFactory.decodeResource(getResources(),R.drawable.m7);
			shake8 = BitmapFactory.decodeResource(getResources(),R.drawable.m8);

			
			
		}
		else if (Settings.selectedFruitNo == 2) {		
			
			shake1 = BitmapFactory.decodeResource(getResources(),R.drawable.bl1);
			shake2 = BitmapFactory.decodeResource(getResources(),R.drawable.bl2);
			shake3 = BitmapFactory.decodeResource(getResources(),R.drawable.bl3);
			shake4 = BitmapFactory.decodeResource(getResources(),R.drawable.bl4);
			shake5 = BitmapFactory.decodeResource(getResources(),R.drawable.bl5);
			shake6 = BitmapFactory.decodeResource(getResources(),R.drawable.bl6);
			shake7 = BitmapFactory.decodeResource(getResources(),R.drawable.bl7);
			shake8 = BitmapFactory.decodeResource(getResources(),R.drawable.bl8);


		}
		else if (Settings.selectedFruitNo == 3) {	
			shake1 = BitmapFactory.decodeResource(getResources(),R.drawable.bn1);
			shake2 = BitmapFactory.decodeResource(getResources(),R.drawable.bn2);
			shake3 = BitmapFactory.decodeResource(getResources(),R.drawable.bn3);
			shake4 = BitmapFactory.decodeResource(getResources(),R.drawable.bn4);
			shake5 = BitmapFactory.decodeResource(getResources(),R.drawable.bn5);
			shake6 = BitmapFactory.decodeResource(getResources(),R.drawable.bn6);
			shake7 = BitmapFactory.decodeResource(getResources(),R.drawable.bn7);
			shake8 = BitmapFactory.decodeResource(getResources(),R.drawable.bn8);

		}
		
		
		else if (Settings.selectedFruitNo == 4) {
			shake1 = BitmapFactory.decodeResource(getResources(),R.drawable.pp1);
			shake2 = BitmapFactory.decodeResource(getResources(),R.drawable.pp2);
			shake3 = BitmapFactory.decodeResource(getResources(),R.drawable.pp3);
			shake4 = BitmapFactory.decodeResource(getResources(),R.drawable.pp4);
			shake5 = BitmapFactory.decodeResource(getResources(),R.drawable.pp5);
			shake6 = BitmapFactory.decodeResource(getResources(),R.drawable.pp6);
			shake7 = BitmapFactory.decodeResource(getResources(),R.drawable.pp7);
			shake8 = BitmapFactory.decodeResource(getResources(),R.drawable.pp8);


		}	
		else if (Settings.selectedFruitNo == 5) {
			shake1 = BitmapFactory.decodeResource(getResources(),R.drawable.ch1);
			shake2 = BitmapFactory.decodeResource(getResources(),R.drawable.ch2);
			shake3 = BitmapFactory.decodeResource(getResources(),R.drawable.ch3);
			shake4 = BitmapFactory.decodeResource(getResources(),R.drawable.ch4);
			shake5 = BitmapFactory.decodeResource(getResources(),R.drawable.ch5);
			shake6 = BitmapFactory.decodeResource(getResources(),R.drawable.ch6);
			shake7 = BitmapFactory.decodeResource(getResources(),R.drawable.ch7);
			shake8 = BitmapFactory.decodeResource(getResources(),R.drawable.ch8);


		}	
		else if (Settings.selectedFruitNo == 6) {
			shake1 = BitmapFactory.decodeResource(getResources(),R.drawable.st1);
			shake2 = BitmapFactory.decodeResource(getResources(),R.drawable.st2);
			shake3 = BitmapFactory.decodeResource(getResources(),R.drawable.st3);
			shake4 = BitmapFactory.decodeResource(getResources(),R.drawable.st4);
			shake5 = BitmapFactory.decodeResource(getResources(),R.drawable.st5);
			shake6 = BitmapFactory.decodeResource(getResources(),R.drawable.st6);
			shake7 = BitmapFactory.decodeResource(getResources(),R.drawable.st7);
			shake8 = BitmapFactory.decodeResource(getResources(),R.drawable.st8);


		}
			
		// Every frame gets the same scaled size, getX(256) by getY(512), so swapping frames in
		// doDraw never shifts the drawn shake.
		shake1 = Bitmap.createScaledBitmap(shake1, getX(256), getY(512), true);
		shake2 = Bitmap.createScaledBitmap(shake2, getX(256), getY(512), true);
		shake3 = Bitmap.createScaledBitmap(shake3, getX(256), getY(512), true);
		shake4 = Bitmap.createScaledBitmap(shake4, getX(256), getY(512), true);
		shake5 = Bitmap.createScaledBitmap(shake5, getX(256), getY(512), true);
		shake6 = Bitmap.createScaledBitmap(shake6, getX(256), getY(512), true);
		shake7 = Bitmap.createScaledBitmap(shake7, getX(256), getY(512), true);
		shake8 = Bitmap.createScaledBitmap(shake8, getX(256), getY(512), true);
	
		
		
		// List order fixes frame index: index 0 is shake1 and index 7 is shake8.
		shakeAnim = new ArrayList<Bitmap>(Arrays.asList(shake1, shake2, shake3,
				shake4, shake5, shake6, shake7, shake8));

		// bgr is stretched to the Settings camera size, the same size as result, so the two layers
		// line up at 0,0.
		bgr = Bitmap.createScaledBitmap(bgr, (int) Settings.cameraWidth,
				(int) Settings.cameraHeight, true);

		mainExitDialog = new MainExitDialog(contextt);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		paint.setColor(Color.TRANSPARENT);
		paint.setAlpha(0);
		canvas = new Canvas();
		
		Bitmap mainImage;
		mainImage = BitmapFactory.decodeFile("/mnt/sdcard/TempShake/Shake"+ Settings.EatingBg, opt);
		
		mask = BitmapFactory.decodeResource(getResources(), R.drawable.image2);
		// The mask is a fixed 80x80 pixels, not scaled through getX/getY, so each bite has the
		// same pixel size on any screen.
		mask = Bitmap.createScaledBitmap(mask, 80, 80, true);
		// The private canvas is bound to result here, so later draws on it in onTouchEvent change
		// what doDraw shows.
		result = Bitmap.createBitmap((int) Settings.cameraWidth,(int) Settings.cameraHeight, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(result);
		
		p = new Paint();  
		p.setFilterBitmap(false);
		
		// mainImage is drawn at its own size with bitmap filtering off; it is not rescaled to
		// result.
		canvas.drawBitmap(mainImage, 0, 0, p);
		
		Toast.makeText(contextt, "Tap On Straw to Drink And On Items To Eat...", Toast.LENGTH_LONG)
		.show();
	
		
		
	}

	
	public void doDraw(Canvas canvas) {
		// Order matters: bgr goes first so that pixels made transparent in result show the
		// background through them, and the buttons, shake and glass sit on top.
		canvas.drawBitmap(bgr, 0, 0, null);
		canvas.drawBitmap(result, 0, 0, null);
			
		canvas.drawBitmap(Rateus, getX(10), getY(800), null);
		canvas.drawBitmap(Menu, getX(390), getY(800), null);	
		if (currentDrawingShakeNo < 8)
		{
		canvas.drawBitmap(shakeAnim.get(currentDrawingShakeNo), getX(150), getY(350), null);
		
		}
		// Designs 4 to 7 are drawn 40 design units higher (y 514) than the rest (y 554).
		if(Settings.selectedGlassDesignNo==4 || Settings.selectedGlassDesignNo==5 || Settings.selectedGlassDesignNo==6 || Settings.selectedGlassDesignNo==7 )
			{
			canvas.drawBitmap(glassDesign,getX(204),getY(514), null);
			}
		else 	canvas.drawBitmap(glassDesign, getX(204), getY(554), null); 
		
		
	}
	
	private Paint p;
	private Canvas canvas;
	private Bitmap mask,result;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action, including ACTION_DOWN, is what makes Android keep
		// sending the later MOVE and UP events for this gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			X = (int) event.getX();
			Y = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			X = (int) event.getX();
			Y = (int) event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Checks run in order: rate button, menu button, drink hit box, then the eating
			// fallback; bounds are strict, so a tap exactly on an edge falls through to the next
			// test.
			if(((event.getX() > getX(10)) && (event.getX() < getX(10)+Rateus.getWidth())) && ((event.getY() > getY(800)) && (event.getY() < getY(800)+Rateus.getHeight())))
				{
					// Opens the app's own store page; if no app can handle the market URI, the
					// exception is only logged.
					String url = "market://details?id="+contextt.getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					try { contextt.startActivity(i); }
					catch (ActivityNotFoundException e) { Log.d("Error", "Error in    "+e); }
					
				}
			else if(((event.getX() > getX(390)) && (event.getX() < getX(390)+Menu.getWidth())) && ((event.getY() > getY(800)) && (event.getY() < getY(800)+Menu.getHeight())))
				{
				
				
				mainExitDialog.show();
				
				
				}
				
			else if(((event.getX() > getX(300)) && (event.getX() < getX(400))) && ((event.getY() > getY(170)) && (event.getY() < getY(380))))
			{
				// Tracing taps: after seven the index is 7, the last frame shows and the sound
				// plays; the eighth makes it 8, so the sound is skipped and doDraw stops drawing
				// the shake.
				currentDrawingShakeNo++;
			if (Settings.SoundsEnable) {
				try {
					// MediaPlayer.start throws IllegalStateException when the player is in a state
					// that cannot start; it is caught and printed so the touch still completes.
					if (currentDrawingShakeNo < 8)
						drinkSound.start();

				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

			}
			} 
			else
			{
				// DST_IN keeps result's pixels only where the mask is opaque, so inside the mask's
				// square its transparent pixels erase result; pixels outside the square are
				// untouched.
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				// Subtracting half the mask size centres the 80x80 square on the touch: a tap at
				// (200,300) draws it from (160,260).
				canvas.drawBitmap(mask,event.getX()-mask.getWidth()/2, event.getY()-mask.getHeight()/2 , p);  
				// The mode is cleared so that later draws with p blend normally again.
				p.setXfermode(null);
				
				Log.e("touch", "UP");
				if (Settings.SoundsEnable) {
					try {
						EatSound.start();

					} catch (IllegalStateException e) {
						e.printStackTrace();
					}

				}

			}
			break;
		}
		return true;
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * A Java Thread can be started only once, so a fresh ViewThread replaces one that has finished
	 * before it is started.
	 */
	public void surfaceCreated(SurfaceHolder arg0) {
		if (!mThread.isAlive()) {
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Only the running flag is cleared; the method does not wait for the thread to end.
		if (mThread.isAlive())
			mThread.setRunning(false);
		 
	}

	private float getScreenWidth() {
		Display display = ((WindowManager) contextt
				.getSystemService(contextt.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * Maps a 540-wide design x to screen pixels, x/540 of the width, truncated by the cast; for
	 * example, on a 1080-wide screen getX(270) gives 50 percent, then 540.
	 */
	public int getX(float x) {
		float x_ = x * 100 / 540; // changing the size to percentage
		return (int) (x_ / 100 * getScreenWidth());
	}

	/**
	 * Same mapping for y against a 960-high design; for example, on a 1920-high screen getY(480)
	 * gives 960.
	 */
	public int getY(float y) {
		float y_ = y * 100 / 960; // changing the size to percentage
		return (int) (y_ / 100 * getScreenHeight());
	}

	private float getScreenHeight() {
		Display display = ((WindowManager) contextt
				.getSystemService(contextt.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}
	
	
	/**
	 * Inner dialog shown by the menu button; it writes its buttons into the outer panel's fields
	 * and uses the panel's context to leave the screen.
	 */
	public class MainExitDialog extends Dialog implements
		android.view.View.OnClickListener {
	public MainExitDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pausedialouge);
		// Back and outside taps cannot dismiss the dialog; only its two buttons close it.
		setCancelable(false);
		// The transparent window background leaves only the pausedialouge layout visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		decorateAgainBtn = (ImageView) findViewById(R.id.again);
		notNowBtn = (ImageView) findViewById(R.id.notNow);

		decorateAgainBtn.setOnClickListener(this);
		notNowBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// contextt must be an Activity here; the screen is finished and PreparationActivity is
		// started from the same context.
		if (v == decorateAgainBtn) {
			dismiss();
			((Activity) contextt).finish(); 
			contextt.startActivity(new Intent(contextt,
					PreparationActivity.class));

		}
		if (v == notNowBtn) {
			// cancel() still closes the dialog in code even though setCancelable(false) blocks the
			// back key and outside taps.
			cancel();
		}

	}
}

}
