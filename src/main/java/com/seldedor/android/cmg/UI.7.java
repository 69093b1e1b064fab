package com.seldedor.android.cmg;

import android.graphics.Paint;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;

public class UI 
{
	/**
	 * Read here only to choose the achievement text size.
	 */
	public static int g_iLanguageCode = 0;

   /**
    * bmpBGProfile is the surface drawn on, and texBGProfile is updated from it after each redraw.
    */
   public static CBitmap bmpBGProfile = null;
   public static CTexture texBGProfile = null;
   
   public static CBitmap bmpBGProfileImage = null;
   public static CBitmap bmpStar = null;
   public static CBitmap bmpFilledStar = null;
   		
	/**
	 * Redraws the profile background for pP. It draws either a backup notice with gold and gems on
	 * one line, or gold, gems and the achievement count on separate lines, followed by seven
	 * achievement rows. pP and all bitmaps used here, including the coin and gem images in CMG,
	 * must be non-null.
	 */
	public static void UpdateProfileBG(boolean bUseBackup, SProfile pP)
	{
	   // Both branches below leave y at 222 (99+35+47+41 and 99+41*3), so the achievement rows
	   // start on the same baseline. Their star tops are fixed at 199, 240, ... 445, each 23 px
	   // above its row's baseline.
	   int x = 40;
	   int y = 99;
	   
	   // The whole 512x512 surface is cleared and redrawn from the base image on every call, so
	   // nothing from an earlier profile is left.
	   bmpBGProfile.Clear();
	   bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);
	   
	   if(bUseBackup)
	   {
	      
	      bmpBGProfile.SetTextProperties(22, true, true, 0, Paint.Align.CENTER);
	      bmpBGProfile.SetColor(255, 50, 255, 50);
	      
	      String s = ISGlobal.context.getString(R.string.profile_available1);
	      bmpBGProfile.DrawText(s, 256, y);
	      y += 35;
	      
	      s = ISGlobal.context.getString(R.string.profile_available2);
	      bmpBGProfile.DrawText(s, 256, y);
	      y += 47;
	      
	      bmpBGProfile.SetTextProperties(24, true, true, 0, Paint.Align.LEFT);
	      bmpBGProfile.SetColor(255, 255, 255, 255);
	      
	      s = ISGlobal.context.getString(R.string.initial_gold);
	      bmpBGProfile.DrawText(s, x, y);
	      // Icon tops are fixed values: 161 is 20 px above this line's baseline of 181.
	      bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 190, 161, 26, 26);
	      
	      bmpBGProfile.SetColor(255, 255, 240, 16);
	      bmpBGProfile.DrawText(String.valueOf((int)pP.fInitialCredit), 220, y);
	      
