/*
 * Thin wrappers over android.util.Log that use the shared tag; each level writes nothing once
 * HeroesExtension.release is true.
 */
package com.pelvavan.extensions;

import android.util.Log;

public class Logger 
{
	public static void debug(String log)
	{
		if (!HeroesExtension.release)
		{
			Log.d(Constants.TAG, log);
		}
	}
	
	public static void info(String log)
	{
		if (!HeroesExtension.release)
		{
			Log.i(Constants.TAG, log);
		}
	}
	
	public static void warn(String log)
	{
		if (!HeroesExtension.release)
		{
			Log.w(Constants.TAG, log);
		}
	}
}
