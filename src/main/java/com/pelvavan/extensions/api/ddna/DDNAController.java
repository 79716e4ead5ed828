/*
 * Wraps the deltaDNA SDK singleton for the extension. init binds it to the application, and start
 * turns on debug mode, sets the client version and starts the SDK. The track methods build
 * EventBuilder payloads that carry the character and platform values stored by setDefaultInfo.
 * trackEvent calls made before init are held and replayed when setDefaultInfo runs. The _init flag
 * gates start, setGCMToken, getSessionID, stopSession and trackEvent, so init must run before any
 * of them has an effect.
 */
package com.pelvavan.extensions.api.ddna;

import android.app.Activity;
import android.content.Context;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.EventBuilder;
import com.deltadna.android.sdk.ProductBuilder;
import com.deltadna.android.sdk.helpers.NotStartedException;
import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.uuid.UID;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DDNAController {
	
	private static DDNAController _instance;
	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static DDNAController getInstance ()
	{
		if ( _instance == null ) _instance = new DDNAController();
		return _instance;
	}
	
	/**
	 * Set only by init; until then start, setGCMToken and stopSession do nothing and getSessionID
	 * returns an empty string.
	 */
	private boolean _init = false;
	private int _charID;
	private String _platform;
	private int _platformID;
	
	/**
	 * Holds events sent before init, keyed by event name, so a second event with the same name
	 * replaces the first. setDefaultInfo sets it to null once it has flushed it, and after that
	 * trackEvent no longer queues anything.
	 */
	private HashMap<String, Map<String, Object>> _pendingEvents = new HashMap<String, Map<String, Object>>();
	
	public void init(Activity activity) 
	{
		DDNA.inst().init(activity.getApplication());
		_init = true;
	}
	
	public void start (Activity activity, String gameKey, String collectURL, String prodURL)
	{
		if (_init)
		{
			// Debug mode is enabled whenever HeroesExtension.release is false.
			if (!HeroesExtension.release)
				DDNA.inst().settings().setDebugMode(true);
			
			String versionName = "";
			Context context = activity.getApplicationContext();
			// If the package lookup throws, the client version stays an empty string and startup
			// continues.
			try
			{
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			}
			catch (Exception e) {}
			
			DDNA.inst().setClientVersion(versionName);
			// The device is identified to the SDK by the extension's own UID.getUID value.
			DDNA.inst().startSDK(gameKey, collectURL, prodURL, UID.getUID(activity.getApplicationContext()));	
			
			Logger.debug("DDNA activate");
		}

	}
	
	public void setGCMToken (String token)
	{
		if (_init)
		{
			DDNA.inst().setAndroidRegistrationID(token);
			Logger.debug("DDNA set token");
		}
	}
	
	public String getSessionID()
	{
		return _init ? DDNA.inst().sessionID() : "";
	}
	
	public void stopSession()
	{
		if (_init)
		{
			// Any exception thrown by stopSDK is swallowed.
			try {
				DDNA.inst().stopSDK();
			} 
			catch (Exception e) 
			{
			}
		}
	}
	
	public void setDefaultInfo(int charID, String platform, int platformID)
	{
		_charID = charID;
		_platform = platform;
		_platformID = platformID;
		
		Logger.debug("DDNA default info set " + charID + " " + _platform + " " + platformID);
		
		//Send pending events
		if ( _pendingEvents != null && _pendingEvents.size() > 0 )
		{
			Logger.debug("DDNA sending pending events");
			// Each queued event is replayed through trackEvent, so it now picks up the default
			// params just stored.
			for ( Map.Entry<String, Map<String,Object>> entry : _pendingEvents.entrySet() )
			{
				trackEvent(entry.getKey(), entry.getValue());
			}
			_pendingEvents = null;
		}
	}
	
	public void trackEvent (String eventName, Map<String, Object> eventParams)
	{
		if (_init)
		{		
			EventBuilder params = new EventBuilder();
			// Default params are added before the caller's own params.
			setDefaultParams(params);
			
			//Add on other event params
			for (Map.Entry<String, Object> entry : eventParams.entrySet())
			{
				params.addParam(entry.getKey(), entry.getValue());
			}
			
			try
			{
				// NotStartedException means startSDK has not run; it is only logged, and the
				// tracked message below is still logged.
				DDNA.inst().recordEvent(eventName, params);
			} catch (NotStartedException e)
			{
				Logger.debug("DDNA exception " + e.getMessage());
			}
			
			Logger.debug("DDNA tracked event " + eventName);
		}
		else if ( _pendingEvents != null )
		{
			_pendingEvents.put(eventName, eventParams);
		}
	}

	@SuppressWarnings("deprecation")
	public void trackCurrencySpent(int amount,
			String name,
			String itemName,
			int itemType,
			int itemID,
			int itemQty)
	{
		// Records a transaction that spends amount of premium virtual currency name and receives
		// itemQty of itemName. The item type is sent as a string product type, for example
		// itemType 3 becomes "3".
		EventBuilder params = new EventBuilder()
			.addParam("transactionName", "Virtual Currency Spent")
			.addParam("transactionType", "PURCHASE")
			.addParam("transactionItemName", itemName)
			.addParam("transactionItemType", itemType)
			.addParam("transactionItemID", itemID)
			.addParam("transactionItemQty", itemQty)
			.addParam("productsSpent", new ProductBuilder().addVirtualCurrency(name, "PREMIUM", amount))
			.addParam("productsReceived", new ProductBuilder().addItem(itemName, Integer.toString(itemType), itemQty));

		setDefaultParams(params);

		try
		{
			DDNA.inst().recordEvent("transaction", params);
			Logger.debug("Tracked purchase event for " + itemName);
		} 
		catch (NotStartedException e)
		{
			Logger.debug("Error tracking purchase event for " + itemName + " " + e.getMessage());
		}
	}
	
	public void trackCurrencyReceived(String productID,
			int receivedAmount, 
			String receivedName,
			double price,
			String items)
	{
		ProductBuilder builder = new ProductBuilder();
		// A zero or negative amount adds no currency to the received products.
		if (receivedAmount > 0)
		{
			builder.addVirtualCurrency(receivedName, "PREMIUM", receivedAmount);
		}
		
		if (items.length() > 0)
		{
			try
			{
				// items must be a JSON array of objects with itemName, itemType and itemAmount. A
				// parse error or missing key ends the loop silently, keeping any items added
				// before it, and an empty string skips parsing.
				JSONArray arr = new JSONArray(items);
				for ( int i = 0; i < arr.length(); i++ )
				{
					JSONObject obj = arr.getJSONObject(i);
					builder.addItem(obj.getString("itemName"), obj.getString("itemType"), obj.getInt("itemAmount"));
				}
				
			} catch (Exception e)
			{
			}
		}
		
		EventBuilder params = new EventBuilder()
		.addParam("transactionName", "Virtual Currency Received")
		.addParam("productID", productID)
		.addParam("transactionType", "PURCHASE")
		.addParam("productsSpent", new ProductBuilder().addRealCurrency("USD", (int)(price * 100)))
		.addParam("productsReceived", builder);
		
		setDefaultParams(params);
		
		try
		{
			DDNA.inst().recordEvent("transaction", params);
			Logger.debug("Tracked currency bought event for " + receivedAmount + " " + receivedName);
		} 
		catch (NotStartedException e)
		{
			Logger.debug("Error tracking currency bought event for " + receivedAmount + " " + receivedName + " " + e.getMessage());
		}
	}
	
	/**
	 * Before setDefaultInfo runs, charID and platformID are sent as 0 and platform as null.
	 */
	private void setDefaultParams (EventBuilder params)
	{
		params.addParam("charID", _charID);
		params.addParam("platform", _platform);
		params.addParam("platformID", _platformID);
	}

}
