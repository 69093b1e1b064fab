// Stand-in for the In-app Billing v3 service interface. No store is reachable here: the service
// that asInterface hands out when the store is not there answers every purchase as unpaid.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public interface IInAppBillingService
{
	int BILLING_RESPONSE_RESULT_OK = 0;
	int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	abstract class Stub extends Binder implements IInAppBillingService
	{
		public static IInAppBillingService asInterface(IBinder binder)
		{
			if(binder instanceof IInAppBillingService)
			{
				return (IInAppBillingService)binder;
			}
			return new Unpaid();
		}
	}

	/**
	 * No prices, no owned purchases, and every buy request comes back cancelled.
	 */
	class Unpaid extends Stub
	{
		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
		{
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
			return b;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
			return b;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
		{
			return BILLING_RESPONSE_RESULT_USER_CANCELED;
		}
	}
}
