/*
 * Checks that button 23 in the menu opened by 101 appears when g_fTowerDecValueCoef is 0.5 and is
 * left out at 0.95, and stays out after a purchase with 41 rebuilds the menu.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SellBackCapTest
{
	@Test
	public void sellBackButtonStaysHiddenPastItsCapWhenTheMenuIsBuilt() throws Exception
	{
		Play p = Host.Game(7);
		CMG.g_fExperience = 200.0f;
		CMG.g_fTowerDecValueCoef = 0.5f;
		p.press(101);
		assertNotNull(p.Find(23));
		p.back();
		CMG.g_fTowerDecValueCoef = 0.95f;
		p.press(101);
		assertNull(p.Find(23));
		// a purchase in the menu builds it again
		CMG.g_Profile.iNumGems = 5000;
		p.press(41);
		assertNull(p.Find(23));
	}
}
