// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Play services answer as present here.
 */
public class GoogleApiAvailability
{
	private static final GoogleApiAvailability _instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return _instance;
	}

	public int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	public boolean isUserResolvableError(int errorCode)
	{
		return errorCode != ConnectionResult.SUCCESS;
	}

	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode)
	{
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
	}
}
