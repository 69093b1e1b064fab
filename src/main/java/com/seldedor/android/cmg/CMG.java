package com.seldedor.android.cmg;

import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.seldedor.android.is.C3DModel;
import com.seldedor.android.is.CAnimationMixer;
import com.seldedor.android.is.CAnimationSet;
import com.seldedor.android.is.CCamera;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CGLProgram;
import com.seldedor.android.is.CLight;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CParticleSystem;
import com.seldedor.android.is.CShader;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SLoadModelOptions;
import com.seldedor.android.is.SParticle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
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
//								PROGRAMS, MATERIALS, CAMERA
//----------------------------------------------------------------------------------------------------------------
// Every program reads the vertex layout of the engine: position, texture coordinates and normal,
// 8 floats a vertex. The textured program multiplies the texture by the material's emissive
// colour (alpha in index 0); the lit program by ambient plus diffuse light.
private static final String VS_TEXTURED =
	"uniform mat4 uTransformation;\n" +
	"attribute vec3 aPosition;\n" +
	"attribute vec2 aTexCoord;\n" +
	"varying vec2 vTexCoord;\n" +
	"void main() {\n" +
	"  gl_Position = vec4(aPosition, 1.0) * uTransformation;\n" +
	"  vTexCoord = aTexCoord;\n" +
	"}\n";
private static final String PS_TEXTURED =
	"precision mediump float;\n" +
	"uniform sampler2D uTexture;\n" +
	"uniform vec4 uEmissive;\n" +
	"varying vec2 vTexCoord;\n" +
	"void main() {\n" +
	"  vec4 c = texture2D(uTexture, vTexCoord) * uEmissive;\n" +
	"  if (c.a < 0.02) discard;\n" +
	"  gl_FragColor = c;\n" +
	"}\n";
private static final String VS_LIGHT =
	"uniform mat4 uTransformation;\n" +
	"uniform vec3 uLightDir;\n" +
	"uniform vec4 uDiffuse;\n" +
	"uniform vec4 uAmbient;\n" +
	"attribute vec3 aPosition;\n" +
	"attribute vec2 aTexCoord;\n" +
	"attribute vec3 aNormal;\n" +
	"varying vec2 vTexCoord;\n" +
	"varying vec4 vColor;\n" +
	"void main() {\n" +
	"  gl_Position = vec4(aPosition, 1.0) * uTransformation;\n" +
	"  vTexCoord = aTexCoord;\n" +
	"  float d = max(dot(normalize(aNormal), -uLightDir), 0.0);\n" +
	"  vColor = vec4(uAmbient.rgb + uDiffuse.rgb * d, uDiffuse.a);\n" +
	"}\n";
private static final String PS_LIGHT =
	"precision mediump float;\n" +
	"uniform sampler2D uTexture;\n" +
	"varying vec2 vTexCoord;\n" +
	"varying vec4 vColor;\n" +
	"void main() {\n" +
	"  gl_FragColor = texture2D(uTexture, vTexCoord) * vColor;\n" +
	"}\n";

private static CGLProgram				m_prg2D, m_prgParticles;
private static final CLight				m_Light							= new CLight();
//----------------------------------------------------------------------------------------------------------------
/**
 * Builds the programs on every new GL context. A recreated context rebuilds the same CGLProgram
 * objects, so the materials that point at them stay valid.
 */
