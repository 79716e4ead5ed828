/*
 * Exposes SupersonicController to ActionScript. "init" passes the app and user ids from args[1]
 * and args[2], "offerwall" shows the offerwall, and "showAd" shows a rewarded video for the
 * placement in args[1]. Outcomes arrive later as "sonicclosed" or "sonicreward" status events, not
 * through the null return value.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.supersonic.SupersonicController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Interacts with the Supersonic API.
 */
public class SupersonicFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String action = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (action.equals("init"))
		{
			String appID = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			String userID = (String)Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			
			// Until this runs, the controller ignores the pause and resume calls that
			// ActiveFunction makes.
			SupersonicController.getInstance().init(context.getActivity(), appID, userID);
		}
		else if (action.equals("offerwall"))
			SupersonicController.getInstance().showOfferwall();
		else if (action.equals("showAd"))
		{
			String placement = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			
			SupersonicController.getInstance().showAd(placement);
		}
		
		return null;
	}
}
