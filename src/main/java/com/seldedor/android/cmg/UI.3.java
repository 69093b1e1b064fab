package com.seldedor.android.cmg;

import android.graphics.Paint;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

public class UI {

	public static CMaterial		matGameUI;
	public static CMaterial		matExpButton;
	public static CMaterial		matPauseButton;
	public static CMaterial		matSlider;
	public static CMaterial		matGUIPlus;
	public static CMaterial		matGUILeftText;
	public static CMaterial		matGUIRightText;
	public static CMaterial		matGUINumGem;
	public static CMaterial		matExpMenu;
	public static CMaterial     matMsgs[];
	public static CMaterial		matBuy;
	public static CMaterial		matOK;
	public static CMaterial		matCancel;
	public static CMaterial		matPauseMenu;
	public static CMaterial		matResume;
	public static CMaterial		matRestart;
	public static CMaterial		matSave;
	public static CMaterial		matLoad;
	public static CMaterial		matQuit;
	
	public static CMaterial		matExpBuy;
	public static CMaterial		matCheckBox;
	public static CMaterial		matTick;
	public static CMaterial		matIncButton = null;
	
	/*handle to GUI textures*/
	public static CTexture	 	texGUINumGem;
	public static CTexture	 	texExpMenu;
	
	/*handle to  GUI bitmaps*/
	public static CBitmap			bmpBGProfile		= null;
	public static CBitmap			bmpBGProfileImage	= null;
	public static CBitmap			bmpGUINumGem		= null;
	public static CBitmap			bmpExpIcon;

	/*language of the menu*/
	public static int 				g_iLanguageCode;
	
	public static SHold2DDraw	 h2dMsgs[];
	
