/*
 * Routes push notification actions to the OneSignal controller. "register" initialises it with the
 * current activity and "check" asks it to check notifications. "getPushToken" and unknown actions
 * fall through to return null.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.onesignal.OneSignalController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Manages push notification calls.
 */
public class GCMFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String state = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (state.equals("register"))
			OneSignalController.getInstance().init(context.getActivity());
		else if (state.equals("getPushToken"))
		{
			// No token is returned for this action.
		}
		else if (state.equals("check"))
			OneSignalController.getInstance().checkNotifications();
		
		return null;
	}
}
