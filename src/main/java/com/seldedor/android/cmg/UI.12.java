package com.seldedor.android.cmg;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;

public class UI {
	public static CMaterial matTutorialMarker;
	public static CMaterial matContinue;
	public static CMaterial matEnough;
	/**
	 * The start value 0 matches no case in OnStartBackButton, so Back does nothing until a page is
	 * set.
	 */
	public static int g_iCurPage = 0;	
	/**
	 * This one timer is shared by the 0x8 delay and the 0x20 delay.
	 */
	private static float m_fTimeForTutorial = 0.0f;
	
	// Shows the next tutorial prompt whose bit is not yet set in the profile's tutorial status
	public static void ControlTutorials()
	{
		if( CMG.GetNumOfTowers() == 0 && CMG.g_iUITowerStatus == 1 )
		{
			// ISGlobal.v4 and v3 are shared scratch vectors. The origin is transformed by the
			// matrix into v3, and the hand is placed at fixed offsets from that point.
			ISGlobal.v4.Set(0, 0, 0);
			CMG.mUIT01.MultiplyV3(ISGlobal.v4, ISGlobal.v3, true);
			CMG.ShowHand( ISGlobal.v3.X + 0.3f , ISGlobal.v3.Y + 4, ISGlobal.v3.Z - 0.4f, false); 
		}
		else
		if( (CMG.g_Profile.iTutorialStatus & 8) > 0 )
		{
			if( CMG.g_pSelectedTower != null && !CMG.g_pSelectedTower.bUpgrade )
			{
				CMG.g_bShowHand = true;
				if( CMG.g_pSelectedTower.properties.iSLevel < 2 )
				{ 
					ISGlobal.v4.Set(0, 0, 0);
					CMG.mStrength.MultiplyV3(ISGlobal.v4, ISGlobal.v3, true);
					CMG.ShowHand( ISGlobal.v3.X + 0.3f , ISGlobal.v3.Y + 3, ISGlobal.v3.Z - 0.6f, false);
				}
				else
				if( CMG.g_pSelectedTower.properties.iALevel < 2 )
				{ 
					ISGlobal.v4.Set(0, 0, 0);
					CMG.mSpeed.MultiplyV3(ISGlobal.v4, ISGlobal.v3, true);
					CMG.ShowHand( ISGlobal.v3.X + 0.3f , ISGlobal.v3.Y + 3, ISGlobal.v3.Z - 0.6f, false);
				}
				else
				if( CMG.g_pSelectedTower.properties.iRLevel < 2 )
				{ 
					ISGlobal.v4.Set(0, 0, 0);
					CMG.mUpgrade.MultiplyV3(ISGlobal.v4, ISGlobal.v3, true);
					CMG.ShowHand( ISGlobal.v3.X + 0.3f , ISGlobal.v3.Y + 3, ISGlobal.v3.Z - 0.6f, false);
				}
				else
				{
					CMG.g_bShowHand = false;
				}
			}
			else
			{
				CMG.g_bShowHand = false;
			}
		}
		// Only the first unset bit among 0x1, 0x2, 0x4 and 0x8 gets a prompt, so at most one of
		// these shows per call. Each bit is set before its menu opens, so the next call moves on
		// to the next step.
		if( (CMG.g_Profile.iTutorialStatus & 0x1) == 0 )
		{			
			CMG.g_Profile.iTutorialStatus |= 0x1;

			MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
			// Unused text lines are passed as null.
			UpdateMenuBG(ISGlobal.context.getString(R.string.tut01_1),
					ISGlobal.context.getString(R.string.tut01_2), 
					ISGlobal.context.getString(R.string.tut01_3), 
					ISGlobal.context.getString(R.string.tut01_4),
					ISGlobal.context.getString(R.string.tut01_5), null );
			CreateMenu(0.055f, matContinue, 1, matEnough, 36, null, 0);			
	    	Get2D(2, 101).bVisible = false;
	    	Get2D(2, 102).bVisible = false;
		}
		else
		if( (CMG.g_Profile.iTutorialStatus & 0x2) == 0 )
		{			
			CMG.g_Profile.iTutorialStatus |= 0x2;

			MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
			UpdateMenuBG(ISGlobal.context.getString(R.string.tut02_1),
					ISGlobal.context.getString(R.string.tut02_2), 
					ISGlobal.context.getString(R.string.tut02_3), 
					ISGlobal.context.getString(R.string.tut02_4),
					ISGlobal.context.getString(R.string.tut02_5), null );
			CreateMenu(0.055f, matContinue, 1, matEnough, 36, null, 0);			
	    	Get2D(2, 101).bVisible = false;
	    	Get2D(2, 102).bVisible = false;
	    	
	    	CMG.ShowHand(-1.2f, 2.5f, 0, true); 			
		}
		else				
		if( (CMG.g_Profile.iTutorialStatus & 0x4) == 0 )
		{
			// Bit 0x4 stays clear until a tower exists, which also holds back every later step in
			// this chain.
			if( CMG.GetNumOfTowers() > 0 )
			{
				CMG.g_bShowHand = false;
				CMG.g_Profile.iTutorialStatus |= 0x4;
				
				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(ISGlobal.context.getString(R.string.tut03_1),
						ISGlobal.context.getString(R.string.tut03_2), 
						ISGlobal.context.getString(R.string.tut03_3), 
						ISGlobal.context.getString(R.string.tut03_4),
						ISGlobal.context.getString(R.string.tut03_5),
						ISGlobal.context.getString(R.string.tut03_6) );
				CreateMenu(-0.05f, matContinue, 1, null, 0, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;
			    	
		    	// The marker material is built on first use and then shared by every prompt that
		    	// shows the marker.
		    	if( matTutorialMarker == null )
		    	{
			    	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_tutmarker, "tex_tutmarker");
			    	matTutorialMarker = CMG.CreateMaterial2D(pTexture); 
		    	}
		    	
		    	// Only the first and third arguments scale with MainRenderer.fScreenCoef. The
		    	// other values are fixed.
		    	Create2D(0.4f*MainRenderer.fScreenCoef, 0.2f, -0.3f*MainRenderer.fScreenCoef, 0.395f, 1.2f, 18, 0, matTutorialMarker );
			}
		}
		else					
		if( (CMG.g_Profile.iTutorialStatus & 0x8) == 0 )
		{			
			// The timer adds up ISGlobal.fdTime over many calls. Step 0x8 fires once the sum
			// passes 1. The reset to 0 lets the same counter then time the 15 threshold for bit
			// 0x20.
			m_fTimeForTutorial += ISGlobal.fdTime;
			
			if( m_fTimeForTutorial > 1 )
			{
				m_fTimeForTutorial = 0;
				CMG.g_Profile.iTutorialStatus |= 0x8;

				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(ISGlobal.context.getString(R.string.tut04_1),
						ISGlobal.context.getString(R.string.tut04_2), 
						ISGlobal.context.getString(R.string.tut04_3), 
						ISGlobal.context.getString(R.string.tut04_4),
						null, null );
				CreateMenu(0.07f, matContinue, 1, matEnough, 36, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;		    	
			}
		}		
		else
		{
			// Bits 0x10, 0x40, 0x80, 0x100 and 0x200 are checked in this order, each only once its
			// game condition holds. Each return limits the call to one prompt and skips the 0x20
			// and 0x1000 checks below.
			if( (CMG.g_Profile.iTutorialStatus & 0x10) == 0 && CMG.g_iNumKilledChars > 0 )
			{
				CMG.g_Profile.iTutorialStatus |= 0x10;
	
				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(ISGlobal.context.getString(R.string.tut05_1),
						ISGlobal.context.getString(R.string.tut05_2), 
						ISGlobal.context.getString(R.string.tut05_3), 
						null,
						null, null );
				CreateMenu(0.07f, matContinue, 1, matEnough, 36, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;			
			    	
		    	if( matTutorialMarker == null )
		    	{
			    	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_tutmarker, "tex_tutmarker");
			    	matTutorialMarker = CMG.CreateMaterial2D(pTexture); 
		    	}
		    	
		    	Create2D(-0.4f*MainRenderer.fScreenCoef, 0.2f, 0.3f*MainRenderer.fScreenCoef, 0.395f, 1.2f, 18, 0, matTutorialMarker );
		    	return;
			}
			if( (CMG.g_Profile.iTutorialStatus & 0x40) == 0 && CMG.g_iRaidLevel > 1 )
			{
				CMG.g_Profile.iTutorialStatus |= 0x40;

				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(ISGlobal.context.getString(R.string.tut07_1),
						ISGlobal.context.getString(R.string.tut07_2), 
						ISGlobal.context.getString(R.string.tut07_3), 
						ISGlobal.context.getString(R.string.tut07_4),
						ISGlobal.context.getString(R.string.tut07_5),
						ISGlobal.context.getString(R.string.tut07_6) );
				CreateMenu(-0.05f, matContinue, 1, null, 0, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;
			    	
		    	if( matTutorialMarker == null )
		    	{
			    	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_tutmarker, "tex_tutmarker");
			    	matTutorialMarker = CMG.CreateMaterial2D(pTexture); 
		    	}
		    	
		    	Create2D(-0.36f*MainRenderer.fScreenCoef, 0.2f, 0.32f*MainRenderer.fScreenCoef, 0.33f, 1.2f, 18, 0, matTutorialMarker );
		    	return;
			}
			if( (CMG.g_Profile.iTutorialStatus & 0x80) == 0 && CMG.g_fExperience > 11 )
			{
				CMG.g_Profile.iTutorialStatus |= 0x80;

				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(ISGlobal.context.getString(R.string.tut08_1),
						ISGlobal.context.getString(R.string.tut08_2), 
						ISGlobal.context.getString(R.string.tut08_3), 
						ISGlobal.context.getString(R.string.tut08_4),
						ISGlobal.context.getString(R.string.tut08_5),
						ISGlobal.context.getString(R.string.tut08_6) );
				CreateMenu(-0.05f, matContinue, 1, null, 0, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;
			    	
		    	if( matTutorialMarker == null )
		    	{
			    	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_tutmarker, "tex_tutmarker");
			    	matTutorialMarker = CMG.CreateMaterial2D(pTexture); 
		    	}
		    	
		    	Create2D(0.32f*MainRenderer.fScreenCoef, 0.2f, -0.34f*MainRenderer.fScreenCoef, 0.27f, 1.2f, 18, 0, matTutorialMarker );
		    	return;
			}
			if( (CMG.g_Profile.iTutorialStatus & 0x100) == 0 && CMG.g_iRaidLevel > 3 )
			{
				CMG.g_Profile.iTutorialStatus |= 0x100;

				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(null,
						ISGlobal.context.getString(R.string.tut09_1), 
						ISGlobal.context.getString(R.string.tut09_2), 
						ISGlobal.context.getString(R.string.tut09_3),
						null,
						null );
				CreateMenu(-0.05f, matContinue, 1, null, 0, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;
		    	return;
			}
			if( (CMG.g_Profile.iTutorialStatus & 0x200) == 0 && CMG.g_iRaidLevel > 5 )
			{
				CMG.g_Profile.iTutorialStatus |= 0x200;

				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(null, null,
						ISGlobal.context.getString(R.string.tut10_1), 
						ISGlobal.context.getString(R.string.tut10_2), 
						null,
						null );
				CreateMenu(-0.05f, matContinue, 1, null, 0, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;
		    	return;
			}
		}
		
		// This block is reached only when no optional prompt above returned. In the call that sets
		// 0x8, the timer restarts from 0 here, so bit 0x20 needs 15 more units of fdTime.
		if( (CMG.g_Profile.iTutorialStatus & 0x20) == 0 && 
			(CMG.g_Profile.iTutorialStatus & 0x8) > 0  )
		{			
			m_fTimeForTutorial += ISGlobal.fdTime;
			
			if( m_fTimeForTutorial > 15 )
			{
				CMG.g_Profile.iTutorialStatus |= 0x20;

				MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
				UpdateMenuBG(ISGlobal.context.getString(R.string.tut06_1),
						ISGlobal.context.getString(R.string.tut06_2), 
						ISGlobal.context.getString(R.string.tut06_3), 
						ISGlobal.context.getString(R.string.tut06_4),
						ISGlobal.context.getString(R.string.tut06_5),
						null );
				CreateMenu(0.055f, matContinue, 1, matEnough, 36, null, 0);			
		    	Get2D(2, 101).bVisible = false;
		    	Get2D(2, 102).bVisible = false;
			    	
		    	if( matTutorialMarker == null )
		    	{
			    	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_tutmarker, "tex_tutmarker");
			    	matTutorialMarker = CMG.CreateMaterial2D(pTexture); 
		    	}
		    	
		    	Create2D(-0.32f*MainRenderer.fScreenCoef, 0.2f, 0.34f*MainRenderer.fScreenCoef, 0.27f, 1.2f, 18, 0, matTutorialMarker );		    	
			}			
		}
		else			
		if( (CMG.g_Profile.iTutorialStatus & 0x20) > 0 && 
			(CMG.g_Profile.iTutorialStatus & 0x1000) == 0 )
		{		
			CMG.g_Profile.iTutorialStatus |= 0x1000;

			MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
			UpdateMenuBG(ISGlobal.context.getString(R.string.tut06_6),
					ISGlobal.context.getString(R.string.tut06_7), 
					ISGlobal.context.getString(R.string.tut06_8), 
					ISGlobal.context.getString(R.string.tut06_9),
					null,
					null );
			CreateMenu(0.055f, matContinue, 1, matEnough, 36, null, 0);			
	    	Get2D(2, 101).bVisible = false;
	    	Get2D(2, 102).bVisible = false;
		}
	}
	
    /**
     * Handles Back by g_iCurPage. Page 16 closes the activity. Page 32 goes to start page 2 when
     * the profile has a save or a continue, otherwise to page 1. Page 64 goes to page 1 until
     * tutorial bit 0x1 is set, then to page 3. Pages not listed do nothing.
     */
    public static void OnStartBackButton()
    {
    	switch( g_iCurPage )
    	{
	    	case 16: MainRenderer.mainActivity.finish(); break;
	    	case 32:
	    	{
	    		if( (CMG.g_Profile.iNumSave > 0) ||
	    			(CMG.g_Profile.iNumContinue > 0) )
	    			CreateStartUI(2);
	    			else
		    			CreateStartUI(1);
	    		break;
	    	}
	    	case 64:
	    	{
	    		if( (CMG.g_Profile.iTutorialStatus & 0x1) == 0 )
	    			CreateStartUI(1);
	    			else
	    				CreateStartUI(3);	    			
	    		break;
	    	}
			case 128:
			case 256: CreateStartUI(3); break;
			case 4096: PurchaseGoBack(); break;
			case 2048:
			case 8192:				
			case 512:
			case 1024: CreateStartUI(1); break;
    	}    	
    }
		
	public static enum EMessageType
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
		MT_MISC
	}
}
