/*
 * Checks how the splash screen turns stored win streaks into achievement steps and the unlocked
 * digit count, how it keeps one best score per digit count on the device, and how, when online, it
 * sends steps to the games service. Each test cold-starts the app with AppTest's helpers, then
 * calls SplashScreen's static methods directly and reads its static fields and the preferences.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AchievementsTest extends AppTest {

	@Test
	public void winsInARowUnlockEachDigitCountOnlyAfterThePreviousOne() {
		offline();
		startApp();
		// Five wins in a row at 3 and at 4 digits are what lets the maximum reach 5 digits.
		prefs().edit().putLong("p_rowwins3", 5).putLong("p_rowwins4", 5).putLong("p_rowwins5", 4).commit();
		SplashScreen.checkForAchievements(prefs());
		assertEquals(5, SplashScreen.p_maxnoofdegits);
		// steps add up over the tiers: 5, 5 + 5, then 4 + 0 + 10
		assertEquals(10, SplashScreen.mOutbox.mIntermediateAchievement);
		assertEquals(14, SplashScreen.mOutbox.mAdvancedAchievement);

		// Clearing drops the 3-digit streak, so 4-digit wins alone unlock nothing and the maximum
		// falls back to 3: each tier needs the one before it.
		prefs().edit().clear().putLong("p_rowwins4", 5).commit();
		SplashScreen.checkForAchievements(prefs());
		assertFalse(SplashScreen.mOutbox.mUnlockedIntermediateAchievement);
		assertEquals(3, SplashScreen.p_maxnoofdegits);
	}

	@Test
	public void theDeviceKeepsTheLowestScoreForTheDigitCount() {
		offline();
		startApp();
		SplashScreen.FinishedEnteringScore = false;
		// Resetting FinishedEnteringScore first is what lets waitForLoaders wait for this call's
		// background work.
		SplashScreen.onEnteredScore(5004, RuntimeEnvironment.getApplication(), prefs(), 1);
		waitForLoaders();
		assertEquals(5004, prefs().getInt("m3DigitScore", -1));
		SplashScreen.FinishedEnteringScore = false;
		SplashScreen.onEnteredScore(6004, RuntimeEnvironment.getApplication(), prefs(), 1);
		waitForLoaders();
		// The higher 6004 does not replace 5004, so a lower score counts as better.
		assertEquals(5004, prefs().getInt("m3DigitScore", -1));
		// a lost game saves no score
		SplashScreen.onEnteredScore(1, RuntimeEnvironment.getApplication(), prefs(), 2);
		assertTrue(SplashScreen.FinishedEnteringScore);
		waitForLoaders();
		assertEquals(5004, prefs().getInt("m3DigitScore", -1));
	}

	@Test
	public void signedInTheStepsGoToTheGamesService() {
		// This test does not call offline(), so the steps can reach the games service through
		// mGoogleApiClient.
		startApp();
		prefs().edit().putLong("p_rowwins3", 2).commit();
		SplashScreen.FinishedEnteringScore = false;
		SplashScreen.onEnteredScore(5004, RuntimeEnvironment.getApplication(), prefs(), 1);
		waitForLoaders();
		AchievementBuffer achievements = Games.Achievements.load(SplashScreen.mGoogleApiClient, false)
				.await(1, TimeUnit.SECONDS).getAchievements();
		assertEquals("ACH_BEGINNER", achievements.get(0).getAchievementId());
		assertTrue(achievements.get(0).getCurrentSteps() >= 2);
		// The steps are also kept on the device in p_steps_achiev, whose text begins with the
		// count 2 and then '['.
		assertTrue(prefs().getString("p_steps_achiev", "").startsWith("2["));
	}
}
