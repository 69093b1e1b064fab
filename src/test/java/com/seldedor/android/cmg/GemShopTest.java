package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemShopTest
{
	@Test
	public void gemsBuyGoldAndExperienceInGame() throws Exception
	{
		Play p = Host.Game(7);
		float fGold = CMG.g_fGold;
		p.press(104);
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		p.press(21);
		assertEquals(fGold + 350.0f, CMG.g_fGold, 0.0f);
		assertEquals(80, CMG.g_Profile.iNumGems);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		p.press(105);
		p.press(24);
		assertEquals(30.0f, CMG.g_fExperience, 0.0f);
		assertEquals(60, CMG.g_Profile.iNumGems);
		// too few gems: the offer to buy more, whose OK goes to the shop
		CMG.g_Profile.iNumGems = 10;
		p.press(104);
		p.press(23);
		assertEquals(fGold + 350.0f, CMG.g_fGold, 0.0f);
		p.press(10);
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
		p.frames(40);
		assertEquals(4096, UI.g_iCurPage);
		// the bought gold's message went with the game
		assertEquals(0, UI.g_iNumMessages);
	}
}
