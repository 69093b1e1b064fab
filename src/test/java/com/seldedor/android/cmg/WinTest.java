/*
 * Puts the game on its last raid and kills every living monster each half second until play
 * pauses. It then checks the kill count and raid level. Finally, button 30 must load level 2 with
 * 40 raids, raid 1, the profile's last level, and gold raised by 200.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WinTest
{
	@Test
	public void theLastRaidClearedWinsTheLevelAndTheNextOneLoads() throws Exception
	{
		Play p = Host.Game(6);
		// The raid started here is the last one, so once it is cleared the counter stands one past
		// it, at 21.
		CMG.g_iRaidLevel = CMG.g_iMaxRaidLevel;
		CMG.g_fTimeToNextRaid = CMG.RAID_INTERVAL;
		for (int i = 0; i < 40 && MainRenderer.PS == MainRenderer.EProgramState.PS_GAMEPLAY; i++)
		{
			for (SHoldChar pHC : CMG.g_Chars)
			{
				// Only monsters not yet dead are hit, and those arriving later in the raid are
				// caught on a later pass.
				if (pHC.control.state != CCharController.ECharState.CS_DEAD) pHC.control.Hit(null, 100000.0f);
			}
			p.wait(0.5f);
		}
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		// raid 20 brings 3 + 20/2 monsters
		assertEquals(13, CMG.g_iNumKilledChars);
		assertEquals(21, CMG.g_iRaidLevel);
		assertNotNull(p.Find(30));
		// Gold is read after the win, so the +200 below is only the bonus for the new level.
		float fGold = CMG.g_fGold;

		p.press(30);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(2, CMG.g_iLevel);
		assertEquals(40, CMG.g_iMaxRaidLevel);
		assertEquals(1, CMG.g_iRaidLevel);
		assertEquals(2, CMG.g_Profile.iLastLevel);
		// story levels keep the gold, with the bonus of a new level
		assertEquals(fGold + 200.0f, CMG.g_fGold, 0.0f);
		assertEquals(fGold + 200.0f, CMG.g_Profile.fSCGold, 0.0f);
	}
}
