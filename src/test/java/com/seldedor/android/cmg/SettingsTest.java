/*
 * Turns off every switch on settings page 2048 and sets the music volume. It then checks that the
 * values outlast a pause and resume, and that LoadProfile brings them back after each has been set
 * to true again.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void settingsAreKeptAcrossPauseAndANewStart() throws Exception
	{
		Play p = Host.StartScreen();
		p.press(2);
		p.frames(40);
		assertEquals(2048, UI.g_iCurPage);
		p.press(123);
		assertFalse(CSP.bPlaySound);
		p.press(129);
		assertFalse(CMG.g_bEnableCharAnim);
		p.press(131);
		assertFalse(CMG.g_bShowLifeBar);
		p.press(133);
		assertFalse(CMG.g_bShadowEnable);
		p.press(135);
		assertFalse(CMG.g_bShowHelp);
		// the middle of the music track: 0.15 of its 0.28 travel
		p.press(151);
		assertEquals(0.536f, CSP.fMusicVol, 0.01f);
		p.press(121);
		assertFalse(CSP.bPlayMusic);

		// Pausing and resuming the activity must not reset the switches.
		p.pause();
		p.resume();
		assertFalse(CSP.bPlaySound);
		assertFalse(CMG.g_bShowLifeBar);

		// a new start reads them from the profile
		CSP.bPlaySound = CSP.bPlayMusic = CMG.g_bShowLifeBar = CMG.g_bShadowEnable = CMG.g_bShowHelp = true;
		// Every setting is first put back on, and the volume to 1.0, so the false values and 0.536
		// after LoadProfile can only come from the saved profile.
		CMG.g_bEnableCharAnim = true;
		CSP.fMusicVol = 1.0f;
		assertTrue(CMG.LoadProfile());
		assertFalse(CSP.bPlaySound);
		assertFalse(CSP.bPlayMusic);
		assertFalse(CMG.g_bEnableCharAnim);
		assertFalse(CMG.g_bShowLifeBar);
		assertFalse(CMG.g_bShadowEnable);
		assertFalse(CMG.g_bShowHelp);
		assertEquals(0.536f, CSP.fMusicVol, 0.01f);
	}
}
