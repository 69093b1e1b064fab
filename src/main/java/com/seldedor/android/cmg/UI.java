/*
 * Static UI layer for the game. Every on-screen 2D element is an SHold2DDraw created by Create2D
 * and appended to the shared list g_2Ds. Its dwAttribute1 is a bitmask of page or layer flags, and
 * its dwAttribute2 is the button id the controllers switch on. Each frame RenderUI draws the
 * visible elements in list order through one shared C2DDraw. The Control* methods convert the
 * touch with CalcTouchCoord, hit-test elements with TouchPointOverUI, and react by setting
 * MainRenderer.PS, changing CMG game and profile values, and rebuilding the element list. Menu
 * boards are painted into the one 512x512 bitmap bmpBGProfile and uploaded to texBGProfile or
 * texExpMenu. InitBase2D must run before any Create2D, and Init2Ds must load bitmaps and materials
 * before the HUD, menus or messages are built.
 */
package com.seldedor.android.cmg;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.seldedor.android.is.C2DDraw;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.CVector3;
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
	/**
	 * Each type keeps at most one entry in g_Messages, because AddMessage removes an older message
	 * of the same type before inserting the new one at the front. Both AddMessage overloads pick
	 * the text colour from the type: green for killed monsters, red for killed people and gold for
	 * earned gold. The text overload also gives MT_BUY and MT_NEW_RECORD colours of their own and
	 * makes every other type white.
	 */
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
/**
 * Running id that Create2D stamps into each new element and then increments; DestroyUIs neither
 * decrements nor resets it, so ids keep rising across menus.
 */
public static int						g_iID							= 0;
// animate on/off 2d menu elements
private static float					m_fButtonsFarX					= 1.2f;
/**
 * Seconds the achievement banner has stayed docked; UpdateShowAch resets it and ControlShowAch
 * releases the banner after 2.
 */
public static float						g_fTimeForAch					= 0.0f;
/**
 * Seconds the ad banner has stayed docked; UpdateVideoAd resets it, and ControlShowVideoAd
 * compares it against 8 or 4 depending on g_iAdType.
 */
public static float						g_fTimeForVideoAd				= 0.0f;
/**
 * Set to a random value whenever play starts: 60 to 150 for a new game and 110 to 200 on continue.
 * In this class it is only written.
 */
public static float						g_fTimeForGold1000Ad			= 0.0f;
/**
 * One-shot flag: ControlStartUI clears it the first time CRewardAd.b100GemsCB is true and shows
 * the type 1 gem banner, so that banner is raised once while the flag stays false.
 */
public static boolean					g_bShow100GemsAd				= true;
/**
 * Timer for ControlTutorials. It first counts 1 second before prompt 0x8, is reset to 0 when that
 * prompt shows, and then counts up to 15 seconds for prompt 0x20.
 */
private static float					m_fTimeForTutorial				= 0.0f;

// Touch point in UI space, centered on the screen
public static float						g_fUITouchX;
/**
 * Set by CalcTouchCoord. X grows rightward and Y grows upward, both within -0.5..0.5 across the
 * screen. X is not yet scaled by MainRenderer.fScreenCoef, so every hit test multiplies it in.
 */
public static float						g_fUITouchY;

/**
 * Target of ControlBoardAnimation. True slides g_h2dBoard down to Y 0.05. False slides it up to Y
 * 1.0, where the content for g_iCurPage is rebuilt and this flag is set back to true.
 */
public static boolean					g_bShowBoard					= false;
public static boolean					g_bShowAch						= false;
/**
 * True while the ad banner should be shown. ControlShowVideoAd slides the banner in while it is
 * set and out when it is cleared, and AdVideoTouch only accepts taps while it is true.
 */
public static boolean					g_bShowVideoAd					= false;
/**
 * Last connection state passed to OnConnectToGoogle. InitStartScene starts a reconnect when this
 * is true but the client is not connected.
 */
public static boolean					g_bUseGoogleService				= false;
/**
 * Raised by OnConnectToGoogle when a connection arrives while g_bUseGoogleService was still false;
 * in this class it is only set.
 */
public static boolean					g_bCheckForSave					= false;
/**
 * Raised on every OnConnectToGoogle call, whether connecting or disconnecting; in this class it is
 * only set.
 */
public static boolean					g_bCheckForConnect				= false;
/**
 * Where the purchase page's Back button returns, read by PurchaseGoBack. 1 goes to the game-mode
 * page, 2 to the endless level page, 3 to the continuous level page, and 4 resumes the continue
 * snapshot. Any other value makes Back do nothing.
 */
public static int						g_iPrevPurchase					= 0;
//----------------------------------------------------------------------------------------------------------------
public static C2DDraw					g_Base2D;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpButton;
public static CBitmap					bmpUIText;
public static CMaterial					matStartButton;
public static CMaterial					matCMGLogo;

/**
 * Start button on the endless and continuous level pages. It is hidden while g_iLevelChosen is
 * locked and shown again when that level is bought or an arrow reaches an unlocked level.
 */
public static SHold2DDraw				g_h2dStartButton;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpVideoAdBG;
public static CMaterial					matNewGame;

/**
 * Banner kind given to UpdateVideoAd. Below 10 (1 and 2) a tap plays a rewarded video and the
 * banner stays 8 seconds. Types 11 and 12 are one-line notices that stay 4 seconds.
 */
public static int						g_iAdType;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpBGProfileImage;
/*handle to  GUI bitmaps*/
public static CBitmap					bmpBGProfile;
/**
 * bmpBGProfile is the 512x512 canvas every board is painted on, and texBGProfile and texExpMenu
 * are both created from that same bitmap. Start-scene boards upload into texBGProfile, while
 * UpdateExpTex, UpdateMenuBG and UpdateBuyBG upload into texExpMenu. Painting one board therefore
 * erases what was drawn for the other texture before its last upload.
 */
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

/**
 * Marker quad for tutorial prompts, loaded on first use in ControlTutorials. Markers are created
 * on layer 18, so closing the prompt with ResumeGame(18) removes them.
 */
public static CMaterial					matTutorialMarker;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpGUILeftText;
public static CBitmap					bmpGUIRightText;
public static CBitmap					bmpGUINumGem;
public static CTexture					texGUILeftText;
public static CTexture					texGUIRightText;
/*handle to GUI textures*/
public static CTexture					texGUINumGem;
public static CMaterial					matBGSlider;
public static CMaterial					matSlider;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpGPHelpText;
/**
 * Help line under the sign-in button; UpdateGPHelpText repaints bmpGPHelpText and uploads it into
 * this texture.
 */
public static CTexture					texGPHelpText;
public static CMaterial					matGPHelpText;
public static SHold2DDraw				g_h2dGPSign;	//Google+ sign in/out
public static SHold2DDraw				g_h2dGPHelp;
/**
 * Level-select children built by ControlBoardAnimation: the arrows, Unlock, OK and Cancel.
 * ControlStartUI toggles their visibility directly, so they must exist whenever a level page is
 * active.
 */
public static SHold2DDraw				g_h2dRightArrow;
public static SHold2DDraw				g_h2dLeftArrow;
public static SHold2DDraw				g_h2dBoardCancel;
public static SHold2DDraw				g_h2dBoardOK;
public static SHold2DDraw				g_h2dUnlock;
/**
 * Null when Google services are absent or were not connected when the level board was built; every
 * use in ControlStartUI checks for null first.
 */
public static SHold2DDraw				g_h2dLeaderboard = null;

public static CGPServices				g_GPServices					= null;	// reference to the GP services helper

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
/**
 * Created on first use in CreateExpMenu from CMG.g_pTexUPUIGreen and then reused by every plus
 * button.
 */
public static CMaterial					matIncButton					= null;

public static CMaterial					matGPSignIn;
public static CMaterial					matGPSignOut;

/**
 * Start-scene board quad. Page content is created with pParent set to it and bit 4 in
 * dwAttribute1, so UpdateChildren moves that content along with it.
 */
public static SHold2DDraw				g_h2dBoard;

/**
 * Achievement banner, created on the first UpdateShowAch and afterwards only repainted and moved;
 * RenderUI animates it whenever it exists.
 */
public static SHold2DDraw				g_h2dShowAch						= null;
/**
 * Background for the exp menu, loaded on the first UpdateExpTex and kept afterwards.
 */
public static CBitmap					bmpBGExpImage						= null;

public static CBitmap					bmpShowAch							= null;
public static CTexture					texShowAch							= null;

/**
 * Ad banner element, created once by UpdateVideoAd; it rests at Y -0.56 while hidden.
 */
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
/**
 * Costs of the plus buttons, matching ControlExpMenu: 30 for a tower slot (case 21), 10 for people
 * (case 20), 50 for resistance (case 22). EXP_DISASSEMBLE_RATE's 100 matches case 23.
 */
public static final float				EXP_TOWER_UP					= 30.0f;
public static final float				EXP_PEOPLE_UP					= 10.0f;
public static final float				EXP_PEOPLE_RESISTANCE			= 50.0f;
/**
 * Gem prices for buying each tower, equal to the amounts ControlExpMenu deducts in cases 41 to 47;
 * for example 2500 for the mill in case 44.
 */
public static final float				GEM_MINE						= 1000.0f;
public static final float				GEM_SUPER_MINE					= 2000.0f;
public static final float				GEM_FIRE						= 1500.0f;	
public static final float				GEM_MILL						= 2500.0f;
public static final float				GEM_TOWER03						= 1000.0f;
public static final float				GEM_TOWER04						= 1500.0f;
public static final float				GEM_TOWER05						= 1500.0f;

/**
 * Level shown on the endless and continuous boards. It is kept between 2 and 7 by hiding the arrow
 * that would leave that range.
 */
public static int						g_iLevelChosen					= 2;
//----------------------------------------------------------------------------------------------------------------
public static CBitmap					bmpMsgs;
/**
 * Slot i of these arrays shows g_Messages[i]: UpdateMessagesText redraws texMsgs[i], and
 * ControlMessages fades matMsgs[i] and toggles h2dMsgs[i].
 */
public static CMaterial					matMsgs[];	// 3 of them
public static CTexture					texMsgs[];	// 3 of them
public static SHold2DDraw				h2dMsgs[];	// 3 of them

/*language of the menu*/
public static int						g_iLanguageCode = 0;		// 1: EN 2: FR 3: DE 4: FAR 5: TR

/**
 * Capacity of the message list. AddMessage and RemoveMessage shift entries with index 2 written
 * out, so this value and those loops must agree on 3.
 */
public static final int					MAX_MESSAGES					= 3;
/**
 * Index 0 holds the newest message. Entries at or beyond g_iNumMessages are stale and are not read
 * by the message methods.
 */
public static SMessage					g_Messages[]					= new SMessage[MAX_MESSAGES];
/**
 * Number of live entries, clamped to MAX_MESSAGES after each insert.
 */
public static int						g_iNumMessages					= 0;

public static CMaterial					matGUILeftText;
public static CMaterial					matGUIRightText;
public static CMaterial					matGUINumGem;

//----------------------------------------------------------------------------------------------------------------
public static final int		ATT1_START						= 1;
public static final int		ATT1_INGAME						= 2;
public static final int		ATT1_EXP_MENU					= 4;
/**
 * ATT1_PAUSE_MENU and ATT1_STARTPAGE share the value 16. The pause layer is told apart by also
 * carrying ATT1_INGAME, and start-scene elements by carrying ATT1_START.
 */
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

/**
 * ATT1_CHILD has the same value as ATT1_EXP_MENU, so UpdateChildren and RemoveChildren match any
 * element with bit 4, including the exp-menu layer 6.
 */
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

