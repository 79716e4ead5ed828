// Stand-in for the deltaDNA analytics SDK, which no registry serves; the collect server cannot be had.
package com.deltadna.android.sdk;

import android.app.Application;
import android.util.Log;

import com.deltadna.android.sdk.helpers.NotStartedException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * startSDK opens a session with a new id and stopSDK ends it. During a session each recorded
 * event is written to the log under TAG as the JSON that would be sent.
 */
public class DDNA
{
	public static final String TAG = "deltaDNA";

	private static final DDNA _instance = new DDNA();

	private final Settings _settings = new Settings();
	private String _clientVersion;
	private String _registrationId;
	private String _userId;
	private String _sessionId;

	public static DDNA inst()
	{
		return _instance;
	}

	public DDNA init(Application application)
	{
		return this;
	}

	public Settings settings()
	{
		return _settings;
	}

	public void setClientVersion(String clientVersion)
	{
		_clientVersion = clientVersion;
	}

	public void setAndroidRegistrationID(String registrationId)
	{
		_registrationId = registrationId;
	}

	public void startSDK(String environmentKey, String collectUrl, String engageUrl, String userId)
	{
		_userId = userId;
		_sessionId = UUID.randomUUID().toString();
	}

	public void stopSDK()
	{
		_sessionId = null;
	}

	public String sessionID()
	{
		return _sessionId;
	}

	public void recordEvent(String name, EventBuilder params) throws NotStartedException
	{
		if (_sessionId == null)
			throw new NotStartedException();
		try
		{
			JSONObject event = new JSONObject()
					.put("eventName", name)
					.put("userID", _userId)
					.put("sessionID", _sessionId)
					.put("clientVersion", _clientVersion)
					.put("registrationID", _registrationId)
					.put("eventParams", params.json);
			Log.i(TAG, event.toString());
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public static class Settings
	{
		private boolean _debugMode;

		public void setDebugMode(boolean debugMode)
		{
			_debugMode = debugMode;
		}
	}
}
