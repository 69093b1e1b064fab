/*
 * Checks, without Robolectric, that a freeze-ground tower starts at scale 0.9 and that
 * StrengthEffect grows it with strength above T04_BASE_STRENGTH: 0.9 + 0.04 = 0.94.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TowerTest
{
	@Test
	public void freezeGroundTowerScalesFromItsOwnBaseStrength()
	{
		CTower t = new CTower();
		t.type = CTower.TT_FREEZE_GROUND;
		t.InitProperties();
		assertEquals(0.9f, t.fTowerScale, 0.0001f);
		// 10 above the base of 20 grows it by 10/20*0.08
		t.properties.fStrength = CTower.T04_BASE_STRENGTH + 10.0f;
		assertEquals(0.94f, t.StrengthEffect(), 0.0001f);
	}
}
