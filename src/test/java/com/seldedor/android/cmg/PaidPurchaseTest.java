/*
 * Binds a fake billing service into Robolectric so the purchase flow runs end to end. PaidStore
 * answers every call with response code 0, reports one earlier purchase as owned, and counts
 * consumptions. The test first checks that the owned gold purchase is credited and consumed by the
 * time the start screen is up. It then checks that the shop gets a price, that a buy starts an
 * activity for result under code 690, and that the store's answer credits gems and consumes again
 * while a cancelled result credits nothing.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaidPurchaseTest
{
	/**
	 * A store that takes the money: prices, buy intents and consumption all answer OK.
	 */
	static class PaidStore extends IInAppBillingService.Stub
	{
		/**
		 * Counts consumePurchase calls: one for the leftover purchase, one for the new buy.
		 */
		int iConsumed = 0;
		// bought on an earlier run, not yet credited
		ArrayList<String> owned = new ArrayList<>();

		/**
		 * Echoes each SKU from ITEM_ID_LIST back as a JSON detail priced 1.99, which is what
		 * gem1Price holds once the shop page has loaded.
		 */
		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
		{
			ArrayList<String> details = new ArrayList<>();
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			{
				details.add("{\"productId\":\"" + sku + "\",\"price\":\"1.99\"}");
			}
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putStringArrayList("DETAILS_LIST", details);
			return b;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			// The buy intent is an immutable PendingIntent for an activity, with the SKU as an
			// extra.
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			// Hands back the owned list itself, so whatever the test adds before binding is
			// reported as unconsumed.
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
		{
			iConsumed++;
			// Zero is the OK response code, so every consumption succeeds.
			return 0;
		}
	}

	@Test
	public void paidPurchasesAreCreditedAndConsumed() throws Exception
	{
		PaidStore store = new PaidStore();
		store.owned.add("{\"productId\":\"cmg_gold1000\",\"purchaseToken\":\"token0\"}");
		// Robolectric returns this store when the game binds an intent matching this one, so it
		// must be registered before the start screen is built.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		Play p = Host.StartScreen();
		// the owned purchase is finished when the start screen comes
		assertEquals(1300.0f, CMG.g_Profile.fInitialCredit, 0.0f);
		assertEquals(1, store.iConsumed);
		Host.ModeChoice(p);
		p.press(100);
		p.frames(40);
		assertEquals("1.99", CPurchaseController.gem1Price);
		p.press(113);
		assertEquals(1, p.startedForResult.size());
		// The store's answer below is delivered under this same request code.
		assertEquals(690, p.startedForResult.get(0).requestCode);

		// the store's answer
		Intent data = new Intent();
		data.putExtra("RESPONSE_CODE", 0);
		// Purchase data for cmg_gem1000 with response 0: gems go from the starting 100 to 1100,
		// and its token is consumed, taking iConsumed to 2.
		data.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"cmg_gem1000\",\"purchaseToken\":\"token1\"}");
		data.putExtra("INAPP_DATA_SIGNATURE", "signature");
		shadowOf(p.activity).callOnActivityResult(690, Activity.RESULT_OK, data);
		// One frame runs before the checks so the game has had a frame to act on the result.
		p.frames(1);
		assertEquals(1100, CMG.g_Profile.iNumGems);
		assertEquals(2, store.iConsumed);
		// a cancelled buy credits nothing
		shadowOf(p.activity).callOnActivityResult(691, Activity.RESULT_CANCELED, null);
		p.frames(1);
		assertEquals(1100, CMG.g_Profile.iNumGems);
	}
}
