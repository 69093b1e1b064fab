/*
 * Walks one game through each pause-menu action. It resumes play, saves after building a tower,
 * then loads that save over changed gold and towers. It restarts the level and finally quits to
 * the start screen, checking program state, gold, tower count and level after each step.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest
{
	@Test
	public void pauseMenuResumesSavesLoadsRestartsAndQuits() throws Exception
	{
		Play p = Host.Game(6);
		p.press(102);
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		p.press(1);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);

		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 0);
		p.press(102);
		p.press(3);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertTrue(CMG.g_Profile.iNumSave > 0);
		assertEquals(UI.EMessageType.MT_GAME_SAVED, UI.g_Messages[0].type);

		// Gold and towers are changed after the save, so getting 200 gold and one tower back
		// proves the load replaced them.
		CMG.g_fGold = 5.0f;
		CMG.g_Towers.clear();
		p.press(102);
		p.press(4);
		p.press(47);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(200.0f, CMG.g_fGold, 0.0f);
		assertEquals(1, CMG.GetNumOfTowers());

		// a story restart goes back to the level's start values
		p.press(102);
		p.press(2);
		p.press(15);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(300.0f, CMG.g_fGold, 0.0f);
		assertEquals(0, CMG.GetNumOfTowers());
		assertEquals(1, CMG.g_iLevel);

		p.press(102);
		// Quitting leaves iNumContinue above zero and the level at 0 on the start screen.
		p.press(5);
		p.press(7);
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
		assertEquals(0, CMG.g_iLevel);
		assertTrue(CMG.g_Profile.iNumContinue > 0);
	}
}
