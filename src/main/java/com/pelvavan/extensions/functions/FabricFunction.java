/*
 * Dispatches Fabric actions named by the first string argument. "start" needs the current activity
 * and "crash" calls the controller directly. Unknown actions are ignored, and null is always
 * returned.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.fabric.FabricController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Controls the Fabric.
 */
public class FabricFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String action = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (action.equals("start"))
			FabricController.getInstance().start(context.getActivity());
		else if (action.equals("setUserID"))
		{
			// Only "setUserID" reads args[1]. The caller must pass a second argument for this
			// action, or the array access fails.
			String userID = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			
			FabricController.getInstance().setUserID(userID);
		}
		else if (action.equals("crash"))
			FabricController.getInstance().crash();
		
		return null;
	}
}
