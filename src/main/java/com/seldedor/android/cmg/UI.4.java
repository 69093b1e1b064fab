package com.seldedor.android.cmg;

import android.graphics.Paint;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

import java.util.ArrayList;

public class UI
{	
	public enum EMessageType{MT_KILLED_MONSTER, MT_KILLED_PEOPLE, MT_GOLD_EARNED, MT_MORE_GOLD, MT_MORE_EXP, MT_MORE_TOWER, MT_MAX_TOWER, MT_BUY, MT_NEW_RECORD, MT_ADD_PEOPLE, MT_ADD_PEOPLE2, MT_GAME_SAVED, MT_MISC};
	
	public static ArrayList<SHold2DDraw> g_2Ds = new ArrayList<>();
	public static float g_fUITouchX, g_fUITouchY;
	
	public static int g_iPrevPurchase;
	
	public static CTexture texGUILeftText;
	public static CTexture texGUIRightText;
	public static CBitmap bmpGUILeftText;
	public static CBitmap bmpGUIRightText;
	
	public static CMaterial matOK;
	public static CMaterial matCancel;
	public static CMaterial matQuit;
	
	public static void UpdateGUITexts(boolean bRightBox)
	{
		if (bRightBox)
		{
			bmpGUIRightText.Clear();
			bmpGUIRightText.SetTextProperties(19.0f, true, true, 0.0f, Paint.Align.LEFT);
			
			bmpGUIRightText.SetColor(255, 0, 255, 0);
			bmpGUIRightText.DrawText(String.valueOf(CMG.g_iNumKilledChars), 27, 31);
			bmpGUIRightText.SetColor(255, 255, 0, 0);
			switch (CMG.g_GameType)
			{
			case GT_STORY:
				// Past the last raid, the display is clamped so it reads "max of max".
				if (CMG.g_iRaidLevel > CMG.g_iMaxRaidLevel) bmpGUIRightText.DrawText(String.valueOf(CMG.g_iMaxRaidLevel) + " " + ISGlobal.context.getString(R.string.of) +  " " + String.valueOf(CMG.g_iMaxRaidLevel), 30, 73);
				else bmpGUIRightText.DrawText(String.valueOf(CMG.g_iRaidLevel) + " " + ISGlobal.context.getString(R.string.of) +  " " + String.valueOf(CMG.g_iMaxRaidLevel), 30, 73);
				break;
			case GT_SURVIVAL:
				bmpGUIRightText.DrawText(String.valueOf(CMG.g_iRaidLevel), 40, 73);
				break;
			case GT_CONTINUOUS:
				bmpGUIRightText.DrawText(String.valueOf(CMG.g_iNumCreatedChars), 40, 73);
				break;
			}
			bmpGUIRightText.SetColor(255, 255, 255, 255);			
			bmpGUIRightText.DrawText(String.valueOf(CMG.g_iNumPeople), 54, 113);
			
			texGUIRightText.UpdateFromBitmap();
		}
		else
		{
			String sTowers;
			sTowers = String.valueOf(CMG.GetNumOfTowers()) + " " + ISGlobal.context.getString(R.string.of) + " " + String.valueOf(CMG.g_dwMaxNumTower);
			bmpGUILeftText.Clear();
			bmpGUILeftText.SetTextProperties(19.0f, true, true, 0.0f, Paint.Align.LEFT);
			
			bmpGUILeftText.SetColor(255, 255, 255, 255);			
			bmpGUILeftText.DrawText(sTowers, 25, 31);
			bmpGUILeftText.SetColor(255, 255, 240, 16);
			// Gold and experience are floats, and the cast truncates them for display.
			bmpGUILeftText.DrawText(String.valueOf((int)CMG.g_fGold), 22, 73);
			bmpGUILeftText.SetColor(255, 215, 175, 81);
			bmpGUILeftText.DrawText(String.valueOf((int)CMG.g_fExperience), 21, 113);
			
			texGUILeftText.UpdateFromBitmap();
		}
	}
	
	public static boolean ControlGameSlider()
	{
		float fPos;
		CalcTouchCoord();
		// The speed slider sets the time coefficient from the touch position
		if (g_fUITouchX * MainRenderer.fScreenCoef > -0.150f / 2.0f * MainRenderer.fScreenCoef && g_fUITouchX * MainRenderer.fScreenCoef < 0.150f / 2.0f * MainRenderer.fScreenCoef &&
			 g_fUITouchY > 0.43f)
		{
			SHold2DDraw pH2D = Get2D(2, 103);
			
			pH2D.vPosition.X = g_fUITouchX * MainRenderer.fScreenCoef;
			
			fPos = pH2D.vPosition.X;
			
			// Maps the slider band to a speed from 1.0 to 1.0 + fScreenCoef. With fScreenCoef 1.5,
			// the left end (-0.1125) gives 1.0 and the right end (+0.1125) gives 2.5.
			CMG.g_fTimeCoef = 1.0f + (fPos + 0.150f / 2.0f * MainRenderer.fScreenCoef) / 0.150f;
			
			pH2D.BuildTransform();
			
			return(true);
		}
		else return(false);
	}
	
