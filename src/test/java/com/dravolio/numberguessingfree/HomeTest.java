/*
 * Drives the home screen's buttons after a cold start and checks the dialogs, toasts and intents
 * they produce. text() takes one language's part of a ';'-separated string resource, and every
 * expected label is built with it. The tests cover first and later starts, exit and sign-out, the
 * IQ analysis, both ways of sharing, the leaderboard or the best score kept on the device, outside
 * pages, and the ad banner's close button.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	private static String text(int id, int language) {
		// Index 0 is the first language, and language 4 picks the fifth part.
		return RuntimeEnvironment.getApplication().getString(id).split(";")[language];
	}

	@Test
	public void firstStartShowsTheMenuInTheLanguageAndOpensHelp() {
		// With nothing stored this is a first start, so home shows the help dialog.
		HomeActivity home = startApp();
		assertEquals(text(R.string.newgame, 0), ((Button) home.findViewById(R.id.NewGame)).getText().toString());
		assertEquals(text(R.string.msg_iq_analysis, 0), ((Button) home.findViewById(R.id.AboutUs)).getText().toString());
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertTrue(shadowOf(help).getTitle().toString().endsWith(" v1.0"));
		// the free package carries the buy note
		assertTrue(((TextView) shadowOf(help).getView()).getText().toString()
				.contains(text(R.string.msg_buyVersion, 0)));
		assertFalse(HomeActivity.bLoading);
	}

	@Test
	public void laterStartShowsTheAchievementsInTheSavedLanguage() {
		// Language 4 and a stored player id make this a later start: there is no help dialog, and
		// the achievements screen opens instead.
		prefs().edit()
				.putInt("p_language", 4).putString("P_PlayerId", "player-1").commit();
		HomeActivity home = startApp();
		assertEquals(text(R.string.option, 4), ((Button) home.findViewById(R.id.Options)).getText().toString());
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(home).getNextStartedActivityForResult().intent.getAction());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitAsksThenSignsOut() {
		HomeActivity home = startApp();
		home.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.msg_exitgame, 0), shadowOf(ask).getMessage().toString());
		// No keeps the app open and the player signed in, while yes signs out.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(SplashScreen.isSignedIn());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertFalse(SplashScreen.isSignedIn());
	}

	@Test
	public void iqAnalysisNeedsStoredGames() {
		HomeActivity home = startApp();
		home.Btn_iq_analysisClick(null);
		assertEquals(text(R.string.msg_no_iqresultscanbeshown, 0), ShadowToast.getTextOfLatestToast());

		// 10 games at 3 digits, on average at the reference time: IQ 140
		prefs().edit()
				.putLong("p_playingtries3", 10).putFloat("p_averagetime3", 31f).commit();
		// With 10 games the result shows, but a toast asks for more turns.
		home.Btn_iq_analysisClick(null);
		String result = ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
		assertEquals(text(R.string.msg_iq_result, 0) + ": 140.0\n" + text(R.string.msg_iq_result_vsuperior, 0), result);
		assertEquals(text(R.string.msg_more_turns, 0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void iqBandsFollowTheAverageTime() {
		HomeActivity home = startApp();
		// 3 digits, 120 weighted tries, no 9 or 10 digit games: 50 + (2660 - 1345.5) / 2629 * 90 = 95
		prefs().edit()
				.putLong("p_playingtries3", 40).putFloat("p_averagetime3", 1345.5f).commit();
		home.Btn_iq_analysisClick(null);
		String result = ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
		assertTrue(result, result.endsWith("\n" + text(R.string.msg_iq_result_avg, 0)));
		// Here the toast is msg_more_turnslotdigits rather than msg_more_turns.
		assertEquals(text(R.string.msg_more_turnslotdigits, 0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWithOtherAppsSendsTheGameText() {
		HomeActivity home = startApp();
		home.BtnShareGameClick(null);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 sends the game text as plain text through the system chooser.
		shadowOf(choose).clickOnItem(1);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text(R.string.msg_sharing_game, 0), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOnFacebookOpensTheShareScreenWithTheText() {
		HomeActivity home = startApp();
		home.BtnShareGameClick(null);
		// Item 0 opens the Facebook share screen with the same text in EXTRA.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent facebook = nextStarted();
		assertEquals(FacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals(text(R.string.msg_sharing_game, 0), facebook.getStringExtra(EXTRA));
	}

	@Test
	public void leaderboardWhenSignedInElseTheBestKeptOnTheDevice() {
		HomeActivity home = startApp();
		// While signed in, the button opens the 3-digit leaderboard.
		home.BtnHighScoreClick(null);
		Intent board = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("LB_3_DIGITS", board.getStringExtra("leaderboard_id"));

		// With the client disconnected and dropped, the app shows the best score kept on the
		// device in a message instead.
		SplashScreen.mGoogleApiClient.disconnect();
		SplashScreen.mGoogleApiClient = null;
		prefs().edit().putInt("m3DigitScore", 12345).commit();
		home.BtnHighScoreClick(null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// 12345 is shown as 12.3 (45), the same as on the high score screen.
		assertTrue(message, message.endsWith(" : 12.3 (45)"));
		assertTrue(message.startsWith(text(R.string.error_msg_internetexist, 0)));
	}

	@Test
	public void likeAndOtherAppsOpenTheirPages() {
		HomeActivity home = startApp();
		home.onFBLikeImageClick(null);
		assertEquals("https://www.facebook.com/SamplePage", shadowOf(home).getNextStartedActivity().getDataString());
		home.onOtherAppsImageClick(null);
		assertEquals(text(R.string.msg_developer_download_path_phone, 0), shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void closeAdHidesTheBannerForTwentySecondsAndShowsTheBuyNote() {
		HomeActivity home = startApp();
		assertNotNull(SplashScreen.P_adview.getParent());
		// Closing sets P_AdShowed to -1, hides the banner's parent and shows the buy note.
		home.BtnCloseAd(null);
		assertEquals(-1, SplashScreen.P_AdShowed);
		assertNotEquals(View.VISIBLE, ((View) SplashScreen.P_adview.getParent()).getVisibility());
		assertTrue(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString()
				.startsWith(text(R.string.msg_buyVersion, 0)));
		// Moving the main looper's clock on 20 s brings the banner back and sets P_AdShowed to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(1, SplashScreen.P_AdShowed);
		assertEquals(View.VISIBLE, ((View) SplashScreen.P_adview.getParent()).getVisibility());
	}
}
