/*
 * Checks how GameActivity answers audio focus changes through its onAudioFocus listener. While
 * focus is briefly lost with ducking allowed, the music plays on at a tenth of full volume and
 * pressing btn_no1 leaves MPNoClick silent. Once focus is gained again, the volume is back at 1
 * and pressing btn_no2 makes MPNoClick play.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SoundTest extends AppTest {

	@Test
	public void musicDucksAndClicksPauseWhileAudioFocusIsLost() {
		startApp();
		GameActivity game = open(GameActivity.class, new Intent());
		MediaPlayer music = game.MPMusic;
		MediaPlayer click = ReflectionHelpers.getField(game, "MPNoClick");
		OnAudioFocus focus = ReflectionHelpers.getField(game, "onAudioFocus");
		assertTrue(music.isPlaying());

		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		// The shadow reports the volume last set on the player, and the 0.001 tolerance absorbs
		// float rounding of 0.1.
		assertEquals(0.1f, shadowOf(music).getLeftVolume(), 0.001);
		game.findViewById(R.id.btn_no1).performClick();
		assertFalse(click.isPlaying());

		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1f, shadowOf(music).getLeftVolume(), 0.001);
		game.findViewById(R.id.btn_no2).performClick();
		assertTrue(click.isPlaying());
	}
}
