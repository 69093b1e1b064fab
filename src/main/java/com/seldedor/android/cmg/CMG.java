package com.seldedor.android.cmg;

import com.seldedor.android.is.C3DModel;
import com.seldedor.android.is.CAnimationMixer;
import com.seldedor.android.is.CAnimationSet;
import com.seldedor.android.is.CCamera;
import com.seldedor.android.is.CGLProgram;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CParticleSystem;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.SParticle;

import java.util.ArrayList;
import java.util.Random;

//----------------------------------------------------------------------------------------------------------------
// CMG Class: the game state and the game loop
//----------------------------------------------------------------------------------------------------------------
public class CMG
{
//----------------------------------------------------------------------------------------------------------------
public enum EGameType
{
	GT_STORY,
	GT_SURVIVAL,
	GT_CONTINUOUS,
};
//----------------------------------------------------------------------------------------------------------------
public static boolean					g_bAppInited					= false;
public static float						g_fWidth, g_fHeight;
public static float						TOUCH_EPSILON					= 2.0f;
public static float						g_fTouchX, g_fTouchY, g_fPrevTouchX, g_fPrevTouchY;
public static boolean					g_bTouched, g_bPrevTouched;
public static float						g_fTimeCoef						= 1.0f;
public static CCamera					camera;
public static CVector3					vLookatPos						= new CVector3();
public static final CVector3			g_vDownDir						= new CVector3(0, -1, 0);
//----------------------------------------------------------------------------------------------------------------
public static SProfile					g_Profile;
public static SProfile					g_BackupProfile;
public static EGameType					g_GameType						= EGameType.GT_STORY;
public static int						g_iLevel;
public static int						g_iRaidLevel;
public static int						g_iMaxRaidLevel;
public static float						g_fTimeToNextRaid;
public static float						g_fHardship						= 1.0f;
public static int						g_iNumStartNodes;
public static int						g_iNumCreatedChars;
public static int						g_iNumKilledChars;
public static int						g_iNumPeople;
public static float						g_fLifeToKillPeople;
public static float						g_fTowerDecValueCoef;
public static int						g_dwMaxNumTower;
public static int						g_dwTowerUnlockStatus;
public static float						g_fGold;
public static float						g_fExperience;
public static int						g_iNumPeopleForMenu, g_dwMaxNumTowerForMenu;
public static float						g_fLifeToKillPeopleForMenu, g_fTowerDecValueCoefForMenu, g_fExperienceForMenu;
public static ArrayList<SHoldChar>		g_Chars							= new ArrayList<SHoldChar>();
public static ArrayList<CTower>			g_Towers						= new ArrayList<CTower>();
public static ArrayList<float[]>		g_FireParticles					= new ArrayList<float[]>();
public static ArrayList<float[]>		g_FrostParticles				= new ArrayList<float[]>();
public static CParticleSystem			g_pPS;
//----------------------------------------------------------------------------------------------------------------
public static SHoldChar					g_pSelectedChar;
public static SHoldChar					g_pSelectedTargetChar;
public static CTower					g_pSelectedTower;
public static SParticle					g_uiUpgradeBar;
public static int						g_iUITowerStatus				= 0;
public static CMatrix					mUIT01, mStrength, mSpeed, mUpgrade;
public static boolean					g_bShowHand						= false;
//----------------------------------------------------------------------------------------------------------------
public static CGLProgram				prgNoLight, prgLight, prgRoads;
public static C3DModel					tower04, tower05, ghost, uitower;
public static CAnimationSet				asuiTower;
public static CAnimationMixer			amxuiTower;
public static CTexture					g_pTexExpTrack, g_pTexUPUIGreen;
public static CBitmap					bmpGemIcon, bmpCoinImage;
//----------------------------------------------------------------------------------------------------------------
public static boolean					g_bEnableCharAnim				= false;
public static boolean					g_bShowLifeBar					= true;
public static boolean					g_bShadowEnable					= true;
public static boolean					g_bShowHelp						= true;
public static boolean					g_bShowTutorial					= false;

private static final Random				m_Random						= new Random();
//----------------------------------------------------------------------------------------------------------------
public static int RandomNumber(int iMin, int iMax)
{
	// both ends inclusive
	return iMin + m_Random.nextInt(iMax - iMin + 1);
}
//----------------------------------------------------------------------------------------------------------------
public static void InitPrograms() { throw new UnsupportedOperationException("missing"); }
public static void InitCamera() { throw new UnsupportedOperationException("missing"); }
public static void Init() { throw new UnsupportedOperationException("missing"); }
public static void RecreateGoldTextures() { throw new UnsupportedOperationException("missing"); }
public static CMaterial CreateMaterial(CTexture pTexture, CGLProgram pProgram) { throw new UnsupportedOperationException("missing"); }
public static CMaterial CreateMaterial2D(CTexture pTexture) { throw new UnsupportedOperationException("missing"); }
public static boolean LoadProfile() { throw new UnsupportedOperationException("missing"); }
public static void InitProfile() { throw new UnsupportedOperationException("missing"); }
public static void SaveProfile(boolean bCloud) { throw new UnsupportedOperationException("missing"); }
public static boolean LoadProfileBinary(byte[] bData, boolean bSettings, SProfile pP) { throw new UnsupportedOperationException("missing"); }
public static void Logic() { throw new UnsupportedOperationException("missing"); }
public static void Render() { throw new UnsupportedOperationException("missing"); }
public static void UserInput() { throw new UnsupportedOperationException("missing"); }
public static void SaveGame(boolean bSaveSlot) { throw new UnsupportedOperationException("missing"); }
public static void LoadGame(byte[] bData, int iNumData) { throw new UnsupportedOperationException("missing"); }
public static void CleanupScene() { throw new UnsupportedOperationException("missing"); }
public static void ChooseGameType(EGameType type) { throw new UnsupportedOperationException("missing"); }
public static void AssignInitialVariables() { throw new UnsupportedOperationException("missing"); }
public static void SaveInitialVarsForSC() { throw new UnsupportedOperationException("missing"); }
public static void LoadInitialVarsForSC() { throw new UnsupportedOperationException("missing"); }
public static void CalcNewLevelGold() { throw new UnsupportedOperationException("missing"); }
public static void DestroyTowersUI() { throw new UnsupportedOperationException("missing"); }
public static int GetNumOfTowers() { throw new UnsupportedOperationException("missing"); }
public static void UpdateCharsText() { throw new UnsupportedOperationException("missing"); }
public static void UpdateTowersText() { throw new UnsupportedOperationException("missing"); }
public static CBullet CreateBullet(CBullet.EBulletType type, CVector3 vPos, CCharController pTarget, float fStrength) { throw new UnsupportedOperationException("missing"); }
public static boolean BulletEnoughForChar(CCharController pCC) { throw new UnsupportedOperationException("missing"); }
public static void DisableBulletsForChar(CCharController pCC) { throw new UnsupportedOperationException("missing"); }
public static float GetPowerOfTowersInRange(int dwAction, CVector3 vPos) { throw new UnsupportedOperationException("missing"); }
public static void CreateGem(CVector3 vPos, int iMaxHitPoint) { throw new UnsupportedOperationException("missing"); }
public static void DeselectTargetChar() { throw new UnsupportedOperationException("missing"); }
public static void ShowHand(float x, float y, float z, boolean bTouch) { throw new UnsupportedOperationException("missing"); }
} // Class
