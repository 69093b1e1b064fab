package com.seldedor.android.cmg;

public class CRewardAd
{
	public static boolean b100GemsCB = false;
	public static volatile int iShowRewardState = 0;

	public static void Configure(MainActivity act) { throw new UnsupportedOperationException("missing"); }
	public static void OnStart() { throw new UnsupportedOperationException("missing"); }
	public static void OnResume() { throw new UnsupportedOperationException("missing"); }
	public static void OnPause() { throw new UnsupportedOperationException("missing"); }
	public static void OnStop() { throw new UnsupportedOperationException("missing"); }
	public static void OnDestroy() { throw new UnsupportedOperationException("missing"); }
	public static boolean OnBackPressed() { throw new UnsupportedOperationException("missing"); }
	public static void Show(int iType, MainActivity act) { throw new UnsupportedOperationException("missing"); }
}