/**
 * Gems granted for the first, second and third tier of a group; CheckAchievement and UpdateShowAch
 * use the same 20, 50 and 100 as literals.
 */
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
	// Must run before any Create2D, because each element keeps a reference to this one drawer
	// instead of owning its own.
	g_Base2D = new C2DDraw();
	g_Base2D.ToUnitSquare();
	g_Base2D.SetupProjectionMat(1.0f, 1.0f);
}
//----------------------------------------------------------------------------------------------------------------
public static SHold2DDraw Create2D(float fWidth, float fHeight, float x, float y, float z, 
							int iAtt1, int iAtt2, CMaterial pMaterial)
{
	// Creates an element, builds its transform from position and size, and tags it with both
	// attribute words and the next g_iID. It is appended to g_2Ds, so it is drawn and hit-tested
	// from then on. Callers that set pParent afterwards must call BuildTransform again. A negative
	// width is used for mirrored images such as the left arrow and the tutorial markers.
	SHold2DDraw ph2d = new SHold2DDraw();
	ph2d.p2DDraw			= g_Base2D;
	ph2d.fWidth				= fWidth;
	ph2d.fHeight			= fHeight;
	ph2d.vPosition.X		= x;
	ph2d.vPosition.Y		= y;
	ph2d.vPosition.Z		= z;
	ph2d.bVisible			= true;
	
	// The transform is built from vPosition and size here only; code that later moves vPosition
	// must call BuildTransform itself, as every animation method does.
	ph2d.BuildTransform();
	ph2d.pMaterial			= pMaterial;
	ph2d.dwAttribute1		= iAtt1;
	ph2d.dwAttribute2		= iAtt2;
	ph2d.iID                = g_iID;
		
	g_iID++;
	
	g_2Ds.add(ph2d);
	
	return ph2d;
}
//----------------------------------------------------------------------------------------------------------------
public static CMaterial CreateButton(String text, int iSize)
{
	// Renders a label onto a fresh 256x64 copy of bmpButton and wraps it in a new texture and
	// material. Each call allocates a new texture, so button materials are made once in
	// CreateButtonMaterials and then shared.
	CBitmap bmp = new CBitmap();
	bmp.Create(256, 64);
	bmp.Clear();
	
	bmp.DrawImage(UI.bmpButton.bitmap,  0, 0, 256, 64);
	
	bmp.SetColor(255, 255, 255, 255);
	bmp.SetTextProperties(iSize, true, true, 0.0f, Paint.Align.CENTER);
	// Centre alignment at x 128 centres the text across the 256-pixel width; 40 is the baseline
	// within the 64-pixel height.
	bmp.DrawText(text, 128.0f, 40);
	
	return CMG.CreateMaterial2D(CDataManager.CreateTextureFromBitmap(bmp.bitmap));
}
//----------------------------------------------------------------------------------------------------------------
public static CMaterial CreateUIText(String text1, String text2, int iSize, boolean bBold)
{
	// Baseline for a single centred line. With a second line the first moves up to 85 - 30 = 55
	// and the second is drawn at 95, as for the two-line game-mode title.
	float fY = 85.0f;

	CBitmap bmp = new CBitmap();
	bmp.Create(256, 128);
	bmp.Clear();
	
	bmp.DrawImage(UI.bmpUIText.bitmap,  0, 0, 256, 128);
	
	bmp.SetColor(255, 255, 255, 255);
	bmp.SetTextProperties(iSize, true, bBold, 0.0f, Paint.Align.CENTER);
	if(text2 != null)
		fY -= 30.0f;
	bmp.DrawText(text1, 128.0f, fY);
	if (text2 != null)
	{
		// fY becomes 55 + 40 = 95, the same value as the literal baseline used for the second
		// line.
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
	
	// Quad 1.33 wide by 1.001 high at the centre, tagged ATT1_INGAME so a DestroyUIs call on that
	// bit removes it together with the HUD.
	float f = 1.33f;
	
	UI.Create2D(f , 1.001f, 0.0f, 0.0f, 1.5f, UI.ATT1_INGAME, 0, mat);
}
//----------------------------------------------------------------------------------------------------------------
public static void Init2Ds()
{
	// Maps the device language to g_iLanguageCode: "fr" gives 2, "de" 3, "fa" 4, "tr" 5 and
	// anything else 1. Many draw methods shrink fonts or add a line for codes 2, 3 and 5, so this
	// runs before any text is rendered.
	String sL = Locale.getDefault().getLanguage();
	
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
	// Blank 512x64 canvas; UpdateGPHelpText paints it and refreshes texGPHelpText, which is
	// created from this bitmap just below.
	bmpGPHelpText.Create(512, 64);
	texGPHelpText = CDataManager.CreateTextureFromBitmap(bmpGPHelpText.bitmap);
	matGPHelpText = CMG.CreateMaterial2D(texGPHelpText);
	
	{
		// Loaded before CreateButtonMaterials, which draws every button label on top of this
		// image.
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
		// One 512x512 canvas backs both texBGProfile and texExpMenu. Each board method clears it
		// and repaints the whole image before uploading.
		bmpBGProfile.Create(512, 512);
		texBGProfile = CDataManager.CreateTextureFromBitmap(bmpBGProfile.bitmap);
		matBGProfile = CMG.CreateMaterial2D(texBGProfile);
	}
	
	{
		// texExpMenu comes from the same bitmap as texBGProfile, so it shows whatever was painted
		// when its own UpdateFromBitmap last ran.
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
		// Checkbox and tick are separate quads. The tick is drawn over the checkbox, and its
		// visibility is the on/off state the menus read.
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
		// Three HUD canvases: UpdateGUITexts paints the left and right panels, and
		// UpdateNumberOfGems the gem counter. Each uploads to the texture created here.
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
	
	// Needs bmpButton and bmpUIText loaded above and g_iLanguageCode set at the top of this
	// method.
	CreateButtonMaterials();
	
	// One 512x32 scratch bitmap shared by all message slots. UpdateMessagesText repaints it for
	// each message and copies the pixels into that slot's own texture.
	bmpMsgs = new CBitmap();
	bmpMsgs.Create(512, 32);
	
	texMsgs = new CTexture[MAX_MESSAGES];
	matMsgs = new CMaterial[MAX_MESSAGES];
	h2dMsgs = new SHold2DDraw[MAX_MESSAGES];
	for(int i = 0; i < MAX_MESSAGES; i++)
	{		
		// Empty textures; they only receive pixels when UpdateMessagesText creates them from
		// bmpMsgs.
		texMsgs[i] = new CTexture();
		matMsgs[i] = CMG.CreateMaterial2D(texMsgs[i]);
	}
	
	// The Google services helper is created only when Play services report SUCCESS; otherwise
	// g_GPServices stays null. Every sign-in, leaderboard and achievement call in this class
	// checks it for null first.
	int iResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainRenderer.mainActivity);
	if(iResult == ConnectionResult.SUCCESS)
	{
		g_GPServices = new CGPServices();
		g_GPServices.Setup();
	}
	else
	{
		g_GPServices = null;
	}
}
//----------------------------------------------------------------------------------------------------------------
	static public void CreateButtonMaterials() {
		// Base label size is 27, reduced for longer translations: 25 for French, 26 for German and
		// Turkish. Each button then adds its own offset; a French Buy button, for example, gets 25
		// + 3 = 28.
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
		// The exp-menu Buy label is drawn on the taller UI-text background, at size 60 for French
		// and Turkish and 75 otherwise.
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
		// Two-line bold title built with CreateUIText at base size + 5.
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
//----------------------------------------------------------------------------------------------------------------
	static public void CalcTouchCoord() {
		// Converts pixels to centred UI space. On a 1080x1920 screen a touch at (540, 960) gives
		// (0, 0), and the top-left corner gives (-0.5, 0.5); Y is flipped so up is positive.
		g_fUITouchX = CMG.g_fTouchX / CMG.g_fWidth - 0.5f;
		g_fUITouchY = 0.5f - CMG.g_fTouchY / CMG.g_fHeight;
	}
//----------------------------------------------------------------------------------------------------------------
	static public boolean TouchPointOverUI(SHold2DDraw pUI) {
		// Children are tested at the origin of their world matrix, so the hit box follows the
		// parent. Their width is taken as an absolute value because mirrored children use a
		// negative width.
		if(pUI.pParent != null) {
			// Child elements are tested at their world position
			CVector3 v1 = new CVector3();
			CVector3 v2 = new CVector3();
			float fW = pUI.fWidth;
			if(fW < 0) fW = -fW;
			v1.Set(0, 0, 0);
			pUI.mWorld.MultiplyV3(v1, v2, true);
			// Touch X is scaled by fScreenCoef to match element X positions. The bounds are
			// strict, so a touch exactly on an edge misses. A 0.44x0.1 button at (0, 0.19) with
			// fScreenCoef 1.5 is hit when touch X * 1.5 lies within ±0.22 and touch Y lies between
			// 0.14 and 0.24.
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
		// Top-level elements are tested at vPosition with the signed width, so a negative width
		// can never match. The mirrored top-level quads created here, the tutorial markers, have
		// button id 0 and are never tested.
		return false;
	}
//----------------------------------------------------------------------------------------------------------------
	static public SHold2DDraw Get2D(int iAtt1, int iAtt2) {
		// Returns the newest element whose dwAttribute1 contains every bit of iAtt1 and whose
		// dwAttribute2 equals iAtt2, or null when none does. Get2D(6, 4) finds the exp-menu tick
		// created with layer 6 and id 4. Get2D(ATT1_START, 122) finds the music tick whose
		// attribute is 2048|1|4.
		int iNum = g_2Ds.size();
		for(int i = iNum - 1; i >= 0; i--) {
			SHold2DDraw pH2D = g_2Ds.get(i);
			if((pH2D.dwAttribute1 & iAtt1) == iAtt1 && pH2D.dwAttribute2 == iAtt2)
				return pH2D;
		}
		return null;
	}
//----------------------------------------------------------------------------------------------------------------
	static public void DestroyUIs(int iAtt1) {
		// Removes every element whose dwAttribute1 contains all bits of iAtt1, walking backwards
		// so removals do not shift unvisited indices. A mask of 18 removes the pause layer and
		// tutorial markers but not start-page buttons (25), which lack bit 2. ATT1_START removes
		// everything built for the start scene.
		int iNum = g_2Ds.size();
		for(int i = iNum - 1; i >= 0; i--) {
			SHold2DDraw pH2D = g_2Ds.get(i);
			if((pH2D.dwAttribute1 & iAtt1) == iAtt1)
				g_2Ds.remove(i);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	static public void RenderUI() {
		// Banners are animated here, so they move whenever the UI is drawn, independent of which
		// controller handles touches.
		if(g_h2dShowAch != null) ControlShowAch();
		if(g_h2dShowVideoAd != null) ControlShowVideoAd();
		int iNum = g_2Ds.size();
		for(int i = 0; i < iNum; i++) {
			SHold2DDraw pH2D = g_2Ds.get(i);
			if(pH2D.bVisible) {
				// Each element loads its material and matrix into the shared drawer right before
				// DrawMe, since all elements draw through g_Base2D.
				pH2D.p2DDraw.pMaterial = pH2D.pMaterial;
				pH2D.p2DDraw.pmWorld = pH2D.mWorld;
				pH2D.p2DDraw.DrawMe();
			}
		}
	}
//----------------------------------------------------------------------------------------------------------------
	static public void UpdateExpTex() {
		// Paints the exp-menu board from the *ForMenu working copies, not the live values, so
		// pending changes show before OK commits them.
		if(bmpBGExpImage == null) {
			bmpBGExpImage = new CBitmap();
			bmpBGExpImage.CreateFromResource(ISGlobal.context, R.raw.img_expmenubg);
		}
		
		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGExpImage.bitmap, 0, 0, 512, 512);
		bmpBGProfile.SetColor(255, 215, 175, 81);
		bmpBGProfile.SetTextProperties(24, true, true, 0, Align.LEFT);
		// Available experience is truncated to an int, so 129.7 shows as 129.
		bmpBGProfile.DrawText(String.valueOf((int)CMG.g_fExperienceForMenu), 73, 477);
		
		int x, y;
		// The left text column starts at x 36. Each of the four upgrade blocks starts 106 pixels
		// below the previous one, putting the titles at y 44, 150, 256 and 362.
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
		// From 20 towers the cap label is replaced by the "max" string, the same limit
		// ControlExpMenu case 21 and ExpButtonsVisibility use.
		if(CMG.g_dwMaxNumTowerForMenu < 20)
			bmpBGProfile.DrawText(String.valueOf(CMG.g_dwMaxNumTowerForMenu), 83, 220);
		else bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.max), 83, 220);
		
		y += 106;
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.SetTextProperties(13, true, false, 0, Align.LEFT);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_people_resist1), x, y);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hlp_people_resist2), x, 271);
		// German needs a third help line for this block.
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
		// The coefficient is shown as a percentage, so 0.6 becomes "60 %".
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

		// French uses size 14 for the tower descriptions, other languages 15.
		bmpBGProfile.SetTextProperties(g_iLanguageCode == 2?14:15, true, false, 0, Align.LEFT);
		// French, German and Turkish split the first tower's description over two lines.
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
		// Each of the seven tower rows has three states. If not bought it shows the gem price, if
		// bought and unlocked a tick, and if bought but not unlocked its experience cost. Rows
		// test bits 1, 2, 4, 16, 8, 32 and 64 of iBuyStatus and g_dwTowerUnlockStatus from top to
		// bottom.
		x = 398;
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
		
		// Uploads only texExpMenu, the texture behind matExpMenu.
		texExpMenu.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	/*Create game ui*/
	public static void CreateGameUI()
	{
		// Builds the HUD, all tagged ATT1_INGAME: the top bar, exp-menu button 101, pause button
		// 102, speed slider knob 103, gold and experience shop buttons 104 and 105, two text
		// panels and the gem counter. X positions scale with fScreenCoef, so the layout follows
		// the screen's aspect.
		Create2D(MainRenderer.fScreenCoef, 0.355f, 0.0f, 0.325f, 1.5f, ATT1_INGAME, 0, matGameUI);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.07f, 0.23f*MainRenderer.fScreenCoef, 0.455f, 0.3f, ATT1_INGAME, 101, matExpButton);	
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.07f, -0.23f*MainRenderer.fScreenCoef, 0.455f, 0.3f, ATT1_INGAME, 102, matPauseButton);	
		Create2D(0.06f, 0.06f, -0.075f*MainRenderer.fScreenCoef, 0.475f, 1.2f, ATT1_INGAME, 103, matSlider);
		Create2D(0.05f, 0.05f, -0.363f*MainRenderer.fScreenCoef, 0.398f, 1.2f, ATT1_INGAME, 104, matGUIPlus);
		Create2D(0.05f, 0.05f, -0.385f*MainRenderer.fScreenCoef, 0.334f, 1.2f, ATT1_INGAME, 105, matGUIPlus);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.2f, -0.41f*MainRenderer.fScreenCoef, 0.4f, 0.3f, ATT1_INGAME, 0, matGUILeftText);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.2f, 0.41f*MainRenderer.fScreenCoef, 0.4f, 0.3f, ATT1_INGAME, 0, matGUIRightText);
		Create2D(0.15f*MainRenderer.fScreenCoef, 0.12f, -0.41f*MainRenderer.fScreenCoef, -0.45f, 0.3f, ATT1_INGAME, 0, matGUINumGem);
		// The HUD canvases are painted once the quads exist, so the panels and gem counter show
		// current values from the first frame.
		UpdateGUITexts(true);
		UpdateGUITexts(false);
		UpdateNumberOfGems();
		/*Set messages visible to false*/
		for (int ii = 0; ii < MAX_MESSAGES; ii++)
		{
			// Message rows sit at Y 0.25, 0.20 and 0.15 for slots 0, 1 and 2, newest on top. They
			// start hidden until ControlMessages shows the live slots.
			h2dMsgs[ii] = Create2D(0.8f, 0.05f, -0.49f*MainRenderer.fScreenCoef + 0.4f, 0.25f -0.05f*ii,
					0.5f, ATT1_INGAME, 0, matMsgs[ii]);
			h2dMsgs[ii].bVisible = false;
		}
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateMenuBG(String sSTR0, String sSTR1, String sSTR2, String sSTR3, String sSTR4, String sSTR5)
	{
		// Draws up to six centred lines at Y 110, 154, 198, 242, 286 and 330. A null string leaves
		// its row empty but still advances, so callers place text by choosing which arguments to
		// fill.
		float y = 110;
		bmpBGProfile.Clear();		
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		int iFontSize = 30;
		// Font 30, reduced to 26 for French and German and to 28 for Turkish.
		if (g_iLanguageCode == 2 || g_iLanguageCode == 3)
		{
			iFontSize -= 4;
		}
		else if (g_iLanguageCode == 5)
		{
			iFontSize -= 2;
		}
		bmpBGProfile.SetTextProperties(iFontSize, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		if (sSTR0 != null)
		{
			bmpBGProfile.DrawText(sSTR0, 255, y);
		}
		y += 44;
		if (sSTR1 != null)
		{
			bmpBGProfile.DrawText(sSTR1, 255, y);
		}
		y += 44;
		if (sSTR2 != null)
		{
			bmpBGProfile.DrawText(sSTR2, 255, y);
		}
		y += 44;
		if (sSTR3 != null)
		{
			bmpBGProfile.DrawText(sSTR3, 255, y);
		}
		y += 44;
		if (sSTR4 != null)
		{
			bmpBGProfile.DrawText(sSTR4, 255, y);
		}
		y += 44;
		if (sSTR5 != null)
		{
			bmpBGProfile.DrawText(sSTR5, 255, y);
		}
		/*update texture*/
		texExpMenu.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateBuyBG(boolean bIsGoldMining)
	{
		/*Start of y position*/
		float y = 115;
		
		bmpBGProfile.Clear();		
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);
		
		bmpBGProfile.SetTextProperties(36, true, true, 0.0f, Paint.Align.LEFT);
		
		// Two price tables, matching what ControlPauseMenu charges. Gold 350, 1000 and 2500 costs
		// 20, 50 and 100 gems (buttons 21 to 23). Experience 30, 80 and 200 costs the same gems
		// (buttons 24 to 26). Rows sit at Y 190, 260 and 330, with icons drawn about 33 pixels
		// above each baseline.
		if (bIsGoldMining == true)
		{		
			bmpBGProfile.SetColor(255, 255, 255, 255);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.gold), 60, y);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.price), 210, y);
			y += 75;
			bmpBGProfile.SetColor(255, 255, 240, 16);
			bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 50, (int)y-33, 40, 40);	
			bmpBGProfile.DrawText(String.valueOf(350), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 200, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(20), 245, y);
			y += 70;
			bmpBGProfile.SetColor(255, 255, 240, 16);
			bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 50, (int)y-33, 40, 40);	
			bmpBGProfile.DrawText(String.valueOf(1000), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 200, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(50), 245, y);
			y += 70;
			bmpBGProfile.SetColor(255, 255, 240, 16);
			bmpBGProfile.DrawImage(CMG.bmpCoinImage.bitmap, 50, (int)y-33, 40, 40);	
			bmpBGProfile.DrawText(String.valueOf(2500), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 200, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(100), 245, y);
		}
		else
		{
			bmpBGProfile.SetColor(255, 255, 255, 255);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.exp), 60, y);
			bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.price), 210, y);
			y += 75;
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 50, (int)y-33, 37, 37);	
			bmpBGProfile.DrawText(String.valueOf(30), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 195, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(20), 240, y);
			y += 70;
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 50, (int)y-33, 37, 37);	
			bmpBGProfile.DrawText(String.valueOf(80), 100, y);
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 195, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(50), 240, y);
			y += 70;
			bmpBGProfile.SetColor(255, 215, 175, 81);
			bmpBGProfile.DrawImage(bmpExpIcon.bitmap, 50, (int)y-33, 37, 37);
			bmpBGProfile.DrawText(String.valueOf(200), 100, y);				
			bmpBGProfile.DrawImage(CMG.bmpGemIcon.bitmap, 195, (int)y-31, 40, 36);
			bmpBGProfile.SetColor(255, 174, 236, 249);
			bmpBGProfile.DrawText(String.valueOf(100), 240, y);
		}
		/*update texture*/
		texExpMenu.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void CreateExpMenu()
	{
		// Layer 6 = ATT1_INGAME | ATT1_EXP_MENU. ControlExpMenu finds every piece with Get2D(6,
		// id), and ResumeGame(6) removes them all.
		int hLayer = 6;
		SHold2DDraw	pH2D;
		
		/*Update texts for menu (BEFORE all)*/
		UpdateExpTex();
		
		Create2D(0.96f, 1.05f, 0.0f, 0.0f, 1.0f, hLayer, 0, matExpMenu);
		
		if (matIncButton == null)
		{
			matIncButton = CMG.CreateMaterial2D(CMG.g_pTexUPUIGreen);	
		}
		
		// Plus buttons 20 to 23 are only created when the working experience covers their cost as
		// the menu opens. ExpButtonsVisibility later hides and reshows them but cannot create ones
		// skipped here.
		if (CMG.g_fExperienceForMenu >= 10.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, 0.31f, 0.5f, hLayer, 20, matIncButton);
		}
		if (CMG.g_fExperienceForMenu >= 30.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, 0.09f, 0.5f, hLayer, 21, matIncButton);	
		}
		if (CMG.g_fExperienceForMenu >= 50.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, -0.13f, 0.5f, hLayer, 22, matIncButton);	
		}
		if (CMG.g_fExperienceForMenu >= 100.0f)
		{
			Create2D(0.07f, 0.065f, -0.22f, -0.35f, 0.5f, hLayer, 23, matIncButton);	
		}
		
		/*Units: buy button if not bought, else unlock checkbox with hidden tick*/
		if ((CMG.g_Profile.iBuyStatus & 1) == 0)
		{
			// Buy buttons have ids 41 to 47, one per tower. A bought tower gets its checkbox (odd
			// ids 3 to 15) and hidden tick (the next even id) only while it is still locked and
			// the working experience covers its cost. The tick's visibility is the pending choice
			// that OK commits.
			Create2D(0.11f, 0.04f, 0.375f, 0.385f, 0.5f, hLayer, 41, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 1) == 0 
				&& CMG.g_fExperienceForMenu >= 100.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.39f, 0.5f, hLayer, 3, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.395f, 0.0f, hLayer, 4, matTick);	
			pH2D.bVisible = false;
		}		
		if ((CMG.g_Profile.iBuyStatus & 2) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.26f, 0.5f, hLayer, 42, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 2) == 0 
				&& CMG.g_fExperienceForMenu >= 150.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.265f, 0.5f, hLayer, 5, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.27f, 0.0f, hLayer, 6, matTick);	
			pH2D.bVisible = false;
		}		
		if ((CMG.g_Profile.iBuyStatus & 4) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.135f, 0.5f, hLayer, 43, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 4) == 0 
				&& CMG.g_fExperienceForMenu >= 150.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.14f, 0.5f, hLayer, 7, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.145f, 0.0f, hLayer, 8, matTick);	
			pH2D.bVisible = false;
		}		
		if ((CMG.g_Profile.iBuyStatus & 0x10) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, 0.01f, 0.5f, hLayer, 44, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 0x10) == 0 
				&& CMG.g_fExperienceForMenu >= 200.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, 0.015f, 0.5f, hLayer, 9, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, 0.02f, 0.0f, hLayer, 10, matTick);	
			pH2D.bVisible = false;
		}		
		
		if ((CMG.g_Profile.iBuyStatus & 8) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, -0.115f, 0.5f, hLayer, 45, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 8) == 0 
				&& CMG.g_fExperienceForMenu >= 100.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, -0.11f, 0.5f, hLayer, 11, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, -0.105f, 0.0f, hLayer, 12, matTick);	
			pH2D.bVisible = false;
		}	
		if ((CMG.g_Profile.iBuyStatus & 0x20) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, -0.24f, 0.5f, hLayer, 46, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 0x20) == 0 
				&& CMG.g_fExperienceForMenu >= 150.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, -0.235f, 0.5f, hLayer, 13, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, -0.23f, 0.0f, hLayer, 14, matTick);	
			pH2D.bVisible = false;
		}
		
		if ((CMG.g_Profile.iBuyStatus & 0x40) == 0)
		{
			Create2D(0.11f, 0.04f, 0.375f, -0.365f, 0.5f, hLayer, 47, matExpBuy);	
		}
		else if ((CMG.g_dwTowerUnlockStatus & 0x40) == 0 
				&& CMG.g_fExperienceForMenu >= 200.0f)
		{
			Create2D(0.055f, 0.055f, 0.38f, -0.36f, 0.5f, hLayer, 15, matCheckBox);	
			pH2D = Create2D(0.06f, 0.06f, 0.38f, -0.355f, 0.0f, hLayer, 16, matTick);	
			pH2D.bVisible = false;
		}	
		
		/*Create ok and cancel*/
		Create2D(0.21f, 0.068f, 0.083f, -0.44f, 0.0f, hLayer, 1, matOK);
		Create2D(0.21f, 0.068f, 0.31f, -0.44f, 0.0f, hLayer, 2, matCancel);

		// the caps on the "+" buttons
		ExpButtonsVisibility();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void CreateBuyMenu(boolean bIsGoldMining)
	{
		// Layer 18 shares bit 16 with the pause menu, and its buttons use ids that
		// ControlPauseMenu handles: 21 to 23 buy gold, 24 to 26 buy experience, and Cancel (id 1)
		// resumes.
		int hLayer = 18;
		
		// The background uses matExpMenu, so UpdateBuyBG must paint texExpMenu before this menu is
		// shown.
		Create2D(0.65f, 0.66f, 0.0f, 0.17f, 1.0f, hLayer, 0, matExpMenu);
			
		if (bIsGoldMining == true)
		{
			Create2D(0.19f, 0.055f, 0.17f, 0.27f, 0.0f, hLayer, 21, matBuy);	
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f, 0.0f, hLayer, 22, matBuy);
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f - 0.09f, 0.0f, hLayer, 23, matBuy);
		}
		else
		{
			Create2D(0.19f, 0.055f, 0.17f, 0.27f, 0.0f, hLayer, 24, matBuy);	
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f, 0.0f, hLayer, 25, matBuy);
			Create2D(0.19f, 0.055f, 0.17f, 0.27f - 0.09f - 0.09f, 0.0f, hLayer, 26, matBuy);
		}
		
		/*Create cancel*/
		Create2D(0.44f, 0.1f, 0.0f, -0.05f, 0.0f, hLayer, 1, matCancel);
	}
