/*
 * Relays purchase commands from ActionScript to PurchaseController. "init" and "buy" use the
 * current activity, "itemDetails" and "consume" read one string from args[1], and "loadInventory"
 * takes no arguments. Unknown actions are ignored, and null is always returned.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.purchase.PurchaseController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Controls the payment architecture.
 */
public class PaymentFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String action = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (action.equals("init"))
			PurchaseController.getInstance().init(context.getActivity());
		else if (action.equals("itemDetails"))
		{
			// All requested ids arrive in one string; how they are split is left to
			// getPaymentDetails.
			String ids = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			
			PurchaseController.getInstance().getPaymentDetails(ids);
		}
		else if (action.equals("loadInventory"))
			PurchaseController.getInstance().loadInventory();
		else if (action.equals("buy"))
		{
			String itemID = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			
			PurchaseController.getInstance().buyItem(context.getActivity(), itemID);
		}
		else if (action.equals("consume"))
		{
			String itemID = (String)Utility.getFREValue(Constants.TYPE_STRING, args[1]);
			
			PurchaseController.getInstance().consumeItem(itemID);
		}
		else if (action.equals("stop"))
			PurchaseController.getInstance().destroy(context.getActivity());
		
		return null;
	}
}
