// Stand-in for Google Mobile Ads' rewarded video: a video loads at once; shown, it opens the ad
// activity, which plays to its end at once, granting the reward and closing.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd
{
	private final Context m_Context;
	private RewardedVideoAdListener m_Listener;
	private boolean m_bLoaded = false;

	public RewardedVideoAd(Context context)
	{
		m_Context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
	{
		m_Listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request)
	{
		m_bLoaded = true;
		m_Listener.onRewardedVideoAdLoaded();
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
		m_Context.startActivity(new Intent("com.google.android.gms.ads.AdActivity").putExtra("rewarded", true));
		m_Listener.onRewarded(new RewardItem());
		m_Listener.onRewardedVideoAdClosed();
	}

	public void destroy(Context context)
	{
		m_bLoaded = false;
	}
}
