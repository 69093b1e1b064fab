package com.seldedor.android.cmg;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

//----------------------------------------------------------------------------------------------------------------
// Rewarded videos: 100 gems (type 1) or 1000 gold (type 2)
//----------------------------------------------------------------------------------------------------------------
public class CRewardAd
{
	/**
	 * A video is loaded and can be offered.
	 */
	public static volatile boolean			b100GemsCB						= false;
	/**
	 * 0 nothing; 1 the 100 gems were earned; 2 the 1000 gold; 3 closed without a reward.
	 */
	public static volatile int				iShowRewardState				= 0;

	private static final String				AD_UNIT_ID						= "ca-app-pub-0000000000000000/0000000001";
	private static RewardedVideoAd			m_Ad;
	private static MainActivity				m_Activity;
	private static int						m_iType;
	private static boolean					m_bRewarded						= false;
//----------------------------------------------------------------------------------------------------------------
	public static void Configure(MainActivity act)
	{
		m_Activity = act;
		m_Ad = MobileAds.getRewardedVideoAdInstance(act);
		m_Ad.setRewardedVideoAdListener(new RewardedVideoAdListener()
		{
			@Override
			public void onRewardedVideoAdLoaded()
			{
				b100GemsCB = true;
			}

			@Override
			public void onRewarded(RewardItem reward)
			{
				m_bRewarded = true;
			}

			@Override
			public void onRewardedVideoAdClosed()
			{
				iShowRewardState = m_bRewarded ? m_iType : 3;
				m_bRewarded = false;
				b100GemsCB = false;
				Load();
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode)
			{
				b100GemsCB = false;
			}
		});
		Load();
	}
//----------------------------------------------------------------------------------------------------------------
	private static void Load()
	{
		m_Ad.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
	}
//----------------------------------------------------------------------------------------------------------------
	// Nothing plays outside the video's own activity, so the lifecycle needs only the end.
	public static void OnStart()
	{
	}

	public static void OnResume()
	{
	}

	public static void OnPause()
	{
	}

	public static void OnStop()
	{
	}

	public static void OnDestroy()
	{
		m_Ad.destroy(m_Activity);
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * The video runs in its own activity, which takes Back itself.
	 */
	public static boolean OnBackPressed()
	{
		return false;
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Called on the GL thread; the video is shown on the UI thread. Without a loaded video the
	 * state says "no reward", so the game leaves PS_VIDEO_PLAY.
	 */
	public static void Show(int iType, final MainActivity act)
	{
		m_iType = iType;
		act.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_Ad.isLoaded())
				{
					m_Ad.show();
				}
				else
				{
					iShowRewardState = 3;
				}
			}
		});
	}
} // Class
