/*
 * Manages the device's GCM push registration and sends push data to the extension through status
 * events on HeroesExtension.context. register reads the stored registration ID and requests one
 * when it is empty. Otherwise it passes the token to DDNAController and dispatches a pushtoken
 * event. setToken stores a token through Storage and announces it only when it differs from the
 * stored value. checkNotifications forwards the message held in PushHandlerActivity.currentMessage
 * and then clears it.
 */
package com.pelvavan.extensions.gcm;

import android.content.Context;

import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.activities.PushHandlerActivity;
import com.pelvavan.extensions.api.ddna.DDNAController;
import com.pelvavan.extensions.storage.Storage;
import com.google.android.gcm.GCMRegistrar;

public class GCMController {
	
	private static GCMController _instance = null;
	public static GCMController getInstance()
	{
		if(_instance == null) _instance= new GCMController();
		return _instance;
	}
	
	
	/***************************************************
	 * Public methods
	 ***************************************************/
	
	private String _token = null;
		
	public void register(Context context)
	{		
		try
		{
			// Device and manifest check failures are only logged, and registration continues.
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			
		}
		catch(Exception e)
		{
			Logger.debug( "GCMRegistrar error: " + e.getLocalizedMessage() );
		}
		
		// Get the reg ID
		//gets the registration ID from persistence store
		_token = GCMRegistrar.getRegistrationId(context);
		Logger.debug("token from getRegistrationId = "+_token);
		
		// check if we have a valid token...
		if ( _token.equals( "" ) ) 
		{
			// Register now
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");			
		}
		else 
		{
			// Mark it as registered
			GCMRegistrar.setRegisteredOnServer(context, true);
			
			DDNAController.getInstance().setGCMToken(_token);
			
			HeroesExtension.context.dispatchStatusEventAsync("pushtoken", _token != null ? _token : "");
		}
		
	}
	
	public void unregister(Context context)
	{
		GCMRegistrar.unregister(context);
		
		Storage.setString(context, "android_push_token", "");
	}
	
	public void checkNotifications()
	{
		Logger.debug("Checking notifications");
		HeroesExtension.context.dispatchStatusEventAsync("notification", 
				PushHandlerActivity.currentMessage != null ? PushHandlerActivity.currentMessage : "");
		// Clearing the message means each one is forwarded only once.
		PushHandlerActivity.currentMessage = null;
	}
	
	public String getToken()
	{
		// Returns a fixed fallback string when no token has been set.
		return _token != null ? _token : "yougoofedandroidstyle";
	}
	
	public void setToken(Context context, String value)
	{
		_token = value;

		if ( _token != null )
		{	
			String curr = (String)Storage.getSetting(context, "android_push_token").value;
			// The token is saved and announced only when it changes, so repeat calls with the same
			// token do nothing.
			if ( curr == null || !_token.equals(curr) )
			{
				Logger.debug("Device has new token");
				
				Storage.setString(context, "android_push_token", _token);
				
				// Without an extension context the token is still stored but no event is sent.
				if ( HeroesExtension.context != null )
					HeroesExtension.context.dispatchStatusEventAsync("pushtoken", _token != null ? _token : "");
			}			
		}
	}
	
}