//----------------------------------------------------------------------------------------------------------------
	
	public static void CreateMenu(float fOffsetY, CMaterial matButton1,int iButtonID1, CMaterial matButton2,int iButtonID2,
			 				 									CMaterial matButton3, int iButtonID3)
	{
		// Generic dialog on layer 18: the matExpMenu board plus up to three buttons stacked 0.12
		// apart from fOffsetY downward. The first button is always created. A null second or third
		// material skips that button without advancing the offset.
		int hLayer = 18;
		
		// matExpMenu shows whatever UpdateMenuBG last painted, so callers paint the text before
		// building the dialog.
		Create2D(0.65f, 0.66f, 0.0f, 0.17f, 1.0f, hLayer, 0, matExpMenu);

		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, iButtonID1, matButton1);
		
		fOffsetY -= 0.12f;
		
		if (matButton2 != null)
		{
			Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, iButtonID2, matButton2);
			
			fOffsetY -= 0.12f;
		}
		
		if (matButton3 != null)
		{
			Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, iButtonID3, matButton3);
		}		
	}
//----------------------------------------------------------------------------------------------------------------
	
	/*Create pause menu*/
	public static void CreatePauseMenu()
	{		
		
		int hLayer = 18;
		float fOffsetY = 0.31f;
		
		// Pause board with ids 1 to 5 for resume, restart, save, load and quit at Y 0.31, 0.19,
		// 0.07, -0.05 and -0.17, all on layer 18 for ControlPauseMenu.
		Create2D(0.65f, 0.8f, 0.0f, 0.1f, 1.0f, hLayer, 0, matPauseMenu);
		
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 1, matResume);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 2, matRestart);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 3, matSave);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 4, matLoad);
		fOffsetY -= 0.12f;
		Create2D(0.44f, 0.1f, 0.0f, fOffsetY, 0.0f, hLayer, 5, matQuit);
	}
//----------------------------------------------------------------------------------------------------------------
	public static void ExpButtonsVisibility()
	{
		SHold2DDraw	pH2D = null;
		
		// Re-evaluated after every change in the exp menu, so each plus button is visible only
		// while the working experience pays for it: 10 for people, 30 for a tower slot, 50 for
		// resistance, 100 for disassembling.
		pH2D = Get2D(6, 20);
		if (pH2D != null)
		{
			if (CMG.g_fExperienceForMenu < 10.0f)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		pH2D = Get2D(6, 21);
		if (pH2D != null)
		{
			// Button 21 is also hidden once g_dwMaxNumTowerForMenu reaches 20.
			if (CMG.g_fExperienceForMenu < 30.0f || CMG.g_dwMaxNumTowerForMenu >= 20)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		pH2D = Get2D(6, 22);
		if (pH2D != null)
		{
			if (CMG.g_fExperienceForMenu < 50.0f)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		pH2D = Get2D(6, 23);
		if (pH2D != null)
		{
			// The disassemble button also hides once the coefficient exceeds 0.91. Starting from
			// 0.5 in 0.1 steps, it stays through 0.9 and hides when the value reaches 1.0.
			if (CMG.g_fExperienceForMenu < 100.0f
					|| CMG.g_fTowerDecValueCoefForMenu > 0.91f)
	 		{
				pH2D.bVisible = false;
	 		}
	 		else
	 		{
	 			pH2D.bVisible = true;
	 		}
		}
		

		/*Checkbox visibility is updated only while its tick is hidden*/
		pH2D = Get2D(6, 4);
		// A ticked item therefore stays visible even though its cost already left the working
		// experience. Checkbox and tick are always created as a pair, which is why the checkbox
		// lookup below is not null-checked.
		if (pH2D != null && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 3);
			if (CMG.g_fExperienceForMenu < 100.0f)
			{

				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}

		pH2D = Get2D(6, 6);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 5);
			if (CMG.g_fExperienceForMenu < 150.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 8);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 7);
			if (CMG.g_fExperienceForMenu < 150.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 10);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 9);
			if (CMG.g_fExperienceForMenu < 200.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 12);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 11);
			if (CMG.g_fExperienceForMenu < 100.0f )
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 14);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 13);
			if (CMG.g_fExperienceForMenu < 150.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}
		pH2D = Get2D(6, 16);
		if (pH2D != null  && pH2D.bVisible == false)
		{
			pH2D = Get2D(6, 15);
			if (CMG.g_fExperienceForMenu < 200.0f)
			{
				pH2D.bVisible = false;
			}
			else
			{
				pH2D.bVisible = true;
			}
		}

	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateNumberOfGems()
	{		
		// Repaints the HUD gem counter from the profile and uploads it; call it after any change
		// to iNumGems during play.
		bmpGUINumGem.Clear();
		
		bmpGUINumGem.SetTextProperties(24, true, true, 0.0f, Paint.Align.LEFT);
						
		bmpGUINumGem.DrawImage(CMG.bmpGemIcon.bitmap, 5, 15, 32, 30);
		bmpGUINumGem.SetColor(255, 174, 236, 249);
		bmpGUINumGem.DrawText(String.valueOf(CMG.g_Profile.iNumGems), 40, 40);
		
		texGUINumGem.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateGUITexts(boolean bRightBox)
	{
		// The right panel shows kills in green, a progress line that depends on the game type, and
		// the people count. The left panel shows towers, gold and experience. Only the requested
		// panel is repainted and uploaded.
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
				// Story mode prints "level of max" with the level capped at the maximum, so raid
				// level 11 with a maximum of 10 prints "10 of 10".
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
			// Gold and experience are truncated to ints for display.
			bmpGUILeftText.DrawText(String.valueOf((int)CMG.g_fGold), 22, 73);
			bmpGUILeftText.SetColor(255, 215, 175, 81);
			bmpGUILeftText.DrawText(String.valueOf((int)CMG.g_fExperience), 21, 113);
			
			texGUILeftText.UpdateFromBitmap();
		}
	}
