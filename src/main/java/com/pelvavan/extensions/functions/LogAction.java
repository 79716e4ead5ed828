/*
 * Passes a debug message from ActionScript on to Logger.debug and returns null.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.utility.Utility;

/**
 * Writes a message from the game through Logger.
 */
public class LogAction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// ExtensionTest expects this to show under Constants.TAG after init false, and to add no
		// log line after init true.
		Logger.debug((String)Utility.getFREValue(Constants.TYPE_STRING, args[0]));
		
		return null;
	}
}
