package com.dravolio.numberguessingfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as a fresh process would: the app's statics as at a cold start, its sounds known to
 * Robolectric's media player, and helpers that drive its own screens until the next one opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String EXTRA = "com.example.numberguessing.MESSAGE";
	static final String START_GAME = "Message to Start Game";
	static final int[] SOUNDS = { R.raw.button_click, R.raw.button_enter_click, R.raw.button_no_click,
			R.raw.coin_drop, R.raw.lost, R.raw.sneaky_music, R.raw.winner };

	/**
	 * Statics outlive a test in the same process, so each is reset to its cold-start value.
	 * Otherwise one test's sign-in, ads or flags would leak into the next.
	 */
	@Before
	public void freshProcess() {
		SplashScreen.mGoogleApiClient = null;
		SplashScreen.LHeight = 0;
		SplashScreen.p_language = 0;
		SplashScreen.P_AdShowed = 0;
		SplashScreen.p_FirstTimeLoad = false;
		SplashScreen.changedachievement = false;
		SplashScreen.p_music = true;
		SplashScreen.p_sound = true;
		SplashScreen.P_adview = null;
		SplashScreen.P_adview2 = null;
		// True means no loader is running; waitForLoaders waits for both to be true again.
		SplashScreen.FinishedEnteringScore = true;
		SplashScreen.FinishedloadingAchievements = true;
		// These fields are private, so they are set by reflection.
		ReflectionHelpers.setStaticField(SplashScreen.class, "P_mInterstitialAd", null);
		ReflectionHelpers.setStaticField(SplashScreen.class, "P_InterstitialAdShowed", false);
		ReflectionHelpers.setStaticField(SplashScreen.class, "P_InterstitialAdShowedOn", -1L);
		HomeActivity.bLoading = false;
		HighScores.iSelectedIndx = 0;
		// Robolectric's media player fails on data sources it has no info for. Each raw sound gets
		// a 100 ms duration and no preparation delay.
		for (int sound : SOUNDS) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://com.dravolio.numberguessingfree/" + sound),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		}
	}

	/** Runs the main looper until the app starts another activity, and returns its intent. */
	static Intent nextStarted() {
		// The 30 s cap makes a test fail instead of hanging.
		long end = System.currentTimeMillis() + 30000;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no activity was started");
			idle(50);
		}
		return next;
	}

	/** Runs the main looper for about the given time, letting the app's threads go on. */
	static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives the app's own threads time between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Creates, starts, resumes and shows the activity an intent names, as the system would; what
	 * earlier screens started is no longer looked at.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Drains intents started by earlier screens, so a later nextStarted sees only what this
		// one starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Screens that act on gaining focus get it as they would on a device.
		activity.onWindowFocusChanged(true);
		idle(50);
		return activity;
	}

	/** Starts the app's splash screen as the launcher does. */
	static SplashScreen openSplash() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
		return open(SplashScreen.class, intent);
	}

	/** Starts the app from the launcher and follows the splash screen to the screen it opens. */
	static Intent launch() {
		openSplash();
		return nextStarted();
	}

	/** The app's settings on this device. */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The device has no network. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network is how the app sees a device that is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The app has run on this device before, signed in as the games stand-in's player. */
	static void usedBefore() {
		prefs().edit()
				.putInt("p_language", 0).putString("P_PlayerId", "player-1").commit();
	}

	/** A cold start from the launcher up to the home screen. */
	static HomeActivity startApp() {
		Intent home = launch();
		waitForLoaders();
		return open(HomeActivity.class, home);
	}

	/** Waits for the splash screen's background loaders to finish their work. */
	static void waitForLoaders() {
		long end = System.currentTimeMillis() + 30000;
		while (!SplashScreen.FinishedEnteringScore || !SplashScreen.FinishedloadingAchievements) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the loaders did not finish");
			idle(50);
		}
		// Lets work that the loaders posted to the main thread as they finished run too.
		idle(100);
	}
}
