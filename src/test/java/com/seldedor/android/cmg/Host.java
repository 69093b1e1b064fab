package com.seldedor.android.cmg;

import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CVector3;

/**
 * Ways into the game for the tests, through Play's host.
 */
final class Host
{
	/**
	 * Launch, logo and loading, to the start screen with its buttons in place.
	 */
	static Play StartScreen() throws Exception
	{
		Play p = new Play();
		p.start();
		p.frames(130);
		return p;
	}

	/**
	 * A game from the start screen: iMode 6 story, 7 survival, 8 continuous, on the first level
	 * the mode offers. The first story level is taken as played, and tutorials are left with
	 * Enough; the interstitial at the start pauses the game, and it is resumed.
	 */
	static Play Game(int iMode) throws Exception
	{
		return Game(StartScreen(), iMode);
	}

	static Play Game(Play p, int iMode) throws Exception
	{
		CMG.g_Profile.iBuyStatus |= UI.US_CONTINUOUS_2;
		ModeChoice(p);
		p.press(iMode);
		p.frames(40);
		p.press(iMode == 6 ? 20 : iMode == 7 ? 10 : 14);
		for (int i = 0; i < 3 && MainRenderer.PS == MainRenderer.EProgramState.PS_PAUSE_MENU; i++)
		{
			p.press(p.Find(36) != null ? 36 : 1);
		}
		return p;
	}

	/**
	 * From the start screen to the choice of mode, the first story level taken as played.
	 */
	static void ModeChoice(Play p) throws Exception
	{
		CMG.g_Profile.iTutorialStatus |= 1;
		p.press(1);
		p.frames(40);
	}

	/**
	 * Back, and the board of the page it leads to in place.
	 */
	static void Back(Play p) throws Exception
	{
		p.back();
		p.frames(40);
	}

	/**
	 * Taps the video banner at the bottom of the screen once it has risen.
	 */
	static void TapVideoBanner(Play p) throws Exception
	{
		p.wait(1.0f);
		p.tap(Play.WIDTH / 2.0f, (0.5f + 0.44f) * Play.HEIGHT);
	}

	/**
	 * Where a world point shows on Play's screen, in pixels.
	 */
	static float[] Screen(CVector3 v)
	{
		CMatrix mVxP = new CMatrix();
		CMG.camera.mView.Multiply(CMG.camera.mProjection, mVxP);
		float[] m = mVxP.m;
		float x = m[0] * v.X + m[1] * v.Y + m[2] * v.Z + m[3];
		float y = m[4] * v.X + m[5] * v.Y + m[6] * v.Z + m[7];
		float w = m[12] * v.X + m[13] * v.Y + m[14] * v.Z + m[15];
		return new float[] { (x / w + 1.0f) * 0.5f * Play.WIDTH, (1.0f - y / w) * 0.5f * Play.HEIGHT };
	}

	static void Tap(Play p, float x, float y, float z) throws Exception
	{
		float[] s = Screen(new CVector3(x, y, z));
		p.tap(s[0], s[1]);
	}

	/**
	 * Opens the build menu at (x, z) and taps its icon i.
	 */
	static void Build(Play p, float x, float z, int i) throws Exception
	{
		Tap(p, x, 0, z);
		Tap(p, CMG.mUIT01.m[3], CMG.mUIT01.m[7] + 0.4f, CMG.mUIT01.m[11] - i * CMG.ICON_SPACING);
	}

	/**
	 * A point beside level 1's road, between nodes 3 and 4, where ground towers stand.
	 */
	static final CVector3 BESIDE_ROAD = new CVector3(-1.0f, 0.0f, 4.0f);
}
