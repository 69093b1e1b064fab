package com.seldedor.android.cmg;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

/////////////////
public class UI
/////////////////
{
	public static CMaterial		matCMGLogo;
	public static CMaterial		matLeaderboard;
	public static CMaterial		matFacebook;
	public static CMaterial		matGPSignIn;
	public static CMaterial		matGPSignOut;
	public static CMaterial		matGPHelpText;
	public static SHold2DDraw	g_h2dShowVideoAd		= null;
	public static boolean		g_bShowVideoAd			= false;
	public static int			g_iAdType;

	public static CMaterial		matBuy;
	public static CMaterial		matPurchase;

	public static CMaterial		matSlider;
	public static CMaterial		matBGSlider;
	public static CMaterial		matCheckBox;
	public static CMaterial		matTick;

	public static CMaterial		matCancel;

	public static CMaterial		matArrow;
	public static CMaterial		matUnlock;
	public static CMaterial		matOK;

	public static CTexture		texGPHelpText;
	public static CBitmap		bmpGPHelpText;

	public static int 			g_iCurPage				= 0;
	public static int 			g_iPrevPurchase;
	public static int			g_iLanguageCode;
	public static int 			g_iLevelChosen			= 2;
	public static SHold2DDraw 	g_h2dBoard;
	public static boolean 		g_bShowBoard			= false;
	public static SHold2DDraw 	g_h2dLeaderboard		= null;
	public static SHold2DDraw 	g_h2dLeftArrow;
	public static SHold2DDraw 	g_h2dRightArrow;
	public static SHold2DDraw 	g_h2dUnlock;
	public static SHold2DDraw 	g_h2dBoardOK;
	public static SHold2DDraw 	g_h2dBoardCancel;

	public static CGPServices	g_GPServices			= null;							// reference to the GP services helper

	/**
	 * Runs once per frame. It slides the board down to rest at Y 0.05 while g_bShowBoard is set,
	 * and back up otherwise. Once the board is fully off (Y >= 1.0), it rebuilds the children for
	 * g_iCurPage and sets g_bShowBoard so the new page slides in. At speed 2, a full slide from
	 * 1.0 to 0.05 takes about 0.475 s.
	 */
	public static
	void ControlBoardAnimation()
	{
		final float fSpeed = 2.0f;

		if (g_bShowBoard)
		{
			g_h2dBoard.vPosition.Y -= ISGlobal.fdTime * fSpeed;
			// Snapping at 0.0501 instead of 0.05 keeps float drift from leaving the board a hair
			// above its resting place.
			if (g_h2dBoard.vPosition.Y < 0.0501f)
				g_h2dBoard.vPosition.Y = 0.05f;

			g_h2dBoard.BuildTransform();
			UpdateChildren();
		}
		else
		{
			// Children are swapped only while the board is off screen, so the rebuild is never
			// seen.
			if (g_h2dBoard.vPosition.Y < 1.0f)
			{
				g_h2dBoard.vPosition.Y += ISGlobal.fdTime * fSpeed;

				g_h2dBoard.BuildTransform();
				UpdateChildren();
			}
			else if((g_iCurPage & 0x800) > 0)							// show options UI
			{
				// Every child takes the current page bits ORed with 1 and 4.
				int				iAtt1 = g_iCurPage | 1 | 4;
				SHold2DDraw		pH2D;

				RemoveChildren();

				UpdateSettingsBG();

				g_h2dBoard.BuildTransform();

				// Each option is a checkbox plus a tick drawn 0.01 higher and slightly larger.
				// Checkbox ids are odd (121–135) and tick ids are the next even number.
				pH2D = Create2D(0.065f, 0.065f, -0.36f,  0.29f, 0.5f, iAtt1, 121, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.075f, 0.075f, -0.36f,  0.30f, 0.0f, iAtt1, 122, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CSP.bPlayMusic) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.4f, 0.05f,  0.17f,  0.29f, 0.5f, iAtt1, 151, matBGSlider);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.065f, 0.065f, GetSliderPos(CSP.fMusicVol),  0.29f, 0.0f, iAtt1, 152, matSlider);
				pH2D.pParent = g_h2dBoard;	
				pH2D.BuildTransform();

				pH2D = Create2D(0.065f, 0.065f, -0.36f,  0.19f, 0.5f, iAtt1, 123, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.075f, 0.075f, -0.36f,  0.20f, 0.0f, iAtt1, 124, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CSP.bPlaySound) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.4f, 0.05f,  0.17f,  0.19f, 0.5f, iAtt1, 153, matBGSlider);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.065f, 0.065f, GetSliderPos(CSP.fSoundVol),  0.19f, 0.0f, iAtt1, 154, matSlider);
				pH2D.pParent = g_h2dBoard;	
				pH2D.BuildTransform();

				pH2D = Create2D(0.060f, 0.060f, -0.30f,  0.10f, 0.5f, iAtt1, 125, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				// The tower and character ticks show only when sound itself is on, whatever their
				// own flags say.
				pH2D = Create2D(0.070f, 0.070f, -0.30f,  0.11f, 0.0f, iAtt1, 126, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CSP.bPlaySound && CSP.bPlayTowers) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.060f, 0.060f, -0.30f,  0.02f, 0.5f, iAtt1, 127, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.070f, 0.070f, -0.30f,  0.03f, 0.0f, iAtt1, 128, matTick);
				pH2D.pParent = g_h2dBoard;
				if (CSP.bPlaySound && CSP.bPlayChars) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.065f, 0.065f, -0.36f, -0.09f, 0.5f, iAtt1, 129, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.075f, 0.075f, -0.36f, -0.08f, 0.0f, iAtt1, 130, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CMG.g_bEnableCharAnim) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.065f, 0.065f, -0.36f, -0.19f, 0.5f, iAtt1, 131, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.075f, 0.075f, -0.36f, -0.18f, 0.0f, iAtt1, 132, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CMG.g_bShowLifeBar) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.065f, 0.065f, -0.36f, -0.29f, 0.5f, iAtt1, 133, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.075f, 0.075f, -0.36f, -0.28f, 0.0f, iAtt1, 134, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CMG.g_bShadowEnable) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				pH2D = Create2D(0.065f, 0.065f, -0.36f, -0.385f, 0.5f, iAtt1, 135, matCheckBox);
				pH2D.pParent = g_h2dBoard;
				pH2D.BuildTransform();
				pH2D = Create2D(0.075f, 0.075f, -0.36f, -0.375f, 0.0f, iAtt1, 136, matTick);
				pH2D.pParent = g_h2dBoard;	
				if (CMG.g_bShowHelp) 
					pH2D.bVisible = true;
				else
					pH2D.bVisible = false;
				pH2D.BuildTransform();

				g_bShowBoard = true;
			}
			else if((g_iCurPage & 0x400) > 0)							// show credits UI
			{
				RemoveChildren();

				UpdateCreditsBG();

				g_bShowBoard = true;
			}
			else if((g_iCurPage & 0x20) > 0)							// show profile UI
			{
				SHold2DDraw		h2dPU;

				RemoveChildren();

				UpdateProfileBG(false, CMG.g_Profile);

				h2dPU = Create2D(0.12f, 0.12f, 0.3f,  0.25f, 0.1f, g_iCurPage | 1 | 4, 100, matPurchase);
				h2dPU.pParent = g_h2dBoard;
				h2dPU.BuildTransform();

				g_bShowBoard = true;
			}
			else if((g_iCurPage & 0x2000) > 0)							// show backup profile UI
			{
				RemoveChildren();

				UpdateProfileBG(true, CMG.g_BackupProfile);

				g_bShowBoard = true;
			}
			else if((g_iCurPage & 0x40) > 0)							// show first level board
			{
				RemoveChildren();

				UpdateLevelsBG(1, 0);

				g_bShowBoard = true;
			}
			else if((g_iCurPage & 0x80) > 0 ||							// show level selection
					(g_iCurPage & 0x100) > 0)
			{
				int				iAtt1 = g_iCurPage | 1 | 4;

				RemoveChildren();

				UpdateLevelsBG(g_iLevelChosen, 0);

				// update leaderboard button
				if( g_GPServices != null &&
					g_GPServices.g_GoogleApiClient.isConnected())
				{
					g_h2dLeaderboard = Create2D(0.13f, 0.12f,  0.32f, -0.15f, 0.1f, iAtt1, 16, matLeaderboard);
					g_h2dLeaderboard.pParent = g_h2dBoard;
					g_h2dLeaderboard.BuildTransform();
					if (IsLevelLocked(g_iCurPage, g_iLevelChosen)) g_h2dLeaderboard.bVisible = false;
				}
				else
				{
					g_h2dLeaderboard = null;
				}

				// update level arrows

				g_h2dRightArrow = Create2D( 0.12f, 0.15f,  0.33f, 0.15f, 0.1f, iAtt1, 12, matArrow);
				g_h2dRightArrow.pParent = g_h2dBoard;
				// Level 2 hides the right arrow and level 7 hides the left, so the arrows cannot
				// move g_iLevelChosen past either end.
				if (g_iLevelChosen == 2) g_h2dRightArrow.bVisible = false;
				g_h2dRightArrow.BuildTransform();

				g_h2dLeftArrow = Create2D(-0.12f, 0.15f, -0.33f, 0.15f, 0.1f, iAtt1, 13, matArrow);
				g_h2dLeftArrow.pParent = g_h2dBoard;
				if (g_iLevelChosen == 7) g_h2dLeftArrow.bVisible = false;
				g_h2dLeftArrow.BuildTransform();

				// update unlock button
				g_h2dUnlock = Create2D( 0.35f, 0.09f,  0.00f, -0.32f, 0.1f, iAtt1, 17, matUnlock);
				g_h2dUnlock.pParent = g_h2dBoard;
				// The unlock button shows only for a locked level. The leaderboard button above is
				// hidden in exactly that case, so the two never show together.
				if (!IsLevelLocked(g_iCurPage, g_iLevelChosen)) g_h2dUnlock.bVisible = false;
				g_h2dUnlock.BuildTransform();

				g_h2dBoardOK = Create2D( 0.35f, 0.09f,  0.20f, -0.32f, 0.1f, iAtt1, 18, matOK);
				g_h2dBoardOK.pParent = g_h2dBoard;
				// OK and Cancel start hidden and get their transforms from the UpdateChildren call
				// below.
				g_h2dBoardOK.bVisible = false;

				g_h2dBoardCancel = Create2D( 0.35f, 0.09f, -0.20f, -0.32f, 0.1f, iAtt1, 19, matCancel);
				g_h2dBoardCancel.pParent = g_h2dBoard;
				g_h2dBoardCancel.bVisible = false;

				g_bShowBoard = true;
				UpdateChildren();
			}
			else if((g_iCurPage & 0x1000) > 0)							// purchase menu
			{
				int				iAtt1 = g_iCurPage | 1 | 4;
				SHold2DDraw		h2dBuy;

				RemoveChildren();
				UpdatePurchaseBG();

				// Create Buy buttons
				h2dBuy = Create2D(0.21f, 0.065f,  0.3f, 0.26f, 0.5f, iAtt1, 111, matBuy);
				h2dBuy.pParent = g_h2dBoard;
				h2dBuy.BuildTransform();

				h2dBuy = Create2D(0.21f, 0.065f,  0.3f, 0.11f, 0.5f, iAtt1, 112, matBuy);
				h2dBuy.pParent = g_h2dBoard;
				h2dBuy.BuildTransform();

				h2dBuy = Create2D(0.21f, 0.065f,  0.3f, -0.03f, 0.5f, iAtt1, 113, matBuy);
				h2dBuy.pParent = g_h2dBoard;
				h2dBuy.BuildTransform();

				h2dBuy = Create2D(0.21f, 0.065f,  0.3f, -0.18f, 0.5f, iAtt1, 114, matBuy);
				h2dBuy.pParent = g_h2dBoard;
				h2dBuy.BuildTransform();

				h2dBuy = Create2D(0.21f, 0.065f,  0.3f, -0.36f, 0.5f, iAtt1, 115, matBuy);
				h2dBuy.pParent = g_h2dBoard;
				h2dBuy.BuildTransform();

				g_bShowBoard = true;
			}
		}

		// fade the logo and the sign-in/social buttons in or out
		if((g_iCurPage & 0x10) > 0)
		{
			if(matCMGLogo.Emissive[0] < 1.001f && g_h2dBoard.vPosition.Y > 0.8f)
			{
				matCMGLogo.Emissive[0] += (ISGlobal.fdTime * 2.0f);
				matGPSignIn.Emissive[0] += (ISGlobal.fdTime * 2.0f);
				matGPSignOut.Emissive[0] += (ISGlobal.fdTime * 2.0f);
				matGPHelpText.Emissive[0] += (ISGlobal.fdTime * 2.0f);
				matFacebook.Emissive[0] += (ISGlobal.fdTime * 2.0f);
			}
		}
		else
		{
			if(matCMGLogo.Emissive[0] > -0.001f)
			{
				matCMGLogo.Emissive[0]  -= (ISGlobal.fdTime * 4.0f);
				matGPSignIn.Emissive[0] -= (ISGlobal.fdTime * 4.0f);
				matGPSignOut.Emissive[0]-= (ISGlobal.fdTime * 4.0f);
				matGPHelpText.Emissive[0]  -= (ISGlobal.fdTime * 4.0f);
				matFacebook.Emissive[0]  -= (ISGlobal.fdTime * 4.0f);
			}
		}

	}

	public static
	void ShowWebPage(String strURL, String action, boolean bWeb)
	{
		if(bWeb)
		{
			Uri webpage = Uri.parse(strURL);
			Intent webIntent = new Intent(action, webpage);
			MainRenderer.mainActivity.startActivity(webIntent);
		}
		else
		{
			Intent intent = new Intent(action);
			intent.setData(Uri.parse(strURL));
			MainRenderer.mainActivity.startActivity(intent);
		}
	}

	/**
	 * Values 1–3 reopen start UI pages 3, 5 and 6, and 4 resumes play. Any other value does
	 * nothing.
	 */
	public static
	void PurchaseGoBack()
	{
		switch(g_iPrevPurchase)
		{
		case 1:
			CreateStartUI(3);
			break;
		case 2:
			CreateStartUI(5);
			break;
		case 3:
			CreateStartUI(6);
			break;
		case 4:
			ContinueGame();
			break;
		}
	}

	/**
	 * Music and the UIs are torn down and the level is cleaned up before the saved continue data
	 * is loaded. The state switches to gameplay only after loading.
	 */
	public static
	void ContinueGame()
	{
		if (CSP.mediaPlayer != null) CSP.mediaPlayer.stop();
		DestroyUIs(1);
		CLevel.Cleanup();
		CMG.LoadGame(CMG.g_Profile.pbContinue, CMG.g_Profile.iNumContinue);
		MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
	}

	/**
	 * The bitmap is cleared and re-uploaded for every status. Any status other than 1 or 2 leaves
	 * the text empty.
	 */
	public static
	void UpdateGPHelpText(int iStatus)
	{
		bmpGPHelpText.Clear();

		if(iStatus == 1)
		{
			int		iSize = 18;

			// Language codes 2 and 3 shrink the text from 18 to 16 and 14.
			if(g_iLanguageCode == 2)
				iSize -= 2;
			else if(g_iLanguageCode == 3)
				iSize -= 4;

			bmpGPHelpText.SetTextProperties(iSize, true, true, 0, Paint.Align.CENTER);
			bmpGPHelpText.SetColor(255, 255, 255, 255);
			bmpGPHelpText.DrawText(ISGlobal.context.getString(R.string.gp_signedout_help1),	256, 25);
			bmpGPHelpText.DrawText(ISGlobal.context.getString(R.string.gp_signedout_help2), 256, 45);
		}
		else if(iStatus == 2)
		{
			bmpGPHelpText.SetTextProperties(19, true, true, 0, Paint.Align.CENTER);
			bmpGPHelpText.SetColor(255, 255, 255, 255);
			bmpGPHelpText.DrawText(ISGlobal.context.getString(R.string.gp_signedin_help), 160, 35);
		}

		texGPHelpText.UpdateFromBitmap();
	}

	/**
	 * Returns true whenever the touch hits a visible ad button, even for ad types of 10 or more,
	 * which play nothing. g_bShowVideoAd is cleared first, so the button fires once. PSCopy keeps
	 * the state to return to after the video.
	 */
	public static
	boolean AdVideoTouch()
	{
		boolean		bRet = false;

		if(g_bShowVideoAd && TouchPointOverUI(g_h2dShowVideoAd))
		{
			g_bShowVideoAd = false;
			if(g_iAdType < 10)
			{
				CRewardAd.Show(g_iAdType, MainRenderer.mainActivity);
				MainRenderer.PSCopy		= MainRenderer.PS;
				MainRenderer.PS			= MainRenderer.EProgramState.PS_VIDEO_PLAY;
			}

			bRet = true;
		}

		return(bRet);
	}
	
}
