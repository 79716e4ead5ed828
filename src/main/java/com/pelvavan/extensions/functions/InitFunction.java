/*
 * Stores the release flag from ActionScript in HeroesExtension.release. Outside release mode it
 * logs a Base64 SHA digest of each signing certificate of a fixed package. It then hands the
 * Notifications singleton the application context, whether or not the digest step found anything.
 */
package com.pelvavan.extensions.functions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.notifications.Notifications;
import com.pelvavan.extensions.utility.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Initialises the extension.
 */
public class InitFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		boolean release = (Boolean)Utility.getFREValue(Constants.TYPE_BOOLEAN, args[0]);
		HeroesExtension.release = release;
		
		if (!release)
		{
			try
			{
				// The package name is fixed rather than read from the activity. If that package is
				// not installed, NameNotFoundException is swallowed and no hash is logged.
				PackageInfo info = context.getActivity().getPackageManager().getPackageInfo("com.pelvavan.aohc", PackageManager.GET_SIGNATURES);
				
				for (Signature signature : info.signatures)
				{
					// A new digest is created for each signature, so each logged hash covers
					// exactly one certificate.
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					
					Logger.debug("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{}
			catch (NoSuchAlgorithmException e)
			{}
		}
		
		// The application context is stored rather than the activity, so Notifications keeps a
		// context that outlives this activity.
		Notifications.getInstance().setContext(context.getActivity().getApplicationContext());
		
		return null;
	}
}
