/*
 * Opens the shop with no billing service bound. Page 4096 opens, no gem price arrives, and
 * pressing 113 then 111 starts no activity, leaves 100 gems and 300 credit, and stays on page
 * 4096.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
	@Test
	public void withoutAStoreAPurchaseIsRefused() throws Exception
	{
		Play p = Host.StartScreen();
		Host.ModeChoice(p);
		p.press(100);
		p.frames(40);
		assertEquals(4096, UI.g_iCurPage);
		assertNull(CPurchaseController.gem1Price);
		p.press(113);
		p.press(111);
		assertTrue(p.startedForResult.isEmpty());
		assertEquals(100, CMG.g_Profile.iNumGems);
		assertEquals(300.0f, CMG.g_Profile.fInitialCredit, 0.0f);
		assertEquals(4096, UI.g_iCurPage);
	}
}
