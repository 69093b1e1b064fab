/*
 * Touches the start screen to raise the video offer and taps its banner. It checks that an ad
 * activity starts, that 100 gems are paid on the next frame (100 to 200), and that the start
 * screen still works by opening page 2048.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest
{
	@Test
	public void theHundredGemsVideoPaysAndTheStartScreenGoesOn() throws Exception
	{
		Play p = Host.StartScreen();
		// the offer rises with the first touch of the start screen
		p.tap(Play.WIDTH / 2.0f, Play.HEIGHT / 2.0f);
		assertTrue(UI.g_bShowVideoAd);
		Host.TapVideoBanner(p);
		assertEquals("com.google.android.gms.ads.AdActivity", p.started.get(0).getAction());
		p.frames(1);
		assertEquals(200, CMG.g_Profile.iNumGems);
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
		p.press(2);
		p.frames(40);
		assertEquals(2048, UI.g_iCurPage);
	}
}
