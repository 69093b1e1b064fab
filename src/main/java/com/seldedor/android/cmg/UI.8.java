package com.seldedor.android.cmg;

import android.graphics.Paint;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

public class UI
{
	public static CBitmap bmpUIText;
	public static CBitmap bmpStar;
	public static CBitmap bmpFilledStar;

	public static CBitmap bmpVideoAdBG;

	public static boolean g_bShowAch = false;
	public static float g_fTimeForAch;
	public static boolean g_bShowVideoAd = false;
	public static float g_fTimeForVideoAd;
	public static SHold2DDraw g_h2dShowAch = null;
	public static SHold2DDraw g_h2dShowVideoAd = null;
	public static CBitmap bmpShowAch = null;
	public static CBitmap bmpShowVideoAd = null;
	public static CTexture texShowAch = null;
	public static CTexture texShowVideoAd = null;
	
	public static int g_iAdType;

	public static CGPServices g_GPServices = null;

	/**
	 * Types 1/11 show gems and 2/12 show gold; any other type draws only the background. Types
	 * below 10 use two text lines, the others one centred line.
	 */
	static public void UpdateVideoAd(int iType)
	{
		if(bmpShowVideoAd == null)
		{
			bmpShowVideoAd = new CBitmap();
			// Bitmap, texture and 2D handle are created on first use and reused, so repeated calls
			// only repaint.
			bmpShowVideoAd.Create(512,64);
		}
		bmpShowVideoAd.Clear();
		bmpShowVideoAd.DrawImage(bmpVideoAdBG.bitmap, 0, 0, 512, 64);
		bmpShowVideoAd.SetTextProperties(24.0f, true, false, -0.3f, Paint.Align.LEFT);
		bmpShowVideoAd.SetColor(255, 255, 255, 255);
		if(iType==1 || iType==11)
		{
			bmpShowVideoAd.DrawImage(CMG.bmpGemIcon.bitmap, 30, 18, 45, 33);
			if(iType==1)
			{
				bmpShowVideoAd.DrawText(ISGlobal.context.getString(R.string.videoad_100gem1), 90, 32);
				bmpShowVideoAd.DrawText(ISGlobal.context.getString(R.string.videoad_100gem2), 90, 57);		
			}else{
				bmpShowVideoAd.DrawText(ISGlobal.context.getString(R.string.videoad_100gem3), 90, 45);
			}
		}else{
			if(iType==2 || iType==12)
			{
				bmpShowVideoAd.DrawImage(CMG.bmpCoinImage.bitmap, 30, 18, 40, 35);
				if(iType==2)
				{
					bmpShowVideoAd.DrawText(ISGlobal.context.getString(R.string.videoad_1000gold1), 90, 32);
					bmpShowVideoAd.DrawText(ISGlobal.context.getString(R.string.videoad_1000gold2), 90, 57);		
				}else{
					bmpShowVideoAd.DrawText(ISGlobal.context.getString(R.string.videoad_1000gold3), 90, 45);
				}	
			}
		}

		if(texShowVideoAd == null)
		{
			texShowVideoAd = CDataManager.CreateTextureFromBitmap(bmpShowVideoAd.bitmap);
		}else{
			texShowVideoAd.UpdateFromBitmap();
		}
		if(g_h2dShowVideoAd == null)
		{
			CMaterial Material = CMG.CreateMaterial2D(texShowVideoAd);
			// Starts at Y=-0.56, the same value ControlShowVideoAd treats as fully hidden.
			g_h2dShowVideoAd = Create2D(0.8f,0.12f,0.0f, -0.56f, 0.0f, 0,0, Material);
		}

		g_fTimeForVideoAd = 0.0f;
		g_bShowVideoAd = true;
		g_iAdType = iType;
	}
	