//----------------------------------------------------------------------------------------------------------------
	public static boolean ControlGameSlider()
	{
		float fPos;
		// The hit zone is a strip 0.15 * fScreenCoef wide centred on X 0, above Y 0.43. A hit
		// moves knob 103 to the touch X and sets the time coefficient linearly. With fScreenCoef
		// 1, X -0.075 gives 1.0, X 0 gives 1.5 and X 0.075 gives 2.0, so the range is 1 to 1 +
		// fScreenCoef.
		CalcTouchCoord();
		// The speed slider sets the time coefficient from the touch position
		if (g_fUITouchX * MainRenderer.fScreenCoef > -0.150f / 2.0f * MainRenderer.fScreenCoef && g_fUITouchX * MainRenderer.fScreenCoef < 0.150f / 2.0f * MainRenderer.fScreenCoef &&
			 g_fUITouchY > 0.43f)
		{
			// Relies on CreateGameUI having created knob 103 on the in-game layer.
			SHold2DDraw pH2D = Get2D(ATT1_INGAME, 103);
			
			pH2D.vPosition.X = g_fUITouchX * MainRenderer.fScreenCoef;
			
			fPos = pH2D.vPosition.X;
			
			CMG.g_fTimeCoef = 1.0f + (fPos + 0.150f / 2.0f * MainRenderer.fScreenCoef) / 0.150f;
			
			pH2D.BuildTransform();
			
			// True tells the caller the slider consumed the touch.
			return(true);
		}
		else return(false);
	}
//----------------------------------------------------------------------------------------------------------------
	public static void ResumeGame(int iDestroyAtt)
	{
		SHold2DDraw pP;
		// Removes the menu layer (6 for the exp menu, 18 for pause dialogs), returns to
		// PS_GAMEPLAY and shows the exp and pause HUD buttons that were hidden when the menu
		// opened.
		DestroyUIs(iDestroyAtt);
		MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
		pP = Get2D(ATT1_INGAME, 101);
		pP.bVisible = true;
		pP = Get2D(ATT1_INGAME, 102);
		pP.bVisible = true;
	}
//----------------------------------------------------------------------------------------------------------------
	public static void ShowBuyGemsMenu(int iPrevAtt)
	{
		// Replaces the calling menu, layer 6 or 18, with a "not enough gems" dialog on layer 18.
		// OK (id 10) saves and opens the purchase page, and Cancel (id 1) resumes; both ids are
		// ControlPauseMenu cases. PS becomes PS_PAUSE_MENU even when called from the exp menu.
		MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
		DestroyUIs(iPrevAtt);
		UpdateMenuBG(null, ISGlobal.context.getString(R.string.low_gem1), ISGlobal.context.getString(R.string.low_gem2), null, null, null);
		CreateMenu(0.100f, matOK, 10, matCancel, 1, null, 0);
	}
//----------------------------------------------------------------------------------------------------------------
	public static void ControlPauseMenu()
	{
		SHold2DDraw pH2D;
		
		CalcTouchCoord();
		
		// The count is read once. Every handler that destroys or creates elements leaves the loop
		// through break or return, so the stale count is not used afterwards.
		final int iNum = g_2Ds.size();
			
		for (int i = 0; i < iNum; i ++)
		{
			pH2D = g_2Ds.get(i);
			// Only visible elements with a positive id act as buttons; the first one under the
			// touch, in creation order, is handled.
			if (pH2D.bVisible && pH2D.dwAttribute2 > 0)
			{
				if (TouchPointOverUI(pH2D))
				{
					CSP.PlaySound(CSP.ESoundID.SID_CLICK);
					switch (pH2D.dwAttribute2)
					{
					// Resume; this id is also Cancel in the buy and low-gems dialogs and Continue
					// in tutorial dialogs.
					case 1:
						ResumeGame(18);		
						break;
					// Restart asks for confirmation: OK is id 15, and Cancel (id 6) rebuilds the
					// pause menu.
					case 2:
						DestroyUIs(18);
						UpdateMenuBG(null, ISGlobal.context.getString(R.string.confirm_restart1), ISGlobal.context.getString(R.string.confirm_restart2), null, null, null);
						CreateMenu(0.100f, matOK, 15, matCancel, 6, null, 0);
						break;
					// Save writes the save slot and the profile, shows a 5-second message and
					// resumes.
					case 3:
						CMG.SaveGame(true);		
						CMG.SaveProfile(true);						
						AddMessage(EMessageType.MT_GAME_SAVED, ISGlobal.context.getString(R.string.msg_game_saved), 5.0f);	
						ResumeGame(18);	
						break;							
					// Load asks for confirmation (OK id 47) only when a save exists. Otherwise it
					// shows a warning whose OK (id 6) returns to the pause menu.
					case 4:
						DestroyUIs(18);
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
					// Quit asks for confirmation; OK is id 7 and Cancel (id 6) returns to the
					// pause menu.
					case 5:
						DestroyUIs(18);
						UpdateMenuBG(null, ISGlobal.context.getString(R.string.confirm_quit), null, null, null, null);
						CreateMenu(0.100f, matOK, 7, matCancel, 6, null, 0);
						break;
					case 6:
						DestroyUIs(18);
						CreatePauseMenu();
						break;
					// Quit to the start scene. When no people remain, or for id 14, the continue
					// snapshot is cleared; otherwise the current game is saved into it. The
					// profile is saved either way, then the start scene is rebuilt on the
					// game-mode page (3).
					case 7:
					case 13:
					case 14:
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
					// Confirmed load replaces the scene with the saved game.
					case 47:
						CMG.CleanupScene();
						CMG.LoadGame(CMG.g_Profile.pbSave, CMG.g_Profile.iNumSave);					
						MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;		
						break;
					// From the low-gems dialog: saves a continue snapshot, opens the purchase
					// page, and sets g_iPrevPurchase to 4 so Back there resumes that snapshot
					// through ContinueGame.
					case 10:
						CMG.SaveGame(false);
						CMG.CleanupScene();
						InitStartScene();
						g_iPrevPurchase = 4;
						CreateStartUI(9);	
						MainRenderer.PS = MainRenderer.EProgramState.PS_START_UI;
						break;
					// Loads the save if one exists. Otherwise it offers a Quit button with id 13,
					// which takes the quit path shared with id 7.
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
							CreateMenu(0.0f, matQuit, 13, null, 0, null, 0);	
						}
						break;						
					// Confirmed restart re-chooses the current game type and reloads the same
					// level and HUD; story mode also restores the variables saved at level start.
					case 15:
						CMG.CleanupScene();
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
						if (CMG.g_GameType == CMG.EGameType.GT_STORY) CMG.LoadInitialVarsForSC();
						CreateGameUI();							
						break;
					// Next level: loads g_iLevel + 1, grants the new level's gold, raises
					// iLastLevel to g_iLevel when higher, and saves the start variables so a later
					// restart returns here.
					case 30:
						CMG.CleanupScene();
						MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;	
						CLevel.Load(CMG.g_iLevel + 1);
						CMG.CalcNewLevelGold();
						if (CMG.g_Profile.iLastLevel < CMG.g_iLevel) CMG.g_Profile.iLastLevel = CMG.g_iLevel;
						CMG.SaveInitialVarsForSC();
						CreateGameUI();
						break;
					// Gold and experience purchases from the buy menu each check the gem balance
					// first; when it is short the low-gems dialog appears instead. For example, 45
					// gems for case 22, which needs 50, opens that dialog.
					case 21:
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
					// "Enough" in tutorial dialogs clears the tutorial and pointing-hand flags
					// before resuming.
					case 36:
						CMG.g_bShowTutorial = false;
						CMG.g_bShowHand = false;
						ResumeGame(18);
						break;
					default:
						// Unhandled button: keep checking the other UI elements
						continue;
					}
					break;
				}
			}
		}
	}
//----------------------------------------------------------------------------------------------------------------
	//=================================================================================================
	public static void ControlExpMenu()
	{
		CalcTouchCoord();

		// Same hit loop as the pause menu. Plus, checkbox and purchase buttons return after
		// updating, so the menu stays open, while OK (1) and Cancel (2) fall out of the switch to
		// ResumeGame(6).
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
				// OK commits the working copies to the live game values. Cancel simply drops them,
				// because nothing live was changed while the menu was open.
				case 1:
					CMG.g_fExperience = CMG.g_fExperienceForMenu;
					CMG.g_iNumPeople = CMG.g_iNumPeopleForMenu;
					CMG.g_dwMaxNumTower = CMG.g_dwMaxNumTowerForMenu;
					CMG.g_fLifeToKillPeople = CMG.g_fLifeToKillPeopleForMenu;
					CMG.g_fTowerDecValueCoef = CMG.g_fTowerDecValueCoefForMenu;
					
					// Each visible tick sets its tower's unlock bit. Ticks 4, 6, 8, 10, 12, 14 and
					// 16 map to bits 1, 2, 4, 0x10, 8, 0x20 and 0x40, the same order UpdateExpTex
					// uses for its rows.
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

					// Repaints the right HUD panel, which shows the people count committed above.
					UpdateGUITexts(true);
					break;
				case 2:
					break;
				// Plus buttons change only the working copies, then refresh the board and button
				// visibility while the menu stays open.
				case 20:
					CMG.g_iNumPeopleForMenu += 1;
					CMG.g_fExperienceForMenu -= 10.0f;

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				case 21:
					// The tower cap is 20; at the cap the press is ignored and nothing is charged.
					if(CMG.g_dwMaxNumTowerForMenu < 20)
					{
						CMG.g_dwMaxNumTowerForMenu += 1;
						CMG.g_fExperienceForMenu -= 30.0f;
					
						UpdateExpTex();
						ExpButtonsVisibility();
					}
					return;
				case 22:
					// Resistance grows in larger steps as it rises, always for 50 experience. From
					// 50 it goes to 100, 160, 230, 310 and 400, then by 100 on each press.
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
					// Raises the disassemble coefficient by 0.1 for 100 experience;
					// ExpButtonsVisibility hides the button once the value exceeds 0.91.
					CMG.g_fTowerDecValueCoefForMenu += 0.1f;
					CMG.g_fExperienceForMenu -= 100.0f;

					UpdateExpTex();
					ExpButtonsVisibility();
					return;
				// Checkboxes toggle their tick and charge or refund the tower's experience cost in
				// the working copy, so toggling twice leaves the balance unchanged.
				case 3:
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
				// Tower purchases. With fewer gems than the price, the low-gems dialog replaces
				// the menu. Otherwise the gems are spent, the buy bit is set, the menu is rebuilt
				// and the bought-towers achievement is checked.
				case 41:
					if(CMG.g_Profile.iNumGems < 1000.0f)
					{
						ShowBuyGemsMenu(6);
						return;
					}

					CMG.g_Profile.iNumGems -= 1000.0f;
					CMG.g_Profile.iBuyStatus |= 1;

					// The whole layer is rebuilt so the bought row switches from a Buy button to
					// the checkbox/tick pair or the plain text CreateExpMenu chooses.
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

			// Reached only by OK and Cancel, which break out of the switch instead of returning.
			ResumeGame(6);
			return;
		}
	}
//----------------------------------------------------------------------------------------------------------------
	//=================================================================================================
	public static void ShowPauseMenu()
	{
		// Tower controls are removed first. The exp and pause HUD buttons are hidden while the
		// menu is open, and ResumeGame shows them again.
		CMG.DestroyTowersUI(); // kill tower stuff

		Get2D(ATT1_INGAME, 101).bVisible = false;
		Get2D(ATT1_INGAME, 102).bVisible = false;

		CreatePauseMenu(); // create pause menu
		MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
	}
//----------------------------------------------------------------------------------------------------------------
	//=================================================================================================
	public static boolean ControlInGameMenu()
	{
		CalcTouchCoord();

		// A tap on the ad banner takes priority over HUD buttons and is consumed.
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
				// Pause also triggers MainRenderer.mainActivity.ShowAd.
				case 102:
					ShowPauseMenu();
					MainRenderer.mainActivity.ShowAd();
					return true;

				case 101:
				{
					// The exp menu opens only with at least 10 experience, the cheapest upgrade;
					// with less, a 4-second hint is shown instead.
					if(CMG.g_fExperience <= 9.9f) {
						AddMessage(UI.EMessageType.MT_MORE_EXP, ISGlobal.context.getString(R.string.msg_more_exp), 4);
						return true;
					}

					// Working copies are taken from the live values so the menu can be cancelled
					// with no effect on the game.
					CMG.g_fExperienceForMenu = CMG.g_fExperience;
					CMG.g_iNumPeopleForMenu = CMG.g_iNumPeople;
					CMG.g_dwMaxNumTowerForMenu = CMG.g_dwMaxNumTower;
					CMG.g_fLifeToKillPeopleForMenu = CMG.g_fLifeToKillPeople;
					CMG.g_fTowerDecValueCoefForMenu = CMG.g_fTowerDecValueCoef;

					CMG.DestroyTowersUI(); // kill tower stuff

					CreateExpMenu();
					Get2D(ATT1_INGAME, 101).bVisible = false;
					Get2D(ATT1_INGAME, 102).bVisible = false;
					MainRenderer.PS = MainRenderer.EProgramState.PS_EXP_MENU;
					return true;
				}
				// Gold shop. It sets PS_PAUSE_MENU because its buttons (21 to 23) and Cancel are
				// ControlPauseMenu cases; 105 does the same for the experience shop.
				case 104:
					CMG.DestroyTowersUI();

					UpdateBuyBG(true);
					CreateBuyMenu(true);
					Get2D(ATT1_INGAME, 101).bVisible = false;
					Get2D(ATT1_INGAME, 102).bVisible = false;
					MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
					return true;

				case 105:
					CMG.DestroyTowersUI();

					UpdateBuyBG(false);
					CreateBuyMenu(false);
					Get2D(ATT1_INGAME, 101).bVisible = false;
					Get2D(ATT1_INGAME, 102).bVisible = false;
					MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
					return true;
				default:
					break;
			}
		}

		// False means no HUD button was under the touch.
		return false;
	}
