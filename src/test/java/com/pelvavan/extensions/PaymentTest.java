/*
 * Tests the payment function against a billing service bound through Robolectric shadows, reading
 * each "purchase" status event as JSON with an action number and a payload. Without a Play Store
 * service to bind, init reports action 1. With Billing bound, init reports 0, and the test walks
 * item details, a purchase finished through onActivityResult, consuming it twice, and consuming a
 * purchase found by loadInventory. The last test shows that a purchase returning a developer
 * payload other than the one sent to getBuyIntent fails, and so does a cancelled one.
 */
package com.pelvavan.extensions;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends ExtensionTestCase
{
	/** A Play Store billing service that sells "gems" and already holds an unconsumed "coins". */
	private static class Billing extends IInAppBillingService.Stub
	{
		/**
		 * The developer payload the extension sent with the last buy; tests echo it back so the
		 * purchase is accepted.
		 */
		String payload;
		/**
		 * Purchase tokens in the order consumePurchase received them.
		 */
		ArrayList<String> consumed = new ArrayList<String>();

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type)
		{
			// 0 is the billing API's OK response, so billing reads as supported for any type.
			return 0;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
		{
			Bundle details = new Bundle();
			// One product, "gems", whatever SKUs are asked for; the test expects the title back as
			// "Gems", without the bracketed suffix.
			details.putStringArrayList("DETAILS_LIST", new ArrayList<String>(Arrays.asList(
					"{\"productId\":\"gems\",\"price\":\"$0.99\",\"title\":\"Gems (Age of Heroes)\",\"description\":\"Shiny\",\"price_currency_code\":\"USD\"}")));
			return details;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			payload = developerPayload;
			Bundle buy = new Bundle();
			// BUY_INTENT is the PendingIntent the extension starts for result under request code
			// 10001.
			buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return buy;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			Bundle purchases = new Bundle();
			// An owned "coins" purchase, which loadInventory finds and consume can then use.
			purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList(
					"{\"productId\":\"coins\",\"purchaseState\":0,\"purchaseTime\":5,\"purchaseToken\":\"coins-token\"}")));
			// One signature per purchase, paired by index with the data list.
			purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Arrays.asList("sig")));
			return purchases;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
		{
			consumed.add(purchaseToken);
			return 0;
		}
	}

	/**
	 * Strips the "purchase " prefix of the newest status event and parses the rest; throws if
	 * there is no event yet.
	 */
	private static JSONObject lastPurchase() throws Exception
	{
		String event = last(events());
		return new JSONObject(event.substring("purchase ".length()));
	}

	private Billing bindBilling() throws Exception
	{
		Billing billing = new Billing();
		// Resolve info and the bound service are both registered for this intent; without them
		// init reports billing unavailable, as the first test shows.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "BillingService";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
		// Binding with this intent hands billing back as the service binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "BillingService"), billing);
		// init must come after both registrations, or it finds no service.
		call("payment", "init");
		return billing;
	}

	/**
	 * Builds a successful purchase result for gems with token gems-token; payload must equal
	 * billing.payload for the purchase to pass.
	 */
	private Intent purchase(String payload)
	{
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "sig").putExtra("INAPP_PURCHASE_DATA",
				"{\"productId\":\"gems\",\"developerPayload\":\"" + payload + "\",\"purchaseState\":0,\"purchaseTime\":9,\"purchaseToken\":\"gems-token\"}");
	}

	@Test
	public void withoutThePlayStoreBillingIsUnavailable() throws Exception
	{
		call("payment", "init");
		// Action 1: billing unavailable, since no service resolves.
		assertEquals(1, lastPurchase().getInt("action"));
	}

	@Test
	public void detailsPurchaseAndConsumeGoThroughTheBillingService() throws Exception
	{
		Billing billing = bindBilling();
		// Action 0: billing set up.
		assertEquals(0, lastPurchase().getInt("action"));

		call("payment", "itemDetails", "gems");
		// Action 2 carries the details; its payload is a JSON string nested in the event.
		assertEquals(2, lastPurchase().getInt("action"));
		JSONObject gems = new JSONObject(lastPurchase().getString("payload")).getJSONArray("validProducts").getJSONObject(0);
		assertEquals("Gems", gems.getString("title"));
		assertEquals("$0.99", gems.getString("price"));

		call("payment", "buy", "gems");
		// 10001 is the purchase request code that the result below must use.
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, purchase(billing.payload));
		// Action 6: purchase succeeded; the payload names the product bought.
		assertEquals(6, lastPurchase().getInt("action"));
		assertEquals("gems", new JSONObject(lastPurchase().getString("payload")).getString("productId"));

		call("payment", "consume", "gems");
		// The first consume gives action 8 and sends gems-token to the service.
		assertEquals(8, lastPurchase().getInt("action"));
		assertEquals(Arrays.asList("gems-token"), billing.consumed);
		call("payment", "consume", "gems");
		// A second consume has nothing left to consume and gives action 9.
		assertEquals(9, lastPurchase().getInt("action"));

		call("payment", "loadInventory");
		// Action 4: inventory loaded, which makes the owned coins purchase known to consume.
		assertEquals(4, lastPurchase().getInt("action"));
		call("payment", "consume", "coins");
		// consume sends the token read from the inventory, coins-token.
		assertEquals(Arrays.asList("gems-token", "coins-token"), billing.consumed);
	}

	@Test
	public void purchaseWithAnotherPayloadOrCancelledFails() throws Exception
	{
		bindBilling();
		call("payment", "buy", "gems");
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, purchase("forged"));
		JSONObject error = new JSONObject(lastPurchase().getString("payload"));
		assertEquals(7, lastPurchase().getInt("action"));
		// Action 7 with errorID -3000 marks the payload mismatch.
		assertEquals(-3000, error.getInt("errorID"));

		call("payment", "buy", "gems");
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		error = new JSONObject(lastPurchase().getString("payload"));
		// A cancelled result with no intent gives errorID 1 and still names the product.
		assertEquals(1, error.getInt("errorID"));
		assertEquals("gems", error.getString("productId"));
	}
}
