// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

/**
 * A status event goes to ActionScript in AIR; here it is written to the log under TAG, with the
 * code as the message and the level behind it.
 */
public abstract class FREContext
{
	public static final String TAG = "AIRStatusEvent";

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		Log.i(TAG, code + " " + level);
	}
}
