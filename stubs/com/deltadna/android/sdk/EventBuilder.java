// Stand-in for the deltaDNA analytics SDK, which no registry serves; the collect server cannot be had.
package com.deltadna.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder
{
	final JSONObject json = new JSONObject();

	public EventBuilder addParam(String key, Object value)
	{
		try
		{
			json.put(key, value instanceof ProductBuilder ? ((ProductBuilder) value).json : value);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
