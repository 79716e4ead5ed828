// Stand-in for Google Play services' advertising id (a device service).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * The id is random and made once, with limit-ad-tracking off; setAvailable(false), as only a
 * test calls, makes the look-up fail.
 */
public class AdvertisingIdClient
{
	private static final Info _info = new Info(UUID.randomUUID().toString(), false);
	private static boolean _available = true;

	public static void setAvailable(boolean available)
	{
		_available = available;
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException
	{
		if (!_available)
			throw new IOException("Advertising id service unavailable");
		return _info;
	}

	public static class Info
	{
		private final String _id;
		private final boolean _limitAdTracking;

		public Info(String id, boolean limitAdTracking)
		{
			_id = id;
			_limitAdTracking = limitAdTracking;
		}

		public String getId()
		{
			return _id;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return _limitAdTracking;
		}
	}
}
