// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.games.achievement;

public class Achievement
{
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String _achievementId;
	private final String _name;
	private final String _description;
	private final int _type;
	private final int _totalSteps;
	private int _currentSteps;
	private int _state = STATE_REVEALED;

	public Achievement(String achievementId, String name, String description, int type, int totalSteps)
	{
		_achievementId = achievementId;
		_name = name;
		_description = description;
		_type = type;
		_totalSteps = totalSteps;
	}

	Achievement copy()
	{
		Achievement copy = new Achievement(_achievementId, _name, _description, _type, _totalSteps);
		copy._currentSteps = _currentSteps;
		copy._state = _state;
		return copy;
	}

	public void unlock()
	{
		_state = STATE_UNLOCKED;
	}

	/**
	 * Steps stop at the total, and reaching it unlocks, whatever the type. Real achievements are
	 * read-only data that Games updates.
	 */
	public void increment(int numSteps)
	{
		_currentSteps = Math.min(_totalSteps, _currentSteps + numSteps);
		if (_currentSteps == _totalSteps)
			unlock();
	}

	public String getAchievementId()
	{
		return _achievementId;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public int getType()
	{
		return _type;
	}

	public int getState()
	{
		return _state;
	}

	public int getCurrentSteps()
	{
		return _currentSteps;
	}

	public int getTotalSteps()
	{
		return _totalSteps;
	}
}
