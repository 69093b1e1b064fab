package com.seldedor.android.cmg;

import com.google.android.gms.common.api.GoogleApiClient;

public class CGPServices
{
	public GoogleApiClient g_GoogleApiClient;

	public void Setup() { throw new UnsupportedOperationException("missing"); }
	public void Connect() { throw new UnsupportedOperationException("missing"); }
	public void SignOut() { throw new UnsupportedOperationException("missing"); }
	public void Disconnect() { throw new UnsupportedOperationException("missing"); }
	public void OnResolutionResult(int iResultCode) { throw new UnsupportedOperationException("missing"); }
	public void UnlockAchievement(int iID) { throw new UnsupportedOperationException("missing"); }
	public void ShowLeaderboard(int iIndex) { throw new UnsupportedOperationException("missing"); }
	public byte[] LoadGame() { throw new UnsupportedOperationException("missing"); }
}
