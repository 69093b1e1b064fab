/*
 * Plays the first story tutorial. Each step opens a pause screen that button 1 closes. Building a
 * tower beside the road brings the next step and sets tutorial bits 0x7, and the upgrade step sets
 * bit 0x8 after a wait. Button 36 ends the tutorial, so twenty more seconds pass with no further
 * pause.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	@Test
	public void theFirstStoryGameTeachesBuilding() throws Exception
	{
		Play p = Host.StartScreen();
		p.press(1);
		p.frames(40);
		p.press(20);
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		assertNotNull(p.Find(36));
		p.press(1);
		// the second step points the hand at the ground
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		assertTrue(CMG.g_bShowHand);
		p.press(1);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		// The first tap on open ground beside the road sets g_iUITowerStatus to 1 and keeps the
		// hand shown.
		Host.Tap(p, Host.BESIDE_ROAD.X, 0, Host.BESIDE_ROAD.Z);
		assertEquals(1, CMG.g_iUITowerStatus);
		p.frames(1);
		assertTrue(CMG.g_bShowHand);
		// The tap lands 0.4 above the translation column of mUIT01, and this tap is what builds
		// the tower counted next.
		Host.Tap(p, CMG.mUIT01.m[3], CMG.mUIT01.m[7] + 0.4f, CMG.mUIT01.m[11]);
		assertEquals(1, CMG.GetNumOfTowers());
		// the first tower brings the next step
		assertEquals(MainRenderer.EProgramState.PS_PAUSE_MENU, MainRenderer.PS);
		assertEquals(0x7, CMG.g_Profile.iTutorialStatus & 0x7);
		p.press(1);
		// a second later, upgrading; Enough ends the tutorial
		p.wait(1.5f);
		assertEquals(0x8, CMG.g_Profile.iTutorialStatus & 0x8);
		p.press(36);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
		// Twenty seconds without a pause show that no tutorial step is left to open one.
		p.wait(20.0f);
		assertEquals(MainRenderer.EProgramState.PS_GAMEPLAY, MainRenderer.PS);
	}
}
