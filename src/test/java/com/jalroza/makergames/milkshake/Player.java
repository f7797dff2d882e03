package com.jalroza.makergames.milkshake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.anddev.andengine.entity.shape.Shape;

/** What a player does: lets the game run, touches the screen, presses back. */
final class Player {

	private Player() {
	}

	/** Lets the game run: the engine's loop ticks on the main looper. */
	static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A touch on the render view at a point of the scene (the camera is the screen in pixels). */
	static void touch(Activity game, int action, float x, float y) {
		View view = game.findViewById(R.id.xmllayoutRenderSurfaceView);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		event.offsetLocation(-view.getLeft(), -view.getTop());
		view.dispatchTouchEvent(event);
		play(40);
	}

	static void tap(Activity game, float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a shape, wherever its parents place it. */
	static void tap(Activity game, Shape shape) {
		float[] origin = shape.convertSceneToLocalCoordinates(0, 0);
		float[] unit = shape.convertSceneToLocalCoordinates(1, 1);
		tap(game, (shape.getWidth() / 2 - origin[0]) / (unit[0] - origin[0]),
				(shape.getHeight() / 2 - origin[1]) / (unit[1] - origin[1]));
	}

	static void back(Activity game) {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play(100);
	}
}