public static void InitPrograms()
{
	if (prgNoLight == null)
	{
		prgNoLight = new CGLProgram();
		prgRoads = new CGLProgram();
		prgLight = new CGLProgram();
		m_prg2D = new CGLProgram();
		m_prgParticles = new CGLProgram();
		m_Light.vDirection.Set(0.4f, -1.0f, 0.3f);
		m_Light.vDirection.Normalize();
		m_Light.Ambient[1] = m_Light.Ambient[2] = m_Light.Ambient[3] = 0.6f;
	}
	BuildProgram(prgNoLight, false);
	BuildProgram(prgRoads, false);
	BuildProgram(m_prg2D, false);
	BuildProgram(m_prgParticles, false);
	BuildProgram(prgLight, true);

	ISGlobal.programState.pLights[0] = m_Light;
	ISGlobal.programState.iNumLights = 1;
}
//----------------------------------------------------------------------------------------------------------------
private static void BuildProgram(CGLProgram prg, boolean bLight)
{
	CShader vs = new CShader();
	CShader ps = new CShader();
	vs.Create(GLES20.GL_VERTEX_SHADER, bLight ? VS_LIGHT : VS_TEXTURED);
	ps.Create(GLES20.GL_FRAGMENT_SHADER, bLight ? PS_LIGHT : PS_TEXTURED);
	prg.Release();
	prg.Create(vs, ps);
	// 8 floats, 32 bytes a vertex
	prg.AddAttributeInput("aPosition", 0, 3, 32);
	prg.AddAttributeInput("aTexCoord", 3, 2, 32);
	prg.AddFixedInput("uTransformation", CGLProgram.EFixedShaderInput.FSI_TRANSFORMATION);
	prg.AddTextureInput("uTexture", 0);
	if (bLight)
	{
		prg.AddAttributeInput("aNormal", 5, 3, 32);
		prg.AddFixedInput("uLightDir", CGLProgram.EFixedShaderInput.FSI_DIRECTIONALLIGHT_LOCALDIRECTION);
		prg.AddFixedInput("uDiffuse", CGLProgram.EFixedShaderInput.FSI_DIRECTIONALLIGHT_DIFFUSE);
		prg.AddFixedInput("uAmbient", CGLProgram.EFixedShaderInput.FSI_DIRECTIONALLIGHT_AMBIENT);
	}
	else
	{
		prg.AddFixedInput("uEmissive", CGLProgram.EFixedShaderInput.FSI_MATERIAL_EMISSIVE);
	}
}
//----------------------------------------------------------------------------------------------------------------
public static CMaterial CreateMaterial(CTexture pTexture, CGLProgram pProgram)
{
	return new CMaterial(pTexture, pProgram);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * The texture may still be empty; it is drawn with whatever it holds at draw time.
 */
public static CMaterial CreateMaterial2D(CTexture pTexture)
{
	return new CMaterial(pTexture, m_prg2D);
}
//----------------------------------------------------------------------------------------------------------------
public static void InitCamera()
{
	camera = new CCamera();
	vLookatPos.Set(0.0f, 0.0f, 0.0f);
}
//----------------------------------------------------------------------------------------------------------------
//								LOADING
//----------------------------------------------------------------------------------------------------------------
private static CTexture					m_texWhite;
private static CTexture[]				m_texGold;
private static CBitmap[]				m_bmpGold;
public static final int					MAX_GOLD_TEXT					= 100;
//----------------------------------------------------------------------------------------------------------------
/**
 * One-time load after the sounds and the level tables: textures, models, bitmaps, the particle
 * system and the 3D menu matrices.
 */
public static void Init()
{
	m_texWhite = CDataManager.CreateTextureFromResource(R.raw.tex_white, "tex_white");
	g_pTexExpTrack = CDataManager.CreateTextureFromResource(R.raw.tex_exptrack, "tex_exptrack");
	g_pTexUPUIGreen = CDataManager.CreateTextureFromResource(R.raw.tex_upuigreen, "tex_upuigreen");

	uitower = LoadModel(R.raw.uitower, 0.75f, 0.75f, 0.8f);
	amxuiTower = new CAnimationMixer(uitower);
	asuiTower = amxuiTower.GetAnimationSet(0);

	tower04 = LoadModel(R.raw.tower04, 0.4f, 0.7f, 1.0f);
	tower05 = LoadModel(R.raw.tower05, 0.7f, 0.9f, 1.0f);
	ghost = LoadModel(R.raw.ghost, 0.85f, 0.85f, 1.0f);
	InitGameModels();

	bmpGemIcon = new CBitmap();
	bmpGemIcon.CreateFromResource(ISGlobal.context, R.raw.img_gem);
	bmpCoinImage = new CBitmap();
	bmpCoinImage.CreateFromResource(ISGlobal.context, R.raw.img_coin);

	g_pPS = new CParticleSystem(m_prgParticles, CDataManager.CreateTextureFromResource(R.raw.tex_particle, "tex_particle"));
	m_texGold = new CTexture[MAX_GOLD_TEXT + 1];
	m_bmpGold = new CBitmap[MAX_GOLD_TEXT + 1];
	for (int i = 0; i <= MAX_GOLD_TEXT; i++)
	{
		m_bmpGold[i] = new CBitmap();
		m_bmpGold[i].Create(64, 32);
		m_bmpGold[i].Clear();
		m_bmpGold[i].SetColor(255, 255, 214, 0);
		m_bmpGold[i].SetTextProperties(24, true, true, 0.0f, Paint.Align.CENTER);
		m_bmpGold[i].DrawText("+" + i, 32.0f, 25.0f);
		m_texGold[i] = new CTexture();
		m_texGold[i].CreateFromBitmap(m_bmpGold[i].bitmap);
	}
	g_pPS.pTextTextures = m_texGold;

	g_uiUpgradeBar = new SParticle();
	g_uiUpgradeBar.Color[1] = 0.2f;
	g_uiUpgradeBar.Color[3] = 0.2f;
	mUIT01 = new CMatrix();
	mStrength = new CMatrix();
	mSpeed = new CMatrix();
	mUpgrade = new CMatrix();

	// Character animation needs the uniform budget of a skinning program.
	if (MainRenderer.g_iMaxNumRegs <= 220)
	{
		g_bEnableCharAnim = false;
	}
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Loads a model with its frames and normals and gives every mesh one lit material of this
 * colour.
 */
private static C3DModel LoadModel(int iRes, float r, float g, float b)
{
	SLoadModelOptions options = new SLoadModelOptions();
	options.bLoadMaterials = false;
	options.bRegisterFrames = true;
	options.bLoadNormals = true;
	C3DModel pModel = new C3DModel();
	pModel.Load(ISGlobal.GetInputStreamFromResource(iRes), options);
	CMaterial mat = CreateLitMaterial(r, g, b);
	CMaterial mats[] = new CMaterial[pModel.GetNumMaterials()];
	for (int i = 0; i < mats.length; i++)
	{
		mats[i] = mat;
	}
	pModel.SetMaterials(mats);
	return pModel;
}
//----------------------------------------------------------------------------------------------------------------
private static CMaterial CreateLitMaterial(float r, float g, float b)
{
	CMaterial mat = CreateMaterial(m_texWhite, prgLight);
	mat.Diffuse[1] = r;
	mat.Diffuse[2] = g;
	mat.Diffuse[3] = b;
	mat.Ambient[1] = r * 0.6f;
	mat.Ambient[2] = g * 0.6f;
	mat.Ambient[3] = b * 0.6f;
	return mat;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Rebuilds the gold texts of the particle system on a new GL context.
 */
public static void RecreateGoldTextures()
{
	for (int i = 0; i <= MAX_GOLD_TEXT; i++)
	{
		m_texGold[i].Invalidate();
		m_texGold[i].UpdateFromBitmap();
	}
}
//----------------------------------------------------------------------------------------------------------------
//								PROFILE
//----------------------------------------------------------------------------------------------------------------
private static final String				PROFILE_FILE					= "profile.cmgp";
private static final int				PROFILE_VERSION					= 1;
//----------------------------------------------------------------------------------------------------------------
public static void InitProfile()
{
	g_Profile.bShowAd = true;
	g_Profile.fInitialCredit = 300.0f;
	g_Profile.fInitialExperience = 0.0f;
	g_Profile.iNumGems = 100;
	// survival level 2 is open from the start
	g_Profile.iBuyStatus = UI.US_SURVIVAL_2;
	g_Profile.iLastLevel = 1;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Reads the profile and the settings from the app's file. Returns false when there is none.
 */
public static boolean LoadProfile()
{
	try
	{
		FileInputStream inputStream = ISGlobal.context.openFileInput(PROFILE_FILE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = inputStream.read(buffer)) > 0)
		{
			bytes.write(buffer, 0, n);
		}
		inputStream.close();
		return LoadProfileBinary(bytes.toByteArray(), true, g_Profile);
	}
	catch (Exception e)
	{
	}
	return false;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Writes the profile and the settings to the app's file; bCloud also sends them to the cloud
 * save when signed in.
 */
public static void SaveProfile(boolean bCloud)
{
	byte[] bData = SaveProfileBinary();
	try
	{
		FileOutputStream outputStream = ISGlobal.context.openFileOutput(PROFILE_FILE, Context.MODE_PRIVATE);
		outputStream.write(bData);
		outputStream.close();
	}
	catch (Exception e)
	{
	}
	if (bCloud && UI.g_GPServices != null && UI.g_GPServices.g_GoogleApiClient.isConnected())
	{
		UI.g_GPServices.SaveGame(bData);
	}
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Layout: version, every SProfile field in declaration order (the save slots as a length and
 * their bytes), then the settings nothing else keeps.
 */
private static byte[] SaveProfileBinary()
{
	SProfile p = g_Profile;
	ByteBuffer bb = ByteBuffer.allocate(160 + p.iNumSave + p.iNumContinue);
	bb.putInt(PROFILE_VERSION);
	bb.put((byte)(p.bShowAd ? 1 : 0));
	bb.putFloat(p.fInitialCredit);
	bb.putFloat(p.fInitialExperience);
	bb.putInt(p.iNumGems);
	bb.putInt(p.iAchievements);
	bb.putFloat(p.fGainedGolds);
	bb.putInt(p.iNumKilledMoster);
	bb.putInt(p.iMaxNumEndlessAttacks);
	bb.putInt(p.iBuyStatus);
	bb.putInt(p.iMaxKilledMonsters);
	bb.putInt(p.iTutorialStatus);
	bb.putInt(p.iLastLevel);
	bb.putInt(p.iNumStart);
	bb.putInt(p.iNumSave);
	if (p.iNumSave > 0) bb.put(p.pbSave, 0, p.iNumSave);
	bb.putInt(p.iNumContinue);
	if (p.iNumContinue > 0) bb.put(p.pbContinue, 0, p.iNumContinue);
	bb.putFloat(p.fSCGold);
	bb.putFloat(p.fSCExperience);
	bb.putInt(p.iSCTowerUnlockStatus);
	bb.putInt(p.iSCMaxNumTower);
	bb.putFloat(p.fSCLifeToKillPeople);
	bb.putFloat(p.fSCTowerDecValueCoef);
	bb.putInt(p.iSCNumKilledChars);
	bb.putInt(p.iSCNumPeople);
	// settings
	bb.put((byte)(CSP.bPlayMusic ? 1 : 0));
	bb.put((byte)(CSP.bPlaySound ? 1 : 0));
	bb.put((byte)(CSP.bPlayTowers ? 1 : 0));
	bb.put((byte)(CSP.bPlayChars ? 1 : 0));
	bb.putFloat(CSP.fMusicVol);
	bb.putFloat(CSP.fSoundVol);
	bb.put((byte)(g_bEnableCharAnim ? 1 : 0));
	bb.put((byte)(g_bShowLifeBar ? 1 : 0));
	bb.put((byte)(g_bShadowEnable ? 1 : 0));
	bb.put((byte)(g_bShowHelp ? 1 : 0));
	bb.put((byte)(UI.g_bUseGoogleService ? 1 : 0));
	byte[] bData = new byte[bb.position()];
	System.arraycopy(bb.array(), 0, bData, 0, bData.length);
	return bData;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Reads a profile written by SaveProfile into pP; bSettings also applies the settings. Returns
 * false, leaving pP as it was, for data of another version or too short.
 */
public static boolean LoadProfileBinary(byte[] bData, boolean bSettings, SProfile pP)
{
	try
	{
		ByteBuffer bb = ByteBuffer.wrap(bData);
		if (bb.getInt() != PROFILE_VERSION)
		{
			return false;
		}
		SProfile p = new SProfile();
		p.bShowAd = bb.get() != 0;
		p.fInitialCredit = bb.getFloat();
		p.fInitialExperience = bb.getFloat();
		p.iNumGems = bb.getInt();
		p.iAchievements = bb.getInt();
		p.fGainedGolds = bb.getFloat();
		p.iNumKilledMoster = bb.getInt();
		p.iMaxNumEndlessAttacks = bb.getInt();
		p.iBuyStatus = bb.getInt();
		p.iMaxKilledMonsters = bb.getInt();
		p.iTutorialStatus = bb.getInt();
		p.iLastLevel = bb.getInt();
		p.iNumStart = bb.getInt();
		p.iNumSave = bb.getInt();
		p.pbSave = new byte[p.iNumSave];
		bb.get(p.pbSave);
		p.iNumContinue = bb.getInt();
		p.pbContinue = new byte[p.iNumContinue];
		bb.get(p.pbContinue);
		p.fSCGold = bb.getFloat();
		p.fSCExperience = bb.getFloat();
		p.iSCTowerUnlockStatus = bb.getInt();
		p.iSCMaxNumTower = bb.getInt();
		p.fSCLifeToKillPeople = bb.getFloat();
		p.fSCTowerDecValueCoef = bb.getFloat();
		p.iSCNumKilledChars = bb.getInt();
		p.iSCNumPeople = bb.getInt();
		boolean bMusic = bb.get() != 0, bSound = bb.get() != 0, bTowers = bb.get() != 0, bChars = bb.get() != 0;
		float fMusicVol = bb.getFloat(), fSoundVol = bb.getFloat();
		boolean bCharAnim = bb.get() != 0, bLifeBar = bb.get() != 0, bShadow = bb.get() != 0, bHelp = bb.get() != 0;
		boolean bGoogle = bb.get() != 0;
		pP.Copy(p);
		// Copy keeps the old slot when a count is 0
		if (p.iNumSave == 0) pP.pbSave = null;
		if (p.iNumContinue == 0) pP.pbContinue = null;
		if (bSettings)
		{
			CSP.bPlayMusic = bMusic;
			CSP.bPlaySound = bSound;
			CSP.bPlayTowers = bTowers;
			CSP.bPlayChars = bChars;
			CSP.fMusicVol = fMusicVol;
			CSP.fSoundVol = fSoundVol;
			g_bEnableCharAnim = bCharAnim;
			g_bShowLifeBar = bLifeBar;
			g_bShadowEnable = bShadow;
			g_bShowHelp = bHelp;
			UI.g_bUseGoogleService = bGoogle;
		}
		return true;
	}
	catch (Exception e)
	{
	}
	return false;
}
//----------------------------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------------------------
private static C3DModel					m_pTower01, m_pTower02, m_pTower03, m_pMill, m_pMine, m_pSMine;
private static C3DModel					m_pBullet, m_pGem, m_pHand;
private static CAnimationMixer			m_amxMill;
// models and mixers of the character types, indexed by ECharType ordinal
private static C3DModel					m_pChars[]						= new C3DModel[11];
private static CAnimationMixer			m_amxChars[]					= new CAnimationMixer[11];
private static CMaterial				m_matWolf;
//----------------------------------------------------------------------------------------------------------------
private static void InitGameModels()
{
	m_pTower01 = LoadModel(R.raw.tower01, 0.9f, 0.3f, 0.25f);
	m_pTower02 = LoadModel(R.raw.tower02, 1.0f, 0.6f, 0.1f);
	m_pTower03 = LoadModel(R.raw.tower03, 0.6f, 0.3f, 0.8f);
	m_pMill = LoadModel(R.raw.mill, 0.6f, 0.45f, 0.3f);
	m_amxMill = new CAnimationMixer(m_pMill);
	m_pMine = LoadModel(R.raw.mine, 0.25f, 0.25f, 0.25f);
	m_pSMine = LoadModel(R.raw.smine, 0.1f, 0.1f, 0.1f);
	m_pBullet = LoadModel(R.raw.bullet, 1.0f, 1.0f, 0.6f);
	m_pGem = LoadModel(R.raw.gem, 0.0f, 0.9f, 1.0f);
	m_pHand = LoadModel(R.raw.hand, 1.0f, 0.9f, 0.3f);

	int res[] = { 0, R.raw.wolf, R.raw.gorilla, R.raw.enemy03, R.raw.skeleton, R.raw.bat, R.raw.ghost,
			R.raw.beast01, R.raw.beast02, R.raw.beast03, R.raw.beast04 };
	float colours[][] = { null, {0.55f, 0.55f, 0.6f}, {0.3f, 0.25f, 0.2f}, {0.2f, 0.7f, 0.3f}, {0.95f, 0.95f, 0.85f},
			{0.35f, 0.2f, 0.4f}, null, {0.7f, 0.1f, 0.1f}, {0.8f, 0.4f, 0.0f}, {0.3f, 0.5f, 0.1f}, {0.1f, 0.2f, 0.6f} };
	for (int i = 1; i < res.length; i++)
	{
		if (i == CCharController.ECharType.CT_GHOST.ordinal())
		{
			m_pChars[i] = ghost;
		}
		else
		{
			m_pChars[i] = LoadModel(res[i], colours[i][0], colours[i][1], colours[i][2]);
		}
		m_amxChars[i] = new CAnimationMixer(m_pChars[i]);
	}
	// wolves carry their own materials
	m_matWolf = CreateLitMaterial(colours[1][0], colours[1][1], colours[1][2]);
}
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
