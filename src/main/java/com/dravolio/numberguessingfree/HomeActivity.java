/*
 * Runs the game's home menu: it sizes its widgets from the shared screen height, puts localized
 * labels on them, and sends each button to a new game, options, leaderboards, sharing, an IQ
 * estimate or the about dialog. Most state lives in static fields of SplashScreen: sound and
 * language flags, the Games API client, the banner views and their show state. The static bLoading
 * flag decides what opens automatically, and onCreate clears it when it finishes. One click-sound
 * player is created in onCreate, replayed by startSound and released by stopSound.
 */
package com.dravolio.numberguessingfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.games.Games;

@SuppressLint("NewApi")
public class HomeActivity extends Activity {
	/**
	 * Click-sound player, created only if sound was on when the screen was built. stopSound sets
	 * it to null, so every later use checks for null first.
	 */
	private MediaPlayer mp;
	/**
	 * Kept in a field because the share runnable reads it from another thread after the dialog
	 * callback has returned.
	 */
	public String messageToShow;
	/**
	 * Key for the text extra passed to SplashScreen and FacebookShareActivity.
	 */
	public static final String EXTRA_MESSAGE = "com.example.numberguessing.MESSAGE";
	/**
	 * When true at onCreate, opens the help dialog on a first load or requests achievements
	 * otherwise. While it is still true, BtnAboutUsClick also skips the click sound.
	 */
	public static boolean bLoading = false;
	// Reference average solving times for 3 to 10 digits, used by the IQ estimate
	private int[] top10times = {31,113,96,249,464,495,1226,624};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Needs the inflated layout, so it must come after setContentView.
		fns_setOnTouchListener();

		final LinearLayout LBck = (LinearLayout) findViewById(R.id.bck_ground_lng);
		// Sizes everything from SplashScreen.LHeight once the first layout pass has run.
		LBck.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself first, because the size changes below start another layout pass
				// that would otherwise call it again.
				SplashScreen.removeOnGlobalLayoutListener(LBck, this);
				LayoutParams layoutParams = LBck.getLayoutParams();
				layoutParams.height = SplashScreen.LHeight;

