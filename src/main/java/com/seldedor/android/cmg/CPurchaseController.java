/*
 * Sells five in-app products through the Play Store's billing service and credits them to the game
 * profile. Setup binds to the service, and the connection callbacks set or clear m_Service, so
 * every other call quietly does nothing until the service has connected. Purchase starts the
 * store's buy screen, and MainActivity receives the result. That activity stores the purchase JSON
 * in strSignedData and calls CheckPurchase, while ConfirmPurchase goes over owned purchases that
 * were never consumed. Both paths go through Finish, which consumes each purchase with the store
 * before it adds gold or gems and saves the profile.
 */
package com.seldedor.android.cmg;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;

//----------------------------------------------------------------------------------------------------------------
// In-app purchases through the In-app Billing v3 service
//----------------------------------------------------------------------------------------------------------------
public class CPurchaseController
{
	/**
	 * Must be set before Setup is called; every service call uses it for the binding and the
	 * package name.
	 */
	public static Context					context;
	/**
	 * Read only by CheckPurchase; while it is null, Finish returns without doing anything.
	 */
	public static String					strSignedData;
	public static String					strSignature;
	public static volatile boolean			bCheckPurchase					= false;
	/**
	 * These stay null until GetProductsPrice gets an answer, and each holds the price string
	 * exactly as the store formats it.
	 */
	public static String					gold1Price, gold2Price, gem1Price, gem2Price, gem3Price;

	private static final int				API_VERSION						= 3;
	private static final int				RESULT_ERROR					= 6;
	/**
	 * The same order as the five price fields and the cases in both switches, so a new product
	 * needs an entry in each place.
	 */
	private static final String				SKUS[]							= {
		"cmg_gold1000", "cmg_gold4000", "cmg_gem1000", "cmg_gem5000", "cmg_gem10000" };
	/**
	 * Null before the connection is made, after a disconnect and after Dispose; each public call
	 * checks it first.
	 */
	private static IInAppBillingService		m_Service;
	private static ServiceConnection		m_Connection;
//----------------------------------------------------------------------------------------------------------------
	public static void Setup()
	{
		m_Connection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				m_Service = IInAppBillingService.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				m_Service = null;
			}
		};
		// The explicit package is needed because Android 5 and later refuse to bind a service with
		// an implicit intent.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		context.bindService(intent, m_Connection, Context.BIND_AUTO_CREATE);
	}
//----------------------------------------------------------------------------------------------------------------
	public static void Dispose()
	{
		if(m_Connection != null)
		{
			context.unbindService(m_Connection);
			m_Connection = null;
		}
		m_Service = null;
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Fills the five prices once the store has answered.
	 */
	public static void GetProductsPrice()
	{
		// Only gold1Price is checked, so if the store leaves that product out, each later call
		// asks for all five prices again.
		if(m_Service == null || gold1Price != null)
		{
			return;
		}
		ArrayList<String> skus = new ArrayList<>();
		for(String sku : SKUS)
		{
			skus.add(sku);
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		try
		{
			// This is a blocking call to the bound service, and a RESPONSE_CODE of 0 means
			// success.
			Bundle details = m_Service.getSkuDetails(API_VERSION, context.getPackageName(), "inapp", query);
			if(details.getInt("RESPONSE_CODE") != 0)
			{
				return;
			}
			for(String json : details.getStringArrayList("DETAILS_LIST"))
			{
				JSONObject o = new JSONObject(json);
				String price = o.getString("price");
				// Product ids that are not listed are skipped, and their price is dropped.
				switch(o.getString("productId"))
				{
					case "cmg_gold1000": gold1Price = price; break;
					case "cmg_gold4000": gold2Price = price; break;
					case "cmg_gem1000": gem1Price = price; break;
					case "cmg_gem5000": gem2Price = price; break;
					case "cmg_gem10000": gem3Price = price; break;
				}
			}
		}
		catch(Exception e)
		{
		}
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Starts the store's buy activity; its result comes back to MainActivity with iRequestCode.
	 */
	public static void Purchase(MainActivity act, String sku, int iRequestCode)
	{
		if(m_Service == null)
		{
			return;
		}
		try
		{
			// The developer payload is passed as an empty string.
			Bundle buy = m_Service.getBuyIntent(API_VERSION, act.getPackageName(), sku, "inapp", "");
			if(buy.getInt("RESPONSE_CODE") != 0)
			{
				return;
			}
			PendingIntent pending = buy.getParcelable("BUY_INTENT");
			act.startIntentSenderForResult(pending.getIntentSender(), iRequestCode, new Intent(), 0, 0, 0);
		}
		catch(Exception e)
		{
		}
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * The response code of a buy activity's result; none means OK, no result is an error.
	 */
	public static int GetResponseCodeFromIntent(Intent data)
	{
		if(data == null)
		{
			return RESULT_ERROR;
		}
		// The value is read as a Number, so both an Integer and a Long code are accepted.
		Object o = data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE");
		if(o == null)
		{
			return 0;
		}
		return ((Number)o).intValue();
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Credits the purchase handed over by MainActivity and consumes it.
	 */
	public static void CheckPurchase()
	{
		Finish(strSignedData);
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Credits and consumes the purchases that are owned but were not finished.
	 */
	public static void ConfirmPurchase()
	{
		if(m_Service == null)
		{
			return;
		}
		try
		{
			// A null continuation token asks for the first batch of owned purchases.
			Bundle owned = m_Service.getPurchases(API_VERSION, context.getPackageName(), "inapp", null);
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			if(owned.getInt("RESPONSE_CODE") != 0 || data == null)
			{
				return;
			}
			for(String json : data)
			{
				Finish(json);
			}
		}
		catch(Exception e)
		{
		}
	}
//----------------------------------------------------------------------------------------------------------------
	private static void Finish(String json)
	{
		if(m_Service == null || json == null)
		{
			return;
		}
		try
		{
			JSONObject o = new JSONObject(json);
			// Consuming comes before crediting, so the reward is given only once the store
			// confirms. If consuming fails, the purchase stays owned and a later ConfirmPurchase
			// tries it again.
			if(m_Service.consumePurchase(API_VERSION, context.getPackageName(), o.getString("purchaseToken")) != 0)
			{
				return;
			}
			switch(o.getString("productId"))
			{
				// For example, cmg_gold4000 adds 4000.0f to fInitialCredit and cmg_gem5000 adds
				// 5000 to iNumGems.
				case "cmg_gold1000": CMG.g_Profile.fInitialCredit += 1000.0f; break;
				case "cmg_gold4000": CMG.g_Profile.fInitialCredit += 4000.0f; break;
				case "cmg_gem1000": CMG.g_Profile.iNumGems += 1000; break;
				case "cmg_gem5000": CMG.g_Profile.iNumGems += 5000; break;
				case "cmg_gem10000": CMG.g_Profile.iNumGems += 10000; break;
			}
			// Runs after every consumed purchase, including one whose id matched no case and so
			// credited nothing.
			CMG.SaveProfile(true);
		}
		catch(Exception e)
		{
		}
	}
} // Class
