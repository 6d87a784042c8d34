/*
 * Settings screen for the game: it shows and changes the language, the digit count, and the sound
 * and music switches, storing each choice both in SplashScreen's static fields and in the default
 * SharedPreferences. After the first layout pass it sizes every control from SplashScreen.LHeight.
 * It moves the shared ad views into its own containers, and it opens help, share, buy and
 * external-link screens. One MediaPlayer click sound, created in onCreate, is played by startSound
 * and released by stopSound inside onBackPressed, after which startSound does nothing.
 */
package com.dravolio.numberguessingfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

/**
 * Every localized text here is taken from a resource string that holds one entry per language
 * separated by ";", indexed by SplashScreen.p_language, so each such resource needs at least as
 * many entries as aLanguage.
 */
public class OptionSetting extends Activity {

	/**
	 * Labels shown on the language button, one per language index; its length (20) is also the
	 * modulus BtnLanguageClick uses to cycle p_language, so adding a language means adding a label
	 * here.
	 */
	private String[] aLanguage = new String[] { "Language : English",
			"langue : frensh", "idioma : español", "Idioma: Português",
			"Sprache : Deutsch", "语言：简体中文", "言語：日本語", "اللغة العربية", "Lingua:Italiano",
			"Taal:Nederlands", "Язык:Русский", "Språk:norsk", "Språk:Svenska",
			"Język : polski", "Sprog : dansk", "Dil : Türk", "Γλώσσα: ελληνικά",
			"bahasa Indonesia", "언어: 한국의", "語言：繁體中文" };
	/**
	 * Intent extra key used both to read this screen's launch message in onBackPressed and to pass
	 * text on to SplashScreen and FacebookShareActivity.
	 */
	public static final String EXTRA_MESSAGE = "com.example.numberguessing.MESSAGE";
	private String message;
	/**
	 * Single click-sound player shared by all handlers; stopSound releases it and sets it to null.
	 */
	private MediaPlayer mp;
	/**
	 * Kept as a field because it is set inside the share dialog callback and then read by the
	 * separate Runnable that starts FacebookShareActivity.
	 */
	public String messageToShow;
	/**
	 * Listener shared by the help and buy dialogs, which only add a negative button, so in
	 * practice it just cancels the dialog; the positive branch would stop the sound and end the
	 * process after 2.5 seconds.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The click sound starts before the switch, so on the positive branch stopSound cuts
			// it off at once.
			startSound();
			switch (which) {

			case DialogInterface.BUTTON_POSITIVE:
				stopSound();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						System.exit(0);
					}

				}, 2500);

				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	};
	private SharedPreferences prefs;

	/**
	 * Sets up the settings screen: sizes controls after layout, takes over the shared ad views,
	 * shows the current settings, and installs pressed-state touch feedback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Needs setContentView to have run first, because it looks the buttons up by id.
		fns_setOnTouchListener();
		final LinearLayout LBck = ((LinearLayout) findViewById(R.id.bck_ground_lng));
		ViewTreeObserver observer = LBck.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the sizing run once; leaving it would make it
				// run again on every later layout pass.
				SplashScreen.removeOnGlobalLayoutListener(LBck, this);

				// All sizes below scale with LHeight. For LHeight 320: buttons get round(320 ×
				// 7.25/32 + 0.5) = round(73.0) = 73 px, their row's first child gets round(75 +
				// 0.5) = 76 px, text is 0.35 × 72.5 = 25.375 px, and the help and share buttons
				// get round(51.2 + 0.5) = 52 px.
				LBck.getLayoutParams().height = SplashScreen.LHeight;

				((TextView) findViewById(R.id.templicense))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, SplashScreen.LHeight * .11f);

				((Button) findViewById(R.id.BtnLanguage)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnSound)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnMusic)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnNoOfDegits)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnNoOfDegitsTxt)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnDone)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnSound)).getLayoutParams().width = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnMusic)).getLayoutParams().width = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnNoOfDegits)).getLayoutParams().width = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((Button) findViewById(R.id.BtnDone)).getLayoutParams().width = (int) Math
						.round(SplashScreen.LHeight * (float) (7.25 / 32) + 0.5);

				((LinearLayout) ((Button) findViewById(R.id.BtnLanguage))
						.getParent()).getChildAt(0).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.5 / 32) + 0.5);

				((LinearLayout) ((Button) findViewById(R.id.BtnSound)).getParent())
						.getChildAt(0).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.5 / 32) + 0.5);

				((LinearLayout) ((Button) findViewById(R.id.BtnMusic)).getParent())
						.getChildAt(0).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.5 / 32) + 0.5);

				((LinearLayout) ((Button) findViewById(R.id.BtnNoOfDegits)).getParent())
						.getChildAt(0).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.5 / 32) + 0.5);

				((LinearLayout) ((Button) findViewById(R.id.BtnNoOfDegitsTxt))
						.getParent()).getChildAt(0).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.5 / 32) + 0.5);

				((LinearLayout) ((Button) findViewById(R.id.BtnDone)).getParent())
						.getChildAt(0).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * (float) (7.5 / 32) + 0.5);

				((Button) findViewById(R.id.BtnLanguage)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						0.35F * SplashScreen.LHeight * 7.25F / 32.0F);

				((Button) findViewById(R.id.BtnNoOfDegitsTxt)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						0.35F * SplashScreen.LHeight * 7.25F / 32.0F);

				((Button) findViewById(R.id.BtnNoOfDegits)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						0.35F * SplashScreen.LHeight * 7.25F / 32.0F);

				((Button) findViewById(R.id.BtnHelpGame)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * 0.16 + 0.5);

				((Button) findViewById(R.id.BtnHelpGame)).getLayoutParams().width = (int) Math
						.round(SplashScreen.LHeight * 0.16 + 0.5);

				((Button) findViewById(R.id.BtnShareGame)).getLayoutParams().height = (int) Math
						.round(SplashScreen.LHeight * 0.16 + 0.5);

				((Button) findViewById(R.id.BtnShareGame)).getLayoutParams().width = (int) Math
						.round(SplashScreen.LHeight * 0.16 + 0.5);

			}
		});

		// The close-ad button reference is stored in SplashScreen so that BtnCloseAd's delayed
		// task can reach this screen's button.
		SplashScreen.BtnCloseAd = (Button) findViewById(R.id.BtnCloseAd);
		if (SplashScreen.BtnCloseAd != null)
			SplashScreen.BtnCloseAd.setVisibility(-1);

		// A View may have only one parent, so each shared ad view is detached from whatever screen
		// last held it before being added here; addView would throw otherwise.
		if (SplashScreen.P_adview != null
				&& SplashScreen.P_adview
						.getParent() != null) {
			((LinearLayout) SplashScreen.P_adview
					.getParent())
					.removeView(SplashScreen.P_adview);
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.adViewhom);

		if (SplashScreen.P_adview != null)
			layout.addView(SplashScreen.P_adview);

		if (SplashScreen.P_adview2 != null
				&& SplashScreen.P_adview2
						.getParent() != null) {
			((LinearLayout) SplashScreen.P_adview2
					.getParent())
					.removeView(SplashScreen.P_adview2);
		}

		LinearLayout layout2 = (LinearLayout) findViewById(R.id.adViewhom2);

		if (SplashScreen.P_adview2 != null)
			layout2.addView(SplashScreen.P_adview2);

		// P_AdShowed works as a three-way state: 0 means no ad has loaded yet, so a listener marks
		// it 1 on load; 1 leaves the containers as they are; any other value, such as -1 set by
		// BtnCloseAd, passes -1 to setVisibility on both containers.
		if (SplashScreen.P_AdShowed == 0)
			SplashScreen.P_adview
					.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							SplashScreen.P_AdShowed = 1;
						}
					});
		else if (SplashScreen.P_AdShowed != 1) {
			layout.setVisibility(-1);
			layout2.setVisibility(-1);
		}
		((LinearLayout) findViewById(R.id.bck_ground_lng))
				.setBackgroundResource(SplashScreen.P_BkImglogo);

		((TextView) findViewById(R.id.templicense))
				.setText(SplashScreen.P_AppName);

		// Created from the application context; onBackPressed releases it through stopSound.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.button_click);

		final Button BtnLng = (Button) findViewById(R.id.BtnLanguage);
		final Button BtnNoDigitsTxt = (Button) findViewById(R.id.BtnNoOfDegitsTxt);
		final Button BtnNoDigits = (Button) findViewById(R.id.BtnNoOfDegits);
		final Button BtnMusic = (Button) findViewById(R.id.BtnMusic);
		final Button BtnSound = (Button) findViewById(R.id.BtnSound);
		final Button BtnDone = (Button) findViewById(R.id.BtnDone);
		// Negative top padding lifts the button text; the touch listeners below switch it to -3
		// while pressed and back to -12 on release, so the label seems to move with the button
		// image.
		BtnLng.setPadding(0, -12, 0, 0);
		BtnNoDigitsTxt.setPadding(0, -12, 0, 0);
		BtnNoDigits.setPadding(-12, -12, 0, 0);
		// Kept as a field for BtnLanguageClick and BtnSoundClick; the digit and music handlers
		// fetch the same default preferences again.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Shows the stored setting on each control; p_language must be between 0 and 19 to index
		// aLanguage.
		BtnLng.setText(aLanguage[SplashScreen.p_language]);
		if (SplashScreen.p_music)
			BtnMusic.setBackgroundResource(R.drawable.btn_music_unmute_up);
		else
			BtnMusic.setBackgroundResource(R.drawable.btn_music_mute_up);

		if (SplashScreen.p_sound)
			BtnSound.setBackgroundResource(R.drawable.btn_sound_unmute_up);
		else
			BtnSound.setBackgroundResource(R.drawable.btn_sound_mute_up);

		BtnNoDigits.setText(String.valueOf(SplashScreen.p_noofdegits));
		// Each touch listener only swaps the pressed or released image and returns false, so the
		// event is not consumed and the button's normal click handling still runs.
		BtnLng.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v.findViewById(R.id.BtnLanguage))
							.setBackgroundResource(R.drawable.btn_down);
					((Button) v.findViewById(R.id.BtnLanguage)).setPadding(0,
							-3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v.findViewById(R.id.BtnLanguage))
							.setBackgroundResource(R.drawable.btn_up);
					((Button) v.findViewById(R.id.BtnLanguage)).setPadding(0,
							-12, 0, 0);
				}
				return false;
			}
		});

		BtnNoDigitsTxt.setText(getResources()
				.getString(R.string.no_of_digits).split(";")[SplashScreen.p_language]);
		
		BtnNoDigitsTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v.findViewById(R.id.BtnNoOfDegitsTxt))
							.setBackgroundResource(R.drawable.btn_down);
					((Button) v.findViewById(R.id.BtnNoOfDegitsTxt)).setPadding(
							0, -3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v.findViewById(R.id.BtnNoOfDegitsTxt))
							.setBackgroundResource(R.drawable.btn_up);
					((Button) v.findViewById(R.id.BtnNoOfDegitsTxt)).setPadding(
							0, -12, 0, 0);
				}
				return false;
			}
		});

		BtnNoDigits.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v.findViewById(R.id.BtnNoOfDegits))
							.setBackgroundResource(R.drawable.btn_setting_down);
					((Button) v.findViewById(R.id.BtnNoOfDegits)).setPadding(-3,
							-3, 0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v.findViewById(R.id.BtnNoOfDegits))
							.setBackgroundResource(R.drawable.btn_setting_up);
					((Button) v.findViewById(R.id.BtnNoOfDegits)).setPadding(-12,
							-12, 0, 0);
				}
				return false;
			}
		});

		BtnDone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v.findViewById(R.id.BtnDone))
							.setBackgroundResource(R.drawable.btn_done_down);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v.findViewById(R.id.BtnDone))
							.setBackgroundResource(R.drawable.btn_done_up);
				}
				return false;
			}
		});

		// Only the press image is set here; the released image comes from BtnMusicClick, which
		// picks mute or unmute after toggling.
		BtnMusic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v.findViewById(R.id.BtnMusic))
							.setBackgroundResource(R.drawable.btn_music_unmute_down);
				}
				return false;
			}
		});

		BtnSound.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v.findViewById(R.id.BtnSound))
							.setBackgroundResource(R.drawable.btn_sound_unmute_down);
				}
				return false;
			}
		});
	}

	/**
	 * Builds the options menu and gives the back item its title in the current language.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_setting, menu);
		menu.findItem(R.id.menu_back).setTitle(
				getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language]);
		return true;

	}

	/**
	 * Plays the click, routes the back item to onBackPressed, and passes other items to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startSound();
		boolean ReturnValue = false;
		switch (item.getItemId()) {
		case R.id.menu_back:
			onBackPressed();
			ReturnValue = true;
			break;
		default:
			ReturnValue = super.onOptionsItemSelected(item);
		}
		return ReturnValue;
	}

	/**
	 * Moves to the next language, stores it, and reloads the localized texts and backgrounds.
	 * Example: with 20 labels, index 19 becomes (19 + 1) % 20 = 0, back to English.
	 */
	public void BtnLanguageClick(View vw) {
		startSound();
		final Button BtnLng = (Button) findViewById(vw.getId());
		SplashScreen.p_language = ((SplashScreen.p_language + 1) % aLanguage.length);
		// The app name is localized through SplashScreen.GetAppName and then shown in the header
		// text.
		SplashScreen.P_AppName = SplashScreen.GetAppName(SplashScreen.p_language,
				OptionSetting.this);
		((TextView) findViewById(R.id.templicense)).setText(SplashScreen.P_AppName);
		BtnLng.setText(aLanguage[SplashScreen.p_language]);
		// commit writes synchronously, so the choice is already stored if the process is ended
		// right after.
		prefs.edit().putInt("p_language", SplashScreen.p_language).commit();
		((Button) findViewById(R.id.BtnNoOfDegitsTxt))
						.setText(getResources()
								.getString(R.string.no_of_digits).split(";")[SplashScreen.p_language]);
		        
		// Empty backgrounds are the default; only indexes 0 to 7 have their own images below, so
		// languages 8 to 19 keep the empty ones.
		SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_empty;
		SplashScreen.P_BkImg = R.drawable.bck_ground_empty;

		if (SplashScreen.p_language == 0) {
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_en;
			SplashScreen.P_BkImg = R.drawable.bck_ground_en;
		} else if (SplashScreen.p_language == 1) {
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_fr;
			SplashScreen.P_BkImg = R.drawable.bck_ground_fr;
		} else if (SplashScreen.p_language == 2) {
			SplashScreen.P_BkImg = R.drawable.bck_ground_sp;
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_sp;
		} else if (SplashScreen.p_language == 3) {
			SplashScreen.P_BkImg = R.drawable.bck_ground_po;
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_po;
		} else if (SplashScreen.p_language == 4) {
			SplashScreen.P_BkImg = R.drawable.bck_ground_gr;
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_gr;
		} else if (SplashScreen.p_language == 5) {
			SplashScreen.P_BkImg = R.drawable.bck_ground_ch;
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_ch;
		} else if (SplashScreen.p_language == 6) {
			SplashScreen.P_BkImg = R.drawable.bck_ground_jp;
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_jp;
		} else if (SplashScreen.p_language == 7) {
			SplashScreen.P_BkImg = R.drawable.bck_ground_ar;
			SplashScreen.P_BkImglogo = R.drawable.bck_ground_logo_ar;
		}

		((LinearLayout) findViewById(R.id.bck_ground_lng))
				.setBackgroundResource(SplashScreen.P_BkImglogo);

	}

