package com.pelvavan.extensions.api.googleplay.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Resolves Games sign-in failures, or shows them to the player.
 */
public class BaseGameUtils
{
	/**
	 * Starts the result's resolution for requestCode and returns true. Without a resolution, or
	 * when it can't start, an error dialog shows and this returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage)
	{
		if (result.hasResolution())
		{
			try
			{
				result.startResolutionForResult(activity, requestCode);
				return true;
			}
			catch (IntentSender.SendIntentException e)
			{
				// The resolution is gone: the dialog below tells of the failure.
			}
		}
		
		String message = result.getErrorMessage();
		showAlert(activity, message != null ? message : fallbackErrorMessage);
		return false;
	}
	
	/**
	 * Shows an error dialog that names the failed sign-in; errorCode is a plain number.
	 */
	public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorCode)
	{
		showAlert(activity, "Sign in failed (error " + errorCode + ", result " + resultCode + ", request " + requestCode + ").");
	}
	
	private static void showAlert(Activity activity, String message)
	{
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
	}
}
