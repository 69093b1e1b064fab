/*
 * Checks that the kill taking the profile's count from 4999 to 5000 unlocks ach_1_1 on the Games
 * stub, sets its UI.ACH_1_1 bit and adds UI.ACH_GEM_REWARD_1 gems.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest
{
	@Test
	public void theFiveThousandthKillUnlocksItsAchievement() throws Exception
	{
		Play p = Host.StartScreen();
		p.press(160);
		Host.Game(p, 6);
		// Set after the game has started, so a single kill in the raid reaches the threshold.
		CMG.g_Profile.iNumKilledMonsters = 4999;
		int iGems = CMG.g_Profile.iNumGems;
		CMG.StartRaid();
		p.frames(2);
		CMG.g_Chars.get(0).control.Hit(null, 1000.0f);
		assertTrue(Games.Achievements.unlocked.contains("ach_1_1"));
		assertEquals(UI.ACH_1_1, CMG.g_Profile.iAchievements & UI.ACH_1_1);
		assertEquals(iGems + UI.ACH_GEM_REWARD_1, CMG.g_Profile.iNumGems);
	}
}
