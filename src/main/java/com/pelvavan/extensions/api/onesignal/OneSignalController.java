/*
 * Wraps the OneSignal push library in a lazily created singleton: init starts the library with
 * this object as its opened, received and IDs handler, and each callback only writes a debug line
 * through Logger.
 */
package com.pelvavan.extensions.api.onesignal;

import android.app.Activity;

import com.pelvavan.extensions.Logger;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class OneSignalController implements OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler, OneSignal.IdsAvailableHandler
{
	private static OneSignalController _instance;
	
	public static OneSignalController getInstance()
	{
		if(_instance == null)
		{
			_instance = new OneSignalController();
		}
		
		return _instance;
	}
	
	public void init(Activity activity)
	{
		// Verbose output goes to the log and none to on-screen alerts.
		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
		
		// The None option stops the library from displaying notifications that arrive while the
		// app is in focus.
		OneSignal
			.startInit(activity)
			.setNotificationOpenedHandler(this)
			.setNotificationReceivedHandler(this)
			.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
			.init();
		
		// The user ID and push token arrive later through idsAvailable.
		OneSignal.idsAvailable(this);
	}
	
	public void checkNotifications()
	{
		Logger.debug("Checking notifications");
	}
	
	@Override
	public void notificationOpened(OSNotificationOpenResult res)
	{
		Logger.debug("Notfication opened");
	}

	@Override
	public void notificationReceived(OSNotification not)
	{
		Logger.debug("Notfication recieved");
	}

	@Override
	public void idsAvailable(String userID, String pushToken)
	{
		Logger.debug("Notification user ID: " + userID + " push token " + pushToken);
	}
}
