// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.games;

public class Player
{
	private final String _playerId;
	private final String _displayName;

	public Player(String playerId, String displayName)
	{
		_playerId = playerId;
		_displayName = displayName;
	}

	public String getPlayerId()
	{
		return _playerId;
	}

	public String getDisplayName()
	{
		return _displayName;
	}
}
