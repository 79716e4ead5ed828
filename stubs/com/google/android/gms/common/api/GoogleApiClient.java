// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

/**
 * connect() succeeds only while Games has a signed-in player; otherwise it reports that sign-in
 * is required, with the resolution that Games holds, if any.
 */
public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	private final ArrayList<ConnectionCallbacks> _callbacks;
	private final ArrayList<OnConnectionFailedListener> _failedListeners;
	private boolean _connected;

	private GoogleApiClient(Builder builder)
	{
		_callbacks = builder._callbacks;
		_failedListeners = builder._failedListeners;
	}

	/**
	 * This stub connects at once and runs the callbacks inside connect, while Play services
	 * connects asynchronously and reports the result later.
	 */
	public void connect()
	{
		if (_connected)
			return;
		_connected = Games.getSignedInPlayer() != null;
		if (_connected)
		{
			for (ConnectionCallbacks callbacks : _callbacks)
				callbacks.onConnected(null);
		}
		else
		{
			for (OnConnectionFailedListener listener : _failedListeners)
				listener.onConnectionFailed(new ConnectionResult(Games.getResolution(), null));
		}
	}

	public void disconnect()
	{
		_connected = false;
	}

	public boolean isConnected()
	{
		return _connected;
	}

	public static class Builder
	{
		private final ArrayList<ConnectionCallbacks> _callbacks = new ArrayList<ConnectionCallbacks>();
		private final ArrayList<OnConnectionFailedListener> _failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context)
		{
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			_callbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			_failedListeners.add(listener);
			return this;
		}

		/**
		 * The argument is ignored here, and it is a string, while the real builder takes an Api
		 * object.
		 */
		public Builder addApi(String api)
		{
			return this;
		}

		public Builder addScope(String scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
