package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.utility.Utility;

/**
 * Tells the game that the extension is supported here.
 */
public class SupportedFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		return Utility.getFREObject(Constants.TYPE_BOOLEAN, true);
	}
}