//----------------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	public static SMessage AddMessage(EMessageType type, String sMsg, float fTime)
	{
		// The default colour is white; types without a case of their own play the generic message
		// sound.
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

		// Only one message per type: an older one of the same type is removed first, so a new gold
		// message replaces the previous gold message instead of stacking.
		for(int i=0; i<g_iNumMessages; i++)
		{
			if(g_Messages[i].type == type)
			{
				RemoveMessage(i);
				break;
			}
		}

		// Shifts slots 0 and 1 down by one, dropping slot 2 when all three are live. [A, B, C]
		// plus D becomes [D, A, B], and the count is clamped back to 3. If B shared D's type it is
		// removed first and the result is [D, A, C].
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

		g_iNumMessages++;
		if(g_iNumMessages > MAX_MESSAGES)
			g_iNumMessages = MAX_MESSAGES; // maximum

		// Every live slot's texture is redrawn because all the messages moved.
		UpdateMessagesText();

		// Returns the new entry so the caller can adjust its fields.
		return g_Messages[0];
	}
//----------------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	public static SMessage AddMessage(EMessageType type, float fTime)
	{
		// Variant without text. It carries iStat over from the message of the same type it
		// replaces. Other types get white with no sound, and it does not call UpdateMessagesText.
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
		g_Messages[0].sMessage = null;
		g_Messages[0].iR = iR;
		g_Messages[0].iG = iG;
		g_Messages[0].iB = iB;
		g_Messages[0].iStat = iStatUI;

		g_iNumMessages++;
		if(g_iNumMessages > MAX_MESSAGES)
			g_iNumMessages = MAX_MESSAGES; // maximum

		return g_Messages[0];
	}
//----------------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	public static void RemoveMessage(int i)
	{
		// move messages up
		for(int j=i; j<2; j++)
			g_Messages[j] = g_Messages[j+1];

		// Entries after i move up one slot. Slot 2 keeps its old reference, which lies beyond the
		// decremented count and so is not read. The caller must pass i below g_iNumMessages.
		g_iNumMessages--;
	}
//----------------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	public static void UpdateMessagesText()
	{
		// German messages use font 21, other languages 22.
		if(g_iLanguageCode == 3)
			bmpMsgs.SetTextProperties(21, true, true, 0, Paint.Align.LEFT);
		else
			bmpMsgs.SetTextProperties(22, true, true, 0, Paint.Align.LEFT);

		for(int i=0; i<g_iNumMessages; i++)
		{
			// For each live message the shared bitmap is cleared and the text drawn in the message
			// colour at x 5, baseline 24. The pixels are then copied into slot i's texture after
			// Cleanup releases its previous contents.
			bmpMsgs.Clear();
			bmpMsgs.SetColor(255, g_Messages[i].iR,g_Messages[i].iG,g_Messages[i].iB);
			bmpMsgs.DrawText(g_Messages[i].sMessage, 5.0f, 24.0f);
			
			texMsgs[i].Cleanup();
			texMsgs[i].CreateFromBitmap(bmpMsgs.bitmap);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	public static void ControlMessages()
	{
		// All slots are hidden first and only live, unexpired ones are shown again, so a slot
		// freed by RemoveMessage disappears the same frame.
		for(int i=0; i<MAX_MESSAGES; i++)
			h2dMsgs[i].bVisible = false;

		// Walks from the oldest slot down to 0, so removing a message only shifts slots already
		// processed in this pass.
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

				// Fade: full brightness for the first 80% of the lifetime, then linear down to 0.
				// At f = 0.9 the emissive value is 1 - 0.1 * 5 = 0.5.
				float f = g_Messages[i].fTime/g_Messages[i].fTotalTime;
				if( f< 0.8f)
					matMsgs[i].Emissive[0] = 1.f;
				else
					matMsgs[i].Emissive[0] = 1.0f - (f - 0.8f)*5.0f;
			}
		}
	}
//----------------------------------------------------------------------------------------------------------------
	public static void InitStartScene()
	{
		// Level 0 serves as the start-scene backdrop, seen through a fixed camera.
		CLevel.Load(0);

		// set camera
		ISGlobal.v4.Set(0.39f, 3.38f, -3.29f);
		CMG.camera.SetPerspectiveProjection(0.785f, MainRenderer.fScreenCoef, 1.0f, 100.0f);
		CMG.camera.SetCamera(ISGlobal.v4, 4.254f, 0.269f, 9.56f);

		// create main board
		g_h2dBoard = UI.Create2D(0.95f, 0.95f, -0.13f * MainRenderer.fScreenCoef, 1.0f, 1.0f, 1, 0, matBGProfile);

		// The board above starts parked at Y 1.0, the position where ControlBoardAnimation builds
		// page content. The logo has no button id. The social-page button (id 163) uses attribute
		// 17 = ATT1_STARTPAGE | ATT1_START, so it only reacts on the start page and does not slide
		// like ATT1_BUTTON elements.
		UI.Create2D(0.95f, 0.27f, 0.13f * MainRenderer.fScreenCoef, 0.37f, 1.0f, 1, 0, matCMGLogo);
		UI.Create2D(0.1f, 0.1f, -0.435f * MainRenderer.fScreenCoef, -0.29f, 1.0f, 17, 163, matFacebook);

		if (UI.g_GPServices != null) // only if available
		{
			// If the player had signed in before and the client is not connected, a reconnect
			// starts here. The button and help text below reflect the state read before that call.
			boolean bConnected = UI.g_GPServices.g_GoogleApiClient.isConnected();
			if (UI.g_bUseGoogleService && !bConnected)
				UI.g_GPServices.Connect();

			if (bConnected) // then we are signed in so "Sign Out" button
			{
				// Sign button id 160 shows Sign Out when connected. While a connection is in
				// progress it shows Sign In with help status 3, which UpdateGPHelpText leaves
				// blank.
				UI.g_h2dGPSign = UI.Create2D(0.33f, 0.097f, -0.37f * MainRenderer.fScreenCoef, -0.41f, 1.0f, 17, 160, matGPSignOut);
				UI.UpdateGPHelpText(2);
			}
			else if(UI.g_GPServices.g_GoogleApiClient.isConnecting())
			{
				UI.g_h2dGPSign = UI.Create2D(0.33f, 0.097f, -0.37f * MainRenderer.fScreenCoef, -0.41f, 1.0f, 17, 160, matGPSignIn);
				UI.UpdateGPHelpText(3);
			}
			else // we are not signed in so "Sign In" button
			{
				UI.g_h2dGPSign = UI.Create2D(0.33f, 0.097f, -0.37f * MainRenderer.fScreenCoef, -0.41f, 1.0f, 17, 160, matGPSignIn);
				UI.UpdateGPHelpText(1);
			}

			UI.g_h2dGPHelp = UI.Create2D(1.02f, 0.127f, -0.01f * MainRenderer.fScreenCoef, -0.42f, 1.0f, 17, 0, matGPHelpText);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	public static int GetNumOfAchievements()
	{
		// Counts the 21 tier bits of iAchievements one by one, giving 0 to 21, the denominator
		// UpdateProfileBG prints.
		int iRet = 0;

		if((CMG.g_Profile.iAchievements & 0x1) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x2) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x4) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x10) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x20) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x40) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x100) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x200) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x400) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x1000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x2000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x4000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x10000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x20000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x40000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x100000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x200000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x400000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x1000000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x2000000) > 0)
			iRet ++;
		if((CMG.g_Profile.iAchievements & 0x4000000) > 0)
			iRet ++;

		return iRet;
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdatePurchaseBG()
	{
		// Asks the purchase controller for prices first. Each price line is drawn only when its
		// string is non-null, so prices not yet known stay blank.
		CPurchaseController.GetProductsPrice();

		int iSize = 22;
		if(g_iLanguageCode == 2)
			iSize -= 4;

		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		bmpBGProfile.SetTextProperties(iSize, true, true, 0.0f, Paint.Align.LEFT);
		bmpBGProfile.SetColor(255, 255, 255, 255);

		CBitmap bmp = new CBitmap();
		// Product images are loaded just for this draw and released right after with Cleanup, so
		// none stay loaded between redraws.
		bmp.CreateFromResource(ISGlobal.context, R.raw.img_gold1);
		bmpBGProfile.DrawImage(bmp.bitmap, 50, 75, 70, 42);
		bmp.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gold1), 135, 92);
		if(CPurchaseController.gold1Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gold1Price, 135, 117);

		CBitmap bmp1 = new CBitmap();
		bmp1.CreateFromResource(ISGlobal.context, R.raw.img_gold2);
		bmpBGProfile.DrawImage(bmp1.bitmap, 50, 128, 75, 95);
		bmp1.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gold2), 135, 167);
		if(CPurchaseController.gold2Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gold2Price, 135, 192);

		CBitmap bmp2 = new CBitmap();
		bmp2.CreateFromResource(ISGlobal.context, R.raw.img_gem1);
		bmpBGProfile.DrawImage(bmp2.bitmap, 60, 228, 53, 45);
		bmp2.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gem1), 135, 247);
		if(CPurchaseController.gem1Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gem1Price, 135, 272);

		CBitmap bmp3 = new CBitmap();
		bmp3.CreateFromResource(ISGlobal.context, R.raw.img_gem2);
		bmpBGProfile.DrawImage(bmp3.bitmap, 50, 283, 77, 95);
		bmp3.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gem2), 140, 327);
		if(CPurchaseController.gem2Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gem2Price, 140, 352);

		CBitmap bmp4 = new CBitmap();
		bmp4.CreateFromResource(ISGlobal.context, R.raw.img_gem3);
		bmpBGProfile.DrawImage(bmp4.bitmap, 40, 388, 100, 95);
		bmp4.Cleanup();
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.buy_gem3), 150, 427);
		if(CPurchaseController.gem3Price != null)
			bmpBGProfile.DrawText(CPurchaseController.gem3Price, 150, 452);

		// Uploads to texBGProfile, the texture of the start-scene board.
		texBGProfile.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateSettingsBG()
	{
		// French uses 20, German 19, other languages 22.
		int iFontSize = 22;

		if(g_iLanguageCode == 2)
			iFontSize -= 2;
		else if(g_iLanguageCode == 3)
			iFontSize -= 3;

		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		bmpBGProfile.SetTextProperties(iFontSize, true, true, 0.0f, Paint.Align.LEFT);
		bmpBGProfile.SetColor(255, 255, 255, 255);

		// Label rows line up with the checkbox rows ControlBoardAnimation places. The tower and
		// character sound labels start further right, at x 127, under the sound option they depend
		// on.
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_music), 92, 105);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_sound), 92, 160);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_tsound), 127, 210);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.play_msound), 127, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.char_animation), 92, 310);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.monsters_lifebar), 92, 365);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.shadows), 92, 420);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.help_towers), 92, 470);

		texBGProfile.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateCreditsBG()
	{
		int iMiddle = 255;
		int iStart = 103;
		// Each header is followed by its names 28 pixels apart, and groups are separated by 42
		// pixels.
		int iAdd1 = 28, iAdd2 = 42;

		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.babak_header), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.babak), iMiddle, iStart);

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hadi_header), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.hadi), iMiddle, iStart);

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.additional), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.mehdi), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.amir), iMiddle, iStart);

		// The lower groups centre on x 215 instead of 255, leaving room for the image drawn at x
		// 355.
		iMiddle = 215;

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, false, -0.3f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.localization), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.navid), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.sepideh), iMiddle, iStart);

		iStart += iAdd2;
		bmpBGProfile.SetTextProperties(22, true, true, 0.0f, Paint.Align.CENTER);
		bmpBGProfile.SetColor(255, 255, 255, 255);
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.credits_legal1), iMiddle, iStart);

		iStart += iAdd1;
		bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.credits_legal2), iMiddle, iStart);

		CBitmap bmp = new CBitmap();
		bmp.CreateFromResource(ISGlobal.context, R.raw.img_englogo);
		bmpBGProfile.DrawImage(bmp.bitmap, 355, 320, 120, 160);
		bmp.Cleanup();

		texBGProfile.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateProfileBG(boolean bUseBackup, SProfile pP)
	{
	   // Paints the profile board for pP. The backup variant shows an availability header and gold
	   // and gems on one row. The normal variant shows gold, gems and the achievement count on
	   // separate rows. Both then draw seven achievement rows.
	   int x = 40;
	   int y = 99;
	   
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
	      // Both branches leave y at 222 before the achievement rows: the backup branch via 99 +
	      // 35 + 47 + 41, the normal branch via 99 + 41 * 3.
	      y += 47;
	      
	      bmpBGProfile.SetTextProperties(24, true, true, 0, Paint.Align.LEFT);
	      bmpBGProfile.SetColor(255, 255, 255, 255);
	      
	      s = ISGlobal.context.getString(R.string.initial_gold);
	      bmpBGProfile.DrawText(s, x, y);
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
	      s = String.valueOf(UI.GetNumOfAchievements()) + " / " + String.valueOf(21);
	      bmpBGProfile.DrawText(s, 270, y);
	      y += 41;
	      // The normal view shifts the achievement rows 10 pixels left.
	      x -= 10;
	   }
	   
	   // Achievement row font: 15 for French, 16 for German and Turkish, 18 otherwise.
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
	   
	   // Each row has three stars, filled for earned tiers, then the text of the next unearned
	   // tier and progress toward it. Rows appear in group order 3 (gold gained), 2, 1 (monsters
	   // killed), 4 (towers bought), 5, 6 (unlocked levels), 7.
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
      // Targets follow the CheckAchievement thresholds 200000, 1500000 and 8000000. After the last
      // tier the target is 10000000, above 8000100, so the progress text is skipped.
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
      if(iAch < 8000100)
      {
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
      
      iAch = 0;
      // Group 2 has no tracked value here, so it shows "0 / 1" until its top tier is earned.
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
      
      // Kill targets are 5000, 50000 and 200000; the finished value 210000 is above 200100, so
      // progress is hidden once all tiers are earned.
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
      if(iAch < 200100)
      {
         s = String.valueOf(pP.iNumKilledMonsters) + " / " +  String.valueOf(iAch);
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
      
      // This row and the next use fixed Y positions (335/355 and 376/396) instead of y, with the
      // progress on a second line.
      bmpBGProfile.SetColor(255, 255, 255, 255);
      bmpBGProfile.DrawText(s, x + 100, 335);
      // Towers bought come from CTower.GetNumOfBought; progress is hidden at the finished value 8.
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
      // When all tiers are done, a completion line takes the place of the progress.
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
      // Unlocked levels are shown out of 4, 8 and 12, the counts CheckAchievement(6) rewards.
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
      // Best kills in one game toward 2000, 4000 and 6000; 6100 marks completion and hides the
      // progress, which is drawn without spaces around the slash.
      if(iAch < 6050)
      {
         s = String.valueOf(pP.iMaxKilledMonsters) + "/" +  String.valueOf(iAch);
         bmpBGProfile.SetColor(255, 215, 175, 81);
         bmpBGProfile.DrawText(s, x + 365, y);
      }
	   
	   texBGProfile.UpdateFromBitmap();
	}
//----------------------------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------
	
	// Mode 128 uses buy-status bits 0x100..0x2000 for levels 2..7, mode 256 bits 0x4000..0x80000;
	// any other level or mode counts as locked.
	public static boolean IsLevelLocked(int iMode, int iLevel)
	{
	   if(iMode == ATT1_ENDLESS)
	   {
	      // A level counts as locked unless it is 2 to 7 and its bit is set. Each clause is true
	      // when it does not concern this level or its bit is clear. For mode 128, level 3 with
	      // 0x200 set makes the level-3 clause false, so the result is unlocked; level 1 satisfies
	      // every clause and is locked.
	      return (iLevel != 2 || (CMG.g_Profile.iBuyStatus & 0x100) <= 0) &&
	             (iLevel != 3 || (CMG.g_Profile.iBuyStatus & 0x200) <= 0) &&
	             (iLevel != 4 || (CMG.g_Profile.iBuyStatus & 0x400) <= 0) &&
	             (iLevel != 5 || (CMG.g_Profile.iBuyStatus & 0x800) <= 0) &&
              (iLevel != 6 || (CMG.g_Profile.iBuyStatus & 0x1000) <= 0) &&
              (iLevel != 7 || (CMG.g_Profile.iBuyStatus & 0x2000) <= 0);
	   }
	   else if(iMode == ATT1_CONTINUOUS)
	   {
         return (iLevel != 2 || (CMG.g_Profile.iBuyStatus & 0x4000) <= 0) &&
                (iLevel != 3 || (CMG.g_Profile.iBuyStatus & 0x8000) <= 0) &&
                (iLevel != 4 || (CMG.g_Profile.iBuyStatus & 0x10000) <= 0) &&
                (iLevel != 5 || (CMG.g_Profile.iBuyStatus & 0x20000) <= 0) &&
                (iLevel != 6 || (CMG.g_Profile.iBuyStatus & 0x40000) <= 0) &&
                (iLevel != 7 || (CMG.g_Profile.iBuyStatus & 0x80000) <= 0);
	   }
	   
	   // Any other mode is reported as locked.
	   return true;
	}
//----------------------------------------------------------------------------------------------------------------
	public static int GetNumOfUnlockedLevels()
	{
	   // Counts the twelve level bits of both pages, giving 0 to 12; CheckAchievement(6) rewards
	   // the counts 4, 8 and 12.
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
//----------------------------------------------------------------------------------------------------------------
 	public static void UnlockLevel(int iMode, int iLevel)
 	{
 	   // Sets the level's bit in iBuyStatus. Levels outside 2 to 7 and other modes set nothing,
 	   // but the unlocked-levels achievement is still checked.
 	   if(iMode == ATT1_ENDLESS)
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
 	   else if(iMode == ATT1_CONTINUOUS)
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
 	   
 	   // Runs after every unlock, so reaching 4, 8 or 12 unlocked levels grants the tier at once.
 	   UI.CheckAchievement(6, 0);
 	}
//----------------------------------------------------------------------------------------------------------------
	static public void UpdateVideoAd(int iType)
	{
		// Bitmap, texture and element are created on first use and reused; later calls repaint and
		// re-upload the same texture.
		if(bmpShowVideoAd == null)
		{
			bmpShowVideoAd = new CBitmap();
			bmpShowVideoAd.Create(512,64);
		}
		bmpShowVideoAd.Clear();
		bmpShowVideoAd.DrawImage(bmpVideoAdBG.bitmap, 0, 0, 512, 64);
		bmpShowVideoAd.SetTextProperties(24.0f, true, false, -0.3f, Paint.Align.LEFT);
		bmpShowVideoAd.SetColor(255, 255, 255, 255);
		// Types 1 and 11 show the gem icon, 2 and 12 the coin. 1 and 2 get a two-line offer, 11
		// and 12 a single line, and any other type leaves only the background.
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
			// Created below the screen at Y -0.56 with attributes 0, so no DestroyUIs call with a
			// nonzero mask removes it; ControlShowVideoAd slides it up.
			g_h2dShowVideoAd = Create2D(0.8f,0.12f,0.0f, -0.56f, 0.0f, 0,0, Material);
		}

		// Restarts the display timer and triggers the slide-in.
		g_fTimeForVideoAd = 0.0f;
		g_bShowVideoAd = true;
		g_iAdType = iType;
	}
//----------------------------------------------------------------------------------------------------------------
	static public void ControlShowVideoAd()
	{
		if(g_bShowVideoAd)
		{
			// Slides up at 0.2 per second of real time until docked at -0.44, so the 0.12 rise
			// from -0.56 takes 0.6 s. The display timer runs only while docked.
			float f = -0.44f;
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
			// Once hidden, the banner slides back down at 0.3 per second to Y -0.56, which takes
			// 0.4 s.
			float f = -0.56f;
			if(g_h2dShowVideoAd.vPosition.Y>f)
			{
				g_h2dShowVideoAd.vPosition.Y -= 0.3f*ISGlobal.fRealDTime;
				g_h2dShowVideoAd.BuildTransform();
			}
		}
	}
//----------------------------------------------------------------------------------------------------------------
	static public void UpdateShowAch(String Text, int iNumStar)
	{
		// Banner with three stars filled up to iNumStar and the gem reward: 20, 50 or 100 for 1, 2
		// or 3 stars. The stars sit at x 13, 45 and 77.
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
			xs += 32;
			bmpShowAch.DrawImage(bmpStar.bitmap, xs, 22, 32, 32);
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
		// Text longer than 23 characters is cut to 23 and followed by "...".
		if(Text.length()>23)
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
			// Created just off the left edge, half its 0.44 width beyond -0.5 * fScreenCoef, with
			// attributes 0 so no nonzero DestroyUIs mask removes it.
			g_h2dShowAch = Create2D(0.44f,0.22f,-0.5f*MainRenderer.fScreenCoef - 0.22f, 0.0f, 0.0f, 0,0, Material);
		}

		// Each call restarts the 2-second hold and the slide-in, so when several tiers are earned
		// in one call the last one stays on screen.
		g_fTimeForAch = 0.0f;
		g_bShowAch = true;
	}
