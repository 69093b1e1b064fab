package com.seldedor.android.cmg;
import android.graphics.Paint;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.seldedor.android.is.C2DDraw;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SHold2DDraw;

import java.util.ArrayList;
import java.util.Locale;

//----------------------------------------------------------------------------------------------------------------
// UI Class
//----------------------------------------------------------------------------------------------------------------
public class UI 
{
//----------------------------------------------------------------------------------------------------------------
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
};

//----------------------------------------------------------------------------------------------------------------
public static int						g_iCurPage						= 0;
public static int						g_iID							= 0;
private static float					m_fButtonsFarX					= 1.2f;
public static float						g_fTimeForAch					= 0.0f;
public static float						g_fTimeForVideoAd				= 0.0f;
public static float						g_fTimeForGold1000Ad			= 0.0f;
public static boolean					g_bShow100GemsAd				= true;
private static float					m_fTimeForTutorial				= 0.0f;

public static float						g_fUITouchX;
public static float						g_fUITouchY;

public static boolean					g_bShowBoard					= false;
public static boolean					g_bShowAch						= false;
public static boolean					g_bShowVideoAd					= false;
public static boolean					g_bUseGoogleService				= false;
public static boolean					g_bCheckForSave					= false;
public static boolean					g_bCheckForConnect				= false;
public static int						g_iPrevPurchase					= 0;
//----------------------------------------------------------------------------------------------------------------
public static C2DDraw					g_Base2D;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpButton;
public static CBitmap					bmpUIText;
public static CMaterial					matStartButton;
public static CMaterial					matCMGLogo;

public static SHold2DDraw				g_h2dStartButton;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpVideoAdBG;
public static CMaterial					matNewGame;

public static int						g_iAdType;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpBGProfileImage;
public static CBitmap					bmpBGProfile;
public static CTexture					texBGProfile;
public static CMaterial					matBGProfile;
public static CBitmap					bmpExpIcon;
public static CBitmap					bmpStar;
public static CBitmap					bmpFilledStar;
public static CBitmap					bmpTick;
public static CMaterial					matExpMenu;
public static CTexture					texExpMenu;
public static CMaterial					matPauseMenu;
public static CMaterial					matGameUI;
public static CMaterial					matTick;
public static CMaterial					matCheckBox;
public static CMaterial					matPurchase;

public static CMaterial					matTutorialMarker;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpGUILeftText;
public static CBitmap					bmpGUIRightText;
public static CBitmap					bmpGUINumGem;
public static CTexture					texGUILeftText;
public static CTexture					texGUIRightText;
public static CTexture					texGUINumGem;
public static CMaterial					matBGSlider;
public static CMaterial					matSlider;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpGPHelpText;
public static CTexture					texGPHelpText;
public static CMaterial					matGPHelpText;
public static SHold2DDraw				g_h2dGPSign;			
public static SHold2DDraw				g_h2dGPHelp;
public static SHold2DDraw				g_h2dRightArrow;
public static SHold2DDraw				g_h2dLeftArrow;
public static SHold2DDraw				g_h2dBoardCancel;
public static SHold2DDraw				g_h2dBoardOK;
public static SHold2DDraw				g_h2dUnlock;
public static SHold2DDraw				g_h2dLeaderboard = null;

public static CGPServices				g_GPServices					= null;

public static CMaterial					matSelectMode;
public static CMaterial					matPauseButton;
public static CMaterial					matContinue;
public static CMaterial					matContEndless;
public static CMaterial					matEndless;
public static CMaterial					matLastLevel;
public static CMaterial					matResume;
public static CMaterial					matRestart;
public static CMaterial					matSaveCity;
public static CMaterial					matCancel;
public static CMaterial					matBack;
public static CMaterial					matEnough;
public static CMaterial					matQuit;
public static CMaterial					matRateUS;
public static CMaterial					matFacebook;
public static CMaterial					matSupport;
public static CMaterial					matGUIPlus;
public static CMaterial					matArrow;
public static CMaterial					matBuy;
public static CMaterial					matExpBuy;
public static CMaterial					matOK;
public static CMaterial					matSettingsButton;
public static CMaterial					matCreditsButton;
public static CMaterial					matUnlock;
public static CMaterial					matMoreAppButton;
public static CMaterial					matExpButton;
public static CMaterial					matSave;
public static CMaterial					matLoad;
public static CMaterial					matLeaderboard;
public static CMaterial					matIncButton					= null;