	      bmpBGProfile.SetColor(255, 255, 255, 255);
	      s = ISGlobal.context.getString(R.string.gems);
	      bmpBGProfile.DrawText(s, 275, y);
	      bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 370, 161, 30, 24);
	      
	      bmpBGProfile.SetColor(255, 174, 236, 239);
	      bmpBGProfile.DrawText(String.valueOf(pP.iNumGems), 405, y);
	      y += 41;
	   }
	   else
	   {
	      
	      
	      bmpBGProfile.SetTextProperties(24, true, true, 0, Paint.Align.LEFT);
	      bmpBGProfile.SetColor(255, 255, 255, 255);
	      
	      String s = ISGlobal.context.getString(R.string.initial_gold);
	      bmpBGProfile.DrawText(s, x, y);
	      
	      // The coin top 79 is 20 px above baseline 99, and the gem top 120 is 20 px above
	      // baseline 140.
	      bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 270, 79, 26, 26);
	      
	      bmpBGProfile.SetColor(255, 255, 240, 16);
	      bmpBGProfile.DrawText(String.valueOf((int)pP.fInitialCredit), 305, y);
	      y += 41;
	      
	      bmpBGProfile.SetColor(255, 255, 255, 255);
	      s = ISGlobal.context.getString(R.string.gems);
	      bmpBGProfile.DrawText(s, x, y);
	      
	      bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 270, 120, 30, 24);
	      
	      bmpBGProfile.SetColor(255, 174, 236, 239);
	      bmpBGProfile.DrawText(String.valueOf(pP.iNumGems), 305, y);
	      y += 41;
	      
	      bmpBGProfile.SetColor(255, 255, 255, 255);
	      s = ISGlobal.context.getString(R.string.achievements);
	      bmpBGProfile.DrawText(s, x, y);
	      // 21 is seven achievement rows of three tier stars each.
	      s = String.valueOf(UI.GetNumOfAchievements()) + " / " + String.valueOf(21);
	      bmpBGProfile.DrawText(s, 270, y);
	      y += 41;
	      // Without the backup notice, the achievement block moves 10 px left, from x=40 to 30.
	      x -= 10;
	   }
	   
	   // Sets one text size for all achievement rows: 15 for language code 2, 16 for codes 3 and
	   // 5, 18 otherwise.
	   switch(UI.g_iLanguageCode)
	   {
      case 2:
         bmpBGProfile.SetTextProperties(15, true, true, 0, Paint.Align.LEFT);
         break;
         
      case 3:
      case 5:
         bmpBGProfile.SetTextProperties(16, true, true, 0, Paint.Align.LEFT);
         break;
      
      default:
         bmpBGProfile.SetTextProperties(18, true, true, 0, Paint.Align.LEFT);
         break;
	   }
	   
	   // Each achievement row has three tier bits. One star is filled per set bit, while the text
	   // and target come only from the highest set bit.
	   if((pP.iAchievements & 0x100) > 0)	   
	      bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 199, 32, 32);
	   else
	      bmpBGProfile.DrawImage(bmpStar.bitmap, x, 199, 32, 32);
	   
      if((pP.iAchievements & 0x200) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 199, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 199, 32, 32);
      
      if((pP.iAchievements & 0x400) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 199, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 199, 32, 32);
      
      String s = "";
      int iAch = 0;
      // Tiers are tested highest first, so a higher bit wins even when the lower bits are clear.
      if((pP.iAchievements & 0x400) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_3_ok);
         iAch = 10000000;
      }
      else if ((pP.iAchievements & 0x200) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_3_3);
         iAch = 8000000;
      }
      else if ((pP.iAchievements & 0x100) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_3_2);
         iAch = 1500000;
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_3_1);
         iAch = 200000;
      }
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, y);
      // 8000100 lies between the third target 8000000 and the completed value 10000000, so the
      // progress count shows for every tier but the last.
      if(iAch < 8000100)
      {
         // The gold value is cast to int, so any fraction is dropped from the display.
         s = String.valueOf((int)pP.fGainedGolds) + " / " +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 315, y);
      }
      y += 41;
	   
      ///////////
      
      if((pP.iAchievements & 0x10) > 0)     
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 240, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x, 240, 32, 32);
      
      if((pP.iAchievements & 0x20) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 240, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 240, 32, 32);
      
      if((pP.iAchievements & 0x40) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 240, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 240, 32, 32);
      
      // iAch still holds the value from the row above, so it is reset here. Only the completed
      // tier sets it to 1; every other tier draws the fixed "0 / 1".
      iAch = 0;
      if((pP.iAchievements & 0x40) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_2_ok);
         iAch = 1;
      }
      else if ((pP.iAchievements & 0x20) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_2_3);
      }
      else if ((pP.iAchievements & 0x10) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_2_2);
      }
      else
         s = ISGlobal.context.getString(R.string.ach_2_1);
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, y);
      if(iAch == 0)
      {
         s = String.valueOf(0) + " / " +  String.valueOf(1);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 370, y);
      }
      y += 41;
	   
	   ////////////
	   
	   if((pP.iAchievements & 1) > 0)	   
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 281, 32, 32);
	   else
	      bmpBGProfile.DrawImage(bmpStar.bitmap, x, 281, 32, 32);
	   
      if((pP.iAchievements & 2) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 281, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 281, 32, 32);
      
      if((pP.iAchievements & 4) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 281, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 281, 32, 32);
      
      if((pP.iAchievements & 4) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_1_ok);
         iAch = 210000;
      }
      else if ((pP.iAchievements & 2) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_1_3);
         iAch = 200000;
      }
      else if ((pP.iAchievements & 1) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_1_2);
         iAch = 50000;
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_1_1);
         iAch = 5000;
      }
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, y);
      // 200100 lets targets up to 200000 show their progress and hides it at the completed value
      // 210000.
      if(iAch < 200100)
      {
         s = String.valueOf(pP.iNumKilledMoster) + " / " +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 295, y);
      }
      y += 41;
	   