	/*Create game ui*/
	public static void CreateGameUI()
	{
		// Horizontal sizes and positions are multiplied by fScreenCoef. Vertical ones are not.
		Create2D(MainRenderer.fScreenCoef, 0.355f, 0.0f, 0.325f, 1.5f, 2, 0, matGameUI);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.07f, 0.23f*MainRenderer.fScreenCoef, 0.455f, 0.3f, 2, 101, matExpButton);	
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.07f, -0.23f*MainRenderer.fScreenCoef, 0.455f, 0.3f, 2, 102, matPauseButton);	
		Create2D(0.06f, 0.06f, -0.075f*MainRenderer.fScreenCoef, 0.475f, 1.2f, 2, 103, matSlider);
		Create2D(0.05f, 0.05f, -0.363f*MainRenderer.fScreenCoef, 0.398f, 1.2f, 2, 104, matGUIPlus);
		Create2D(0.05f, 0.05f, -0.385f*MainRenderer.fScreenCoef, 0.334f, 1.2f, 2, 105, matGUIPlus);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.2f, -0.41f*MainRenderer.fScreenCoef, 0.4f, 0.3f, 2, 0, matGUILeftText);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.2f, 0.41f*MainRenderer.fScreenCoef, 0.4f, 0.3f, 2, 0, matGUIRightText);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.12f, -0.41f*MainRenderer.fScreenCoef, -0.45f, 0.3f, 2, 0, matGUINumGem);
		UpdateGUITexts(true);
		UpdateGUITexts(false);
		UpdateNumberOfGems();
		/*Set messages visible to false*/
		for (int ii = 0; ii < 3; ii++)
		{
			// Each message row sits 0.05 lower than the previous one (y = 0.25, 0.20, 0.15). The
			// handles are kept in h2dMsgs so they can be shown later; they start hidden.
			h2dMsgs[ii] = Create2D(0.8f, 0.05f, -0.49f*MainRenderer.fScreenCoef + 0.4f, 0.25f -0.05f*ii,
					0.5f, 2, 0, matMsgs[ii]);
			h2dMsgs[ii].bVisible = false;
		}
	}


	/**
	 * Redraws the shared background bitmap with up to six centred lines, 44 pixels apart (y = 110,
	 * 154, 198, 242, 286, 330). A null string leaves its slot empty, but later lines keep their
	 * positions.
	 */
	public static void UpdateMenuBG(String sSTR0, String sSTR1, String sSTR2, String sSTR3, String sSTR4, String sSTR5)
	{
		float y = 110;
		bmpBGProfile.Clear();		
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		int iFontSize = 30;
		// Language codes 2 and 3 use size 26 and code 5 uses size 28; all others use 30.
		if (g_iLanguageCode == 2 || g_iLanguageCode == 3)
		{
			iFontSize -= 4;
		}
		else if (g_iLanguageCode == 5)
		{
			iFontSize -= 2;
		}
		bmpBGProfile.SetTextProperties(iFontSize, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		if (sSTR0 != null)
		{
			// An x of 255 is near the middle of the 512-pixel-wide background.
			bmpBGProfile.DrawText(sSTR0, 255, y);
		}
		y += 44;
		if (sSTR1 != null)
		{
			bmpBGProfile.DrawText(sSTR1, 255, y);
		}
		y += 44;
		if (sSTR2 != null)
		{
			bmpBGProfile.DrawText(sSTR2, 255, y);
		}
		y += 44;
		if (sSTR3 != null)
		{
			bmpBGProfile.DrawText(sSTR3, 255, y);
		}
		y += 44;
		if (sSTR4 != null)
		{
			bmpBGProfile.DrawText(sSTR4, 255, y);
		}
		y += 44;
		if (sSTR5 != null)
		{
			bmpBGProfile.DrawText(sSTR5, 255, y);
		}
		/*update texture*/
		texExpMenu.UpdateFromBitmap();
	}

	/**
	 * Uses the same bitmap as UpdateMenuBG and overwrites it. There is a header row at y = 115,
	 * then three offer rows at 190, 260 and 330.
	 */
	public static void UpdateBuyBG(boolean bIsGoldMining)
	{
		/*Start of y position*/
		float y = 115;
		
		bmpBGProfile.Clear();		
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);
		
		bmpBGProfile.SetTextProperties(36, true, true, 0.0f, Paint.Align.LEFT);
		
		if (bIsGoldMining == true)
		{		
			bmpBGProfile.SetColor(255, 255, 255, 255);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.gold), 60, y);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.price), 210, y);
			y += 75;
			bmpBGProfile.SetColor(255, 255, 240, 16);
			// Icons are drawn about 33 pixels above the text baseline so they line up with text
			// drawn at y.
			bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 50, (int)y-33, 40, 40);	
			bmpBGProfile.DrawText(String.valueOf(350), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 200, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(20), 245, y);
			y += 70;
			bmpBGProfile.SetColor(255, 255, 240, 16);
			bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 50, (int)y-33, 40, 40);	
			bmpBGProfile.DrawText(String.valueOf(1000), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 200, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(50), 245, y);
			y += 70;
			bmpBGProfile.SetColor(255, 255, 240, 16);
			bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 50, (int)y-33, 40, 40);	
			bmpBGProfile.DrawText(String.valueOf(2500), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 200, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(100), 245, y);
		}
		else
		{
			bmpBGProfile.SetColor(255, 255, 255, 255);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.exp), 60, y);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.price), 210, y);
			y += 75;
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 50, (int)y-33, 37, 37);	
			bmpBGProfile.DrawText(String.valueOf(30), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 195, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(20), 240, y);
			y += 70;
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 50, (int)y-33, 37, 37);	
			bmpBGProfile.DrawText(String.valueOf(80), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 195, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(50), 240, y);
			y += 70;
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 50, (int)y-33, 37, 37);
			bmpBGProfile.DrawText(String.valueOf(200), 100, y);				
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 195, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(100), 240, y);
		}
		/*update texture*/
		texExpMenu.UpdateFromBitmap();
	}
	
	public static void CreateExpMenu()
	{
		int hLayer = 6;
		SHold2DDraw	pH2D;
		
		/*Update texts for menu (BEFORE all)*/
		UpdateExpTex();
		
		Create2D(0.96f, 1.05f, 0.0f, 0.0f, 1.0f, hLayer, 0, matExpMenu);
		
		// The material is created once and shared by all four increment buttons. Later calls reuse
		// it.
		if (matIncButton == null)
		{
			matIncButton = CMG.CreateMaterial2D(CMG.g_pTexUPUIGreen);	
		}
		
		if (CMG.g_fExperienceForMenu >= 10.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, 0.31f, 0.5f, hLayer, 20, matIncButton);
		}
		if (CMG.g_fExperienceForMenu >= 30.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, 0.09f, 0.5f, hLayer, 21, matIncButton);	
		}
		if (CMG.g_fExperienceForMenu >= 50.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, -0.13f, 0.5f, hLayer, 22, matIncButton);	
		}
		if (CMG.g_fExperienceForMenu >= 100.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, -0.35f, 0.5f, hLayer, 23, matIncButton);	
		}
		
		/*Units: buy button if not bought, else unlock checkbox with hidden tick*/
		if ((CMG.g_Profile.iBuyStatus & 1) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.385f, 0.5f, hLayer, 41, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 1) == 0 
				&& CMG.g_fExperienceForMenu >= 100.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.39f, 0.5f, hLayer, 3, matCheckBox);	
			// The tick sits 0.005 above its checkbox, and its fourth argument is 0.0 rather than
			// 0.5. It starts hidden, and ExpButtonsVisibility uses that hidden state to decide
			// whether to refresh the checkbox.
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.395f, 0.0f, hLayer, 4, matTick);	
			pH2D.bVisible = false;
		}		
		if ((CMG.g_Profile.iBuyStatus & 2) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.26f, 0.5f, hLayer, 42, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 2) == 0 
				&& CMG.g_fExperienceForMenu >= 150.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.265f, 0.5f, hLayer, 5, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.27f, 0.0f, hLayer, 6, matTick);	
			pH2D.bVisible = false;
		}		
		if ((CMG.g_Profile.iBuyStatus & 4) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.135f, 0.5f, hLayer, 43, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 4) == 0 
				&& CMG.g_fExperienceForMenu >= 150.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.14f, 0.5f, hLayer, 7, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.145f, 0.0f, hLayer, 8, matTick);	
			pH2D.bVisible = false;
		}		
		// Rows are laid out top to bottom in bit order 1, 2, 4, 0x10, 8, 0x20, 0x40, with 0.125
		// between rows. The 0x10 row sits above the 8 row.
		if ((CMG.g_Profile.iBuyStatus & 0x10) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.01f, 0.5f, hLayer, 44, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 0x10) == 0 
				&& CMG.g_fExperienceForMenu >= 200.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.015f, 0.5f, hLayer, 9, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.02f, 0.0f, hLayer, 10, matTick);	
			pH2D.bVisible = false;
		}		
		
		if ((CMG.g_Profile.iBuyStatus & 8) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, -0.115f, 0.5f, hLayer, 45, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 8) == 0 
				&& CMG.g_fExperienceForMenu >= 100.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, -0.11f, 0.5f, hLayer, 11, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, -0.105f, 0.0f, hLayer, 12, matTick);	
			pH2D.bVisible = false;
		}	
		if ((CMG.g_Profile.iBuyStatus & 0x20) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, -0.24f, 0.5f, hLayer, 46, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 0x20) == 0 
				&& CMG.g_fExperienceForMenu >= 150.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, -0.235f, 0.5f, hLayer, 13, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, -0.23f, 0.0f, hLayer, 14, matTick);	
			pH2D.bVisible = false;
		}
		
		if ((CMG.g_Profile.iBuyStatus & 0x40) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, -0.365f, 0.5f, hLayer, 47, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 0x40) == 0 
				&& CMG.g_fExperienceForMenu >= 200.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, -0.36f, 0.5f, hLayer, 15, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, -0.355f, 0.0f, hLayer, 16, matTick);	
			pH2D.bVisible = false;
		}	
		
		/*Create ok and cancel*/
		Create2D(0.21f, 0.068f, 0.083f, -0.44f, 0.0f, hLayer, 1, matOK);
		Create2D(0.21f, 0.068f, 0.31f, -0.44f, 0.0f, hLayer, 2, matCancel);
	}

	/**
	 * The three buy buttons are 0.09 apart (y = 0.27, 0.18, 0.09). Gold offers use IDs 21 to 23
	 * and the other offers use 24 to 26, so one set of IDs can tell which menu was pressed.
	 */
	public static void CreateBuyMenu(boolean bIsGoldMining)
	{
		int hLayer = 18;
		
		Create2D(0.65f, 0.66f, 0.0f, 0.17f, 1.0f, hLayer, 0, matExpMenu);
			
		if (bIsGoldMining == true)
		{
			Create2D(0.19f, 0.055f, 0.17f, 0.27f, 0.0f, hLayer, 21, matBuy);	
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f, 0.0f, hLayer, 22, matBuy);
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f - 0.09f, 0.0f, hLayer, 23, matBuy);
		}
		else
		{
			Create2D(0.19f, 0.055f, 0.17f, 0.27f, 0.0f, hLayer, 24, matBuy);	
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f, 0.0f, hLayer, 25, matBuy);
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f - 0.09f, 0.0f, hLayer, 26, matBuy);
		}
		
		/*Create cancel*/
		Create2D(0.44f, 0.1f, 0.0f, -0.05f, 0.0f, hLayer, 1, matCancel);
	}
	
	
	/**
	 * Builds a panel with up to three buttons on layer 18, spaced 0.12 apart starting at fOffsetY.
	 * matButton1 is always created.
	 */
	public static void CreateMenu(float fOffsetY, CMaterial matButton1,int iButtonID1, CMaterial matButton2,int iButtonID2,
			 				 									CMaterial matButton3, int iButtonID3)
	{
		int hLayer = 18;
		
		Create2D(0.65f, 0.66f, 0.0f, 0.17f, 1.0f, hLayer, 0, matExpMenu);

		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, iButtonID1, matButton1);
		
		// The offset only moves down after a button is placed. If matButton2 is null, matButton3
		// takes the second slot.
		fOffsetY -= 0.12f;
		
		if (matButton2 != null)
		{
			Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, iButtonID2, matButton2);
			
			fOffsetY -= 0.12f;
		}
		
		if (matButton3 != null)
		{
			Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, iButtonID3, matButton3);
		}		
	}	
	
	/*Create pause menu*/
	public static void CreatePauseMenu()
	{		
		
		// Five buttons with IDs 1 to 5 are placed 0.12 apart, from y = 0.31 down to -0.17.
		int hLayer = 18;
		float fOffsetY = 0.31f;
		
		Create2D(0.65f, 0.8f, 0.0f, 0.1f, 1.0f, hLayer, 0, matPauseMenu);
		
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 1, matResume);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 2, matRestart);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 3, matSave);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 4, matLoad);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 5, matQuit);
	}
	
	public static void ExpButtonsVisibility()
	{
		SHold2DDraw	pH2D = null;
		
		// Increment buttons 20 to 23 on layer 6 follow the same experience thresholds as in
		// CreateExpMenu (10, 30, 50, 100). A missing handle is skipped.
		pH2D = Get2D(6, 20);
		if (pH2D != null)
		{
			if (CMG.g_fExperienceForMenu < 10.0f)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		pH2D = Get2D(6, 21);
		if (pH2D != null)
		{
			// Button 21 is also hidden once g_dwMaxNumTowerForMenu reaches 20, a condition
			// CreateExpMenu does not check.
			if (CMG.g_fExperienceForMenu < 30.0f || CMG.g_dwMaxNumTowerForMenu >= 20)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		pH2D = Get2D(6, 22);
		if (pH2D != null)
		{
			if (CMG.g_fExperienceForMenu < 50.0f)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		pH2D = Get2D(6, 23);
		if (pH2D != null)
		{
			// Button 23 is also hidden while g_fTowerDecValueCoefForMenu is above 0.91.
			if (CMG.g_fExperienceForMenu < 100.0f
					|| CMG.g_fTowerDecValueCoefForMenu > 0.91f)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		

		/*Checkbox visibility is updated only while its tick is hidden*/
		pH2D = Get2D(6, 4);
		if (pH2D != null && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 3);
			if (CMG.g_fExperienceForMenu < 100.0f)
			{

				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}

		pH2D = Get2D(6, 6);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 5);
			if (CMG.g_fExperienceForMenu < 150.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 8);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 7);
			if (CMG.g_fExperienceForMenu < 150.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 10);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 9);
			if (CMG.g_fExperienceForMenu < 200.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 12);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 11);
			if (CMG.g_fExperienceForMenu < 100.0f )
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 14);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 13);
			if (CMG.g_fExperienceForMenu < 150.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 16);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 15);
			if (CMG.g_fExperienceForMenu < 200.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}

	}
	
	/**
	 * Clears and redraws the gem counter, then re-uploads it to its texture. Call this after
	 * iNumGems changes so the display follows.
	 */
	public static void UpdateNumberOfGems()
	{		
		bmpGUINumGem.Clear();
		
		bmpGUINumGem.SetTextProperties(24, true, true, 0.0f, Paint.Align.LEFT);
						
		bmpGUINumGem.DrawImage(CMG.bmpGemIcon.bitmap, 5, 15, 32, 30);
		bmpGUINumGem.SetColor(255, 174, 236, 249);
		bmpGUINumGem.DrawText(String.valueOf(CMG.g_Profile.iNumGems), 40, 40);
		
		texGUINumGem.UpdateFromBitmap();
	}	
}
