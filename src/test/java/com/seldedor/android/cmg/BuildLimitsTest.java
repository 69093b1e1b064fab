/*
 * Drives the build menu through Host.Build to show what stops a tower. A tower limit of zero gives
 * MT_MAX_TOWER, and 99 gold gives MT_MORE_GOLD. On road node 4 nothing is offered until TT_MINE is
 * unlocked, and then the mine is built for 25 gold.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildLimitsTest
{
	@Test
	public void theLimitAndTheGoldStopABuild() throws Exception
	{
		Play p = Host.Game(6);
		CMG.g_dwMaxNumTower = 0;
		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 0);
		assertEquals(0, CMG.GetNumOfTowers());
		assertEquals(UI.EMessageType.MT_MAX_TOWER, UI.g_Messages[0].type);
		CMG.g_dwMaxNumTower = 5;
		CMG.g_fGold = 99.0f;
		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 0);
		assertEquals(0, CMG.GetNumOfTowers());
		assertEquals(UI.EMessageType.MT_MORE_GOLD, UI.g_Messages[0].type);
		// on the road only unlocked road towers are offered
		Host.Tap(p, CLevel.g_SceneDG.GetNode(4).vPosition.X, 0, CLevel.g_SceneDG.GetNode(4).vPosition.Z);
		assertEquals(0, CMG.g_iUITowerStatus);
		CMG.g_dwTowerUnlockStatus = CTower.TT_MINE;
		// The gold is exactly 100 and the mine leaves 75, so the mine costs 25.
		CMG.g_fGold = 100.0f;
		Host.Build(p, CLevel.g_SceneDG.GetNode(4).vPosition.X, CLevel.g_SceneDG.GetNode(4).vPosition.Z, 0);
		assertEquals(CTower.TT_MINE, CMG.g_Towers.get(0).type);
		assertEquals(75.0f, CMG.g_fGold, 0.0f);
	}
}
