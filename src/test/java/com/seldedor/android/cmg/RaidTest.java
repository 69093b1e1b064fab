/*
 * Starts the first raid and waits up to 60 simulated seconds for people to die. It then checks
 * that the first monster began at start node 0, moved to a node further along X, and left the
 * character list. It also checks that the top message names the exact number killed.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaidTest
{
	@Test
	public void aRaidWalksThePathAndKillsPeople() throws Exception
	{
		Play p = Host.Game(6);
		// Setting the timer to the full interval makes a monster appear in g_Chars two frames
		// later.
		CMG.g_fTimeToNextRaid = CMG.RAID_INTERVAL;
		p.frames(2);
		assertEquals(1, CMG.g_Chars.size());
		SHoldChar first = CMG.g_Chars.get(0);
		assertTrue(first.ai.pCurNode == CLevel.g_pStartNode[0]);
		// the monsters follow the nodes to the city, where each kills people and goes
		for (int i = 0; i < 60 && CMG.g_iNumPeople == 100; i++)
		{
			p.wait(1.0f);
		}
		assertTrue(first.ai.pCurNode.vPosition.X > CLevel.g_pStartNode[0].vPosition.X);
		assertTrue(CMG.g_iNumPeople < 100);
		assertTrue(!CMG.g_Chars.contains(first));
		assertEquals(UI.EMessageType.MT_KILLED_PEOPLE, UI.g_Messages[0].type);
		assertEquals((100 - CMG.g_iNumPeople) + " people killed", UI.g_Messages[0].sMessage);
		// raid 1 brings 3 + 1/2 monsters
		assertTrue(CMG.g_iNumCreatedChars >= 3);
	}
}
