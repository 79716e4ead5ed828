// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A copy of the achievements as they were when loaded.
 */
public class AchievementBuffer implements Iterable<Achievement>
{
	private List<Achievement> _achievements = new ArrayList<Achievement>();

	public AchievementBuffer(List<Achievement> achievements)
	{
		for (Achievement achievement : achievements)
			_achievements.add(achievement.copy());
	}

	@Override
	public Iterator<Achievement> iterator()
	{
		return _achievements.iterator();
	}

	public void release()
	{
		_achievements = null;
	}
}
