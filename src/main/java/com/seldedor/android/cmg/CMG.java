/*
 * Holds the whole game as static state and runs it frame by frame. Logic advances one step of
 * ISGlobal.fdTime: ControlRaids decides when SpawnChar draws a monster from the mix that SetProbs
 * built, and CreateChar places it. Logic then runs the monster AI, towers, bullets, particles and
 * gems, and finally checks for game over or a won level. Render draws the same lists, and
 * UserInput turns a tap into a ray that is tested against the 3D tower menu (state in
 * g_iUITowerStatus), gems, towers, monsters and then the ground. The profile and saved games are
 * written with ByteBuffer in a fixed field order, so each writer and its reader must change
 * together. InitPrograms must come before Init, because the lit materials and the particle system
 * use its programs.
 */
package com.seldedor.android.cmg;

import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.seldedor.android.is.C3DModel;
import com.seldedor.android.is.CAnimationController;
import com.seldedor.android.is.CAnimationMixer;
import com.seldedor.android.is.CAnimationSet;
import com.seldedor.android.is.CCamera;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CGLProgram;
import com.seldedor.android.is.CLight;
import com.seldedor.android.is.CMath;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CParticleSystem;
import com.seldedor.android.is.CShader;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SDGNode;
import com.seldedor.android.is.SLoadModelOptions;
import com.seldedor.android.is.SParticle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