				TextView MyTextView = (TextView) findViewById(R.id.templicense);
				// Text is 11% of the reference height, for example 88 px when LHeight is 800.
				MyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.11f*SplashScreen.LHeight);

				Button btn = (Button) findViewById(R.id.NewGame);
				layoutParams = btn.getLayoutParams();
				// The +0.5 before Math.round pushes the result up. With LHeight 640, 640*7.25/32
				// is exactly 145.0, so round(145.5) gives 146.
				layoutParams.height = (int)Math.round(0.5+(SplashScreen.LHeight*7.25)/32.0);

				btn = (Button) findViewById(R.id.HighScores);
				layoutParams = btn.getLayoutParams();
				layoutParams.height = (int)Math.round(0.5+(SplashScreen.LHeight*7.25)/32.0);

				btn = (Button) findViewById(R.id.Options);
				layoutParams = btn.getLayoutParams();
				layoutParams.height = (int)Math.round(0.5+(SplashScreen.LHeight*7.25)/32.0);

				btn = (Button) findViewById(R.id.AboutUs);
				layoutParams = btn.getLayoutParams();
				layoutParams.height = (int)Math.round(0.5+(SplashScreen.LHeight*7.25)/32.0);

				// The first child of each button's row is made slightly taller than the button
				// (7.5/32 instead of 7.25/32). With LHeight 640 that is round(150.5) = 151.
				LinearLayout LT = ((LinearLayout)((Button)findViewById(R.id.NewGame)).getParent());
				LT.getChildAt(0).getLayoutParams().height = (int)Math.round(0.5+(SplashScreen.LHeight*7.5)/32.0);
				LT = ((LinearLayout)((Button)findViewById(R.id.HighScores)).getParent());
				LT.getChildAt(0).getLayoutParams().height = (int)Math.round(0.5+(SplashScreen.LHeight*7.5)/32.0);
				LT = ((LinearLayout)((Button)findViewById(R.id.Options)).getParent());
				LT.getChildAt(0).getLayoutParams().height = (int)Math.round(0.5+(SplashScreen.LHeight*7.5)/32.0);
				LT = ((LinearLayout)((Button)findViewById(R.id.AboutUs)).getParent());
				LT.getChildAt(0).getLayoutParams().height = (int)Math.round(0.5+(SplashScreen.LHeight*7.5)/32.0);

				btn = (Button) findViewById(R.id.NewGame);
				// Label size is 35% of the nominal button height, for example 0.35*145 = 50.75 px
				// when LHeight is 640.
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.35f*SplashScreen.LHeight*7.25f/32.0f);
				btn = (Button) findViewById(R.id.HighScores);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.35f*SplashScreen.LHeight*7.25f/32.0f);
				btn = (Button) findViewById(R.id.Options);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.35f*SplashScreen.LHeight*7.25f/32.0f);
				btn = (Button) findViewById(R.id.AboutUs);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.35f*SplashScreen.LHeight*7.25f/32.0f);

				btn = (Button) findViewById(R.id.BtnHelpGame);
				layoutParams = btn.getLayoutParams();
				// The help and share icons are square at 16% of the height: 640*0.16 = 102.4, plus
				// 0.5, rounds to 103.
				layoutParams.height = (int)Math.round(0.5+(SplashScreen.LHeight*0.16));
				layoutParams.width = (int)Math.round(0.5+(SplashScreen.LHeight*0.16));
				btn = (Button) findViewById(R.id.BtnShareGame);
				layoutParams = btn.getLayoutParams();
				layoutParams.height = (int)Math.round(0.5+(SplashScreen.LHeight*0.16));
				layoutParams.width = (int)Math.round(0.5+(SplashScreen.LHeight*0.16));
			}
		});


		// Sound is decided only here. If sound is switched on later, this screen still has no
		// player until it is recreated.
		if (SplashScreen.p_sound) {
			mp = MediaPlayer.create(getApplicationContext(), R.raw.button_click); 
		} else {
			mp = null;
		}

		Button b = (Button) findViewById(R.id.NewGame);
		// The negative top padding lifts each label. The touch listeners below set -3 while
		// pressed and restore -12 on release, so the text drops 9 px together with the pressed
		// background.
		b.setPadding(0, -12, 0, 0);
		b = (Button) findViewById(R.id.AboutUs);
		b.setPadding(0, -12, 0, 0);
		b = (Button) findViewById(R.id.Options);
		b.setPadding(0, -12, 0, 0);
		b = (Button) findViewById(R.id.HighScores);
		b.setPadding(0, -12, 0, 0);

		b = (Button) findViewById(R.id.NewGame);
		// Each label resource holds its translations separated by ';', and p_language picks one.
		// The string must have more entries than p_language, or the index throws.
		b.setText(getResources().getString(R.string.newgame).split(";")[SplashScreen.p_language]);
		b = (Button) findViewById(R.id.AboutUs);
		b.setText(getResources().getString(R.string.msg_iq_analysis).split(";")[SplashScreen.p_language]);
		b = (Button) findViewById(R.id.Options);
		b.setText(getResources().getString(R.string.option).split(";")[SplashScreen.p_language]);
		b = (Button) findViewById(R.id.HighScores);
		b.setText(getResources().getString(R.string.highscore).split(";")[SplashScreen.p_language]);

		// bLoading is still true here, so the help dialog this opens plays no click sound.
		if (SplashScreen.p_FirstTimeLoad && bLoading) {
			BtnHelpGameClick(findViewById(R.id.BtnHelpGame));
		} else if (bLoading) {
			SplashScreen.onShowAchievementsRequested(this, 1);
		}

		b = (Button) findViewById(R.id.NewGame);
		// Changes only the look. It returns false so the event is not consumed and the button's
		// click handling still runs.
		b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Button b2 = (Button) v.findViewById(R.id.NewGame);
					b2.setBackgroundResource(R.drawable.btn_down);
					b2.setPadding(0, -3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Button b2 = (Button) v.findViewById(R.id.NewGame);
					b2.setBackgroundResource(R.drawable.btn_up);
					b2.setPadding(0, -12, 0, 0);
				}
				return false;
			}
		});

		b = (Button) findViewById(R.id.Options);
		b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Button b2 = (Button) v.findViewById(R.id.Options);
					b2.setBackgroundResource(R.drawable.btn_down);
					b2.setPadding(0, -3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Button b2 = (Button) v.findViewById(R.id.Options);
					b2.setBackgroundResource(R.drawable.btn_up);
					b2.setPadding(0, -12, 0, 0);
				}
				return false;
			}
		});

		b = (Button) findViewById(R.id.AboutUs);
		b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Button b2 = (Button) v.findViewById(R.id.AboutUs);
					b2.setBackgroundResource(R.drawable.btn_down);
					b2.setPadding(0, -3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Button b2 = (Button) v.findViewById(R.id.AboutUs);
					b2.setBackgroundResource(R.drawable.btn_up);
					b2.setPadding(0, -12, 0, 0);
				}
				return false;
			}
		});

		b = (Button) findViewById(R.id.HighScores);
		b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Button b2 = (Button) v.findViewById(R.id.HighScores);
					b2.setBackgroundResource(R.drawable.btn_down);
					b2.setPadding(0, -3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Button b2 = (Button) v.findViewById(R.id.HighScores);
					b2.setBackgroundResource(R.drawable.btn_up);
					b2.setPadding(0, -12, 0, 0);
				}
				return false;
			}
		});

		// Cleared last, after the check above has read it, so a later recreation of this screen
		// opens nothing automatically.
		bLoading = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_home, menu);
		MenuItem item = menu.findItem(R.id.menu_exitgame);
		// The exit title is localized the same ';'-indexed way as the buttons.
		item.setTitle(getResources().getString(R.string.menu_exitgame).split(";")[SplashScreen.p_language]);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The click plays for every menu item, including ones passed on to the superclass.
		startSound();
		switch (item.getItemId()) {
		case R.id.menu_exitgame:

			FnsExitGame();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Back never leaves directly; it always goes through the exit confirmation.
	 */
	public void onBackPressed() {
		FnsExitGame();
	}

	private void FnsExitGame() {
		// Both answers go to the shared dialogClickListener, which sorts them by the button
		// pressed.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.menu_exitgame).split(";")[SplashScreen.p_language]).setIcon(R.drawable.ic_launcher)
		.setMessage(getResources().getString(R.string.msg_exitgame).split(";")[SplashScreen.p_language])
		.setPositiveButton(getResources().getString(R.string.msg_yessure).split(";")[SplashScreen.p_language], dialogClickListener)
		.setNegativeButton(getResources().getString(R.string.msg_no).split(";")[SplashScreen.p_language], dialogClickListener).show();
	}

	/**
	 * Shared by the exit dialog and by the back button of every info dialog. Only the exit dialog
	 * sets a positive button, so the exit branch is reached only from there.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startSound();
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:

				// Releases the player before signing out and exiting.
				stopSound();
				Log.d(SplashScreen.TAG, "onStop(): disconnecting");
				// Only a connected Games client is signed out and disconnected. A null or
				// unconnected client is left alone.
				if (SplashScreen.mGoogleApiClient != null && SplashScreen.mGoogleApiClient.isConnected()) {
					Games.signOut(SplashScreen.mGoogleApiClient);
					SplashScreen.mGoogleApiClient.disconnect();
				}
				Handler handler = new Handler();
				// The process is ended 2.5 s later with System.exit(0).
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						System.exit(0);
					}}, 2500);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	};

	public void BtnNewGameClick(View vw) {
		startSound();
		// A new game goes back through SplashScreen with the start message. finish() drops this
		// screen from the back stack.
		Intent intent = new Intent(this, SplashScreen.class);
		String message = "Message to Start Game";
		intent.putExtra(EXTRA_MESSAGE, message);
		startActivity(intent);
		this.finish();
	}

	public void BtnShareGameClick(View vw) {
		startSound();
		// The position of the tapped item (0 or 1) picks the share route below.
		String [] Selector  = {"", ""};

		AlertDialog.Builder MultiChoiceAlert = new AlertDialog.Builder(this);

		Selector[0] = getResources().getString(R.string.msg_Facebook).split(";")[SplashScreen.p_language];
		Selector[1] = getResources().getString(R.string.msg_Others).split(";")[SplashScreen.p_language];

		MultiChoiceAlert.setTitle(getResources().getString(R.string.msg_share_via).split(";")[SplashScreen.p_language]);
		MultiChoiceAlert.setItems(Selector, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int choice) {
				startSound();
				if (choice == 0) {

					// Takes the localized share text and replaces every copy of entry 0 of
					// msg_download_path with the entry at the index read from
					// msg_download_path_id. If that id is 0, the text is unchanged.
					messageToShow = getApplicationContext().getResources().getString(R.string.msg_sharing_game).split(";")[SplashScreen.p_language].replace(
							getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[0], 
							getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))]);

					// Starts the share screen from a separate thread with request code 1, passing
					// the text through messageToShow.
					Thread t = new Thread(new Runnable() {
						public void run() {
							Intent intent = new Intent(getApplicationContext(), FacebookShareActivity.class);
							intent.putExtra(EXTRA_MESSAGE, messageToShow);
							startActivityForResult(intent, 1); 
						}
					});
					t.start();

				} else 
				if (choice == 1) {
					// Plain-text share through the system chooser, so any app that accepts
					// text/plain can receive it.
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = getApplicationContext().getResources().getString(R.string.msg_sharing_game).split(";")[SplashScreen.p_language].replace(
							getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[0], 
							getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))]);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.msg_sharing_subject).split(";")[SplashScreen.p_language]);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, getApplicationContext().getResources().getString(R.string.msg_share_via).split(";")[SplashScreen.p_language]));
				}
			}
		});
		MultiChoiceAlert.show();
	}

	public void BtnHelpGameClick(View vw) {
		// Help opens the same dialog as the about button.
		BtnAboutUsClick(vw);
	}

	public void Btn_iq_analysisClick(View vw) {
		// Per-digit statistics are read from default preferences under p_playingtries<n> and
		// p_averagetime<n> for n from 3 to 10. Missing keys count as 0.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    float [] IQs = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
	    long totalTries = 0;
	    long totalLotDigitsTries = 0;
	    long tmptries;
	    float AVGTime;
	    float AVGIQ = 0f;
	    
		for (int i=3; i<=10; i++) {
			tmptries = prefs.getLong("p_playingtries" + String.valueOf(i), 0);
			// Tries are weighted by digit count, so one 10-digit game weighs as much as ten
			// 1-digit games would.
			totalTries += i*tmptries;
			if (i>=9) {
				// Games with 9 and 10 digits are counted separately for the hint further down.
				totalLotDigitsTries +=tmptries;
			}
			AVGTime = prefs.getFloat("p_averagetime" + String.valueOf(i), 0f);
			// At or below the reference time the score is 140, plus up to 30 in proportion to how
			// much faster the player was. For 4 digits (reference 113), an average of 56.5 gives
			// 155. An unplayed size averages 0 and scores 170, but it has zero weight.
			if (AVGTime <= top10times[i-3]) {
				IQs[i-3] = 140f+((top10times[i-3]-AVGTime)/top10times[i-3]*30f);
			} else {
				// Above the reference the score falls linearly from 140 down to 50 at 2000+220*i.
				// For 3 digits that limit is 2660, so an average of 1345.5 gives 50 +
				// 1314.5/2629*90 = 95. Times beyond the limit give scores below 50.
				IQs[i-3] = 50f+((2000+(i*220)-AVGTime)/(2000+(i*220)-top10times[i-3])*90f);
			}
			// Adds up the weighted scores; dividing by totalTries then gives the weighted mean.
			AVGIQ+= i*tmptries*IQs[i-3];			
		}
		// With no games this is 0/0, which gives NaN as a float. The check below keeps it from
		// being shown.
		AVGIQ = AVGIQ/totalTries;
		
		if (totalTries>0) {
			TextView message = new TextView(this);
			message.setTextSize(16);
			message.setTextColor(Color.WHITE);
			SpannableString s = new SpannableString(getResources().getString(R.string.msg_iq_result).split(";")[SplashScreen.p_language]);
			SpannableString s2;
			
			// The bands are: above 130, above 120, above 110, 90 and up, 80 and up, 70 and up, and
			// lower. For example, 115 falls in the high-average band.
			if (AVGIQ>130f) {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_vsuperior).split(";")[SplashScreen.p_language]);
			} else
			if (AVGIQ>120f) {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_superior).split(";")[SplashScreen.p_language]);
			} else
			if (AVGIQ>110f) {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_highavg).split(";")[SplashScreen.p_language]);
			} else
			if (AVGIQ>=90f) {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_avg).split(";")[SplashScreen.p_language]);
			} else
			if (AVGIQ>=80f) {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_lowavg).split(";")[SplashScreen.p_language]);
			} else
			if (AVGIQ>=70f) {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_low).split(";")[SplashScreen.p_language]);
			} else {
				s2 = new SpannableString(getResources().getString(R.string.msg_iq_result_vlow).split(";")[SplashScreen.p_language]);
			}
			
			// The raw float is printed unformatted, for example 118.26087.
			message.setText(TextUtils.concat(s, ": ", String.valueOf(AVGIQ), "\n", s2));
			message.setMovementMethod(LinkMovementMethod.getInstance());

			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.msg_iq_analysis).split(";")[SplashScreen.p_language])
			.setIcon(R.drawable.ic_launcher)
			.setView(message)
			.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language], dialogClickListener).show();
			// Only one hint appears. The first asks for more games while the weighted total is
			// under 100 (34 three-digit games make 102). The second appears while fewer than 10
			// games have 9 or 10 digits.
			if (totalTries<100) {
				Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_more_turns).split(";")[SplashScreen.p_language], Toast.LENGTH_LONG);
				toast.show();
			} else
			if (totalLotDigitsTries<10) {
				Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_more_turnslotdigits).split(";")[SplashScreen.p_language], Toast.LENGTH_LONG);
				toast.show();
			}
		} else {
			// Shown when no game at any size has been recorded.
			Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_no_iqresultscanbeshown).split(";")[SplashScreen.p_language], Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	public void BtnOptionClick(View vw) {
		startSound();
		// Options replaces this screen; finish() removes it from the back stack.
		Intent intent = new Intent(this, OptionSetting.class);
		this.startActivity(intent);
		this.finish();

	}

	public void BtnHighScoreClick(View vw) {
		startSound();
		// Leaderboards are opened through the SplashScreen helper with argument 1.
		SplashScreen.onShowLeaderboardsRequested(this, 1);
	}

	public void BtnAboutUsClick(View vw) {
		// Skips the click when this dialog opens automatically during a first load.
		if (!bLoading) {
			startSound();
		}
		// Stays empty if the package lookup fails, so the title then shows no version.
		String sVersionName = "";

		TextView message = new TextView(this);
		message.setTextSize(16);
		message.setTextColor(Color.WHITE);
		String sbuy;

		// The purchase line is removed if the package name lacks "free", or if the id appears
		// between semicolons in the no-announce list. For example, id 2 must appear as ";2;", so
		// the list needs a semicolon at each end for its first and last ids to match.
		sbuy = "\n\n" + getResources().getString(R.string.msg_buyVersion).split(";")[SplashScreen.p_language];

		if (getApplicationContext().getResources().getString(R.string.msg_download_path_no_paid_announce).contains(";"+getApplicationContext().getResources().getString(R.string.msg_download_path_id)+";")
				|| !getApplicationContext().getPackageName().contains("free")) {
			sbuy =	"";
		}  

		SpannableString s = new SpannableString(getResources().getString(R.string.msg_video).split(";")[SplashScreen.p_language]+"\n"
				+ "\n" + getResources().getString(R.string.msg_how_to_play).split(";")[SplashScreen.p_language]+"\n"
				+ getResources().getString(R.string.msg_copyrightdetail).split(";")[SplashScreen.p_language]+sbuy+"\n"
				+ "\n" + getResources().getString(R.string.msg_rights_reserved).split(";")[SplashScreen.p_language]);

		SpannableString s2 = new SpannableString(getResources().getString(R.string.msg_contactus).split(";")[SplashScreen.p_language]);
		// Only web addresses are linked in the main text, and only email addresses in the contact
		// line. LinkMovementMethod makes them tappable.
		Linkify.addLinks(s, Linkify.WEB_URLS);
		Linkify.addLinks(s2, Linkify.EMAIL_ADDRESSES);
		message.setText(TextUtils.concat(s2, "\n\n", s));
		message.setMovementMethod(LinkMovementMethod.getInstance());
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The '?' in msg_version becomes the installed version name. This string is not split
			// by language.
			sVersionName = getResources().getString(R.string.msg_version).replace("?", pInfo.versionName);
		} catch (Exception e) {
		}
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.msg_copyright).split(";")[SplashScreen.p_language]+sVersionName)
		.setIcon(R.drawable.ic_launcher)
		.setView(message)
		.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language], dialogClickListener).show();

	}

	/**
	 * Hides the banner containers and the close button, marks the banners hidden, and schedules
	 * them to come back in 20 seconds. Unless the id is on the no-announce list, it then also
	 * shows the purchase dialog.
	 */
	public  void BtnCloseAd(View vw) {
		startSound();

		if (SplashScreen.BtnCloseAd != null) {
			SplashScreen.BtnCloseAd.setVisibility(-1);
		}

		if (SplashScreen.P_adview != null) {
			if (SplashScreen.P_adview.getParent() != null) {
				((LinearLayout)SplashScreen.P_adview.getParent()).setVisibility(-1); 
			}
		}
		if (SplashScreen.P_adview2 != null) {
			if (SplashScreen.P_adview2.getParent() != null) {
				((LinearLayout)SplashScreen.P_adview2.getParent()).setVisibility(-1); 
			}
		}
		// A value of -1 marks the banners as hidden. onWindowFocusChanged keeps the container
		// hidden for any value other than 0 or 1.
		SplashScreen.P_AdShowed = -1;

		// Show the ads again after 20 seconds
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// Set before making the banners visible, so the next focus change also leaves
					// the container shown.
					SplashScreen.P_AdShowed = 1;
					if (SplashScreen.P_adview != null) {
						if (SplashScreen.P_adview.getParent() != null) {
							((LinearLayout)SplashScreen.P_adview.getParent()).setVisibility(1); 
						}
					}
					if (SplashScreen.P_adview2 != null) {
						if (SplashScreen.P_adview2.getParent() != null) {
							((LinearLayout)SplashScreen.P_adview2.getParent()).setVisibility(1); 
						}
					}
					if (SplashScreen.BtnCloseAd != null) {
						SplashScreen.BtnCloseAd.setVisibility(1);
					}
				}catch (Exception e) {
					// Errors are printed rather than thrown, so a failure in the delayed task does
					// not crash the app.
					e.printStackTrace();
				}
			}}, 1000*20);

		// Same list check as the about dialog, but the package name is not checked here.
		if (!getApplicationContext().getResources().getString(R.string.msg_download_path_no_paid_announce).contains(";"+getApplicationContext().getResources().getString(R.string.msg_download_path_id)+";")) {
			TextView message = new TextView(this);
			message.setTextSize(16);
			message.setTextColor(Color.WHITE);

			SpannableString s = new SpannableString(getResources().getString(R.string.msg_buyVersion).split(";")[SplashScreen.p_language]);

			SpannableString s2 = new SpannableString(getResources().getString(R.string.msg_contactus).split(";")[SplashScreen.p_language]);
			Linkify.addLinks(s, Linkify.WEB_URLS);
			Linkify.addLinks(s2, Linkify.EMAIL_ADDRESSES);
			message.setText(TextUtils.concat(s, "\n", s2));
			message.setMovementMethod(LinkMovementMethod.getInstance());

			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.msg_copyright).split(";")[SplashScreen.p_language])
			.setIcon(R.drawable.ic_launcher)
			.setView(message)
			.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language], dialogClickListener).show();
		}

	}

	/**
	 * Rewinding first makes quick repeated taps replay the click from the start. Sound off, or an
	 * already released player, means no sound.
	 */
	private void startSound() {

		if (SplashScreen.p_sound && mp != null) {
			mp.seekTo(0);
			mp.start();
		}
	} 

	@Override
	protected void onDestroy() {
		// Releases the click player along with the screen.
		stopSound();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void stopSound () {

		// Does nothing when sound is off or the player is already gone. After it runs, startSound
		// stays silent because mp is null.
		if (SplashScreen.p_sound && mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}



	}
	/**
	 * Each time the window gains focus, the shared banner is moved into this screen and the ad
	 * state decides whether it shows.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {

			// Stores this screen's close button in the shared field, so BtnCloseAd and its delayed
			// task act on it.
			SplashScreen.BtnCloseAd = (Button) findViewById(R.id.BtnCloseAd);

			if (SplashScreen.BtnCloseAd != null) {

				SplashScreen.BtnCloseAd.setVisibility(-1);
				if (SplashScreen.P_adview != null) {
					// A view can have only one parent, so the banner is removed from its previous
					// container first. Otherwise addView would throw IllegalStateException.
					if (SplashScreen.P_adview.getParent() != null) {
						((LinearLayout)SplashScreen.P_adview.getParent()).removeView(SplashScreen.P_adview); 
					}
				}

				LinearLayout layout = (LinearLayout) findViewById(R.id.adViewhom);
				if (SplashScreen.P_adview != null) {
					layout.addView(SplashScreen.P_adview);
					layout.setVisibility(1);
				}


				// The second banner is removed from its parent but not added here, so only the
				// first banner shows on this screen.
				if (SplashScreen.P_adview2 != null) {
					if (SplashScreen.P_adview2.getParent() != null) {
						((LinearLayout)SplashScreen.P_adview2.getParent()).removeView(SplashScreen.P_adview2); 
					}
				}

				// State 0 means the banner has not loaded yet, and a listener switches it to 1
				// when loading finishes. State 1 leaves it visible, and any other value hides the
				// container.
				if (SplashScreen.P_AdShowed  == 0) {
					SplashScreen.P_adview.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							SplashScreen.P_AdShowed = 1;
						}
					});
				} else if (SplashScreen.P_AdShowed != 1) {
					layout.setVisibility(-1);
				}

				((LinearLayout)findViewById(R.id.bck_ground_lng)).setBackgroundResource(SplashScreen.P_BkImglogo);
				((TextView)findViewById(R.id.templicense)).setText(SplashScreen.P_AppName);    	    	
			}
		}
	}

	public void onOtherAppsImageClick(View view) {
		startSound();
		try {
			// Tries the phone link at the configured index first. Any exception, such as no app to
			// open it or a bad index, falls back to the general link at the same index.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getResources().getString(R.string.msg_developer_download_path_phone).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))])));
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getResources().getString(R.string.msg_developer_download_path).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))])));
		}
	}

	public void onFBLikeImageClick(View view) {
		startSound();
		try {
			// getPackageInfo throws when the native app is not installed. In that case the catch
			// opens the web page instead of the in-app page link.
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + getResources().getString(R.string.facebook_page_id))));
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SamplePage")));
		} 
	}

	private void fns_setOnTouchListener() {

		// One listener shared by the four icon buttons. It multiplies the background with red
		// while pressed, clears the tint on release, and returns false so the clicks still fire.
		View.OnTouchListener TLImageViewChangeColor = new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v).getBackground().setColorFilter(Color.RED,PorterDuff.Mode.MULTIPLY);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v).getBackground().clearColorFilter();
				}
				return false;
			}
		};

		((Button)findViewById(R.id.BtnHelpGame)).setOnTouchListener(TLImageViewChangeColor);
		((Button)findViewById(R.id.BtnShareGame)).setOnTouchListener(TLImageViewChangeColor);
		((Button)findViewById(R.id.IVFBLike)).setOnTouchListener(TLImageViewChangeColor);
		((Button)findViewById(R.id.IVOtherApps)).setOnTouchListener(TLImageViewChangeColor);

	}  

}
