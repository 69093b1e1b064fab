package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaidRulesTest
{
	@Test
	public void raidsHardenKillsCountPeopleAndNoneFallBelowZero() throws Exception
	{
		Play p = Host.Game(6);
		CMG.StartRaid();
		assertEquals(1, CMG.g_iRaidLevel);
		assertEquals(1.0f, CMG.g_fHardship, 0.0f);
		CMG.StartRaid();
		assertEquals(2, CMG.g_iRaidLevel);
		assertEquals(1.15f, CMG.g_fHardship, 0.0001f);
		p.frames(2);
		SHoldChar pHC = CMG.g_Chars.get(0);
		// raid 2 still sends wolves only, 60 hit points times its hardship
		assertEquals(CCharController.ECharType.CT_WOLF, pHC.control.type);
		assertEquals(69.0f, pHC.control.fMaxHitPoint, 0.01f);

		// a monster at the city kills a person for every 50 hit points it has left, rounded up
		CMG.g_iNumPeople = 10;
		pHC.control.fHitPoint = 120.0f;
		CMG.KillPeople(pHC.control);
		assertEquals(7, CMG.g_iNumPeople);
		CMG.g_fLifeToKillPeople = 100.0f;
		CMG.KillPeople(pHC.control);
		assertEquals(5, CMG.g_iNumPeople);
		assertEquals("5 people killed", UI.g_Messages[0].sMessage);
		pHC.control.fHitPoint = 10000.0f;
		CMG.KillPeople(pHC.control);
		assertEquals(0, CMG.g_iNumPeople);
		p.frames(1);
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		// a story game sets no record
		assertEquals(0, CLevel.tables[0][0]);
	}
}
