/*
 * Steps a fresh Play frame by frame through launch: the first render, the logo wait, then start
 * page 16 with no level. Thirty frames later, its six buttons are found.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchShowsLogoThenLoadsToTheStartScreen() throws Exception
	{
		Play p = new Play();
		p.start();
		assertEquals(MainRenderer.EProgramState.PS_FIRST_RENDER, MainRenderer.PS);
		p.frames(2);
		assertEquals(MainRenderer.EProgramState.PS_WAIT_FOR_LOGO, MainRenderer.PS);
		// the logo stays three seconds
		p.frames(60);
		assertEquals(MainRenderer.EProgramState.PS_WAIT_FOR_LOGO, MainRenderer.PS);
		p.frames(40);
		assertEquals(MainRenderer.EProgramState.PS_START_UI, MainRenderer.PS);
		assertEquals(16, UI.g_iCurPage);
		assertEquals(0, CMG.g_iLevel);
		p.frames(30);
		for (int iButton : new int[] { 1, 2, 3, 4, 5, 160 })
		{
			assertNotNull("button " + iButton, p.Find(iButton));
		}
	}
}