	/**
	 * Removes menu elements with the given attribute, returns to gameplay and shows the two HUD
	 * elements hidden by the menu.
	 */
	public static void ResumeGame(int iDestroyAtt)
	{
		SHold2DDraw pP;
		DestroyUIs(iDestroyAtt);
		MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
		pP = Get2D(2, 101);
		pP.bVisible = true;
		pP = Get2D(2, 102);
		pP.bVisible = true;
	}
	
	/**
	 * The OK button leads to code 10 (purchase screen) and Cancel to code 1 (resume).
	 */
	public static void ShowBuyGemsMenu(int iPrevAtt)
	{
		MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
		DestroyUIs(iPrevAtt);
		UpdateMenuBG(null, ISGlobal.context.getString(R.string.low_gem1), ISGlobal.context.getString(R.string.low_gem2), null, null, null);
		CreateMenu(0.100f, matOK, 10, matCancel, 1, null, 0);
	}

	public static void ControlPauseMenu()
	{
		SHold2DDraw pH2D;
		
		CalcTouchCoord();
		
		final int iNum = g_2Ds.size();
			
		// The size is read once, but handlers below rebuild the UI list. That is why the loop
		// stops after the first handled button.
		for (int i = 0; i < iNum; i ++)
		{
			pH2D = g_2Ds.get(i);
			// Only visible elements with a nonzero second attribute act as buttons. The attribute
			// value picks the case below.
			if (pH2D.bVisible && pH2D.dwAttribute2 > 0)
			{
				if (TouchPointOverUI(pH2D))
				{
					CSP.PlaySound(CSP.ESoundID.SID_CLICK);
					switch (pH2D.dwAttribute2)
					{
					case 1:
						ResumeGame(18);		
						break;
					case 2:
						DestroyUIs(18);
						UpdateMenuBG(null, ISGlobal.context.getString(R.string.confirm_restart1), ISGlobal.context.getString(R.string.confirm_restart2), null, null, null);
						// The restart confirmation's OK maps to code 15 and Cancel back to the
						// pause menu (code 6).
						CreateMenu(0.100f, matOK, 15, matCancel, 6, null, 0);
						break;
					case 3:
						CMG.SaveGame(true);		
						CMG.SaveProfile(true);						
						AddMessage(EMessageType.MT_GAME_SAVED, ISGlobal.context.getString(R.string.msg_game_saved), 5.0f);	
						ResumeGame(18);	
						break;							
					case 4:
						DestroyUIs(18);
						// Loading is offered only when a save exists; otherwise a warning is shown
						// whose OK leads back to the pause menu (code 6).
						if (CMG.g_Profile.iNumSave > 0)
						{							
							UpdateMenuBG(null, ISGlobal.context.getString(R.string.confirm_load1), ISGlobal.context.getString(R.string.confirm_load2), ISGlobal.context.getString(R.string.confirm_load3), null, null);
							CreateMenu(0.07f, matOK, 47, matCancel, 6, null, 0);
						}
						else 
						{
							UpdateMenuBG(null, ISGlobal.context.getString(R.string.warn_load1), ISGlobal.context.getString(R.string.warn_load2), null, null, null);
							CreateMenu(0.0f, matOK, 6, null, 0, null, 0);
						}
						break;	
					case 5:
						DestroyUIs(18);
						UpdateMenuBG(null, ISGlobal.context.getString(R.string.confirm_quit), null, null, null, null);
						CreateMenu(0.100f, matOK, 7, matCancel, 6, null, 0);
						break;
					case 6:
						DestroyUIs(18);
						CreatePauseMenu();
						break;
					case 7:
					case 13:
					case 14:
						// Code 14 always drops the continue slot. Codes 7 and 13 drop it only when
						// no people are left; otherwise the game is saved to continue later.
						if (CMG.g_iNumPeople == 0 || pH2D.dwAttribute2 == 14)
						{
							CMG.g_Profile.pbContinue = null;
							CMG.g_Profile.iNumContinue = 0;
						}
						else CMG.SaveGame(false);
						CMG.SaveProfile(true);
						CMG.CleanupScene();
						InitStartScene();
						CreateStartUI(3);	
						MainRenderer.PS = MainRenderer.EProgramState.PS_START_UI;
						break;
					case 47:
						CMG.CleanupScene();
						CMG.LoadGame(CMG.g_Profile.pbSave, CMG.g_Profile.iNumSave);					
						MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;		
						break;
					case 10:
						// The running game is saved before leaving for the purchase screen, so it
						// can be continued afterwards.
						CMG.SaveGame(false);
						CMG.CleanupScene();
						InitStartScene();
						g_iPrevPurchase = 4;
						CreateStartUI(9);	
						MainRenderer.PS = MainRenderer.EProgramState.PS_START_UI;
						break;
					case 11:
						DestroyUIs(18);
						if (CMG.g_Profile.iNumSave > 0)
						{
							CMG.CleanupScene();
							CMG.LoadGame(CMG.g_Profile.pbSave, CMG.g_Profile.iNumSave);
							MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;	
						}
						else 
						{
							UpdateMenuBG(null, ISGlobal.context.getString(R.string.warn_load1), ISGlobal.context.getString(R.string.warn_load2), null, null, null);
							// With no save, the only choice is the quit path (code 13), which
							// drops the continue slot only when no people are left.
							CreateMenu(0.0f, matQuit, 13, null, 0, null, 0);	
						}
						break;						
					case 15:
						CMG.CleanupScene();
						// Restart keeps the current game type, re-choosing it before the level is
						// reloaded.
						switch (CMG.g_GameType)
						{
						case GT_STORY:
							CMG.ChooseGameType(CMG.EGameType.GT_STORY);
							break;
						case GT_SURVIVAL:
							CMG.ChooseGameType(CMG.EGameType.GT_SURVIVAL);
							break;							
						case GT_CONTINUOUS:
							CMG.ChooseGameType(CMG.EGameType.GT_CONTINUOUS);
							break;
						}	
						CLevel.Load(CMG.g_iLevel);
						MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;	
						CMG.camera.SetPerspectiveProjection(0.5f, MainRenderer.fScreenCoef, 1.0f, 100.0f);			
						// Only story mode restores its saved start-of-level variables.
						if (CMG.g_GameType == CMG.EGameType.GT_STORY) CMG.LoadInitialVarsForSC();
						CreateGameUI();							
						break;
					case 30:
						CMG.CleanupScene();
						MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;	
						CLevel.Load(CMG.g_iLevel + 1);
						CMG.CalcNewLevelGold();
						// The furthest level reached in the profile only ever grows.
						if (CMG.g_Profile.iLastLevel < CMG.g_iLevel) CMG.g_Profile.iLastLevel = CMG.g_iLevel;
						CMG.SaveInitialVarsForSC();
						CreateGameUI();
						break;
					case 21:
						// Gems are checked before being deducted, so these purchases never make
						// the count negative. Without enough gems, the buy-gems menu opens
						// instead.
						if (CMG.g_Profile.iNumGems >= 20)
						{
							CMG.g_fGold += 350;
							CMG.g_Profile.iNumGems -= 20;
							ResumeGame(18);
							AddMessage(EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buy350gold), 5.0f);							
							UpdateNumberOfGems();
						}	
						else ShowBuyGemsMenu(18);
						break;
					case 22:
						if (CMG.g_Profile.iNumGems >= 50)
						{
							CMG.g_fGold += 1000;
							CMG.g_Profile.iNumGems -= 50;
							ResumeGame(18);
							AddMessage(EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buy1000gold), 5.0f);
							UpdateNumberOfGems();
						}	
						else ShowBuyGemsMenu(18);
						break;
					case 23:
						if (CMG.g_Profile.iNumGems >= 100)
						{
							CMG.g_fGold += 2500;
							CMG.g_Profile.iNumGems -= 100;
							ResumeGame(18);
							AddMessage(EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buy2500gold), 5.0f);
							UpdateNumberOfGems();
						}	
						else ShowBuyGemsMenu(18);
						break;
					case 24:
						if (CMG.g_Profile.iNumGems >= 20)
						{
							CMG.g_fExperience += 30;
							CMG.g_Profile.iNumGems -= 20;
							ResumeGame(18);
							AddMessage(EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buy30exp), 5.0f);
							UpdateNumberOfGems();
						}	
						else ShowBuyGemsMenu(18);
						break;
					case 25:
						if (CMG.g_Profile.iNumGems >= 50)
						{
							CMG.g_fExperience += 80;
							CMG.g_Profile.iNumGems -= 50;
							ResumeGame(18);
							AddMessage(EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buy80exp), 5.0f);
							UpdateNumberOfGems();
						}	
						else ShowBuyGemsMenu(18);
						break;
					case 26:
						if (CMG.g_Profile.iNumGems >= 100)
						{
							CMG.g_fExperience += 200;
							CMG.g_Profile.iNumGems -= 100;
							ResumeGame(18);
							AddMessage(EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buy200exp), 5.0f);
							UpdateNumberOfGems();
						}	
						else ShowBuyGemsMenu(18);
						break;
					case 36:
						CMG.g_bShowTutorial = false;
						CMG.g_bShowHand = false;
						ResumeGame(18);
						break;
					default:
						// Unhandled button: keep checking the other UI elements
						continue;
					}
					// Only one button is handled per touch, because the handler may have replaced
					// the elements being scanned.
					break;
				}
			}
		}
	}
}
