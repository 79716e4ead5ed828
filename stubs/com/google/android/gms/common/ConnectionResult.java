// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult
{
	public static final int SUCCESS = 0;

	private final PendingIntent _resolution;
	private final String _errorMessage;

	public ConnectionResult(PendingIntent resolution, String errorMessage)
	{
		_resolution = resolution;
		_errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return _errorMessage;
	}

	public boolean hasResolution()
	{
		return _resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		// With no resolution this stub throws NullPointerException, while Play services returns
		// without doing anything.
		activity.startIntentSenderForResult(_resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
