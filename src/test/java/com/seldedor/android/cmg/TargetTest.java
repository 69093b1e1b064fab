/*
 * Taps a monster from the first raid and checks that it becomes g_pSelectedTargetChar with a
 * hit-point message, and that a fatal hit clears the selection.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldedor.android.is.SDGNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TargetTest
{
	@Test
	public void aTappedMonsterBecomesTheTarget() throws Exception
	{
		Play p = Host.Game(6);
		CMG.g_fTimeToNextRaid = CMG.RAID_INTERVAL;
		p.frames(2);
		SHoldChar pHC = CMG.g_Chars.get(0);
		// walk it into the middle of the screen
		SDGNode node = CLevel.g_SceneDG.GetNode(4);
		// Y is set to 0, with X and Z from scene node 4, which puts the monster inside the view.
		pHC.control.vPosition.Set(node.vPosition.X, 0, node.vPosition.Z);
		// Update runs after the move, so the bounding sphere centre used as the tap point matches
		// the new position.
		pHC.control.Update();
		Host.Tap(p, pHC.control.BS.vCenter.X, pHC.control.BS.vCenter.Y, pHC.control.BS.vCenter.Z);
		assertNotNull(CMG.g_pSelectedTargetChar);
		assertTrue(CMG.g_pSelectedTargetChar == pHC);
		assertTrue(UI.g_Messages[0].sMessage.startsWith("Hit points:"));
		// 1000 damage with no attacker kills it, and the selection is dropped with it.
		pHC.control.Hit(null, 1000.0f);
		assertEquals(null, CMG.g_pSelectedTargetChar);
	}
}
