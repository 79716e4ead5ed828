// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.games.achievement;

public interface Achievements
{
	interface LoadAchievementsResult
	{
		AchievementBuffer getAchievements();
	}
}
