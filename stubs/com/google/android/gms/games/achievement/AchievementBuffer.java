package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play services' AchievementBuffer: the achievements of one load. */
public class AchievementBuffer {

	private final List<Achievement> mAchievements;

	public AchievementBuffer(List<Achievement> achievements) {
		mAchievements = new ArrayList<Achievement>(achievements);
	}

	public int getCount() {
		return mAchievements.size();
	}

	public Achievement get(int position) {
		return mAchievements.get(position);
	}

	public void close() {
		mAchievements.clear();
	}
}
