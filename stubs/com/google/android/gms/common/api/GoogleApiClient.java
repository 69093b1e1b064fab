// Stand-in for Google Play services' API client: no Play Games server is reachable here, so
// connect() signs in at once as a local player and tells the callbacks on the calling thread.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected();

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	private final ConnectionCallbacks m_Callbacks;
	private boolean m_bConnected = false;

	public GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
	{
		m_Callbacks = callbacks;
	}

	public void connect()
	{
		if(m_bConnected)
		{
			return;
		}
		m_bConnected = true;
		m_Callbacks.onConnected();
	}

	public void disconnect()
	{
		m_bConnected = false;
	}

	public boolean isConnected()
	{
		return m_bConnected;
	}

	public boolean isConnecting()
	{
		return false;
	}
}
