/*
 * Checks gems dropped by CMG.CreateGem. A tap at their spot adds 101 gems once and shows the
 * message, and after GEM_LIFE_SPAN the remaining gems are gone.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import com.seldedor.android.is.CVector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemTest
{
	@Test
	public void aDroppedGemIsCollectedByATapAndLaterLost() throws Exception
	{
		Play p = Host.Game(6);
		// a 100000-point monster leaves a gem of 101 three times in ten
		CVector3 vPos = new CVector3(-3.0f, 0.0f, 0.0f);
		// At a 3-in-10 chance each, the odds that all 60 drops miss are 0.7^60, close to zero.
		for (int i = 0; i < 60; i++)
		{
			CMG.CreateGem(vPos, 100000);
		}
		int iGems = CMG.g_Profile.iNumGems;
		Host.Tap(p, vPos.X, 0.5f, vPos.Z);
		assertEquals(iGems + 101, CMG.g_Profile.iNumGems);
		assertEquals("+101 gems", UI.g_Messages[0].sMessage);
		// the rest fade away
		p.wait(CMG.GEM_LIFE_SPAN + 0.5f);
		Host.Tap(p, vPos.X, 0.5f, vPos.Z);
		assertEquals(iGems + 101, CMG.g_Profile.iNumGems);
	}
}
