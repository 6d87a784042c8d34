package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Stand-in for Google Play services' Games: the Games API and scope, and the achievements,
 * leaderboards and players of the game's in-memory server.
 */
public final class Games {

	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	private static final GameServer SERVER = new GameServer();
	public static final Achievements Achievements = SERVER;
	public static final Leaderboards Leaderboards = SERVER;
	public static final Players Players = SERVER;

	private Games() {
	}

	/** Signing out ends the player's session on this client. */
	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}
}
