package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.storage.Storage;
import com.pelvavan.extensions.utility.Utility;

/**
 * Gets and sets stored settings: "get" with a key returns its value, "set" with a key and a
 * string stores it.
 */
public class SettingsFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String action = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		String key = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
		
		if (action.equals("get"))
		{
			Storage.Setting setting = Storage.getSetting(context.getActivity(), key);
			
			return Utility.getFREObject(setting.type, setting.value);
		}
		else if (action.equals("set"))
		{
			String value = (String)Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			
			Storage.setString(context.getActivity(), key, value);
		}
		
		return null;
	}
}
