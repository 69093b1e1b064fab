/*
 * Follows a saved game through a pause, a fresh profile load and a new start. Pausing records a
 * continue in the profile, and LoadProfile reads it back from disk. Continue button 25 on page 512
 * then restores level 1, its 123 gold and its one air tower.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest
{
	@Test
	public void aPausedGameIsSavedAndContinuedLater() throws Exception
	{
		Play p = Host.Game(6);
		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 1);
		CMG.g_fGold = 123.0f;
		// leaving the app saves the game and shows the pause menu
		p.pause();
		assertTrue(CMG.g_Profile.iNumContinue > 0);
		p.resume();
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		// the profile on disk holds it for a new start
		CMG.g_Profile = new SProfile();
		assertTrue(CMG.LoadProfile());
		assertTrue(CMG.g_Profile.iNumContinue > 0);

		p.press(5);
		p.press(7);
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
		// Zeroed so that the 123 checked at the end can come only from the saved game.
		CMG.g_fGold = 0.0f;
		p.frames(40);
		Host.Back(p);
		assertEquals(512, UI.g_iCurPage);
		assertNotNull(p.Find(25));
		p.press(25);
		// Leaves the pause menu with button 1, at most twice, for as long as it is still shown.
		for (int i = 0; i < 2 && MainRenderer.PS == MainRenderer.EProgramState.PS_PAUSE_MENU; i++)
		{
			p.press(1);
		}
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(1, CMG.g_iLevel);
		assertEquals(123.0f, CMG.g_fGold, 0.0f);
		assertEquals(1, CMG.GetNumOfTowers());
		assertEquals(CTower.TT_HIT_AIR, CMG.g_Towers.get(0).type);
	}
}