public static CMaterial					matGPSignIn;
public static CMaterial					matGPSignOut;

public static SHold2DDraw				g_h2dBoard;

public static SHold2DDraw				g_h2dShowAch						= null;
public static CBitmap					bmpBGExpImage						= null;

public static CBitmap					bmpShowAch							= null;
public static CTexture					texShowAch							= null;

public static SHold2DDraw				g_h2dShowVideoAd					= null;
public static CBitmap					bmpShowVideoAd						= null;
public static CTexture					texShowVideoAd						= null;

//----------------------------------------------------------------------------------------------------------------
public static final float				EXP_DISASSEMBLE_RATE			= 100.0f;
public static final float				EXP_MINE						= 100.0f;
public static final float				EXP_SUPER_MINE					= 200.0f;
public static final float				EXP_FIRE						= 150.0f;	
public static final float				EXP_MILL						= 200.0f;
public static final float				EXP_TOWER03						= 100.0f;
public static final float				EXP_TOWER04						= 150.0f;
public static final float				EXP_TOWER05						= 150.0f;
public static final float				EXP_TOWER_UP					= 30.0f;
public static final float				EXP_PEOPLE_UP					= 10.0f;
public static final float				EXP_PEOPLE_RESISTANCE			= 50.0f;
/**
 * Gem prices pair with the EXP costs above by building type; most are ten times the EXP value, but
 * the mill is 2500 against 200.
 */
public static final float				GEM_MINE						= 1000.0f;
public static final float				GEM_SUPER_MINE					= 2000.0f;
public static final float				GEM_FIRE						= 1500.0f;	
public static final float				GEM_MILL						= 2500.0f;
public static final float				GEM_TOWER03						= 1000.0f;
public static final float				GEM_TOWER04						= 1500.0f;
public static final float				GEM_TOWER05						= 1500.0f;

/**
 * The level selected when nothing else has been chosen.
 */
public static int						g_iLevelChosen					= 2;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpMsgs;
public static CMaterial					matMsgs[];
public static CTexture					texMsgs[];
public static SHold2DDraw				h2dMsgs[];

public static int						g_iLanguageCode = 0;		// 1: EN 2: FR 3: DE 4: FAR 5: TR

public static final int					MAX_MESSAGES					= 3;
/**
 * Holds at most MAX_MESSAGES entries; g_iNumMessages counts how many are in use.
 */
public static SMessage					g_Messages[]					= new SMessage[MAX_MESSAGES];
public static int						g_iNumMessages					= 0;

public static CMaterial					matGUILeftText;
public static CMaterial					matGUIRightText;
public static CMaterial					matGUINumGem;

//----------------------------------------------------------------------------------------------------------------
public static final int		ATT1_START						= 1;
public static final int		ATT1_INGAME						= 2;
public static final int		ATT1_EXP_MENU					= 4;
public static final int		ATT1_PAUSE_MENU					= 16;
public static final int		ATT1_STARTPAGE					= 16;
//----------------------------------------------------------------------------------------------------------------
public static final int		ATT1_GAMEMODES					= 32;
public static final int		ATT1_SAVECITY					= 64;
public static final int		ATT1_LOAD						= 512;
public static final int		ATT1_CONTINUOUS					= 256;
public static final int		ATT1_ENDLESS					= 128;
//----------------------------------------------------------------------------------------------------------------
public static final int		ATT1_BUTTON						= 8;
public static final int		ATT1_LOADBACKUP					= 8192;
public static final int		ATT1_PURCHASE					= 4096;
public static final int		ATT1_SETTINGS					= 2048;
public static final int		ATT1_CREDITS					= 1024;

public static final int		ATT1_CHILD						= 4;
//----------------------------------------------------------------------------------------------------------------
public static final int		ACH_1_1							= 1;
public static final int		ACH_1_2							= 2;
public static final int		ACH_1_3							= 4;
public static final int		ACH_2_1							= 16;
public static final int		ACH_2_2							= 32;
public static final int		ACH_2_3							= 64;
public static final int		ACH_3_1							= 256;
public static final int		ACH_3_2							= 512;
public static final int		ACH_3_3							= 1024;
public static final int		ACH_4_1							= 4096;
public static final int		ACH_4_2							= 8192;
public static final int		ACH_4_3							= 16384;
public static final int		ACH_5_1							= 65536;
public static final int		ACH_5_2							= 131072;
public static final int		ACH_5_3							= 262144;
public static final int		ACH_6_1							= 1048576;
public static final int		ACH_6_2							= 2097152;
public static final int		ACH_6_3							= 4194304;
public static final int		ACH_7_1							= 16777216;
public static final int		ACH_7_2							= 33554432;
public static final int		ACH_7_3							= 67108864;

