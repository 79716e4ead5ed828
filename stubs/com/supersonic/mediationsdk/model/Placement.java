// Stand-in for the Supersonic ads SDK (an ad service).
package com.supersonic.mediationsdk.model;

public class Placement
{
	private final String _rewardName;
	private final int _rewardAmount;

	public Placement(String rewardName, int rewardAmount)
	{
		_rewardName = rewardName;
		_rewardAmount = rewardAmount;
	}

	public String getRewardName()
	{
		return _rewardName;
	}

	public int getRewardAmount()
	{
		return _rewardAmount;
	}
}
