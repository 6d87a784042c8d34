package com.dravolio.numberguessingfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServer;

/**
 * Starts the app: Robolectric is the host, so this launches SplashScreen as the launcher does, with
 * the score server stand-in running, follows it until HomeActivity opens, and saves a PNG of each
 * screen it reached under target/screens. Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws IOException {
		ScoreServer.start();
		try {
			SplashScreen splash = openSplash();
			// Runs 2.5 s of main-looper time so the splash gets as far as starting its next screen
			// before it is captured and that Intent is read.
			idle(2500);
			save(splash, "splash");
			Intent home = nextStarted();
			waitForLoaders();
			save(open(HomeActivity.class, home), "home");
		} finally {
			// Stopped in finally so ports 80 and 443 and the kept scores are freed even when a
			// step fails. Otherwise the next start() returns at once with the old server still up.
			ScoreServer.stop();
		}
	}

	private static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the decor view must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first run. An older PNG of the same name is overwritten.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
