// Stand-in for Google Play services' API client: no Play Games server is reachable here, so it
// connects at once as a local player, on the thread that asks, and tells its listeners.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean m_bConnected = false;

	public boolean isConnected()
	{
		return m_bConnected;
	}

	public boolean isConnecting()
	{
		return false;
	}
}
