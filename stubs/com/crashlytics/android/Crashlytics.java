// Stand-in for Fabric with Crashlytics (crash reporting), which no registry serves.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit
{
	private String _userIdentifier;

	public static Crashlytics getInstance()
	{
		return Fabric.getKit(Crashlytics.class);
	}

	/** Kept for the crash reports of a started Crashlytics; ignored before Fabric starts. */
	public static void setUserIdentifier(String identifier)
	{
		Crashlytics crashlytics = getInstance();
		if (crashlytics != null)
			crashlytics._userIdentifier = identifier;
	}

	public void crash()
	{
		throw new RuntimeException("This is a crash forced by Crashlytics for user " + _userIdentifier);
	}
}
