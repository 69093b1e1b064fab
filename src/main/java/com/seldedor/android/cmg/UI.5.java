package com.seldedor.android.cmg;
import android.graphics.Paint;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

import java.util.ArrayList;

public class UI
{
	public static CBitmap bmpMsgs;
	/**
	 * Indexed like g_Messages; one texture, material and 2D holder per message slot.
	 */
	public static CTexture texMsgs[]; // 3 of them
	public static CMaterial matMsgs[]; // 3 of them
	public static SHold2DDraw h2dMsgs[]; // 3 of them
	//-----------------------------------------------------------------------------------------------
	public enum EMessageType
	{
		MT_KILLED_MONSTER,
		MT_KILLED_PEOPLE,
		MT_GOLD_EARNED,

		MT_MORE_GOLD,
		MT_MORE_EXP,
		MT_MORE_TOWER,
		MT_MAX_TOWER,
		MT_BUY,
		MT_NEW_RECORD,
		MT_ADD_PEOPLE,
		MT_ADD_PEOPLE2,
		MT_GAME_SAVED,
		MT_MISC,
	}
	//----------------------------------------------------------------------------------------------- 
	public static SMessage g_Messages[] = new SMessage[3];
	/**
	 * Number of live entries at the front of g_Messages, from 0 to 3.
	 */
	public static int g_iNumMessages = 0;

	public static ArrayList<SHold2DDraw> g_2Ds = new ArrayList();
	public static int g_iLanguageCode;
	//=================================================================================================
	public static void ControlExpMenu()
	{
		CalcTouchCoord();

		int iNum = g_2Ds.size();
		for(int i=0; i<iNum; i++)
		{
			SHold2DDraw pH2D = g_2Ds.get(i);
			// A dwAttribute2 of 0 or less marks a widget that does not take clicks.
			if(!pH2D.bVisible || pH2D.dwAttribute2<=0)
				continue;

			if(!TouchPointOverUI(pH2D))
				continue;

			CSP.PlaySound(CSP.ESoundID.SID_CLICK);
			// Cases that return keep the menu open. Only 1 (apply) and 2 reach ResumeGame(6); 2
			// leaves the ForMenu copies uncommitted.
			switch(pH2D.dwAttribute2)
			{
				case 1:
					CMG.g_fExperience = CMG.g_fExperienceForMenu;
					CMG.g_iNumPeople = CMG.g_iNumPeopleForMenu;
					CMG.g_dwMaxNumTower = CMG.g_dwMaxNumTowerForMenu;
					CMG.g_fLifeToKillPeople = CMG.g_fLifeToKillPeopleForMenu;
					CMG.g_fTowerDecValueCoef = CMG.g_fTowerDecValueCoefForMenu;
					
					// Ticked items in menu 6 become unlock bits. 6,10 maps to 0x10 and 6,12 to 8,
					// matching the iBuyStatus bits set by cases 44 and 45.
					pH2D = Get2D(6, 4);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 1;
					}
					
					pH2D = Get2D(6, 6);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 2;
					}
					
					pH2D = Get2D(6, 8);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 4;
					}
					
