/*
 * Answers the game's getCurrencyType call with the string CurrencyType.getType gives, wrapped as
 * an FREObject; any arguments are ignored.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.utility.CurrencyType;
import com.pelvavan.extensions.utility.Utility;

/**
 * Returns the ISO 4217 code of the default locale's currency.
 */
public class CurrencyTypeFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// ExtensionTest expects "EUR" here once the default locale is set to Germany.
		return Utility.getFREObject(Constants.TYPE_STRING, CurrencyType.getType());
	}
}
