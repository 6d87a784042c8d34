package com.google.android.gms.games.achievement;

/** Stand-in for Google Play services' Achievement: one achievement and the player's steps in it. */
public interface Achievement {

	int TYPE_INCREMENTAL = 1;

	String getAchievementId();

	int getType();

	int getCurrentSteps();

	int getTotalSteps();

	String getName();

	String getDescription();
}
