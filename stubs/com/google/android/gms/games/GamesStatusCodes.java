package com.google.android.gms.games;

/** Stand-in for Google Play services' GamesStatusCodes: the status of a games call that worked. */
public final class GamesStatusCodes {

	public static final int STATUS_OK = 0;

	private GamesStatusCodes() {
	}
}
