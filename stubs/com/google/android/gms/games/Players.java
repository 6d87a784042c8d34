package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play services' Players: who is signed in on a client. */
public interface Players {

	Player getCurrentPlayer(GoogleApiClient client);
}