//----------------------------------------------------------------------------------------------------------------
	static public void ControlShowAch()
	{
		if(g_bShowAch)
		{
			// Docked X is 0.21 inside the left edge. Sliding at 2 per second, the 0.43 travel
			// takes about 0.22 s.
			float f = -0.5f*MainRenderer.fScreenCoef + 0.21f;
			g_h2dShowAch.vPosition.X += 2.0f*ISGlobal.fdTime;
			if(g_h2dShowAch.vPosition.X > f)
			{
				g_h2dShowAch.vPosition.X = f;

				// Uses game delta time. After 2 seconds docked the banner is released, and during
				// gameplay the HUD gem counter is refreshed to include the reward.
				g_fTimeForAch += ISGlobal.fdTime;
				if(g_fTimeForAch>2.0f) 
				{
					g_bShowAch = false;
					if(MainRenderer.PS==MainRenderer.EProgramState.PS_GAMEPLAY)
					{
						UpdateNumberOfGems();
					}
				}
			}
			g_h2dShowAch.BuildTransform();
		}else{
			// Slides back out at the same speed to its starting X.
			float f = -0.5f*MainRenderer.fScreenCoef - 0.22f;
			if(g_h2dShowAch.vPosition.X>f)
			{
				g_h2dShowAch.vPosition.X -= 2.0f*ISGlobal.fdTime;
				g_h2dShowAch.BuildTransform();
			}
		}
	}
//----------------------------------------------------------------------------------------------------------------
	
	// each achievement tier is one bit of iAchievements
	static public void CheckAchievement(int iNumAch, float fParam)
	{
		// iNumAch picks the group: 1 total monsters killed, 2 fParam, 3 gold gained, 4 towers
		// bought, 5 raid level, 6 unlocked levels, 7 kills in the current game. Each newly reached
		// tier sets its bit, adds its gems, shows the banner and, when Google services exist,
		// unlocks the matching online achievement.
		switch(iNumAch)
		{
		case 1:
			{
			// Tiers are tested one after another, so a call that jumps past two thresholds awards
			// both, and the banner shows the higher one.
			int iNum = CMG.g_Profile.iNumKilledMonsters;
			if((CMG.g_Profile.iAchievements&1)==0)
			{
				if(iNum>=5000)
				{
					CMG.g_Profile.iAchievements|=1;
					CMG.g_Profile.iNumGems += 20;
					UpdateShowAch(ISGlobal.context.getString(R.string.ach_1_1),1);
					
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
				// Group 2 compares fParam strictly against 3000, 30000 and 80000.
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
			// Groups 4 and 6 fire on exact counts (towers 2, 4, 7; levels 4, 8, 12) without
			// testing the tier bit. Their callers run them right after each purchase or unlock,
			// when the count has just risen by one.
			int iNum = CTower.GetNumOfBought(CMG.g_Profile);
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
			// Also records the best kills in one game for the profile board before testing 2000,
			// 4000 and 6000.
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
//----------------------------------------------------------------------------------------------------------------
	public static int GetPriceForLevel(int iMode, int iLevel)
	{
		// Gem price by page and level. Endless levels 3..7 cost 500, 1000, 1500, 1500 and 2000.
		// Continuous levels 2..7 cost 500, 1000, 1500, 1500, 2000 and 2000. Any other combination,
		// including endless level 2, returns 0.
		int iPrice=0;
		if(iMode==ATT1_ENDLESS)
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
			if(iMode==ATT1_CONTINUOUS)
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
//----------------------------------------------------------------------------------------------------------------
	public static void UpdateLevelsBG(int iLevel, int iStatus)
	{
		bmpBGProfile.Clear();
		bmpBGProfile.DrawImage(bmpBGProfileImage.bitmap, 0, 0, 512, 512);

        int iFontSize = 26;
        
        if (iLevel == 1)
        {
            int iY = 130;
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
            texBGProfile.UpdateFromBitmap();
            
        }
        else
        {            
            int iRouteNum;
            CBitmap bmp = new CBitmap();
            // Levels 2 to 7 show a preview image and their route count: 1 for levels 2 to 4, 2 for
            // 5 and 6, 3 for 7.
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
                default:
                	iRouteNum = 1;
                    break;
            }
            
            bmpBGProfile.DrawImage(bmp.bitmap, 127, 80, 256, 207);
            bmp.Cleanup();
            
            bmpBGProfile.SetColor(255, 255, 255, 255);
            
            String str;
            if (iRouteNum > 1)
            	str = ISGlobal.context.getString(R.string.routes)+" "+String.valueOf(iRouteNum);
            else
            	str = ISGlobal.context.getString(R.string.route)+" "+String.valueOf(iRouteNum);
            bmpBGProfile.SetTextProperties(20.0f, true, false, 0.0f, Paint.Align.CENTER);
            bmpBGProfile.DrawText(str, 255.0f, 270.0f );
            
            // Locked levels show the gem balance, the price and a status message: 0 an unlock
            // hint, 1 not enough gems, 2 a confirmation.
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
                // High-score table index: endless level L uses L - 2 (0 to 5) and continuous level
                // L uses L + 4 (6 to 11). Zero scores print the "not set" string.
                int iTable = iLevel - 2;
                                
                bmpBGProfile.SetTextProperties(25.0f, true, true, 0.0f, Paint.Align.CENTER);
                bmpBGProfile.DrawText(ISGlobal.context.getString(R.string.high_scores), 255.0f, 320.0f );
                
                // draw high scores
                if (g_iCurPage == ATT1_CONTINUOUS)
                	iTable += 6;
                str = ISGlobal.context.getString(R.string.notset);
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
//----------------------------------------------------------------------------------------------------------------
    public static void CreateStartUI(int iPage)
	{
        float y;
        
        // Clearing g_bShowBoard sends the board up, where ControlBoardAnimation rebuilds it for
        // the page set below.
        g_bShowBoard = false;
        
        switch (iPage)
        {
            case 1:
                // Start page buttons are Start, optional Rate, Settings, Credits, More apps and
                // Support. All use attribute 25 = ATT1_STARTPAGE | ATT1_BUTTON | ATT1_START, sit
                // 0.115 apart vertically and start 0.2 further right each.
                g_iCurPage = ATT1_STARTPAGE;
                y = 0.19f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 25, 1, matStartButton);
                y -= 0.115f;
                // Rate is offered after more than 5 starts until bit 28 of iBuyStatus is set,
                // which the Rate button (id 31) does.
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
                // Continue, New game, Load and Back page, with attribute 521 = 512|8|1. Continue
                // and Load only appear when their snapshot exists.
                g_iCurPage = ATT1_LOAD;        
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
                // Mode selection: a title quad with id 0, then story (6), endless (7), continuous
                // (8) and Back (9).
                g_iCurPage = ATT1_GAMEMODES;
                y = 0.19f;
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
                // Story page: Start (20) begins at level 1, Last level (22) at the furthest level
                // reached, and Back is 21.
                g_iCurPage = ATT1_SAVECITY;
                y = -0.05f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 73, 20, matStartButton);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 73, 22, matLastLevel);
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 73, 21, matBack);
                break;
    
            case 5:
                // Endless and continuous pages keep their Start button in g_h2dStartButton, hidden
                // while the chosen level is locked.
                g_iCurPage = ATT1_ENDLESS;
                y = -0.19f;
    
                g_h2dStartButton = Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 137, 10, matStartButton);
                if (IsLevelLocked(g_iCurPage, g_iLevelChosen))
                    g_h2dStartButton.bVisible = false;
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 137, 11, matBack);
                break;
    
            case 6:
                g_iCurPage = ATT1_CONTINUOUS;
                y = -0.19f;
                g_h2dStartButton = Create2D(0.44f, 0.1f, m_fButtonsFarX, y,0.0f, 265, 14, matStartButton);
                if (IsLevelLocked(g_iCurPage, g_iLevelChosen))
                    g_h2dStartButton.bVisible = false;
                y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 265, 15, matBack);
                break;
            case 7:
                // Credits, settings and purchase pages only add a Back button, since their content
                // lives on the board. The purchase Back (101) goes through PurchaseGoBack.
                g_iCurPage = ATT1_CREDITS;
                y = -0.3f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 1033, 28, matBack);
                break;
            case 8:
                g_iCurPage = ATT1_SETTINGS;
                y = -0.3f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 2057, 28, matBack);
                break;
            case 9:
                g_iCurPage = ATT1_PURCHASE;
                y = -0.3f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 4105, 101, matBack);
                break;
            case 10:
            	// Backup profile offer: OK (161) and Cancel (162).
            	g_iCurPage = ATT1_LOADBACKUP;
            	y = -0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.2f, y,0.0f, 8201, 161, matOK);
            	y -= 0.115f;
                Create2D(0.44f, 0.1f, m_fButtonsFarX + 0.4f, y,0.0f, 8201, 162, matCancel);
            	break;

        }
		
	}
