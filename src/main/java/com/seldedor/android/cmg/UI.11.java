package com.seldedor.android.cmg;

import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.SHold2DDraw;

import java.util.ArrayList;

public class UI {
	
	//// ********************* Main UI ******************* ////
	public static void ControlStartUI()
	{
        // The 100-gems video offer runs once; the flag is cleared before UpdateVideoAd so it
        // cannot fire again.
        if(g_bShow100GemsAd && CRewardAd.b100GemsCB)
        {
            g_bShow100GemsAd = false;
            UI.UpdateVideoAd(1);
        }
        
		CalcTouchCoord();
        // An ad-video touch takes priority and the UI elements are not tested for that touch.
        if(!AdVideoTouch())
        {
        int iNum = g_2Ds.size();
        for(int i=0; i<iNum; ++i)
        {
        	SHold2DDraw pH2D = g_2Ds.get(i);
        	// dwAttribute1 is a page bitmask tested against g_iCurPage, and a dwAttribute2 of 0
        	// marks an element that is not a button.
        	if(pH2D.bVisible && (pH2D.dwAttribute1 & g_iCurPage) !=0 && pH2D.dwAttribute2 > 0 &&
        	   TouchPointOverUI(pH2D))
        	{
        		CSP.PlaySound(CSP.ESoundID.SID_CLICK);
        		switch(pH2D.dwAttribute2)
        		{
        		case 1: //Start New Game
        			CMG.g_Profile.iNumStart++;
        			//check if level 1 is done?
					if( (CMG.g_Profile.iTutorialStatus & 1) == 0 )
					{
        				CreateStartUI(4);
        				return;
					}
					
					if(CMG.g_Profile.iNumSave > 0 || CMG.g_Profile.iNumContinue > 0)
        			{	//ask if you want to save the new game
        				CreateStartUI(2);
        				return;
        			}
        			
        			CreateStartUI(3);
        			return;
        		case 2: //how to play
        			CreateStartUI(8);
        			return;
        		case 3: //game rules
        			CreateStartUI(7);
        			return;
        		case 4: //more games
        			ShowWebPage("market://search?q=pub:examplestudio", "android.intent.action.VIEW", false);
        			return;
        		case 5: //game web page 
        			ShowWebPage("http://cmg.examplestudio.example", "android.intent.action.VIEW", true);
        			return;
        		case 6: //<<<  choose levels
        			CreateStartUI(4);
        			return;
        		case 7: //prologue
            		CreateStartUI(5);
        			return;
        		case 8: //credits
        			CreateStartUI(6);
        			return;
        		case 9: //NO continue
        			if(CMG.g_Profile.iNumSave > 0 || CMG.g_Profile.iNumContinue > 0)
        			{	//ask if you want to save the new game
        				CreateStartUI(2);
        				return;
        			}
        			
        			CreateStartUI(1);
        			return;
        		case 10: //play SURVIVAL level
        		case 14:
        		case 20:
        		case 22:
        			
        			// This sets a random delay before the gold ad; case 25 uses a longer range.
        			g_fTimeForGold1000Ad = CMG.RandomNumber(60,150);

        			// The menu music is stopped before gameplay starts.
        			DestroyUIs(1);
        			if(CSP.mediaPlayer != null)
        			{
        				CSP.mediaPlayer.stop();
        			}
        			
        			MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
        			// i is reused as the level number; this is safe only because this case always
        			// returns below, so the loop never runs on with the changed index.
        			i = g_iLevelChosen;
        			int iTmp1;
	        		if(pH2D.dwAttribute2 == 20 || 
	        				pH2D.dwAttribute2 == 22)//story mode: keep only the first tutorial flag
	        		{
	        			// Story mode keeps only bit 0 of the tutorial flags, e.g. 0b1011 becomes 1
	        			// and 0b1010 becomes 0.
	        			iTmp1 = CMG.g_Profile.iTutorialStatus;
	        			CMG.g_Profile.iTutorialStatus = 0;
	        			if( (iTmp1 & 1) > 0)
		        			CMG.g_Profile.iTutorialStatus = 1;
	        			
	        			CMG.g_bShowTutorial = true;
	        			
	        			CMG.ChooseGameType(CMG.EGameType.GT_STORY);
	        			if(pH2D.dwAttribute2 == 20)
		        			i = 1;
	        			else
	        				i = CMG.g_Profile.iLastLevel;
	        		}
	        		else
	        			if(pH2D.dwAttribute2 == 10)
	        				CMG.ChooseGameType(CMG.EGameType.GT_SURVIVAL);
	        			else
	        			 	CMG.ChooseGameType(CMG.EGameType.GT_CONTINUOUS);
					
	        		// The old level is freed before the new one loads, and the projection is set
	        		// only after loading.
	        		CLevel.Cleanup();
					CLevel.Load(i);
					CMG.camera.SetPerspectiveProjection(0.5f,
							MainRenderer.fScreenCoef, 1.0f, 100.0f);
					
					// Case 22 resets the initial variables before storing them; case 20 stores
					// them as they are.
					if(pH2D.dwAttribute2 == 22)
					{
						CMG.AssignInitialVariables();
						CMG.SaveInitialVarsForSC(); //to load them later
					}
					else if(pH2D.dwAttribute2 == 20)
						CMG.SaveInitialVarsForSC(); //to load them later
					
					CreateGameUI();
					
        			MainRenderer.mainActivity.ShowAd();
					return;
		        case 11: //continue game
		        case 15:
		        	CreateStartUI(3);
		        	return;
        		case 12: //Choose Level <<
        			g_h2dLeftArrow.bVisible = true;
            		// The arrows are hidden at the bounds 2 and 7, the same bounds cases 18 and 19
            		// use when they show the arrows again.
            		--g_iLevelChosen;
	        		UpdateLevelsBG(g_iLevelChosen,0);
            		
            		if(g_iLevelChosen == 2)
            			g_h2dRightArrow.bVisible = false;
            		
            		if(UI.IsLevelLocked(g_iCurPage, g_iLevelChosen))
            		{
            			g_h2dUnlock.bVisible = true;
                		g_h2dStartButton.bVisible = false;
                		if(g_h2dLeaderboard != null)
                			g_h2dLeaderboard.bVisible = false;
            		}
            		else
            		{
            			g_h2dUnlock.bVisible = false;
                		g_h2dStartButton.bVisible = true;
                		if(g_h2dLeaderboard != null)
                			g_h2dLeaderboard.bVisible = true;
            		}
            		return;
        		case 13: //Choose Level >>
        			g_h2dRightArrow.bVisible = true;
            		++g_iLevelChosen;
	        		UpdateLevelsBG(g_iLevelChosen,0);
            		
            		if(g_iLevelChosen == 7)
            			g_h2dLeftArrow.bVisible = false;
            		
            		if(UI.IsLevelLocked(g_iCurPage, g_iLevelChosen))
            		{
            			g_h2dUnlock.bVisible = true;
                		g_h2dStartButton.bVisible = false;
                		if(g_h2dLeaderboard != null)
                			g_h2dLeaderboard.bVisible = false;
            		}
            		else
            		{
            			g_h2dUnlock.bVisible = false;
                		g_h2dStartButton.bVisible = true;
                		if(g_h2dLeaderboard != null)
                			g_h2dLeaderboard.bVisible = true;
            		}
            		return;
        		case 16: //Show Leaderboard
        			if(g_GPServices != null)
        			{
        				// Bit 0x80 of the page picks the leaderboard set, e.g. level 3 opens board
        				// 2 with the bit set and board 8 without it.
        				if( (g_iCurPage & 0x80) > 0 )
        					g_GPServices.ShowLeaderboard(g_iLevelChosen - 1);
        				else
        					g_GPServices.ShowLeaderboard(g_iLevelChosen + 5);
        			}
        			return;
        		case 17: //unlock level X gems
        			
        			// Both branches hide the arrows and the unlock button, so the chosen level
        			// cannot change while OK/Cancel is showing. Background state 1 is for too few
        			// gems and state 2 is for enough.
        			if(CMG.g_Profile.iNumGems < UI.GetPriceForLevel(g_iCurPage, g_iLevelChosen))
        			{
        				UI.UpdateLevelsBG(g_iLevelChosen, 1);
        				g_h2dUnlock.bVisible = false;
        				g_h2dRightArrow.bVisible = false;
        				g_h2dLeftArrow.bVisible = false;
        				g_h2dBoardOK.bVisible = true;
        				g_h2dBoardCancel.bVisible = true;
        			}
        			else
        			{
        				UI.UpdateLevelsBG(g_iLevelChosen, 2);
        				g_h2dUnlock.bVisible = false;
        				g_h2dRightArrow.bVisible = false;
        				g_h2dLeftArrow.bVisible = false;
        				g_h2dBoardOK.bVisible = true;
        				g_h2dBoardCancel.bVisible = true;
        			}
        			return;
        		case 18: //BUY X gems button
        			
        			// The price is checked again when the button is pressed; the choice of 2 or 3
        			// records which levels page led to the purchase screen.
        			if(CMG.g_Profile.iNumGems < UI.GetPriceForLevel(g_iCurPage, g_iLevelChosen))
        			{
        				if( (g_iCurPage & 0x80) > 0 )
        					g_iPrevPurchase = 2;
        				else
        					g_iPrevPurchase = 3;
        				
        				CreateStartUI(9);
            			return;
        			}
        			else
        			{
        				// Gems are deducted before the unlock. The arrows come back only inside
        				// the 2..7 bounds.
        				CMG.g_Profile.iNumGems -= UI.GetPriceForLevel(g_iCurPage, g_iLevelChosen);
        				UI.UnlockLevel(g_iCurPage, g_iLevelChosen);
        				UI.UpdateLevelsBG(g_iLevelChosen,0);
        				g_h2dUnlock.bVisible = false;
                		if(g_iLevelChosen > 2)
                			g_h2dRightArrow.bVisible = true;
                		if(g_iLevelChosen < 7)
                			g_h2dLeftArrow.bVisible = true;
                		g_h2dBoardOK.bVisible = false;
                		g_h2dBoardCancel.bVisible = false;
                		g_h2dStartButton.bVisible = true;
                		if(g_h2dLeaderboard != null)
                			g_h2dLeaderboard.bVisible = true;
        			}
            		
            		return;
        		case 19: //Cancel unlock board options
        			UI.UpdateLevelsBG(g_iLevelChosen, 0);
            		
        			g_h2dUnlock.bVisible = true;
            		if(g_iLevelChosen > 2)
            			g_h2dRightArrow.bVisible = true;
            		if(g_iLevelChosen < 7)
            			g_h2dLeftArrow.bVisible = true;
            		
            		g_h2dBoardOK.bVisible = false;
            		g_h2dBoardCancel.bVisible = false;
            		
        			return;
        		case 21: //Choose Level
        			if( (CMG.g_Profile.iTutorialStatus & 1) == 0 )
        			{
        				CreateStartUI(1);//go to main menu if first level is NOT completed yet
        				return;
        			}
        			
        			CreateStartUI(3);
        			return;
        		case 25: //continue after OK Ad show
        			g_fTimeForGold1000Ad = CMG.RandomNumber(110,200);

        			ContinueGame();
        			MainRenderer.mainActivity.ShowAd();
        			break;
        		case 26: //save new game
        			CreateStartUI(3);
        			break;
        		case 27: //continue game from save
        			DestroyUIs(1);
        			if(CSP.mediaPlayer != null)
        			{
        				CSP.mediaPlayer.stop();
        			}
        			CLevel.Cleanup();
        			// The saved buffer is consumed once and then cleared; with iNumSave back at 0,
        			// the save prompt in cases 1 and 9 is no longer offered.
        			CMG.LoadGame(CMG.g_Profile.pbSave, CMG.g_Profile.iNumSave);
        			CMG.g_Profile.pbSave = null;
        			CMG.g_Profile.iNumSave = 0;
        			MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
        			break;
        		case 28: //NO continue save
        			CreateStartUI(1);
        			break;
        		case 31: //rate game OK
        			// Bit 0x10000000 of iBuyStatus is set before the store page opens, so it is
        			// recorded even if the user leaves without rating.
        			CMG.g_Profile.iBuyStatus |= 0x10000000;
        			ShowWebPage("market://details?id=com.examplestudio.android.cmg", "android.intent.action.VIEW", false);
        			break;
        		case 100: //Go to purchases main page
        			CreateStartUI(9);
        			g_iPrevPurchase = 1;
        			break;
        		case 101: //Purchase main page BACK
        			PurchaseGoBack();
        			break;
        		case 111:
        			CPurchaseController.Purchase(MainRenderer.mainActivity, "cmg_gold1000", 688);
        			break;
        		case 112:
        			CPurchaseController.Purchase(MainRenderer.mainActivity, "cmg_gold4000", 689);
        			break;
        		case 113:
        			CPurchaseController.Purchase(MainRenderer.mainActivity, "cmg_gem1000", 690);
        			break;
        		case 114:
        			CPurchaseController.Purchase(MainRenderer.mainActivity, "cmg_gem5000", 691);
        			break;
        		case 115:
        			CPurchaseController.Purchase(MainRenderer.mainActivity, "cmg_gem10000", 692);
        			break;
        			
        		case 121: //Sound Options MUSIC On/Off
        			if(CSP.bPlayMusic)
        			{
        				Get2D(1,122).bVisible = false;
        				CSP.bPlayMusic = false;
        				if(CSP.mediaPlayer != null)
        				{	CSP.mediaPlayer.stop();	
        				}
        			}
        			else
        			{
        				Get2D(1,122).bVisible = true;
        				CSP.bPlayMusic = true;
        			}
        			break;
        		case 123: //Sound Options SOUND On/Off
        			if(CSP.bPlaySound)
        			{
        				Get2D(1,124).bVisible = false;
        				// Turning sound off hides the tower and character indicators but keeps
        				// their flags, so turning it back on restores them from those flags.
        				Get2D(1,126).bVisible = false;
        				Get2D(1,128).bVisible = false;
        				CSP.bPlaySound = false;
        			}
        			else
        			{
        				Get2D(1,124).bVisible = true;
        				
        				if(CSP.bPlayTowers) Get2D(1,126).bVisible = true;
        				if(CSP.bPlayChars) Get2D(1,128).bVisible = true;
        				CSP.bPlaySound = true;
        			}
        			break;
        		case 125: //Sound Options TOWERS On/Off
        			// The tower toggle does nothing while sound is off.
        			if(CSP.bPlaySound)
        			{
        				if(CSP.bPlayTowers)
        				{
        					Get2D(1,126).bVisible = false;
        					CSP.bPlayTowers = false;
        				}
        				else
        				{
        					Get2D(1,126).bVisible = true;
        					CSP.bPlayTowers = true;
        				}
        			}
        			break;
        		case 127: //Sound Options CHARACTERS On/Off
        			// The character toggle does nothing while sound is off.
        			if(CSP.bPlaySound)
        			{
        				if(CSP.bPlayChars)
        				{
        					Get2D(1,128).bVisible = false;
        					CSP.bPlayChars = false;
        				}
        				else
        				{
        					Get2D(1,128).bVisible = true;
        					CSP.bPlayChars = true;
        				}
        			}
        			break;
        			
        		case 129: //Graphics Options CHarAnim On/Off
        			if(CMG.g_bEnableCharAnim)
        			{
        				Get2D(1,130).bVisible = false;
        				CMG.g_bEnableCharAnim = false;
        			}
        			else
        			{
        				// Character animation can be switched on only when g_iMaxNumRegs exceeds
        				// 220; switching it off is always allowed.
        				if(MainRenderer.g_iMaxNumRegs > 220)
        				{
        				Get2D(1,130).bVisible = true;
        				CMG.g_bEnableCharAnim = true;
        				}
        			}
        			break;
        		case 131: //Graphics Options LifeBar On/Off
        			if(CMG.g_bShowLifeBar)
        			{
        				Get2D(1,132).bVisible = false;
        				CMG.g_bShowLifeBar = false;
        			}
        			else
        			{
        				Get2D(1,132).bVisible = true;
        				CMG.g_bShowLifeBar = true;
        			}
        			break;
        		case 133: //Graphics Options Shadow On/Off
        			{
        				if(CMG.g_bShadowEnable)
        				{
        					Get2D(1,134).bVisible = false;
        					CMG.g_bShadowEnable = false;
        				}
        				else
        				{
        					Get2D(1,134).bVisible = true;
        					CMG.g_bShadowEnable = true;
        				}
        			}
        			break;
        		case 135: //Graphics Options Help On/Off
        			if(CMG.g_bShowHelp)
        			{
        				Get2D(1,136).bVisible = false;
        				CMG.g_bShowHelp = false;
        			}
        			else
        			{
        				Get2D(1,136).bVisible = true;
        				CMG.g_bShowHelp = true;
        			}
        			break;
        			
        		case 151:
        			if(CSP.bPlayMusic)
        			{
        				pH2D = Get2D(1,152);
        				// The knob position is measured from the board's left edge and clamped to
        				// 0.02..0.3. For example, a scaled touch of 0.5 with the board at 0.1
        				// gives 0.4, which is clamped to 0.3.
        				pH2D.vPosition.X = UI.g_fUITouchX * MainRenderer.fScreenCoef - g_h2dBoard.vPosition.X;
        				if( pH2D.vPosition.X > 0.3f)
        					pH2D.vPosition.X = 0.3f;
        				else
        					if( pH2D.vPosition.X < 0.02f)
        						pH2D.vPosition.X = 0.02f;
        				pH2D.BuildTransform();
        				CSP.fMusicVol = GetVolume(pH2D.vPosition.X);
        				
        				// A change in music volume applies to the player that is already running.
        				if(CSP.mediaPlayer != null)
        				{
        					CSP.mediaPlayer.setVolume(CSP.fMusicVol, CSP.fMusicVol);
        				}
        			}
        			break;
        		case 153:
        			if(CSP.bPlaySound)
        			{
        				pH2D = Get2D(1,154);
        				pH2D.vPosition.X = UI.g_fUITouchX * MainRenderer.fScreenCoef - g_h2dBoard.vPosition.X;
        				if( pH2D.vPosition.X > 0.3f)
        					pH2D.vPosition.X = 0.3f;
        				else
        					if( pH2D.vPosition.X < 0.02f)
        						pH2D.vPosition.X = 0.02f;
        				pH2D.BuildTransform();
        				CSP.fSoundVol = GetVolume(pH2D.vPosition.X); 
        			}
        			break;
        		case 163: //Go to Facebook Page
        			ShowWebPage("https://www.facebook.com/pages/examplestudio/100000000000000",
        					"android.intent.action.VIEW", true);
        			break;
        			
        		case 160: //Google+ Sign in/out
        			if(g_GPServices != null)
        			{
        			// Taps are ignored while a connection is in progress. Sign-out updates the
        			// button at once, while the connect path leaves that to a later
        			// OnConnectToGoogle(true).
        			if(!g_GPServices.g_GoogleApiClient.isConnecting())
        			{
        				if(g_GPServices.g_GoogleApiClient.isConnected())
        				{
        					g_GPServices.SignOut();
        					OnConnectToGoogle(false);
        				}
        				else
        				{
        					g_GPServices.Connect();
        				}
        			}
        			}
        			break;
        			
        		case 161: //Get Cloud Save
        			// This case falls through into 162 on purpose, so both return to the main
        			// menu.
        			CMG.g_Profile.Copy(CMG.g_BackupProfile);
        		case 162:
        			CreateStartUI(1);
        			break;
        		default: //not a button: keep looking
        			// Elements whose action number has no case are skipped and the scan goes on;
        			// every handled case ends in a return, so one touch fires at most one button.
        			continue;
        		}
	        	return;
        	}
        }
        }
	}
	
