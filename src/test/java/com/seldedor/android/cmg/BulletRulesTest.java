/*
 * Checks how bullets in flight count against a target, as a plain JUnit test with no Robolectric
 * runner. Bullets aimed at one CCharController count until DisableBulletsForChar drops them.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BulletRulesTest
{
	@Test
	public void bulletsInFlightAreCountedAgainstTheirTarget()
	{
		CCharController c = new CCharController();
		c.fHitPoint = 60.0f;
		assertFalse(CMG.BulletEnoughForChar(c));
		// frost does no harm
		CMG.CreateBullet(CBullet.EBulletType.BT_FROST, c.vPosition, c, 100.0f);
		assertFalse(CMG.BulletEnoughForChar(c));
		// 40 + 20 reaches the 60 hit points exactly, so the check turns true.
		CMG.CreateBullet(CBullet.EBulletType.BT_BULLET, c.vPosition, c, 40.0f);
		CMG.CreateBullet(CBullet.EBulletType.BT_ARROW01, c.vPosition, c, 20.0f);
		assertTrue(CMG.BulletEnoughForChar(c));
		CMG.DisableBulletsForChar(c);
		assertFalse(CMG.BulletEnoughForChar(c));
	}
}
