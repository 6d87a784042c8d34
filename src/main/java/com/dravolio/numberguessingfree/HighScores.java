/*
 * Shows a ten-row leaderboard for the current difficulty, fetched from a remote score service
 * either for all time or for the last 30 days. onCreate sizes the rows from SplashScreen.LHeight
 * once layout is complete, moves the shared ad view into this screen and starts a background
 * thread that calls GetHighScores. GetHighScores prepares the UI on the main thread, blocks in
 * fns_getscore for the HTTP request and JSON parsing, then posts the parsed rows to setHSTexts.
 * The progress bar's visibility serves as a busy flag: the tab buttons and onBackPressed check it,
 * and a back press during loading sets bBackClicked so that the retry loop stops and the screen
 * closes afterwards.
 */
package com.dravolio.numberguessingfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is shared between the main thread and loader threads: message and bBackClicked are
 * written from both, while scores is written and read on loader threads.
 */
public class HighScores extends Activity {
	private MediaPlayer mp;
	private String message;
	/**
	 * Static, so the chosen tab persists across instances of this screen in the same process.
	 * fns_getscore adds a start_date filter only when it is 1, and the tab handlers ignore a click
	 * on the tab already selected.
	 */
	public static int iSelectedIndx = 0; // 0 for best scores ever, 1 for last 30 days

