/*
 * Saves a story game mid-raid while a tower upgrade runs, clears the scene, and loads the save
 * back. Values are copied before saving because CleanupScene empties the scene lists. The test
 * compares those copies with the loaded game field by field and checks that the monster resumes
 * from the nearest route node. Finally it runs one more second to see movement and the upgrade
 * carry on.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seldedor.android.is.CVector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveGameTest
{
	@Test
	public void aSavedGameLoadsBackTowersMonstersAndState() throws Exception
	{
		Play p = Host.Game(6);
		Host.Build(p, Host.BESIDE_ROAD.X, Host.BESIDE_ROAD.Z, 0);
		CTower t = CMG.g_Towers.get(0);
		CMG.g_fTimeToNextRaid = CMG.RAID_INTERVAL;
		// Three seconds of play put a monster on the path, so there is a character to save.
		p.wait(3.0f);
		// saved while an upgrade of the tower runs
		Host.Tap(p, t.BS.vCenter.X, t.BS.vCenter.Y, t.BS.vCenter.Z);
		// Tapping the tower, then the point at mSpeed's translation column (m[3], m[7], m[11]),
		// sets bUpgrade, so the save happens with an upgrade under way.
		Host.Tap(p, CMG.mSpeed.m[3], CMG.mSpeed.m[7], CMG.mSpeed.m[11]);
		assertTrue(t.bUpgrade);
		int iChars = CMG.g_Chars.size();
		CCharController c = CMG.g_Chars.get(0).control;
		float fX = c.vPosition.X, fZ = c.vPosition.Z, fHP = c.fHitPoint;
		// A separate copy keeps the save-time position for the nearest-node check below.
		CVector3 vSaved = new CVector3(c.vPosition.X, c.vPosition.Y, c.vPosition.Z);
		float fGold = CMG.g_fGold;
		int iRaid = CMG.g_iRaidLevel;
		// People and look-at point are set to values play would not reach on its own, so getting
		// 77 and Z 2 back proves they were saved.
		CMG.g_iNumPeople = 77;
		CMG.vLookatPos.Set(1.0f, 0.0f, 2.0f);

		CMG.SaveGame(true);
		CMG.CleanupScene();
		assertEquals(0, CMG.g_Chars.size());
		CMG.LoadGame(CMG.g_Profile.pbSave, CMG.g_Profile.iNumSave);

		assertEquals(CMG.EGameType.GT_STORY, CMG.g_GameType);
		assertEquals(1, CMG.g_iLevel);
		assertEquals(iRaid, CMG.g_iRaidLevel);
		assertEquals(fGold, CMG.g_fGold, 0.0f);
		assertEquals(77, CMG.g_iNumPeople);
		assertEquals(2.0f, CMG.vLookatPos.Z, 0.0f);
		assertEquals(1, CMG.GetNumOfTowers());
		CTower u = CMG.g_Towers.get(0);
		assertEquals(t.type, u.type);
		assertEquals(t.vPosition.Z, u.vPosition.Z, 0.0f);
		assertEquals(t.fValue, u.fValue, 0.0f);
		assertTrue(u.bUpgrade);
		assertEquals(t.prop2.iALevel, u.prop2.iALevel);
		assertEquals(iChars, CMG.g_Chars.size());
		CCharController d = CMG.g_Chars.get(0).control;
		assertEquals(c.type, d.type);
		assertEquals(fX, d.vPosition.X, 0.0f);
		assertEquals(fZ, d.vPosition.Z, 0.0f);
		assertEquals(fHP, d.fHitPoint, 0.0f);
		// it walks on from the route node nearest its saved position
		assertSame(CCharAI.GetNearestNode(CCharAI.NA1_ROUTE, 0, vSaved, null), CMG.g_Chars.get(0).ai.pCurNode);
		// the loaded game plays on
		p.wait(1.0f);
		assertTrue(d.vPosition.X != fX || d.vPosition.Z != fZ);
		// After that second the loaded tower's properties.iALevel reads 2, so the saved upgrade
		// went on after loading.
		assertEquals(2, u.properties.iALevel);
	}
}
