/*
 * Bridges in-app purchases between the Android billing service (AIDL interface, version 3) and the
 * host extension, and reports each outcome as a "purchase" status event whose JSON holds a numeric
 * action and a payload. init binds the service. onServiceConnected checks billing support and
 * creates the product-to-token map, so loadInventory, buyItem and consumeItem depend on
 * SERVICE_READY having been sent first. buyItem launches the purchase screen with a fresh
 * developer payload. onActivityResult then checks that payload, records the purchase token and
 * reports success. consumeItem takes a recorded token off the map and consumes it in a background
 * task, and product details are also fetched in a background task.
 */
package com.pelvavan.extensions.api.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.adobe.air.IActivityResult;
import com.android.vending.billing.IInAppBillingService;
import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseController implements IActivityResult
{
	/**
	 * Action codes placed in the "action" field of every event that sendMessage dispatches.
	 */
	private static final int SERVICE_READY = 0;
	private static final int SERVICE_UNAVAILABLE = 1;
	private static final int PURCHASE_DETAILS = 2;
	private static final int PURCHASE_DETAILS_FAILED = 3;
	private static final int INVENTORY_LOADED = 4;
	private static final int INVENTORY_LOADED_FAILED = 5;
	private static final int PURCHASE_SUCCEEDED = 6;
	private static final int PURCHASE_FAILED = 7;
	private static final int CONSUME_SUCCEEDED = 8;
	private static final int CONSUME_FAILED = 9;
	
	private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
	private static final String GET_SKU_DETAILS_ITEM_TYPE_LIST = "ITEM_TYPE_LIST";
	private static final String DETAILS_LIST = "DETAILS_LIST";
	
	/**
	 * JSON field names that are read from the service's purchase and SKU records and written into
	 * the payloads this class builds.
	 */
	private static final String ITEM_PRODUCTID = "productId";
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String ITEM_PRICE = "price";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_DESCRIPTION = "description";
	private static final String ITEM_CURRENCY_CODE = "price_currency_code";
	private static final String ITEM_ERROR = "error";
	private static final String ITEM_ERRORID = "errorID";
	private static final String ITEM_PURCHASEDATA = "purchaseData";
	private static final String ITEM_PURCHASESTATE = "purchaseState";
	private static final String ITEM_PURCHASETIME = "purchaseTime";
	private static final String ITEM_PURCHASETOKEN = "purchaseToken";
	private static final String ITEM_PACKAGENAME = "packageName";
	private static final String ITEM_ORDERID = "orderId";
	private static final String ITEM_DEVELOPERPAYLOAD = "developerPayload";
	private static final String ITEM_SIGNATURE = "signature";
	
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	
	private static final String BUY_INTENT = "BUY_INTENT";
	
	/**
	 * Request code passed to startIntentSenderForResult in buyItem and matched in onActivityResult
	 * to pick out the purchase result.
	 */
	private static final int RC_PURCHASE = 10001;
	
	private static final int BILLING_VERSION = 3;
	
	/**
	 * Compared with the RESPONSE_CODE values the service returns; getResponseString turns them
	 * into text for error payloads.
	 */
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	
	/**
	 * Local code outside the service's range, used when the returned developer payload does not
	 * match _hash.
	 */
	private static final int BILLING_RESPONSE_PAYLOAD_ERROR = -3000;
	
	private static PurchaseController _instance;
	
	private String _packageName;
	/**
	 * Developer payload of the latest buyItem call; onActivityResult compares the returned payload
	 * with it.
	 */
	private String _hash;
	/**
	 * Product of the latest launched purchase, used for error reports on paths that do not read
	 * the product from the result.
	 */
	private String _pendingProductID;
	
	/**
	 * Product ID to purchase token for purchases not yet consumed; null until billing is
	 * confirmed, and null again after a disconnect.
	 */
	private HashMap<String, String> _pendingTransactions;
	
	private IInAppBillingService _service;
	/**
	 * Only a connection whose billing check returns OK leaves both _service and the token map
	 * ready for use.
	 */
	private ServiceConnection _serviceConn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			_service = null;
			
			// Clearing the map loses the tokens recorded before the disconnect; loadInventory
			// after a reconnect records owned items again.
			if(_pendingTransactions != null)
			{
				_pendingTransactions.clear();
				_pendingTransactions = null;
			}
			
			sendMessage(SERVICE_UNAVAILABLE, "");
		}
		
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			_service = IInAppBillingService.Stub.asInterface(service);
			
			try
			{
				// Asks whether billing version 3 supports in-app items for this package; any code
				// other than OK is reported as unavailable.
				int response = _service.isBillingSupported(BILLING_VERSION, HeroesExtension.context.getActivity().getPackageName(), ITEM_TYPE_INAPP);
				
				if(response != BILLING_RESPONSE_RESULT_OK)
				{
					sendMessage(SERVICE_UNAVAILABLE, "");
				}
				else
				{
					// A fresh map for each successful connection.
					_pendingTransactions = new HashMap<String, String>();
					sendMessage(SERVICE_READY, "");
				}
			}
			catch(RemoteException e)
			{
				e.printStackTrace();
				sendMessage(SERVICE_UNAVAILABLE, "");
			}
		}
	};
	
	/**
	 * Lazily creates the single shared instance that holds all billing state.
	 */
	public static PurchaseController getInstance()
	{
		if(_instance == null)
		{
			_instance = new PurchaseController();
		}
		
		return _instance;
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean result = false;
		
		// Only RC_PURCHASE results are handled and claimed by returning true; any other request
		// code returns false.
		if(requestCode == RC_PURCHASE)
		{
			// A missing intent or a missing extra both yield 0, the OK code.
			int responseCode = data != null ? data.getIntExtra(RESPONSE_CODE, 0) : 0;
			
			if(resultCode == Activity.RESULT_OK)
			{
				if(responseCode == BILLING_RESPONSE_RESULT_OK)
				{
					String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
					String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
					
					try
					{
						JSONObject obj = new JSONObject(purchaseData);
						
						String productID = obj.getString(ITEM_PRODUCTID);
						String payload = obj.getString(ITEM_DEVELOPERPAYLOAD);
						
						// The payload must equal the _hash sent with the buy intent. A mismatch
						// reports BILLING_RESPONSE_PAYLOAD_ERROR for the product and returns
						// without recording a token.
						if(payload.equals(_hash) == false)
						{
							Logger.debug("Purchase payload verification FAILED for: " + productID);
							
							sendError(productID, BILLING_RESPONSE_PAYLOAD_ERROR);
							
							return true;
						}
						
						int purchaseState = obj.getInt(ITEM_PURCHASESTATE);
						long purchaseTime = obj.getLong(ITEM_PURCHASETIME);
						String purchaseToken = obj.getString(ITEM_PURCHASETOKEN);
						
						// The success payload carries the raw purchase JSON and its signature,
						// unchanged, next to the parsed fields.
						JSONObject json = new JSONObject();
						json.put(ITEM_PRODUCTID, productID);
						json.put(ITEM_PURCHASESTATE, purchaseState);
						json.put(ITEM_PURCHASETIME, purchaseTime);
						json.put(ITEM_PURCHASEDATA, purchaseData);
						json.put(ITEM_SIGNATURE, dataSignature);
						
						// Kept so consumeItem can consume this product later; a second purchase of
						// the same product overwrites it.
						_pendingTransactions.put(productID, purchaseToken);
						
						sendMessage(PURCHASE_SUCCEEDED, json.toString());
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Non-OK codes are reported against _pendingProductID, because only the
					// success path reads the product from the data.
					sendError(_pendingProductID, responseCode);
				}
			}
			else if(resultCode == Activity.RESULT_CANCELED)
			{
				// A cancel is reported as code 1, whose text is "Canceled".
				sendError(_pendingProductID, BILLING_RESPONSE_RESULT_USER_CANCELED);
			}
			
			result = true;
		}
		
		return result;
	}
	
	public void init(Activity activity)
	{
		_packageName = activity.getPackageName();
		
		// The explicit package targets the store app's billing service; queryIntentServices
		// confirms that a service answers the intent before binding.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		
		if(activity.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty() == false)
		{
			activity.bindService(serviceIntent, this._serviceConn, Context.BIND_AUTO_CREATE);
			// Registering here lets purchase results reach onActivityResult.
			HeroesExtension.context.addActivityResult(this);
		}
		else
		{
			sendMessage(SERVICE_UNAVAILABLE, "");
		}
	}
	
	/**
	 * items is a colon-separated ID list, so "coins_100:coins_500" queries two products; the query
	 * runs off the UI thread in infoTask.
	 */
	public void getPaymentDetails(String items)
	{
		if(items != null)
		{
			new infoTask().execute(items);
		}
		else
		{
			sendMessage(PURCHASE_DETAILS_FAILED, "");
		}
	}
	
	public void loadInventory()
	{
		try
		{
			// Requires SERVICE_READY first, since _service and _pendingTransactions are set only
			// then; the null continuation token requests the first page of owned in-app items.
			Bundle items = _service.getPurchases(BILLING_VERSION, _packageName, ITEM_TYPE_INAPP, null);
            int response = items.getInt(RESPONSE_CODE);
            
            if(response == BILLING_RESPONSE_RESULT_OK)
            {
            	ArrayList<String> purchaseDataList = items.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatureList = items.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
				
				JSONArray arr = new JSONArray();
				
                
	           	// The data and signature lists are parallel, so index i of one matches index i of
	           	// the other; each owned item's token is recorded so it can be consumed.
	           	for(int i = 0; i < purchaseDataList.size(); i++)
	            {
	           		String purchaseData = purchaseDataList.get(i);
	           		
	           		JSONObject obj = new JSONObject(purchaseData);
	           		
	           		String productID = obj.getString(ITEM_PRODUCTID);
	           		int purchaseState = obj.getInt(ITEM_PURCHASESTATE);
	           		long purchaseTime = obj.getLong(ITEM_PURCHASETIME);
					String purchaseToken = obj.getString(ITEM_PURCHASETOKEN);
					
					JSONObject json = new JSONObject();
					json.put(ITEM_PRODUCTID, productID);
					json.put(ITEM_PURCHASESTATE, purchaseState);
					json.put(ITEM_PURCHASETIME, purchaseTime);
					json.put(ITEM_PURCHASEDATA, purchaseData);
					json.put(ITEM_SIGNATURE, signatureList.get(i));
					
					_pendingTransactions.put(productID, purchaseToken);
					
					arr.put(json);
				}
	           	
	           	// The payload is a JSON array string with one object per owned item, each shaped
	           	// like a single purchase-success payload.
	           	sendMessage(INVENTORY_LOADED, arr.toString());
            }
            else
            {
            	sendMessage(INVENTORY_LOADED_FAILED, "");
            }
		}
		catch(RemoteException e)
        {
            e.printStackTrace();
            sendMessage(INVENTORY_LOADED_FAILED, "");
        }
		catch(JSONException e)
		{
			// A single unparsable record fails the whole inventory load.
			e.printStackTrace();
			sendMessage(INVENTORY_LOADED_FAILED, "");
		}
	}
	
	public void buyItem(Activity activity, String productID)
	{
		try
		{
			// The new payload is stored before the request so onActivityResult can compare the one
			// that comes back.
			this._hash = Utility.getHash(25);
			Bundle bundle = this._service.getBuyIntent(BILLING_VERSION, this._packageName, productID, ITEM_TYPE_INAPP, this._hash);
			
	        int response = bundle.getInt(RESPONSE_CODE);
	        
	        if(response == BILLING_RESPONSE_RESULT_OK)
	        {
	        	// Set only when the purchase screen is about to launch.
	        	_pendingProductID = productID;
	        	PendingIntent pendingIntent = bundle.getParcelable(BUY_INTENT);
	        	
	        	activity.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_PURCHASE, new Intent(), 0, 0, 0);
	        }
	        else
	        {
	            sendError(productID, response);
	        }
		}
		catch(RemoteException e)
		{
			e.printStackTrace();
			// Transport and launch failures use errorID -1, which getResponseString reports with
			// its default text.
			sendError(productID, -1);
		}
		catch(IntentSender.SendIntentException e)
		{
			e.printStackTrace();
			sendError(productID, -1);
		}
	}
	
	public void consumeItem(String productID)
	{
		// Only products with a token recorded by onActivityResult or loadInventory can be
		// consumed; any other product reports CONSUME_FAILED at once.
		String purchaseToken = _pendingTransactions.get(productID);
		
		if(purchaseToken == null)
		{
			sendMessage(CONSUME_FAILED, "");
		}
		else
		{
			// The token leaves the map before the background call, so after a failed consume only
			// loadInventory records it again.
			_pendingTransactions.remove(productID);
			new consumeTask().execute(purchaseToken);
		}
	}
	
	public void destroy(Activity activity)
	{
		// Unbinds and deregisters only while connected; after a disconnect _service is null and
		// both steps are skipped.
		if(this._service != null)
		{
			activity.unbindService(this._serviceConn);
			
			HeroesExtension.context.removeActivityResult(this);
		}
	}
	
	
	
	/**
	 * Maps a response code to the text placed in the error field; -1 and any unlisted code fall to
	 * the default.
	 */
	private String getResponseString(int response)
	{
		String s;
		
		switch(response)
		{	
			case BILLING_RESPONSE_PAYLOAD_ERROR:
				s = "Purchase payload verification failed";
			break;
			
			case BILLING_RESPONSE_RESULT_OK:
				s = "OK";
			break;
			
			case BILLING_RESPONSE_RESULT_USER_CANCELED:
				s = "Canceled";
			break;
			
			case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
				s = "Service unavailable";
			break;
			
			case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
				s = "Billing unavailable";
			break;
			
			case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
				s = "Item unavailable";
			break;
			
			case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
				s = "Developer error";
			break;
			
			case BILLING_RESPONSE_RESULT_ERROR:
				s = "Error";
			break;
			
			case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
				s = "Item already owned";
			break;
			
			case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
				s = "Item not owned";
			break;
			
			default:
				s = "Unkown error";
			break;
		}
		
		return s;
	}
	
	/**
	 * Every event uses the code "purchase" and a JSON level string holding action and payload;
	 * payloads already turned into JSON text are nested as strings, not objects.
	 */
	private void sendMessage(int action, Object payload)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("action", action);
			json.put("payload", payload);
			
			HeroesExtension.context.dispatchStatusEventAsync("purchase", json.toString());
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			// If even the envelope cannot be built, the bare level "error" is sent instead.
			sendPurchaseError();
		}
	}
	
	/**
	 * Sends productID, errorID and its text under PURCHASE_FAILED; a cancel, for example, gives
	 * errorID 1 with "Canceled".
	 */
	private void sendError(String productID, int errorID)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put(ITEM_PRODUCTID, productID);
			json.put(ITEM_ERRORID, errorID);
			json.put(ITEM_ERROR, this.getResponseString(errorID));
			
			this.sendMessage(PURCHASE_FAILED, json.toString());
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			sendPurchaseError();
		}
	}
	
	private void sendPurchaseError()
	{
		HeroesExtension.context.dispatchStatusEventAsync("purchase", "error");
	}
	
	/**
	 * JSONObject.accumulate stores a single value as itself and wraps two or more in an array;
	 * this wraps the single case so validProducts is sent as an array even for one product.
	 */
	private JSONArray convertJsonObjectToJsonArray(Object insideArray)
    {
        JSONArray jsonArray;
        
        if(insideArray instanceof JSONArray)
        {
            jsonArray = (JSONArray)insideArray;
        }
        else
        {
            jsonArray = new JSONArray();
            jsonArray.put(insideArray);
        }
        
        return jsonArray;
    }
	
	/**
	 * Fetches SKU details for the colon-separated IDs on a background thread and reports them from
	 * onPostExecute on the UI thread.
	 */
	class infoTask extends AsyncTask<String, Void, Bundle>
	{ 			
		@Override
		protected Bundle doInBackground(String... params)
		{
			Bundle b = null;
			ArrayList<String> skus = new ArrayList<String>();
			
			String[] list = params[0].split(":");
			
			for(String id : list)
			{
				skus.add(id);
			}
			
			Bundle query = new Bundle();
			query.putStringArrayList(PurchaseController.GET_SKU_DETAILS_ITEM_LIST, skus);
			
			try
			{
				b = _service.getSkuDetails(PurchaseController.BILLING_VERSION, PurchaseController.this._packageName, PurchaseController.ITEM_TYPE_INAPP, query);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return b;
		}
		
		@Override
		protected void onPostExecute(Bundle result)
		{
			if(result != null)
			{
				int response = result.getInt(PurchaseController.RESPONSE_CODE);
				
				if(response == PurchaseController.BILLING_RESPONSE_RESULT_OK)
				{
					try
					{
						JSONObject ret = new JSONObject();
						
				        ArrayList<String> list = result.getStringArrayList(PurchaseController.DETAILS_LIST);
				        
				        for(String item : list)
				        {
				        	JSONObject json = new JSONObject(item);
				        	
				            String productID = json.getString(PurchaseController.ITEM_PRODUCTID);
				            String price = json.getString(PurchaseController.ITEM_PRICE);
				            String title = json.getString(PurchaseController.ITEM_TITLE);
				            
				            // Drops the parenthesized suffix and the character before it: "Gold
				            // Pack (My Game)" has "(" at index 10, so substring(0, 9) gives "Gold
				            // Pack".
				            if(title.contains("("))
				            {
				            	title = title.substring(0, title.indexOf("(") - 1);
				            }
				            
				            String description = json.getString(PurchaseController.ITEM_DESCRIPTION);
				            String priceCode = json.getString(PurchaseController.ITEM_CURRENCY_CODE);
				            
				            JSONObject obj = new JSONObject();
				            obj.put(PurchaseController.ITEM_PRODUCTID, productID);
				            obj.put(PurchaseController.ITEM_PRICE, price);
				            obj.put(PurchaseController.ITEM_TITLE, title);
				            obj.put(PurchaseController.ITEM_DESCRIPTION, description);
				            obj.put(PurchaseController.ITEM_CURRENCY_CODE, priceCode);
				            
				            // Collects every product under the one key; see
				            // convertJsonObjectToJsonArray for the single-product case.
				            ret.accumulate("validProducts", obj);
				        }
				        
				        // With an empty DETAILS_LIST the key is absent, so get throws
				        // JSONException and PURCHASE_DETAILS_FAILED is sent.
				        JSONArray arr = convertJsonObjectToJsonArray(ret.get("validProducts"));
				        ret.put("validProducts", arr);
				        
				        sendMessage(PURCHASE_DETAILS, ret.toString());
					}
					catch(JSONException e)
					{
						e.printStackTrace();
						sendMessage(PURCHASE_DETAILS_FAILED, "");
					}
				}
		        else
		        {
		        	sendMessage(PURCHASE_DETAILS_FAILED, "");
		        }
			}
			else
			{
				sendMessage(PURCHASE_DETAILS_FAILED, "");
			}
		}
	}
	
	/**
	 * Consumes one purchase token off the UI thread and reports CONSUME_SUCCEEDED or
	 * CONSUME_FAILED.
	 */
	class consumeTask extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			// Starts as a generic error so that a RemoteException ends in CONSUME_FAILED.
			int response = BILLING_RESPONSE_RESULT_ERROR;
			
			try
			{
				response = _service.consumePurchase(BILLING_VERSION, _packageName, params[0]);
			}
			catch(RemoteException e)
			{
				e.printStackTrace();
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			if(result == BILLING_RESPONSE_RESULT_OK)
			{
				sendMessage(CONSUME_SUCCEEDED, "");
			}
			else
			{
				sendMessage(CONSUME_FAILED, "");
			}
		}
	}
}