	/**
	 * Created during construction on the main thread, so runnables that loader threads post to it
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Filled by fns_getscore on the loader thread. GetHighScores shows rows only when this is
	 * non-null after the request.
	 */
	List<Score> scores;
	/**
	 * Set by onBackPressed while the progress bar is shown. fns_getscore's retry loop checks it,
	 * and on failure it makes the loader close the screen instead of showing the error dialog.
	 */
	private boolean bBackClicked = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_scores);

		// get main sizes
		final TextView txtRank = (TextView) findViewById(R.id.txtRankVal1);
		// Sizing waits for the first global layout because LnScoresPanel.getWidth() is zero before
		// layout. The listener removes itself first so that the resizing runs only once.
		txtRank.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					public void onGlobalLayout() {

						SplashScreen.removeOnGlobalLayoutListener(txtRank,
								this);

						// find the background linearlayout
						LinearLayout LnBckGrnd;
						LnBckGrnd = (LinearLayout) findViewById(R.id.bck_ground_lng);
						LayoutParams params = LnBckGrnd.getLayoutParams();
						// Example with LHeight 500: the background becomes round(500 / 2.5) = 200
						// px and the title strip round(500 / 3.5) = 143 px.
						float fHeight = (float) Math
								.round(SplashScreen.LHeight / 2.5);
						params.height = (int) fHeight;

						// find the labels' paragraph
						LinearLayout LnHSHeader;
						LnHSHeader = (LinearLayout) findViewById(R.id.txtHS)
								.getParent();
						params = LnHSHeader.getLayoutParams();
						fHeight = (float) Math.round(SplashScreen.LHeight / 3.5);
						params.height = (int) fHeight;

						// change layout of the scores
						int iSize;
						int pTop;
						LinearLayout LnScoresPanel;
						LayoutParams rowParams;
						float fSize;
						// The rows' container is the grandparent of the first rank cell.
						LnScoresPanel = (LinearLayout) txtRank.getParent()
								.getParent();
						params = LnScoresPanel.getLayoutParams();
						// With LHeight 500 the panel becomes 785 px tall. The row size is iSize =
						// round(785 * 0.083 + 0.5) = 66, and the first row's top margin is pTop =
						// round(7.85 + 0.5) = 8.
						fSize = (float) Math.round(SplashScreen.LHeight * 1.57);
						params.height = (int) fSize;
						iSize = (int) Math.round(fSize * 0.083 + 0.5);
						pTop = (int) Math.round(fSize * 0.01 + 0.5);
						// The loop relies on a fixed order of 12 children with four cells per row.
						// Child 0 is the header row, whose text gets 0.7 * iSize (46.2 px for 66).
						// Child 6 is the progress bar. All other children are score rows at 0.55 *
						// iSize (36.3 px).
						for (int iCounts = 0; iCounts < 12; iCounts++) {
							if (iCounts != 6) {
								rowParams = LnScoresPanel.getChildAt(iCounts)
										.getLayoutParams();
								((MarginLayoutParams) rowParams).setMargins(
										(int) Math.round(LnScoresPanel
												.getWidth() * 0.03 + 0.5),
										pTop,
										(int) Math.round(LnScoresPanel
												.getWidth() * 0.04 + 0.5), 0);
								// Only the first row gets the top margin. Later rows get a top
								// margin of 0 but keep left and right margins of 3% and 4% of the
								// panel width.
								pTop = 0;

								for (int ict = 0; ict < 4; ict++) {
									if (iCounts != 0) {
										// In data rows the second cell is wrapped in a
										// FrameLayout, so its TextView sits one level deeper.
										if (ict == 1) {
											((TextView) ((FrameLayout) ((LinearLayout) (LnScoresPanel
													.getChildAt(iCounts)))
													.getChildAt(ict))
													.getChildAt(0))
													.setTextSize(
															TypedValue.COMPLEX_UNIT_PX,
															0.55f * iSize);
										} else {
											((TextView) ((LinearLayout) (LnScoresPanel
													.getChildAt(iCounts)))
													.getChildAt(ict))
													.setTextSize(
															TypedValue.COMPLEX_UNIT_PX,
															0.55f * iSize);
										}
									} else {
										((TextView) ((LinearLayout) (LnScoresPanel
												.getChildAt(iCounts)))
												.getChildAt(ict))
												.setTextSize(
														TypedValue.COMPLEX_UNIT_PX,
														0.7f * iSize);
									}

								}
							} else {

								// setTop is missing on old API levels
								try {
									((ProgressBar) LnScoresPanel
											.getChildAt(iCounts))
											.setTop(LnScoresPanel
													.getLayoutParams().height / 2);
								} catch (NoSuchMethodError err) {

								}

							}
						}

						// find the header of the rank scores
						LinearLayout LHead;
						LHead = (LinearLayout) findViewById(R.id.txtRankHead)
								.getParent();
						params = LHead.getLayoutParams();
						// The header height follows the panel height just set: for 785 px it is
						// round(785 * 0.107 + 0.5) = round(84.495) = 84.
						fHeight = (float) Math.round(LnScoresPanel
								.getLayoutParams().height * 0.107 + 0.5);
						params.height = (int) fHeight;

						LinearLayout L1;
						L1 = (LinearLayout) txtRank.getParent();
						params = L1.getLayoutParams();
						// Each rank cell's parent row is fixed to iSize, so all ten data rows have
						// the same height as the font computed above.
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal2)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal3)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal4)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal5)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal6)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal7)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal8)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal9)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;
						L1 = (LinearLayout) findViewById(R.id.txtRankVal10)
								.getParent();
						params = L1.getLayoutParams();
						params.height = iSize;

						((TextView) findViewById(R.id.templicense)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, LnBckGrnd
										.getLayoutParams().height * 0.3f);
						((TextView) findViewById(R.id.txtHS)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, LnHSHeader
										.getLayoutParams().height * 0.5f);

						// Both tab buttons and the first child of their container become round(1.7
						// * iSize) square, which is 112 px for iSize 66. The container gets
						// round(1.8 * iSize) = 119 px, and the button text gets 0.64 * iSize.
						Button btnhighscore = (Button) findViewById(R.id.Btnhighestscores30days);

						btnhighscore.getLayoutParams().height = (int) Math
								.round(iSize * 1.7);
						((Button) findViewById(R.id.Btnhighestscoresever))
								.getLayoutParams().height = (int) Math
								.round(iSize * 1.7);
						((LinearLayout) ((Button) findViewById(R.id.Btnhighestscoresever))
								.getParent()).getChildAt(0).getLayoutParams().height = (int) Math
								.round(iSize * 1.7);

						((LinearLayout) ((Button) findViewById(R.id.Btnhighestscoresever))
								.getParent()).getLayoutParams().height = (int) Math
								.round(iSize * 1.8);

						btnhighscore.getLayoutParams().width = (int) Math
								.round(iSize * 1.7);
						((Button) findViewById(R.id.Btnhighestscoresever))
								.getLayoutParams().width = (int) Math
								.round(iSize * 1.7);
						((LinearLayout) ((Button) findViewById(R.id.Btnhighestscoresever))
								.getParent()).getChildAt(0).getLayoutParams().width = (int) Math
								.round(iSize * 1.7);

						btnhighscore.setTextSize(
								TypedValue.COMPLEX_UNIT_PX, 0.64f * iSize);
						((Button) findViewById(R.id.Btnhighestscoresever))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										0.64f * iSize);

					}
				});

		// The close-ad button and the ad view are static fields on SplashScreen and are shared
		// between screens.
		SplashScreen.BtnCloseAd = (Button) findViewById(R.id.BtnCloseAd);
		if (SplashScreen.BtnCloseAd != null)
			SplashScreen.BtnCloseAd.setVisibility(-1);

		// The shared ad view may still be attached to the previous screen's layout. It must be
		// detached first, because a view that already has a parent cannot be added to another.
		if (SplashScreen.P_adview != null
				&& SplashScreen.P_adview.getParent() != null) {
			((LinearLayout) (SplashScreen.P_adview.getParent()))
					.removeView(SplashScreen.P_adview);
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.adViewhom);

		if (SplashScreen.P_adview != null)
			layout.addView(SplashScreen.P_adview);

		// A value of 0 installs a listener that records the first load as 1. Any value other than
		// 0 or 1, such as the -1 stored by BtnCloseAd, takes the branch that changes the ad
		// container's visibility.
		if (SplashScreen.P_AdShowed == 0) {

			// remember once an ad has been loaded
			SplashScreen.P_adview
					.setAdListener(new AdListener() {

						public void onAdLoaded() {
							SplashScreen.P_AdShowed = 1;
						}
					});
		} else if (SplashScreen.P_AdShowed != 1) {
			layout.setVisibility(-1);
		}

		// --------------------httprequest
		new Thread(new Runnable() {
			public void run() {
				Intent intent = getIntent();

				// The extra tells which screen opened this one. A missing extra becomes an empty
				// string so the equals checks below never run on null.
				message = intent
						.getStringExtra(HomeActivity.EXTRA_MESSAGE);
				if (message == null)
					message = "";

				try {
					// wait before loading when opened on the way to a game
					if (message.equals("Message to Start Game")) {
						Thread.sleep(5000);
					} else {
						Thread.sleep(0);
					}

					// Skips the load when the activity is already finishing, for example when the
					// user left during the delay.
					if (!isFinishing())
						GetHighScores();

				} catch (InterruptedException e) {
					// An interrupt during the delay skips the load entirely.
					e.printStackTrace();
				}
			}
		}).start();

		// get the sound
		mp = MediaPlayer.create(getApplicationContext(), R.raw.button_click);

		// get background
		((LinearLayout) (findViewById(R.id.bck_ground_lng)))
				.setBackgroundResource(SplashScreen.P_BkImg);

		((TextView) findViewById(R.id.templicense)).setText(SplashScreen.P_AppName.replace("\n", " "));
		((TextView) findViewById(R.id.txtHS)).setText(getResources()
				.getString(R.string.title_activity_high_scores).split(";")[SplashScreen.p_language]);
		((TextView) findViewById(R.id.txtDateHead)).setText(getResources()
				.getString(R.string.date).split(";")[SplashScreen.p_language]);
		((TextView) findViewById(R.id.txtNameHead)).setText(getResources()
				.getString(R.string.name).split(";")[SplashScreen.p_language]);
		((TextView) findViewById(R.id.txtScoreHead)).setText(getResources()
				.getString(R.string.score).split(";")[SplashScreen.p_language]);
}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_high_scores, menu);
		// Like every label on this screen, the string resource holds one entry per language,
		// separated by ';' and picked by SplashScreen.p_language.
		menu.findItem(R.id.menu_back).setTitle(getResources()
				.getString(R.string.menu_back)
				.split(";")[SplashScreen.p_language]);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item plays the click sound before it is handled.
		startSound();
		switch (item.getItemId()) {

		case R.id.menu_back:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_hs);

		// A shown progress bar means a load is running. Instead of leaving, the press is recorded
		// in bBackClicked, and the loader closes the screen once its request ends.
		if (!pb.isShown()) {
			Intent intent = getIntent();
			message = intent
					.getStringExtra(HomeActivity.EXTRA_MESSAGE);
			if (message == null) {
				message = "";
			}

			Intent intent2;
			// "Message Started Game" starts no new activity, so finish alone returns to the screen
			// below. "Message to Start Game" reopens SplashScreen and passes the message on. Any
			// other value opens HomeActivity.
			if (!message.equals("Message Started Game")) {
				// open the screen to return to
				if (message.equals("Message to Start Game")) {
					intent2 = new Intent(this, SplashScreen.class);
					intent2.putExtra(HomeActivity.EXTRA_MESSAGE,
							message);
				} else {
					intent2 = new Intent(this, HomeActivity.class);
				}

				startActivity(intent2);
			}
			// otherwise finishing returns to the running game

			stopSound();
			// stopSound releases the player before finishing, so its resources are freed with the
			// screen.
			finish();

		} else { // this means the progress is running while the back button
					// clicked
			bBackClicked = true;
		}
	}

	/**
	 * Runs on a loader thread. It builds the query, makes up to 20 connection attempts, reads the
	 * reply into scores and reports failures by posting to mHandler, since dialogs must be shown
	 * on the UI thread.
	 */
	@SuppressWarnings("null")
	private void fns_getscore() {
		// This is the connect timeout in milliseconds; the read timeout is four times this value.
		int HTTP_TIMEOUT = 2100; // milliseconds
		int OpenTries = 1;

		HttpURLConnection con = null;
		InputStream is = null;
		String bytesSent = null;
		try {
			// The query asks for 10 scores as JSON, ordered by score ascending, for the current
			// digit count p_noofdegits.
			String param = "api_key=YOUR_API_KEY";
			String cmd = "getScores";
			param = param + "&" + "game_id=" + "YOUR_GAME_ID";
			param = param + "&" + "response=" + "JSON";
			param = param + "&" + "order_by=" + "score";
			param = param + "&" + "order=" + "asc";
			param = param + "&" + "limit=" + "10";
			param = param + "&difficulty="
					+ String.valueOf(SplashScreen.p_noofdegits);

			// For the 30-day tab, the start date is today minus 30 days, formatted with the
			// pattern shown.
			if (iSelectedIndx == 1) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -30);

				param = param + "&" + "start_date="
						+ new SimpleDateFormat("yyy-MM-dd").format(cal
								.getTime());
			}

			URL connectToURL = new URL("https://www.scoreoid.com/api/" + cmd
					+ "?" + param);
			// OpenTries starts at 1 and is incremented before each attempt, so at most 20 attempts
			// are made. Success sets it to 21 to leave the loop. A back press ends the loop early
			// with is still null.
			while (OpenTries <= 20 && !bBackClicked) {
				OpenTries += 1;

				try {
					con = (HttpURLConnection) connectToURL
							.openConnection(Proxy.NO_PROXY);
					con.setReadTimeout(HTTP_TIMEOUT * 4);
					con.setConnectTimeout(HTTP_TIMEOUT);
					con.setRequestMethod("POST");
					con.setRequestProperty("charset", "utf-8");
					con.setDoInput(true);

					is = con.getInputStream();

					OpenTries = 21; // exit the loop.

				} catch (Exception e) {

					// adjust the timeout when the connection timed out
					if (e.toString().contains(HTTP_TIMEOUT + "ms")
							&& HTTP_TIMEOUT >= 5000) {
						HTTP_TIMEOUT -= 4000;
					} else if (e.toString().contains(HTTP_TIMEOUT + "ms")
							&& HTTP_TIMEOUT <= 2200) {
						HTTP_TIMEOUT += 4000;
					}
					con.disconnect();
					con = null;
					is = null;

				}
			}
			// If the loop ended without a stream, is is null and building the reader throws, so
			// control moves to the catch below.
			try {

				Reader reader = new InputStreamReader(is, "UTF-8");

				// At most 13480 characters are read; anything longer in the reply is not read.
				char[] buffer = new char[13480];
				int total = 0;
				int count;
				while (total < buffer.length
						&& (count = reader.read(buffer, total, buffer.length - total)) != -1) {
					total += count;
				}
				bytesSent = new String(buffer);
				is.close();
				con.disconnect();

				// A fresh list is assigned only after the reply has been read. A request that
				// fails before this point leaves scores null.
				scores = new ArrayList<Score>();

				try {
					// The request has finished, so an earlier back press is cleared here rather
					// than acted on.
					bBackClicked = false;

					JSONArray json = new JSONArray(bytesSent);

					for (int i = 0; i < json.length(); i++) {
						JSONObject jsonObject = json.getJSONObject(i);
						// Each element carries a Player object and a Score object. The first name
						// is shown, or the username when the first name is empty.
						JSONObject playerobj = jsonObject.getJSONObject("Player");
						String playerFName = playerobj.getString("first_name");
						if(playerFName.equals("")) playerFName = playerobj.getString("username");

						JSONObject scoreobj = jsonObject.getJSONObject("Score");
						String score = scoreobj.getString("score");
						// The created field is kept as the raw string. GetHighScores later
						// reorders its date part for display.
						String scoredate = scoreobj.getString("created");

						scores.add(new Score(playerFName, score, scoredate));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					// The error dialog must be built on the UI thread, so it is posted through
					// mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							requestLeaderBoardListFailed();
						}
					});
				}

			} catch (Exception e) {
				if (con != null)
					con.disconnect();
				// A back press during loading turns a failure into closing the screen. The
				// progress bar's visibility is moved away from VISIBLE first, so isShown() is
				// false and onBackPressed actually finishes.
				if (bBackClicked) {
					try {
						mHandler.post(new Runnable() {
							public void run() {
								// to hide the progress
								ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_hs);
								pb.setVisibility(-1);
								onBackPressed();
							}
						});
					} catch (Exception er) {
					}
				} else {
					// Failures without a back press are logged and reported through the error
					// dialog.
					Log.e("log_tag", "Error in http connection " + e.toString());
					try {
						mHandler.post(new Runnable() {
							public void run() {
								requestLeaderBoardListFailed();
							}
						});
					} catch (Exception er) {
					}
				}
			}

		} catch (Exception e1) {
			// Applies the same handling to failures outside the read, such as building the URL.
			if (bBackClicked) {
				try {
					mHandler.post(new Runnable() {
						public void run() {
							// to hide the progress
							ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_hs);
							pb.setVisibility(-1);
							onBackPressed();
						}
					});
				} catch (Exception er) {
				}
			} else {
				Log.e("log_tag", "Error in http connection " + e1.toString());
				try {
					mHandler.post(new Runnable() {
						public void run() {
							requestLeaderBoardListFailed();
						}
					});
				} catch (Exception er) {
				}
			}

		}

	}

	private void requestLeaderBoardListFailed() {
		// Runs on the UI thread. The message depends on whether a network connection is active,
		// and the dialog's back button leads through dialogExitListener to onBackPressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.error_title)
				.split(";")[SplashScreen.p_language]);
		builder.setIcon(R.drawable.ic_launcher);
		String msgstr;
		if (isNetworkAvailable())
			msgstr = getResources().getString(R.string.error_msg_internetexist).split(";")[SplashScreen.p_language];
		else
			msgstr = getResources().getString(R.string.error_msg).split(";")[SplashScreen.p_language];
		// to hide the progress
		ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_hs);
		// The progress bar changes before the dialog appears, so the dialog's back button leaves
		// the screen instead of only setting bBackClicked.
		pb.setVisibility(-1);
		builder.setMessage(msgstr)
				.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language],
						dialogExitListener).show();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and a network that is still
		// connecting counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Goes back when the dialog's back button is pressed.
	 */
	DialogInterface.OnClickListener dialogExitListener = new DialogInterface.OnClickListener() {
		// Only a negative button is attached, so any other value of which is ignored.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				onBackPressed();
				break;
			}
		}

	};

	/**
	 * Handles the dialog opened by BtnCloseAd: it plays the click sound, then closes the dialog on
	 * its back button.
	 */
	DialogInterface.OnClickListener dialogPurchaseListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			startSound();
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE: {
				dialog.cancel();
				break;
			}
			}
		}
	};
	
	/**
	 * Fills row Pos, from 1 to 10. Any Pos outside 1 to 9 falls through to the row-10 views chosen
	 * first.
	 */
	private void setHSTexts(int Pos, String PlayerName, int PlayerPoints,
			String PlayerDate, long PlayerRank) {

		TextView TxtName = (TextView) findViewById(R.id.txtNameVal10);
		TextView TxtScore = (TextView) findViewById(R.id.txtScoreVal10);
		TextView TxtDate = (TextView) findViewById(R.id.txtDateVal10);
		TextView TxtRank = (TextView) findViewById(R.id.txtRankVal10);

		if (Pos == 1) {
			TxtName = (TextView) findViewById(R.id.txtNameVal1);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal1);
			TxtDate = (TextView) findViewById(R.id.txtDateVal1);
			TxtRank = (TextView) findViewById(R.id.txtRankVal1);
		} else if (Pos == 2) {
			TxtName = (TextView) findViewById(R.id.txtNameVal2);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal2);
			TxtDate = (TextView) findViewById(R.id.txtDateVal2);
			TxtRank = (TextView) findViewById(R.id.txtRankVal2);
		} else if (Pos == 3) {
			TxtName = (TextView) findViewById(R.id.txtNameVal3);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal3);
			TxtDate = (TextView) findViewById(R.id.txtDateVal3);
			TxtRank = (TextView) findViewById(R.id.txtRankVal3);
		} else if (Pos == 4) {
			TxtName = (TextView) findViewById(R.id.txtNameVal4);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal4);
			TxtDate = (TextView) findViewById(R.id.txtDateVal4);
			TxtRank = (TextView) findViewById(R.id.txtRankVal4);
		} else if (Pos == 5) {
			TxtName = (TextView) findViewById(R.id.txtNameVal5);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal5);
			TxtDate = (TextView) findViewById(R.id.txtDateVal5);
			TxtRank = (TextView) findViewById(R.id.txtRankVal5);
		} else if (Pos == 6) {
			TxtName = (TextView) findViewById(R.id.txtNameVal6);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal6);
			TxtDate = (TextView) findViewById(R.id.txtDateVal6);
			TxtRank = (TextView) findViewById(R.id.txtRankVal6);
		} else if (Pos == 7) {
			TxtName = (TextView) findViewById(R.id.txtNameVal7);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal7);
			TxtDate = (TextView) findViewById(R.id.txtDateVal7);
			TxtRank = (TextView) findViewById(R.id.txtRankVal7);
		} else if (Pos == 8) {
			TxtName = (TextView) findViewById(R.id.txtNameVal8);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal8);
			TxtDate = (TextView) findViewById(R.id.txtDateVal8);
			TxtRank = (TextView) findViewById(R.id.txtRankVal8);
		} else if (Pos == 9) {
			TxtName = (TextView) findViewById(R.id.txtNameVal9);
			TxtScore = (TextView) findViewById(R.id.txtScoreVal9);
			TxtDate = (TextView) findViewById(R.id.txtDateVal9);
			TxtRank = (TextView) findViewById(R.id.txtRankVal9);
		}


		TxtName.setText(PlayerName);
		TxtDate.setText(PlayerDate);
		// Zero points is the clearing marker passed by GetHighScores, so score and rank are left
		// blank instead of showing 0.
		if (PlayerPoints == 0) {
			TxtScore.setText("");
			TxtRank.setText("");

		} else {
			// Example: 12345 points gives 12345 / 100 = 123 as an integer, then 123 / 10.0f =
			// 12.3. The cell shows "12.3 (45)", where 45 is 12345 % 100.
			TxtScore.setText(String.valueOf(PlayerPoints / 100 / 10.0f) + " ("
					+ String.valueOf(PlayerPoints % 100) + ")");
			TxtRank.setText(String.valueOf(PlayerRank));
		}
	}

	/**
	 * Plays only when sound is enabled and stopSound has not yet released the player.
	 */
	private void startSound() {
		if (SplashScreen.p_sound) {
			if (mp != null) {
				// Rewinding first lets repeated clicks replay the sound from the start.
				mp.seekTo(0);
				mp.start();
			}
		}
	}

	/**
	 * After release, mp is null, so later startSound calls do nothing.
	 */
	private void stopSound() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Ignores a click on the tab already selected or while a load is running. Otherwise it reloads
	 * on a new thread, because fns_getscore blocks on the network.
	 */
	public void BtnhighestscoreseverClick(View vw) {

		if (iSelectedIndx != 0
				&& !((ProgressBar) findViewById(R.id.progress_bar_hs))
						.isShown()) {
			startSound();
			iSelectedIndx = 0;

			// --------------------httprequest
			new Thread(new Runnable() {

				public void run() {
					try {
						GetHighScores();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

	}

	/**
	 * Works the same way as BtnhighestscoreseverClick, but for the 30-day tab (iSelectedIndx 1).
	 */
	public void Btnhighestscores30daysClick(View vw) {

		if (iSelectedIndx != 1
				&& !((ProgressBar) findViewById(R.id.progress_bar_hs))
						.isShown()) {
			startSound();
			iSelectedIndx = 1;

			// --------------------httprequest
			new Thread(new Runnable() {

				public void run() {
					try {
						GetHighScores();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

	}

	/**
	 * Synchronized, so loads started from onCreate and from the tab buttons run one after another.
	 * It must be called off the UI thread, because it blocks in fns_getscore.
	 */
	private synchronized void GetHighScores() {

		runOnUiThread(new Runnable() {

			// These fields are looked up when the Runnable is constructed on the calling thread,
			// before it runs on the UI thread.
			Button Btnhighestscoresever = (Button) findViewById(R.id.Btnhighestscoresever);
			Button Btnhighestscores30days = (Button) findViewById(R.id.Btnhighestscores30days);

			public void run() {

				// The selected tab gets the down background and zero padding; the other gets the
				// up background with a small negative padding.
				if (iSelectedIndx == 0) {
					Btnhighestscoresever
							.setBackgroundResource(R.drawable.btn_setting_down);
					Btnhighestscoresever.setPadding(0, 0, 0, 0);
					Btnhighestscores30days
							.setBackgroundResource(R.drawable.btn_setting_up);
					Btnhighestscores30days.setPadding(-5, -1, 0, 0);
				} else if (iSelectedIndx == 1) {
					Btnhighestscores30days
							.setBackgroundResource(R.drawable.btn_setting_down);
					Btnhighestscores30days.setPadding(0, 0, 0, 0);
					Btnhighestscoresever
							.setBackgroundResource(R.drawable.btn_setting_up);
					Btnhighestscoresever.setPadding(-5, -5, 0, 0);
				}

				// The progress bar shown here is what onBackPressed and the tab handlers check to
				// detect a running load.
				ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_hs);
				pb.setVisibility(1);

				// to clear all
				// All ten rows are blanked, from 10 down to 1, by passing zero points.
				for (int iCountPanels = 10; iCountPanels > 0; iCountPanels--) {
					setHSTexts(iCountPanels, "", 0, "", 0);
				}
			}
		});

		// Clearing scores first means a request that fails before reading leaves the rows blank.
		if (scores != null)
			scores = null;

		fns_getscore();

		if (scores != null) {
			// The list is captured in a final local because the posted runnable reads it later,
			// when scores may already belong to another load.
			final List<Score> loaded = scores;
			mHandler.post(new Runnable() {
				public void run() {
					// At most ten rows are filled, and the rank is simply the list position. The
					// created string's characters 8 to 9, 5 to 6 and 0 to 3 are rearranged into
					// day/month/year order.
					for (int iCountPanels = 1; iCountPanels <= loaded.size()
							&& iCountPanels <= 10; iCountPanels++) {
						setHSTexts(iCountPanels,
								loaded.get(iCountPanels - 1).PlayerName,
								Integer.parseInt(loaded.get(iCountPanels - 1).ScoreValue),
								loaded.get(iCountPanels - 1).ScoreDate.substring(8,10) +
								"/" + loaded.get(iCountPanels - 1).ScoreDate.substring(5,7) +
								"/" + loaded.get(iCountPanels - 1).ScoreDate.substring(0,4),
								iCountPanels);

					}// for

					ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_hs);
					pb.setVisibility(-1);

				}// run

			});

		}
	}

	/**
	 * Sets P_AdShowed to -1 and changes the visibility of the close button and ad container. After
	 * 20000 ms a posted runnable restores 1 and applies visibility 1 to both views.
	 */
	public void BtnCloseAd(View vw) {
		startSound();

		if (SplashScreen.BtnCloseAd != null)
			SplashScreen.BtnCloseAd.setVisibility(-1);

		if (SplashScreen.P_adview != null
				&& SplashScreen.P_adview.getParent() != null) {
			((LinearLayout) (SplashScreen.P_adview.getParent()))
					.setVisibility(-1);
		}
		SplashScreen.P_AdShowed = -1;

		// Created on the UI thread, so the delayed runnable runs there. It touches only the static
		// SplashScreen views and fields.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				try {

					SplashScreen.P_AdShowed = 1;

					if (SplashScreen.P_adview != null
							&& SplashScreen.P_adview.getParent() != null) {

						((LinearLayout) (SplashScreen.P_adview.getParent()))
								.setVisibility(1);
					}

					if (SplashScreen.BtnCloseAd != null)
						SplashScreen.BtnCloseAd.setVisibility(1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 20000);

		// The dialog appears only when msg_download_path_no_paid_announce does not contain
		// msg_download_path_id enclosed in ';' separators.
		if (!getApplicationContext()
				.getResources()
				.getString(R.string.msg_download_path_no_paid_announce)
				.contains(
						';'
								+ getApplicationContext().getResources()
										.getString(
												R.string.msg_download_path_id)
								+ ';')) {
			TextView message = new TextView(this);
			final SpannableString s = new SpannableString(getResources()
					.getString(R.string.msg_buyVersion).split(";")[SplashScreen.p_language]);
			final SpannableString s2 = new SpannableString(getResources()
					.getString(R.string.msg_contactus).split(";")[SplashScreen.p_language]);
			// Web addresses in the first text and e-mail addresses in the second become links.
			// LinkMovementMethod makes them clickable inside the dialog.
			Linkify.addLinks(s, Linkify.WEB_URLS);
			Linkify.addLinks(s2, Linkify.EMAIL_ADDRESSES);
			message.setTextSize(16);
			message.setTextColor(Color.WHITE);
			message.setText(TextUtils.concat(s, "\n", s2));
			message.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.msg_copyright).split(";")[SplashScreen.p_language]);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setView(message)
					.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language], dialogPurchaseListener)
					.show();
		}

	}

}
