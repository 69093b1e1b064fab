/*
 * Starts each mode in turn on one Play: story with its opening values, then survival and
 * continuous from the start screen. Quit leaves through the pause menu back to start page 32, so
 * the buttons of the next mode can be pressed.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameModesTest
{
	/**
	 * Ends a game from play; the next mode's presses rely on it landing on page 32.
	 */
	private static void Quit(Play p) throws Exception
	{
		p.press(102);
		p.press(5);
		p.press(7);
		p.frames(40);
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
		assertEquals(32, UI.g_iCurPage);
	}

	@Test
	public void storySurvivalAndContinuousGamesStart() throws Exception
	{
		Play p = Host.Game(6);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		assertEquals(CMG.EGameType.GT_STORY, CMG.g_GameType);
		assertEquals(1, CMG.g_iLevel);
		assertEquals(20, CMG.g_iMaxRaidLevel);
		assertEquals(300.0f, CMG.g_fGold, 0.0f);
		assertEquals(100, CMG.g_iNumPeople);
		Quit(p);

		p.press(7);
		p.frames(40);
		p.press(10);
		p.press(1);
		assertEquals(CMG.EGameType.GT_SURVIVAL, CMG.g_GameType);
		assertEquals(2, CMG.g_iLevel);
		// the first raid comes five seconds after the interval
		p.wait((CMG.RAID_INTERVAL + 5.0f) * 1.01f);
		assertEquals(1, CMG.g_iRaidLevel);
		// its monsters leave 0.8 s apart
		p.frames(10);
		assertEquals(1, CMG.g_Chars.size());
		p.frames(24);
		assertEquals(2, CMG.g_Chars.size());
		Quit(p);

		p.press(8);
		p.frames(40);
		p.press(14);
		p.press(1);
		assertEquals(CMG.EGameType.GT_CONTINUOUS, CMG.g_GameType);
		// a steady stream: one monster after five seconds, then one every 2.5
		p.wait(5.2f);
		assertEquals(1, CMG.g_iNumCreatedChars);
		p.wait(2.5f);
		assertEquals(2, CMG.g_iNumCreatedChars);
	}
}
