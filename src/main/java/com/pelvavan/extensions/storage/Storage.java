package com.pelvavan.extensions.storage;

import android.content.Context;

import com.pelvavan.extensions.Constants;

/**
 * Settings kept in the app's SharedPreferences.
 */
public class Storage
{
	public static class Setting
	{
		/**
		 * Null for a key never set.
		 */
		public final Object value;
		/**
		 * One of the Constants.TYPE_ tags.
		 */
		public final int type;

		private Setting(Object value, int type)
		{
			this.value = value;
			this.type = type;
		}
	}

	public static void setString(Context context, String key, String value)
	{
		context.getSharedPreferences(Constants.ID, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static Setting getSetting(Context context, String key)
	{
		String value = context.getSharedPreferences(Constants.ID, Context.MODE_PRIVATE).getString(key, null);
		
		return new Setting(value, value == null ? Constants.TYPE_NONE : Constants.TYPE_STRING);
	}
}
