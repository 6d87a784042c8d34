package com.google.android.gms.games;

/** Stand-in for Google Play services' Player: a signed-in player's name and id. */
public class Player {

	private final String mDisplayName;
	private final String mPlayerId;

	Player(String displayName, String playerId) {
		mDisplayName = displayName;
		mPlayerId = playerId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getPlayerId() {
		return mPlayerId;
	}
}
