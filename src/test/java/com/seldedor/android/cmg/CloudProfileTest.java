/*
 * Plays out a cloud restore. A profile is saved to profile.cmgp, its bytes are put in the
 * Games.Snapshots stub under "profile", and the profile in memory is then lowered. Starting loads
 * the cloud copy into g_BackupProfile, a second press copies it into g_Profile, and
 * SaveProfile(true) writes it back to the snapshot.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.Games;
import com.seldedor.android.is.ISGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class CloudProfileTest
{
	@Test
	public void aCloudProfileWithMoreKillsIsOfferedAndRestored() throws Exception
	{
		Play p = Host.StartScreen();
		// the cloud holds this player's profile of another device, with more kills
		CMG.g_Profile.iNumKilledMonsters = 500;
		CMG.g_Profile.iNumGems = 4321;
		CMG.SaveProfile(false);
		FileInputStream in = ISGlobal.context.openFileInput("profile.cmgp");
		byte[] bData = new byte[in.available()];
		in.read(bData);
		in.close();
		Games.Snapshots.saved.put("profile", bData);
		// Lowered after the save, so the cloud copy has more kills than the profile in memory.
		CMG.g_Profile.iNumKilledMonsters = 10;
		CMG.g_Profile.iNumGems = 100;

		p.press(160);
		p.frames(40);
		assertEquals(8192, UI.g_iCurPage);
		assertEquals(500, CMG.g_BackupProfile.iNumKilledMonsters);
		p.press(161);
		p.frames(40);
		assertEquals(16, UI.g_iCurPage);
		assertEquals(500, CMG.g_Profile.iNumKilledMonsters);
		assertEquals(4321, CMG.g_Profile.iNumGems);

		// saved with the cloud flag, the profile goes back to the cloud
		CMG.g_Profile.iNumGems = 7;
		CMG.SaveProfile(true);
		CMG.LoadProfileBinary(Games.Snapshots.saved.get("profile"), false, CMG.g_BackupProfile);
		assertEquals(7, CMG.g_BackupProfile.iNumGems);
	}
}
