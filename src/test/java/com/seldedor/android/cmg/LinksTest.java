/*
 * Presses each start-screen button that opens a link and checks four VIEW intents in order, by
 * scheme. The rate button is shown only once iNumStart passes five.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest
{
	@Test
	public void webAndStoreLinksStartTheirIntents() throws Exception
	{
		Play p = Host.StartScreen();
		p.press(4);
		p.press(5);
		p.press(163);
		// the rate button shows after five starts, until it is used
		CMG.g_Profile.iNumStart = 6;
		p.press(3);
		p.frames(40);
		Host.Back(p);
		p.press(31);
		// Using rate sets bit 0x10000000 in iBuyStatus, and that bit keeps the button from showing
		// again.
		assertTrue((CMG.g_Profile.iBuyStatus & 0x10000000) != 0);

		assertEquals(4, p.started.size());
		String[] schemes = { "market", "http", "https", "market" };
		for (int i = 0; i < 4; i++)
		{
			Intent intent = p.started.get(i);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(schemes[i], intent.getData().getScheme());
		}
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
	}
}
