package com.seldedor.android.cmg;
import android.graphics.Paint;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

import java.util.ArrayList;

public class UI {
	public static int g_iLanguageCode = 0;
	public static int g_iCurPage      = 0;
	public static int g_iLevelChosen  = 2;

	// animate on/off 2d menu elements
	private static float m_fButtonsFarX = 1.2f;

	
	public static ArrayList<SHold2DDraw>  g_2Ds           = new ArrayList<SHold2DDraw>();
	public static boolean                 g_bShowBoard    = false;
	
	public static SHold2DDraw             g_h2dStartButton = null;
	public static CBitmap                   bmpBGProfile;
	public static CBitmap                   bmpBGProfileImage;
	
	public static CTexture                  texBGProfile;

	public static CMaterial matStartButton;
	public static CMaterial matSettingsButton;
	public static CMaterial matCreditsButton;
	public static CMaterial matMoreAppButton;
	public static CMaterial matSupport;
	public static CMaterial matSelectMode;
	public static CMaterial matSaveCity;
	public static CMaterial matEndless;
	public static CMaterial matContEndless;
	public static CMaterial matBack;
	public static CMaterial matLastLevel;
	public static CMaterial matOK;
	public static CMaterial matCancel;
	public static CMaterial matRateUS;
	public static CMaterial matContinue;
	public static CMaterial matNewGame;
	public static CMaterial matLoad;
	
