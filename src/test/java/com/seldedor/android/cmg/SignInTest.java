/*
 * Presses button 160 twice on the start screen. It checks that each press flips the Google API
 * client's connection, g_bUseGoogleService, and the sign button's material between the sign-in and
 * sign-out images.
 */
package com.seldedor.android.cmg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	@Test
	public void signInAndOutOnTheStartScreen() throws Exception
	{
		Play p = Host.StartScreen();
		assertFalse(UI.g_GPServices.g_GoogleApiClient.isConnected());
		assertTrue(UI.g_h2dGPSign.pMaterial == UI.matGPSignIn);
		p.press(160);
		assertTrue(UI.g_GPServices.g_GoogleApiClient.isConnected());
		assertTrue(UI.g_bUseGoogleService);
		assertTrue(UI.g_h2dGPSign.pMaterial == UI.matGPSignOut);
		p.press(160);
		assertFalse(UI.g_GPServices.g_GoogleApiClient.isConnected());
		assertFalse(UI.g_bUseGoogleService);
		assertTrue(UI.g_h2dGPSign.pMaterial == UI.matGPSignIn);
	}
}
