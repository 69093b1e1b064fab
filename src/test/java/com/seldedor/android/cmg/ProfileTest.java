/*
 * Checks the profile round trip through the app's private file and through the binary parser
 * directly. setUp gives each test the Robolectric application as context and a blank SProfile,
 * since CMG keeps the profile in a static field. The first test sets fields, saves, and reloads
 * into a new profile. The second reads the saved bytes from profile.cmgp and feeds them to
 * LoadProfileBinary whole, three bytes short, and with one byte changed.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldedor.android.is.ISGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	@Before
	public void setUp()
	{
		ISGlobal.context = RuntimeEnvironment.getApplication();
		CMG.g_Profile = new SProfile();
	}

	@Test
	public void profileIsWrittenAndReadBack()
	{
		// Nothing has been saved in this test yet, so loading reports false.
		assertFalse(CMG.LoadProfile());
		CMG.InitProfile();
		SProfile p = CMG.g_Profile;
		p.iNumGems = 321;
		p.iAchievements = UI.ACH_2_1 | UI.ACH_7_3;
		p.fGainedGolds = 12345.5f;
		p.iNumKilledMonsters = 77;
		p.iMaxNumEndlessAttacks = 61;
		p.iTutorialStatus = 0x1f;
		p.iLastLevel = 4;
		p.pbSave = new byte[] { 1, 2, 3 };
		p.iNumSave = 3;
		p.pbContinue = new byte[] { 9, 8 };
		p.iNumContinue = 2;
		p.fSCGold = 640.0f;
		p.iSCNumPeople = 93;
		CMG.SaveProfile(false);

		CMG.g_Profile = new SProfile();
		assertTrue(CMG.LoadProfile());
		SProfile q = CMG.g_Profile;
		// bShowAd, fInitialCredit and iBuyStatus were not set above, so these checks cover values
		// written by InitProfile rather than by the test.
		assertTrue(q.bShowAd);
		assertEquals(300.0f, q.fInitialCredit, 0.0f);
		assertEquals(321, q.iNumGems);
		assertEquals(UI.ACH_2_1 | UI.ACH_7_3, q.iAchievements);
		assertEquals(12345.5f, q.fGainedGolds, 0.0f);
		assertEquals(77, q.iNumKilledMonsters);
		assertEquals(61, q.iMaxNumEndlessAttacks);
		assertEquals(UI.US_SURVIVAL_2, q.iBuyStatus);
		assertEquals(0x1f, q.iTutorialStatus);
		assertEquals(4, q.iLastLevel);
		assertArrayEquals(new byte[] { 1, 2, 3 }, q.pbSave);
		assertArrayEquals(new byte[] { 9, 8 }, q.pbContinue);
		assertEquals(640.0f, q.fSCGold, 0.0f);
		assertEquals(93, q.iSCNumPeople);
	}

	@Test
	public void foreignOrShortProfilesAreRefusedAndSettingsOnlyAppliedWhenAsked() throws Exception
	{
		CMG.InitProfile();
		CSP.fSoundVol = 0.25f;
		CMG.SaveProfile(false);
		FileInputStream in = ISGlobal.context.openFileInput("profile.cmgp");
		byte[] bData = new byte[in.available()];
		in.read(bData);
		in.close();

		SProfile target = new SProfile();
		CSP.fSoundVol = 1.0f;
		// With false as the second argument the file's sound volume of 0.25 is not applied, and
		// CSP.fSoundVol stays at the 1.0 set just before.
		assertTrue(CMG.LoadProfileBinary(bData, false, target));
		assertEquals(100, target.iNumGems);
		// No saved game was set before saving, so none comes back.
		assertNull(target.pbSave);
		assertEquals(1.0f, CSP.fSoundVol, 0.0f);

		byte[] bShort = new byte[bData.length - 3];
		System.arraycopy(bData, 0, bShort, 0, bShort.length);
		SProfile untouched = new SProfile();
		// Three bytes short, the data is refused and the target keeps 0 gems.
		assertFalse(CMG.LoadProfileBinary(bShort, true, untouched));
		assertEquals(0, untouched.iNumGems);
		// With byte 3 changed, the data is refused even with settings asked for, so the volume is
		// still 1.0.
		bData[3] = 2;
		assertFalse(CMG.LoadProfileBinary(bData, true, untouched));
		assertEquals(1.0f, CSP.fSoundVol, 0.0f);
	}
}
