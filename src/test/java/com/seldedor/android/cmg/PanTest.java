package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanTest
{
	@Test
	public void aDragPansTheCameraWithinTheLevel() throws Exception
	{
		Play p = Host.Game(6);
		// the world follows the finger: dragged left, the view moves to the -Z side
		p.drag(640, 400, 540, 400);
		assertTrue(CMG.vLookatPos.Z < -0.5f);
		assertEquals(0.0f, CMG.vLookatPos.X, 0.01f);
		assertEquals(0, CMG.GetNumOfTowers());
		assertEquals(0, CMG.g_iUITowerStatus);
		// level 1 stops it at Z -4 and X 9
		p.drag(640, 100, 100, 700);
		assertEquals(CLevel.g_fLeftZ, CMG.vLookatPos.Z, 0.0f);
		assertEquals(CLevel.g_fTopX, CMG.vLookatPos.X, 0.0f);
	}
}
