/*
 * Runs a game from Host.Game(7) until its people are gone. It then checks four things: play
 * pauses, buttons 15, 11 and 14 are shown, the raid level reached is stored as the record in both
 * CLevel.tables and the profile with a new-record message, and pressing 15 starts play again with
 * 100 people at raid 1.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LossTest
{
	@Test
	public void noPeopleLeftLosesAndRecordsTheSurvivalScore() throws Exception
	{
		Play p = Host.Game(7);
		// One person is left and the raid timer is set to its full interval, which RaidTest shows
		// sends a monster within two frames, so the first monster to reach the city ends the game.
		CMG.g_iNumPeople = 1;
		CMG.g_fTimeToNextRaid = CMG.RAID_INTERVAL;
		// The loop stops as soon as the state leaves gameplay, so 90 simulated seconds is only an
		// upper bound on the wait.
		for (int i = 0; i < 90 && MainRenderer.PS == MainRenderer.EProgramState.PS_GAMEPLAY; i++)
		{
			p.wait(1.0f);
		}
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		assertEquals(0, CMG.g_iNumPeople);
		assertNotNull(p.Find(15));
		assertNotNull(p.Find(11));
		assertNotNull(p.Find(14));
		// survival on level 2 scores the raids in table 0
		int iRaid = CMG.g_iRaidLevel;
		assertEquals(iRaid, CLevel.tables[0][0]);
		assertEquals(iRaid, CMG.g_Profile.iMaxNumEndlessAttacks);
		assertEquals(UI.EMessageType.MT_NEW_RECORD, UI.g_Messages[0].type);

		p.press(15);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(100, CMG.g_iNumPeople);
		assertEquals(1, CMG.g_iRaidLevel);
	}
}
