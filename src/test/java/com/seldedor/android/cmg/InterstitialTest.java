/*
 * Checks that back during a survival game starts one AdActivity intent and opens the pause menu,
 * and that button 1 returns to play.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
	@Test
	public void backInGameShowsAnInterstitialAndThePauseMenu() throws Exception
	{
		Play p = Host.Game(7);
		// Counted first, since starting the game may already have started intents.
		int iShown = p.started.size();
		p.back();
		assertEquals(iShown + 1, p.started.size());
		assertEquals("com.google.android.gms.ads.AdActivity", p.started.get(iShown).getAction());
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		p.press(1);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
	}
}
