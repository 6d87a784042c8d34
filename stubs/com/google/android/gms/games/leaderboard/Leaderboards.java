package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play services' Leaderboards: submits scores and shows a leaderboard. */
public interface Leaderboards {

	void submitScore(GoogleApiClient client, String leaderboardId, long score);

	Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId);
}
