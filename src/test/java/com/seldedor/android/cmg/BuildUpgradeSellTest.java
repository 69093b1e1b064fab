package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildUpgradeSellTest
{
	@Test
	public void towersAreBuiltUpgradedAndSold() throws Exception
	{
		Play p = Host.Game(6);
		// beside the road the build menu offers the two ground towers
		Host.Tap(p, Host.BESIDE_ROAD.X, 0, Host.BESIDE_ROAD.Z);
		assertEquals(1, CMG.g_iUITowerStatus);
		Host.Tap(p, CMG.mUIT01.m[3], CMG.mUIT01.m[7] + 0.4f, CMG.mUIT01.m[11]);
		assertEquals(1, CMG.GetNumOfTowers());
		CTower t = CMG.g_Towers.get(0);
		assertEquals(CTower.TT_HIT_GROUND, t.type);
		// where the ground was tapped
		assertEquals(Host.BESIDE_ROAD.X, t.vPosition.X, 0.05f);
		assertEquals(Host.BESIDE_ROAD.Z, t.vPosition.Z, 0.05f);
		assertEquals(200.0f, CMG.g_fGold, 0.0f);

		// the tower's menu: strength costs 1*1*6 = 6 gold and takes 1.012 s
		Host.Tap(p, t.BS.vCenter.X, t.BS.vCenter.Y, t.BS.vCenter.Z);
		assertEquals(2, CMG.g_iUITowerStatus);
		Host.Tap(p, CMG.mStrength.m[3], CMG.mStrength.m[7], CMG.mStrength.m[11]);
		assertTrue(t.bUpgrade);
		assertEquals(194.0f, CMG.g_fGold, 0.0f);
		assertEquals(106.0f, t.fValue, 0.0f);
		p.wait(1.2f);
		assertEquals(2, t.properties.iSLevel);
		assertEquals(CTower.T01_BASE_STRENGTH + 2.5f, t.properties.fStrength, 0.001f);

		// sold for its value at the sell-back rate
		Host.Tap(p, CMG.mUpgrade.m[3], CMG.mUpgrade.m[7], CMG.mUpgrade.m[11] - CMG.ICON_SPACING);
		assertEquals(0, CMG.GetNumOfTowers());
		assertEquals(194.0f + 106.0f * 0.3f, CMG.g_fGold, 0.01f);
		assertNull(CMG.g_pSelectedTower);
	}
}
