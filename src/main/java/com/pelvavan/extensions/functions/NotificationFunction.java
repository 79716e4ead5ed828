/*
 * Schedules or cancels local notifications through the Notifications singleton. After the action
 * string the arguments are positional; an unknown action does nothing and returns null.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.notifications.Notifications;
import com.pelvavan.extensions.utility.Utility;

/**
 * Manages local notifications.
 */
public class NotificationFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String state = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (state.equals("set"))
		{
			String name = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			String message = (String)Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			// "set" takes name, message, interval and id at args[1] to args[4]. The interval is
			// passed on as a plain int, in whatever unit startNotification uses.
			int interval = (Integer)Utility.getFREValue(Constants.TYPE_INT, args[3]);
			int id = (Integer)Utility.getFREValue(Constants.TYPE_INT, args[4]);
			
			Notifications.getInstance().startNotification(context.getActivity(), name, message, interval, id);
		}
		else if (state.equals("remove"))
		{
			String name = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			String message = (String)Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			// "remove" takes no interval, so the id sits at args[3], one slot earlier than in
			// "set"; the name and message are passed as well.
			int id = (Integer)Utility.getFREValue(Constants.TYPE_INT, args[3]);
			
			Notifications.getInstance().removeNotification(context.getActivity(), name, message, id);
		}
		
		return null;
	}
}