	/**
	 * Requires UpdateVideoAd to have created g_h2dShowVideoAd. This uses fRealDTime, while the
	 * achievement banner uses fdTime.
	 */
	static public void ControlShowVideoAd()
	{
		if(g_bShowVideoAd)
		{
			float f = -0.44f;
			// Rising from -0.56 to -0.44 at 0.2 per second takes 0.6 s. The display timer only
			// counts once the banner is parked.
			g_h2dShowVideoAd.vPosition.Y += 0.2f*ISGlobal.fRealDTime;
			if(g_h2dShowVideoAd.vPosition.Y > f)
			{
				g_h2dShowVideoAd.vPosition.Y = f;

				// rewarded ads (type < 10) stay longer than their short follow-up notices
				g_fTimeForVideoAd += ISGlobal.fRealDTime;
				if(g_iAdType<10)
				{
					if(g_fTimeForVideoAd>8.0f) g_bShowVideoAd = false;
				}else{
					if(g_fTimeForVideoAd>4.0f) g_bShowVideoAd = false;
				}
			}
			g_h2dShowVideoAd.BuildTransform();
		}else{
			float f = -0.56f;
			if(g_h2dShowVideoAd.vPosition.Y>f)
			{
				// Sliding back at 0.3 per second takes 0.4 s; it stops at or just below -0.56.
				g_h2dShowVideoAd.vPosition.Y -= 0.3f*ISGlobal.fRealDTime;
				g_h2dShowVideoAd.BuildTransform();
			}
		}
	}

	static public void UpdateShowAch(String Text, int iNumStar)
	{
		// The displayed bonus tracks the star count: 1 star gives 20, 2 give 20+30=50, 3 give
		// 20+30+50=100, matching the gems CheckAchievement adds.
		int xs=13,y=45,iGems = 20;
		
		if(bmpShowAch == null)
		{
			bmpShowAch = new CBitmap();
			bmpShowAch.Create(256,128);
		}
		bmpShowAch.Clear();
		bmpShowAch.DrawImage(bmpUIText.bitmap, 0, 0, 256, 128);
		bmpShowAch.DrawImage(bmpFilledStar.bitmap, xs, 22, 32, 32);
		if(iNumStar>1)
		{
			xs += 32;
			iGems += 30;
			bmpShowAch.DrawImage(bmpFilledStar.bitmap, xs, 22, 32, 32);
		}else{
			bmpShowAch.DrawImage(bmpStar.bitmap, xs+32, 22, 32, 32);
		}
		if(iNumStar>2)
		{
			xs += 32;
			iGems += 50;
			bmpShowAch.DrawImage(bmpFilledStar.bitmap, xs, 22, 32, 32);
		}else{
			bmpShowAch.DrawImage(bmpStar.bitmap, xs+32, 22, 32, 32);
		}
		
		bmpShowAch.SetTextProperties(26.0f, true, true, 0.0f, Paint.Align.LEFT);
		bmpShowAch.SetColor(255, 174, 236, 249);
		bmpShowAch.DrawImage(CMG.bmpGemIcon.bitmap, 133,25, 29,23);
		bmpShowAch.DrawText("+"+String.valueOf(iGems), 168, 25+20);
		
		y+=45;
		xs = 13;
		// Long names keep 23 characters plus "...", so a 30-character name becomes 26 characters.
		if(Text.length()>22)
		{
			Text = Text.substring(0,23);
			Text+="...";
		}
		bmpShowAch.SetColor(255, 255, 255, 255);
		bmpShowAch.SetTextProperties(20.0f, true, false, 0.0f, Paint.Align.LEFT);
		bmpShowAch.DrawText(Text, xs, y);

		if(texShowAch == null)
		{
			texShowAch = CDataManager.CreateTextureFromBitmap(bmpShowAch.bitmap);
		}else{
			texShowAch.UpdateFromBitmap();
		}
		if(g_h2dShowAch == null)
		{
			CMaterial Material = CMG.CreateMaterial2D(texShowAch);
			// The banner starts just past the left screen edge and is created once; later calls
			// only redraw its texture.
			g_h2dShowAch = Create2D(0.44f,0.22f,-0.5f*MainRenderer.fScreenCoef - 0.22f, 0.0f, 0.0f, 0,0, Material);
		}

		g_fTimeForAch = 0.0f;
		g_bShowAch = true;
	}
	
	static public void ControlShowAch()
	{
		if(g_bShowAch)
		{
			// Requires UpdateShowAch to have created g_h2dShowAch. The slide-in covers 0.43 units
			// at 2.0 per second, about 0.22 s, then the banner holds for 2 s.
			float f = -0.5f*MainRenderer.fScreenCoef + 0.21f;
			g_h2dShowAch.vPosition.X += 2.0f*ISGlobal.fdTime;
			if(g_h2dShowAch.vPosition.X > f)
			{
				g_h2dShowAch.vPosition.X = f;

				g_fTimeForAch += ISGlobal.fdTime;
				if(g_fTimeForAch>2.0f) 
				{
					g_bShowAch = false;
					if(MainRenderer.PS==MainRenderer.EProgramState.PS_GAMEPLAY)
					{
						// Gem count refresh happens only when the banner hides during gameplay.
						UpdateNumberOfGems();
					}
				}
			}
			g_h2dShowAch.BuildTransform();
		}else{
			float f = -0.5f*MainRenderer.fScreenCoef - 0.22f;
			if(g_h2dShowAch.vPosition.X>f)
			{
				g_h2dShowAch.vPosition.X -= 2.0f*ISGlobal.fdTime;
				g_h2dShowAch.BuildTransform();
			}
		}
	}	
	
