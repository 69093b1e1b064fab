package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KillTest
{
	@Test
	public void towersKillMonstersForGoldAndExperience() throws Exception
	{
		Play p = Host.Game(6);
		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 0);
		assertEquals(1, CMG.GetNumOfTowers());
		// the first raid: wolves of 60 hit points walking past the tower
		CMG.g_fTimeToNextRaid = CMG.RAID_INTERVAL;
		p.frames(2);
		assertEquals(CCharController.ECharType.CT_WOLF, CMG.g_Chars.get(0).control.type);
		float fGold = CMG.g_fGold;
		for (int i = 0; i < 30 && CMG.g_iNumKilledChars == 0; i++)
		{
			p.wait(1.0f);
		}
		SHoldChar wolf = null;
		for (SHoldChar pHC : CMG.g_Chars)
		{
			if (pHC.control.state == CCharController.ECharState.CS_DEAD) wolf = pHC;
		}
		int iKills = CMG.g_iNumKilledChars;
		assertEquals(iKills, CMG.g_Profile.iNumKilledMonsters);
		// 60/100 + 3 gold and a tenth of experience each in story mode
		assertEquals(fGold + 3.0f * iKills, CMG.g_fGold, 0.0f);
		assertEquals(0.1f * iKills, CMG.g_fExperience, 0.0001f);
		// the body sinks and goes
		p.wait(3.5f);
		assertTrue(!CMG.g_Chars.contains(wolf));
	}
}
