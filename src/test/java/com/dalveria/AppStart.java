package com.dalveria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.app.BackendServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: starts the manifest's launcher Activity through the app's Application, with the
 * backend stand-in on 127.0.0.1, follows the screens it starts, prints the texts the last one shows
 * and saves it as a PNG (system property png, default target/app-start.png).
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer backend = new BackendServer();
		// Set before any Activity starts, so the app reads the local backend's address.
		System.setProperty("dalveria.api.host", backend.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// follows each screen that the last one starts, until none comes for 3 s
		for (int quiet = 0; intent != null || quiet < 3000; quiet += 20) {
			// Each newly started screen resets the quiet counter.
			if (intent != null) {
				screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				quiet = 0;
			}
			Thread.sleep(20);
			// Runs posted main-thread work so the screen can start the next one.
			shadowOf(Looper.getMainLooper()).idle();
			// Pops the next started Intent, or null when there is none.
			intent = shadowOf(app).getNextStartedActivity();
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		print(root);
		// The view must be laid out; a zero width or height makes createBitmap throw.
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/app-start.png"))) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		backend.close();
	}

	private static void print(View view) {
		// Only visible text views with text are printed, but the walk still visits every child.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
