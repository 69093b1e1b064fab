package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedSliderTest
{
	@Test
	public void theSliderSpeedsTheGameUp() throws Exception
	{
		Play p = Host.Game(7);
		assertEquals(1.0f, CMG.g_fTimeCoef, 0.0f);
		float[] knob = p.Find(103);
		// the right end of the slider band, a touch below the top edge
		p.drag(knob[0], 10, Play.WIDTH / 2.0f + 0.074f * Play.WIDTH, 10);
		float fCoef = 1.0f + (0.074f * MainRenderer.fScreenCoef + 0.075f * MainRenderer.fScreenCoef) / 0.15f;
		assertEquals(fCoef, CMG.g_fTimeCoef, 0.02f);
		// game time runs that much faster
		p.frames(1);
		assertEquals(0.033f * fCoef, com.seldedor.android.is.ISGlobal.fdTime, 0.005f);
	}
}
