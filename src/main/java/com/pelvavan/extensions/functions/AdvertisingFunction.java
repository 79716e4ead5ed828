/*
 * Only the "id" action is handled; it passes the current activity to Advertising.getID, and
 * nothing is returned here.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.advertising.Advertising;
import com.pelvavan.extensions.utility.Utility;

public class AdvertisingFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String type = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (type.equals("id"))
			Advertising.getID(context.getActivity());
		
		return null;
	}
}