//----------------------------------------------------------------------------------------------------------------
// CMG Class: the game state and the game loop
//----------------------------------------------------------------------------------------------------------------
public class CMG
{
//----------------------------------------------------------------------------------------------------------------
public enum EGameType
{
	/**
	 * SaveGame writes the ordinal and LoadGame reads it back through values(), so reordering these
	 * constants breaks existing saves.
	 */
	GT_STORY,
	GT_SURVIVAL,
	GT_CONTINUOUS,
};
//----------------------------------------------------------------------------------------------------------------
public static boolean					g_bAppInited					= false;
/**
 * Screen size in pixels. The tap ray, the drag start test and the pan scale all divide by it.
 */
public static float						g_fWidth, g_fHeight;
public static float						TOUCH_EPSILON					= 2.0f;
public static float						g_fTouchX, g_fTouchY, g_fPrevTouchX, g_fPrevTouchY;
public static boolean					g_bTouched, g_bPrevTouched;
public static float						g_fTimeCoef						= 1.0f;
public static CCamera					camera;
/**
 * The camera's target. Render aims the camera at it each frame, drags pan it, ChooseGameType and
 * CleanupScene reset it to the origin, and SaveGame stores it.
 */
public static CVector3					vLookatPos						= new CVector3();
public static final CVector3			g_vDownDir						= new CVector3(0, -1, 0);
//----------------------------------------------------------------------------------------------------------------
public static SProfile					g_Profile;
public static SProfile					g_BackupProfile;
public static EGameType					g_GameType						= EGameType.GT_STORY;
/**
 * In the endless modes, GameOver maps it to a table as g_iLevel - 2, so those modes expect levels
 * 2 to 7. LevelWon treats 7 as the last story level.
 */
public static int						g_iLevel;
public static int						g_iRaidLevel;
public static int						g_iMaxRaidLevel;
/**
 * In the raid modes it counts up to RAID_INTERVAL. In continuous mode it is kept negative, and
 * each spawn pushes it back down by the current interval.
 */
public static float						g_fTimeToNextRaid;
/**
 * Multiplies the hit points given in SpawnChar and nudges the speed in CreateChar. The raid number
 * or the count of created monsters sets it.
 */
public static float						g_fHardship						= 1.0f;
public static int						g_iNumStartNodes;
public static int						g_iNumCreatedChars;
public static int						g_iNumKilledChars;
public static int						g_iNumPeople;
public static float						g_fLifeToKillPeople;
/**
 * The sell-back rate: selling, carrying towers into the next level and the value shown in the
 * tower text all multiply tower value by it.
 */
public static float						g_fTowerDecValueCoef;
public static int						g_dwMaxNumTower;
/**
 * A bitmask of CTower type values. OpenBuildMenu offers a type only when its bit is set.
 */
public static int						g_dwTowerUnlockStatus;
public static float						g_fGold;
public static float						g_fExperience;
public static int						g_iNumPeopleForMenu, g_dwMaxNumTowerForMenu;
public static float						g_fLifeToKillPeopleForMenu, g_fTowerDecValueCoefForMenu, g_fExperienceForMenu;
/**
 * Logic walks this list from the end so that removing a monster mid-loop skips none. Dead monsters
 * stay in it until they have sunk.
 */
public static ArrayList<SHoldChar>		g_Chars							= new ArrayList<SHoldChar>();
public static ArrayList<CTower>			g_Towers						= new ArrayList<CTower>();
/**
 * Entries are read as [0..2] position, [4] rise speed, [5] age in seconds and [6] size. Frost
 * entries use [5] as remaining life instead.
 */
public static ArrayList<float[]>		g_FireParticles					= new ArrayList<float[]>();
public static ArrayList<float[]>		g_FrostParticles				= new ArrayList<float[]>();
public static CParticleSystem			g_pPS;
//----------------------------------------------------------------------------------------------------------------
public static SHoldChar					g_pSelectedChar;
public static SHoldChar					g_pSelectedTargetChar;
public static CTower					g_pSelectedTower;
public static SParticle					g_uiUpgradeBar;
public static int						g_iUITowerStatus				= 0;
/**
 * Translations of the 3D menu icons. The menu code reads positions back from the translation slots
 * m[3], m[7] and m[11].
 */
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
public static boolean					g_bEnableCharAnim				= true;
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
/**
 * Texels whose final alpha is under 0.02 are discarded, so fully transparent parts of a sprite or
 * model write neither colour nor depth.
 */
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
/**
 * Lighting is per vertex: d = max(dot(n, -L), 0), and the colour is ambient plus diffuse scaled by
 * d, with alpha taken from the diffuse colour.
 */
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

/**
 * Private programs for 2D materials and the particle system. Both use the textured shader pair,
 * like prgNoLight and prgRoads.
 */
private static CGLProgram				m_prg2D, m_prgParticles;
/**
 * The single directional light. InitPrograms registers it as light 0 in ISGlobal.programState.
 */
private static final CLight				m_Light							= new CLight();
//----------------------------------------------------------------------------------------------------------------
/**
 * Builds the programs on every new GL context. A recreated context rebuilds the same CGLProgram
 * objects, so the materials that point at them stay valid.
 */
public static void InitPrograms()
{
	// Only the first context creates the objects and sets up the light. Later contexts reach only
	// the rebuilds below, so references held by materials stay valid.
	if (prgNoLight == null)
	{
		prgNoLight = new CGLProgram();
		prgRoads = new CGLProgram();
		prgLight = new CGLProgram();
		m_prg2D = new CGLProgram();
		m_prgParticles = new CGLProgram();
		// (0.4, -1, 0.3) has length sqrt(1.25) ≈ 1.118, so it normalizes to about (0.358, -0.894,
		// 0.268), pointing mostly down.
		m_Light.vDirection.Set(0.4f, -1.0f, 0.3f);
		m_Light.vDirection.Normalize();
		// Index 0 of these colour arrays is alpha, so indices 1 to 3 set a grey ambient of 0.6.
		m_Light.Ambient[1] = m_Light.Ambient[2] = m_Light.Ambient[3] = 0.6f;
	}
	BuildProgram(prgNoLight, false);
	BuildProgram(prgRoads, false);
	BuildProgram(m_prg2D, false);
	BuildProgram(m_prgParticles, false);
	BuildProgram(prgLight, true);

	// Re-registered on each call, so a rebuilt context still finds the light.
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
	// Frees whatever the object held from an earlier context before Create fills it again.
	prg.Release();
	prg.Create(vs, ps);
	// 8 floats, 32 bytes a vertex
	prg.AddAttributeInput("aPosition", 0, 3, 32);
	// Offsets are in floats: position 0 to 2, texture coordinates 3 and 4, normal 5 to 7, with a
	// 32-byte stride.
	prg.AddAttributeInput("aTexCoord", 3, 2, 32);
	prg.AddFixedInput("uTransformation", CGLProgram.EFixedShaderInput.FSI_TRANSFORMATION);
	// The texture is bound to unit 0.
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
	// Replaces any earlier camera. LoadGame later sets its projection, so this must run first.
	camera = new CCamera();
	vLookatPos.Set(0.0f, 0.0f, 0.0f);
}
//----------------------------------------------------------------------------------------------------------------
//								LOADING
//----------------------------------------------------------------------------------------------------------------
private static CTexture					m_texWhite, m_texShadow;
// the upgrade menu's icons: strength, speed, all, sell
private static CTexture					m_texIcons[];
/**
 * The floating "+N" texts for N from 0 to MAX_GOLD_TEXT; the index is the amount. They are handed
 * to the particle system as pTextTextures.
 */
private static CTexture[]				m_texGold;
private static CBitmap[]				m_bmpGold;
/**
 * The arrays hold MAX_GOLD_TEXT + 1 = 101 entries, so that "+100" exists.
 */
public static final int					MAX_GOLD_TEXT					= 100;
//----------------------------------------------------------------------------------------------------------------
/**
 * One-time load after the sounds and the level tables: textures, models, bitmaps, the particle
 * system and the 3D menu matrices.
 */
public static void Init()
{
	// Plain white texture. Lit materials and untinted sprites take their colour only from light
	// and material, not from an image.
	m_texWhite = CDataManager.CreateTextureFromResource(R.raw.tex_white, "tex_white");
	g_pTexExpTrack = CDataManager.CreateTextureFromResource(R.raw.tex_exptrack, "tex_exptrack");
	g_pTexUPUIGreen = CDataManager.CreateTextureFromResource(R.raw.tex_upuigreen, "tex_upuigreen");

	// The uitower model gets its own mixer, and the mixer's first animation set is kept in
	// asuiTower.
	uitower = LoadModel(R.raw.uitower, 0.75f, 0.75f, 0.8f);
	amxuiTower = new CAnimationMixer(uitower);
	asuiTower = amxuiTower.GetAnimationSet(0);

	tower04 = LoadModel(R.raw.tower04, 0.4f, 0.7f, 1.0f);
	tower05 = LoadModel(R.raw.tower05, 0.7f, 0.9f, 1.0f);
	ghost = LoadModel(R.raw.ghost, 0.85f, 0.85f, 1.0f);
	// Must follow the loads above: LoadModel needs m_texWhite for its material, and the ghost
	// character reuses the ghost model loaded just before.
	InitGameModels();

	bmpGemIcon = new CBitmap();
	bmpGemIcon.CreateFromResource(ISGlobal.context, R.raw.img_gem);
	bmpCoinImage = new CBitmap();
	bmpCoinImage.CreateFromResource(ISGlobal.context, R.raw.img_coin);

	m_texShadow = CDataManager.CreateTextureFromResource(R.raw.tex_shadow, "tex_shadow");
	m_texIcons = new CTexture[] {
		CDataManager.CreateTextureFromResource(R.raw.tex_uit_strength, "tex_uit_strength"),
		CDataManager.CreateTextureFromResource(R.raw.tex_uit_speed, "tex_uit_speed"),
		CDataManager.CreateTextureFromResource(R.raw.tex_uit_upgrade, "tex_uit_upgrade"),
		CDataManager.CreateTextureFromResource(R.raw.tex_uit_sell, "tex_uit_sell") };
	g_pPS = new CParticleSystem(m_prgParticles, CDataManager.CreateTextureFromResource(R.raw.tex_particle, "tex_particle"));
	m_texGold = new CTexture[MAX_GOLD_TEXT + 1];
	m_bmpGold = new CBitmap[MAX_GOLD_TEXT + 1];
	// Each amount is drawn centred (x 32, baseline 25) into its own 64×32 bitmap and uploaded. The
	// bitmaps stay referenced in m_bmpGold.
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
	// With index 0 as alpha, this sets the red and blue of the upgrade bar. Render reads indices 1
	// to 3 as its colour.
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
	// the default options: frames and normals, no materials
	C3DModel pModel = new C3DModel();
	pModel.Load(ISGlobal.GetInputStreamFromResource(iRes), new SLoadModelOptions());
	CMaterial mat = CreateLitMaterial(r, g, b);
	// Every slot gets the same material object, so the whole model shares one colour.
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
	// The white texture leaves the colour to the material. Ambient is 60% of diffuse, so (0.9,
	// 0.3, 0.25) gives an ambient of (0.54, 0.18, 0.15).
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
	// Each texture is invalidated and then uploaded again from its bitmap. Init must have filled
	// the arrays first, or this throws NullPointerException.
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
/**
 * The first int of the data. LoadProfileBinary rejects any other value, so a layout change needs a
 * new number, or old files would be misread field by field.
 */
private static final int				PROFILE_VERSION					= 1;
//----------------------------------------------------------------------------------------------------------------
public static void InitProfile()
{
	// Writes into the existing g_Profile rather than creating one.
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
		// Reads 4 KB at a time until read returns -1 at the end of the file.
		while ((n = inputStream.read(buffer)) > 0)
		{
			bytes.write(buffer, 0, n);
		}
		inputStream.close();
		// true applies the file's settings as well as its profile.
		return LoadProfileBinary(bytes.toByteArray(), true, g_Profile);
	}
	catch (Exception e)
	{
	}
	// Reached on any exception, including FileNotFoundException on first start, and when
	// LoadProfileBinary returns false through its own path.
	return false;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Writes the profile and the settings to the app's file; bCloud also sends them to the cloud
 * save when signed in.
 */
public static void SaveProfile(boolean bCloud)
{
	// The same bytes go to the file and, when asked, to the cloud save, so both copies match.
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
	// A failed file write does not stop the cloud save. The cloud copy needs bCloud, a created
	// services object and a live connection.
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
	// The fixed fields take 110 bytes (version 4, flag 1, fourteen 4-byte fields, eight SC fields
	// 32, and settings 4 + 8 + 5), so 160 leaves room beyond the two slot lengths.
	ByteBuffer bb = ByteBuffer.allocate(160 + p.iNumSave + p.iNumContinue);
	bb.putInt(PROFILE_VERSION);
	bb.put((byte)(p.bShowAd ? 1 : 0));
	bb.putFloat(p.fInitialCredit);
	bb.putFloat(p.fInitialExperience);
	bb.putInt(p.iNumGems);
	bb.putInt(p.iAchievements);
	bb.putFloat(p.fGainedGolds);
	bb.putInt(p.iNumKilledMonsters);
	bb.putInt(p.iMaxNumEndlessAttacks);
	bb.putInt(p.iBuyStatus);
	bb.putInt(p.iMaxKilledMonsters);
	bb.putInt(p.iTutorialStatus);
	bb.putInt(p.iLastLevel);
	bb.putInt(p.iNumStart);
	bb.putInt(p.iNumSave);
	// Only iNumSave bytes of the slot are written, and a count of 0 writes none. LoadProfileBinary
	// reads the same count back before the bytes.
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
	// Copies out only the bytes written, not the unused rest of the allocation.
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
		// The version is checked before anything else is read. A version mismatch, a short buffer
		// (BufferUnderflowException) or a negative slot length (NegativeArraySizeException) each
		// end in false.
		if (bb.getInt() != PROFILE_VERSION)
		{
			return false;
		}
		// Every field is read into this fresh object, and the settings into locals, before pP or
		// any global is touched. A failure part way through therefore changes nothing.
		SProfile p = new SProfile();
		p.bShowAd = bb.get() != 0;
		p.fInitialCredit = bb.getFloat();
		p.fInitialExperience = bb.getFloat();
		p.iNumGems = bb.getInt();
		p.iAchievements = bb.getInt();
		p.fGainedGolds = bb.getFloat();
		p.iNumKilledMonsters = bb.getInt();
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
		// The settings are read even when bSettings is false, so data that is too short for them
		// fails as a whole.
		boolean bMusic = bb.get() != 0, bSound = bb.get() != 0, bTowers = bb.get() != 0, bChars = bb.get() != 0;
		float fMusicVol = bb.getFloat(), fSoundVol = bb.getFloat();
		boolean bCharAnim = bb.get() != 0, bLifeBar = bb.get() != 0, bShadow = bb.get() != 0, bHelp = bb.get() != 0;
		boolean bGoogle = bb.get() != 0;
		pP.Copy(p);
		// Copy keeps the old slot when a count is 0
		if (p.iNumSave == 0) pP.pbSave = null;
		if (p.iNumContinue == 0) pP.pbContinue = null;
		// With false, the device keeps its current sound and display settings, and only the
		// profile is replaced.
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
private static C3DModel					m_pTower01, m_pTower02, m_pTower03, m_pMill, m_pMine, m_pSMine;
/**
 * Tower, bullet, gem and hand models, each loaded once with a single lit colour by InitGameModels.
 */
private static C3DModel					m_pBullet, m_pGem, m_pHand;
private static CAnimationMixer			m_amxMill;
// models and mixers of the character types, indexed by ECharType ordinal
private static C3DModel					m_pChars[]						= new C3DModel[11];
/**
 * Slot 0 of both arrays stays null. InitGameModels fills slots 1 to 10.
 */
private static CAnimationMixer			m_amxChars[]					= new CAnimationMixer[11];
/**
 * Given by CreateChar to every character whose controller exposes a materials array.
 */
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

	// Slot order follows ECharType ordinals. Slot 0 is never loaded, and the ghost's resource
	// entry is not used because the ghost reuses the model loaded in Init.
	int res[] = { 0, R.raw.wolf, R.raw.gorilla, R.raw.enemy03, R.raw.skeleton, R.raw.bat, R.raw.ghost,
			R.raw.beast01, R.raw.beast02, R.raw.beast03, R.raw.beast04 };
	// The colours for slots 0 and 6 are null. Slot 6 is never read because of the ghost branch, so
	// CT_GHOST must stay ordinal 6, or this throws NullPointerException.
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
		// Each type gets its own mixer. The ghost's mixer is built on the shared ghost model.
		m_amxChars[i] = new CAnimationMixer(m_pChars[i]);
	}
	// wolves carry their own materials
	m_matWolf = CreateLitMaterial(colours[1][0], colours[1][1], colours[1][2]);
}
//								GAME MODES AND LEVELS
//----------------------------------------------------------------------------------------------------------------
// A raid starts RAID_INTERVAL seconds of game time after the last one began spawning; its
// monsters leave the start nodes SPAWN_INTERVAL apart.
public static final float				RAID_INTERVAL					= 12.0f;
/**
 * The map levels and the continuous mode do not use this; only the raid modes space their spawns
 * by it.
 */
public static final float				SPAWN_INTERVAL					= 0.8f;
// the camera of a game: looking along +X, tilted down
public static final float				CAMERA_YAW						= 1.570796f;
public static final float				CAMERA_PITCH					= 0.95f;
/**
 * Also used by ControlCameraDrag to turn pixels into world units, so the two must change together.
 */
public static final float				CAMERA_DISTANCE					= 24.0f;

/**
 * False until the first raid of a game begins. StartRaid raises g_iRaidLevel only on later raids,
 * so the first raid keeps the level as it was set.
 */
private static boolean					m_bRaidSpawned					= false;
/**
 * Raids add to this rather than set it, so monsters a raid has not yet spawned carry over into the
 * next one.
 */
private static int						m_iNumToSpawn					= 0;
private static float					m_fSpawnTime					= 0.0f;
/**
 * Only ever incremented, so ids keep rising across games and loads.
 */
private static int						m_iCharID						= 0;
private static final SCharProbs			m_Probs							= new SCharProbs();
/**
 * Filled by CleanupScene from the towers in place and paid out by CalcNewLevelGold, so the cleanup
 * must come first.
 */
private static float					m_fTowersValue					= 0.0f;
//----------------------------------------------------------------------------------------------------------------
/**
 * Called before CLevel.Load: the mode and what CLevel does not set for it.
 */
public static void ChooseGameType(EGameType type)
{
	g_GameType = type;
	// Hardship goes back to 1 and spawning stops. Raid modes raise hardship again at their first
	// raid, and continuous mode at its first spawn.
	g_fHardship = 1.0f;
	if (type != EGameType.GT_STORY)
	{
		// A story level keeps its raid cap, while the endless modes start at 0. LoadGame
		// overwrites both afterwards.
		g_iMaxRaidLevel = 0;
	}
	vLookatPos.Set(0.0f, 0.0f, 0.0f);
	m_bRaidSpawned = false;
	m_iNumToSpawn = 0;
	m_fSpawnTime = 0.0f;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Fresh start values for a story level started from the middle of the story.
 */
public static void AssignInitialVariables()
{
	g_iNumKilledChars = 0;
	g_dwTowerUnlockStatus = 0;
	g_dwMaxNumTower = 5;
	g_fLifeToKillPeople = 50.0f;
	g_fTowerDecValueCoef = CTower.TOWER_DECVALUE_COEF;
	// Each level skipped adds 250: at level 3 with the default 300 credit this gives 300 + 500 =
	// 800 gold.
	g_fGold = g_Profile.fInitialCredit + 250.0f * (g_iLevel - 1);
	g_fExperience = g_Profile.fInitialExperience;
	g_iNumPeople = 100;
}
//----------------------------------------------------------------------------------------------------------------
public static void SaveInitialVarsForSC()
{
	// Snapshots the start values into the profile, so LoadInitialVarsForSC can restore them and
	// SaveProfileBinary persists them.
	g_Profile.fSCGold = g_fGold;
	g_Profile.fSCExperience = g_fExperience;
	g_Profile.iSCTowerUnlockStatus = g_dwTowerUnlockStatus;
	g_Profile.iSCMaxNumTower = g_dwMaxNumTower;
	g_Profile.fSCLifeToKillPeople = g_fLifeToKillPeople;
	g_Profile.fSCTowerDecValueCoef = g_fTowerDecValueCoef;
	g_Profile.iSCNumKilledChars = g_iNumKilledChars;
	g_Profile.iSCNumPeople = g_iNumPeople;
}
//----------------------------------------------------------------------------------------------------------------
public static void LoadInitialVarsForSC()
{
	g_fGold = g_Profile.fSCGold;
	g_fExperience = g_Profile.fSCExperience;
	g_dwTowerUnlockStatus = g_Profile.iSCTowerUnlockStatus;
	g_dwMaxNumTower = g_Profile.iSCMaxNumTower;
	g_fLifeToKillPeople = g_Profile.fSCLifeToKillPeople;
	g_fTowerDecValueCoef = g_Profile.fSCTowerDecValueCoef;
	g_iNumKilledChars = g_Profile.iSCNumKilledChars;
	g_iNumPeople = g_Profile.iSCNumPeople;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * The next story level pays back the towers left behind, at the sell-back rate, and a bonus.
 */
public static void CalcNewLevelGold()
{
	// With a rate of 0.5 and towers valued 400 and 600, the next level starts with 500 + 200 = 700
	// more gold.
	g_fGold += m_fTowersValue + 200.0f;
	m_fTowersValue = 0.0f;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Tears the running game down before a quit, load, restart or the next level.
 */
public static void CleanupScene()
{
	// Summed before g_Towers is cleared, because afterwards there is nothing to value. This is
	// what CalcNewLevelGold later pays out.
	m_fTowersValue = 0.0f;
	for (CTower t : g_Towers)
	{
		m_fTowersValue += t.fValue * g_fTowerDecValueCoef;
	}
	DestroyTowersUI();
	g_Chars.clear();
	g_Towers.clear();
	m_Bullets.clear();
	m_Gems.clear();
	g_FireParticles.clear();
	g_FrostParticles.clear();
	// Clears every particle, including the life marks of the removed monsters.
	g_pPS.particles.clear();
	UI.g_iNumMessages = 0;
	g_pSelectedChar = null;
	g_pSelectedTargetChar = null;
	g_bShowHand = false;
	m_bRaidSpawned = false;
	m_iNumToSpawn = 0;
	vLookatPos.Set(0.0f, 0.0f, 0.0f);
	// Stops the level's ambient sound by its stream id before CLevel.Cleanup runs, since the
	// stream id comes from CLevel.
	CSP.sndPool.stop(CLevel.g_iAmbSound);
	UI.DestroyUIs(UI.ATT1_INGAME);
	CLevel.Cleanup();
}
//----------------------------------------------------------------------------------------------------------------
//								THE GAME LOOP
//----------------------------------------------------------------------------------------------------------------
private static final ArrayList<CBullet>	m_Bullets						= new ArrayList<CBullet>();
// gems on the ground: x, y, z, value, age
private static final ArrayList<float[]>	m_Gems							= new ArrayList<float[]>();
/**
 * In seconds of scaled game time: Logic ages gems by dt, so slow motion stretches their life.
 */
public static final float				GEM_LIFE_SPAN					= 12.0f;
private static boolean					m_bDragging						= false;
private static float					m_fDragX, m_fDragY;
/**
 * The gold and experience last pushed to the HUD, as integers. Logic compares against them so the
 * texts are rebuilt only when a whole unit changes.
 */
private static int						m_iShownGold, m_iShownExp;
private static float					m_fShownGainedGolds;
//----------------------------------------------------------------------------------------------------------------
public static void Logic()
{
	// Scaled game time for the simulation. The ad timer below and the hand animation use real time
	// instead.
	float dt = ISGlobal.fdTime;

	UI.ControlMessages();
	CSP.ControlMusic();
	ControlCameraDrag();
	ControlRaids(dt);

	// Backwards, so remove(i) shifts only entries already visited.
	for (int i = g_Chars.size() - 1; i >= 0; i--)
	{
		SHoldChar pHC = g_Chars.get(i);
		CCharController pCC = pHC.control;
		// Compares squared XZ distances to avoid a square root: an fDistToChange of 1.5 triggers
		// inside 2.25.
		if (pCC.state != CCharController.ECharState.CS_DEAD
				&& CMath.DistXZPow2(pCC.vPosition, CLevel.g_pEndNode.vPosition) < pHC.ai.fDistToChange * pHC.ai.fDistToChange)
		{
			// KillPeople runs before RemoveChar because it reads the monster's remaining hit
			// points from its controller.
			KillPeople(pCC);
			RemoveChar(i);
			continue;
		}
		pHC.ai.Control();
		// dead bodies go once they have sunk; a dead ghost is put deep below at once
		if (pCC.state == CCharController.ECharState.CS_DEAD && pCC.vPosition.Y < -1.5f)
		{
			RemoveChar(i);
		}
	}
	for (int i = g_Towers.size() - 1; i >= 0; i--)
	{
		CTower t = g_Towers.get(i);
		t.Control();
		// bDestroy is raised by the tower's own Control. The HUD is refreshed because the tower
		// count changed.
		if (t.bDestroy)
		{
			g_Towers.remove(i);
			UI.UpdateGUITexts(false);
		}
	}
	for (int i = m_Bullets.size() - 1; i >= 0; i--)
	{
		CBullet b = m_Bullets.get(i);
		b.Control();
		// A bullet stays in the list until it reports a hit. The hit itself is handled inside its
		// Control.
		if (b.bHit)
		{
			m_Bullets.remove(i);
		}
	}
	g_pPS.Update(dt);
	for (int i = g_FireParticles.size() - 1; i >= 0; i--)
	{
		float f[] = g_FireParticles.get(i);
		// rises and grows old in a second
		f[1] += f[4] * dt * 0.3f;
		// [1] rises at 0.3 × [4] per second; when [5] exceeds 1 second of age, the entry goes.
		f[5] += dt;
		if (f[5] > 1.0f)
		{
			g_FireParticles.remove(i);
		}
	}
	for (int i = g_FrostParticles.size() - 1; i >= 0; i--)
	{
		float f[] = g_FrostParticles.get(i);
		// [5] is the remaining life here, so frost entries are dropped when it reaches 0.
		f[5] -= dt;
		if (f[5] <= 0.0f)
		{
			g_FrostParticles.remove(i);
		}
	}
	for (int i = m_Gems.size() - 1; i >= 0; i--)
	{
		float f[] = m_Gems.get(i);
		f[4] += dt;
		if (f[4] > GEM_LIFE_SPAN)
		{
			m_Gems.remove(i);
		}
	}

	// the mill and the kills change gold outside the HUD's own updates
	if ((int)g_fGold != m_iShownGold || (int)g_fExperience != m_iShownExp)
	{
		// Also refreshes when something outside the HUD's own updates changes gold or experience,
		// such as the mill or kills.
		m_iShownGold = (int)g_fGold;
		m_iShownExp = (int)g_fExperience;
		UI.UpdateGUITexts(false);
	}
	if (g_Profile.fGainedGolds != m_fShownGainedGolds)
	{
		// Achievement group 3 is re-checked only when the lifetime gold total moves.
		m_fShownGainedGolds = g_Profile.fGainedGolds;
		UI.CheckAchievement(3, 0);
	}

	// the 1000-gold video is offered from time to time
	UI.g_fTimeForGold1000Ad -= ISGlobal.fRealDTime;
	// The next offer comes 110 to 200 real seconds later, both ends inclusive. It is shown only
	// when CRewardAd.b100GemsCB is set.
	if (UI.g_fTimeForGold1000Ad <= 0.0f)
	{
		UI.g_fTimeForGold1000Ad = RandomNumber(110, 200);
		if (CRewardAd.b100GemsCB)
		{
			UI.UpdateVideoAd(2);
		}
	}

	if (g_bShowTutorial && g_GameType == EGameType.GT_STORY)
	{
		UI.ControlTutorials();
	}

	// KillPeople clamps the count, so it reaches exactly 0 instead of going below.
	if (g_iNumPeople == 0)
	{
		GameOver();
	}
	else if (g_GameType == EGameType.GT_STORY && g_iRaidLevel >= g_iMaxRaidLevel && m_bRaidSpawned
			&& m_iNumToSpawn == 0 && g_Chars.isEmpty())
	{
		// A story level is won only when the capped raid has started, nothing is left to spawn,
		// and every monster, dead ones included, has left g_Chars.
		LevelWon();
	}
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Continuous games get a steady stream of monsters that grows harder; the other modes get raids.
 */
private static void ControlRaids(float dt)
{
	if (g_GameType == EGameType.GT_CONTINUOUS)
	{
		g_fTimeToNextRaid += dt;
		// In continuous mode the timer stays at or below 0. Each spawn moves it back by max(0.6,
		// 2.5 - 0.02 × created): 1.5 s after 50 monsters, and the 0.6 s floor from 95 on.
		if (g_fTimeToNextRaid > 0.0f)
		{
			g_fTimeToNextRaid -= Math.max(0.6f, 2.5f - 0.02f * g_iNumCreatedChars);
			// After 40 monsters, hardship is 2. The mix uses integer division: 25 created gives
			// SetProbs(3).
			g_fHardship = 1.0f + g_iNumCreatedChars / 40.0f;
			SetProbs(1 + g_iNumCreatedChars / 10);
			SpawnChar();
			UI.UpdateGUITexts(true);
		}
		return;
	}
	if (m_iNumToSpawn > 0)
	{
		// StartRaid sets m_fSpawnTime to SPAWN_INTERVAL, so the first monster of a raid appears on
		// the next frame with any positive dt.
		m_fSpawnTime += dt;
		if (m_fSpawnTime > SPAWN_INTERVAL)
		{
			// Subtracts rather than zeroes, so the leftover time carries into the next spawn and
			// the pace does not drift.
			m_fSpawnTime -= SPAWN_INTERVAL;
			m_iNumToSpawn--;
			SpawnChar();
		}
	}
	// A story game stops timing raids once its capped raid has started. Survival never stops.
	if (g_GameType == EGameType.GT_STORY && m_bRaidSpawned && g_iRaidLevel >= g_iMaxRaidLevel)
	{
		return;
	}
	g_fTimeToNextRaid += dt;
	if (g_fTimeToNextRaid > RAID_INTERVAL)
	{
		g_fTimeToNextRaid = 0.0f;
		StartRaid();
	}
}
//----------------------------------------------------------------------------------------------------------------
/**
 * The next raid: harder than the last, its monsters drawn from the mix of its number.
 */
public static void StartRaid()
{
	if (m_bRaidSpawned)
	{
		// The first call keeps the starting level. Every later raid moves one level up.
		g_iRaidLevel++;
	}
	m_bRaidSpawned = true;
	// Raid 5 gives a hardship of 1 + 4 × 0.15 = 1.6.
	g_fHardship = 1.0f + (g_iRaidLevel - 1) * 0.15f;
	SetProbs(g_iRaidLevel);
	// Raid 5 adds 3 + 5 / 2 = 5 monsters, in integer division, on top of any still waiting.
	m_iNumToSpawn += 3 + g_iRaidLevel / 2;
	m_fSpawnTime = SPAWN_INTERVAL;
	CSP.PlaySound(CSP.ESoundID.SID_START_ATTACK);
	if (g_GameType == EGameType.GT_SURVIVAL)
	{
		// Only survival keeps a record of the highest raid reached, which feeds achievement group
		// 5.
		if (g_Profile.iMaxNumEndlessAttacks < g_iRaidLevel)
		{
			g_Profile.iMaxNumEndlessAttacks = g_iRaidLevel;
		}
		UI.CheckAchievement(5, 0);
	}
	UI.UpdateGUITexts(true);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Ground monsters from the start, flyers from raid 3, a boss every tenth raid.
 */
private static void SetProbs(int iRaid)
{
	// Clears the previous weights first, so only the thresholds of this raid apply.
	m_Probs.Reset();
	m_Probs.SetGround(10, iRaid > 3 ? 5 : 0, iRaid > 5 ? 5 : 0, iRaid > 8 ? 4 : 0);
	m_Probs.SetAir(iRaid > 2 ? 4 : 0, iRaid > 6 ? 3 : 0);
	if (iRaid % 10 == 0)
	{
		// Raid 20 enables the first two boss weights, and raid 40 all four.
		m_Probs.SetBoss(iRaid >= 10 ? 3 : 0, iRaid >= 20 ? 3 : 0, iRaid >= 30 ? 3 : 0, iRaid >= 40 ? 3 : 0);
	}
}
//----------------------------------------------------------------------------------------------------------------
private static final CCharController.ECharType	m_ProbTypes[]			= {
	CCharController.ECharType.CT_BEAST04, CCharController.ECharType.CT_BEAST03, CCharController.ECharType.CT_BEAST02,
	CCharController.ECharType.CT_BEAST01, CCharController.ECharType.CT_ENEMY03, CCharController.ECharType.CT_SKELETON,
	CCharController.ECharType.CT_WOLF, CCharController.ECharType.CT_GORILLA, CCharController.ECharType.CT_BAT,
	CCharController.ECharType.CT_GHOST };
// hit points and speed of each type, by ECharType ordinal
private static final float				m_fCharHitPoints[]				= { 0, 60, 120, 90, 150, 50, 80, 1500, 1200, 2500, 4000 };
/**
 * Base speed per ECharType ordinal. CreateChar scales it by 0.95 + 0.05 × hardship, so a hardship
 * of 2 gives ×1.05.
 */
private static final float				m_fCharSpeeds[]					= { 0, 3.0f, 1.8f, 2.2f, 1.5f, 2.5f, 2.0f, 1.4f, 1.6f, 1.3f, 1.2f };
//----------------------------------------------------------------------------------------------------------------
/**
 * A monster of a type drawn by the raid's mix, at one of the level's start nodes.
 */
public static SHoldChar SpawnChar()
{
	// These weights must stay in the same order as m_ProbTypes, since the chosen index selects the
	// type from it.
	int iW[] = { m_Probs.iBeast04, m_Probs.iBeast03, m_Probs.iBeast02, m_Probs.iBeast01, m_Probs.iEnemy03,
			m_Probs.iSkeleton, m_Probs.iWolf, m_Probs.iGorilla, m_Probs.iBat, m_Probs.iGhost };
	int iSum = 0;
	for (int w : iW)
	{
		iSum += w;
	}
	// Roulette pick: with weights 10, 5 and 4 (sum 19), r = 12 passes the first (r becomes 2) and
	// stops at the second. Zero weights are always passed, since r is at least 1.
	int r = RandomNumber(1, iSum);
	int i = 0;
	while (r > iW[i])
	{
		r -= iW[i];
		i++;
	}
	CCharController.ECharType type = m_ProbTypes[i];
	// Picks one of the first g_iNumStartNodes start nodes, both ends inclusive.
	SDGNode pStart = CLevel.g_pStartNode[RandomNumber(0, g_iNumStartNodes - 1)];
	// Hit points scale with hardship: 120 base at hardship 1.6 gives 192.
	SHoldChar pHC = CreateChar(type, pStart.vPosition, pStart, g_fHardship * m_fCharHitPoints[type.ordinal()]);
	g_iNumCreatedChars++;
	return pHC;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * A monster at vPos, walking from pNode along its path.
 */
private static SHoldChar CreateChar(CCharController.ECharType type, CVector3 vPos, SDGNode pNode, float fHitPoint)
{
	int t = type.ordinal();
	CCharController pCC = new CCharController();
	pCC.Init(m_pChars[t], m_amxChars[t], type, fHitPoint, m_fCharSpeeds[t] * (0.95f + 0.05f * g_fHardship));
	pCC.iID = m_iCharID++;
	pCC.mLocal = new CMatrix();
	pCC.vPosition.SetTo(vPos);
	// Air units are lifted to FLYING_DIST whatever the height of the start node.
	if (pCC.dwAction == CCharController.CA_AIR_UNIT)
	{
		pCC.vPosition.Y = CCharController.FLYING_DIST;
	}
	// facing the next node
	SDGNode pNext = pNode.connections.get(0);
	// atan2(dx, dz) makes 0 face +Z; a next node straight along +X gives π/2. The node needs at
	// least one connection.
	pCC.fOrientation = (float)Math.atan2(pNext.vPosition.X - pNode.vPosition.X, pNext.vPosition.Z - pNode.vPosition.Z);
	if (pCC.materials != null)
	{
		for (int i = 0; i < pCC.materials.length; i++)
		{
			pCC.materials[i] = m_matWolf;
		}
	}
	pCC.Update();
	if (g_bShowLifeBar)
	{
		// The life bar is a particle that follows the monster. RemoveChar expires it when the
		// monster goes.
		pCC.pLifeMark = g_pPS.Add(pCC.vPosition.X, pCC.vPosition.Y, pCC.vPosition.Z, 11.0f, 2, m_texWhite);
		pCC.pLifeMark.Color[3] = 0.0f;
	}
	SHoldChar pHC = new SHoldChar();
	pHC.control = pCC;
	pHC.ai = new CCharAI(pNode, pCC);
	g_Chars.add(pHC);
	return pHC;
}
//----------------------------------------------------------------------------------------------------------------
private static void RemoveChar(int i)
{
	// The life mark is expired by moving its age past its life span, since it stays in the
	// particle system's list.
	SHoldChar pHC = g_Chars.remove(i);
	if (pHC.control.pLifeMark != null)
	{
		pHC.control.pLifeMark.fAge = pHC.control.pLifeMark.fLifeSpan + 1;
	}
	// Selections are cleared so they never point at a removed monster. Bullets still aimed at it
	// lose their target.
	if (g_pSelectedChar == pHC)
	{
		g_pSelectedChar = null;
	}
	if (g_pSelectedTargetChar == pHC)
	{
		DeselectTargetChar();
	}
	DisableBulletsForChar(pHC.control);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * A monster at the city kills one person for every g_fLifeToKillPeople hit points it has left.
 */
public static void KillPeople(CCharController pCC)
{
	// One person per g_fLifeToKillPeople hit points left, rounded up: 120 left at 50 each kills
	// ceil(2.4) = 3.
	int iKilled = (int)Math.ceil(pCC.fHitPoint / g_fLifeToKillPeople);
	if (iKilled > g_iNumPeople)
	{
		iKilled = g_iNumPeople;
	}
	g_iNumPeople -= iKilled;
	SMessage msg = UI.AddMessage(UI.EMessageType.MT_KILLED_PEOPLE, 4.0f);
	// The count is added to iStat, not assigned, and the text is rebuilt from the total.
	msg.iStat += iKilled;
	msg.sMessage = ISGlobal.context.getString(R.string.msg_killed_people, msg.iStat);
	UI.UpdateMessagesText();
	UI.UpdateGUITexts(true);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * No people left: the score goes into the tables of the endless modes and the menu offers a
 * restart, the saved game and quitting.
 */
private static void GameOver()
{
	if (g_GameType != EGameType.GT_STORY)
	{
		// Survival level 4 uses table 2; continuous level 4 uses table 8 and board 9,
		// "lb_continuous_4".
		int iTable = g_iLevel - 2 + (g_GameType == EGameType.GT_CONTINUOUS ? 6 : 0);
		// Continuous mode scores the monsters killed; survival scores the raid reached.
		int iScore = g_GameType == EGameType.GT_CONTINUOUS ? g_iNumKilledChars : g_iRaidLevel;
		if (UI.g_GPServices != null)
		{
			UI.g_GPServices.SubmitScore(iTable + 1, iScore);
		}
		// The local table is saved only when the score made it in. The cloud board was sent the
		// score either way.
		if (CLevel.AddRecordToTable(iTable, iScore))
		{
			UI.AddMessage(UI.EMessageType.MT_NEW_RECORD, ISGlobal.context.getString(R.string.msg_new_record, iScore), 6.0f);
			CLevel.SaveTables();
		}
	}
	ShowEndMenu(R.string.lost1, R.string.lost2);
	UI.CreateMenu(0.07f, UI.matRestart, 15, UI.matLoad, 11, UI.matQuit, 14);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * The last raid of a story level is cleared: on to the next level, or the story ends.
 */
private static void LevelWon()
{
	g_iRaidLevel = g_iMaxRaidLevel + 1;
	UI.UpdateGUITexts(true);
	// Levels 1 to 6 offer Continue; level 7 ends the story with Quit only.
	if (g_iLevel < 7)
	{
		ShowEndMenu(R.string.won1, R.string.won2);
		UI.CreateMenu(0.07f, UI.matContinue, 30, UI.matQuit, 14, null, 0);
	}
	else
	{
		ShowEndMenu(R.string.won1, R.string.story_end);
		UI.CreateMenu(0.07f, UI.matQuit, 14, null, 0, null, 0);
	}
}
//----------------------------------------------------------------------------------------------------------------
private static void ShowEndMenu(int iLine1, int iLine2)
{
	// Closes any tower menu, switches to the pause menu state and hides 2D items 101 and 102
	// before filling the menu background.
	DestroyTowersUI();
	MainRenderer.PS = MainRenderer.EProgramState.PS_PAUSE_MENU;
	UI.Get2D(UI.ATT1_INGAME, 101).bVisible = false;
	UI.Get2D(UI.ATT1_INGAME, 102).bVisible = false;
	UI.UpdateMenuBG(null, ISGlobal.context.getString(iLine1), ISGlobal.context.getString(iLine2), null, null, null);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * A drag that starts in the game area pans the camera within the level's bounds.
 */
private static void ControlCameraDrag()
{
	if (!g_bTouched)
	{
		m_bDragging = false;
		return;
	}
	if (!m_bDragging)
	{
		// A drag starts only when the touch begins below the top 6% of the screen (y > 0.06 ×
		// height); on a 1000-pixel screen, y of 60 or less never pans.
		m_bDragging = 0.5f - g_fTouchY / g_fHeight < 0.44f;
		m_fDragX = g_fTouchX;
		m_fDragY = g_fTouchY;
		return;
	}
	// world units per pixel at the look-at point
	float k = 2.0f * CAMERA_DISTANCE * (float)Math.tan(0.25f) / g_fHeight;
	// screen right is -Z and screen up is +X
	vLookatPos.Z += (g_fTouchX - m_fDragX) * k;
	// Vertical motion is divided by sin(pitch), because on a tilted view a pixel covers more
	// ground. sin(0.95) ≈ 0.813 gives about 1.23 times the horizontal rate.
	vLookatPos.X += (g_fTouchY - m_fDragY) * k / (float)Math.sin(CAMERA_PITCH);
	// Keeps the target within the level's bounds after each step.
	CLevel.CorrectPosForUI(vLookatPos);
	// The anchor moves every frame, so each step pans only by the motion since the last frame.
	m_fDragX = g_fTouchX;
	m_fDragY = g_fTouchY;
}
//----------------------------------------------------------------------------------------------------------------
//								RENDERING
//----------------------------------------------------------------------------------------------------------------
private static final SParticle			m_Sprite						= new SParticle();
private static final CVector3			m_vHand							= new CVector3();
private static boolean					m_bHandBounce					= false;
private static float					m_fHandTime						= 0.0f;
//----------------------------------------------------------------------------------------------------------------
public static void Render()
{
	GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	camera.SetCamera(vLookatPos, CAMERA_YAW, CAMERA_PITCH, CAMERA_DISTANCE);
	camera.SetCameraToDevice();

	CLevel.Render();

	// Character animation off: the monsters keep their pose.
	float dt = ISGlobal.fdTime;
	// At k = 2 × 24 × tan(0.25) / height, a 1080-pixel screen gives about 0.0113 world units per
	// pixel; 0.25 is half the 0.5 view angle set in LoadGame.
	if (!g_bEnableCharAnim)
	{
		ISGlobal.fdTime = 0.0f;
	}
	for (SHoldChar pHC : g_Chars)
	{
		pHC.control.DrawMe();
	}
	// Restored right away, so towers, the particle system and the next frame see the real step.
	ISGlobal.fdTime = dt;

	for (CTower t : g_Towers)
	{
		// Flags towers within 20 units of the look-at point (400 = 20²).
		t.bRender = CMath.DistXZPow2(t.vPosition, vLookatPos) < 400.0f;
		// Fire towers have no model. They are drawn with blending further down through ShowFire.
		if (t.type == CTower.TT_FIRE)
		{
			continue;
		}
		if (t.pAnimController != null)
		{
			// Uses the saved dt, so the mill keeps turning even with character animation off.
			t.pAnimController.Update(dt);
		}
		t.pModel.DrawMe(t.mWorld);
	}
	for (CBullet b : m_Bullets)
	{
		// A bullet with zero direction reuses whatever rotation was last left in the shared
		// ISGlobal.mR.
		if (b.vDir.Length() > 0.0f)
		{
			CMath.RotationFromDir(b.vDir, ISGlobal.mR);
		}
		ISGlobal.mS.Scaling(b.fScale, b.fScale, b.fScale);
		ISGlobal.mS.Multiply(ISGlobal.mR, b.mWorld);
		// Position goes into the translation slots m[3], m[7] and m[11], the same slots the menu
		// code reads back.
		b.mWorld.m[3] = b.vPosition.X;
		b.mWorld.m[7] = b.vPosition.Y;
		b.mWorld.m[11] = b.vPosition.Z;
		m_pBullet.DrawMe(b.mWorld);
	}
	for (float f[] : m_Gems)
	{
		// Spins at 2 radians per second of age and floats 0.5 above the ground, the same point
		// UserInput tests taps against.
		ISGlobal.mWorld.RotationY(f[4] * 2.0f);
		ISGlobal.mWorld.m[3] = f[0];
		ISGlobal.mWorld.m[7] = f[1] + 0.5f;
		ISGlobal.mWorld.m[11] = f[2];
		m_pGem.DrawMe(ISGlobal.mWorld);
	}
	RenderTowersUI();

	// Blending is enabled here for everything after the opaque geometry: fire, shadows, particles
	// and the upgrade bar.
	GLES20.glEnable(GLES20.GL_BLEND);
	for (CTower t : g_Towers)
	{
		if (t.type == CTower.TT_FIRE)
		{
			t.ShowFire();
		}
	}
	if (g_bShadowEnable)
	{
		// The particle system's type is switched only for the flat shadow quads, 0.02 above the
		// ground at half alpha, and set back for the other particles.
		g_pPS.type = CParticleSystem.EParticleSystemType.PST_NO_CONSTRAINT;
		for (SHoldChar pHC : g_Chars)
		{
			DrawSprite(pHC.control.vPosition.X, 0.02f, pHC.control.vPosition.Z, pHC.control.BS.fRadius, m_texShadow, 1, 1, 1, 0.5f);
		}
		g_pPS.type = CParticleSystem.EParticleSystemType.PST_CONSTRAINT_CAMERA;
	}
	g_pPS.Render();
	for (float f[] : g_FireParticles)
	{
		// fire fades from yellow to red as it grows old
		DrawSprite(f[0], f[1], f[2], f[6], null, 1.0f, 1.0f - f[5] * 0.8f, 0.1f, 1.0f - f[5]);
	}
	for (float f[] : g_FrostParticles)
	{
		// Alpha is 5 × remaining life, so frost fades over its last 0.2 s: with 0.1 s left, alpha
		// is 0.5.
		DrawSprite(f[0], f[1], f[2], 0.15f, null, 0.6f, 0.85f, 1.0f, f[5] * 5.0f);
	}
	if (g_pSelectedTower != null && g_pSelectedTower.bUpgrade)
	{
		// the bar's X runs from -0.4 to 0.4 across the screen, above the tower
		m_Sprite.vSize.SetTo(g_uiUpgradeBar.vSize);
		// A size of -1 keeps the size copied from the bar just above. The bar's X offsets the
		// sprite along Z above the tower.
		DrawSprite(g_pSelectedTower.vPosition.X, 3.2f, g_pSelectedTower.vPosition.Z - g_uiUpgradeBar.vPosition.X,
				-1.0f, m_texWhite, g_uiUpgradeBar.Color[1], g_uiUpgradeBar.Color[2], g_uiUpgradeBar.Color[3], 1.0f);
	}
	if (g_bShowHand)
	{
		// Real time, so the bounce keeps moving during slow motion.
		m_fHandTime += ISGlobal.fRealDTime;
		// The hand bobs 0.3 units at 6 radians per second when bouncing.
		ISGlobal.mWorld.Translation(m_vHand.X, m_vHand.Y + (m_bHandBounce ? 0.3f * (float)Math.sin(m_fHandTime * 6.0f) : 0.0f), m_vHand.Z);
		m_pHand.DrawMe(ISGlobal.mWorld);
	}

	// The 2D UI is drawn last, over the scene.
	UI.RenderUI();
}
//----------------------------------------------------------------------------------------------------------------
/**
 * One quad of the particle system; a size below 0 keeps m_Sprite's size.
 */
private static void DrawSprite(float x, float y, float z, float fSize, CTexture pTexture, float r, float g, float b, float a)
{
	// One shared sprite is refilled per call, so each quad must be drawn before the next call.
	// Index 0 of its colour is alpha.
	m_Sprite.vPosition.Set(x, y, z);
	if (fSize >= 0.0f)
	{
		m_Sprite.vSize.Set(fSize, fSize, 1.0f);
	}
	m_Sprite.pTexture = pTexture;
	m_Sprite.Color[0] = a;
	m_Sprite.Color[1] = r;
	m_Sprite.Color[2] = g;
	m_Sprite.Color[3] = b;
	g_pPS.Draw(m_Sprite);
}
//----------------------------------------------------------------------------------------------------------------
public static void ShowHand(float x, float y, float z, boolean bBounce)
{
	m_vHand.Set(x, y, z);
	m_bHandBounce = bBounce;
	g_bShowHand = true;
}
//----------------------------------------------------------------------------------------------------------------
//								THE 3D TOWER MENU
//----------------------------------------------------------------------------------------------------------------
// g_iUITowerStatus: 0 closed, 1 the build menu, 2 the upgrade menu of g_pSelectedTower
public static final float				ICON_SPACING					= 1.4f;
public static final float				ICON_RADIUS						= 0.7f;
private static final CVector3			m_vMenuPos						= new CVector3();
/**
 * The tower types offered in the open build menu, in drawing order. Entry i sits i × ICON_SPACING
 * from mUIT01 in both RenderTowersUI and UserInput.
 */
private static final ArrayList<Integer>	m_MenuTypes						= new ArrayList<Integer>();
/**
 * Created on first use by OpenUpgradeMenu, which also sets status 2, so it exists whenever status
 * 2 reads it.
 */
private static CMatrix					m_mSell;
//----------------------------------------------------------------------------------------------------------------
/**
 * The build menu offers the ground towers beside a road and the road towers on it, unlocked
 * ones only.
 */
private static void OpenBuildMenu(CVector3 vPos, boolean bOnRoad)
{
	m_MenuTypes.clear();
	if (bOnRoad)
	{
		int iRoadTypes[] = { CTower.TT_MINE, CTower.TT_FIRE, CTower.TT_SUPER_MINE };
		for (int type : iRoadTypes)
		{
			// The road towers appear only once their bit is set, so none may be available.
			if ((g_dwTowerUnlockStatus & type) > 0) m_MenuTypes.add(type);
		}
	}
	else
	{
		// The two basic ground towers are always offered, whatever the unlock mask.
		m_MenuTypes.add(CTower.TT_HIT_GROUND);
		m_MenuTypes.add(CTower.TT_HIT_AIR);
		int iTypes[] = { CTower.TT_HIT_AIR_AND_GROUND, CTower.TT_FREEZE_GROUND, CTower.TT_FREEZE_AIR, CTower.TT_MILL };
		for (int type : iTypes)
		{
			if ((g_dwTowerUnlockStatus & type) > 0) m_MenuTypes.add(type);
		}
	}
	// With nothing to offer, the menu stays closed and the status is left as it was.
	if (m_MenuTypes.isEmpty())
	{
		return;
	}
	m_vMenuPos.SetTo(vPos);
	// the icons in a row across the screen above the spot; the first is mUIT01
	float z = vPos.Z + (m_MenuTypes.size() - 1) * ICON_SPACING * 0.5f;
	// Three icons put the first at z + 1.4, then z and z - 1.4, so the row is centred on the spot.
	mUIT01.Translation(vPos.X, 1.0f, z);
	g_iUITowerStatus = 1;
	CSP.PlaySound(CSP.ESoundID.SID_TOWER_MENU);
}
//----------------------------------------------------------------------------------------------------------------
private static void OpenUpgradeMenu(CTower t)
{
	g_pSelectedTower = t;
	g_iUITowerStatus = 2;
	m_vMenuPos.SetTo(t.vPosition);
	// The four icons sit at +2.1, +0.7, -0.7 and -2.1 along Z from the tower, in the order of
	// m_texIcons.
	mStrength.Translation(t.vPosition.X, 2.5f, t.vPosition.Z + ICON_SPACING * 1.5f);
	mSpeed.Translation(t.vPosition.X, 2.5f, t.vPosition.Z + ICON_SPACING * 0.5f);
	mUpgrade.Translation(t.vPosition.X, 2.5f, t.vPosition.Z - ICON_SPACING * 0.5f);
	if (m_mSell == null)
	{
		m_mSell = new CMatrix();
	}
	m_mSell.Translation(t.vPosition.X, 2.5f, t.vPosition.Z - ICON_SPACING * 1.5f);
	CSP.PlaySound(CSP.ESoundID.SID_TOWER_MENU);
	UpdateTowersText();
}
//----------------------------------------------------------------------------------------------------------------
private static void RenderTowersUI()
{
	if (g_iUITowerStatus == 1)
	{
		for (int i = 0; i < m_MenuTypes.size(); i++)
		{
			ISGlobal.mS.Scaling(0.45f, 0.45f, 0.45f);
			ISGlobal.mT.Translation(mUIT01.m[3], mUIT01.m[7], mUIT01.m[11] - i * ICON_SPACING);
			ISGlobal.mS.Multiply(ISGlobal.mT, ISGlobal.mWorld);
			C3DModel pModel = TowerModel(m_MenuTypes.get(i));
			// A type without a model, such as the fire tower, is shown as an orange sprite 0.4 up,
			// the point UserInput tests for it.
			if (pModel != null)
			{
				pModel.DrawMe(ISGlobal.mWorld);
			}
			else
			{
				GLES20.glEnable(GLES20.GL_BLEND);
				DrawSprite(mUIT01.m[3], mUIT01.m[7] + 0.4f, mUIT01.m[11] - i * ICON_SPACING, 0.8f, null, 1.0f, 0.5f, 0.1f, 1.0f);
			}
		}
	}
	else if (g_iUITowerStatus == 2)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		CMatrix icons[] = { mStrength, mSpeed, mUpgrade, m_mSell };
		for (int i = 0; i < icons.length; i++)
		{
			DrawSprite(icons[i].m[3], icons[i].m[7], icons[i].m[11], 1.0f, m_texIcons[i], 1, 1, 1, 1);
		}
	}
}
//----------------------------------------------------------------------------------------------------------------
private static C3DModel TowerModel(int type)
{
	switch (type)
	{
		case CTower.TT_HIT_GROUND: return m_pTower01;
		case CTower.TT_HIT_AIR: return m_pTower02;
		case CTower.TT_HIT_AIR_AND_GROUND: return m_pTower03;
		case CTower.TT_FREEZE_GROUND: return tower04;
		case CTower.TT_FREEZE_AIR: return tower05;
		case CTower.TT_MILL: return m_pMill;
		case CTower.TT_MINE: return m_pMine;
		case CTower.TT_SUPER_MINE: return m_pSMine;
		// TT_FIRE has no case, so a fire tower gets a null model. Render skips it and draws it
		// through ShowFire.
		default: return null;
	}
}
//----------------------------------------------------------------------------------------------------------------
public static void DestroyTowersUI()
{
	g_iUITowerStatus = 0;
	g_pSelectedTower = null;
}
//----------------------------------------------------------------------------------------------------------------
public static int GetNumOfTowers()
{
	return g_Towers.size();
}
//----------------------------------------------------------------------------------------------------------------
/**
 * A tower of this type at vPos, paid for. Returns null, with a message, when the limit, the gold
 * or the spot does not allow it.
 */
public static CTower BuildTower(int type, CVector3 vPos)
{
	// The tower is built first so that InitProperties supplies its price, t.fGold, for the gold
	// check.
	CTower t = new CTower();
	t.type = type;
	t.InitProperties();
	// Checks run in order: tower limit, gold, then spot. Only the first two show a message.
	if (GetNumOfTowers() >= g_dwMaxNumTower)
	{
		UI.AddMessage(UI.EMessageType.MT_MAX_TOWER, ISGlobal.context.getString(R.string.msg_max_tower), 4.0f);
		return null;
	}
	if (g_fGold < t.fGold)
	{
		UI.AddMessage(UI.EMessageType.MT_MORE_GOLD, ISGlobal.context.getString(R.string.msg_more_gold), 4.0f);
		return null;
	}
	if (!CTower.CanBeEstablished(t.bOnTheRoad, vPos))
	{
		return null;
	}
	// Towers stand at height 0, whatever height vPos had.
	t.vPosition.Set(vPos.X, 0.0f, vPos.Z);
	PlaceTower(t);
	g_fGold -= t.fGold;
	CSP.PlaySound(CSP.ESoundID.SID_TOWER_SETUP);
	UI.UpdateGUITexts(false);
	return t;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Gives a tower with type, position and properties its model and matrices and adds it.
 */
private static void PlaceTower(CTower t)
{
	// Shared by BuildTower and LoadGame; it charges nothing and checks nothing.
	t.pModel = TowerModel(t.type);
	if (t.type == CTower.TT_MILL)
	{
		t.pAnimController = new CAnimationController(m_amxMill);
		t.pAnimController.AddTrack(m_amxMill.GetAnimationSet(0));
	}
	if (t.type == CTower.TT_FIRE)
	{
		// the burning patch on the road
		t.pParticle = new SParticle();
		t.pParticle.vPosition.Set(t.vPosition.X, 0.03f, t.vPosition.Z);
		t.pParticle.vSize.Set(2.0f, 2.0f, 1.0f);
		t.pParticle.Color[2] = 0.4f;
		t.pParticle.Color[3] = 0.1f;
	}
	// The scale is derived from strength before Update, so the first matrix already uses it.
	t.fTowerScale = t.StrengthEffect();
	t.Update();
	t.CalcAttackPos();
	g_Towers.add(t);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Upgrades the stats asked for, when the tower can rise in them and the gold suffices.
 */
public static boolean UpgradeTower(CTower t, boolean bA, boolean bR, boolean bS)
{
	if (!CTower.CanBeUpgraded(t, bA, bS, bR))
	{
		return false;
	}
	STowerProperties p = new STowerProperties();
	float fCost = CTower.GetUpgradeForTower(t, p, bA, bR, bS);
	if (g_fGold < fCost)
	{
		UI.AddMessage(UI.EMessageType.MT_MORE_GOLD, ISGlobal.context.getString(R.string.msg_more_gold), 4.0f);
		return false;
	}
	// Upgrade may refuse. Gold is taken only after it accepts.
	if (!t.Upgrade(p, CTower.CalcUpgradeTime(fCost)))
	{
		return false;
	}
	g_fGold -= fCost;
	// Value grows by each upgrade's cost, so selling returns the rate times everything spent on
	// the tower.
	t.fValue += fCost;
	UI.UpdateGUITexts(false);
	return true;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Sells a tower back for its value at the sell-back rate.
 */
public static void SellTower(CTower t)
{
	// A value of 400 at a rate of 0.5 returns 200 gold.
	g_fGold += t.fValue * g_fTowerDecValueCoef;
	g_Towers.remove(t);
	DestroyTowersUI();
	CSP.PlaySound(CSP.ESoundID.SID_TOWER_REMOVE);
	UI.UpdateGUITexts(false);
}
//----------------------------------------------------------------------------------------------------------------
//								INPUT
//----------------------------------------------------------------------------------------------------------------
private static final CVector3			m_vRayPos						= new CVector3();
private static final CVector3			m_vRayDir						= new CVector3();
// CTower.CanBeEstablished uses the scratch vectors, so the ground point has its own
private static final CVector3			m_vHit							= new CVector3();
/**
 * A one-element array, so NearestIntersectPos can return the distance through it.
 */
private static final float				m_fDist[]						= new float[1];
//----------------------------------------------------------------------------------------------------------------
/**
 * A tap in the game area: the open 3D menu, a gem, a tower, a monster, or the ground.
 */
public static void UserInput()
{
	CMath.RayFromScreen(g_fWidth, g_fHeight, g_fTouchX, g_fTouchY, camera.mProjection, camera.mView, m_vRayPos, m_vRayDir);

	// With the build menu open, a tap either builds the type under it or just closes the menu. No
	// other target is tested.
	if (g_iUITowerStatus == 1)
	{
		for (int i = 0; i < m_MenuTypes.size(); i++)
		{
			ISGlobal.v1.Set(mUIT01.m[3], mUIT01.m[7] + 0.4f, mUIT01.m[11] - i * ICON_SPACING);
			if (RayHitsSphere(ISGlobal.v1, ICON_RADIUS))
			{
				BuildTower(m_MenuTypes.get(i), m_vMenuPos);
				DestroyTowersUI();
				return;
			}
		}
		DestroyTowersUI();
		return;
	}
	if (g_iUITowerStatus == 2)
	{
		CTower t = g_pSelectedTower;
		CMatrix icons[] = { mStrength, mSpeed, mUpgrade, m_mSell };
		for (int i = 0; i < icons.length; i++)
		{
			ISGlobal.v1.Set(icons[i].m[3], icons[i].m[7], icons[i].m[11]);
			if (RayHitsSphere(ISGlobal.v1, ICON_RADIUS))
			{
				switch (i)
				{
					// Icon 0 raises strength, 1 agility, 2 all three, and 3 sells. Apart from
					// selling, the menu stays open for further taps.
					case 0: UpgradeTower(t, false, false, true); break;
					case 1: UpgradeTower(t, true, false, false); break;
					case 2: UpgradeTower(t, true, true, true); break;
					case 3: SellTower(t); break;
				}
				return;
			}
		}
		DestroyTowersUI();
		return;
	}
	// Gems are tested first, at the same 0.5 lift Render draws them with and a radius of 0.8.
	for (int i = 0; i < m_Gems.size(); i++)
	{
		float f[] = m_Gems.get(i);
		ISGlobal.v1.Set(f[0], f[1] + 0.5f, f[2]);
		if (RayHitsSphere(ISGlobal.v1, 0.8f))
		{
			m_Gems.remove(i);
			// The gem's value is added to the profile's gems, not to the gold of the game.
			g_Profile.iNumGems += (int)f[3];
			CSP.PlaySound(CSP.ESoundID.SID_GEM);
			UI.AddMessage(UI.EMessageType.MT_MISC, ISGlobal.context.getString(R.string.msg_gem, (int)f[3]), 3.0f);
			UI.UpdateNumberOfGems();
			return;
		}
	}
	// Towers take priority over monsters, so a monster standing in front of a tower cannot be
	// picked.
	for (CTower t : g_Towers)
	{
		if (RayHitsSphere(t.BS.vCenter, t.BS.fRadius))
		{
			OpenUpgradeMenu(t);
			return;
		}
	}
	for (SHoldChar pHC : g_Chars)
	{
		// Dead monsters are skipped, so a sinking body cannot be selected.
		if (pHC.control.state != CCharController.ECharState.CS_DEAD && RayHitsSphere(pHC.control.BS.vCenter, pHC.control.BS.fRadius))
		{
			g_pSelectedChar = pHC;
			g_pSelectedTargetChar = pHC;
			UpdateCharsText();
			return;
		}
	}
	// The road is tried first, so a spot that qualifies for both gets the road menu.
	if (CLevel.pLand.NearestIntersectPos(m_vRayPos, m_vRayDir, m_fDist, m_vHit, true))
	{
		if (CTower.CanBeEstablished(true, m_vHit))
		{
			OpenBuildMenu(m_vHit, true);
		}
		else if (CTower.CanBeEstablished(false, m_vHit))
		{
			OpenBuildMenu(m_vHit, false);
		}
	}
}
//----------------------------------------------------------------------------------------------------------------
private static boolean RayHitsSphere(CVector3 vCenter, float fRadius)
{
	// distance from the centre to the ray
	float dx = vCenter.X - m_vRayPos.X, dy = vCenter.Y - m_vRayPos.Y, dz = vCenter.Z - m_vRayPos.Z;
	// Divides by the squared length, so the direction need not be unit length.
	float fLen2 = m_vRayDir.Dot(m_vRayDir);
	float t = (dx * m_vRayDir.X + dy * m_vRayDir.Y + dz * m_vRayDir.Z) / fLen2;
	// A centre behind the ray's origin counts as a miss.
	if (t < 0.0f)
	{
		return false;
	}
	dx -= m_vRayDir.X * t;
	dy -= m_vRayDir.Y * t;
	dz -= m_vRayDir.Z * t;
	// Squared distance against squared radius: direction (0, 0, 1) and centre (0.5, 0, 5) give t =
	// 5 and an offset of 0.25 < 0.49 for a radius of 0.7, so it hits.
	return dx * dx + dy * dy + dz * dz < fRadius * fRadius;
}
//----------------------------------------------------------------------------------------------------------------
//								HELPERS OF THE MONSTERS AND TOWERS
//----------------------------------------------------------------------------------------------------------------
public static CBullet CreateBullet(CBullet.EBulletType type, CVector3 vPos, CCharController pTarget, float fStrength)
{
	float fSpeed;
	switch (type)
	{
		// BT_BULLET flies at 14 and BT_ARROW01 at 12 units per second; every other type at 10.
		case BT_BULLET: fSpeed = 14.0f; break;
		case BT_ARROW01: fSpeed = 12.0f; break;
		default: fSpeed = 10.0f; break;
	}
	CBullet pB = new CBullet(type, fSpeed, vPos, pTarget);
	pB.fHit = fStrength;
	m_Bullets.add(pB);
	return pB;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * True when the bullets already flying at this monster will kill it. Frost does no harm.
 */
public static boolean BulletEnoughForChar(CCharController pCC)
{
	float fHit = 0.0f;
	for (CBullet b : m_Bullets)
	{
		// Counts only bullets still flying at this monster, and not frost.
		if (b.pCC == pCC && !b.bHit && b.type != CBullet.EBulletType.BT_FROST)
		{
			fHit += b.fHit;
		}
	}
	// Two bullets of 40 on a monster with 80 hit points return true.
	return fHit >= pCC.fHitPoint;
}
//----------------------------------------------------------------------------------------------------------------
public static void DisableBulletsForChar(CCharController pCC)
{
	for (CBullet b : m_Bullets)
	{
		if (b.pCC == pCC)
		{
			// Bullets keep flying but lose their target, so they never hold a removed monster.
			b.pCC = null;
		}
	}
}
//----------------------------------------------------------------------------------------------------------------
/**
 * The damage a second of the towers that reach vPos and hit units of dwAction.
 */
public static float GetPowerOfTowersInRange(int dwAction, CVector3 vPos)
{
	float fPower = 0.0f;
	for (CTower t : g_Towers)
	{
		// dwAction is a bitmask, so a tower that hits both ground and air counts for either. Range
		// is compared squared in XZ.
		if ((t.dwAction & dwAction) != 0
				&& CMath.DistXZPow2(t.vPosition, vPos) < t.properties.fRange * t.properties.fRange)
		{
			// Strength scaled by agility relative to CTower.BASE_AGILITY: strength 20 at twice the
			// base agility adds 40.
			fPower += t.properties.fStrength * t.properties.fAgility / CTower.BASE_AGILITY;
		}
	}
	return fPower;
}
//----------------------------------------------------------------------------------------------------------------
/**
 * A killed monster may leave a gem; strong ones more often and worth more.
 */
public static void CreateGem(CVector3 vPos, int iMaxHitPoint)
{
	// 1500 maximum hit points gives a 17% chance and a gem worth 2; from 2800 up the chance stays
	// at 30%.
	int iChance = Math.min(30, 2 + iMaxHitPoint / 100);
	if (RandomNumber(1, 100) <= iChance)
	{
		// The layout is the one the gem loops read: position, value, then age starting at 0.
		m_Gems.add(new float[] { vPos.X, 0.0f, vPos.Z, 1 + iMaxHitPoint / 1000, 0.0f });
	}
}
//----------------------------------------------------------------------------------------------------------------
public static void DeselectTargetChar()
{
	g_pSelectedTargetChar = null;
}
//----------------------------------------------------------------------------------------------------------------
public static void UpdateCharsText()
{
	if (g_pSelectedChar == null)
	{
		return;
	}
	CCharController pCC = g_pSelectedChar.control;
	// Hit points below 0 are shown as 0.
	UI.AddMessage(UI.EMessageType.MT_MISC, ISGlobal.context.getString(R.string.msg_char,
			(int)Math.max(0.0f, pCC.fHitPoint), (int)pCC.fMaxHitPoint), 3.0f);
}
//----------------------------------------------------------------------------------------------------------------
/**
 * The selected tower's stats, while the tower help is on.
 */
public static void UpdateTowersText()
{
	if (g_pSelectedTower == null || !g_bShowHelp)
	{
		return;
	}
	STowerProperties p = g_pSelectedTower.properties;
	// Formatted with the device locale. The shown price is the sell-back value.
	UI.AddMessage(UI.EMessageType.MT_MISC, String.format(Locale.getDefault(), ISGlobal.context.getString(R.string.msg_tower),
			(int)p.fStrength, p.fAgility, p.fRange, (int)(g_pSelectedTower.fValue * g_fTowerDecValueCoef)), 5.0f);
}
//----------------------------------------------------------------------------------------------------------------
//								SAVED GAMES
//----------------------------------------------------------------------------------------------------------------
private static final int				SAVE_VERSION					= 1;
//----------------------------------------------------------------------------------------------------------------
/**
 * The running game into the save slot (true) or the continue slot (false).
 */
public static void SaveGame(boolean bSaveSlot)
{
	// Dead monsters are not saved, so a loaded game never restores sinking bodies.
	int iNumChars = 0;
	for (SHoldChar pHC : g_Chars)
	{
		if (pHC.control.state != CCharController.ECharState.CS_DEAD) iNumChars++;
	}
	// Sized by estimate: 200 bytes for the fixed part, 160 per tower and 80 per live monster.
	ByteBuffer bb = ByteBuffer.allocate(200 + g_Towers.size() * 160 + iNumChars * 80);
	bb.putInt(SAVE_VERSION);
	bb.putInt(g_GameType.ordinal());
	bb.putInt(g_iLevel);
	bb.putInt(g_iRaidLevel);
	bb.putInt(g_iMaxRaidLevel);
	bb.putFloat(g_fTimeToNextRaid);
	bb.putFloat(g_fHardship);
	bb.putInt(m_bRaidSpawned ? 1 : 0);
	bb.putInt(m_iNumToSpawn);
	bb.putFloat(g_fGold);
	bb.putFloat(g_fExperience);
	bb.putInt(g_iNumPeople);
	bb.putInt(g_iNumKilledChars);
	bb.putInt(g_iNumCreatedChars);
	bb.putInt(g_dwMaxNumTower);
	bb.putInt(g_dwTowerUnlockStatus);
	bb.putFloat(g_fLifeToKillPeople);
	bb.putFloat(g_fTowerDecValueCoef);
	bb.putFloat(vLookatPos.X);
	bb.putFloat(vLookatPos.Y);
	bb.putFloat(vLookatPos.Z);
	bb.putInt(g_Towers.size());
	for (CTower t : g_Towers)
	{
		bb.putInt(t.type);
		bb.putFloat(t.vPosition.X);
		bb.putFloat(t.vPosition.Y);
		bb.putFloat(t.vPosition.Z);
		bb.putFloat(t.fValue);
		t.properties.Save(bb);
		bb.putInt(t.bUpgrade ? 1 : 0);
		bb.putFloat(t.fUseTime);
		bb.putFloat(t.fUpgradeTime);
		t.prop1.Save(bb);
		t.prop2.Save(bb);
	}
	bb.putInt(iNumChars);
	for (SHoldChar pHC : g_Chars)
	{
		if (pHC.control.state != CCharController.ECharState.CS_DEAD) pHC.control.Save(bb);
	}
	byte[] bData = new byte[bb.position()];
	System.arraycopy(bb.array(), 0, bData, 0, bData.length);
	// The slot lives in the profile. It reaches disk only when SaveProfile writes the profile.
	if (bSaveSlot)
	{
		g_Profile.pbSave = bData;
		g_Profile.iNumSave = bData.length;
	}
	else
	{
		g_Profile.pbContinue = bData;
		g_Profile.iNumContinue = bData.length;
	}
}
//----------------------------------------------------------------------------------------------------------------
/**
 * Restores a game written by SaveGame: the mode, the level, the camera, the towers, the monsters
 * and the game's UI.
 */
public static void LoadGame(byte[] bData, int iNumData)
{
	// Limits reads to iNumData bytes, so trailing bytes in a larger array are ignored.
	ByteBuffer bb = ByteBuffer.wrap(bData, 0, iNumData);
	if (bb.getInt() != SAVE_VERSION)
	{
		// Data of another version returns with the running state untouched.
		return;
	}
	// ChooseGameType resets the spawning state before CLevel.Load builds the level that the fields
	// below refine.
	ChooseGameType(EGameType.values()[bb.getInt()]);
	int iLevel = bb.getInt();
	CLevel.Load(iLevel);
	// CLevel.Load resets some of these, so they are applied after it
	g_iRaidLevel = bb.getInt();
	g_iMaxRaidLevel = bb.getInt();
	g_fTimeToNextRaid = bb.getFloat();
	g_fHardship = bb.getFloat();
	m_bRaidSpawned = bb.getInt() != 0;
	m_iNumToSpawn = bb.getInt();
	g_fGold = bb.getFloat();
	g_fExperience = bb.getFloat();
	g_iNumPeople = bb.getInt();
	g_iNumKilledChars = bb.getInt();
	g_iNumCreatedChars = bb.getInt();
	g_dwMaxNumTower = bb.getInt();
	g_dwTowerUnlockStatus = bb.getInt();
	g_fLifeToKillPeople = bb.getFloat();
	g_fTowerDecValueCoef = bb.getFloat();
	vLookatPos.Set(bb.getFloat(), bb.getFloat(), bb.getFloat());
	// The raid mix is not saved; it is rebuilt from the restored raid level.
	SetProbs(g_iRaidLevel);
	// A 0.5 view angle, near plane 1 and far plane 100. The drag scale assumes this same angle.
	camera.SetPerspectiveProjection(0.5f, MainRenderer.fScreenCoef, 1.0f, 100.0f);

	int iNumTowers = bb.getInt();
	for (int i = 0; i < iNumTowers; i++)
	{
		CTower t = new CTower();
		t.type = bb.getInt();
		// InitProperties gives a base that the saved properties then overwrite.
		t.InitProperties();
		t.vPosition.Set(bb.getFloat(), bb.getFloat(), bb.getFloat());
		t.fValue = bb.getFloat();
		t.properties.Load(bb);
		t.bUpgrade = bb.getInt() != 0;
		t.fUseTime = bb.getFloat();
		t.fUpgradeTime = bb.getFloat();
		t.prop1.Load(bb);
		t.prop2.Load(bb);
		// PlaceTower restores the model, matrices and attack position without the limit, gold and
		// spot checks of BuildTower.
		PlaceTower(t);
	}
	int iNumChars = bb.getInt();
	for (int i = 0; i < iNumChars; i++)
	{
		CCharController.ECharType type = CCharController.LoadType(bb);
		// Absolute getFloat reads at offsets 48 to 56 peek at the position in the controller's
		// record without moving the buffer, so Load still starts at iPos.
		int iPos = bb.position();
		// the position first, for the nearest route node to walk on from
		ISGlobal.v1.Set(bb.getFloat(iPos + 48), bb.getFloat(iPos + 52), bb.getFloat(iPos + 56));
		SDGNode pNode = CCharAI.GetNearestNode(CCharAI.NA1_ROUTE, 0, ISGlobal.v1, null);
		// CreateChar gets 1 hit point; the controller's own Load follows and reads the rest of its
		// record.
		SHoldChar pHC = CreateChar(type, ISGlobal.v1, pNode, 1.0f);
		pHC.control.Load(bb);
		pHC.control.Update();
	}
	// The game's 2D UI is built only after towers and monsters exist.
	UI.CreateGameUI();
}
} // Class
