/*
 * Answers every games call at once from memory, where the real service goes over the network. Its
 * state lives as long as the class.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Google Play services stand-in: the game's server, kept in memory. It knows the
 * game's five incremental achievements, the one player's steps in each, and the player's best
 * (lowest) score on each leaderboard.
 */
final class GameServer implements Achievements, Leaderboards, Players {

	// Any status but STATUS_OK; a load from a client that is not connected gets it.
	private static final int STATUS_NOT_SIGNED_IN = 1;

	private final Player mPlayer = new Player("Player One", "player-1");
	private final String[] mIds = { "ACH_BEGINNER", "ACH_INTERMEDIATE", "ACH_ADVANCED", "ACH_EXPERT", "ACH_PROFESSIONAL" };
	private final String[] mNames = { "Beginner", "Intermediate", "Advanced", "Expert", "Professional" };
	private final String[] mDescriptions = {
		"Win 5 games in a row with 3 digits",
		"Win 5 games in a row with 4 digits",
		"Win 5 games in a row with 5 digits, then with 6 digits",
		"Win 10 games in a row with 7 digits, then with 8 digits",
		"Win 20 games in a row with 9 digits, then with 10 digits" };
	private final int[] mTotalSteps = { 5, 10, 20, 40, 80 };
	private final int[] mCurrentSteps = new int[5];
	private final Map<String, Long> mBestScores = new HashMap<String, Long>();

	private static boolean isSignedIn(GoogleApiClient client) {
		return client != null && client.isConnected();
	}

	private int indexOf(String id) {
		for (int i = 0; i < mIds.length; i++) {
			if (mIds[i].equals(id))
				return i;
		}
		return -1;
	}

	@Override
	public Player getCurrentPlayer(GoogleApiClient client) {
		return isSignedIn(client) ? mPlayer : null;
	}

	@Override
	public synchronized PendingResult<Achievements.LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		final List<Achievement> list = new ArrayList<Achievement>();
		final Status status;
		if (isSignedIn(client)) {
			status = new Status(GamesStatusCodes.STATUS_OK);
			for (int i = 0; i < mIds.length; i++)
				list.add(new ServerAchievement(mIds[i], mNames[i], mDescriptions[i], mCurrentSteps[i], mTotalSteps[i]));
		} else {
			status = new Status(STATUS_NOT_SIGNED_IN);
		}
		final AchievementBuffer buffer = new AchievementBuffer(list);
		return new PendingResult<Achievements.LoadAchievementsResult>(new Achievements.LoadAchievementsResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public AchievementBuffer getAchievements() {
				return buffer;
			}

			@Override
			public void release() {
				buffer.close();
			}
		});
	}

	@Override
	public synchronized void setSteps(GoogleApiClient client, String id, int numSteps) {
		int i = indexOf(id);
		// A client that is not connected, or an unknown id, is silently ignored here, while the
		// real Games API throws IllegalStateException for a client that is not connected.
		if (!isSignedIn(client) || i < 0)
			return;
		// Steps never go down, and never past the total.
		mCurrentSteps[i] = Math.max(mCurrentSteps[i], Math.min(numSteps, mTotalSteps[i]));
	}

	@Override
	public synchronized void unlock(GoogleApiClient client, String id) {
		int i = indexOf(id);
		if (!isSignedIn(client) || i < 0)
			return;
		mCurrentSteps[i] = mTotalSteps[i];
	}

	@Override
	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	@Override
	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		if (!isSignedIn(client))
			return;
		// A lower score is better in this game, so the lowest one is kept.
		Long best = mBestScores.get(leaderboardId);
		if (best == null || score < best)
			mBestScores.put(leaderboardId, score);
	}

	@Override
	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
	}

	private static class ServerAchievement implements Achievement {

		private final String mId;
		private final String mName;
		private final String mDescription;
		private final int mCurrentSteps;
		private final int mTotalSteps;

		ServerAchievement(String id, String name, String description, int currentSteps, int totalSteps) {
			mId = id;
			mName = name;
			mDescription = description;
			mCurrentSteps = currentSteps;
			mTotalSteps = totalSteps;
		}

		@Override
		public String getAchievementId() {
			return mId;
		}

		@Override
		public int getType() {
			// Every achievement reports TYPE_INCREMENTAL here, while the real service also has
			// standard achievements.
			return TYPE_INCREMENTAL;
		}

		@Override
		public int getCurrentSteps() {
			return mCurrentSteps;
		}

		@Override
		public int getTotalSteps() {
			return mTotalSteps;
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public String getDescription() {
			return mDescription;
		}
	}
}