public static final int		ACH_GEM_REWARD_1				= 20;
public static final int		ACH_GEM_REWARD_2				= 50;
public static final int		ACH_GEM_REWARD_3				= 100;
//----------------------------------------------------------------------------------------------------------------
public static final int		US_SURVIVAL_2					= 256;
public static final int		US_SURVIVAL_3					= 512;
public static final int		US_SURVIVAL_4					= 1024;
public static final int		US_SURVIVAL_5					= 2048;
public static final int		US_SURVIVAL_6					= 4096;
public static final int		US_SURVIVAL_7					= 8192;
public static final int		US_CONTINUOUS_2					= 16384;
public static final int		US_CONTINUOUS_3					= 32768;
public static final int		US_CONTINUOUS_4					= 65536;
public static final int		US_CONTINUOUS_5					= 131072;
public static final int		US_CONTINUOUS_6					= 262144;
public static final int		US_CONTINUOUS_7					= 524288;
//----------------------------------------------------------------------------------------------------------------
public static ArrayList<SHold2DDraw> g_2Ds = new ArrayList<SHold2DDraw>();
//----------------------------------------------------------------------------------------------------------------
//								CREATING 2D ELEMENTS
//----------------------------------------------------------------------------------------------------------------
public static void InitBase2D()
{
	// A unit square with a 1x1 projection, shared as the draw object of every element from
	// Create2D.
	g_Base2D = new C2DDraw();
	g_Base2D.ToUnitSquare();
	g_Base2D.SetupProjectionMat(1.0f, 1.0f);
}
//----------------------------------------------------------------------------------------------------------------
public static SHold2DDraw Create2D(float fWidth, float fHeight, float x, float y, float z, 
							int iAtt1, int iAtt2, CMaterial pMaterial)
{
	SHold2DDraw ph2d = new SHold2DDraw();
	// Every element shares the one quad from InitBase2D, so InitBase2D must run before the first
	// Create2D or p2DDraw is null.
	ph2d.p2DDraw			= g_Base2D;
	ph2d.fWidth				= fWidth;
	ph2d.fHeight			= fHeight;
	ph2d.vPosition.X		= x;
	ph2d.vPosition.Y		= y;
	ph2d.vPosition.Z		= z;
	ph2d.bVisible			= true;
	
	// The transform is built from the size and position set just above, so changing fWidth,
	// fHeight or vPosition later needs another BuildTransform call.
	ph2d.BuildTransform();
	ph2d.pMaterial			= pMaterial;
	ph2d.dwAttribute1		= iAtt1;
	ph2d.dwAttribute2		= iAtt2;
	// IDs are handed out in creation order from the global counter, so each element gets a
	// distinct ID until the counter wraps.
	ph2d.iID                = g_iID;
		
	g_iID++;
	
	// Every element is registered in g_2Ds and nothing here removes it, so repeated calls keep
	// growing the list.
	g_2Ds.add(ph2d);
	
	return ph2d;
}
//----------------------------------------------------------------------------------------------------------------
public static CMaterial CreateButton(String text, int iSize)
{
	CBitmap bmp = new CBitmap();
	bmp.Create(256, 64);
	bmp.Clear();
	
	// Draws over bmpButton, so that bitmap must be loaded by Init2Ds before any button is created.
	bmp.DrawImage(UI.bmpButton.bitmap,  0, 0, 256, 64);
	
	bmp.SetColor(255, 255, 255, 255);
	bmp.SetTextProperties(iSize, true, true, 0.0f, Paint.Align.CENTER);
	// The x of 128 is the centre of the 256-wide bitmap; together with the centre alignment above,
	// this keeps the text centred.
	bmp.DrawText(text, 128.0f, 40);
	
	return CMG.CreateMaterial2D(CDataManager.CreateTextureFromBitmap(bmp.bitmap));
}
//----------------------------------------------------------------------------------------------------------------
public static CMaterial CreateUIText(String text1, String text2, int iSize, boolean bBold)
{
	// A single line is drawn at y 85. With a second line the first moves up to 55 and the second
	// is drawn at a fixed 95.
	float fY = 85.0f;

	CBitmap bmp = new CBitmap();
	bmp.Create(256, 128);
	bmp.Clear();
	
	// Needs bmpUIText loaded by Init2Ds first, just as CreateButton needs bmpButton.
	bmp.DrawImage(UI.bmpUIText.bitmap,  0, 0, 256, 128);
	
	bmp.SetColor(255, 255, 255, 255);
	bmp.SetTextProperties(iSize, true, bBold, 0.0f, Paint.Align.CENTER);
	if(text2 != null)
		fY -= 30.0f;
	bmp.DrawText(text1, 128.0f, fY);
	if (text2 != null)
	{
		fY += 40.0f;
		bmp.DrawText(text2, 128.0f, 95);
	}
	return CMG.CreateMaterial2D(CDataManager.CreateTextureFromBitmap(bmp.bitmap));
}
//----------------------------------------------------------------------------------------------------------------
public static void CreateLogo()
{	
	// need to load logo
	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_simiyalogo, "tex_simiyalogo");
	
	CMaterial mat = CMG.CreateMaterial2D(pTexture);
	
	float f = 1.33f;
	
	// The logo is registered with ATT1_INGAME at z 1.5, with a height of 1.001 and a width of
	// 1.33.
	UI.Create2D(f , 1.001f, 0.0f, 0.0f, 1.5f, UI.ATT1_INGAME, 0, mat);
}
//----------------------------------------------------------------------------------------------------------------
public static void Init2Ds()
{
	String sL = Locale.getDefault().getLanguage();
	
	// Maps the device language to the codes listed at g_iLanguageCode: fr 2, de 3, fa 4, tr 5, and
	// anything else falls back to 1.
	if (sL.equalsIgnoreCase("fr"))
		g_iLanguageCode = 2;
	else if (sL.equalsIgnoreCase("de"))
		g_iLanguageCode = 3;
	else if (sL.equalsIgnoreCase("fa"))
		g_iLanguageCode = 4;
	else if (sL.equalsIgnoreCase("tr"))
		g_iLanguageCode = 5;
	else 
		g_iLanguageCode = 1;
	
	
	{
		// load cmg logo
		CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_cmglogo, "tex_cmglogo");
		matCMGLogo = CMG.CreateMaterial2D(pTexture);		
	}
	
	// Google Signin button
	matGPSignIn = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_gp_signin, "tex_gp_signin"));
	
	// Google Sign-out button
	matGPSignOut = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_gp_signout, "tex_gp_signout"));
	
	// Facebook Like Button
	matFacebook = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_fblogo, "tex_fblogo"));	
	
	// Leaderboard button
	matLeaderboard = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_btnlb, "tex_btnlb"));

	// Create Help String
	bmpGPHelpText = new CBitmap();
	bmpGPHelpText.Create(512, 64);
	// The texture is made from the still-blank 512x64 bitmap.
	texGPHelpText = CDataManager.CreateTextureFromBitmap(bmpGPHelpText.bitmap);
	matGPHelpText = CMG.CreateMaterial2D(texGPHelpText);
	
	{
		// bmpButton and bmpUIText must be loaded before CreateButtonMaterials and before any call
		// to CreateButton or CreateUIText.
		bmpButton = new CBitmap();
		bmpButton.CreateFromResource(ISGlobal.context, R.raw.img_bgbutton);
	}
	
	{
		bmpUIText = new CBitmap();
		bmpUIText.CreateFromResource(ISGlobal.context, R.raw.img_bguitext);
	}
	
	// Load Video Ad BG
	{
		bmpVideoAdBG = new CBitmap();
		bmpVideoAdBG.CreateFromResource(ISGlobal.context, R.raw.img_videobg);
	}
	
	// Create BG Image Profile Material
	{
		bmpBGProfileImage = new CBitmap();
		bmpBGProfileImage.CreateFromResource(ISGlobal.context, R.raw.img_bgprofile);
	}
	
	{
		bmpBGProfile = new CBitmap();
		bmpBGProfile.Create(512, 512);
		// The 512x512 bitmap is created first because the profile texture and the experience menu
		// texture below are both made from it.
		texBGProfile = CDataManager.CreateTextureFromBitmap(bmpBGProfile.bitmap);
		matBGProfile = CMG.CreateMaterial2D(texBGProfile);
	}
	
	{
		// This is a second texture built from the same bmpBGProfile bitmap, so it must stay after
		// the block above.
		texExpMenu = CDataManager.CreateTextureFromBitmap(bmpBGProfile.bitmap);
		matExpMenu = CMG.CreateMaterial2D(texExpMenu);
	}
	
	{
		bmpExpIcon = new CBitmap();
		bmpExpIcon.CreateFromResource(ISGlobal.context, R.raw.img_exp);
	}
	
	{
		bmpStar = new CBitmap();
		bmpStar.CreateFromResource(ISGlobal.context, R.raw.img_star);
		
		bmpFilledStar = new CBitmap();
		bmpFilledStar.CreateFromResource(ISGlobal.context, R.raw.img_filledstar);
	}
	
	{
		// Create Tick
		{
			bmpTick = new CBitmap();
			bmpTick.CreateFromResource(ISGlobal.context, R.raw.img_tick);
		}
		
		matCheckBox = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_checkbox, "tex_checkbox"));
		matTick = CMG.CreateMaterial2D(CDataManager.CreateTextureFromBitmap(bmpTick.bitmap));
	}	

	// Purchase
	matPurchase = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_purchase, "tex_purchase"));
	
	// Pause Menu
	matPauseMenu = CMG.CreateMaterial2D(CDataManager.CreateTextureFromBitmap(bmpBGProfileImage.bitmap));

	matGameUI = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_uigame, "tex_uigame"));

	{
		matBGSlider = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_bgslider, "tex_bgslider"));
		matSlider = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_slider, "tex_slider"));
	}

	// Plus
	{
		matGUIPlus = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_plus, "tex_plus"));
	}
	
	{
		matArrow = CMG.CreateMaterial2D(CDataManager.CreateTextureFromResource(R.raw.tex_arrow, "tex_arrow"));
	}
	
	{
		// Blank bitmaps of 128x128, 128x128 and 128x64, each with its own texture and material.
		bmpGUILeftText = new CBitmap();
		bmpGUILeftText.Create(128, 128);
		texGUILeftText = CDataManager.CreateTextureFromBitmap(bmpGUILeftText.bitmap);
		matGUILeftText = CMG.CreateMaterial2D(texGUILeftText);	
		
		bmpGUIRightText = new CBitmap();
		bmpGUIRightText.Create(128, 128);
		texGUIRightText = CDataManager.CreateTextureFromBitmap(bmpGUIRightText.bitmap);
		matGUIRightText = CMG.CreateMaterial2D(texGUIRightText);
		
		bmpGUINumGem = new CBitmap();
		bmpGUINumGem.Create(128, 64);
		texGUINumGem = CDataManager.CreateTextureFromBitmap(bmpGUINumGem.bitmap);
		matGUINumGem = CMG.CreateMaterial2D(texGUINumGem);
	}
	
	CreateButtonMaterials();
	
	bmpMsgs = new CBitmap();
	// One 512x32 bitmap is created for all message slots, while each slot gets its own texture and
	// material.
	bmpMsgs.Create(512, 32);
	
	texMsgs = new CTexture[MAX_MESSAGES];
	matMsgs = new CMaterial[MAX_MESSAGES];
	h2dMsgs = new SHold2DDraw[MAX_MESSAGES];
	// One texture and material per slot, so at most MAX_MESSAGES (3) messages have a slot each.
	for(int i = 0; i < MAX_MESSAGES; i++)
	{		
		texMsgs[i] = new CTexture();
		matMsgs[i] = CMG.CreateMaterial2D(texMsgs[i]);
	}
	
	// Play services are set up only when the availability check returns SUCCESS.
	int iResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainRenderer.mainActivity);
	if(iResult == ConnectionResult.SUCCESS)
	{
		g_GPServices = new CGPServices();
		g_GPServices.Setup();
	}
	else
	{
		// Set explicitly so that a later call to Init2Ds clears any earlier instance; callers must
		// check g_GPServices for null before use.
		g_GPServices = null;
	}
}
} // Class
