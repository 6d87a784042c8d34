/*
 * Checks the high score screen against ScoreServer: the rows it shows for the current digit count,
 * its second tab, the error dialog when no server answers, and leaving before the delayed load.
 * Scores are posted over HTTP first, then the screen is opened and polled until its first row
 * shows the expected name.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import scoreserver.ScoreServer;

public class HighScoresTest extends AppTest {

	private static void post(String name, int score, int digits) throws Exception {
		// The request goes around any proxy, and any response other than 200 fails the test.
		HttpURLConnection con = (HttpURLConnection) new URL("http://www.scoreoid.com/api/createScore?username=" + name
				+ "&score=" + score + "&difficulty=" + digits).openConnection(Proxy.NO_PROXY);
		con.setRequestMethod("POST");
		assertEquals(200, con.getResponseCode());
		con.disconnect();
	}

	private static String text(HighScores high, int id) {
		return ((TextView) high.findViewById(id)).getText().toString();
	}

	private static void waitForRow(HighScores high, String name) {
		long end = System.currentTimeMillis() + 15000;
		while (!text(high, R.id.txtNameVal1).equals(name) && System.currentTimeMillis() < end)
			idle(50);
	}

	@Test
	public void showsTheServersTopTenForTheDigitsOnBothTabs() throws Exception {
		ScoreServer.start();
		try {
			startApp();
			post("ann", 12345, 3);
			post("bob", 2345, 3);
			post("cy", 999, 4);
			// Only 3-digit scores are listed, lowest first: bob's 2345 ranks above ann's 12345,
			// and cy's 4-digit score is left out, so the third row is empty.
			HighScores high = open(HighScores.class, new Intent());
			waitForRow(high, "bob");
			assertEquals("1", text(high, R.id.txtRankVal1));
			// A score is shown as its thousands with one decimal, then its last two digits in
			// parentheses: 2345 becomes 2.3 (45).
			assertEquals("2.3 (45)", text(high, R.id.txtScoreVal1));
			assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(high, R.id.txtDateVal1));
			assertEquals("ann", text(high, R.id.txtNameVal2));
			assertEquals("12.3 (45)", text(high, R.id.txtScoreVal2));
			assertEquals("", text(high, R.id.txtNameVal3));

			// The second tab sets iSelectedIndx to 1 and reloads, and today's scores appear on it
			// too.
			high.Btnhighestscores30daysClick(null);
			assertEquals(1, HighScores.iSelectedIndx);
			idle(100);
			waitForRow(high, "bob");
			assertEquals("ann", text(high, R.id.txtNameVal2));

			high.onBackPressed();
			// Opened without the start message, back goes home.
			assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			ScoreServer.stop();
		}
	}

	@Test
	public void showsTheErrorDialogWhenTheServerFails() {
		// No server is started here, so the load fails and the error dialog opens.
		usedBefore();
		startApp();
		HighScores high = open(HighScores.class, new Intent());
		long end = System.currentTimeMillis() + 15000;
		// The dialog must be showing, not only created.
		while ((ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing())
				&& System.currentTimeMillis() < end)
			idle(50);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(high.getString(R.string.error_msg_internetexist).split(";")[0], shadowOf(error).getMessage().toString());
		// The negative button leaves the screen for home.
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backDuringTheWaitBeforeAGameLeavesWithoutLoading() {
		usedBefore();
		startApp();
		// With the start message, back leaves through the splash screen, and the 7 s idle checks
		// that no error dialog follows.
		HighScores high = open(HighScores.class, new Intent().putExtra(EXTRA, START_GAME));
		high.onBackPressed();
		assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
		// the load would start 5 s after opening, and fail at once with no server
		idle(7000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
