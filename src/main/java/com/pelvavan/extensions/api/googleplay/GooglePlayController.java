/*
 * Wraps a Games-API GoogleApiClient for sign-in, player lookup and achievements, and reports
 * outcomes to the runtime as GCLOGIN and ACHIEVEMENT_INFO status events. create must run first;
 * login, logout and the player and achievement calls check _api and do nothing while it is null.
 * login registers this object for activity results and connects. onConnected reports success,
 * while onConnectionFailed may start a resolution activity whose result comes back through
 * onActivityResult to checkLogin, which reconnects or reports failure. Four boolean flags track
 * the sign-in state these callbacks share.
 */
package com.pelvavan.extensions.api.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.air.IActivityResult;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.api.googleplay.lib.BaseGameUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Achievements.LoadAchievementsResult>, IActivityResult
{
	/**
	 * Request codes; RC_SIGN_IN tags the resolution activity and is the only code onActivityResult
	 * claims.
	 */
	private final static int RC_RESOLUTION_REQUEST = 9002;
	private final static int RC_SIGN_IN = 9001;
	private final static int RC_ACHIEVEMENTS = 9003;
	private static GooglePlayController _instance;
	/**
	 * Set while a resolution activity is showing, so further failures are ignored until checkLogin
	 * clears it.
	 */
	private boolean _resolvingConnectionFailure = false;
	/**
	 * Lets onActive reconnect after a disconnect. It is cleared when sign-in is cancelled or
	 * fails, and on logout.
	 */
	private boolean _shouldSignIn = false;
	/**
	 * _signingIn stays true from login until onConnected or a failure, and onConnectionFailed acts
	 * only while it is set, so failures outside a sign-in are ignored; _signedIn is what
	 * isSignedIn reports.
	 */
	private boolean _signingIn = false;
	private boolean _signedIn = false;
	private GoogleApiClient _api;
	
	public static GooglePlayController getInstance()
	{
		if (_instance == null)
		{
			_instance = new GooglePlayController();
		}
		
		return _instance;
	}
	
	/**
	 * Reached after login or checkLogin's reconnect; a reconnect from onActive or
	 * onConnectionSuspended also lands here and sends another success event.
	 */
	@Override
	public void onConnected(Bundle connectionHint)
	{
		_signedIn = true;
		_signingIn = false;
		sendLoginSuccess(true);
	}
	
	/**
	 * Example: login connects, the user is not yet signed in, so this runs with _signingIn true.
	 * If a resolution starts, its outcome arrives later through checkLogin; if it cannot start,
	 * failure is reported at once.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		if (!_resolvingConnectionFailure)
		{
			if (_signingIn == true)
			{
				_signingIn = false;
				_signedIn = false;
				_resolvingConnectionFailure = true;
				
				if (!BaseGameUtils.resolveConnectionFailure(HeroesExtension.context.getActivity(), _api, connectionResult, RC_SIGN_IN, "Sign in error."))
				{
					_resolvingConnectionFailure = false;
					sendLoginSuccess(false);
				}
			}
		}
	}
	
	/**
	 * Reconnects right away whatever the cause, leaving the flags unchanged.
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{
		if (_api != null)
			_api.connect();
	}
	
	/**
	 * Reconnects only after login has set _shouldSignIn and no cancel, failure or logout has
	 * cleared it.
	 */
	public void onActive()
	{
		if (_api != null && _shouldSignIn)
			_api.connect();
	}
	
	/**
	 * Returns false for any result but SUCCESS, even when an error dialog is shown for a
	 * user-resolvable error; onActivityResult does not claim that dialog's result.
	 */
	public boolean isSupported(Activity activity)
	{
		boolean supported = true;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(activity.getApplicationContext());
		
		if (result != ConnectionResult.SUCCESS)
		{
			supported = false;
			
			if(googleAPI.isUserResolvableError(result))
			{
				googleAPI.getErrorDialog(activity, result, RC_RESOLUTION_REQUEST).show();
			}
		}
		
		return supported;
	}
	
	/**
	 * Builds the client but does not connect it; connecting happens in login.
	 */
	public void create(Activity activity)
	{
		_api = new GoogleApiClient.Builder(activity)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}
	
	public String getPlayerID()
	{
		// Returns an empty string rather than null when there is no connected client.
		String id = "";		
		if (_api != null)
		{
			if (_api.isConnected())
			{
				id = Games.Players.getCurrentPlayerId(_api);
			}
		}		
		return id;
	}
	
	public String getPlayerName()
	{
		String name = "";		
		if (_api != null)
		{
			if (_api.isConnected())
			{
				name = Games.Players.getCurrentPlayer(_api).getDisplayName();
			}
		}
		return name;
	}
	
	public boolean isSignedIn()
	{
		return _signedIn;
	}
	
	/**
	 * Registering before connect means a later RC_SIGN_IN result is routed to this object; the
	 * context drops duplicates, so repeated logins keep one entry.
	 */
	public void login()
	{
		if (_api != null)
		{
			_signingIn = true;
			_shouldSignIn = true;
			HeroesExtension.context.addActivityResult(this);
			_api.connect();
		}
	}
	
	/**
	 * Unregisters and clears _shouldSignIn so onActive will not reconnect; _signingIn is left as
	 * it is.
	 */
	public void logout()
	{
		if (_api != null)
		{
			HeroesExtension.context.removeActivityResult(this);
			Games.signOut(_api);
			_api.disconnect();
			_signedIn = false;
			_shouldSignIn = false;
		}
	}
	
	public void loadAchievements()
	{
		if (_api != null)
		{
			// false asks for cached data where available; the result arrives in onResult.
			PendingResult<Achievements.LoadAchievementsResult> pendingResult = Games.Achievements.load(_api, false);
			pendingResult.setResultCallback(this);
		}
	}
	
	public void showAchievements()
	{
		if (_api != null && _api.isConnected())
		{
			Intent intent = Games.Achievements.getAchievementsIntent(_api);
			HeroesExtension.context.getActivity().startActivityForResult(intent, RC_ACHIEVEMENTS);
		}	
	}
	
	/**
	 * 0 unlocks; any other value increments by its truncated integer part, so 2.9 adds 2 steps and
	 * 0.5 adds 0 steps.
	 */
	public void submitAchievement(String name, double percentComplete)
	{
		if (_api != null && _api.isConnected())
		{
			if (percentComplete == 0)
			{
				Games.Achievements.unlock(_api, name);
			}
			else
			{
				Games.Achievements.increment(_api, name, (int)percentComplete);
			}
		}
	}
	
	/**
	 * Sends {"Success":true} or {"Success":false} under GCLOGIN.
	 */
	private void sendLoginSuccess(boolean loginSuccess)
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put("Success", loginSuccess);
			
			HeroesExtension.context.dispatchStatusEventAsync(Constants.GCLOGIN, data.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private class AchievementData
	{
		public String achievementID;
		public int currentSteps;
		public String description;
		public String name;
		public int state;
		public int totalSteps;
		public int type;
		
		/**
		 * Returns null instead of throwing when building the JSON fails.
		 */
		public JSONObject toJson()
		{
			JSONObject json = null;
			try
			{
				json = new JSONObject();
				
				json.put("type", type);
				json.put("achievementID", achievementID);
				json.put("currentSteps", currentSteps);
				json.put("description", description);
				json.put("name", name);
				json.put("state", state);
				json.put("totalSteps", totalSteps);
			}
			catch (Exception e)
			{
				json = null;
			}
			return json;
		}
	}

	@Override
	public void onResult(Achievements.LoadAchievementsResult results)
	{
		// All fields are copied into AchievementData before the buffer is released, since its
		// entries are views into the buffer's data.
		AchievementBuffer buff = results.getAchievements();
		
		// Create list of achievement data
		Iterator<Achievement> it = buff.iterator();
		ArrayList<AchievementData> list = new ArrayList<AchievementData>();
		
		while(it.hasNext())
		{
			Achievement ach = it.next();
			AchievementData data = new AchievementData();
			data.name = ach.getName();
			data.achievementID = ach.getAchievementId();
			// Steps are read only for incremental achievements; all others get 0 for both counts.
			data.currentSteps = (ach.getType() == Achievement.TYPE_INCREMENTAL) ? ach.getCurrentSteps() : 0;
			data.description = ach.getDescription();
			data.state = ach.getState();
			data.totalSteps = (ach.getType() == Achievement.TYPE_INCREMENTAL) ? ach.getTotalSteps() : 0;
			data.type = ach.getType();
			list.add(data);
		}
		
		buff.release();
		
		// Send achievement data to flash
		try
		{
			JSONObject json = new JSONObject();
			
			for(AchievementData data : list)
			{
				// accumulate stores one achievement as a plain object and turns the value into an
				// array from the second one on, so the shape of Achievements depends on the count;
				// with no achievements the event is {}.
				json.accumulate("Achievements", data.toJson());
			}
			
			HeroesExtension.context.dispatchStatusEventAsync(Constants.ACHIEVEMENT_INFO, json.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Claims only RC_SIGN_IN, returning true so the context stops offering it; other codes,
	 * including RC_ACHIEVEMENTS, go on to later listeners.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean bResult = false;
		
		if (requestCode == RC_SIGN_IN)
		{
			checkLogin(resultCode);
			bResult = true;
		}
		
		return bResult;
	}
	
	private void checkLogin(int resultCode)
	{
		// Cleared first so the next connection failure can start a resolution again.
		_resolvingConnectionFailure = false;
		switch (resultCode)
		{
			case Activity.RESULT_OK:
				// onConnected reports success once this connect succeeds, onConnectionFailed a failure.
				_signingIn = true;
				_api.connect();
				break;
				
			case Activity.RESULT_CANCELED:
				_shouldSignIn = false;
				sendLoginSuccess(false);
				break;
				
			// Any other result code shows an error through BaseGameUtils, then ends the attempt as
			// a cancel does.
			default:
				BaseGameUtils.showActivityResultError(HeroesExtension.context.getActivity(), RC_SIGN_IN, resultCode, 10002);
				_shouldSignIn = false;
				sendLoginSuccess(false);
				break;
		}
	}
}