/////////////////////
	   
      if((pP.iAchievements & 0x1000) > 0)     
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 322, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x, 322, 32, 32);
      
      if((pP.iAchievements & 0x2000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 322, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 322, 32, 32);
      
      if((pP.iAchievements & 0x4000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 322, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 322, 32, 32);
      
      if((pP.iAchievements & 0x4000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_4_ok);
         iAch = 8;
      }
      else if ((pP.iAchievements & 0x2000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_4_3);
         iAch = 7;
      }
      else if ((pP.iAchievements & 0x1000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_4_2);
         iAch = 4;
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_4_1);
         iAch = 2;
      }
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, 335);
      // This row draws its text and progress as two lines at fixed y 335 and 355 instead of on y.
      // y is still advanced below so that later rows stay aligned: row six lands on 427, under
      // stars at 404.
      if(iAch < 8)
      {
         int iNumItems = CTower.GetNumOfBought(pP);
         s = String.valueOf(iNumItems) + " / " +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 100, 355);
      }
      y += 41;
	   
/////////////////////
	   
      if((pP.iAchievements & 0x10000) > 0)    
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 363, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x, 363, 32, 32);
      
      if((pP.iAchievements & 0x20000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 363, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 363, 32, 32);
      
      if((pP.iAchievements & 0x40000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 363, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 363, 32, 32);
      
      if((pP.iAchievements & 0x40000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_5_ok1);
         iAch = 181;
      }
      else if ((pP.iAchievements & 0x20000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_5_3);
         iAch = 180;
      }
      else if ((pP.iAchievements & 0x10000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_5_2);
         iAch = 110;
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_5_1);
         iAch = 60;
      }
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, 376);
      // At the completed value 181, the count is replaced by a second text line drawn in the white
      // set above.
      if(iAch < 181)
      {
         s = String.valueOf(pP.iMaxNumEndlessAttacks) + " / " +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 100, 396);
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_5_ok2);
         bmpBGProfile.DrawText(s, x + 100, 396);
      }
      y += 41;
      
