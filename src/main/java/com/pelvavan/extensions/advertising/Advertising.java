/*
 * Looks up the device advertising ID off the main thread and reports it, with the limit-tracking
 * flag, as an ADVERTISING status event carrying JSON.
 */
package com.pelvavan.extensions.advertising;

import android.app.Activity;
import android.os.AsyncTask;

import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.HeroesExtension;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertising
{
	public static void getID(final Activity activity)
	{
		// Runs on the AsyncTask thread pool because getAdvertisingIdInfo blocks and must not run
		// on the main thread.
		AsyncTask.execute(new Runnable()
		{
			@Override
			public void run()
			{
				AdvertisingIdClient.Info adInfo = null;
				try
				{
					// Any failure leaves adInfo null, so the event carries no id and optout true.
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
				}
				catch (Exception e)
				{
				}

				String adID = null;
				if (adInfo != null)
				{
					adID = adInfo.getId();
				}

				boolean optOut = true;
				if (adInfo != null)
				{
					optOut = adInfo.isLimitAdTrackingEnabled();
				}
				
				JSONObject json = new JSONObject();
				try
				{					
					// Putting a null adID removes the key, so a failed lookup sends
					// {"optout":true}.
					json.put("id", adID);
					json.put("optout", optOut);
				}
				catch (JSONException e) {}
								
				HeroesExtension.context.dispatchStatusEventAsync(Constants.ADVERTISING, json.toString());
			}
		});
	}
}
