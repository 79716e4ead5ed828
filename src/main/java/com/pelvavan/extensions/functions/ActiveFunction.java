/*
 * ActionScript entry point that forwards app lifecycle changes, named by the first argument, to
 * the SDK controllers. The shared HeroesExtension.active flag makes "activate" and "deactivate"
 * act only on a real change of state, so repeated calls are ignored. Any other string does
 * nothing, and null is returned in every case.
 */
package com.pelvavan.extensions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.api.ddna.DDNAController;
import com.pelvavan.extensions.api.googleplay.GooglePlayController;
import com.pelvavan.extensions.api.purchase.PurchaseController;
import com.pelvavan.extensions.api.supersonic.SupersonicController;
import com.pelvavan.extensions.utility.Utility;

/**
 * Manages the active state of the application.
 */
public class ActiveFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String state = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		if (state.equals("activate"))
		{
			if (!HeroesExtension.active)
			{
				HeroesExtension.active = true;
				
				// Only activation notifies Google Play. Deactivation just pauses Supersonic, and
				// the Supersonic controller ignores both calls until its init has run.
				GooglePlayController.getInstance().onActive();
				SupersonicController.getInstance().resume(context.getActivity());
				
				Logger.debug("App is being activated");
			}
		}
		else if (state.equals("deactivate"))
		{
			if (HeroesExtension.active)
			{
				HeroesExtension.active = false;
				
				SupersonicController.getInstance().pause(context.getActivity());
				
				Logger.debug("App is being deactivated");
			}
		}
		else if (state.equals("exit"))
		{
			// "exit" ignores the current state and always tears down purchasing and the DDNA session.
			HeroesExtension.active = false;
			
			PurchaseController.getInstance().destroy(context.getActivity());
			DDNAController.getInstance().stopSession();
			
			Logger.debug("App is being exiteed");
		}
		
		return null;
	}
}
