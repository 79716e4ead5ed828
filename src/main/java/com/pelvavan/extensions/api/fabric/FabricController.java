/*
 * Lazily created singleton that starts Fabric with the Crashlytics kit, tags crash reports with a
 * user ID, and can force a crash through Crashlytics.
 */
package com.pelvavan.extensions.api.fabric;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;

import io.fabric.sdk.android.Fabric;

public class FabricController
{
	private static FabricController _instance;
	
	public static FabricController getInstance()
	{
		if (_instance == null)
		{
			_instance = new FabricController();
		}
		
		return _instance;
	}
	
	public void start(Activity activity)
	{
		// Fabric debug output is on in a non-release build.
		final Fabric fabric  = new Fabric.Builder(activity).kits(new Crashlytics()).debuggable(!HeroesExtension.release).build();
		Fabric.with(fabric);
		Logger.debug("Fabric start");
	}
	
	public void setUserID(String userID)
	{
		Crashlytics.setUserIdentifier(userID);
		Logger.debug("Fabric set userID " + userID);
	}
	
	public void crash()
	{
		Logger.debug("Fabric crash");
		// The log line comes first because this call does not return normally.
		Crashlytics.getInstance().crash();
	}
}