					pH2D = Get2D(6, 10);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 0x10;
					}

					pH2D = Get2D(6, 12);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 8;
					}

					pH2D = Get2D(6, 14);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 0x20;
					}

					pH2D = Get2D(6, 16);
					if(pH2D != null)
					{
						if(pH2D.bVisible)
							CMG.g_dwTowerUnlockStatus |= 0x40;
					}

					UpdateGUITexts(true);
					break;
				case 2:
					break;
				case 20:
					CMG.g_iNumPeopleForMenu += 1;
					CMG.g_fExperienceForMenu -= 10.0f;

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 21:
					// Tower count is capped at 20.
					if(CMG.g_dwMaxNumTowerForMenu < 20)
					{
						CMG.g_dwMaxNumTowerForMenu += 1;
						CMG.g_fExperienceForMenu -= 30.0f;
					
						UpdateExpTex();
						ExpButtonsVisibility();
					}
					return;
				case 22:
					// The step grows with each purchase: 50 -> 100 -> 160 -> 230 -> 310 -> 400,
					// with +100 from then on. Each step costs 50 exp.
					if(CMG.g_fLifeToKillPeopleForMenu < 51.0f)
					{
						CMG.g_fLifeToKillPeopleForMenu += 50.0f;
					}
					else if(CMG.g_fLifeToKillPeopleForMenu < 101.0f)
					{
						CMG.g_fLifeToKillPeopleForMenu += 60.0f;
					}
					else if(CMG.g_fLifeToKillPeopleForMenu < 161.0f)
					{
						CMG.g_fLifeToKillPeopleForMenu += 70.0f;
					}
					else if(CMG.g_fLifeToKillPeopleForMenu < 231.0f)
					{
						CMG.g_fLifeToKillPeopleForMenu += 80.0f;
					}
					else if(CMG.g_fLifeToKillPeopleForMenu < 311.0f)
					{
						CMG.g_fLifeToKillPeopleForMenu += 90.0f;
					}
					else
					{
						CMG.g_fLifeToKillPeopleForMenu += 100.0f;
					}
					CMG.g_fExperienceForMenu -= 50.0f;

					
					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 23:
					CMG.g_fTowerDecValueCoefForMenu += 0.1f;
					CMG.g_fExperienceForMenu -= 100.0f;

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 3:
					// Toggle an item: unticking refunds its exp cost and ticking charges it again.
					// The same pattern holds for cases 5 to 15.
					pH2D = Get2D(6, 4);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 100.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 100.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 5:
					pH2D = Get2D(6, 6);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 150.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 150.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 7:
					pH2D = Get2D(6, 8);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 150.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 150.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 9:
					pH2D = Get2D(6, 10);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 200.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 200.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 11:
					pH2D = Get2D(6, 12);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 100.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 100.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 13:
					pH2D = Get2D(6, 14);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 150.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 150.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 15:
					pH2D = Get2D(6, 16);
					if(pH2D.bVisible)
					{
						pH2D.bVisible = false;
						CMG.g_fExperienceForMenu += 200.0f;
					}
					else
					{
						pH2D.bVisible = true;
						CMG.g_fExperienceForMenu -= 200.0f;
					}

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 41:
					// Not enough gems opens the gem shop, passing 6 for this menu.
					if(CMG.g_Profile.iNumGems < 1000.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 1000.0f;
					CMG.g_Profile.iBuyStatus |= 1;

					// Rebuild the menu so the purchased item shows up. g_2Ds changes here, which
					// is why the case returns instead of continuing the loop.
					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buyt03), 5);
					CheckAchievement(4, 0);
					UpdateNumberOfGems();

					return;
				case 42:
					if(CMG.g_Profile.iNumGems < 1500.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 1500.0f;
					CMG.g_Profile.iBuyStatus |= 2;

					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buyt04), 5);
					CheckAchievement(4, 0);
					UpdateNumberOfGems();
					return;
				case 43:
					if(CMG.g_Profile.iNumGems < 1500.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 1500.0f;
					CMG.g_Profile.iBuyStatus |= 4;

					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buyt05), 5);
					CheckAchievement(4, 0);

					UpdateNumberOfGems();

					return;
				case 44:
					if(CMG.g_Profile.iNumGems < 2500.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 2500.0f;
					CMG.g_Profile.iBuyStatus |= 0x10;

					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buymill), 5);
					CheckAchievement(4, 0);
					UpdateNumberOfGems();
					return;
				case 45:
					if(CMG.g_Profile.iNumGems < 1000.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 1000.0f;
					CMG.g_Profile.iBuyStatus |= 8;

					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buymine), 5);
					CheckAchievement(4, 0);
					UpdateNumberOfGems();
					return;
				case 46:
					if(CMG.g_Profile.iNumGems < 1500.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 1500.0f;
					CMG.g_Profile.iBuyStatus |= 0x20;

					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buyfire), 5);
					CheckAchievement(4, 0);
					UpdateNumberOfGems();
					return;
				case 47:
					if(CMG.g_Profile.iNumGems < 2000.0f)
					{
						ShowBuyGemsMenu(6); // exp menu
						return;
					}

					CMG.g_Profile.iNumGems -= 2000.0f;
					CMG.g_Profile.iBuyStatus |= 0x40;

					DestroyUIs(6);
					CreateExpMenu();

					AddMessage(UI.EMessageType.MT_BUY, ISGlobal.context.getString(R.string.buysmine), 5);
					CheckAchievement(4, 0);
					UpdateNumberOfGems();
					return;
				default:
					// not a handled button, keep looking
					continue;
			}

			ResumeGame(6);
			return;
		}
	}
	//=================================================================================================
	public static void ShowPauseMenu()
	{
		CMG.DestroyTowersUI(); // kill tower stuff

		Get2D(2, 101).bVisible = false;
		Get2D(2, 102).bVisible = false;

		CreatePauseMenu(); // create pause menu
		MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
	}
	//=================================================================================================
	public static boolean ControlInGameMenu()
	{
		CalcTouchCoord();

		// The ad-video widget gets the touch first and consumes it.
		if(AdVideoTouch())
			return true;

		int iNum = g_2Ds.size();
		for(int i=0; i<iNum; i++)
		{
			SHold2DDraw pH2D = g_2Ds.get(i);
			if(!pH2D.bVisible || pH2D.dwAttribute2<=0)
				continue;

			if(!TouchPointOverUI(pH2D))
				continue;

			CSP.PlaySound(CSP.ESoundID.SID_CLICK);
			switch(pH2D.dwAttribute2)
			{
				case 102:
					ShowPauseMenu();
					MainRenderer.mainActivity.ShowAd();
					return true;

				case 101:
				{
					// The cheapest upgrade costs 10 exp (case 20), so the menu does not open below
					// that.
					if(CMG.g_fExperience <= 9.9f) {
						AddMessage(UI.EMessageType.MT_MORE_EXP, ISGlobal.context.getString(R.string.msg_more_exp), 4);
						return true;
					}

					// Work on copies so cancelling the menu discards changes; case 1 of
					// ControlExpMenu copies them back.
					CMG.g_fExperienceForMenu = CMG.g_fExperience;
					CMG.g_iNumPeopleForMenu = CMG.g_iNumPeople;
					CMG.g_dwMaxNumTowerForMenu = CMG.g_dwMaxNumTower;
					CMG.g_fLifeToKillPeopleForMenu = CMG.g_fLifeToKillPeople;
					CMG.g_fTowerDecValueCoefForMenu = CMG.g_fTowerDecValueCoef;

					CMG.DestroyTowersUI(); // kill tower stuff

					CreateExpMenu();
					// Hide in-game buttons 101 and 102 while a menu is shown.
					Get2D(2, 101).bVisible = false;
					Get2D(2, 102).bVisible = false;
					MainRenderer.PS = MainRenderer.EProgramState.PS_EXP_MENU;
					return true;
				}
				case 104:
					CMG.DestroyTowersUI();

					UpdateBuyBG(true);
					CreateBuyMenu(true);
					Get2D(2, 101).bVisible = false;
					Get2D(2, 102).bVisible = false;
					// The buy menu runs under the pause-menu state.
					MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
					return true;

				case 105:
					CMG.DestroyTowersUI();

					UpdateBuyBG(false);
					CreateBuyMenu(false);
					Get2D(2, 101).bVisible = false;
					Get2D(2, 102).bVisible = false;
					MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
					return true;
				default:
					break;
			}
		}

		// Returns true only when a touch was consumed.
		return false;
	}
	//-----------------------------------------------------------------------------------------------
	public static SMessage AddMessage(EMessageType type, String sMsg, float fTime)
	{
		int iR=0xff, iG=0xff, iB=0xff;
		switch(type)
		{
			case MT_KILLED_MONSTER:
				iR = 0;
				iG = 0xff;
				iB = 0;
				break;
			case MT_KILLED_PEOPLE:
				iR = 0xff;
				iG = 0x00;
				iB = 0x00;

				CSP.PlayKilledPeople();
				break;
			case MT_GOLD_EARNED:
				CSP.PlaySound(CSP.ESoundID.SID_MSG_GOLD);

				iR = 0xff;
				iG = 0xf0;
				iB = 0x10;
				break;
			case MT_BUY:
				iR = 0xeb;
				iG = 0x0d;
				iB = 0xfd;
				
				CSP.PlaySound(CSP.ESoundID.SID_MSG);
				break;
			case MT_NEW_RECORD:
				iR = 0x29;
				iG = 0xe5;
				iB = 0xf5;
				
				CSP.PlaySound(CSP.ESoundID.SID_VICTORY);
				break;
			default:
				CSP.PlaySound(CSP.ESoundID.SID_MSG);
				break;
		}

		// At most one message per type, so a repeat replaces the old one instead of filling the
		// three slots.
		for(int i=0; i<g_iNumMessages; i++)
		{
			if(g_Messages[i].type == type)
			{
				RemoveMessage(i);
				break;
			}
		}

		// Slot 0 is always the newest; shifting down drops whatever was in slot 2.
		for(int i=2; i>0; i--)
			g_Messages[i] = g_Messages[i-1];

		g_Messages[0] = new SMessage();

		g_Messages[0].fTime = 0;
		g_Messages[0].fTotalTime = fTime;
		g_Messages[0].type = type;
		g_Messages[0].sMessage = sMsg;
		g_Messages[0].iR = iR;
		g_Messages[0].iG = iG;
		g_Messages[0].iB = iB;
		g_Messages[0].iStat = 0;

		// If an old message of this type was removed above, the count went down first, so it ends
		// where it started.
		g_iNumMessages++;
		if(g_iNumMessages > 3)
			g_iNumMessages = 3; // maximum

		UpdateMessagesText();

		return g_Messages[0];
	}
	//-----------------------------------------------------------------------------------------------
	public static SMessage AddMessage(EMessageType type, float fTime)
	{
		int iR=0xff, iG=0xff, iB=0xff;
		int iStatUI = 0;
		switch(type)
		{
			case MT_KILLED_MONSTER:
				iR = 0;
				iG = 0xff;
				iB = 0;
				break;
			case MT_KILLED_PEOPLE:
				iR = 0xff;
				iG = 0x00;
				iB = 0x00;

				CSP.PlayKilledPeople();
				break;
			case MT_GOLD_EARNED:
				CSP.PlaySound(CSP.ESoundID.SID_MSG_GOLD);

				iR = 0xff; iG = 0xf0; iB = 0x10;
				break;
		}


		for(int i=0; i<g_iNumMessages; i++)
		{
			if(g_Messages[i].type == type)
			{
				// Keep the replaced message's iStat so a repeated message of the same type carries
				// its state over.
				iStatUI = g_Messages[i].iStat;
				RemoveMessage(i);
				break;
			}
		}

		// move messages down
		for(int i=2; i>0; i--)
			g_Messages[i] = g_Messages[i-1];

		g_Messages[0] = new SMessage();

		g_Messages[0].fTime = 0;
		g_Messages[0].fTotalTime = fTime;
		g_Messages[0].type = type;
		// No text is set and UpdateMessagesText is not called, so whatever texture is at slot 0 is
		// not redrawn here.
		g_Messages[0].sMessage = null;
		g_Messages[0].iR = iR;
		g_Messages[0].iG = iG;
		g_Messages[0].iB = iB;
		g_Messages[0].iStat = iStatUI;

		g_iNumMessages++;
		if(g_iNumMessages > 3)
			g_iNumMessages = 3; // maximum

		return g_Messages[0];
	}
	//-----------------------------------------------------------------------------------------------
	public static void RemoveMessage(int i)
	{
		// move messages up
		for(int j=i; j<2; j++)
			g_Messages[j] = g_Messages[j+1];

		g_iNumMessages--;
	}
	//-----------------------------------------------------------------------------------------------
	public static void UpdateMessagesText()
	{
		// Language code 3 uses a slightly smaller font size.
		if(g_iLanguageCode == 3)
			bmpMsgs.SetTextProperties(21, true, true, 0, Paint.Align.LEFT);
		else
			bmpMsgs.SetTextProperties(22, true, true, 0, Paint.Align.LEFT);

		for(int i=0; i<g_iNumMessages; i++)
		{
			// One shared bitmap is redrawn per message and copied into texMsgs[i], so texture
			// index always matches message index.
			bmpMsgs.Clear();
			bmpMsgs.SetColor(255, g_Messages[i].iR,g_Messages[i].iG,g_Messages[i].iB);
			bmpMsgs.DrawText(g_Messages[i].sMessage, 5.0f, 24.0f);
			
			texMsgs[i].Cleanup();
			texMsgs[i].CreateFromBitmap(bmpMsgs.bitmap);
		}
	}
	//-----------------------------------------------------------------------------------------------
	public static void ControlMessages()
	{
		for(int i=0; i<3; i++)
			h2dMsgs[i].bVisible = false;

		// Walk from the newest index down to 0, because RemoveMessage shifts later entries up and
		// a forward walk would skip the message moved into slot i.
		for(int i=g_iNumMessages-1; i>=0; i--)
		{
			if(g_Messages[i].fTime > g_Messages[i].fTotalTime)
			{
				RemoveMessage(i);
				UpdateMessagesText();
			}
			else
			{
				h2dMsgs[i].bVisible = true;
				g_Messages[i].fTime += ISGlobal.fdTime;

				float f = g_Messages[i].fTime/g_Messages[i].fTotalTime;
				if( f< 0.8f)
					matMsgs[i].Emissive[0] = 1.f;
				else
					matMsgs[i].Emissive[0] = 1.0f - (f - 0.8f)*5.0f;
			}
		}
	}
	//-----------------------------------------------------------------------------------------------
}
