// Stand-in for Google Mobile Ads' interstitial: an ad loads at once; shown, it opens the ad
// activity and closes at once, telling its listener as the real one does once the player closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd
{
	private final Context m_Context;
	private AdListener m_Listener;
	private boolean m_bLoaded = false;
	private String m_strAdUnitId;

	public InterstitialAd(Context context)
	{
		m_Context = context;
	}

	public void setAdUnitId(String id)
	{
		m_strAdUnitId = id;
	}

	public void setAdListener(AdListener listener)
	{
		m_Listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		m_bLoaded = m_strAdUnitId != null && request != null;
		if(!m_bLoaded && m_Listener != null)
		{
			m_Listener.onAdFailedToLoad(0);
		}
	}

	public boolean isLoaded()
	{
		return m_bLoaded;
	}

	public void show()
	{
		if(!m_bLoaded)
		{
			return;
		}
		m_bLoaded = false;
		m_Context.startActivity(new Intent("com.google.android.gms.ads.AdActivity"));
		if(m_Listener != null)
		{
			m_Listener.onAdClosed();
		}
	}
}
