// Stand-in for the deltaDNA analytics SDK, which no registry serves; the collect server cannot be had.
package com.deltadna.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuilder
{
	final JSONObject json = new JSONObject();

	public ProductBuilder addRealCurrency(String type, int amount)
	{
		return put("realCurrency", false, "realCurrencyType", type, "realCurrencyAmount", amount);
	}

	public ProductBuilder addVirtualCurrency(String name, String type, int amount)
	{
		return put("virtualCurrencies", true, "virtualCurrencyName", name, "virtualCurrencyType", type, "virtualCurrencyAmount", amount);
	}

	public ProductBuilder addItem(String name, String type, int amount)
	{
		return put("items", true, "itemName", name, "itemType", type, "itemAmount", amount);
	}

	/** Puts one product, made of the name and value pairs, under key: in a list where many may be. */
	private ProductBuilder put(String key, boolean many, Object... pairs)
	{
		try
		{
			JSONObject product = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2)
				product.put((String) pairs[i], pairs[i + 1]);
			if (many)
				json.append(key, product);
			else
				json.put(key, product);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