    /**
     * This always sets g_bCheckForConnect and swaps the sign button material to match the
     * connection state.
     */
    public static void OnConnectToGoogle(boolean bConnect) // call with true upon connect and false upon disconnect
    {
		g_bCheckForConnect = true;
				// g_bUseGoogleService still holds the old state here, so g_bCheckForSave is raised
				// only on a change from not connected to connected.
				if(bConnect)
				{
					g_h2dGPSign.pMaterial = matGPSignOut;
					if(!g_bUseGoogleService) g_bCheckForSave = true;
				}
				else
				{
					g_h2dGPSign.pMaterial = matGPSignIn;
					
				}
				g_bUseGoogleService = bConnect;
    }
	
	public static boolean g_bShow100GemsAd = true;
	public static float g_fTimeForGold1000Ad;
	public static float g_fUITouchX;
	public static int g_iCurPage = 0;
	public static int g_iLevelChosen = 2;
	public static int g_iPrevPurchase;
	public static ArrayList<SHold2DDraw> g_2Ds = new ArrayList<>();
	public static SHold2DDraw g_h2dLeftArrow;
	public static SHold2DDraw g_h2dRightArrow;
	public static SHold2DDraw g_h2dBoard;
	public static SHold2DDraw g_h2dBoardOK;
	public static SHold2DDraw g_h2dBoardCancel;
	public static SHold2DDraw g_h2dUnlock;
	public static SHold2DDraw g_h2dStartButton;
	public static SHold2DDraw g_h2dGPSign; //Google+ sign in/out 
	public static SHold2DDraw g_h2dLeaderboard = null;
	public static CMaterial matGPSignIn;
	public static CMaterial matGPSignOut;
	public static boolean g_bUseGoogleService = false;
	public static boolean g_bCheckForSave = false;
	public static boolean g_bCheckForConnect = false;
	public static CGPServices g_GPServices = null;
}
