package com.seldedor.android.cmg;

import android.graphics.Paint.Align;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

import java.util.ArrayList;

public class UI {
	static public CMaterial matOK = null;
	static public CMaterial matCancel = null;
	static public CMaterial matUnlock = null;

	static public CMaterial matStartButton = null;
	static public CMaterial matRateUS = null;
	static public CMaterial matNewGame = null;
	static public CMaterial matExpButton = null;
	static public CMaterial matPauseButton = null;
	static public CMaterial matSettingsButton = null;
	static public CMaterial matCreditsButton = null;
	static public CMaterial matMoreAppButton = null;
	static public CMaterial matSupport = null;
	static public CMaterial matSelectMode = null;
	static public CMaterial matBuy = null;
	static public CMaterial matExpBuy = null;
	static public CMaterial matBack = null;
	static public CMaterial matSaveCity = null;
	static public CMaterial matEndless = null;
	static public CMaterial matContEndless = null;
	static public CMaterial matResume = null;
	static public CMaterial matRestart = null;
	static public CMaterial matSave = null;
	static public CMaterial matLoad = null;
	static public CMaterial matQuit = null;
	static public CMaterial matContinue = null;
	static public CMaterial matLastLevel = null;
	static public CMaterial matEnough = null;
	
	
	static public CTexture texExpMenu = null;
	static public int g_iLanguageCode = 0;
	static public CBitmap bmpExpIcon = null;
	static public CBitmap bmpTick = null;
	static public CBitmap bmpBGProfile = null;
	static public CBitmap bmpBGExpImage = null;

	// Touch point in UI space, centered on the screen
	static public float g_fUITouchX;
	static public float g_fUITouchY;

	static public SHold2DDraw g_h2dShowAch = null;
	static public SHold2DDraw g_h2dShowVideoAd = null;
	static public ArrayList<SHold2DDraw> g_2Ds = new ArrayList<>();
	
	/**
	 * Depends on g_iLanguageCode already being set. The base size is 27, or 25 for language 2, or
	 * 26 for languages 3 and 5. Buttons then add offsets: matContEndless uses iSize - 2, giving 25
	 * by default and 23 for language 2.
	 */
	static public void CreateButtonMaterials() {
		int iSize = 27;
		switch(g_iLanguageCode) {
		case 2: iSize -= 2; break;
		case 3:
		case 5: iSize--; break;
		default: break;
		}
		
		matOK = CreateButton(ISGlobal.context.getString(android.R.string.ok), iSize + 1);
		matCancel = CreateButton(ISGlobal.context.getString(android.R.string.cancel), iSize + 1);
		matBuy = CreateButton(ISGlobal.context.getString(R.string.buy), iSize + 3);
		// Languages 2 and 5 get the smaller 60 size for this label; all others use 75.
		if(g_iLanguageCode == 2 || g_iLanguageCode == 5)
			matExpBuy = CreateUIText(ISGlobal.context.getString(R.string.buy), null, 60, false);
		else matExpBuy = CreateUIText(ISGlobal.context.getString(R.string.buy), null, 75, false);
		matUnlock = CreateButton(ISGlobal.context.getString(R.string.unlock), iSize + 3);
		
		matExpButton = CreateButton(ISGlobal.context.getString(R.string.exp_menu), iSize);
		matPauseButton = CreateButton(ISGlobal.context.getString(R.string.pause_menu), iSize);
		matStartButton = CreateButton(ISGlobal.context.getString(R.string.start), iSize + 1);
		matRateUS = CreateButton(ISGlobal.context.getString(R.string.rate_us), iSize + 1);
		matNewGame = CreateButton(ISGlobal.context.getString(R.string.new_game), iSize);
		matSettingsButton = CreateButton(ISGlobal.context.getString(R.string.settings), iSize + 1);
		matCreditsButton = CreateButton(ISGlobal.context.getString(R.string.credits), iSize + 1);
		matMoreAppButton = CreateButton(ISGlobal.context.getString(R.string.more_app), iSize + 1);
		matSupport = CreateButton(ISGlobal.context.getString(R.string.support), iSize + 1);		
		matSelectMode = CreateUIText(ISGlobal.context.getString(R.string.select), ISGlobal.context.getString(R.string.game_mode), iSize + 5, true);

		matBack = CreateButton(ISGlobal.context.getString(R.string.back), iSize + 1);		
		matSaveCity = CreateButton(ISGlobal.context.getString(R.string.save_city), iSize + 1);		
		matEndless = CreateButton(ISGlobal.context.getString(R.string.endless), iSize + 1);		
		matContEndless = CreateButton(ISGlobal.context.getString(R.string.con_endless), iSize - 2);		
		matResume = CreateButton(ISGlobal.context.getString(R.string.resume), iSize);		
		matRestart = CreateButton(ISGlobal.context.getString(R.string.restart), iSize);		
		matSave = CreateButton(ISGlobal.context.getString(R.string.save), iSize);		
		matLoad = CreateButton(ISGlobal.context.getString(R.string.load), iSize);		
		matQuit = CreateButton(ISGlobal.context.getString(R.string.quit), iSize);		
		matContinue = CreateButton(ISGlobal.context.getString(R.string.cont), iSize);		
		matLastLevel = CreateButton(ISGlobal.context.getString(R.string.last_level), iSize);		
		matEnough = CreateButton(ISGlobal.context.getString(R.string.enough), iSize);		
	}