	/**
	 * Redraws the shared 512x512 profile bitmap for one level and pushes it to texBGProfile. Level
	 * 1 gets the save-city text. Other levels get a preview, a route count, and either the unlock
	 * price or the high scores; iStatus only matters when the level is locked.
	 */
	public static void UpdateLevelsBG(int iLevel, int iStatus)
	{
		// The bitmap is reused between calls, so it is cleared and the base image is redrawn
		// before anything is drawn over it.
		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

        // x = 255 centres text on the 512-wide bitmap.
        int iFontSize = 26;
        
        if (iLevel == 1)
        {
            int iY = 130;
            // Some language codes get a smaller font: 21 for codes 2 and 3, 24 for code 5.
            if (g_iLanguageCode == 2 || g_iLanguageCode == 3)
            	iFontSize -= 5;
            else if (g_iLanguageCode == 5)
            	iFontSize -= 2;
            bmpBGProfile.SetTextProperties(iFontSize, true, true, 0.0f, Paint.Align.CENTER);
            bmpBGProfile.SetColor(255, 255, 247, 109);
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city1), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city2), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city3), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city4), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city5), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city6), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city7), 255.0f, iY);
            iY += 43;
            bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.save_city8), 255.0f, iY);
            // Must come after all drawing, or the texture shows a partly drawn bitmap.
            texBGProfile.UpdateFromBitmap();
            
        }
        else
        {            
            int iRouteNum;
            CBitmap bmp = new CBitmap();
            switch (iLevel)
            {
                case 2:
                    iRouteNum = 1;
                    bmp.CreateFromResource( ISGlobal.context, R.raw.img_l02);
                    break;
                case 3:
                    iRouteNum = 1;
                    bmp.CreateFromResource( ISGlobal.context, R.raw.img_l03);
                    break;
                case 4:
                    iRouteNum = 1;
                    bmp.CreateFromResource( ISGlobal.context, R.raw.img_l04);
                    break;
                case 5:
                    iRouteNum = 2;
                    bmp.CreateFromResource( ISGlobal.context, R.raw.img_l05);
                    break;
                case 6:
                    iRouteNum = 2;
                    bmp.CreateFromResource( ISGlobal.context, R.raw.img_l06);
                    break;
                case 7:
                    iRouteNum = 3;
                    bmp.CreateFromResource( ISGlobal.context, R.raw.img_l07);
                    break;
                // Any other level still shows "route 1", but no level image is created here.
                default:
                	iRouteNum = 1;
                    break;
            }
            
            bmpBGProfile.DrawImage(bmp.bitmap, 127, 80, 256, 207);
            // The temporary bitmap is only needed until it has been copied onto the profile
            // bitmap.
            bmp.Cleanup();
            
            bmpBGProfile.SetColor(255, 255, 255, 255);
            
            String str;
            if (iRouteNum > 1)
            	str = ISGlobal.context.getString(R.string.routes)+" "+String.valueOf(iRouteNum);
            else
            	str = ISGlobal.context.getString(R.string.route)+" "+String.valueOf(iRouteNum);
            bmpBGProfile.SetTextProperties(20.0f, true, false, 0.0f, Paint.Align.CENTER);
            bmpBGProfile.DrawText(str, 255.0f, 270.0f );
            
            if (IsLevelLocked(g_iCurPage, iLevel))
            {
                // show purchase details
                bmpBGProfile.SetTextProperties(22.0f, true, true, 0.0f, Paint.Align.LEFT);
                bmpBGProfile.DrawText( ISGlobal.context.getString(R.string.your_gems),140.0f, 155.0f);
                bmpBGProfile.DrawText( ISGlobal.context.getString(R.string.price), 190.0f, 195.0f);
                
                bmpBGProfile.SetColor(255, 174, 236, 249);
                bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 270, 135, 26, 21);
                bmpBGProfile.DrawText(String.valueOf(CMG.g_Profile.iNumGems), 300.0f, 155.0f);
                bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 270, 175, 26, 21);
                bmpBGProfile.DrawText(String.valueOf(GetPriceForLevel(g_iCurPage, iLevel)), 300.0f, 195.0f);

                bmpBGProfile.SetColor(255, 255, 255, 255);
                bmpBGProfile.SetTextProperties(23.0f, true, true, 0.0f, Paint.Align.CENTER);
                // Case 2 has no break, but it falls into default, which only breaks.
                switch (iStatus)
                {
                    case 0:
                        bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.lockmsg1),255.0f, 335.0f );
                        bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.lockmsg2),255.0f, 365.0f );
                        break;
                    case 1:
                        bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.low_gem1),255.0f, 335.0f );
                        bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.low_gem2),255.0f, 365.0f );
                        break;
                    case 2:
                        bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.confirm_unlock), 255.0f, 335.0f );
                    default:
                        break;
                }
            }
            else
            {
                // Levels 2..7 map to score tables 0..5. On page 256 they map to tables 6..11.
                int iTable = iLevel - 2;
                                
                bmpBGProfile.SetTextProperties(25.0f, true, true, 0.0f, Paint.Align.CENTER);
                bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.high_scores), 255.0f, 320.0f );
                
                // draw high scores
                if (g_iCurPage == 256)
                	iTable += 6;
                // A score of 0 or less counts as empty and shows this text instead.
                str = ISGlobal.context.getString(R.string.notset);
                // Rank 1 gets a row of its own. Ranks 2-3 and 4-6 share a row each, each row in
                // its own colour.
                String strScore = String.valueOf(1) + ":  ";
                if (CLevel.tables[iTable][0] > 0)
                	strScore += CLevel.tables[iTable][0];
                else
                	strScore += str;
                bmpBGProfile.SetColor(255, 255, 240, 16);
                bmpBGProfile.DrawText(strScore, 255.0f, 365.0f );

                strScore = String.valueOf(2) + ":  ";
                if (CLevel.tables[iTable][1] > 0)
                	strScore += CLevel.tables[iTable][1];
                else
                	strScore += str;
                strScore += "    ";
                strScore += String.valueOf(3) + ":  ";
                if (CLevel.tables[iTable][2] > 0)
                	strScore += CLevel.tables[iTable][2];
                else
                	strScore += str;
                
                bmpBGProfile.SetColor(255, 210, 210, 210);
                bmpBGProfile.DrawText(strScore, 255.0f, 410.0f );
                
                strScore = String.valueOf(4) + ":  ";
                if (CLevel.tables[iTable][3] > 0)
                	strScore += CLevel.tables[iTable][3];
                else
                	strScore += str;
                strScore += "    ";
                strScore += String.valueOf(5) + ":  ";
                if (CLevel.tables[iTable][4] > 0)
                	strScore += CLevel.tables[iTable][4];
                else
                	strScore += str;
                strScore += "    ";
                strScore += String.valueOf(6) + ":  ";
                if (CLevel.tables[iTable][5] > 0)
                	strScore += CLevel.tables[iTable][5];
                else
                	strScore += str;
                bmpBGProfile.SetColor(255, 205, 127, 50);
                bmpBGProfile.DrawText(strScore, 255.0f, 455.0f );
                
            }
            texBGProfile.UpdateFromBitmap();
        }
	}

    /**
     * Builds the sliding buttons of one menu page and sets g_iCurPage to that page's bit. An
     * unknown iPage changes nothing here. Each value passed after the 0.0f holds the page bit plus
     * bits 8 and 1, e.g. 25 = 16 | 8 | 1 and 8201 = 8192 | 8 | 1. Bit 8 is what
     * ControlButtonsAnimation tests.
     */
    public static void CreateStartUI(int iPage)
	{
        float y;
        
        g_bShowBoard = false;
        
        switch (iPage)
        {
            case 1:
                g_iCurPage = 16;
                y = 0.19f;
                // Buttons start right of m_fButtonsFarX, 0.2 further apart each, so they arrive
                // one after another. Rows step down 0.115 for a 0.1-high button.
                Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 25, 1, matStartButton);
                y -= 0.115f;
                // The rate button appears only after more than 5 starts and while bit 28 of
                // iBuyStatus is clear. When it is skipped, the buttons below move up one slot.
                if (CMG.g_Profile.iNumStart > 5 && (CMG.g_Profile.iBuyStatus & (1 << 28)) == 0)
                {
	                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.1f, y, 0.0f, 25, 31, matRateUS);
	                y -= 0.115f;
                }                
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 25, 2, matSettingsButton);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 25, 3, matCreditsButton);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.6f, y,0.0f, 25, 4, matMoreAppButton);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.8f, y,0.0f, 25, 5, matSupport );
                break;
            case 2:
                g_iCurPage = 512;        
                y = 0.08f;
                if (CMG.g_Profile.iNumContinue > 0)
                {
	                Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 521, 25, matContinue);
	                y -= 0.115f;
                }                
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 521, 26, matNewGame);
                y -= 0.115f;
                if (CMG.g_Profile.iNumSave > 0)
                {                	
	                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 521, 27, matLoad);
	                y -= 0.115f;
                }                
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.6f, y,0.0f, 521, 28, matBack);
                break;
    
            case 3:
                g_iCurPage = 32;
                y = 0.19f;
                // This entry is 0.17 high, so the next row steps down by 0.17 instead of 0.115.
                Create2D(0.44f, 0.17f, m_fButtonsFarX, y,0.0f, 41, 0, matSelectMode);
                y -= 0.17f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 41, 6, matSaveCity);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 41, 7, matEndless);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.6f, y,0.0f, 41, 8, matContEndless);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.8f, y,0.0f, 41, 9, matBack);
                break;
    
            case 4:
                g_iCurPage = 64;
                y = -0.05f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 73, 20, matStartButton);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 73, 22, matLastLevel);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 73, 21, matBack);
                break;
    
            case 5:
                g_iCurPage = 128;
                y = -0.19f;
    
                // Kept so the start button can be hidden while the chosen level is locked. Hidden
                // buttons are skipped by ControlButtonsAnimation.
                g_h2dStartButton = Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 137, 10, matStartButton);
                if (IsLevelLocked(g_iCurPage, g_iLevelChosen))
                    g_h2dStartButton.bVisible = false;
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 137, 11, matBack);
                break;
    
            case 6:
                g_iCurPage = 256;
                y = -0.19f;
                g_h2dStartButton = Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 265, 14, matStartButton);
                if (IsLevelLocked(g_iCurPage, g_iLevelChosen))
                    g_h2dStartButton.bVisible = false;
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 265, 15, matBack);
                break;
            case 7:
                g_iCurPage = 1024;
                y = -0.3f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 1033, 28, matBack);
                break;
            case 8:
                g_iCurPage = 2048;
                y = -0.3f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 2057, 28, matBack);
                break;
            case 9:
                g_iCurPage = 4096;
                y = -0.3f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 4105, 101, matBack);
                break;
            case 10:
            	g_iCurPage = 8192;
            	y = -0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 8201, 161, matOK);
            	y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 8201, 162, matCancel);
            	break;

        }
		
	}
    
    /**
     * Run every frame. First, visible flagged buttons from other pages move right at 5x speed and
     * are dropped once past m_fButtonsFarX. Only when none are left do the current page's buttons
     * slide left, at 2 units per second, to the rest position fX.
     */
    public static void ControlButtonsAnimation()
    {
        boolean bPrevExist = false;
        float fDX = 2.0f;
        float fDY = 0.0f;
        
        float fX = 0.32f*MainRenderer.fScreenCoef;
        
        // move out the buttons that do not belong to the current page
        int iNum = g_2Ds.size();
        // Walks backwards so remove(i) does not shift entries still to be visited.
        for (int i=iNum-1; i>=0; i--)
        {
        	SHold2DDraw pH2D = g_2Ds.get(i);
        	
            if (pH2D.bVisible && ((pH2D.dwAttribute1 & 8) > 0))
            {
                if ((pH2D.dwAttribute1 & g_iCurPage) == 0)
                {
                    if (pH2D.vPosition.X > m_fButtonsFarX)
                    {
                        g_2Ds.remove(i);
                    }
                    else
                    {
                        bPrevExist = true;
                        // fDY shrinks by 0.2 for each further outgoing button, so buttons leave in
                        // a staggered order.
                        pH2D.vPosition.X += 5.0f*fDX*ISGlobal.fdTime + fDY;
                        // The clamp keeps any button from passing left of the rest position.
                        if (pH2D.vPosition.X < fX + 0.0001f)
                            pH2D.vPosition.X = fX;
                        pH2D.BuildTransform();
                        fDY -= 0.2f;
                    }
                }
            }
        }
        
        // once the old buttons are gone, slide in the remaining ones
        if (!bPrevExist)
        {
            iNum = g_2Ds.size();
            for (int i=0; i<iNum; i++)
            {
            	SHold2DDraw pH2D = g_2Ds.get(i);

            	if (pH2D.bVisible && ((pH2D.dwAttribute1 & 8) > 0))
                {
                    pH2D.vPosition.X -= ISGlobal.fdTime*fDX;
                    if (pH2D.vPosition.X < fX + 0.0001f)
                        pH2D.vPosition.X = fX;
                    pH2D.BuildTransform();
                }
            }
        }
    }
    
    public static void UpdateChildren()
    {
    	int iNum = g_2Ds.size();
    	for (int i=0; i<iNum; i++)
    	{
    		SHold2DDraw pH2D = g_2Ds.get(i);
    			
    		if ((pH2D.dwAttribute1 & 4) > 0)
    			pH2D.BuildTransform();
    	}
    }
    
    /**
     * Backwards for the same reason as in ControlButtonsAnimation: removals shift later indexes.
     */
    public static void RemoveChildren()
    {
    	int iNum = g_2Ds.size();
    	for (int i=iNum-1; i>=0; i--)
    	{
    		SHold2DDraw pH2D = g_2Ds.get(i);
    		
    		if ((pH2D.dwAttribute1 & 4) > 0)
    			g_2Ds.remove(i);
    	}
    }


	/**
	 * Maps a 0..1 value to slider position 0.02..0.30, e.g. 0.5 -> 0.16.
	 */
	public static float GetSliderPos(float v)
	{
		return v*0.28f + 0.02f;
	}
	
	/**
	 * Approximate inverse of GetSliderPos, since 3.571 is about 1 / 0.28: 0.16 -> 0.49994. The
	 * result is not clamped.
	 */
	public static float GetVolume(float p)
	{
		return (p - 0.02f)*3.571f;
	}

}
