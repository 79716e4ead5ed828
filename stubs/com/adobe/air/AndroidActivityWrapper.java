// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Holds the AIR app's activity once it is created and passes its activity results to every
 * callback added here.
 */
public class AndroidActivityWrapper
{
	private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

	private final ArrayList<ActivityResultCallback> _callbacks = new ArrayList<ActivityResultCallback>();
	private Activity _activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return _instance;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	void setActivity(Activity activity)
	{
		_activity = activity;
	}

	public void addActivityResultListener(ActivityResultCallback callback)
	{
		_callbacks.add(callback);
	}

	public void removeActivityResultListener(ActivityResultCallback callback)
	{
		_callbacks.remove(callback);
	}

	void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		for (ActivityResultCallback callback : new ArrayList<ActivityResultCallback>(_callbacks))
			callback.onActivityResult(requestCode, resultCode, intent);
	}
}
