/*
 * Runs one round of a code-guessing game. It draws a secret of SplashScreen.p_noofdegits digits in
 * which no digit occurs more than twice, lets the player type guesses on an on-screen keypad, and
 * colours each guess green for a right digit in the right place and yellow for a right digit
 * elsewhere. A java.util.Timer ticking every 100 ms drives the clock and the time limit, while the
 * guess limit is checked after each submitted guess. Either limit, or a full match, leads to
 * StopTimmer, which records statistics, hands the score to SplashScreen and shows a result dialog
 * whose listeners restart, advance the level, open the menu, share the result or upload a high
 * score on a worker thread. Settings such as digit count, language index, sound and music flags
 * and the shared ad view live in static fields of SplashScreen. Every visible string is a resource
 * holding one text per language separated by semicolons, picked by the index p_language.
 */
package com.dravolio.numberguessingfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity{
	/**
	 * Sound cues passed to startSound and startMusic; SneakyMusic is acted on only by startMusic,
	 * and startSound's case for it does nothing.
	 */
	private enum SoundsClicked {
        EnterClick, NoClick, FindNo, SneakyMusic, WinGame, LoseGame, NormalClick
    }
	
	/**
	 * Game clock in tenths of a second, advanced once per 100 ms tick while the clock is not
	 * frozen. It starts at 10, so the very first tick is a multiple of ten and refreshes the
	 * display; the score formula multiplies it by 100, so time outweighs the try count.
	 */
	private int TimeElapse = 10 ;
	/**
	 * One more than the number of guesses submitted: it starts at 1 and is raised before each
	 * guess is checked, which is why messages and the uploaded score use NoOfTries - 1.
	 */
	private int NoOfTries = 1 ;
	/**
	 * Accumulated HTML of every guess so far, one guess per line separated by <br/>;
	 * CheckingNumber appends to it and the whole history is reloaded into the WebView after each
	 * guess.
	 */
	private String HtmlText = "" ;
	/**
	 * Share text handed from the share-choice click to the worker thread that starts the share
	 * activity.
	 */
	public String messageToShow;
	/**
	 * Name typed into the high-score dialog; read by the upload thread and by the retry path
	 * inside fns_savescore.
	 */
	private String User_Name = "" ;
	private SharedPreferences prefs;
	private Timer clockTimer;
	/**
	 * Effect players are created only when sound is on; MPResult is created anew for each win or
	 * lose cue, and stopSound releases each one and sets it to null.
	 */
	private MediaPlayer MPNoClick, MPEnterClick, MPFindNo, MPResult, mp;
	public MediaPlayer MPMusic;
	public AudioManager audioManager = null;
	/**
	 * Audio focus callback, created only when sound or music is on; startSound reaches it only
	 * when sound is on, so it is non-null there.
	 */
	private OnAudioFocus onAudioFocus;
	/**
	 * Why the round ended, as passed to StopTimmer: 1 all digits placed, 2 guesses used up, 3 time
	 * limit passed; fnsShareGame picks its message from it.
	 */
	private int mvr_ReasonForStop=0;
	/**
	 * True only for a win whose score is below the stored best for this digit count, or when no
	 * best is stored; it switches the result dialog to the name-entry form.
	 */
	private boolean mvr_IsHighScore=false;
	/**
	 * Online indicator; it gets the online background once SplashScreen reports a sign-in, either
	 * at creation or on a later clock refresh.
	 */
	public static TextView TxtOnlineStatus;
	/**
	 * mvr_Pause blocks keypad, menu and back while a high score is being uploaded; mvr_PauseGame
	 * makes timer ticks do nothing; mvr_OnlineGame lets the sign-in check switch the indicator
	 * only once.
	 */
	private boolean mvr_Pause = false, mvr_PauseGame = false, mvr_OnlineGame=false;
	/**
	 * Secret digits as a string, one character per digit, built by HideUnneededValueText.
	 */
	private String NoToGuess;
	/**
	 * Result dialog built by StopTimmer; pressing its share button dismisses it, so the share
	 * chooser shows it again after a choice or a cancel.
	 */
	private AlertDialog dialog;
	/**
	 * Order matters: the secret is drawn before anything can call CheckingNumber or NumberFound,
	 * view sizing waits for the first layout, audio and keypad feedback are set up next, and the
	 * clock starts last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		final Button btnN1 = (Button) findViewById(R.id.btn_no1);
		// Must run before StartTimmer and before any guess, since CheckingNumber and NumberFound
		// read NoToGuess.
		HideUnneededValueText();
		// All sizes below are fractions of measured view sizes, which only exist after layout, so
		// the work is done in a global layout listener.
		btnN1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(16)
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes this run once; the size changes below
						// cause further layout passes that would otherwise call it again.
						SplashScreen.removeOnGlobalLayoutListener(btnN1, this);
						((LinearLayout) findViewById(R.id.bck_ground_lng)).getLayoutParams().height = (int) Math.round(SplashScreen.LHeight/2.5);
						((LinearLayout) findViewById(R.id.txtvalue5).getParent()).getLayoutParams().height = (int) Math.round(SplashScreen.LHeight/3.5);
						// The negative top margin moves the online indicator up by about
						// LHeight/5, and the right margin moves it in by about LHeight/7.5.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((TextView) findViewById(R.id.TxtOnlineStatus)).getLayoutParams();
				        params.setMargins(0, (int) Math.round(SplashScreen.LHeight/5 + 0.5)*-1 , (int) Math.round(SplashScreen.LHeight/7.5 + 0.5), 0);
						// Three getParent steps reach the keypad container holding the key rows;
						// its measured width and height drive every key metric below.
						LinearLayout LnBtns = (LinearLayout) btnN1.getParent().getParent().getParent();
						// Adding 0.5 before Math.round pushes halves upward; only the first child
						// gets this top margin, because parmTop is zeroed after its first use.
						int parmTop = (int) Math.round(0.13 * LnBtns.getHeight() + 0.5);
						int btnwidth , btnheight;
						// Children 0 to 4 except child 2 get left and right margins of 12% and 11%
						// of the container width; child 2 keeps the margins from its layout.
						for (int i = 0; i < 5; i++) {
							if (i != 2) {
								LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)LnBtns.getChildAt(i).getLayoutParams();
						        params1.setMargins((int) Math.round(0.12 * LnBtns.getWidth() + 0.5), parmTop, (int) Math.round(0.11 * LnBtns.getWidth() + 0.5), 0);
						        parmTop = 0;
							}
						}
						// Four key rows share 76% of the container height: for an 800 px container
						// this is round(800*0.76/4 + 0.5) = round(152.5) = 153 px, applied to
						// btn_no1, btn_no4, btn_no7 and the backspace key.
						btnheight = (int) Math.round(LnBtns.getHeight()*0.76/4 +0.5);
						btnN1.getLayoutParams().height = btnheight;
						((Button) findViewById(R.id.btn_no4)).getLayoutParams().height = btnheight;
						((Button) findViewById(R.id.btn_no7)).getLayoutParams().height = btnheight;
						((Button) findViewById(R.id.btn_nobkspace)).getLayoutParams().height = btnheight;
						
						// Key labels are sized in pixels at 30% of the key height, 45.9 px for a
						// 153 px key.
						btnN1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no7)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no8)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no9)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_no0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						((Button) findViewById(R.id.btn_nobkspace)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f* btnheight);
						
						// Revealed-digit slots use 30% of their row height, which was just set to
						// LHeight/3.5.
						float CorrectNumFontSize = 0.3f * ((LinearLayout) findViewById(R.id.txtvalue5).getParent()).getLayoutParams().height;
					
						((TextView) findViewById(R.id.txtvalue0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue7)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue8)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						((TextView) findViewById(R.id.txtvalue9)).setTextSize(TypedValue.COMPLEX_UNIT_PX, CorrectNumFontSize);
						
						((TextView) findViewById(R.id.templicense)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.3f * ((LinearLayout) findViewById(R.id.bck_ground_lng)).getLayoutParams().height);
						
						// The next statements style the history WebView: an opaque light colour
						// before Honeycomb, transparency after, and a font of
						// width*1.39/(digits+1) pixels, e.g. 560 px and 3 digits give 194.6 px,
						// turned into sp by pixelsToSp because setDefaultFontSize takes that unit.
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							((WebView) findViewById(R.id.txtOldValues)).setBackgroundColor(Color.argb(255, 160, 187, 255));
						else
							((WebView) findViewById(R.id.txtOldValues)).setBackgroundColor(Color.TRANSPARENT);
						
						((WebView) findViewById(R.id.txtOldValues)).getSettings().setDefaultFontSize((int) Math.round(pixelsToSp(getApplicationContext(), ((WebView) findViewById(R.id.txtOldValues)).getWidth() * 1.39f / (SplashScreen.p_noofdegits+1)))); 
						// History margins are 3% and 4% of the keypad width at the sides and 4% of
						// its height below.
						LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)((WebView) findViewById(R.id.txtOldValues)).getLayoutParams();
				        params1.setMargins((int) Math.round(0.03 * LnBtns.getWidth() + 0.5), 0, (int) Math.round(0.04 * LnBtns.getWidth() + 0.5), (int) Math.round(0.04 * LnBtns.getHeight() + 0.5));
				        
				        // Resting label padding is 28% of key width and 16% of key height; the
				        // touch listeners restore the same ratios on release and use 38% and 23%
				        // while pressed, so the label shifts on press.
				        btnwidth = (int) Math.round(((Button)findViewById(R.id.btn_no1)).getWidth()*0.28 + 0.5);
				        // btnheight is reused as the top padding: round(153*0.16 + 0.5) =
				        // round(24.98) = 25 px.
				        btnheight = (int) Math.round(btnheight*0.16 + 0.5);
				        
				        ((Button)findViewById(R.id.btn_no0)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no1)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no2)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no3)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no4)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no5)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no6)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no7)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no8)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_no9)).setPadding(btnwidth,btnheight, 0, 0);
						((Button)findViewById(R.id.btn_nobkspace)).setPadding(btnwidth,btnheight, 0, 0);
					}
				});

		// Default preferences hold best scores, play statistics, the current digit count and the
		// saved player name.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TxtOnlineStatus = ((TextView) findViewById(R.id.TxtOnlineStatus));
		// Sign-in is checked here and again on each clock refresh, so a sign-in that completes
		// later still switches the indicator.
		if (SplashScreen.isSignedIn()) {
			TxtOnlineStatus.setBackgroundResource(R.drawable.online);
			mvr_OnlineGame=true;
		}
		
		// gets the sound/music settings 
		if (SplashScreen.p_sound | SplashScreen.p_music) {
			// Focus is requested when either sound kind is on; onDestroy abandons it only when
			// audioManager was set here.
			onAudioFocus = new OnAudioFocus(this);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		// With sound off every effect player stays null, and startSound and stopSound return early
		// on p_sound anyway.
		if (SplashScreen.p_sound){
			MPNoClick = MediaPlayer.create(getApplicationContext(), R.raw.button_no_click);
			MPEnterClick = MediaPlayer.create(getApplicationContext(), R.raw.button_enter_click);
			MPFindNo = MediaPlayer.create(getApplicationContext(), R.raw.coin_drop);
			mp = MediaPlayer.create(getApplicationContext(), R.raw.button_click);
		}
		else{
			MPNoClick = null;
			MPEnterClick = null;
			MPFindNo = null;
			MPResult = null;
			mp = null;
		}
		if (SplashScreen.p_music){
			MPMusic = MediaPlayer.create(getApplicationContext(), R.raw.sneaky_music);
			// Music starts at position 0 as soon as the activity is created.
			startMusic(SoundsClicked.SneakyMusic,0);
		}
		else{
			MPMusic = null;
		}
		//clear the time display
		((TextView) findViewById(R.id.txtTime)).setText("00:00");
		((Button) findViewById(R.id.btn_no0)).setOnTouchListener(new View.OnTouchListener(){
			
			// Each key's touch listener swaps the pressed and released backgrounds and moves the
			// label padding; returning false leaves the event unconsumed, so the button's normal
			// click handling still runs.
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no0)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no0)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no0)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no0)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			// Release restores the 28% and 16% resting padding set by the layout listener.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no0)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no0)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no0)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no0)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		
		((Button) findViewById(R.id.btn_no1)).setOnTouchListener(new View.OnTouchListener(){
			
			// Keys 1 to 9 and backspace use the same press feedback as key 0, each bound to its
			// own view id.
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no1)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no1)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no1)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no1)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no1)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no1)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no1)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no1)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no2)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no2)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no2)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no2)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no2)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no2)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no2)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no2)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no2)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no3)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no3)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no3)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no3)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no3)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no3)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no3)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no3)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no3)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no4)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no4)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no4)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no4)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no4)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no4)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no4)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no4)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no4)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no5)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no5)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no5)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no5)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no5)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no5)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no5)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no5)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no5)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no6)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no6)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no6)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no6)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no6)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no6)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no6)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no6)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no6)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no7)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no7)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no7)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no7)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no7)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no7)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no7)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no7)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no7)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no8)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no8)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no8)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no8)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no8)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no8)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no8)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no8)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no8)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_no9)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_no9)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_no9)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_no9)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_no9)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_no9)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_no9)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_no9)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_no9)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
			return false;
			}
		});
		((Button) findViewById(R.id.btn_nobkspace)).setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_nobkspace)).setBackgroundResource(R.drawable.no_btn_down);
				((Button) v.findViewById(R.id.btn_nobkspace)).setPadding(
					(int) Math.round(((Button) findViewById(R.id.btn_nobkspace)).getWidth()*0.38 + 0.5),
					(int) Math.round(((Button) findViewById(R.id.btn_nobkspace)).getHeight()*0.23 + 0.5),
					0,
					0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_nobkspace)).setBackgroundResource(R.drawable.no_btn_up);
				((Button) v.findViewById(R.id.btn_nobkspace)).setPadding(
						(int) Math.round(((Button) findViewById(R.id.btn_nobkspace)).getWidth()*0.28 + 0.5),
						(int) Math.round(((Button) findViewById(R.id.btn_nobkspace)).getHeight()*0.16 + 0.5),
						0,
						0);
			}
				
			return false;
			}
		});
		((Button) findViewById(R.id.btn_noenter)).setOnTouchListener(new View.OnTouchListener(){
			
			// The enter key only swaps backgrounds; its padding is never changed by touch.
			public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				((Button) v.findViewById(R.id.btn_noenter)).setBackgroundResource(R.drawable.enter_btn_down);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) v.findViewById(R.id.btn_noenter)).setBackgroundResource(R.drawable.enter_btn_up);
			}
			return false;
			}
		});
		// StartTimmer does nothing when a timer already exists, so only one clock runs per
		// activity.
		StartTimmer();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is offered while a high score upload is in progress.
		if (mvr_Pause)
			return false;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_game, menu);
		// Each title resource holds one text per language separated by ';', and p_language picks
		// the entry.
		menu.findItem(R.id.menu_settings).setTitle(getResources().getString(R.string.menu_settings).split(";")[SplashScreen.p_language]);
		menu.findItem(R.id.menu_exitgame).setTitle(getResources().getString(R.string.menu_exitgame).split(";")[SplashScreen.p_language]);
		menu.findItem(R.id.menu_restartgame).setTitle(getResources().getString(R.string.menu_restartgame).split(";")[SplashScreen.p_language]);
		menu.findItem(R.id.menu_highscore).setTitle(getResources().getString(R.string.highscore).split(";")[SplashScreen.p_language]);
		return true;
	}
	/**
	 * Back asks for confirmation through FnsExitGame instead of leaving at once.
	 */
	@Override
	public void onBackPressed() {
		FnsExitGame();
	}
	private void FnsExitGame()
	{
		// Ignored while an upload is running; both dialog buttons go to dialogExitListener.
		if (mvr_Pause)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.menu_exitgame).split(";")[SplashScreen.p_language]);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(getResources().getString(R.string.msg_gotomenu).split(";")[SplashScreen.p_language])
				.setPositiveButton(getResources().getString(R.string.msg_yessure).split(";")[SplashScreen.p_language], dialogExitListener)
				.setNegativeButton(getResources().getString(R.string.msg_nothanks).split(";")[SplashScreen.p_language], dialogExitListener).show();
	}
	/**
	 * Both buttons go to dialogrestartListener, which relaunches through SplashScreen on yes.
	 */
	private void FnsRestartGame()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.menu_restartgame).split(";")[SplashScreen.p_language]);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(getResources().getString(R.string.msg_restartgame).split(";")[SplashScreen.p_language])
				.setPositiveButton(getResources().getString(R.string.msg_yessure).split(";")[SplashScreen.p_language], dialogrestartListener)
				.setNegativeButton(getResources().getString(R.string.msg_nothanks).split(";")[SplashScreen.p_language], dialogrestartListener).show();
	}
	private void FnsHighScore()
	{
		// This activity keeps no leaderboard state; showing it is left to SplashScreen.
		SplashScreen.onShowLeaderboardsRequested(this, 1);
	}
	/**
	 * Opening settings ends this round: the yes branch finishes the activity before starting
	 * OptionSetting.
	 */
	private void FnsSettingsGame()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.menu_settings).split(";")[SplashScreen.p_language]);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(getResources().getString(R.string.msg_settinggame).split(";")[SplashScreen.p_language])
				.setPositiveButton(getResources().getString(R.string.msg_yessure).split(";")[SplashScreen.p_language], dialogsettingslistener)
				.setNegativeButton(getResources().getString(R.string.msg_nothanks).split(";")[SplashScreen.p_language], dialogsettingslistener).show();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		startSound(SoundsClicked.NormalClick);
		
		switch (item.getItemId()) {
		
		case R.id.menu_settings:
			FnsSettingsGame();
			break;
		case R.id.menu_exitgame:
			FnsExitGame();
			break;
		case R.id.menu_restartgame:
			FnsRestartGame();
			break;
		case R.id.menu_highscore:
			FnsHighScore();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}		
		return true;
	}
	/**
	 * Keypad handler for digit, backspace and enter keys. The entry holds at most p_noofdegits
	 * characters and no digit more than twice: a digit key is disabled once its digit is in the
	 * entry twice, and a full entry disables all digit keys and enables enter.
	 */
	public void BtnNumberClick(View v) {
		if (mvr_Pause)
			return ;
		// Any key press also clears the clock freeze set by onPause.
		if (mvr_PauseGame)
			mvr_PauseGame = false;
		
		TextView txtEnter = (TextView) findViewById(R.id.txtEntered);
		switch (v.getId()) {
		case R.id.btn_nobkspace:
			if (txtEnter.getText().length() > 0) {
				startSound(SoundsClicked.NoClick);
				// Leaving a full entry: EnableEnter(false) re-enables every digit key, so keys
				// whose digit still appears twice at positions 1 to length-2 are disabled again.
				if (txtEnter.getText().length() == SplashScreen.p_noofdegits) {
					EnableEnter(false);
					for (int i = 1; i <= txtEnter.getText().length() - 2; i++) {
						if (CheckTwiceExistance(String.valueOf(txtEnter.getText().charAt(i)), (String) txtEnter.getText())) {
							EnableButton(Integer.parseInt(String.valueOf(txtEnter.getText().charAt(i))), false);
						}
					}
				}
				// If the digit being removed is one of a pair, its key is re-enabled because one
				// copy remains; removing the last 7 from '1727' leaves '172'.
				if (txtEnter.getText().length() >= 2) {
					if (CheckTwiceExistance(String.valueOf(txtEnter.getText().charAt(txtEnter.getText().length() - 1)), (String) txtEnter.getText())) {
						EnableButton(Integer.parseInt(String.valueOf(txtEnter.getText().charAt(txtEnter.getText().length() - 1))), true);
					}
				}
				// Drop the last character; once the entry is empty backspace has nothing to remove
				// and is disabled.
				txtEnter.setText((String) txtEnter.getText().subSequence(0,	txtEnter.getText().length() - 1));
				if (txtEnter.getText().length() == 0)
					EnableBkSpace(false);
			}
			break;
		case R.id.btn_noenter:
			// Enter acts only on a full entry; the try counter is raised before CheckingNumber,
			// which may end the round, and the returned history is shown as a centred HTML page.
			if (txtEnter.getText().length() == SplashScreen.p_noofdegits) {
				startSound(SoundsClicked.EnterClick);
				WebView txtOldVal = (WebView) findViewById(R.id.txtOldValues);
				String sVal;
				sVal = txtEnter.getText().toString();
				NoOfTries = NoOfTries + 1;
				txtOldVal.loadData("<html> <head></head> <body style=\"text-align:justify;\"><p style=\"text-align:center;\">"+ CheckingNumber(sVal)+ "</p></body></html>", "text/html", "utf-8");
				// Clearing the entry and disabling enter re-enables all ten digit keys for the
				// next guess.
				txtEnter.setText("");
				EnableEnter(false);
				EnableBkSpace(false);
			}
			break;
		default:
			// A digit is appended only when the entry has room and does not already hold that
			// digit twice.
			if (txtEnter.getText().length() < SplashScreen.p_noofdegits) {
				if (!CheckTwiceExistance((String) ((Button) findViewById(v.getId())).getText(), (String) txtEnter.getText())) {
					startSound(SoundsClicked.NoClick);
					txtEnter.setText((String) txtEnter.getText()+ (String) ((Button) findViewById(v.getId())).getText());
					// A full entry switches the keypad to enter-only; otherwise the key is
					// disabled once its digit is now present twice.
					if (txtEnter.getText().length() == SplashScreen.p_noofdegits)
						EnableEnter(true);
					else
						if (CheckTwiceExistance((String) ((Button) findViewById(v.getId())).getText(), (String) txtEnter.getText()))
							EnableButton(Integer.parseInt((String) ((Button) findViewById(v.getId())).getText()), false);
					EnableBkSpace(true);
				}
			}
			break;
		}
	}

	/**
	 * Maps a digit to its key: 0 to 8 select their own key and any other value selects key 9;
	 * enabled and disabled keys get different backgrounds.
	 */
	private void EnableButton(int btn, boolean toenable) {
		Button btnNo;

		if (btn == 0)
			btnNo = (Button) findViewById(R.id.btn_no0);
		else if (btn == 1)
			btnNo = (Button) findViewById(R.id.btn_no1);
		else if (btn == 2)
			btnNo = (Button) findViewById(R.id.btn_no2);
		else if (btn == 3)
			btnNo = (Button) findViewById(R.id.btn_no3);
		else if (btn == 4)
			btnNo = (Button) findViewById(R.id.btn_no4);
		else if (btn == 5)
			btnNo = (Button) findViewById(R.id.btn_no5);
		else if (btn == 6)
			btnNo = (Button) findViewById(R.id.btn_no6);
		else if (btn == 7)
			btnNo = (Button) findViewById(R.id.btn_no7);
		else if (btn == 8)
			btnNo = (Button) findViewById(R.id.btn_no8);
		else
			btnNo = (Button) findViewById(R.id.btn_no9);

		btnNo.setEnabled(toenable);
		if (toenable)
			btnNo.setBackgroundResource(R.drawable.no_btn_up);
		else
			btnNo.setBackgroundResource(R.drawable.no_btn_up_disabled);
	}

	/**
	 * Enter and the digit keys are opposites: enabling enter disables all ten digits and disabling
	 * it enables all ten, so callers must disable again any digit already present twice.
	 */
	private void EnableEnter(boolean toenable) {
		Button btnenter = (Button) findViewById(R.id.btn_noenter);
		btnenter.setEnabled(toenable);
		for (int i = 0; i < 10; i++)
			EnableButton(i, !toenable);
		if (toenable)
			btnenter.setBackgroundResource(R.drawable.enter_btn_up);
		else
			btnenter.setBackgroundResource(R.drawable.enter_btn_up_disabled);
	}

	/**
	 * Backspace gets the same enabled and disabled backgrounds as the digit keys.
	 */
	private void EnableBkSpace(boolean toenable) {
		Button btnbckspace = (Button) findViewById(R.id.btn_nobkspace);
		btnbckspace.setEnabled(toenable);
		if (toenable)
			btnbckspace.setBackgroundResource(R.drawable.no_btn_up);
		else
			btnbckspace.setBackgroundResource(R.drawable.no_btn_up_disabled);
	}

	

	/**
	 * True when NoToCheck occurs at least twice: it finds the first match and searches the text
	 * after it. '1' in '1213' is first at 0 and '213' holds another, so true; '3' in '1213' sits
	 * at the last index, so false with no second search.
	 */
	private boolean CheckTwiceExistance(String NoToCheck, String CheckInString) {
		int firstindex = CheckInString.indexOf(NoToCheck);
		boolean found = false;

		if ((firstindex != -1) && (firstindex != CheckInString.length() - 1)) {
			if ((CheckInString.substring(firstindex + 1).indexOf(NoToCheck))!= -1)
				found = true;
		}

		return found;
	}

	/**
	 * Yes finishes the game, stops music (which also cancels the clock) and sounds, then opens
	 * HomeActivity; No only closes the dialog. BtnCloseAd also uses it for a Back button, which
	 * takes the negative branch.
	 */
	DialogInterface.OnClickListener dialogExitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startSound(SoundsClicked.NormalClick);
			
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				finish();
				stopMusic();
				stopSound();
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				startActivity(intent);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	};

	/**
	 * Yes ends this game and starts over through SplashScreen with the start message extra; No
	 * only closes the dialog.
	 */
	DialogInterface.OnClickListener dialogrestartListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startSound(SoundsClicked.NormalClick);
			
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				finish();
				stopMusic();
				stopSound();
				Intent intent = new Intent(getApplicationContext(),SplashScreen.class);
				String message = "Message to Start Game";
				intent.putExtra(HomeActivity.EXTRA_MESSAGE,message);
				startActivity(intent);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	};

	/**
	 * Yes ends this game and opens OptionSetting with the start message extra; No only closes the
	 * dialog.
	 */
	DialogInterface.OnClickListener dialogsettingslistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startSound(SoundsClicked.NormalClick);

			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				finish();
				stopMusic();
				stopSound();
				Intent intent = new Intent(getApplicationContext(),OptionSetting.class);
				String message = "Message to Start Game";
				intent.putExtra(HomeActivity.EXTRA_MESSAGE,message);
				startActivity(intent);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	};

	/**
	 * Builds NoToGuess from a generator seeded with the current time in milliseconds. The first
	 * two digits are drawn freely, and each later digit is redrawn until the secret does not
	 * already hold it twice, so no digit appears more than twice. Each threshold test below adds
	 * one digit when p_noofdegits is above it, else calls setVisibility on one slot: 3 digits add
	 * none of the seven extra draws and 10 digits add all seven.
	 */
	private void HideUnneededValueText() {
		 Time t = new Time();
		 t.setToNow();
		 
		Random mRandom = new Random(t.toMillis(false));
		String rndNo;
		
		NoToGuess = String.valueOf(mRandom.nextInt(10)) + String.valueOf(mRandom.nextInt(10));
		do {
			rndNo = String.valueOf(mRandom.nextInt(10));
		} while (CheckTwiceExistance(rndNo, NoToGuess));
		
		NoToGuess += rndNo;
		
		// Unused slots are taken from both ends inwards in the order 0, 9, 1, 8, 2, 7, 3, so with
		// 3 digits slots 4, 5 and 6 are left, the same slots NumberFound writes to.
		if (SplashScreen.p_noofdegits <= 9) {
			((TextView) findViewById(R.id.txtvalue0)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			
			NoToGuess += rndNo;
		}

		if (SplashScreen.p_noofdegits <= 8) {
			((TextView) findViewById(R.id.txtvalue9)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			
			NoToGuess += rndNo;
		}

		if (SplashScreen.p_noofdegits <= 7) {
			((TextView) findViewById(R.id.txtvalue1)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			
			NoToGuess += rndNo;
		}
		if (SplashScreen.p_noofdegits <= 6) {
			((TextView) findViewById(R.id.txtvalue8)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			NoToGuess += rndNo;
		}
		if (SplashScreen.p_noofdegits <= 5) {
			((TextView) findViewById(R.id.txtvalue2)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			NoToGuess += rndNo;
		}
		if (SplashScreen.p_noofdegits <= 4) {
			((TextView) findViewById(R.id.txtvalue7)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			NoToGuess += rndNo;
		}
		if (SplashScreen.p_noofdegits <= 3) {
			((TextView) findViewById(R.id.txtvalue3)).setVisibility(-1);
		} else {
			do {
				rndNo = String.valueOf(mRandom.nextInt(10));
			} while (CheckTwiceExistance(rndNo, NoToGuess));
			NoToGuess += rndNo;
		}
	}

	/**
	 * Schedules a tick every 100 ms after a one-second delay. Ticks run on the timer thread and
	 * only count while mvr_PauseGame is false; every tenth value of TimeElapse posts a display
	 * refresh, the time-limit and music check and the sign-in check to the UI thread.
	 */
	private void StartTimmer() {
		if (clockTimer == null) {
			clockTimer = new Timer();
			TimerTask tsk = new TimerTask() {
				@Override
				public void run() {
					if (!mvr_PauseGame) {
						if (TimeElapse % 10 == 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									String Tsec, Tmin;
									// Seconds are (TimeElapse/10) % 60 and minutes TimeElapse/600,
									// each zero-padded to two digits: TimeElapse 750 shows 01:15.
									if ((TimeElapse / 10) % 60 < 10)
										Tsec = "0"+ String.valueOf((TimeElapse / 10) % 60);
									else
										Tsec = String.valueOf((TimeElapse / 10) % 60);
									if (TimeElapse / 600 < 10)
										Tmin = "0" + String.valueOf(TimeElapse / 600);
									else
										Tmin = String.valueOf(TimeElapse / 600);

									((TextView) findViewById(R.id.txtTime)).setText(Tmin + ":" + Tsec);
									// Runs once per displayed second; this is where the time limit
									// can end the round.
									CheckingTimerPlayingMusic();
									if (!mvr_OnlineGame && SplashScreen.isSignedIn()) {
										TxtOnlineStatus.setBackgroundResource(R.drawable.online);
										mvr_OnlineGame=true;
									}
								}
							});
						}
						TimeElapse = TimeElapse + 1;
					}
				}
			};
			// The first tick comes after 1000 ms, then every 100 ms.
			clockTimer.schedule(tsk, 1000, 100);
			
		}
	}

	/**
	 * Ends the round at most once: after the first call clockTimer is null and later calls do
	 * nothing. Reason 1 is a win, 2 running out of guesses and 3 running out of time.
	 */
	private void StopTimmer(int ReasonForStop) {
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer.purge();
			clockTimer = null;
			String MsgStr = "";
			String MsgTitleStr = "";
			String CmdButtonTxt = "";
			mvr_ReasonForStop = ReasonForStop;
			// Best score is kept per digit count, -1 when none, and lower is better as the test
			// below uses <. TimeElapse 450 with NoOfTries 5 gives 450*100 + 5 = 45005.
			int BestScore = prefs.getInt("m" + String.valueOf(SplashScreen.p_noofdegits) + "DigitScore", -1);
			mvr_IsHighScore = ReasonForStop == 1 && (BestScore < 0 || (TimeElapse * 100) + NoOfTries < BestScore);
			int Icn = R.drawable.lose;
			findViewById(R.id.LinearGameMain).setKeepScreenOn(false);
			// Games played for this digit count is raised before the averages use it as the
			// divisor, so it is at least 1 there.
			long totaltries = prefs.getLong("p_playingtries"+ String.valueOf(SplashScreen.p_noofdegits), 0) + 1;
			prefs.edit().putLong("p_playingtries"+ String.valueOf(SplashScreen.p_noofdegits),totaltries).commit();
			// stopMusic also releases the music player; the timer it would cancel is already
			// cleared above.
			stopMusic();

			if (ReasonForStop == 1) {
				// Running mean of time: (old*(n-1) + TimeElapse)/n, e.g. old 500 over 3 games and
				// a new 800 give (1000 + 800)/3 = 600. The win streak grows by one.
				prefs.edit()
						.putFloat("p_averagetime"+ String.valueOf(SplashScreen.p_noofdegits),(((prefs.getFloat("p_averagetime"+ String.valueOf(SplashScreen.p_noofdegits),0)) * (totaltries - 1)) + TimeElapse)/ totaltries).commit();
				prefs.edit().putLong("p_rowwins"+ String.valueOf(SplashScreen.p_noofdegits),(prefs.getLong("p_rowwins"+ String.valueOf(SplashScreen.p_noofdegits),0))+ 1).commit();
				CmdButtonTxt = getResources().getString(R.string.msg_share_result).split(";")[SplashScreen.p_language];
				startSound(SoundsClicked.WinGame);
			// '!!!' becomes the number of guesses and '$$$' the clock text shown on screen.
			MsgStr = getResources().getString(R.string.msg_wingame).split(";")[SplashScreen.p_language]
						.replace("!!!",String.valueOf(NoOfTries - 1)).replace("$$$",String.valueOf(((TextView) findViewById(R.id.txtTime)).getText()));
				MsgTitleStr = getResources().getString(R.string.msg_wingametitle).split(";")[SplashScreen.p_language];
				Icn = R.drawable.cup;
				
			} else if (ReasonForStop == 2) {
				startSound(SoundsClicked.LoseGame);
				MsgStr = getResources().getString(R.string.msg_losebytries).split(";")[SplashScreen.p_language].replace("!!!",String.valueOf(NoOfTries - 1));
				MsgTitleStr = getResources().getString(R.string.msg_losegametitle).split(";")[SplashScreen.p_language];
				
			} else if (ReasonForStop == 3) {
				startSound(SoundsClicked.LoseGame);
				MsgStr = getResources().getString(R.string.msg_losebytime).split(";")[SplashScreen.p_language].replace("$$$",String.valueOf(((TextView) findViewById(R.id.txtTime)).getText()));
				MsgTitleStr = getResources().getString(R.string.msg_losegametitle).split(";")[SplashScreen.p_language];
				
			}
			// A loss enters a fixed time of p_noofdegits*220 + 2000 tenths into the mean (2660 for
			// 3 digits), resets the win streak and reveals every secret digit through NumberFound.
			if (ReasonForStop == 2 | ReasonForStop == 3) {
				prefs.edit()
						.putFloat("p_averagetime"+String.valueOf(SplashScreen.p_noofdegits),(((prefs.getFloat("p_averagetime"+String.valueOf(SplashScreen.p_noofdegits),0)) * (totaltries - 1)) + ((SplashScreen.p_noofdegits * 220)+ 2000))/ totaltries).commit();
				prefs.edit().putLong("p_rowwins"+String.valueOf(SplashScreen.p_noofdegits),0).commit();
				CmdButtonTxt = getResources().getString(R.string.msg_share_game).split(";")[SplashScreen.p_language];
				for (int i =0; i < SplashScreen.p_noofdegits;i++)
					NumberFound(i);
			
			}

			// The result dialog cannot be cancelled, so leaving it always goes through one of its
			// buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle(MsgTitleStr);
			builder.setIcon(Icn);
			builder.setMessage(MsgStr).setNeutralButton(CmdButtonTxt, dialogStopTimmerListener);

			((ProgressBar) findViewById(R.id.progress_bar_hs)).setVisibility(1);
			SplashScreen.FinishedEnteringScore=false;
			// The score handed over uses the same formula as the best-score check, together with
			// the stop reason.
			SplashScreen.onEnteredScore((TimeElapse * 100) + NoOfTries, this, prefs, ReasonForStop);

			((ProgressBar) findViewById(R.id.progress_bar_hs)).setVisibility(-1);
			// Below the top level positive continues to the next level and negative restarts; at
			// the top level negative goes back to the menu and positive restarts.
			// dialogStopTimmerListener repeats this level test to act on the labels.
			if (SplashScreen.p_noofdegits != SplashScreen.p_maxnoofdegits) {
				builder.setNegativeButton(getResources().getString(R.string.menu_restartgame).split(";")[SplashScreen.p_language],dialogStopTimmerListener).
						setPositiveButton(getResources().getString(R.string.menu_continuetonextlevel).split(";")[SplashScreen.p_language],dialogStopTimmerListener);
			}
			else{
				builder.setNegativeButton(getResources().getString(R.string.menu_backtomenu).split(";")[SplashScreen.p_language],dialogStopTimmerListener).
				setPositiveButton(getResources().getString(R.string.menu_restartgame).split(";")[SplashScreen.p_language],dialogStopTimmerListener);
			}
			
			// For a new best the same builder is rebound to dialogHighScoreListener, with a new
			// message, a save button and a name field prefilled with the saved name; view id 22 is
			// how fnsSaveHighScore finds the field.
			if (mvr_IsHighScore) {
				EditText TxtUserName = new EditText(this);
				TxtUserName.setId(22);
				TxtUserName.setText(prefs.getString("P_UserName", ""));
				TxtUserName.setHint(getResources().getString(R.string.user_name).split(";")[SplashScreen.p_language]);
				builder.setView(TxtUserName).setMessage(getResources().getString(R.string.msg_highscore).split(";")[SplashScreen.p_language])
						.setNeutralButton(CmdButtonTxt, dialogHighScoreListener)
						.setNegativeButton(getResources().getString(R.string.menu_restartgame).split(";")[SplashScreen.p_language], dialogHighScoreListener)
						.setPositiveButton(getResources().getString(R.string.msg_save).split(";")[SplashScreen.p_language], dialogHighScoreListener);
			}
			// Window attributes need the created dialog; it is placed top-centre with its y offset
			// 25 px above the clock's position on screen.
			dialog = builder.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
			WMLP.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			int[] loc = new int[2];
			((TextView) findViewById(R.id.txtTime)).getLocationOnScreen(loc);
			WMLP.y = loc[1] - 25;
			dialog.getWindow().setAttributes(WMLP);
	        dialog.show();
		}
	}

	/**
	 * Positive raises the digit count by one below the maximum and stores it under 'p_noofdegits',
	 * then relaunches through SplashScreen; at the maximum it relaunches at the same level.
	 * Negative restarts through SplashScreen below the maximum or opens HomeActivity at it.
	 * Neutral opens the share chooser and keeps this activity.
	 */
	DialogInterface.OnClickListener dialogStopTimmerListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startSound(SoundsClicked.NormalClick);
			String message = "Message to Start Game";
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				finish();
				if (SplashScreen.p_noofdegits != SplashScreen.p_maxnoofdegits) {
					SplashScreen.p_noofdegits = SplashScreen.p_noofdegits + 1;
					prefs.edit().putInt("p_noofdegits",SplashScreen.p_noofdegits).commit();
				}
				Intent intent = new Intent(getApplicationContext(),SplashScreen.class);
				intent.putExtra(HomeActivity.EXTRA_MESSAGE,message);
				startActivity(intent);
				stopSound();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				finish();
				if (SplashScreen.p_noofdegits != SplashScreen.p_maxnoofdegits) {
					intent = new Intent(getApplicationContext(),SplashScreen.class);
					intent.putExtra(HomeActivity.EXTRA_MESSAGE,message);
				} else
					intent = new Intent(getApplicationContext(),HomeActivity.class);
				startActivity(intent);
				stopSound();
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				fnsShareGame();
				break;
				
			}
		}
	};

	/**
	 * Neutral shares, positive uploads the name and score, and negative starts a fresh
	 * GameActivity directly instead of going through SplashScreen.
	 */
	DialogInterface.OnClickListener dialogHighScoreListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startSound(SoundsClicked.NormalClick);
			
			switch (which) {
			case DialogInterface.BUTTON_NEUTRAL:
				fnsShareGame();
				break;
				
			case DialogInterface.BUTTON_POSITIVE:
				fnsSaveHighScore(dialog);
				stopSound();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				finish();
				Intent intent = new Intent(getApplicationContext(),	GameActivity.class);
				String message = "Message to Start Game";
				intent.putExtra(HomeActivity.EXTRA_MESSAGE, message);
				startActivity(intent);
				stopMusic();
				stopSound();
				break;
			}
		}
	};
	
	/**
	 * Offers two share targets in a list and builds the text from the round's outcome: '!!!' is
	 * the guess count, '$$$' the whole seconds TimeElapse/10, '###' the digit count, and the first
	 * entry of msg_download_path is replaced by the entry selected by msg_download_path_id.
	 */
	public void fnsShareGame(){
		String[] items = {"",""};
        AlertDialog.Builder MultiChoiceAlert = new AlertDialog.Builder(this);     
        items[0] = getResources().getString(R.string.msg_Facebook).split(";")[SplashScreen.p_language];
        items[1] = getResources().getString(R.string.msg_Others).split(";")[SplashScreen.p_language];
        MultiChoiceAlert.setTitle(getResources().getString(R.string.msg_share_via).split(";")[SplashScreen.p_language]);    
        MultiChoiceAlert.setItems(items, new DialogInterface.OnClickListener(){    
               public void onClick(DialogInterface d,int choice )
               {  
            	   startSound(SoundsClicked.NormalClick);
            	   String msg_str= "";
            	   // A win picks the high-score or plain-win text by mvr_IsHighScore; either loss
            	   // reason uses the general game text without numbers.
            	   if (mvr_ReasonForStop == 1 && mvr_IsHighScore){
            		   msg_str= getApplicationContext().getResources().getString(R.string.msg_sharing_highscore).split(";")[SplashScreen.p_language]
            				   .replace("!!!",String.valueOf(NoOfTries - 1))
            				   .replace("$$$",String.valueOf(TimeElapse/10))
            				   .replace("###", String.valueOf(SplashScreen.p_noofdegits))
            				   .replace(getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[0], getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))]);
            	   }
            	   else if (mvr_ReasonForStop == 1 && !mvr_IsHighScore){
            		   msg_str= getApplicationContext().getResources().getString(R.string.msg_sharing_winscore).split(";")[SplashScreen.p_language]
            				   .replace("!!!",String.valueOf(NoOfTries - 1))
            				   .replace("$$$",String.valueOf(TimeElapse/10))
            				   .replace("###", String.valueOf(SplashScreen.p_noofdegits))
            				   .replace(getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[0], getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))]);
            	   }else if (mvr_ReasonForStop == 2 |  mvr_ReasonForStop ==3){
            		   msg_str = getApplicationContext().getResources().getString(R.string.msg_sharing_game).split(";")[SplashScreen.p_language].replace(getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[0], getApplicationContext().getResources().getString(R.string.msg_download_path).split(";")[Integer.parseInt(getApplicationContext().getResources().getString(R.string.msg_download_path_id))]);
            	   }
            	   // Choice 0 passes the text through messageToShow to a worker thread that starts
            	   // the share activity for a result with request code 1; choice 1 sends plain
            	   // text through the system chooser.
            	   if (choice == 0){
            		   messageToShow = msg_str;
            		   Thread t = (new Thread(new Runnable() {
                         @Override
                         public void run() {
                         	Intent intent = new Intent(getApplicationContext(), FacebookShareActivity.class);
                         	intent.putExtra(HomeActivity.EXTRA_MESSAGE,messageToShow);
                         	startActivityForResult(intent, 1);
                         }
                     }));
                     t.start();
            		   
            	   }else if (choice == 1){
	            	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	            	    sharingIntent.setType("text/plain");
	            	    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getApplicationContext().getResources().getString(R.string.msg_sharing_subject).split(";")[SplashScreen.p_language]);
	            	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg_str);
	            	    startActivity(Intent.createChooser(sharingIntent, getApplicationContext().getResources().getString(R.string.msg_share_via).split(";")[SplashScreen.p_language]));            	   
            	   }
            	   // dialog here is the activity's result dialog, as the click parameter is named
            	   // d; it is shown again after either choice.
            	   dialog.show();
               }
          });
        MultiChoiceAlert.setOnCancelListener(  new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Dismissing the list also brings the result dialog back, so the player can still
				// pick a next step.
				GameActivity.this.dialog.show();
				
			}
		});
        MultiChoiceAlert.show();	
	}
	
	/**
	 * Sets mvr_Pause so keys, menu and back do nothing, saves the typed name under 'P_UserName'
	 * for next time, then uploads on a worker thread. That thread finishes this activity whatever
	 * the outcome; on HTTP 200 it opens HighScores at index 0, otherwise it starts a new
	 * GameActivity and shows an error toast.
	 */
	public void fnsSaveHighScore(DialogInterface dialog){
		mvr_Pause=true;
		((ProgressBar) findViewById(R.id.progress_bar_hs)).setVisibility(1);
		
		User_Name = ((EditText) ((AlertDialog) dialog).findViewById(22)).getText().toString();
		prefs.edit().putString("P_UserName",User_Name).commit();
		Thread t = (new Thread(new Runnable() {
            @Override
            public void run() {
            	// Starting the attempt counter at 16 allows at most five attempts, since
            	// fns_savescore stops once it passes 20.
            	int mvr_result = fns_savescore(User_Name,16);
            	finish();
            	mvr_Pause=false;
            	
            	// View changes from the worker thread are posted to the UI thread.
            	runOnUiThread(new Runnable() {
                    public void run() {
                        ((ProgressBar) findViewById(R.id.progress_bar_hs)).setVisibility(-1);
                    }
                });
            	if (mvr_result == 200) {
            	Intent intent = new Intent(getApplicationContext(), HighScores.class);
            	String message = "Message to Start Game";
            	intent.putExtra(HomeActivity.EXTRA_MESSAGE,message);
            	HighScores.iSelectedIndx =0;
            	startActivity(intent);
            	} else {
            	Intent intent = new Intent(getApplicationContext(),	GameActivity.class);
            	String message = "Message to Start Game";
            	intent.putExtra(HomeActivity.EXTRA_MESSAGE, message);
            	startActivity(intent);
            	runOnUiThread(new Runnable() {
                    public void run() {
                    	Toast.makeText(GameActivity.this, getApplicationContext().getResources().getString(R.string.error_save_msg).split(";")[SplashScreen.p_language],
                    	Toast.LENGTH_LONG).show();
                    }
                });
            	}        	
            	
            }
            }));
        t.start();
		
	}
	/**
	 * Posts the score and returns the HTTP status: 200 on success, else the last status read, or
	 * -1 when none was read. The uploaded score is TimeElapse*100 plus the number of guesses, one
	 * less than the local score. The parameters go both in the query string and in the form body.
	 */
	private int fns_savescore(String UserName, int trying_to_save_for){
		String param,href;
		int responseCode= -1;
		HttpURLConnection con = null;
		DataOutputStream wr = null;
		// Connect timeout; a timeout whose message names it flips it between 2100 and 6100 ms, as
		// 2100 is at most 2200 and gains 4000, and 6100 is at least 5000 and loses 4000.
		int HTTP_TIMEOUT = 2100; // milliseconds
		try
		{
			param = "api_key=YOUR_API_KEY";
			param += "&game_id=YOUR_GAME_ID";
			param += "&response=JSON";
			// Only the user name comes from input, so only it is URL-encoded.
			param += "&username="+URLEncoder.encode(String.valueOf(UserName), "UTF-8");
			param += "&score="+ String.valueOf((TimeElapse * 100) + NoOfTries - 1);
			param += "&difficulty="+String.valueOf(SplashScreen.p_noofdegits);  
			// Each non-200 answer or exception uses up one attempt; the loop ends on 200 or when
			// the counter passes 20.
			while ((trying_to_save_for <= 20) && (responseCode != 200))
			{
				try
				{
					href = "http://www.scoreoid.com/api/createScore?" + param;
					URL obj = new URL(href);	
					
					con = (HttpURLConnection) obj.openConnection(Proxy.NO_PROXY);
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					con.setDoOutput(true);
					con.setRequestProperty("charset", "utf-8");
					// param.length() equals the bytes sent, because writeBytes writes one byte per
					// char.
					con.setRequestProperty("Content-Length", Integer.toString(param.length()));
					con.setUseCaches(false);
					con.setConnectTimeout(HTTP_TIMEOUT);

					wr = new DataOutputStream(con.getOutputStream());
					wr.writeBytes(param);
					wr.flush();
					wr.close();

					// Reading the response code sends the request and waits for the answer; a 200
					// returns at once.
					responseCode = con.getResponseCode();
					con.disconnect();
					if (responseCode != 200)
						trying_to_save_for++;
					else
						return responseCode;
				}
				catch (Exception e)
				{
					// on a timeout, adjust the connect timeout before the next attempt
					if ((e.toString().contains(String.valueOf(HTTP_TIMEOUT) + "ms")) && (HTTP_TIMEOUT >= 5000)) HTTP_TIMEOUT -= 4000;
					else if ((e.toString().contains(String.valueOf(HTTP_TIMEOUT) + "ms")) && (HTTP_TIMEOUT <= 2200)) HTTP_TIMEOUT += 4000;
					// The stream and connection of the failed attempt are closed and cleared so
					// the next attempt opens new ones.
					if (wr != null) {
						wr.flush();
						wr.close();
					}
					wr = null;
					if (con != null)
						con.disconnect();
					con=null;
					trying_to_save_for++;
				}
			}
		}
		catch (Exception e2)
		{
			// a failure outside the attempts: start over with a fresh call
			trying_to_save_for++;
			// The recursive call continues the same 20-attempt budget and passes the User_Name
			// field, the same value fnsSaveHighScore gave as UserName.
			if (trying_to_save_for <= 20)
				responseCode = (fns_savescore(User_Name,trying_to_save_for));
			else
				responseCode = -1;
		}
		return responseCode;
	}
	/**
	 * Sets P_AdShowed to -1 and changes the visibility of the shared ad container and its close
	 * button; a Handler on this thread sets P_AdShowed back to 1 and restores both views after
	 * 20000 ms.
	 */
	public void BtnCloseAd(View vw)
	{
		startSound(SoundsClicked.NormalClick);
		
		if (SplashScreen.BtnCloseAd!=null)
			SplashScreen.BtnCloseAd.setVisibility(-1);
		
		if (SplashScreen.P_adview!=null && SplashScreen.P_adview.getParent()!=null)
			((LinearLayout) SplashScreen.P_adview.getParent()).setVisibility(-1);
		SplashScreen.P_AdShowed = -1;
		
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	
            try {
            	SplashScreen.P_AdShowed = 1;
            	if (SplashScreen.P_adview!=null && SplashScreen.P_adview.getParent()!=null)
            		((LinearLayout)SplashScreen.P_adview.getParent()).setVisibility(1);
            	if (SplashScreen.BtnCloseAd!=null)
            		SplashScreen.BtnCloseAd.setVisibility(1);
            	} catch (Exception e) {
    			e.printStackTrace();
    		}
            }
        }, 20000);
		
		// Unless msg_download_path_no_paid_announce lists the current msg_download_path_id between
		// semicolons, a dialog with linked web and email text is shown; its Back button reuses
		// dialogExitListener, whose negative branch only closes it.
		if (!getApplicationContext().getResources().getString(R.string.msg_download_path_no_paid_announce).contains(';' +  getApplicationContext().getResources().getString(R.string.msg_download_path_id) + ';') ){
			TextView message=new TextView(this);
			message.setTextSize(16);
			message.setTextColor(Color.WHITE);
			final SpannableString s =new SpannableString(getResources().getString(R.string.msg_buyVersion).split(";")[SplashScreen.p_language]);
			final SpannableString s2 = new SpannableString(getResources().getString(R.string.msg_contactus).split(";")[SplashScreen.p_language]);
		    Linkify.addLinks(s, Linkify.WEB_URLS);
		    Linkify.addLinks(s2, Linkify.EMAIL_ADDRESSES);
		    message.setText(TextUtils.concat(s, "\n", s2));
		    // LinkMovementMethod makes the links in the message text respond to taps.
		    message.setMovementMethod(LinkMovementMethod.getInstance());
		    
			AlertDialog.Builder BuyVersionDld = new AlertDialog.Builder(this);
			BuyVersionDld.setTitle(getResources().getString(R.string.msg_copyright).split(";")[SplashScreen.p_language]);
			BuyVersionDld.setIcon(R.drawable.ic_launcher);
			BuyVersionDld.setView(message)	
			.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language], dialogExitListener).show();
		}
		
		
}
	
	/**
	 * Plays one effect from its start, returning early when sound is off or when onAudioFocus
	 * reports a state above 1. Reused players are rewound with seekTo(0) so repeated clicks
	 * restart them; win and lose cues create a new MPResult each time, which stopSound later
	 * releases.
	 */
	private void startSound(SoundsClicked SndName) {
		if (!SplashScreen.p_sound) {
			return;
		} else if (onAudioFocus.GetAudioState() > 1) {
			return;
		}

		switch (SndName) {
		case NoClick:
			if (MPNoClick != null) {
				MPNoClick.seekTo(0);
				MPNoClick.start();
			}
			break;
		case EnterClick:
			if (MPEnterClick != null) {
				MPEnterClick.seekTo(0);
				MPEnterClick.start();
			}
			break;
		case FindNo:
			if (MPFindNo != null) {
				MPFindNo.seekTo(0);
				MPFindNo.start();
			}
			break;
		case SneakyMusic:
			break;
		case WinGame:
			MPResult = MediaPlayer.create(getApplicationContext(), R.raw.winner);
			if (MPResult != null){
				MPResult.seekTo(0);
				MPResult.start();
			}
			break;
		case LoseGame:
			MPResult = MediaPlayer.create(getApplicationContext(), R.raw.lost);
			if (MPResult != null){
				MPResult.seekTo(0);
				MPResult.start();
			}
			break;
		case NormalClick:
			if (mp != null) {
				mp.seekTo(0);
				mp.start();
			}
			break;
		}
	}
	/**
	 * Only SneakyMusic is handled; tMSec is the start position in milliseconds, 0 at creation and
	 * 100 for the timed restarts.
	 */
	private void startMusic(SoundsClicked MusicName, int tMSec) {
		if (!SplashScreen.p_music || MPMusic == null) {
			return;
		}
		
		switch (MusicName) {
		case SneakyMusic:
			MPMusic.seekTo(tMSec);
			MPMusic.start();
			break;
		}
	}

	/**
	 * Also stops the clock, so every path that ends the game through here freezes TimeElapse. The
	 * player is released and cleared, so later calls here and in startMusic see null and return.
	 */
	private void stopMusic() {
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer.purge();
			clockTimer = null;
		}
		if (!SplashScreen.p_music || MPMusic == null) {
			return;
		}
		MPMusic.stop();
		MPMusic.release();
		MPMusic = null;
	}

	/**
	 * On regaining focus it resumes music, lets the clock count and keeps the screen on, then
	 * moves the single shared ad view into this screen's container. The view is detached from its
	 * old parent first, since Android lets a view have only one parent. With P_AdShowed 0 a
	 * listener sets it to 1 once an ad loads.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (SplashScreen.p_music)
				if (MPMusic != null)
					MPMusic.start();
			mvr_PauseGame=false;
			findViewById(R.id.LinearGameMain).setKeepScreenOn(true);
			//Load Ad Code
			SplashScreen.BtnCloseAd=((Button)findViewById(R.id.BtnCloseAd));
			if (SplashScreen.BtnCloseAd!=null)
				SplashScreen.BtnCloseAd.setVisibility(-1);
			if (SplashScreen.P_adview!=null && SplashScreen.P_adview.getParent()!=null)
				((LinearLayout) SplashScreen.P_adview.getParent()).removeView(SplashScreen.P_adview);
			
			final LinearLayout layout =(LinearLayout)findViewById(R.id.adViewhom);
			
			if (SplashScreen.P_adview!=null){
				layout.addView(SplashScreen.P_adview);
				layout.setVisibility(1);
			}
			
			if (SplashScreen.P_AdShowed==0)
				SplashScreen.P_adview.setAdListener(new AdListener() {
		               @Override
		                public void onAdLoaded() {
		            	  SplashScreen.P_AdShowed=1;
		           }
		       });
			else if (SplashScreen.P_AdShowed!=1)
				layout.setVisibility(-1);
			
			
			((LinearLayout) findViewById(R.id.bck_ground_lng)).setBackgroundResource(SplashScreen.P_BkImg);
			((TextView) findViewById(R.id.templicense)).setText(SplashScreen.P_AppName.replace("\n"," "));
		}

	}
	/**
	 * Pauses music and freezes the clock; onWindowFocusChanged or any key press lets it count
	 * again.
	 */
	@Override
	protected void onPause() {
		if (SplashScreen.p_music)
			if (MPMusic != null)
				MPMusic.pause();
		mvr_PauseGame=true;
		super.onPause();
	}

	/**
	 * stopMusic also cancels the timer, so no tick runs after the activity is gone; audio focus is
	 * given back only if it was requested.
	 */
	@Override
	protected void onDestroy() {
		stopMusic();
		stopSound();
		if (audioManager != null)
			audioManager.abandonAudioFocus(onAudioFocus);
		super.onDestroy();
	}

	/**
	 * Scores one guess and appends it to HtmlText. numberTocheck is a working copy of the secret
	 * where each matched digit becomes '-', so it cannot match twice and the length stays the
	 * same. For guess position j the scan over i finds an exact match (green, revealed by
	 * NumberFound), a match elsewhere (yellow) when neither position j nor position i is an exact
	 * hit, or reaches the last i and prints the digit plain.
	 */
	private String CheckingNumber(String numberEntered) {
		String numberTocheck = NoToGuess;
		boolean newNoFound = false;
		int NFound = 0;

		if (!HtmlText.isEmpty())
			HtmlText += "<br/>";
		for (int j = 0; j < numberEntered.length(); j++) {
			for (int i = 0; i < numberTocheck.length(); i++) {
				// Secret '123' and guess '132': 1 is green and the copy becomes '-23'; 3 matches
				// at i=2 as yellow, giving '-2-'; 2 matches at i=1 as yellow; NFound ends at 1.
				if ((numberEntered.charAt(j) == numberTocheck.charAt(i))
																		&& (i == j)) {
					HtmlText += "<span style='background-color:green;color:white'>"
							+ numberEntered.charAt(j) + "</span>";
					numberTocheck = numberTocheck.substring(0, i) + "-"
							+ numberTocheck.substring(i + 1, numberTocheck.length());
					NFound++;

					// newNoFound stays true once any green digit in this guess was newly revealed.
					if (NumberFound(j) || newNoFound)
						newNoFound = true;
					else
						newNoFound = false;

					// After a match the next guess digit is taken and i is set to -1, so the
					// loop's increment restarts the scan at 0.
					if (j < numberEntered.length() - 1) {
						j++;
						i = -1;
					} else {
						// On the last guess digit, moving i past the end finishes the scan.
						i = numberTocheck.length();
					}
				} else if ((numberEntered.charAt(j) == numberTocheck.charAt(i))
						&& (numberEntered.charAt(j) != numberTocheck.charAt(j))
						&& (numberEntered.charAt(i) != numberTocheck.charAt(i))) {
					HtmlText += "<span style='background-color:yellow'>"
							+ numberEntered.charAt(j) + "</span>";

					numberTocheck = numberTocheck.substring(0, i) + "-"
							+ numberTocheck.substring(i + 1, numberTocheck.length());

					if (j < numberEntered.length() - 1) {
						j++;
						i = -1;
					} else {
						i = numberTocheck.length();
					}

				} else if (i == numberTocheck.length() - 1) {
					HtmlText += "<span>" + numberEntered.charAt(j) + "</span>";
				}
			}

		}
		// All digits green wins; otherwise the counter reaching p_noofdegits + 3, i.e.
		// p_noofdegits + 2 guesses, loses; otherwise a newly revealed digit plays the find sound.
		if (NFound == numberTocheck.length())
			StopTimmer(1);
		else if (NoOfTries == SplashScreen.p_noofdegits + 3)
			StopTimmer(2);
		else if (newNoFound) {
			startSound(SoundsClicked.FindNo);
		}

		return HtmlText;
	}

	/**
	 * Writes secret digit pos into its slot and returns true only if the slot did not show it yet.
	 * The slot is pos + 5 - p_noofdegits/2 with integer division: 3 digits map positions 0 to 2
	 * onto slots 4 to 6, and 10 digits map 0 to 9 onto 0 to 9, matching the slots
	 * HideUnneededValueText leaves.
	 */
	public boolean NumberFound(int pos) {
		TextView txt = null;
																								
																								 // Select the TextViews that will contain
																								 // the numbers to be found.
		switch ((pos) + 5 - SplashScreen.p_noofdegits/  2) {
		case 0:
			txt = ((TextView) findViewById(R.id.txtvalue0));
			break;
		case 1:
			txt = ((TextView) findViewById(R.id.txtvalue1));
			break;
		case 2:
			txt = ((TextView) findViewById(R.id.txtvalue2));
			break;
		case 3:
			txt = ((TextView) findViewById(R.id.txtvalue3));
			break;
		case 4:
			txt = ((TextView) findViewById(R.id.txtvalue4));
			break;
		case 5:
			txt = ((TextView) findViewById(R.id.txtvalue5));
			break;
		case 6:
			txt = ((TextView) findViewById(R.id.txtvalue6));
			break;
		case 7:
			txt = ((TextView) findViewById(R.id.txtvalue7));
			break;
		case 8:
			txt = ((TextView) findViewById(R.id.txtvalue8));
			break;
		case 9:
			txt = ((TextView) findViewById(R.id.txtvalue9));
			break;
		}

		 // if the TextView in which the number will be added doesn't already
		 // contain that number, add the number to the textview and return
		 // true.
		if (!txt.getText().equals(String.valueOf(NoToGuess.charAt(pos)))) {
			txt.setText(String.valueOf(NoToGuess.charAt(pos)));
			return true;
		} else
			return false;
	}

	/**
	 * Releases each effect player that exists and nulls it so startSound's null checks skip it;
	 * with sound off there is nothing to release, as none were created.
	 */
	private void stopSound() {
		if (!SplashScreen.p_sound)
			return;
		if (MPNoClick != null) {
			MPNoClick.stop();
			MPNoClick.release();
			MPNoClick = null;
		}
		if (MPEnterClick != null) {
			MPEnterClick.stop();
			MPEnterClick.release();
			MPEnterClick = null;
		}
		if (MPFindNo != null) {
			MPFindNo.stop();
			MPFindNo.release();
			MPFindNo = null;
		}
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if (MPResult != null) {
			MPResult.stop();
			MPResult.release();
			MPResult = null;
		}
	}

	/**
	 * The time limit is p_noofdegits*220 + 1320 tenths, 1980 for 3 digits, about 3:18 on the
	 * clock. Music restarts 100 ms into the track at second (p_noofdegits*220 - exactTensSec)/10,
	 * e.g. (660 - 11)/10 = 64 for 3 digits; above 5 digits it also restarts at second 110. Digit
	 * counts not listed keep exactTensSec at 0.
	 */
	private void CheckingTimerPlayingMusic() {
		int exactTensSec = 0;
		if (SplashScreen.p_noofdegits == 3 || SplashScreen.p_noofdegits == 8)
			exactTensSec = 11;
		else if (SplashScreen.p_noofdegits == 6)
			exactTensSec = 3;
		else if (SplashScreen.p_noofdegits == 5)
			exactTensSec = -1;
		else if (SplashScreen.p_noofdegits == 4 || SplashScreen.p_noofdegits == 9)
			exactTensSec = -2;
		if (TimeElapse > ((SplashScreen.p_noofdegits * 220) + 1320)) {
			StopTimmer(3);}
		else if ((TimeElapse / 10) == ((SplashScreen.p_noofdegits * 220) - exactTensSec) / 10 && SplashScreen.p_noofdegits <= 5) {
			startMusic(SoundsClicked.SneakyMusic, 100);
		} else if (((TimeElapse / 10) == 110 || (TimeElapse / 10) == ((SplashScreen.p_noofdegits * 220) - exactTensSec) / 10) && SplashScreen.p_noofdegits > 5) {
			startMusic(SoundsClicked.SneakyMusic, 100);
		}
	}
	/**
	 * Divides by scaledDensity, the factor Android applies to turn sp into pixels; with 3.0 a
	 * 194.6 px size becomes about 64.9 sp.
	 */
	public static float pixelsToSp(Context context, Float px) {
	    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	    return px/scaledDensity;
	}
}
