/*
 * Unlike the real interface, it lacks increment, reveal and their variants.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services' Achievements: loads, advances and shows achievements. */
public interface Achievements {

	interface LoadAchievementsResult {
		Status getStatus();

		AchievementBuffer getAchievements();

		void release();
	}

	PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload);

	void setSteps(GoogleApiClient client, String id, int numSteps);

	void unlock(GoogleApiClient client, String id);

	Intent getAchievementsIntent(GoogleApiClient client);
}
