/*
 * Dispatches extension calls to the DDNAController singleton. It matches the command string in
 * args[0] and reads the remaining arguments by position and type through Utility.getFREValue. Only
 * sessionID returns a value; every other command, including unrecognised ones, returns null.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.ddna.DDNAController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Routes calls from the extension: args[0] names the command and the rest are positional.
 */
public class DDNAFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
				
		String type = (String) Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (type.equals("init"))
		{
			String gameKey = (String) Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			String collectURL = (String) Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			String prodURL = (String) Utility.getFREValue(Constants.TYPE_STRING, args[3]);
			
			// The controller is initialised with the calling activity before the SDK starts.
			DDNAController.getInstance().init(context.getActivity());
			// start does nothing unless init has already set the controller's flag, so reversing
			// these two calls would leave the SDK unstarted.
			DDNAController.getInstance().start(context.getActivity(), gameKey, collectURL, prodURL);			
		}
		else if (type.equals("sessionID"))
		{
			String sessionID = DDNAController.getInstance().getSessionID();
			// Before init this returns an empty string.
			return Utility.getFREObject(Constants.TYPE_STRING, sessionID);
		}
		else if ( type.equals("setDefaultInfo") )
		{
			int charID = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[1]);
			String platform = (String) Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			int platformID = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[3]);
			// Besides storing the values, this replays any trackEvent calls queued before init.
			DDNAController.getInstance().setDefaultInfo(charID, platform, platformID);
		}
		else if ( type.equals("trackCurrencySpent") )
		{
			// Expected argument order: currency amount, currency name, item name, item type, item
			// ID and quantity.
			int amount = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[1]);
			String name = (String) Utility.getFREValue(Constants.TYPE_STRING, args[2]);
			
			String itemName = (String) Utility.getFREValue(Constants.TYPE_STRING, args[3]);
			int itemType = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[4]);
			int itemID = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[5]);
			int itemQty = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[6]);
			
			DDNAController.getInstance().trackCurrencySpent(amount, name, itemName, itemType, itemID, itemQty);
		}
		else if ( type.equals("trackCurrencyReceived") )
		{
			String productID = (String) Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			int amount = (Integer) Utility.getFREValue(Constants.TYPE_INT, args[2]);
			String name = (String) Utility.getFREValue(Constants.TYPE_STRING, args[3]);
			// Price is a Number in dollars; the controller converts it to cents.
			double price = (Double) Utility.getFREValue(Constants.TYPE_NUMBER, args[4]);
			// A JSON array string of received items, or an empty string for none.
			String items = (String) Utility.getFREValue(Constants.TYPE_STRING, args[5]);
			
			DDNAController.getInstance().trackCurrencyReceived(productID, amount, name, price, items);
		}
		
		
		return null;
	}
}
