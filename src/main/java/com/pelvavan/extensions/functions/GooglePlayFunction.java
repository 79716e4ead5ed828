/*
 * Maps string commands from ActionScript onto GooglePlayController. The queries "issupported",
 * "playerid", "playername" and "signedin" return their answer at once, wrapped as an FREObject.
 * create, sign-in, sign-out and the achievement calls only trigger the controller and return null
 * here.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.googleplay.GooglePlayController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Manages the Google Play API.
 */
public class GooglePlayFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String functionName = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		// Names are matched case-sensitively and use mixed styles: "issupported" and "playerid"
		// are lower case, while "loadAchievements" is camel case. The ActionScript side must use
		// these exact spellings.
		if (functionName.equals("issupported"))
		{
			boolean supported = GooglePlayController.getInstance().isSupported(context.getActivity());
			
			return Utility.getFREObject(Constants.TYPE_BOOLEAN, supported);
		}
		else if (functionName.equals("create"))
			GooglePlayController.getInstance().create(context.getActivity());
		else if (functionName.equals("playerid"))
		{
			String id = GooglePlayController.getInstance().getPlayerID();
			
			return Utility.getFREObject(Constants.TYPE_STRING, id);
		}
		else if (functionName.equals("playername"))
		{
			String name = GooglePlayController.getInstance().getPlayerName();
			
			return Utility.getFREObject(Constants.TYPE_STRING, name);
		}
		else if (functionName.equals("signedin"))
		{
			boolean signedIn = GooglePlayController.getInstance().isSignedIn();
			
			return Utility.getFREObject(Constants.TYPE_BOOLEAN, signedIn);
		}
		else if (functionName.equals("signin"))
			GooglePlayController.getInstance().login();
		else if (functionName.equals("signout"))
			GooglePlayController.getInstance().logout();
		else if (functionName.equals("loadAchievements"))
			GooglePlayController.getInstance().loadAchievements();
		else if (functionName.equals("showAchievements"))
			GooglePlayController.getInstance().showAchievements();
		else if (functionName.equals("submitAchievement"))
		{
			String id = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			// args[1] holds the achievement id and args[2] its completion value. The value arrives
			// as an ActionScript Number, so it is unboxed from Double.
			double completed = (Double)Utility.getFREValue(Constants.TYPE_NUMBER, args[2]);
			
			GooglePlayController.getInstance().submitAchievement(id, completed);
		}
		
		return null;
	}
}
