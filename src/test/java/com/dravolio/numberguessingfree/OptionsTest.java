/*
 * Works the options screen's buttons and checks that each change lands both in SplashScreen's
 * statics and in the preferences. The language button steps through the languages and wraps, sound
 * and music toggle, and the digit button cycles within the unlocked maximum. Done and the back
 * menu item leave either for home or, with the start message, through the splash screen into a new
 * game.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

public class OptionsTest extends AppTest {

	@Test
	public void languageSoundMusicAndDigitsAreChangedAndSaved() {
		startApp();
		SharedPreferences prefs = prefs();
		OptionSetting options = open(OptionSetting.class, new Intent());
		Button language = (Button) options.findViewById(R.id.BtnLanguage);
		TextView name = (TextView) options.findViewById(R.id.templicense);

		options.BtnLanguageClick(language);
		// One press goes from language 0 to 1, and labels switch to that language's part of each
		// string.
		assertEquals("langue : frensh", language.getText().toString());
		assertEquals(1, prefs.getInt("p_language", -1));
		assertEquals(options.getString(R.string.no_of_digits).split(";")[1],
				((Button) options.findViewById(R.id.BtnNoOfDegitsTxt)).getText().toString());
		// from language 8 on the name is text, read in that language and wrapped at ", "
		SplashScreen.p_language = 7;
		options.BtnLanguageClick(language);
		assertEquals("Indovina il numero\nGratis", name.getText().toString());
		// A press at language 19 wraps to 0, where the name text is empty.
		SplashScreen.p_language = 19;
		options.BtnLanguageClick(language);
		assertEquals(0, SplashScreen.p_language);
		assertEquals("", name.getText().toString());

		Button sound = (Button) options.findViewById(R.id.BtnSound);
		options.BtnSoundClick(sound);
		assertFalse(SplashScreen.p_sound);
		assertFalse(prefs.getBoolean("p_sound", true));
		// Muting swaps the button's background for the mute drawable.
		assertEquals(R.drawable.btn_sound_mute_up, shadowOf(sound.getBackground()).getCreatedFromResId());
		options.BtnSoundClick(sound);
		assertTrue(prefs.getBoolean("p_sound", false));

		options.BtnMusicClick(options.findViewById(R.id.BtnMusic));
		assertFalse(SplashScreen.p_music);
		assertFalse(prefs.getBoolean("p_music", true));

		// the digits cycle from 3 up to the unlocked maximum
		SplashScreen.p_maxnoofdegits = 5;
		Button digits = (Button) options.findViewById(R.id.BtnNoOfDegits);
		// The button starts at the current count, which is 3.
		assertEquals("3", digits.getText().toString());
		// Two presses go 3, 4, 5, and the third wraps back to 3 because 5 is the maximum.
		options.BtnNoOfDegitsClick(digits);
		options.BtnNoOfDegitsClick(digits);
		assertEquals(5, prefs.getInt("p_noofdegits", 0));
		options.BtnNoOfDegitsClick(digits);
		assertEquals("3", digits.getText().toString());
		assertEquals(3, SplashScreen.p_noofdegits);
	}

	@Test
	public void doneGoesHomeOrBackIntoANewGame() {
		startApp();
		OptionSetting options = open(OptionSetting.class, new Intent());
		options.BtnDoneClick(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		options = open(OptionSetting.class, new Intent().putExtra(EXTRA, START_GAME));
		RoboMenu menu = new RoboMenu(options);
		options.onCreateOptionsMenu(menu);
		assertEquals(options.getString(R.string.menu_back).split(";")[0], menu.findItem(R.id.menu_back).getTitle().toString());
		// With the start message, back returns through the splash screen into a new game.
		options.onOptionsItemSelected(new RoboMenuItem(R.id.menu_back));
		Intent back = nextStarted();
		assertEquals(SplashScreen.class.getName(), back.getComponent().getClassName());
		assertEquals(START_GAME, back.getStringExtra(EXTRA));
	}
}