	/**
	 * Steps the digit count and stores it. An empty label restarts at 5; otherwise, if
	 * p_maxnoofdegits were 7, then 3 gives (1 % 5) + 3 = 4 and 7 gives (5 % 5) + 3 = 3.
	 */
	public void BtnNoOfDegitsClick(View vw) {
		Button BtnNoDegit = (Button) findViewById(R.id.BtnNoOfDegits);
		startSound();
		if (BtnNoDegit.getText().equals("")) {
			BtnNoDegit.setText("5");
		}else{
		// cycle the digit count through 3..p_maxnoofdegits
		BtnNoDegit.setText(Integer.toString((Integer
				.parseInt(BtnNoDegit.getText().toString()) - 2)
				% (SplashScreen.p_maxnoofdegits - 2) + 3));}
		// The stored value is read back from the label, so the label and p_noofdegits always end
		// up equal.
		SplashScreen.p_noofdegits = Integer.valueOf(BtnNoDegit.getText()
				.toString());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("p_noofdegits", SplashScreen.p_noofdegits);
		editor.commit();
	}

	/**
	 * Flips the sound switch, updates the icon, and stores the choice. There is no startSound call
	 * at the start; the click is played at the end only when sound has just been turned on.
	 */
	public void BtnSoundClick(View vw) {
		if (SplashScreen.p_sound) {
			((Button) findViewById(vw.getId()))
					.setBackgroundResource(R.drawable.btn_sound_mute_up);
			SplashScreen.p_sound = false;
		} else {
			((Button) findViewById(vw.getId()))
					.setBackgroundResource(R.drawable.btn_sound_unmute_up);
			SplashScreen.p_sound = true;
		}
		prefs.edit().putBoolean("p_sound", SplashScreen.p_sound).commit();
		// Turning sound off pauses a click that is still playing; turning it on plays the click
		// from the start as feedback.
		if (!SplashScreen.p_sound) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		} else {
			mp.seekTo(0);
			mp.start();
		}
	}

	/**
	 * Flips the music switch, updates the icon to the new state, and stores it; the click plays
	 * first, using the sound setting as it was.
	 */
	public void BtnMusicClick(View vw) {
		startSound();
		if (SplashScreen.p_music) {
			((Button) findViewById(vw.getId()))
					.setBackgroundResource(R.drawable.btn_music_mute_up);
			SplashScreen.p_music = false;
		} else {
			((Button) findViewById(vw.getId()))
					.setBackgroundResource(R.drawable.btn_music_unmute_up);
			SplashScreen.p_music = true;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putBoolean("p_music", SplashScreen.p_music).commit();
	}

	/**
	 * The 100 ms delay lets the click sound start before onBackPressed stops and releases the
	 * player.
	 */
	public void BtnDoneClick(View vw) {

		startSound();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {

				OptionSetting.this.onBackPressed();
			}

		}, 100);
	}

	/**
	 * Leaves the settings screen by starting the screen it should return to, then finishing this
	 * one.
	 */
	@Override
	public void onBackPressed() {
		Intent intent;
		// The launch intent's extra decides the target: exactly "Message to Start Game" returns to
		// SplashScreen and passes the message along; anything else, including no extra, goes to
		// HomeActivity.
		message = getIntent().getStringExtra(
				EXTRA_MESSAGE);
		if (message == null)
			message = "";
		if (message.equals("Message to Start Game")) {
			intent = new Intent(this, SplashScreen.class);
			intent.putExtra(EXTRA_MESSAGE, message);
		} else
			intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		stopSound();
		// stopSound runs before finish and releases the player.
		finish();

	}

	/**
	 * Plays the click from its start when sound is on; it does nothing once stopSound has released
	 * the player.
	 */
	private void startSound() {
		if (SplashScreen.p_sound && mp != null) {

			mp.seekTo(0);
			mp.start();
		}
	}

	/**
	 * Stops and releases the player and clears the field, so later startSound calls skip it; a
	 * second call does nothing.
	 */
	private void stopSound() {

		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Shows a two-item share chooser: item 0 opens FacebookShareActivity with the share text, item
	 * 1 sends the same text through the system share sheet.
	 */
	public void BtnShareGameClick(View vw) {

		startSound();

		String items[] = { "", "" };
		AlertDialog.Builder MultiChoiceAlert = new AlertDialog.Builder(this);

		items[0] = getResources()
				.getString(R.string.msg_Facebook).split(";")[SplashScreen.p_language];
		items[1] = getResources()
				.getString(R.string.msg_Others).split(";")[SplashScreen.p_language];

		MultiChoiceAlert.setTitle(getResources().getString(
				R.string.msg_share_via).split(";")[SplashScreen.p_language]);
		MultiChoiceAlert.setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int choice) {
						startSound();					
						if (choice == 0) {
							//Facebook
							messageToShow = getApplicationContext()
									.getResources().getString(R.string.msg_sharing_game)
									.split(";")[SplashScreen.p_language]
									.replace(
											getApplicationContext()
													.getResources()
													.getString(
															R.string.msg_download_path)
													.split(";")[0],
											getApplicationContext()
													.getResources()
													.getString(
															R.string.msg_download_path)
													.split(";")[Integer.parseInt(getApplicationContext()
													.getResources()
													.getString(
															R.string.msg_download_path_id))]);

							// The activity is started from a new thread running the Runnable; the
							// text reaches it through the messageToShow field.
							Thread t = new Thread(new Runnable() {
								public void run() {

									Intent intent = new Intent(
											getApplicationContext(),
											FacebookShareActivity.class);
									intent.putExtra(EXTRA_MESSAGE,
											messageToShow);

									// Request code 1; no result handling for it appears in this
									// class.
									startActivityForResult(intent, 1);
								}
							});

							t.start();
						} else if (choice == 1) {
							//Other
							// Text
							Intent sharingIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							String shareBody = getApplicationContext()
									.getResources().getString(R.string.msg_sharing_game)
									.split(";")[SplashScreen.p_language]
									.replace(
											getApplicationContext()
													.getResources()
													.getString(
															R.string.msg_download_path)
													.split(";")[0],
											getApplicationContext()
													.getResources()
													.getString(
															R.string.msg_download_path)
													.split(";")[Integer.parseInt(getApplicationContext()
													.getResources()
													.getString(
															R.string.msg_download_path_id))]);

							sharingIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									getApplicationContext()
											.getResources()
											.getString(
													R.string.msg_sharing_subject)
											.split(";")[SplashScreen.p_language]);
							sharingIntent
									.putExtra(
											android.content.Intent.EXTRA_TEXT,
											shareBody);
							startActivity(Intent.createChooser(sharingIntent,
									getApplicationContext().getResources()
											.getString(R.string.msg_share_via)
											.split(";")[SplashScreen.p_language]));
						}

					}
				});
		MultiChoiceAlert.show();

	}

	public void BtnHelpGameClick(View vw) {
		startSound();
		TextView message = new TextView(this);
		message.setTextSize(16);
		message.setTextColor(Color.WHITE);

		String sbuy = "\n\n"
				+ getResources().getString(R.string.msg_buyVersion).split(";")[SplashScreen.p_language];

		// The buy note is dropped when the no-paid-announce list contains ";id;" for this build's
		// download id, or when the package name does not contain "free". The id is wrapped in ";"
		// on both sides so that, for example, id 1 does not match inside 12.
		if (getApplicationContext()
				.getResources()
				.getString(R.string.msg_download_path_no_paid_announce)
				.contains(
						";"
								+ getApplicationContext().getResources()
										.getString(
												R.string.msg_download_path_id)
								+ ';')
				|| !getApplicationContext().getPackageName().contains("free"))
			sbuy = "";
		SpannableString s = new SpannableString(
				getResources().getString(R.string.msg_video).split(";")[SplashScreen.p_language] + "\n" + "\n"
						+ getResources().getString(R.string.msg_how_to_play).split(";")[SplashScreen.p_language]
						+ "\n"
						+ getResources().getString(R.string.msg_copyrightdetail).split(";")[SplashScreen.p_language]
						+ sbuy + "\n" + "\n"
						+ getResources().getString(R.string.msg_rights_reserved).split(";")[SplashScreen.p_language]);
		SpannableString s2 = new SpannableString(getResources().getString(
				R.string.msg_contactus).split(";")[SplashScreen.p_language]);
		Linkify.addLinks(s, Linkify.WEB_URLS);
		Linkify.addLinks(s2, Linkify.EMAIL_ADDRESSES);

		message.setText(TextUtils.concat(s2,"\n\n", s));
		// LinkMovementMethod is needed for the spans added by Linkify to respond to taps inside
		// the TextView.
		message.setMovementMethod(android.text.method.LinkMovementMethod
				.getInstance());
		String sVersionName = "";
		try {
			// The version text has "?" replaced by the installed versionName; any failure is
			// ignored and the title then gets no version suffix.
			sVersionName = getResources()
					.getString(R.string.msg_version)
					.replace("?",
							this.getPackageManager().getPackageInfo(
									this.getPackageName(), 0).versionName);
		} catch (Exception e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.msg_copyright).split(";")[SplashScreen.p_language]
				+ sVersionName);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setView(message)
				.setNegativeButton(
						getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language],
						dialogClickListener).show();
	}

	/**
	 * Hides both ad containers and the close button, sets P_AdShowed to -1 so onCreate hides the
	 * ads too, schedules their return, and may offer the paid version.
	 */
	public void BtnCloseAd(View vw) {

		startSound();
		if (SplashScreen.BtnCloseAd != null)
			SplashScreen.BtnCloseAd.setVisibility(-1);
		if (SplashScreen.P_adview != null
				&& SplashScreen.P_adview
						.getParent() != null) {
			((LinearLayout) SplashScreen.P_adview
					.getParent()).setVisibility(-1);
		}
		if (SplashScreen.P_adview2 != null
				&& SplashScreen.P_adview2
						.getParent() != null) {
			((LinearLayout) SplashScreen.P_adview2
					.getParent()).setVisibility(-1);
		}
		SplashScreen.P_AdShowed = -1;

		// show the ads again after 20 seconds
		Handler handler = new Handler();
		// After 20000 ms the task sets P_AdShowed back to 1 and passes 1 to setVisibility on the
		// containers and the close button; any exception in it is printed and does not stop the
		// app.
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					SplashScreen.P_AdShowed = 1;
					if (SplashScreen.P_adview != null
							&& SplashScreen.P_adview
									.getParent() != null) {
						((LinearLayout) SplashScreen.P_adview
								.getParent()).setVisibility(1);
					}
					if (SplashScreen.P_adview2 != null
							&& SplashScreen.P_adview2
									.getParent() != null) {
						((LinearLayout) SplashScreen.P_adview2
								.getParent()).setVisibility(1);
					}
					if (SplashScreen.BtnCloseAd != null)
						SplashScreen.BtnCloseAd.setVisibility(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, 20000);
		// Uses the same ";id;" check as the help dialog, but here only the download id decides;
		// the package name is not checked.
		if (!getApplicationContext()
				.getResources()
				.getString(R.string.msg_download_path_no_paid_announce)
				.contains(
						";"
								+ getApplicationContext().getResources()
										.getString(
												R.string.msg_download_path_id)
								+ ';')) {

			TextView message = new TextView(this);
			message.setTextSize(16);
			message.setTextColor(Color.WHITE);

			SpannableString s = new SpannableString(getResources().getString(
					R.string.msg_buyVersion).split(";")[SplashScreen.p_language]);			
			
			SpannableString s2 = new SpannableString(getResources().getString(
					R.string.msg_contactus).split(";")[SplashScreen.p_language]);

			Linkify.addLinks(s, Linkify.WEB_URLS);
			Linkify.addLinks(s2, Linkify.EMAIL_ADDRESSES);
			// Buy text comes first here, then the contact line, the reverse of the help dialog's
			// order.
			message.setText(TextUtils.concat(s, "\n", s2));
			message.setMovementMethod(android.text.method.LinkMovementMethod
					.getInstance());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.msg_copyright).split(";")[SplashScreen.p_language]);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setView(message)
					.setNegativeButton(getResources().getString(R.string.menu_back).split(";")[SplashScreen.p_language],
							dialogClickListener).show();
		}
	}

	/**
	 * Opens the developer's page through the phone-specific link first; if building or starting
	 * that intent throws, the general web link for the same download id is used.
	 */
	public void onOtherAppsImageClick(View view) {
		startSound();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getApplicationContext()
							.getResources()
							.getString(R.string.msg_developer_download_path_phone)
							.split(";")[Integer.parseInt(getApplicationContext()
							.getResources()
							.getString(R.string.msg_download_path_id))]));
			startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(getApplicationContext()
							.getResources()
							.getString(R.string.msg_developer_download_path)
							.split(";")[Integer.parseInt(getApplicationContext()
							.getResources()
							.getString(R.string.msg_download_path_id))]));
			startActivity(intent);
		}

	}

	public void onFBLikeImageClick(View view) {
		startSound();
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			Intent facebookIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("fb://page/"
							+ getResources().getString(
									R.string.facebook_page_id)));
			startActivity(facebookIntent);
		} catch (Exception e) {
			Intent facebookIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/"
							+ "ExampleStudio"));
			startActivity(facebookIntent);
		}

	}

	/**
	 * Gives the help, share, like and other-apps buttons a red multiply tint while pressed and
	 * clears it on release; returning false keeps their click handlers working.
	 */
	private void fns_setOnTouchListener() {
		View.OnTouchListener TLImageViewChangeColor = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The tint is applied to the button's background drawable, which the release
				// branch clears again.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v).getBackground().setColorFilter(Color.RED,
							PorterDuff.Mode.MULTIPLY);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v).getBackground().clearColorFilter();
				}
				return false;
			}
		};

		((Button) findViewById(R.id.BtnHelpGame))
				.setOnTouchListener(TLImageViewChangeColor);
		((Button) findViewById(R.id.BtnShareGame))
				.setOnTouchListener(TLImageViewChangeColor);
		((Button) findViewById(R.id.IVFBLike))
				.setOnTouchListener(TLImageViewChangeColor);
		((Button) findViewById(R.id.IVOtherApps))
				.setOnTouchListener(TLImageViewChangeColor);
	}
}