//----------------------------------------------------------------------------------------------------------------
    public static void ControlButtonsAnimation()
    {
        boolean bPrevExist = false;
        float fDX = 2.0f;
        float fDY = 0.0f;
        
        // Resting X of on-screen buttons, scaled with the aspect ratio.
        float fX = 0.32f*MainRenderer.fScreenCoef;
        
        // move out the buttons that do not belong to the current page
        int iNum = g_2Ds.size();
        // Outgoing pass, newest first. The step 5 * fDX * fdTime is about 0.167 at 60 fps, and fDY
        // grows 0.2 more negative for each button already moved in this pass. Only the first
        // button advances, while later ones get a negative step and are held at fX, so buttons
        // leave one at a time and each is removed once past m_fButtonsFarX.
        for (int i=iNum-1; i>=0; i--)
        {
        	SHold2DDraw pH2D = g_2Ds.get(i);
        	
            if (pH2D.bVisible && ((pH2D.dwAttribute1 & ATT1_BUTTON) > 0))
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
                        pH2D.vPosition.X += 5.0f*fDX*ISGlobal.fdTime + fDY;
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

            	if (pH2D.bVisible && ((pH2D.dwAttribute1 & ATT1_BUTTON) > 0))
                {
                    // Incoming buttons move left at 2 per second and stop at fX. CreateStartUI
                    // spaces their start X 0.2 apart, so they arrive 0.1 s apart.
                    pH2D.vPosition.X -= ISGlobal.fdTime*fDX;
                    if (pH2D.vPosition.X < fX + 0.0001f)
                        pH2D.vPosition.X = fX;
                    pH2D.BuildTransform();
                }
            }
        }
    }
//----------------------------------------------------------------------------------------------------------------
    public static void UpdateChildren()
    {
    	// Rebuilds the transform of every element with bit 4, so board children follow the board
    	// as it moves.
    	int iNum = g_2Ds.size();
    	for (int i=0; i<iNum; i++)
    	{
    		SHold2DDraw pH2D = g_2Ds.get(i);
    			
    		if ((pH2D.dwAttribute1 & ATT1_CHILD) > 0)
    			pH2D.BuildTransform();
    	}
    }
//----------------------------------------------------------------------------------------------------------------
    public static void RemoveChildren()
    {
    	// Deletes every element with bit 4, walking backwards so indices stay valid; called before
    	// a page's board content is built.
    	int iNum = g_2Ds.size();
    	for (int i=iNum-1; i>=0; i--)
    	{
    		SHold2DDraw pH2D = g_2Ds.get(i);
    		
    		if ((pH2D.dwAttribute1 & ATT1_CHILD) > 0)
    			g_2Ds.remove(i);
    	}
    }
//----------------------------------------------------------------------------------------------------------------
	public static float GetSliderPos(float v)
	{
		// Maps volume 0..1 to knob X 0.02..0.30 on the board. GetVolume is its inverse, since
		// 3.571 is about 1/0.28: volume 0.5 gives X 0.16, which maps back to 0.49994.
		return v*0.28f + 0.02f;
	}
//----------------------------------------------------------------------------------------------------------------
	public static float GetVolume(float p)
	{
		return (p - 0.02f)*3.571f;
	}
