package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPagesTest
{
	private static void Page(Play p, int iButton, int iPage) throws Exception
	{
		p.press(iButton);
		p.frames(40);
		assertEquals("after button " + iButton, iPage, UI.g_iCurPage);
	}

	@Test
	public void everyStartPageAndBack() throws Exception
	{
		Play p = Host.StartScreen();
		// before the first story level, Start leads to the story prologue
		Page(p, 1, 64);
		Page(p, 21, 16);
		Page(p, 2, 2048);
		Host.Back(p);
		assertEquals(16, UI.g_iCurPage);
		Page(p, 3, 1024);
		Host.Back(p);
		assertEquals(16, UI.g_iCurPage);

		// once it is played: the mode choice, with the profile board and its shop icon
		CMG.g_Profile.iTutorialStatus |= 1;
		Page(p, 1, 32);
		assertNotNull(p.Find(100));
		Page(p, 100, 4096);
		Host.Back(p);
		assertEquals(32, UI.g_iCurPage);
		Page(p, 6, 64);
		Host.Back(p);
		assertEquals(32, UI.g_iCurPage);
		Page(p, 7, 128);
		Page(p, 11, 32);
		Page(p, 8, 256);
		Page(p, 15, 32);
		Page(p, 9, 16);

		// with a saved game, Start asks first
		CMG.g_Profile.pbSave = new byte[] { 0 };
		CMG.g_Profile.iNumSave = 1;
		Page(p, 1, 512);
		assertNotNull(p.Find(27));
		Page(p, 26, 32);
		Host.Back(p);
		assertEquals(512, UI.g_iCurPage);
		Page(p, 28, 16);
		assertTrue(p.Find(1) != null);
	}
}
