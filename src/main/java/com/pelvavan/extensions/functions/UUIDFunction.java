/*
 * Answers getUID with the id UID.getUID keeps in the settings store, which makes and stores a
 * random UUID the first time.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.utility.Utility;
import com.pelvavan.extensions.uuid.UID;

/**
 * Returns this install's unique id.
 */
public class UUIDFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Application and activity contexts open the same Constants.ID preferences file, so
		// settings get "uid" returns this same value.
		return Utility.getFREObject(Constants.TYPE_STRING, UID.getUID(context.getActivity().getApplicationContext()));
	}
}