//----------------------------------------------------------------------------------------------------------------
							// reference to the GP services helper

	public static
	void ControlBoardAnimation()
	{
		final float fSpeed = 2.0f;

		if (g_bShowBoard)
		{
			// Slides down at 2 per second and snaps to 0.05; children are rebuilt every frame so
			// they follow.
			g_h2dBoard.vPosition.Y -= ISGlobal.fdTime * fSpeed;
			if (g_h2dBoard.vPosition.Y < 0.0501f)
				g_h2dBoard.vPosition.Y = 0.05f;

			g_h2dBoard.BuildTransform();
			UpdateChildren();
		}
		else
		{
			// Slides up to Y 1.0. Content for the new page is built only on the frame it arrives,
			// after which g_bShowBoard becomes true and the board slides down again.
			if (g_h2dBoard.vPosition.Y < 1.0f)
			{
				g_h2dBoard.vPosition.Y += ISGlobal.fdTime * fSpeed;

				g_h2dBoard.BuildTransform();
				UpdateChildren();
			}
			else if((g_iCurPage & ATT1_SETTINGS) > 0)					// show options UI
			{
				// Board children carry page bit | ATT1_START | bit 4. RemoveChildren clears them,
				// Get2D(ATT1_START, id) finds them, and ControlStartUI reacts to them only on this
				// page.
				int				iAtt1 = g_iCurPage | 1 | 4;
				SHold2DDraw		pH2D;

				RemoveChildren();

				UpdateSettingsBG();

				g_h2dBoard.BuildTransform();

				// Music checkbox 121 with tick 122, then slider track 151 with knob 152. The
				// pattern repeats for sound (123/124, 153/154), tower sounds (125/126), character
				// sounds (127/128), animation (129/130), life bars (131/132), shadows (133/134)
				// and help (135/136).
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
				pH2D = Create2D(0.070f, 0.070f, -0.30f,  0.11f, 0.0f, iAtt1, 126, matTick);
				pH2D.pParent = g_h2dBoard;	
				// Sub-option ticks show only while master sound is on as well as their own flag.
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
			else if((g_iCurPage & ATT1_CREDITS) > 0)					// show credits UI
			{
				RemoveChildren();

				UpdateCreditsBG();

				g_bShowBoard = true;
			}
			else if((g_iCurPage & ATT1_GAMEMODES) > 0)					// show profile UI
			{
				SHold2DDraw		h2dPU;

				RemoveChildren();

				UpdateProfileBG(false, CMG.g_Profile);

				// The profile board adds the purchase button (id 100).
				h2dPU = Create2D(0.12f, 0.12f, 0.3f,  0.25f, 0.1f, g_iCurPage | 1 | 4, 100, matPurchase);
				h2dPU.pParent = g_h2dBoard;
				h2dPU.BuildTransform();

				g_bShowBoard = true;
			}
			else if((g_iCurPage & ATT1_LOADBACKUP) > 0)					// show backup profile UI
			{
				RemoveChildren();

				UpdateProfileBG(true, CMG.g_BackupProfile);

				g_bShowBoard = true;
			}
			else if((g_iCurPage & ATT1_SAVECITY) > 0)					// show first level board
			{
				RemoveChildren();

				UpdateLevelsBG(1, 0);

				g_bShowBoard = true;
			}
			else if((g_iCurPage & ATT1_ENDLESS) > 0 ||					// show level selection
					(g_iCurPage & ATT1_CONTINUOUS) > 0)
			{
				int				iAtt1 = g_iCurPage | 1 | 4;

				RemoveChildren();

				UpdateLevelsBG(g_iLevelChosen, 0);

				// update leaderboard button
				if( g_GPServices != null &&
					g_GPServices.g_GoogleApiClient.isConnected())
				{
					// The leaderboard button appears only while connected, and is hidden for a
					// locked level.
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
				// The right-hand arrow (id 12) steps to a lower level and is hidden at level 2.
				// The mirrored left arrow (id 13, negative width) steps up and is hidden at 7.
				g_h2dRightArrow.pParent = g_h2dBoard;
				if (g_iLevelChosen == 2) g_h2dRightArrow.bVisible = false;
				g_h2dRightArrow.BuildTransform();

				g_h2dLeftArrow = Create2D(-0.12f, 0.15f, -0.33f, 0.15f, 0.1f, iAtt1, 13, matArrow);
				g_h2dLeftArrow.pParent = g_h2dBoard;
				if (g_iLevelChosen == 7) g_h2dLeftArrow.bVisible = false;
				g_h2dLeftArrow.BuildTransform();

				// update unlock button
				g_h2dUnlock = Create2D( 0.35f, 0.09f,  0.00f, -0.32f, 0.1f, iAtt1, 17, matUnlock);
				g_h2dUnlock.pParent = g_h2dBoard;
				if (!IsLevelLocked(g_iCurPage, g_iLevelChosen)) g_h2dUnlock.bVisible = false;
				g_h2dUnlock.BuildTransform();

				// OK (18) and Cancel (19) stay hidden until the Unlock button (17) is pressed.
				g_h2dBoardOK = Create2D( 0.35f, 0.09f,  0.20f, -0.32f, 0.1f, iAtt1, 18, matOK);
				g_h2dBoardOK.pParent = g_h2dBoard;
				g_h2dBoardOK.bVisible = false;

				g_h2dBoardCancel = Create2D( 0.35f, 0.09f, -0.20f, -0.32f, 0.1f, iAtt1, 19, matCancel);
				g_h2dBoardCancel.pParent = g_h2dBoard;
				g_h2dBoardCancel.bVisible = false;

				g_bShowBoard = true;
				UpdateChildren();
			}
			else if((g_iCurPage & ATT1_PURCHASE) > 0)					// purchase menu
			{
				int				iAtt1 = g_iCurPage | 1 | 4;
				SHold2DDraw		h2dBuy;

				// Five Buy buttons, ids 111 to 115, one beside each product row painted by
				// UpdatePurchaseBG.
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
		if((g_iCurPage & ATT1_STARTPAGE) > 0)
		{
			// Logo and social buttons fade in at 2 per second on the start page once the board is
			// nearly up (Y above 0.8). On every other page they fade out at 4 per second. The
			// checks stop just above 1 and just below 0.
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
//----------------------------------------------------------------------------------------------------------------
	public static
	void ShowWebPage(String strURL, String action, boolean bWeb)
	{
		// With bWeb the URI goes to the Intent constructor, otherwise it is set with setData; both
		// yield an intent with that action and data. startActivity throws
		// ActivityNotFoundException when no app can handle the intent.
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
//----------------------------------------------------------------------------------------------------------------
	public static
	void PurchaseGoBack()
	{
		// Value 4 resumes the game that was saved when the player left play for the purchase page.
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
//----------------------------------------------------------------------------------------------------------------
	public static
	void ContinueGame()
	{
		// Stops the start-scene music, removes every start element, unloads the backdrop level and
		// loads the continue snapshot. The snapshot stays in the profile, unlike a loaded save,
		// which ControlStartUI case 27 clears.
		if (CSP.mediaPlayer != null) CSP.mediaPlayer.stop();
		DestroyUIs(ATT1_START);
		CLevel.Cleanup();
		CMG.LoadGame(CMG.g_Profile.pbContinue, CMG.g_Profile.iNumContinue);
		MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
	}
//----------------------------------------------------------------------------------------------------------------
	public static
	void UpdateGPHelpText(int iStatus)
	{
		// Status 1 (signed out) draws two lines at size 18, or 16 for French and 14 for German.
		// Status 2 draws one line at x 160. Any other status, such as 3 while connecting, leaves
		// the text blank. The texture is uploaded in every case.
		bmpGPHelpText.Clear();

		if(iStatus == 1)
		{
			int		iSize = 18;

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
//----------------------------------------------------------------------------------------------------------------
	public static
	boolean AdVideoTouch()
	{
		boolean		bRet = false;

		// Only a tap on the shown banner counts, and the banner is hidden at once. Rewarded types
		// (below 10) start the video and keep the current PS in PSCopy before switching to
		// PS_VIDEO_PLAY.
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
//----------------------------------------------------------------------------------------------------------------
	//// ********************* Main UI ******************* ////
	public static void ControlStartUI()
	{
        // Shows the gem offer banner once, the first time the reward flag is seen.
        if(g_bShow100GemsAd && CRewardAd.b100GemsCB)
        {
            g_bShow100GemsAd = false;
            UI.UpdateVideoAd(1);
        }
        
		CalcTouchCoord();
        // A tap on the ad banner consumes the touch. Otherwise the first visible button of the
        // current page under the touch is handled, and unhandled ids fall to the default case and
        // the scan goes on.
        if(!AdVideoTouch())
        {
        int iNum = g_2Ds.size();
        for(int i=0; i<iNum; ++i)
        {
        	SHold2DDraw pH2D = g_2Ds.get(i);
        	if(pH2D.bVisible && (pH2D.dwAttribute1 & g_iCurPage) !=0 && pH2D.dwAttribute2 > 0 &&
        	   TouchPointOverUI(pH2D))
        	{
        		CSP.PlaySound(CSP.ESoundID.SID_CLICK);
        		switch(pH2D.dwAttribute2)
        		{
        		// Start: a player who has not finished the first tutorial goes to the story page,
        		// and one with a save or continue snapshot is asked first (page 2). Everyone else
        		// goes to mode selection.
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
        		// Back from mode selection: to page 2 when there is a snapshot to offer, otherwise
        		// to the start page.
        		case 9: //NO continue
        			if(CMG.g_Profile.iNumSave > 0 || CMG.g_Profile.iNumContinue > 0)
        			{	//ask if you want to save the new game
        				CreateStartUI(2);
        				return;
        			}
        			
        			CreateStartUI(1);
        			return;
        		// Starts play: 10 is the endless page (survival type), 14 continuous, 20 story
        		// from level 1, 22 story from the last level reached.
        		case 10: //play SURVIVAL level
        		case 14:
        		case 20:
        		case 22:
        			
        			// Random delay of 60 to 150 for the gold ad.
        			g_fTimeForGold1000Ad = CMG.RandomNumber(60,150);

        			DestroyUIs(ATT1_START);
        			if(CSP.mediaPlayer != null)
        			{
        				CSP.mediaPlayer.stop();
        			}
        			
        			MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
        			// The loop index is reused for the level number; the method returns before the
        			// loop would read it again.
        			i = g_iLevelChosen;
        			int iTmp1;
	        		// Story starts clear the tutorial bits but keep bit 1, so only the first
	        		// tutorial counts as done.
	        		if(pH2D.dwAttribute2 == 20 || 
	        				pH2D.dwAttribute2 == 22)//story mode: keep only the first tutorial flag
	        		{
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
					
	        		CLevel.Cleanup();
					CLevel.Load(i);
					CMG.camera.SetPerspectiveProjection(0.5f,
							MainRenderer.fScreenCoef, 1.0f, 100.0f);
					
					// 22 assigns the initial variables before saving them; both story starts save
					// them so a restart can return to this point.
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
        		// Arrows step the level, repaint the board, and show Unlock or Start and
        		// Leaderboard depending on whether the new level is locked.
        		case 12: //Choose Level <<
        			g_h2dLeftArrow.bVisible = true;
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
        		// Leaderboard index: endless level L uses L - 1 (1 to 6), continuous level L uses
        		// L + 5 (7 to 12).
        		case 16: //Show Leaderboard
        			if(g_GPServices != null)
        			{
        				if( (g_iCurPage & ATT1_ENDLESS) > 0 )
        					g_GPServices.ShowLeaderboard(g_iLevelChosen - 1);
        				else
        					g_GPServices.ShowLeaderboard(g_iLevelChosen + 5);
        			}
        			return;
        		// Unlock pressed: the board shows "not enough gems" (status 1) or a confirmation
        		// (status 2), and the arrows and Unlock give way to OK and Cancel.
        		case 17: //unlock level X gems
        			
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
        		// OK after Unlock. With too few gems it records which level page to return to and
        		// opens the purchase page. Otherwise it pays, unlocks, repaints and restores the
        		// arrows allowed at this level.
        		case 18: //BUY X gems button
        			
        			if(CMG.g_Profile.iNumGems < UI.GetPriceForLevel(g_iCurPage, g_iLevelChosen))
        			{
        				if( (g_iCurPage & ATT1_ENDLESS) > 0 )
        					g_iPrevPurchase = 2;
        				else
        					g_iPrevPurchase = 3;
        				
        				CreateStartUI(9);
            			return;
        			}
        			else
        			{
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
        		// Cancel restores Unlock and the arrows allowed at this level.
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
        		// Continue sets a new random delay of 110 to 200 for the gold ad, then resumes the
        		// snapshot.
        		case 25: //continue after OK Ad show
        			g_fTimeForGold1000Ad = CMG.RandomNumber(110,200);

        			ContinueGame();
        			MainRenderer.mainActivity.ShowAd();
        			break;
        		case 26: //save new game
        			CreateStartUI(3);
        			break;
        		// Load from save: the save slot is consumed and cleared right after loading.
        		case 27: //continue game from save
        			DestroyUIs(ATT1_START);
        			if(CSP.mediaPlayer != null)
        			{
        				CSP.mediaPlayer.stop();
        			}
        			CLevel.Cleanup();
        			CMG.LoadGame(CMG.g_Profile.pbSave, CMG.g_Profile.iNumSave);
        			CMG.g_Profile.pbSave = null;
        			CMG.g_Profile.iNumSave = 0;
        			MainRenderer.PS = MainRenderer.EProgramState.PS_GAMEPLAY;
        			break;
        		case 28: //NO continue save
        			CreateStartUI(1);
        			break;
        		// Rate sets bit 28 so the Rate button is no longer offered, then opens the store
        		// page.
        		case 31: //rate game OK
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
        		// Purchases: each passes a product id string and its own number to the purchase
        		// controller.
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
        			
        		// Settings toggles flip a flag and the matching tick. Get2D(ATT1_START, id) finds
        		// the board children because they carry bit 1.
        		case 121: //Sound Options MUSIC On/Off
        			if(CSP.bPlayMusic)
        			{
        				Get2D(ATT1_START,122).bVisible = false;
        				CSP.bPlayMusic = false;
        				if(CSP.mediaPlayer != null)
        				{	CSP.mediaPlayer.stop();	
        				}
        			}
        			else
        			{
        				Get2D(ATT1_START,122).bVisible = true;
        				CSP.bPlayMusic = true;
        			}
        			break;
        		case 123: //Sound Options SOUND On/Off
        			// Turning sound off hides the sound, tower and character ticks. Turning it on
        			// shows the sub-option ticks only for sub-options still enabled.
        			if(CSP.bPlaySound)
        			{
        				Get2D(ATT1_START,124).bVisible = false;
        				Get2D(ATT1_START,126).bVisible = false;
        				Get2D(ATT1_START,128).bVisible = false;
        				CSP.bPlaySound = false;
        			}
        			else
        			{
        				Get2D(ATT1_START,124).bVisible = true;
        				
        				if(CSP.bPlayTowers) Get2D(ATT1_START,126).bVisible = true;
        				if(CSP.bPlayChars) Get2D(ATT1_START,128).bVisible = true;
        				CSP.bPlaySound = true;
        			}
        			break;
        		// Sub-options only change while master sound is on.
        		case 125: //Sound Options TOWERS On/Off
        			if(CSP.bPlaySound)
        			{
        				if(CSP.bPlayTowers)
        				{
        					Get2D(ATT1_START,126).bVisible = false;
        					CSP.bPlayTowers = false;
        				}
        				else
        				{
        					Get2D(ATT1_START,126).bVisible = true;
        					CSP.bPlayTowers = true;
        				}
        			}
        			break;
        		case 127: //Sound Options CHARACTERS On/Off
        			if(CSP.bPlaySound)
        			{
        				if(CSP.bPlayChars)
        				{
        					Get2D(ATT1_START,128).bVisible = false;
        					CSP.bPlayChars = false;
        				}
        				else
        				{
        					Get2D(ATT1_START,128).bVisible = true;
        					CSP.bPlayChars = true;
        				}
        			}
        			break;
        			
        		case 129: //Graphics Options CharAnim On/Off
        			if(CMG.g_bEnableCharAnim)
        			{
        				Get2D(ATT1_START,130).bVisible = false;
        				CMG.g_bEnableCharAnim = false;
        			}
        			else
        			{
        				// Character animation can be turned on only when
        				// MainRenderer.g_iMaxNumRegs exceeds 220; otherwise the press does
        				// nothing.
        				if(MainRenderer.g_iMaxNumRegs > 220)
        				{
        				Get2D(ATT1_START,130).bVisible = true;
        				CMG.g_bEnableCharAnim = true;
        				}
        			}
        			break;
        		case 131: //Graphics Options LifeBar On/Off
        			if(CMG.g_bShowLifeBar)
        			{
        				Get2D(ATT1_START,132).bVisible = false;
        				CMG.g_bShowLifeBar = false;
        			}
        			else
        			{
        				Get2D(ATT1_START,132).bVisible = true;
        				CMG.g_bShowLifeBar = true;
        			}
        			break;
        		case 133: //Graphics Options Shadow On/Off
        			{
        				if(CMG.g_bShadowEnable)
        				{
        					Get2D(ATT1_START,134).bVisible = false;
        					CMG.g_bShadowEnable = false;
        				}
        				else
        				{
        					Get2D(ATT1_START,134).bVisible = true;
        					CMG.g_bShadowEnable = true;
        				}
        			}
        			break;
        		case 135: //Graphics Options Help On/Off
        			if(CMG.g_bShowHelp)
        			{
        				Get2D(ATT1_START,136).bVisible = false;
        				CMG.g_bShowHelp = false;
        			}
        			else
        			{
        				Get2D(ATT1_START,136).bVisible = true;
        				CMG.g_bShowHelp = true;
        			}
        			break;
        			
        		// Slider drag: the knob X is the touch X relative to the board, clamped to
        		// 0.02..0.30 and converted to volume, so 0.16 gives about 0.5. Music volume is
        		// applied to the player at once.
        		case 151:
        			if(CSP.bPlayMusic)
        			{
        				pH2D = Get2D(ATT1_START,152);
        				pH2D.vPosition.X = UI.g_fUITouchX * MainRenderer.fScreenCoef - g_h2dBoard.vPosition.X;
        				if( pH2D.vPosition.X > 0.3f)
        					pH2D.vPosition.X = 0.3f;
        				else
        					if( pH2D.vPosition.X < 0.02f)
        						pH2D.vPosition.X = 0.02f;
        				pH2D.BuildTransform();
        				CSP.fMusicVol = GetVolume(pH2D.vPosition.X);
        				
        				if(CSP.mediaPlayer != null)
        				{
        					CSP.mediaPlayer.setVolume(CSP.fMusicVol, CSP.fMusicVol);
        				}
        			}
        			break;
        		case 153:
        			if(CSP.bPlaySound)
        			{
        				pH2D = Get2D(ATT1_START,154);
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
        			
        		// Sign in or out is ignored while a connection attempt is running. Sign-out also
        		// calls OnConnectToGoogle(false) here, which swaps the button material.
        		case 160: //Google+ Sign in/out
        			if(g_GPServices != null)
        			{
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
        			
        		// 161 first calls Copy with the backup profile, then falls through to 162 to
        		// return to the start page.
        		case 161: //Get Cloud Save
        			CMG.g_Profile.Copy(CMG.g_BackupProfile);
        		case 162:
        			CreateStartUI(1);
        			break;
        		default: //not a button: keep looking
        			continue;
        		}
	        	// Every handled button ends the scan.
	        	return;
        	}
        }
        }
	}
//----------------------------------------------------------------------------------------------------------------
    public static void OnConnectToGoogle(boolean bConnect) // call with true upon connect and false upon disconnect
    {
		// g_h2dGPSign must already exist, so this is only valid after InitStartScene. The button
		// switches material, and g_bCheckForSave is raised only on a connect that turns
		// g_bUseGoogleService from false to true.
		g_bCheckForConnect = true;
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
//----------------------------------------------------------------------------------------------------------------
	// Shows the next tutorial prompt whose bit is not yet set in the profile's tutorial status
	public static void ControlTutorials()
	{
		// Pointing-hand hints come first. While no tower exists and g_iUITowerStatus is 1, the
		// hand points at the mUIT01 position. After tutorial bit 8 it points at the selected
		// tower's strength, speed or upgrade control, whichever first has a level below 2.
		if( CMG.GetNumOfTowers() == 0 && CMG.g_iUITowerStatus == 1 )
		{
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
		// Prompts with bits 1, 2, 4 and 8 are shown in that order. Setting the bit before showing
		// makes each one appear once. Each prompt sets PS_PAUSE_MENU and builds a layer-18 dialog
		// whose Continue (1) resumes and Enough (36) turns tutorials off.
		if( (CMG.g_Profile.iTutorialStatus & 0x1) == 0 )
		{			
			CMG.g_Profile.iTutorialStatus |= 0x1;

			MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;			
			UpdateMenuBG(ISGlobal.context.getString(R.string.tut01_1),
					ISGlobal.context.getString(R.string.tut01_2), 
					ISGlobal.context.getString(R.string.tut01_3), 
					ISGlobal.context.getString(R.string.tut01_4),
					ISGlobal.context.getString(R.string.tut01_5), null );
			CreateMenu(0.055f, matContinue, 1, matEnough, 36, null, 0);			
	    	Get2D(ATT1_INGAME, 101).bVisible = false;
	    	Get2D(ATT1_INGAME, 102).bVisible = false;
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
	    	Get2D(ATT1_INGAME, 101).bVisible = false;
	    	Get2D(ATT1_INGAME, 102).bVisible = false;
	    	
	    	CMG.ShowHand(-1.2f, 2.5f, 0, true); 			
		}
		else				
		if( (CMG.g_Profile.iTutorialStatus & 0x4) == 0 )
		{
			// Prompt 4 waits until the first tower is placed.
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;
			    	
		    	if( matTutorialMarker == null )
		    	{
			    	CTexture pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_tutmarker, "tex_tutmarker");
			    	matTutorialMarker = CMG.CreateMaterial2D(pTexture); 
		    	}
		    	
		    	// The marker uses layer 18 so ResumeGame(18) removes it together with the dialog;
		    	// its negative width mirrors it.
		    	Create2D(0.4f*MainRenderer.fScreenCoef, 0.2f, -0.3f*MainRenderer.fScreenCoef, 0.395f, 1.2f, 18, 0, matTutorialMarker );
			}
		}
		else					
		if( (CMG.g_Profile.iTutorialStatus & 0x8) == 0 )
		{			
			m_fTimeForTutorial += ISGlobal.fdTime;
			
			// Prompt 8 appears one second after prompt 4 and resets the timer that prompt 0x20
			// then counts.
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;		    	
			}
		}		
		else
		{
			// After the first four, event prompts follow, and each returns at once so only one
			// shows per call: 0x10 after the first kill, 0x40 above raid level 1, 0x80 above 11
			// experience, 0x100 above raid level 3, 0x200 above raid level 5.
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;			
			    	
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;
			    	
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;
			    	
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;
		    	return;
			}
		}
		
		// Prompt 0x20 appears 15 seconds after prompt 8, and prompt 0x1000 on the call after 0x20
		// is done.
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
		    	Get2D(ATT1_INGAME, 101).bVisible = false;
		    	Get2D(ATT1_INGAME, 102).bVisible = false;
			    	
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
	    	Get2D(ATT1_INGAME, 101).bVisible = false;
	    	Get2D(ATT1_INGAME, 102).bVisible = false;
		}
	}
//----------------------------------------------------------------------------------------------------------------
    public static void OnStartBackButton()
    {
    	// Back key on the start scene; the cases are the ATT1 page values. 16 (start page)
    	// finishes the activity, 32 (modes) goes to page 2 or 1, and 64 (story) goes to 1 or 3.
    	// 128 and 256 (level pages) return to modes, and 4096 (purchase) goes through
    	// PurchaseGoBack. Settings, backup, load and credits go to the start page.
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
} // Class
