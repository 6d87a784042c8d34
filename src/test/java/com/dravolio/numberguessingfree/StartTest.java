/*
 * Follows the start-up path through SplashScreen with the helpers inherited from AppTest. One test
 * takes a signed-in cold start under the fr qualifier to HomeActivity and checks the achievement
 * card built from the games service. One takes an offline start and checks the card built from
 * stored win streaks. The last checks that a new game from HomeActivity goes back through
 * SplashScreen before GameActivity opens.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends AppTest {


	@Test
	@Config(qualifiers = "fr")
	public void coldStartPicksLanguageSignsInAndOpensHome() {
		// p_music is stored as false before the splash opens, so the later check on
		// SplashScreen.p_music shows that the stored value was read.
		prefs().edit().putBoolean("p_music", false).commit();
		SplashScreen splash = openSplash();
		Intent next = nextStarted();

		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The fr locale set by @Config is expected to be saved as p_language 1.
		assertEquals(1, prefs().getInt("p_language", -1));
		assertFalse(SplashScreen.p_music);
		assertNotNull(SplashScreen.P_adview);
		assertTrue(SplashScreen.isSignedIn());
		waitForLoaders();
		// the card is built from the games service's answer
		assertEquals("Beginner:\nWin 5 games in a row with 3 digits", prefs().getString("p_description_achiev", ""));
		assertEquals(3, SplashScreen.p_noofdegits);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineStartBuildsTheCardFromTheDevice() {
		offline();
		// With p_rowwins3 at 7 and p_rowwins4 at 2, the test expects the intermediate image, steps
		// of 7/10 and p_maxnoofdegits of 4.
		prefs().edit().putLong("p_rowwins3", 7).putLong("p_rowwins4", 2).commit();
		SplashScreen splash = openSplash();
		nextStarted();
		waitForLoaders();

		assertFalse(SplashScreen.isSignedIn());
		assertEquals(R.drawable.achievement_intermediate, prefs().getInt("p_image_achiev", 0));
		assertEquals("7/10", prefs().getString("p_steps_achiev", ""));
		assertEquals(4, SplashScreen.p_maxnoofdegits);
		idle(100);
		// The txtPlayer text is read only after idle(100) and should end in the same 7/10 that was
		// saved in p_steps_achiev.
		assertTrue(((TextView) splash.findViewById(R.id.txtPlayer)).getText().toString().endsWith("7/10"));
	}

	@Test
	public void newGameGoesThroughTheSplashScreenToTheGame() {
		HomeActivity home = startApp();
		// The handler is called directly with a null view, so it must not use its argument.
		home.BtnNewGameClick(null);
		Intent splash = nextStarted();
		// The intent back to SplashScreen carries START_GAME under EXTRA. With it, SplashScreen is
		// expected to open GameActivity instead of HomeActivity.
		assertEquals(START_GAME, splash.getStringExtra(EXTRA));

		open(SplashScreen.class, splash);
		assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
