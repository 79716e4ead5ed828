package com.pelvavan.extensions.uuid;

import android.content.Context;

import com.pelvavan.extensions.storage.Storage;

import java.util.UUID;

/**
 * This install's unique id: made at random on first use and kept in Storage.
 */
public class UID
{
	private static final String KEY = "uid";
	
	public static String getUID(Context context)
	{
		String uid = (String)Storage.getSetting(context, KEY).value;
		
		if (uid == null)
		{
			uid = UUID.randomUUID().toString();
			Storage.setString(context, KEY, uid);
		}
		
		return uid;
	}
}
