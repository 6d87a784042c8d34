/*
 * Tracks audio focus for a GameActivity. Any loss of focus lowers the activity's MPMusic player to
 * a tenth of full volume, and regaining focus restores full volume. It records the last focus
 * event as a code that GetAudioState returns.
 */
package com.dravolio.numberguessingfree;

import android.media.AudioManager;

class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {
	
	GameActivity gameActivity;
	/**
	 * 0 means no event yet, 1 gain, 2 loss, 3 transient loss and 4 transient loss with ducking.
	 * Other focus changes leave it unchanged.
	 */
	int AudioState;

	public OnAudioFocus(GameActivity gameActivity)
	{
		this.gameActivity = gameActivity;
		this.AudioState = 0;
	}
	
	public int GetAudioState()
	{
	 return	this.AudioState;
	}
	
	public void onAudioFocusChange(int focusChange) 
	{		           
		// Each case changes the volume only when MPMusic is non-null, but it records the state
		// either way.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		// Lower the volume while ducking.
		if (gameActivity.MPMusic != null)
		{			        	
			gameActivity.MPMusic.setVolume(0.1f, 0.1f);
		}
		this.AudioState = 4;
		break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		// Lower the volume while focus is lost temporarily.
		if (gameActivity.MPMusic != null)
		{			        	
		    gameActivity.MPMusic.setVolume(0.1f, 0.1f);
		}
		this.AudioState = 3;
		break;
		case AudioManager.AUDIOFOCUS_LOSS:
		// Lower the volume while focus is lost.
		if (gameActivity.MPMusic != null)
		{			        	
			gameActivity.MPMusic.setVolume(0.1f, 0.1f);
		}
		this.AudioState = 2;
		break;
		case AudioManager.AUDIOFOCUS_GAIN:
		// Restore full volume.
		if (gameActivity.MPMusic != null)
		{			        	
			gameActivity.MPMusic.setVolume(1f, 1f);
		}
		this.AudioState = 1;
		break;

		default:
			break;
		}
	}
	}