	/**
	 * Maps the pixel touch point into a unit range centred on the screen, with Y flipped so up is
	 * positive. For example, on an 800x480 screen a touch at (600, 120) gives (0.25, 0.25).
	 */
	static public void CalcTouchCoord() {
		g_fUITouchX = CMG.g_fTouchX / CMG.g_fWidth - 0.5f;
		g_fUITouchY = 0.5f - CMG.g_fTouchY / CMG.g_fHeight;
	}

	/**
	 * Only X is multiplied by MainRenderer.fScreenCoef, so element widths are in scaled units
	 * while heights are in plain UI units. The bounds are strict, so a touch exactly on an edge is
	 * a miss.
	 */
	static public boolean TouchPointOverUI(SHold2DDraw pUI) {
		if(pUI.pParent != null) {
			// Child elements are tested at their world position
			CVector3 v1 = new CVector3();
			CVector3 v2 = new CVector3();
			float fW = pUI.fWidth;
			if(fW < 0) fW = -fW;
			v1.Set(0, 0, 0);
			pUI.mWorld.MultiplyV3(v1, v2, true);
			if(g_fUITouchX * MainRenderer.fScreenCoef > v2.X - fW * 0.5f
					&& g_fUITouchX * MainRenderer.fScreenCoef < v2.X + fW * 0.5f
					&& g_fUITouchY > v2.Y - pUI.fHeight * 0.5f
					&& g_fUITouchY < v2.Y + pUI.fHeight * 0.5f)
				return true;
		}
		else if(g_fUITouchX * MainRenderer.fScreenCoef > pUI.vPosition.X - pUI.fWidth * 0.5f
				&& g_fUITouchX * MainRenderer.fScreenCoef < pUI.vPosition.X + pUI.fWidth * 0.5f
				&& g_fUITouchY > pUI.vPosition.Y - pUI.fHeight * 0.5f
				&& g_fUITouchY < pUI.vPosition.Y + pUI.fHeight * 0.5f)
			return true;
		return false;
	}

	/**
	 * Scans from the end of the list, so the match returned is the one drawn last (on top). Every
	 * bit of iAtt1 must be set, while dwAttribute2 must equal iAtt2 exactly. An iAtt1 of 0 matches
	 * on iAtt2 alone. Returns null when nothing matches.
	 */
	static public SHold2DDraw Get2D(int iAtt1, int iAtt2) {
		int iNum = g_2Ds.size();
		for(int i = iNum - 1; i >= 0; i--) {
			SHold2DDraw pH2D = g_2Ds.get(i);
			if((pH2D.dwAttribute1 & iAtt1) == iAtt1 && pH2D.dwAttribute2 == iAtt2)
				return pH2D;
		}
		return null;
	}

