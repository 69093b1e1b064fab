/*
 * Checks the gem lock on survival levels. Level 3, chosen with button 13, shows unlock button 17.
 * With 100 gems the confirm leads to shop page 4096 and the level stays locked; with 600 gems it
 * unlocks and 500 gems are spent.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelPagesTest
{
	@Test
	public void lockedLevelIsUnlockedForGemsOrRefusedWithoutThem() throws Exception
	{
		Play p = Host.StartScreen();
		Host.ModeChoice(p);
		p.press(7);
		p.frames(40);
		assertEquals(128, UI.g_iCurPage);
		// survival level 2 is open from the start; level 3 is locked
		assertEquals(2, UI.g_iLevelChosen);
		assertNotNull(p.Find(10));
		assertNull(p.Find(17));
		p.press(13);
		p.frames(5);
		assertEquals(3, UI.g_iLevelChosen);
		assertTrue(UI.IsLevelLocked(128, 3));
		assertNotNull(p.Find(17));

		// 100 gems do not pay the 500 of level 3: OK leads to the shop
		assertEquals(100, CMG.g_Profile.iNumGems);
		p.press(17);
		p.press(18);
		p.frames(40);
		assertEquals(4096, UI.g_iCurPage);
		assertTrue(UI.IsLevelLocked(128, 3));
		// Back returns to the level page with level 3 still chosen, so the second try needs no new
		// choice.
		Host.Back(p);
		assertEquals(128, UI.g_iCurPage);

		CMG.g_Profile.iNumGems = 600;
		assertEquals(3, UI.g_iLevelChosen);
		p.press(17);
		p.press(18);
		assertFalse(UI.IsLevelLocked(128, 3));
		// 600 - 500 = 100.
		assertEquals(100, CMG.g_Profile.iNumGems);
		assertNotNull(p.Find(10));
	}
}
