package com.seldedor.android.cmg;

import android.content.Context;
import android.content.Intent;

public class CPurchaseController
{
	public static Context context;
	public static String strSignedData, strSignature;
	public static volatile boolean bCheckPurchase = false;
	public static String gold1Price, gold2Price, gem1Price, gem2Price, gem3Price;

	public static void Setup() { throw new UnsupportedOperationException("missing"); }
	public static void Dispose() { throw new UnsupportedOperationException("missing"); }
	public static void ConfirmPurchase() { throw new UnsupportedOperationException("missing"); }
	public static void Purchase(MainActivity act, String sku, int iRequestCode) { throw new UnsupportedOperationException("missing"); }
	public static int GetResponseCodeFromIntent(Intent data) { throw new UnsupportedOperationException("missing"); }
	public static void CheckPurchase() { throw new UnsupportedOperationException("missing"); }
	public static void GetProductsPrice() { throw new UnsupportedOperationException("missing"); }
}