	/**
	 * Walks backwards so a removal never shifts an index not yet visited. An iAtt1 of 0 removes
	 * every element.
	 */
	static public void DestroyUIs(int iAtt1) {
		int iNum = g_2Ds.size();
		for(int i = iNum - 1; i >= 0; i--) {
			SHold2DDraw pH2D = g_2Ds.get(i);
			if((pH2D.dwAttribute1 & iAtt1) == iAtt1)
				g_2Ds.remove(i);
		}
	}

	/**
	 * The achievement and video-ad controllers run before drawing. The list is drawn in order, so
	 * later entries appear over earlier ones.
	 */
	static public void RenderUI() {
		if(g_h2dShowAch != null) ControlShowAch();
		if(g_h2dShowVideoAd != null) ControlShowVideoAd();
		int iNum = g_2Ds.size();
		for(int i = 0; i < iNum; i++) {
			SHold2DDraw pH2D = g_2Ds.get(i);
			if(pH2D.bVisible) {
				// This element's material and world matrix are assigned to p2DDraw just before
				// DrawMe, so the draw uses this element's current values.
				pH2D.p2DDraw.pMaterial = pH2D.pMaterial;
				pH2D.p2DDraw.pmWorld = pH2D.mWorld;
				pH2D.p2DDraw.DrawMe();
			}
		}
	}

	/**
	 * Redraws the whole 512x512 profile bitmap and then uploads it to texExpMenu. The background
	 * image is loaded on the first call only and kept afterwards. bmpBGProfile, bmpExpIcon,
	 * bmpTick, CMG.bmpGemIcon and texExpMenu must already exist.
	 */
	static public void UpdateExpTex() {
		if(bmpBGExpImage == null) {
			bmpBGExpImage = new CBitmap();
			bmpBGExpImage.CreateFromResource(ISGlobal.context, R.raw.img_expmenubg);
		}
		
		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGExpImage.bitmap, 0, 0, 512, 512);
		bmpBGProfile.SetColor(255, 215, 175, 81);
		bmpBGProfile.SetTextProperties(24, true, true, 0, Align.LEFT);
		// Experience is truncated to a whole number before display.
		bmpBGProfile.DrawText(String.valueOf((int)CMG.g_fExperienceForMenu), 73, 477);
		
