package com.seldedor.android.cmg;

import android.graphics.Paint;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

public class UI
{
	// Static Variables
	public static CTexture texBGProfile;
	public static CMaterial matBGProfile;

	public static CBitmap bmpBGProfile;
	public static CBitmap bmpBGProfileImage;

	public static CMaterial matCMGLogo;
	public static CMaterial matFacebook;
	public static CMaterial matGPSignIn, matGPSignOut;
	public static CMaterial matGPHelpText;

	public static SHold2DDraw g_h2dBoard;
	public static SHold2DDraw g_h2dGPSign;
	public static SHold2DDraw g_h2dGPHelp;

	public static int g_iLanguageCode;
	public static boolean g_bUseGoogleService = false;
	public static CGPServices g_GPServices = null;

	/**
	 * Loads level 0, places the camera and builds the start-menu 2D elements. Only the board and
	 * the two services handles are kept.
	 */
	public static void InitStartScene()
	{
		CLevel.Load(0);

		// set camera
		ISGlobal.v4.Set(0.39f, 3.38f, -3.29f);
		CMG.camera.SetPerspectiveProjection(0.785f, MainRenderer.fScreenCoef, 1.0f, 100.0f);
		CMG.camera.SetCamera(ISGlobal.v4, 4.254f, 0.269f, 9.56f);

		// create main board
		g_h2dBoard = UI.Create2D(0.95f, 0.95f, -0.13f * MainRenderer.fScreenCoef, 1.0f, 1.0f, 1, 0, matBGProfile);

		UI.Create2D(0.95f, 0.27f, 0.13f * MainRenderer.fScreenCoef, 0.37f, 1.0f, 1, 0, matCMGLogo);
		UI.Create2D(0.1f, 0.1f, -0.435f * MainRenderer.fScreenCoef, -0.29f, 1.0f, 17, 163, matFacebook);

		// The sign and help handles are only reassigned here; without services they keep whatever
		// they held before.
		if (UI.g_GPServices != null) // only if available
		{
			// Captured before Connect() is called, so it reflects the state on entry, not any
			// connection the call starts.
			boolean bConnected = UI.g_GPServices.g_GoogleApiClient.isConnected();
			if (UI.g_bUseGoogleService && !bConnected)
				UI.g_GPServices.Connect();

			if (bConnected) // then we are signed in so "Sign Out" button
			{
				UI.g_h2dGPSign = UI.Create2D(0.33f, 0.097f, -0.37f * MainRenderer.fScreenCoef, -0.41f, 1.0f, 17, 160, matGPSignOut);
				UI.UpdateGPHelpText(2);
			}
			else if(UI.g_GPServices.g_GoogleApiClient.isConnecting())
			{
				UI.g_h2dGPSign = UI.Create2D(0.33f, 0.097f, -0.37f * MainRenderer.fScreenCoef, -0.41f, 1.0f, 17, 160, matGPSignIn);
				UI.UpdateGPHelpText(3);
			}
			else // we are not signed in so "Sign In" button
			{
				UI.g_h2dGPSign = UI.Create2D(0.33f, 0.097f, -0.37f * MainRenderer.fScreenCoef, -0.41f, 1.0f, 17, 160, matGPSignIn);
				UI.UpdateGPHelpText(1);
			}

			UI.g_h2dGPHelp = UI.Create2D(1.02f, 0.127f, -0.01f * MainRenderer.fScreenCoef, -0.42f, 1.0f, 17, 0, matGPHelpText);
		}
	}
	public static int GetNumOfAchievements()
	{
		int iRet = 0;

		// Counts only three of every four bits: 0x8, 0x80, 0x800 and so on are never tested, nor
		// is anything above 0x4000000, so the result is 0 to 21. For example 0x1F gives 4, because
		// 0x8 is skipped. The highest tested bit is bit 26, so "> 0" never meets the sign bit.
		if((CMG.g_Profile.iAchievements & 0x1) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x2) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x4) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x10) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x20) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x40) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x100) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x200) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x400) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x1000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x2000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x4000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x10000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x20000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x40000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x100000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x200000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x400000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x1000000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x2000000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x4000000) > 0)
			iRet ++;

		return iRet;
	}

	/**
	 * Redraws the shared 512x512 board from bmpBGProfileImage. The settings and credits methods
	 * draw onto the same bitmap, so whichever ran last is what shows.
	 */
	public static void UpdatePurchaseBG()
	{
		// Prices are fetched first; any still null gets only its item name, with no price line.
		CPurchaseController.GetProductsPrice();

		int iSize = 22;
		if(g_iLanguageCode == 2)
			iSize -= 4;

		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		bmpBGProfile.SetTextProperties(iSize, true, true, 0.0f, Paint.Align.LEFT);
		bmpBGProfile.SetColor(255, 255, 255, 255);

		CBitmap bmp = new CBitmap();
		bmp.CreateFromResource(ISGlobal.context, R.raw.img_gold1);
		bmpBGProfile.DrawImage(bmp.bitmap, 50, 75, 70, 42);
		// Each icon is released right after it is drawn, so only one is loaded at a time.
		bmp.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gold1), 135, 92);
		if(CPurchaseController.gold1Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gold1Price, 135, 117);

		CBitmap bmp1 = new CBitmap();
		bmp1.CreateFromResource(ISGlobal.context, R.raw.img_gold2);
		bmpBGProfile.DrawImage(bmp1.bitmap, 50, 128, 75, 95);
		bmp1.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gold2), 135, 167);
		if(CPurchaseController.gold2Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gold2Price, 135, 192);

		CBitmap bmp2 = new CBitmap();
		bmp2.CreateFromResource(ISGlobal.context, R.raw.img_gem1);
		bmpBGProfile.DrawImage(bmp2.bitmap, 60, 228, 53, 45);
		bmp2.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gem1), 135, 247);
		if(CPurchaseController.gem1Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gem1Price, 135, 272);

		CBitmap bmp3 = new CBitmap();
		bmp3.CreateFromResource(ISGlobal.context, R.raw.img_gem2);
		bmpBGProfile.DrawImage(bmp3.bitmap, 50, 283, 77, 95);
		bmp3.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gem2), 140, 327);
		if(CPurchaseController.gem2Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gem2Price, 140, 352);

		CBitmap bmp4 = new CBitmap();
		bmp4.CreateFromResource(ISGlobal.context, R.raw.img_gem3);
		bmpBGProfile.DrawImage(bmp4.bitmap, 40, 388, 100, 95);
		bmp4.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gem3), 150, 427);
		if(CPurchaseController.gem3Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gem3Price, 150, 452);

		// Must stay last: the texture only shows what was drawn before this call.
		texBGProfile.UpdateFromBitmap();
	}
	public static void UpdateSettingsBG()
	{
		int iFontSize = 22;

		// Longer translations get a smaller font: code 2 drops 2 points and code 3 drops 3.
		if(g_iLanguageCode == 2)
			iFontSize -= 2;
		else if(g_iLanguageCode == 3)
			iFontSize -= 3;

		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		bmpBGProfile.SetTextProperties(iFontSize, true, true, 0.0f, Paint.Align.LEFT);
		bmpBGProfile.SetColor(255, 255, 255, 255);

		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_music), 92, 105);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_sound), 92, 160);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_tsound), 127, 210);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_msound), 127, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.char_animation), 92, 310);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.monsters_lifebar), 92, 365);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.shadows), 92, 420);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.help_towers), 92, 470);

		texBGProfile.UpdateFromBitmap();
	}
	public static void UpdateCreditsBG()
	{
		int iMiddle = 255;
		int iStart = 103;
		// Header to name is 28 px and to the next header 42 px. Rows fall at 103, 131, 173, 201,
		// 243, 271, 299, 341, 369, 397, 439 and 467.
		int iAdd1 = 28, iAdd2 = 42;

		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.babak_header), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.babak), iMiddle, iStart);

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hadi_header), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hadi), iMiddle, iStart);

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.additional), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.mehdi), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.amir), iMiddle, iStart);

		// From here on, text is centred at 215 rather than 255 so it keeps clear of the logo drawn
		// at x 355 to 475, y 320 to 480.
		iMiddle = 215;

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.localization), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.navid), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.sepideh), iMiddle, iStart);

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.credits_legal1), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.credits_legal2), iMiddle, iStart);

		CBitmap bmp = new CBitmap();
		bmp.CreateFromResource(ISGlobal.context, R.raw.img_englogo);
		bmpBGProfile.DrawImage(bmp.bitmap, 355, 320, 120, 160);
		bmp.Cleanup();

		texBGProfile.UpdateFromBitmap();
	}

}
