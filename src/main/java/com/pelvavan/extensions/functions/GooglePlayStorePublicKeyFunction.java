/*
 * Hands the game the Constants.GOOGLE_PLAY_PUBLIC_KEY_CYPHER string wrapped as an FREObject,
 * ignoring any arguments.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.utility.Utility;

/**
 * Returns the store key constant as it stands.
 */
public class GooglePlayStorePublicKeyFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// The string passes through unchanged; ExtensionTest compares the result with the constant
		// itself.
		return Utility.getFREObject(Constants.TYPE_STRING, Constants.GOOGLE_PLAY_PUBLIC_KEY_CYPHER);
	}
}
