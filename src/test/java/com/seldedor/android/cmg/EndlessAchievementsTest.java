/*
 * Checks two survival achievements. ACH_5_1 is set by the raid that makes 60 endless attacks, not
 * by the 59th. ACH_3_1 is set once a kill lifts fGainedGolds above 199999.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndlessAchievementsTest
{
	@Test
	public void sixtyRaidsAndTwoHundredThousandGoldAreAchieved() throws Exception
	{
		Play p = Host.Game(7);
		// Starting at 59, the first StartRaid stays below 60 and the second reaches it.
		CMG.g_iRaidLevel = 59;
		CMG.StartRaid();
		assertEquals(0, CMG.g_Profile.iAchievements & UI.ACH_5_1);
		CMG.StartRaid();
		assertEquals(60, CMG.g_Profile.iMaxNumEndlessAttacks);
		assertEquals(UI.ACH_5_1, CMG.g_Profile.iAchievements & UI.ACH_5_1);

		CMG.g_Profile.fGainedGolds = 199999.0f;
		p.frames(2);
		assertEquals(0, CMG.g_Profile.iAchievements & UI.ACH_3_1);
		CMG.g_Chars.get(0).control.Hit(null, 1000000.0f);
		p.frames(1);
		assertEquals(UI.ACH_3_1, CMG.g_Profile.iAchievements & UI.ACH_3_1);
	}
}