/////////////////////
	   
      if((pP.iAchievements & 0x100000) > 0)   
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 404, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x, 404, 32, 32);
      
      if((pP.iAchievements & 0x200000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 404, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 404, 32, 32);
      
      if((pP.iAchievements & 0x400000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 404, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 404, 32, 32);
      
      if((pP.iAchievements & 0x400000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_6_ok);
         iAch = 13;
      }
      else if ((pP.iAchievements & 0x200000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_6_3);
         iAch = 12;
      }
      else if ((pP.iAchievements & 0x100000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_6_2);
         iAch = 8;
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_6_1);
         iAch = 4;
      }
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, y);
      // The targets 4, 8 and 12 are checked against GetNumOfUnlockedLevels, which tops out at 12,
      // so 13 only marks completion.
      if(iAch < 13)
      {
         int iNumItems = UI.GetNumOfUnlockedLevels();
         s = String.valueOf(iNumItems) + " / " +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 300, y);
      }
      y += 41;
	   
      /////////////////////
      
      if((pP.iAchievements & 0x1000000) > 0)   
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x, 445, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x, 445, 32, 32);
      
      if((pP.iAchievements & 0x2000000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 32, 445, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 32, 445, 32, 32);
      
      if((pP.iAchievements & 0x4000000) > 0)      
         bmpBGProfile.DrawImage(bmpFilledStar.bitmap, x + 64, 445, 32, 32);
      else
         bmpBGProfile.DrawImage(bmpStar.bitmap, x + 64, 445, 32, 32);
      
      if((pP.iAchievements & 0x4000000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_7_ok);
         iAch = 6100;
      }
      else if ((pP.iAchievements & 0x2000000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_7_3);
         iAch = 6000;
      }
      else if ((pP.iAchievements & 0x1000000) > 0)
      {
         s = ISGlobal.context.getString(R.string.ach_7_2);
         iAch = 4000;
      }
      else
      {
         s = ISGlobal.context.getString(R.string.ach_7_1);
         iAch = 2000;
      }
      
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, y);
      // 6050 shows progress for targets up to 6000 and hides it at the completed value 6100.
      if(iAch < 6050)
      {
         s = String.valueOf(pP.iMaxKilledMonsters) + "/" +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 365, y);
      }
	   
	   // Called once all drawing above is done, so the texture gets the finished bitmap.
	   texBGProfile.UpdateFromBitmap();
	}
	
	//-------------------------------------------------------------------------------------------
	
	// Mode 128 uses buy-status bits 0x100..0x2000 for levels 2..7, mode 256 bits 0x4000..0x80000;
	// any other level or mode counts as locked.
	public static boolean IsLevelLocked(int iMode, int iLevel)
	{
	   if(iMode == 128)
	   {
	      // Each clause reads "not this level, or its bit is clear". The result is false only when
	      // iLevel matches a level whose bit is set.
	      return (iLevel != 2 || (CMG.g_Profile.iBuyStatus & 0x100) <= 0) &&
	             (iLevel != 3 || (CMG.g_Profile.iBuyStatus & 0x200) <= 0) &&
	             (iLevel != 4 || (CMG.g_Profile.iBuyStatus & 0x400) <= 0) &&
	             (iLevel != 5 || (CMG.g_Profile.iBuyStatus & 0x800) <= 0) &&
              (iLevel != 6 || (CMG.g_Profile.iBuyStatus & 0x1000) <= 0) &&
              (iLevel != 7 || (CMG.g_Profile.iBuyStatus & 0x2000) <= 0);
	   }
	   else if(iMode == 256)
	   {
         return (iLevel != 2 || (CMG.g_Profile.iBuyStatus & 0x4000) <= 0) &&
                (iLevel != 3 || (CMG.g_Profile.iBuyStatus & 0x8000) <= 0) &&
                (iLevel != 4 || (CMG.g_Profile.iBuyStatus & 0x10000) <= 0) &&
                (iLevel != 5 || (CMG.g_Profile.iBuyStatus & 0x20000) <= 0) &&
                (iLevel != 6 || (CMG.g_Profile.iBuyStatus & 0x40000) <= 0) &&
                (iLevel != 7 || (CMG.g_Profile.iBuyStatus & 0x80000) <= 0);
	   }
	   
	   return true;
	}
	
	/**
	 * Counts all twelve level bits of both modes, giving 0..12. The bits must match those in
	 * IsLevelLocked and UnlockLevel.
	 */
	public static int GetNumOfUnlockedLevels()
	{
	   int iRet = 0;
	   
      // mode 128
      if((CMG.g_Profile.iBuyStatus & 0x100) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x200) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x400) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x800) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x1000) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x2000) > 0)
         iRet++;                  
	   
	   // mode 256
	   if((CMG.g_Profile.iBuyStatus & 0x4000) > 0)
	      iRet++;
	   if((CMG.g_Profile.iBuyStatus & 0x8000) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x10000) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x20000) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x40000) > 0)
         iRet++;
      if((CMG.g_Profile.iBuyStatus & 0x80000) > 0)
         iRet++;                        
      
      return iRet;
	}
	
 	/**
 	 * Setting a bit that is already set changes nothing. An unmatched mode or level leaves
 	 * iBuyStatus unchanged, but the check at the end still runs.
 	 */
 	public static void UnlockLevel(int iMode, int iLevel)
 	{
 	   if(iMode == 128)
 	   {
 	      switch(iLevel)
 	      {
 	         case 2:
 	            CMG.g_Profile.iBuyStatus |= 0x100;
 	            break;
 	         
 	         case 3:
               CMG.g_Profile.iBuyStatus |= 0x200;
 	            break;
 	         
 	         case 4:
               CMG.g_Profile.iBuyStatus |= 0x400;
 	            break;
 	         
 	         case 5:
               CMG.g_Profile.iBuyStatus |= 0x800;
 	            break;

            case 6:
               CMG.g_Profile.iBuyStatus |= 0x1000;
               break;

            case 7:
               CMG.g_Profile.iBuyStatus |= 0x2000;
               break;
 	      }
 	   }
 	   else if(iMode == 256)
 	   {
         switch(iLevel)
         {
            case 2:
               CMG.g_Profile.iBuyStatus |= 0x4000;
               break;
            
            case 3:
              CMG.g_Profile.iBuyStatus |= 0x8000;
               break;
            
            case 4:
              CMG.g_Profile.iBuyStatus |= 0x10000;
               break;
            
            case 5:
              CMG.g_Profile.iBuyStatus |= 0x20000;
               break;

            case 6:
               CMG.g_Profile.iBuyStatus |= 0x40000;
               break;
               
            case 7:
               CMG.g_Profile.iBuyStatus |= 0x80000;
               break;
         }
 	   }
 	   
 	   UI.CheckAchievement(6, 0);
 	}
}
