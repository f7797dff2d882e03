package com.jalroza.makergames.milkshake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): Robolectric stands in for the phone. Launches the manifest's
 * launcher activity as a launcher does, lets the engine run through the loading scene to the menu,
 * and writes what the screen shows then to target/screens/menu.png. Not one of the tests: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGame {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		LayoutGameActivity game = (LayoutGameActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the main looper task by task until the engine leaves the loading scene for the menu.
		Scene loading = game.getEngine().getScene();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long start = SystemClock.uptimeMillis();
		while (game.getEngine().getScene() == loading) {
			if (SystemClock.uptimeMillis() - start > 60000)
				throw new IllegalStateException("the game did not get past its loading scene");
			looper.runOneTask();
		}

		View screen = game.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/screens/menu.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
