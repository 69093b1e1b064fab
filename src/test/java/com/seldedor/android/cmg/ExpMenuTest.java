/*
 * Walks the experience menu. Below 10 experience it refuses with MT_MORE_EXP. With 300 it opens,
 * buttons 20 to 23 are pressed, and button 41 buys the air-and-ground tower for all 1000 gems.
 * Back in play, the test checks people, tower limit, g_fLifeToKillPeople, sell-back rate, the
 * unlock and the 10 experience left, then builds that tower from icon 2.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpMenuTest
{
	@Test
	public void experienceBuysPeopleTowersResistanceSellBackAndBuildings() throws Exception
	{
		Play p = Host.Game(6);
		// below 10 experience the menu does not open
		p.press(101);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(UI.EMessageType.MT_MORE_EXP, UI.g_Messages[0].type);

		CMG.g_fExperience = 300.0f;
		CMG.g_Profile.iNumGems = 1000;
		p.press(101);
		assertEquals(MainRenderer.EProgramState.PS_EXP_MENU, MainRenderer.PS);
		p.press(20);
		p.press(21);
		p.press(22);
		p.press(23);
		// a building bought for gems, then unlocked for experience
		p.press(41);
		assertTrue((CMG.g_Profile.iBuyStatus & CTower.TT_HIT_AIR_AND_GROUND) != 0);
		assertEquals(0, CMG.g_Profile.iNumGems);
		p.press(3);
		p.press(1);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(101, CMG.g_iNumPeople);
		assertEquals(6, CMG.g_dwMaxNumTower);
		assertEquals(100.0f, CMG.g_fLifeToKillPeople, 0.0f);
		// This is 0.4 here, against the 0.3 rate at which BuildUpgradeSellTest sells.
		assertEquals(0.4f, CMG.g_fTowerDecValueCoef, 0.0001f);
		assertTrue((CMG.g_dwTowerUnlockStatus & CTower.TT_HIT_AIR_AND_GROUND) != 0);
		assertEquals(10.0f, CMG.g_fExperience, 0.0001f);

		// the unlocked tower is offered by the build menu
		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 2);
		assertEquals(CTower.TT_HIT_AIR_AND_GROUND, CMG.g_Towers.get(0).type);
	}
}
