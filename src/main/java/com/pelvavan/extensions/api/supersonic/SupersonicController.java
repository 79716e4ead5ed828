/*
 * Singleton bridge between the extension and the Supersonic mediation SDK, covering an offerwall
 * and rewarded videos. init registers this object as both SDK listeners and starts both products.
 * Only after init do pause and resume reach the SDK. Results go back to ActionScript through the
 * shared HeroesExtension.context: a close, a show failure or an unavailable product dispatches
 * "sonicclosed", and a granted video reward dispatches "sonicreward" with a JSON payload.
 */
package com.pelvavan.extensions.api.supersonic;

import android.app.Activity;

import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages calls for the Supersonic API.
 */
public class SupersonicController implements OfferwallListener, RewardedVideoListener
{
	/**
	 * Created lazily by getInstance; every caller after the first gets this same object.
	 */
	private static SupersonicController _instance = null;
	
	/**
	 * Set by init and never cleared. While it is false, pause and resume do nothing, so lifecycle
	 * calls that arrive before init are ignored.
	 */
	private boolean _init = false;
	
	/**
	 * Returns an instance of the Supersonic class.
	 * @return The shared controller instance.
	 */
	public static SupersonicController getInstance()
	{
		if (_instance == null)
			_instance = new SupersonicController();
		
		return _instance;
	}
	
	/**
	 * Inits the Supersonic API. Only needs to be called once during the application's lifecycle.
	 * @param activity
	 * @param appID The Supersonic app ID.
	 * @param userID The Supersonic user ID.
	 */
	public void init(Activity activity, String appID, String userID)
	{
		// Both listeners are registered before either init call, so this object is already
		// attached when the SDK reports init results.
		SupersonicFactory.getInstance().setOfferwallListener(this);
		SupersonicFactory.getInstance().setRewardedVideoListener(this);
		SupersonicFactory.getInstance().initOfferwall(activity, appID, userID);
		SupersonicFactory.getInstance().initRewardedVideo(activity, appID, userID);
		
		_init = true;
	}
	
	/**
	 * Pauses the SDK.
	 * @param activity
	 */
	public void pause(Activity activity)
	{
		if (_init)
			SupersonicFactory.getInstance().onPause(activity);
	}
	
	/**
	 * Resumes the SDK.
	 * @param activity
	 */
	public void resume(Activity activity)
	{
		if (_init)
			SupersonicFactory.getInstance().onResume(activity);
	}
	
	/**
	 * Show the Offerwall.
	 */
	public void showOfferwall()
	{
		// ActionScript gets "sonicclosed" on every path. When nothing is available it is sent here
		// at once; otherwise it comes later from onOfferwallClosed or onOfferwallShowFail. The
		// debug line below is logged in both cases.
		if (SupersonicFactory.getInstance().isOfferwallAvailable())
			SupersonicFactory.getInstance().showOfferwall("IAP_Store");
		else
			HeroesExtension.context.dispatchStatusEventAsync("sonicclosed", "sonicclosed");
		
		Logger.debug("Show offerwall");
	}
	
	/**
	 * Show the rewarded ad.
	 * @param placement
	 */
	public void showAd(String placement)
	{
		// Same pattern as showOfferwall: with no video ready, "sonicclosed" is sent at once;
		// otherwise it comes from onRewardedVideoAdClosed or onRewardedVideoShowFail.
		if (SupersonicFactory.getInstance().isRewardedVideoAvailable())
			SupersonicFactory.getInstance().showRewardedVideo(placement);
		else
			HeroesExtension.context.dispatchStatusEventAsync("sonicclosed", "sonicclosed");
		
		Logger.debug("Show ad");
	}
	
	@Override
	public void onOfferwallInitSuccess()
	{
		Logger.debug("Supersonic offerwall init");
	}
	
	@Override
	public void onOfferwallInitFail(SupersonicError err)
	{
		Logger.debug("Supersonic offerwall failed with error " + err.getErrorMessage());
	}
	
	@Override
	public void onOfferwallOpened()
	{}
	
	@Override
	public void onOfferwallShowFail(SupersonicError err)
	{
		HeroesExtension.context.dispatchStatusEventAsync("sonicclosed", "sonicclosed");
	}
	
	/**
	 * Offerwall credits are not forwarded to ActionScript; every credit event is answered with
	 * true whatever the amounts.
	 */
	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag)
	{
		return true;
	}
	
	@Override
	public void onGetOfferwallCreditsFail(SupersonicError err)
	{}
	
	@Override
	public void onOfferwallClosed()
	{
		HeroesExtension.context.dispatchStatusEventAsync("sonicclosed", "sonicclosed");
	}
	
	@Override
	public void onRewardedVideoInitSuccess()
	{
		Logger.debug("Supersonic reward video init");
	}
	
	@Override
	public void onRewardedVideoInitFail(SupersonicError err)
	{
		Logger.debug("Supersonic reward video failed with error " + err.getErrorMessage());
	}
	
	@Override
	public void onRewardedVideoShowFail(SupersonicError se)
	{
		HeroesExtension.context.dispatchStatusEventAsync("sonicclosed", "sonicclosed");
	}
	
	@Override
	public void onRewardedVideoAdOpened()
	{}
	
	@Override
	public void onRewardedVideoAdClosed()
	{
		HeroesExtension.context.dispatchStatusEventAsync("sonicclosed", "sonicclosed");
	}
	
	@Override
	public void onVideoAvailabilityChanged(boolean available)
	{}
	
	@Override
	public void onVideoStart()
	{}
	
	@Override
	public void onVideoEnd()
	{}
	
	/**
	 * Rewards reach ActionScript only through this callback. A placement whose reward name is
	 * Coins and amount 50 yields {"item":"Coins","qty":50}. A JSONException is only printed, and
	 * then no event is sent.
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement)
	{
		String item = placement.getRewardName();
		int quantity = placement.getRewardAmount();
		
		try
		{
			HeroesExtension.context.dispatchStatusEventAsync("sonicreward", new JSONObject().put("item", item).put("qty", quantity).toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
