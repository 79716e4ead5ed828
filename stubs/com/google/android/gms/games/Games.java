// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.games;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-in is refused until signIn gives a player, as only a test does; signOut forgets the
 * player again. A refusal carries the resolution that a test gives to requireResolution. As in
 * Play services, the achievement intent and updates need a connected client.
 */
public final class Games
{
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	private static Player _player;
	private static List<Achievement> _achievements = new ArrayList<Achievement>();
	private static PendingIntent _resolution;

	public static void signIn(Player player, Achievement... achievements)
	{
		_player = player;
		_achievements = new ArrayList<Achievement>(Arrays.asList(achievements));
	}

	public static Player getSignedInPlayer()
	{
		return _player;
	}

	public static void requireResolution(PendingIntent resolution)
	{
		_resolution = resolution;
	}

	public static PendingIntent getResolution()
	{
		return _resolution;
	}

	/**
	 * The client is ignored, and nothing is returned, while Play services returns a pending
	 * status.
	 */
	public static void signOut(GoogleApiClient api)
	{
		_player = null;
	}

	public static final class Players
	{
		/**
		 * The client is not checked here, so no connection is needed, and with no signed-in player
		 * the call throws NullPointerException.
		 */
		public static String getCurrentPlayerId(GoogleApiClient api)
		{
			return _player.getPlayerId();
		}

		public static Player getCurrentPlayer(GoogleApiClient api)
		{
			return _player;
		}
	}

	public static final class Achievements
	{
		/**
		 * forceReload and the client's state are ignored, and the result is ready at once rather
		 * than loaded from Play services.
		 */
		public static PendingResult<com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult> load(GoogleApiClient api, boolean forceReload)
		{
			final AchievementBuffer buffer = new AchievementBuffer(_achievements);
			return new PendingResult<com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult>(
					new com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult()
			{
				@Override
				public AchievementBuffer getAchievements()
				{
					return buffer;
				}
			});
		}

		public static Intent getAchievementsIntent(GoogleApiClient api)
		{
			if (!api.isConnected())
				throw new IllegalStateException("GoogleApiClient must be connected.");
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient api, String id)
		{
			Achievement achievement = find(id, api);
			if (achievement != null)
				achievement.unlock();
		}

		public static void increment(GoogleApiClient api, String id, int numSteps)
		{
			Achievement achievement = find(id, api);
			if (achievement != null)
				achievement.increment(numSteps);
		}

		private static Achievement find(String id, GoogleApiClient api)
		{
			if (!api.isConnected())
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			for (Achievement achievement : _achievements)
			{
				if (achievement.getAchievementId().equals(id))
					return achievement;
			}
			return null;
		}
	}
}
