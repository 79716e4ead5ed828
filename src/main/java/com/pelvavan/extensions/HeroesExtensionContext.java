/*
 * Extension context that exposes the native functions by name and relays activity results from the
 * AIR activity wrapper to registered listeners. The constructor subscribes to the wrapper's
 * results. onActivityResult then offers each result to the listeners in registration order until
 * one returns true. Listeners such as GooglePlayController join through addActivityResult and
 * leave through removeActivityResult. dispose unsubscribes from the wrapper.
 */
package com.pelvavan.extensions;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.IActivityResult;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.pelvavan.extensions.functions.ActiveFunction;
import com.pelvavan.extensions.functions.AdvertisingFunction;
import com.pelvavan.extensions.functions.CopyTextFunction;
import com.pelvavan.extensions.functions.CurrencyTypeFunction;
import com.pelvavan.extensions.functions.DDNAFunction;
import com.pelvavan.extensions.functions.FabricFunction;
import com.pelvavan.extensions.functions.GCMFunction;
import com.pelvavan.extensions.functions.GooglePlayFunction;
import com.pelvavan.extensions.functions.GooglePlayStorePublicKeyFunction;
import com.pelvavan.extensions.functions.InitFunction;
import com.pelvavan.extensions.functions.LogAction;
import com.pelvavan.extensions.functions.NotificationFunction;
import com.pelvavan.extensions.functions.PaymentFunction;
import com.pelvavan.extensions.functions.SettingsFunction;
import com.pelvavan.extensions.functions.SupersonicFunction;
import com.pelvavan.extensions.functions.SupportedFunction;
import com.pelvavan.extensions.functions.UUIDFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeroesExtensionContext extends FREContext implements ActivityResultCallback
{
	private AndroidActivityWrapper _aaw;	
	/**
	 * Result listeners in registration order; each instance appears at most once, compared by
	 * reference.
	 */
	private ArrayList<IActivityResult> _activities;
	
	public HeroesExtensionContext()
	{
		// Subscribing in the constructor means results reach the context as soon as it exists,
		// before any listener has been added.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener(this);
		
		_activities = new ArrayList<IActivityResult>();
	}

	@Override
	public void dispose()
	{
		// The null check makes a second dispose do nothing, because the first one cleared _aaw.
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener(this);
			_aaw = null;
		}
	}

	@Override
    public Map<String, FREFunction> getFunctions()
    {
        // Each call builds a new map with new function objects; the keys are the names the runtime
        // calls them by.
        HashMap<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put("init", new InitFunction());
        functions.put("active", new ActiveFunction());
        functions.put("log", new LogAction());
        functions.put("getUID", new UUIDFunction());
        functions.put("supported", new SupportedFunction());
        functions.put("settings", new SettingsFunction());
        functions.put("copyText", new CopyTextFunction());
        functions.put("gcm", new GCMFunction());
        functions.put("getCurrencyType", new CurrencyTypeFunction());
        functions.put("getGooglePlayStorePublicKey", new GooglePlayStorePublicKeyFunction());
        functions.put("notification", new NotificationFunction());
        functions.put("fabric", new FabricFunction());
        functions.put("advertising", new AdvertisingFunction());
        functions.put("supersonic", new SupersonicFunction());
        functions.put("googleplay", new GooglePlayFunction());
        functions.put("payment", new PaymentFunction());
        functions.put("ddna", new DDNAFunction());

        return functions;
    }
	
	/**
	 * Order matters: an earlier listener that returns true hides the result from later ones, and a
	 * result that no listener claims is dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{		
		// Call activity result for any listening activities
		for (IActivityResult activity : _activities)
		{
			if (activity.onActivityResult(requestCode, resultCode, intent) == true)
				return;
		}
	}	
	
	public void addActivityResult(IActivityResult activity)
	{
		// Identity check, so registering the same object twice, as repeated logins do, leaves a
		// single entry.
		for (IActivityResult a : _activities)
		{
			if (a == activity)
				return;
		}
		_activities.add(activity);
	}
	
	public void removeActivityResult(IActivityResult activity)
	{
		for (IActivityResult a : _activities)
		{
			if (a == activity)
			{
				// Returning right after the removal keeps the for-each loop from advancing over
				// the changed list, which would throw ConcurrentModificationException.
				_activities.remove(activity);
				return;
			}
		}
	}
}
