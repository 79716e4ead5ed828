/*
 * Drives the ddna function through ExtensionTestCase.call and parses the events the DDNA SDK logs
 * under DDNA.TAG as JSON. The first test starts a session, sets default info and checks that both
 * currency calls build transaction events carrying the install's uid, the session id and the
 * default fields. The second checks that tracking before init logs an error under Constants.TAG
 * instead of an event. It then checks that an event with no currency and unreadable items is still
 * sent once a session runs.
 */
package com.pelvavan.extensions;

import com.deltadna.android.sdk.DDNA;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DDNATest extends ExtensionTestCase
{
	/**
	 * Parses the newest line under DDNA.TAG; throws if nothing has been logged there yet.
	 */
	private static JSONObject lastEvent() throws Exception
	{
		return new JSONObject(last(logs(DDNA.TAG)));
	}

	@Test
	public void sessionCarriesTheUidAndTracksCurrencyWithDefaultInfo() throws Exception
	{
		call("ddna", "init", "game-key", "collect", "engage");
		String session = call("ddna", "sessionID").getAsString();
		// 36 characters is the length of a hyphenated UUID string.
		assertEquals(36, session.length());
		// The three values are read back below as charID, platform and platformID in eventParams.
		call("ddna", "setDefaultInfo", 42, "android", 3);

		// Of these, 100 ends up as the spent Gold amount and 2 as the received Sword's item type;
		// 7 and 1 are not checked.
		call("ddna", "trackCurrencySpent", 100, "Gold", "Sword", 2, 7, 1);
		JSONObject spent = lastEvent();
		assertEquals("transaction", spent.getString("eventName"));
		// userID must match the value getUID returns for this install.
		assertEquals(call("getUID").getAsString(), spent.getString("userID"));
		assertEquals(session, spent.getString("sessionID"));
		JSONObject params = spent.getJSONObject("eventParams");
		assertEquals(42, params.getInt("charID"));
		assertEquals("android", params.getString("platform"));
		assertEquals(3, params.getInt("platformID"));
		assertEquals(100, params.getJSONObject("productsSpent").getJSONArray("virtualCurrencies").getJSONObject(0).getInt("virtualCurrencyAmount"));
		// itemType is sent as a string, so the int 2 becomes "2".
		assertEquals("2", params.getJSONObject("productsReceived").getJSONArray("items").getJSONObject(0).getString("itemType"));

		// Product pack1, 500 Gems received, 2.5 in real currency, and the received items as a JSON
		// array.
		call("ddna", "trackCurrencyReceived", "pack1", 500, "Gems", 2.5, "[{\"itemName\":\"Shield\",\"itemType\":\"4\",\"itemAmount\":2}]");
		params = lastEvent().getJSONObject("eventParams");
		assertEquals("pack1", params.getString("productID"));
		// The real amount 2.5 is expected as 250, a factor of 100.
		assertEquals(250, params.getJSONObject("productsSpent").getJSONObject("realCurrency").getInt("realCurrencyAmount"));
		JSONObject received = params.getJSONObject("productsReceived");
		assertEquals(500, received.getJSONArray("virtualCurrencies").getJSONObject(0).getInt("virtualCurrencyAmount"));
		assertEquals("Shield", received.getJSONArray("items").getJSONObject(0).getString("itemName"));
	}

	@Test
	public void nothingIsRecordedBeforeTheSessionStarts() throws Exception
	{
		// Before init the session id is the empty string, not null.
		assertEquals("", call("ddna", "sessionID").getAsString());
		call("ddna", "trackCurrencySpent", 100, "Gold", "Sword", 2, 7, 1);
		assertTrue(logs(DDNA.TAG).isEmpty());
		// The error names the item, Sword, from the call just above.
		assertTrue(last(logs(Constants.TAG)).startsWith("Error tracking purchase event for Sword"));

		// Without currency and with unreadable items, the event still goes once a session runs.
		call("ddna", "init", "game-key", "collect", "engage");
		// Amount 0 and the unparsable "not json" items leave productsReceived an empty object, as
		// asserted below.
		call("ddna", "trackCurrencyReceived", "pack2", 0, "Gems", 1.0, "not json");
		JSONObject received = lastEvent().getJSONObject("eventParams").getJSONObject("productsReceived");
		assertEquals(0, received.length());
		assertNotEquals("", call("ddna", "sessionID").getAsString());
	}
}
