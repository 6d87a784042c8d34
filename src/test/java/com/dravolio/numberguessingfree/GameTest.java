/*
 * Plays the guessing screen through its own keypad, menu and dialogs, and checks what each game
 * saves. newGame cold-starts the app as a returning player, opens GameActivity with the start
 * message and replaces its secret number by reflection, so every guess has a known outcome. Tests
 * then press dialog buttons and read the next started intent, the preferences and SplashScreen's
 * statics. Tests that need a score server start ScoreServer and stop it in finally.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends AppTest {

	/**
	 * newGame sets this field, and key, guess and the readers all act on it, so newGame must run
	 * first.
	 */
	private GameActivity game;

	/** A later cold start, then a game of the digits the start chose (3), with a known number. */
	private GameActivity newGame(String number) {
		// A returning player gets no first-start help dialog, so the latest alert dialog in each
		// test is the game's own.
		usedBefore();
		startApp();
		game = open(GameActivity.class, new Intent().putExtra(EXTRA, START_GAME));
		// NoToGuess is overwritten after the activity is up, which replaces the number it chose
		// for itself.
		ReflectionHelpers.setField(game, "NoToGuess", number);
		return game;
	}

	private void key(int id) {
		game.findViewById(id).performClick();
	}

	private void guess(int... keys) {
		for (int id : keys)
			key(id);
		// The enter key only works once a full guess is typed.
		key(R.id.btn_noenter);
	}

	/** Picks a game menu item, says yes to its question, and returns what it starts. */
	private Intent confirmMenuItem(int id) {
		game.onOptionsItemSelected(new RoboMenuItem(id));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short idle lets the click's work on the main looper start the next screen.
		idle(10);
		return nextStarted();
	}

	private String entered() {
		return ((TextView) game.findViewById(R.id.txtEntered)).getText().toString();
	}

	private String history() {
		// The history is a WebView, so the test reads the HTML that was last loaded into it.
		return shadowOf((WebView) game.findViewById(R.id.txtOldValues)).getLastLoadData().data;
	}


	@Test
	public void keypadTakesADigitAtMostTwiceAndEntersOnlyAFullGuess() {
		newGame("123");
		Button seven = (Button) game.findViewById(R.id.btn_no7);
		Button enter = (Button) game.findViewById(R.id.btn_noenter);
		key(R.id.btn_no7);
		key(R.id.btn_no7);
		assertEquals("77", entered());
		// A digit can be typed at most twice, and enter stays off while only two of the three
		// digits are in.
		assertFalse(seven.isEnabled());
		assertFalse(enter.isEnabled());
		key(R.id.btn_nobkspace);
		assertEquals("7", entered());
		assertTrue(seven.isEnabled());
		key(R.id.btn_no7);
		key(R.id.btn_no4);
		assertTrue(enter.isEnabled());
		key(R.id.btn_no5);
		// The 5 was not taken, because the guess already held three digits.
		assertEquals("774", entered());
		key(R.id.btn_noenter);
		assertEquals("", entered());
		assertFalse(enter.isEnabled());
	}

	@Test
	public void guessesAreGradedAndFoundDigitsShowInTheTopRow() {
		newGame("123");
		// 1 is right and in place (green), while 3 and 2 are in the number but misplaced (yellow).
		guess(R.id.btn_no1, R.id.btn_no3, R.id.btn_no2);
		assertEquals("<html> <head></head> <body style=\"text-align:justify;\"><p style=\"text-align:center;\">"
				+ "<span style='background-color:green;color:white'>1</span>"
				+ "<span style='background-color:yellow'>3</span>"
				+ "<span style='background-color:yellow'>2</span></p></body></html>", history());
		// with 3 digits the number sits in txtvalue4 to txtvalue6
		assertEquals("1", ((TextView) game.findViewById(R.id.txtvalue4)).getText().toString());
		// Only the digit guessed in its place is revealed, so 2 is not shown yet.
		assertEquals("", ((TextView) game.findViewById(R.id.txtvalue5)).getText().toString());

		guess(R.id.btn_no4, R.id.btn_no5, R.id.btn_no6);
		// 456 shares no digit with 123, so nothing is marked, and each guess goes on a new line.
		assertTrue(history().endsWith("<br/><span>4</span><span>5</span><span>6</span></p></body></html>"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void fiveWrongGuessesAtThreeDigitsLose() {
		newGame("123");
		// Four wrong guesses still leave the game open, and the fifth ends it.
		for (int i = 0; i < 4; i++)
			guess(R.id.btn_no4, R.id.btn_no5, R.id.btn_no6);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		guess(R.id.btn_no4, R.id.btn_no5, R.id.btn_no6);
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		// The !!! in the message is replaced by the number of tries, here 5.
		assertEquals(game.getString(R.string.msg_losebytries).split(";")[0].replace("!!!", "5"),
				shadowOf(lost).getMessage().toString());
		// On a loss the whole number is revealed in the top row.
		assertEquals("123", ((TextView) game.findViewById(R.id.txtvalue4)).getText().toString()
				+ ((TextView) game.findViewById(R.id.txtvalue5)).getText()
				+ ((TextView) game.findViewById(R.id.txtvalue6)).getText());
		assertEquals(1, prefs().getLong("p_playingtries3", 0));
		// The loss writes 0 to the 3-digit win streak, replacing the -1 default.
		assertEquals(0, prefs().getLong("p_rowwins3", -1));
		// a loss counts as the longest time: 3 * 220 + 2000
		assertEquals(2660f, prefs().getFloat("p_averagetime3", 0), 0.01);
	}

	@Test
	public void theClockLosesTheGameWhenTimeRunsOut() {
		newGame("123");
		// TimeElapse is set to 1990 so that the clock runs out within the 5 s polled below.
		ReflectionHelpers.setField(game, "TimeElapse", 1990);
		long end = System.currentTimeMillis() + 5000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end)
			idle(50);
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.msg_losegametitle).split(";")[0], shadowOf(lost).getTitle().toString());
		assertTrue(shadowOf(lost).getMessage().toString().startsWith(
				game.getString(R.string.msg_losebytime).split(";")[0].split("\\$\\$\\$")[0]));
	}

	@Test
	public void aWinIsSavedAndTheResultDialogRestarts() {
		newGame("123");
		// A stored best of 1 is not beaten, so this win is not a new best.
		prefs().edit().putInt("m3DigitScore", 1).commit();
		guess(R.id.btn_no1, R.id.btn_no2, R.id.btn_no3);
		AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.msg_wingametitle).split(";")[0], shadowOf(won).getTitle().toString());
		// not a new best: the usual dialog, without the name field
		assertNull(won.findViewById(22));
		assertEquals(1, prefs().getLong("p_rowwins3", 0));
		assertEquals(1, prefs().getLong("p_playingtries3", 0));
		assertTrue(prefs().getFloat("p_averagetime3", 0) > 0);

		// Yes on the win dialog restarts through the splash screen with the start message.
		won.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent restart = nextStarted();
		assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
		assertEquals(START_GAME, restart.getStringExtra(EXTRA));
	}

	@Test
	public void aFirstWinOffersToSaveTheScoreAndOpensTheHighScores() {
		// With no m3DigitScore stored, this win is a first best. Saving it needs ScoreServer,
		// which is stopped in finally even when an assertion fails.
		scoreserver.ScoreServer.start();
		try {
			// The saved user name fills the name field in advance.
			prefs().edit().putString("P_UserName", "Ann").commit();
			newGame("123");
			guess(R.id.btn_no1, R.id.btn_no2, R.id.btn_no3);
			AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(game.getString(R.string.msg_highscore).split(";")[0], shadowOf(save).getMessage().toString());
			EditText name = (EditText) save.findViewById(22);
			assertEquals("Ann", name.getText().toString());
			name.setText("Bob");
			save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Saving stores the edited name and opens the high scores.
			Intent scores = nextStarted();
			assertEquals(HighScores.class.getName(), scores.getComponent().getClassName());
			assertEquals("Bob", prefs().getString("P_UserName", ""));

			HighScores high = open(HighScores.class, scores);
			long end = System.currentTimeMillis() + 15000;
			TextView first = (TextView) high.findViewById(R.id.txtNameVal1);
			// The list loads in the background, so the top row is polled for up to 15 s.
			while (!first.getText().toString().equals("Bob") && System.currentTimeMillis() < end)
				idle(50);
			assertEquals("Bob", first.getText().toString());
			assertEquals("1", ((TextView) high.findViewById(R.id.txtRankVal1)).getText().toString());
			// opened on the way to a game, its back goes into a new game
			high.onBackPressed();
			Intent back = nextStarted();
			assertEquals(SplashScreen.class.getName(), back.getComponent().getClassName());
			assertEquals(START_GAME, back.getStringExtra(EXTRA));
		} finally {
			scoreserver.ScoreServer.stop();
		}
	}

	@Test
	public void aScoreTheServerDoesNotTakeStartsANewGameWithTheErrorToast() {
		// No ScoreServer is started, so saving fails: GameActivity starts directly and the save
		// error toast follows.
		newGame("123");
		guess(R.id.btn_no1, R.id.btn_no2, R.id.btn_no3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
		idle(100);
		assertEquals(game.getString(R.string.error_save_msg).split(";")[0], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFifthWinInARowUnlocksFourDigitsAndContinuesThere() {
		offline();
		// A streak of 4 at 3 digits makes this win the fifth in a row, and m3DigitScore of 1 keeps
		// the usual win dialog.
		prefs().edit().putLong("p_rowwins3", 4).putInt("m3DigitScore", 1).commit();
		newGame("123");
		guess(R.id.btn_no1, R.id.btn_no2, R.id.btn_no3);
		assertEquals(4, SplashScreen.p_maxnoofdegits);
		AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
		Button next = won.getButton(DialogInterface.BUTTON_POSITIVE);
		// The positive button is relabelled to continue to the next level.
		assertEquals(game.getString(R.string.menu_continuetonextlevel).split(";")[0], next.getText().toString());
		next.performClick();
		idle(10);
		assertEquals(START_GAME, nextStarted().getStringExtra(EXTRA));
		// Continuing saves 4 as the digit count for the next game.
		assertEquals(4, prefs().getInt("p_noofdegits", 0));
	}

	@Test
	public void nextLevelGoesUpOneDigitWhenMoreAreUnlocked() {
		offline();
		// Both unlock flags raise the maximum to 5, as checked below.
		prefs().edit().putBoolean("p_UnlockedBeginnerAchievement", true).putBoolean("p_UnlockedIntermediateAchievement", true)
				.putInt("p_noofdegits", 3).putInt("m3DigitScore", 1).commit();
		newGame("123");
		assertEquals(5, SplashScreen.p_maxnoofdegits);
		guess(R.id.btn_no1, R.id.btn_no2, R.id.btn_no3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(START_GAME, nextStarted().getStringExtra(EXTRA));
		// The next level goes up one digit, from 3 to 4, and not straight to the maximum of 5.
		assertEquals(4, prefs().getInt("p_noofdegits", 0));
	}

	@Test
	public void gameMenuOpensSettingsRestartsExitsAndShowsTheLeaderboard() {
		newGame("123");
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		assertEquals(game.getString(R.string.menu_settings).split(";")[0], menu.findItem(R.id.menu_settings).getTitle().toString());

		game.onOptionsItemSelected(new RoboMenuItem(R.id.menu_highscore));
		// At 3 digits the leaderboard is asked for as LB_3_DIGITS through a started-for-result
		// intent.
		assertEquals("LB_3_DIGITS", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));

		// Each item asks first, and confirming starts the splash screen, the settings screen and
		// home in turn. Settings carries the start message so that leaving it leads back into a
		// game.
		Intent restart = confirmMenuItem(R.id.menu_restartgame);
		assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
		assertEquals(START_GAME, restart.getStringExtra(EXTRA));

		Intent settings = confirmMenuItem(R.id.menu_settings);
		assertEquals(OptionSetting.class.getName(), settings.getComponent().getClassName());
		assertEquals(START_GAME, settings.getStringExtra(EXTRA));

		assertEquals(HomeActivity.class.getName(), confirmMenuItem(R.id.menu_exitgame).getComponent().getClassName());
	}

	@Test
	public void everyFifthTryShowsTheInterstitial() {
		startApp();
		// A stored try count of 4 puts the next game on its fifth try.
		prefs().edit().putLong("p_playingtries3", 4).commit();
		// The splash screen with the start message goes on to a game and shows the interstitial on
		// the way.
		open(SplashScreen.class, new Intent().putExtra(EXTRA, START_GAME));
		assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
		// shown once for this try count: 4 * 10 + 3 - 1
		assertEquals(42L, (long) ReflectionHelpers.getStaticField(SplashScreen.class, "P_InterstitialAdShowedOn"));
	}
}
