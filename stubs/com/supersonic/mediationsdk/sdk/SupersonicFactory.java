// Stand-in for the Supersonic ads SDK (an ad service).
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * No offerwall and no ad is available here until a test's own call to setRewardedVideo makes one
 * ad available; showing it uses it up.
 */
public class SupersonicFactory
{
	private static final SupersonicFactory _instance = new SupersonicFactory();

	private OfferwallListener _offerwallListener;
	private RewardedVideoListener _rewardedVideoListener;
	private String _rewardName;
	private int _rewardAmount;
	private boolean _paused;

	public static SupersonicFactory getInstance()
	{
		return _instance;
	}

	public void setRewardedVideo(String rewardName, int rewardAmount)
	{
		_rewardName = rewardName;
		_rewardAmount = rewardAmount;
		if (_rewardedVideoListener != null)
			_rewardedVideoListener.onVideoAvailabilityChanged(true);
	}

	public boolean isPaused()
	{
		return _paused;
	}

	public void setOfferwallListener(OfferwallListener listener)
	{
		_offerwallListener = listener;
	}

	public void setRewardedVideoListener(RewardedVideoListener listener)
	{
		_rewardedVideoListener = listener;
	}

	public void initOfferwall(Activity activity, String appKey, String userId)
	{
		// Reports success at once, unlike the real SDK, which answers through the listener after
		// it has set up.
		_offerwallListener.onOfferwallInitSuccess();
	}

	public void initRewardedVideo(Activity activity, String appKey, String userId)
	{
		_rewardedVideoListener.onRewardedVideoInitSuccess();
	}

	public void onPause(Activity activity)
	{
		_paused = true;
	}

	public void onResume(Activity activity)
	{
		_paused = false;
	}

	public boolean isOfferwallAvailable()
	{
		return false;
	}

	public void showOfferwall(String placementName)
	{
		_offerwallListener.onOfferwallShowFail(new SupersonicError("No offerwall available"));
	}

	public boolean isRewardedVideoAvailable()
	{
		return _rewardName != null;
	}

	public void showRewardedVideo(String placementName)
	{
		if (!isRewardedVideoAvailable())
		{
			_rewardedVideoListener.onRewardedVideoShowFail(new SupersonicError("No ads to show"));
			return;
		}
		Placement placement = new Placement(_rewardName, _rewardAmount);
		_rewardName = null;
		// These callbacks run at once on the caller's thread; the real SDK sends them while the
		// video plays.
		_rewardedVideoListener.onRewardedVideoAdOpened();
		_rewardedVideoListener.onVideoStart();
		_rewardedVideoListener.onVideoEnd();
		_rewardedVideoListener.onRewardedVideoAdRewarded(placement);
		_rewardedVideoListener.onRewardedVideoAdClosed();
		_rewardedVideoListener.onVideoAvailabilityChanged(false);
	}
}
