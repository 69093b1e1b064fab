/*
 * Opens the survival leaderboard from the level page and checks the lb_survival_2 intent. It then
 * starts the game and ends it by setting people to zero, which submits a score of 1.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest
{
	@Test
	public void aLeaderboardOpensAndAGameOverScoresOnIt() throws Exception
	{
		Play p = Host.StartScreen();
		p.press(160);
		Host.ModeChoice(p);
		p.press(7);
		p.frames(40);
		p.press(16);
		assertEquals(1, p.started.size());
		assertEquals("lb_survival_2", p.started.get(0).getStringExtra("leaderboard"));

		p.press(10);
		p.press(1);
		// With no people left, the game ends on the next frame.
		CMG.g_iNumPeople = 0;
		p.frames(1);
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		assertEquals(Long.valueOf(1), Games.Leaderboards.scores.get("lb_survival_2"));
	}
}