	// each achievement tier is one bit of iAchievements
	static public void CheckAchievement(int iNumAch, float fParam)
	{
		switch(iNumAch)
		{
		case 1:
			{
			int iNum = CMG.g_Profile.iNumKilledMoster;
			if((CMG.g_Profile.iAchievements&1)==0)
			{
				if(iNum>=5000)
				{
					CMG.g_Profile.iAchievements|=1;
					CMG.g_Profile.iNumGems += 20;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_1_1),1);
					
					// With no games service the gems and the local bit are still granted; only the
					// remote unlock is skipped.
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(4);
				}
			}
			if((CMG.g_Profile.iAchievements&2)==0)
			{
				if(iNum>=50000)
				{
					CMG.g_Profile.iAchievements|=2;
					CMG.g_Profile.iNumGems += 50;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_1_2),2);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(5);
				}
			}
			if((CMG.g_Profile.iAchievements&4)==0)
			{
				if(iNum>=200000)
				{
					CMG.g_Profile.iAchievements|=4;
					CMG.g_Profile.iNumGems += 100;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_1_3),3);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(6);
				}
			}
			}
			break;
		case 2:
			if((CMG.g_Profile.iAchievements&16)==0)
			{
				// This group compares with a strict greater-than, unlike the other groups.
				if(fParam>3000.0f)
				{
					CMG.g_Profile.iAchievements|=16;
					CMG.g_Profile.iNumGems += 20;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_2_1),1);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(1);
				}
			}
			if((CMG.g_Profile.iAchievements&32)==0)
			{
				if(fParam>30000.0f)
				{
					CMG.g_Profile.iAchievements|=32;
					CMG.g_Profile.iNumGems += 50;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_2_2),2);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(2);
				}
			}
			if((CMG.g_Profile.iAchievements&64)==0)
			{
				if(fParam>80000.0f)
				{
					CMG.g_Profile.iAchievements|=64;
					CMG.g_Profile.iNumGems += 100;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_2_3),3);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(3);
				}
			}
			break;
		case 3:
			{
			// The float gold total is truncated toward zero before comparing.
			int iNum = (int)CMG.g_Profile.fGainedGolds;
			if((CMG.g_Profile.iAchievements&256)==0)
			{
				if(iNum>=200000)
				{
					CMG.g_Profile.iAchievements|=256;
					CMG.g_Profile.iNumGems += 20;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_3_1),1);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(7);
				}
			}
			if((CMG.g_Profile.iAchievements&512)==0)
			{
				if(iNum>=1500000)
				{
					CMG.g_Profile.iAchievements|=512;
					CMG.g_Profile.iNumGems += 50;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_3_2),2);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(8);
				}
			}
			if((CMG.g_Profile.iAchievements&1024)==0)
			{
				if(iNum>=8000000)
				{
					CMG.g_Profile.iAchievements|=1024;
					CMG.g_Profile.iNumGems += 100;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_3_3),3);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(9);
				}
			}
			}
			break;
		case 4:
			{
			int iNum = CTower.GetNumOfBought(CMG.g_Profile);
			// These tiers match exact bought counts (2, 4, 7) rather than thresholds, and the bit
			// is not tested first.
			switch(iNum)
			{
			case 2:
				CMG.g_Profile.iAchievements|=4096;
				CMG.g_Profile.iNumGems += 20;
				UpdateShowAch(ISGlobal.context.getString(R.string.ach_4_1),1);
				
				if(g_GPServices!=null) g_GPServices.UnlockAchievement(10);
				break;
			case 4:
				CMG.g_Profile.iAchievements|=8192;
				CMG.g_Profile.iNumGems += 50;
				UpdateShowAch(ISGlobal.context.getString(R.string.ach_4_2),2);
				
				if(g_GPServices!=null) g_GPServices.UnlockAchievement(11);
				break;
			case 7:
				CMG.g_Profile.iAchievements|=16384;
				CMG.g_Profile.iNumGems += 100;
				UpdateShowAch(ISGlobal.context.getString(R.string.ach_4_3),3);
				
				if(g_GPServices!=null) g_GPServices.UnlockAchievement(12);
				break;
			}
			}
			break;
		case 5:
			{
			int iNum = CMG.g_iRaidLevel;
			if((CMG.g_Profile.iAchievements&65536)==0)
			{
				if(iNum>=60)
				{
					CMG.g_Profile.iAchievements|=65536;
					CMG.g_Profile.iNumGems += 20;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_5_1),1);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(13);
				}
			}
			if((CMG.g_Profile.iAchievements&131072)==0)
			{
				if(iNum>=110)
				{
					CMG.g_Profile.iAchievements|=131072;
					CMG.g_Profile.iNumGems += 50;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_5_2),2);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(14);
				}
			}
			if((CMG.g_Profile.iAchievements&262144)==0)
			{
				if(iNum>=180)
				{
					CMG.g_Profile.iAchievements|=262144;
					CMG.g_Profile.iNumGems += 100;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_5_3),3);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(15);
				}
			}
			}
			break;
		case 6:
			{
			int iNum = GetNumOfUnlockedLevels();
			// As in case 4, tiers match exact unlocked-level counts (4, 8, 12).
			switch(iNum)
			{
			case 4:
				CMG.g_Profile.iAchievements|=1048576;
				CMG.g_Profile.iNumGems += 20;
				UpdateShowAch(ISGlobal.context.getString(R.string.ach_6_1),1);
				
				if(g_GPServices!=null) g_GPServices.UnlockAchievement(16);
				break;
			case 8:
				CMG.g_Profile.iAchievements|=2097152;
				CMG.g_Profile.iNumGems += 50;
				UpdateShowAch(ISGlobal.context.getString(R.string.ach_6_2),2);
				
				if(g_GPServices!=null) g_GPServices.UnlockAchievement(17);
				break;
			case 12:
				CMG.g_Profile.iAchievements|=4194304;
				CMG.g_Profile.iNumGems += 100;
				UpdateShowAch(ISGlobal.context.getString(R.string.ach_6_3),3);
				
				if(g_GPServices!=null) g_GPServices.UnlockAchievement(18);
				break;
			}
			}
			break;
		case 7:
			{
			int iNum = CMG.g_iNumKilledChars;
			// The session kill count also updates the profile's best before tiers are checked.
			if(iNum>CMG.g_Profile.iMaxKilledMonsters) CMG.g_Profile.iMaxKilledMonsters = iNum;
			
			if((CMG.g_Profile.iAchievements&16777216)==0)
			{
				if(iNum>=2000)
				{
					CMG.g_Profile.iAchievements|=16777216;
					CMG.g_Profile.iNumGems += 20;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_7_1),1);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(19);
				}
			}
			if((CMG.g_Profile.iAchievements&33554432)==0)
			{
				if(iNum>=4000)
				{
					CMG.g_Profile.iAchievements|=33554432;
					CMG.g_Profile.iNumGems += 50;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_7_2),2);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(20);
				}
			}
			if((CMG.g_Profile.iAchievements&67108864)==0)
			{
				if(iNum>=6000)
				{
					CMG.g_Profile.iAchievements|=67108864;
					CMG.g_Profile.iNumGems += 100;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_7_3),3);
					
					if(g_GPServices!=null) g_GPServices.UnlockAchievement(21);
				}
			}
			}
			break;
		}
	}

	
	/**
	 * Only modes 128 and 256 have prices. Any unlisted level, such as mode 128 level 2, returns 0.
	 */
	public static int GetPriceForLevel(int iMode, int iLevel)
	{
		int iPrice=0;
		if(iMode==128)
		{
			switch(iLevel)
			{
			case 3:
				iPrice=500;
				break;
			case 4:
				iPrice=1000;
				break;
			case 5:
				iPrice=1500;
				break;
			case 6:
				iPrice=1500;
				break;
			case 7:
				iPrice=2000;
				break;	
			}
		}else{
			if(iMode==256)
			{
				switch(iLevel)
				{
				case 2:
					iPrice=500;
					break;
				case 3:
					iPrice=1000;
					break;
				case 4:
					iPrice=1500;
					break;
				case 5:
					iPrice=1500;
					break;
				case 6:
					iPrice=2000;
					break;	
				case 7:
					iPrice=2000;
					break;	
				}
			}
		}
		
		return iPrice;
	}
}
