// Stand-in for the OneSignal 3.x push SDK, which no registry serves; there is no push server here.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The user id is made once and kept in the app's preferences; with no push server, no push token
 * is ever given.
 */
public class OneSignal
{
	public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

	public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

	public interface NotificationOpenedHandler
	{
		void notificationOpened(OSNotificationOpenResult result);
	}

	public interface NotificationReceivedHandler
	{
		void notificationReceived(OSNotification notification);
	}

	public interface IdsAvailableHandler
	{
		void idsAvailable(String userId, String registrationId);
	}

	private static Context _context;

	public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel)
	{
	}

	public static Builder startInit(Context context)
	{
		return new Builder(context);
	}

	public static void idsAvailable(IdsAvailableHandler handler)
	{
		SharedPreferences preferences = _context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
		String userId = preferences.getString("userId", null);
		if (userId == null)
		{
			userId = UUID.randomUUID().toString();
			preferences.edit().putString("userId", userId).apply();
		}
		handler.idsAvailable(userId, null);
	}

	public static class Builder
	{
		private final Context _builderContext;

		private Builder(Context context)
		{
			_builderContext = context.getApplicationContext();
		}

		public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler)
		{
			return this;
		}

		public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler)
		{
			return this;
		}

		public Builder inFocusDisplaying(OSInFocusDisplayOption option)
		{
			return this;
		}

		public void init()
		{
			_context = _builderContext;
		}
	}
}
