/*
 * Forces the thousand-gold video offer by shrinking its timer to 0.01 s. It then taps the risen
 * banner and checks that 1000 gold is paid and play goes on.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldVideoTest
{
	@Test
	public void theThousandGoldVideoIsOfferedInGameAndPays() throws Exception
	{
		Play p = Host.Game(7);
		float fGold = CMG.g_fGold;
		UI.g_fTimeForGold1000Ad = 0.01f;
		p.frames(1);
		assertTrue(UI.g_bShowVideoAd);
		assertEquals(2, UI.g_iAdType);
		Host.TapVideoBanner(p);
		p.frames(1);
		assertEquals(fGold + 1000.0f, CMG.g_fGold, 0.0f);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
	}
}