		int x, y;
		// The four help rows start at y = 44 and step by 106, giving 44, 150, 256 and 362. Each
		// row's second line sits 15 pixels lower, at 59, 165, 271 and 377.
		x = 72/2;
		y = 88/2;
		
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.SetTextProperties(13, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_num_people1), x, y);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_num_people2), x, 59);
		bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 111, 67, 16, 16);
		bmpBGProfile.SetColor(255, 215, 175, 81);
		bmpBGProfile.SetTextProperties(15, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(String.valueOf(10), 128, 81);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(String.valueOf(CMG.g_iNumPeopleForMenu), 83, 114);
		
		y += 106;
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.SetTextProperties(13, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_num_tower1), x, y);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_num_tower2), x, 165);
		bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 111, 173, 16, 16);
		bmpBGProfile.SetColor(255, 215, 175, 81);
		bmpBGProfile.SetTextProperties(15, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(String.valueOf(30), 128, 187);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		// Counts of 20 or more show the max string instead of the number.
		if(CMG.g_dwMaxNumTowerForMenu < 20)
			bmpBGProfile.DrawText(String.valueOf(CMG.g_dwMaxNumTowerForMenu), 83, 220);
		else bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.max), 83, 220);
		
		y += 106;
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.SetTextProperties(13, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_people_resist1), x, y);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_people_resist2), x, 271);
		// Language 3 needs a third help line, placed 15 pixels below the second.
		if(g_iLanguageCode == 3)
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_people_resist3), x, 286);
		bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 111, 287, 16, 16);
		bmpBGProfile.SetColor(255, 215, 175, 81);
		bmpBGProfile.SetTextProperties(15, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(String.valueOf(50), 128, 301);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(String.valueOf((int)CMG.g_fLifeToKillPeopleForMenu), 83, 326);

		y += 106;
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.SetTextProperties(13, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower_disassemble1), x, y);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower_disassemble2), x, 377);
		if(g_iLanguageCode == 3)
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower_disassemble3), x, 392);
		bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 111, 385, 16, 16);
		bmpBGProfile.SetColor(255, 215, 175, 81);
		bmpBGProfile.SetTextProperties(15, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(String.valueOf(100), 128, 399);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		// The coefficient is shown as a truncated percentage, so 0.257 displays as "25 %".
		bmpBGProfile.DrawText(String.valueOf((int)(CMG.g_fTowerDecValueCoefForMenu * 100))+" %", 83, 432);

		x = 222;
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.SetTextProperties(17, true, true, 0, Align.LEFT);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.tower03), x, 49);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.tower04), 221, 106);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.tower05), x, 167);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.mill), x, 230);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.mine), x, 288);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.fire), x, 349);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.smine), x, 409);

		// Language 2 uses a smaller text size of 14; all others use 15.
		bmpBGProfile.SetTextProperties(g_iLanguageCode == 2?14:15, true, false, 0, Align.LEFT);
		// These languages split the first tower hint across two lines at 65 and 80; the others
		// draw a single line at 72.
		if(g_iLanguageCode == 2 || g_iLanguageCode == 3 || g_iLanguageCode == 5) {
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower03_1), x, 65);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower03_2), x, 80);
		}
		else bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower03), x, 72);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower04_1), x, 123);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower04_2), x, 138);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower05_1), x, 184);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_tower05_2), x, 199);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_mill), x, 250);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_mine1), x, 304);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_mine2), x, 319);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_fire1), x, 366);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_fire2), x, 381);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_mine1), x, 426);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_mine2), x, 441);
		
		bmpBGProfile.SetTextProperties(15, true, true, 0, Align.LEFT);
		x = 398;
		// Each purchase slot shows one of three states. If its iBuyStatus bit is clear, the gem
		// price is drawn. If that bit is set and the matching g_dwTowerUnlockStatus bit is also
		// set, a tick is drawn. Otherwise the experience price is drawn. The slots are checked in
		// label order with bits 1, 2, 4, 16, 8, 32, 64: the mill row uses bit 16 and the mine row
		// uses bit 8.
		if((CMG.g_Profile.iBuyStatus & 1) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 35, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(1000), 415, 49);
		}
		else if((CMG.g_dwTowerUnlockStatus & 1) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 35, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 35, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(100), 415, 49);
		}

		if((CMG.g_Profile.iBuyStatus & 2) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 92, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(1500), 415, 106);
		}
		else if((CMG.g_dwTowerUnlockStatus & 2) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 96, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 92, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(150), 415, 106);
		}

		if((CMG.g_Profile.iBuyStatus & 4) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 154, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(1500), 415, 168);
		}
		else if((CMG.g_dwTowerUnlockStatus & 4) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 157, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 154, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(150), 415, 168);
		}

		if((CMG.g_Profile.iBuyStatus & 16) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 217, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(2500), 415, 231);
		}
		else if((CMG.g_dwTowerUnlockStatus & 16) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 218, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 217, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(200), 415, 231);
		}

		if((CMG.g_Profile.iBuyStatus & 8) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 275, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(1000), 415, 289);
		}
		else if((CMG.g_dwTowerUnlockStatus & 8) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 279, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 275, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(100), 415, 289);
		}

		if((CMG.g_Profile.iBuyStatus & 32) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 336, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(1500), 415, 350);
		}
		else if((CMG.g_dwTowerUnlockStatus & 32) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 340, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 336, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(150), 415, 350);
		}


		if((CMG.g_Profile.iBuyStatus & 64) == 0) {
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 396, 396, 20, 16);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(2000), 415, 410);
		}
		else if((CMG.g_dwTowerUnlockStatus & 64) > 0) {
			bmpBGProfile.DrawImage(bmpTick.bitmap, 438, 401, 32, 32);
		}
		else {
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, x, 396, 16, 16);
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawText(String.valueOf(200), 415, 410);
		}
		
		// The drawing above only changes the bitmap; this call makes the change visible in the
		// texture.
		texExpMenu.UpdateFromBitmap();
	}
}
