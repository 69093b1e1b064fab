/*
 * Holds the state of the current map in static fields and renders it each frame. It also keeps the
 * high-score tables and saves them to an app-private file. Init must run first, because it creates
 * the identity matrix and the scene graph that Load fills, and it loads or zeroes the tables. Load
 * picks the models, textures, path nodes, camera bounds and ambient sound for one level, then
 * resets the game counters in CMG. Render, LevelSpecific and CorrectPosForUI read what Load set,
 * and Cleanup drops the models and releases the textures by the names Load registered.
 */
package com.seldedor.android.cmg;

import android.content.Context;
import android.opengl.GLES20;

import com.seldedor.android.is.C3DModel;
import com.seldedor.android.is.CDataManager;
import com.seldedor.android.is.CDirectedGraph;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CTexture;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SDGNode;
import com.seldedor.android.is.SLoadModelOptions;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class CLevel 
{
	/**
	 * Size of g_pStartNode; level 7 fills all three slots.
	 */
	public static final int MAX_START_NODES = 3;
	public static int g_iAmbSound;
	public static C3DModel pLand, pRoad, pHill, pNoTower, pUse1, pUse2;
	public static CDirectedGraph g_SceneDG;
	/**
	 * Bounds that CorrectPosForUI clamps positions to; each level case in Load sets them, level 0
	 * does not.
	 */
	public static float g_fLeftZ, g_fRightZ, g_fTopX;

	/**
	 * Load sets only the first CMG.g_iNumStartNodes entries; higher slots keep whatever an earlier
	 * Load stored.
	 */
	public static SDGNode g_pStartNode[] = new SDGNode[MAX_START_NODES];
	public static SDGNode g_pEndNode;
	/**
	 * Identity matrix, used as the world transform for models drawn where they were modelled.
	 */
	public static CMatrix mI;

	/**
	 * Animation and sound timers that keep running across frames; Load does not reset them.
	 */
	private static float m_fTimeForUITower = 0.0f;
	private static float m_fAngle = 0.0f;
	private static float m_fSoundTime = 0.0f;

	/**
	 * Twelve tables of six scores each, kept in descending order by AddRecordToTable; lastScores
	 * holds the last score inserted into each table.
	 */
	public static int tables[][];
	public static int lastScores[];
	
	public static void Init()
	{
		mI = new CMatrix();
		mI.Identity();
		
		g_SceneDG = new CDirectedGraph();

		tables = new int[12][6];
		lastScores = new int[12];
		// LoadTables fails when no saved file exists yet, so every score starts at zero.
		if (!LoadTables())
		{
			for (int i=0; i<12; i++)
			{
				lastScores[i]=0;

				for (int j=0; j<6; j++)
					tables[i][j]=0;
			}
		}
	}
	
	/**
	 * Inserts iScore at the first slot it strictly beats, shifts lower entries down one place and
	 * drops the sixth. For example, adding 70 to [90,70,50,0,0,0] skips 90 and the equal 70, takes
	 * slot 2 and gives [90,70,70,50,0,0]. A score that beats no entry, such as 0 into an all-zero
	 * table, returns false and leaves lastScores unchanged. iTable must be 0 to 11.
	 */
	public static boolean AddRecordToTable(int iTable, int iScore)
	{
		for (int i=0; i<6; i++)
		{
			if (iScore>tables[iTable][i])
			{
				for (int j=5; j>i; j--)
					tables[iTable][j] = tables[iTable][j-1];

				tables[iTable][i]=iScore;

				lastScores[iTable]=iScore;

				return true;
			}
		}

		return false;
	}
	
	public static void SaveTables()
	{
		try
		{
			// Layout is a 4-byte version plus 12 × 7 big-endian ints (336 bytes), 340 bytes in
			// all; the last 10 bytes stay zero.
			int iNumData = 350;
			byte[] bData = new byte[iNumData];
			
			ByteBuffer bb = ByteBuffer.wrap(bData);
			
			// Version number written first; LoadTables reads it and ignores it.
			int i = 1;
			bb.putInt(i);

			// For each table, its last score comes first, then its six entries, the order
			// LoadTables reads them back in.
			for (i=0; i<12; i++)
			{			
				bb.putInt(lastScores[i]);

				for (int j=0; j<6; j++)
				{
					int t = tables[i][j];
					bb.putInt(t);
				}
			}
			
			FileOutputStream outputStream = ISGlobal.context.openFileOutput("tables.cmgt", Context.MODE_PRIVATE);
			outputStream.write(bData, 0, iNumData);

			outputStream.close();
		}
		catch (Exception e)
		{
		}	
	}
	
	/**
	 * Returns false when the file cannot be opened or read. If the file holds fewer than 350
	 * bytes, the unread bytes stay zero, so the missing scores load as zero and the method still
	 * returns true.
	 */
	public static boolean LoadTables()
	{
		try
		{
			int iNumData = 350;
			byte[] bData = new byte[iNumData];

			FileInputStream inputStream = ISGlobal.context.openFileInput("tables.cmgt");
			inputStream.read(bData, 0, iNumData);
			
			ByteBuffer bb = ByteBuffer.wrap(bData);
			
			// version
			bb.getInt();
					
			for (int i=0; i<12; i++)
			{			
				lastScores[i] = bb.getInt();

				for (int j=0; j<6; j++)
					tables[i][j] = bb.getInt();
			}
        	
			inputStream.close();		
			
			return true;
		}
		
		catch (Exception e)
		{	
		}
		
		return false;	
	}
	
	/**
	 * Returns 1 on success and -6 for an unknown level. If a model fails to load, it returns the
	 * loader's result, a value below 1, and skips the models after it. The switch picks the
	 * streams, textures and per-level settings, and the shared code after it loads land, road, the
	 * optional no-tower model and the hill, in that order.
	 */
	public static int Load(int iLevel)
	{
		CMaterial mat[] = new CMaterial[1];
		InputStream isLand=null, isRoad=null, isHill=null, isNoTower=null;
		int iTexLandRes = 0, iTexRoadRes = 0, iTexHillRes = 0;
		CTexture pTexture;
		SLoadModelOptions options = new SLoadModelOptions();
		// One options object serves every model load; normals stay off until the hill is loaded.
		options.bLoadMaterials=false;
		options.bRegisterFrames=false;
		options.bLoadNormals=false;

		int iRet = 1;
		
		switch (iLevel)
		{
		// Level 0 loads no scene graph and no no-tower model, and sets no nodes, camera bounds or
		// sound.
		case 0:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.uiland);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.uiroad);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.uimountain);
			iTexLandRes = R.raw.tex_land04;
			iTexRoadRes = R.raw.tex_road07;
			iTexHillRes = R.raw.tex_uimountain;
			
			pUse1 = new C3DModel();
			pUse1.Load(ISGlobal.GetInputStreamFromResource(R.raw.uiskybox), options);
			pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_sky, "tex_use1");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			// All four emissive components get the same value, so the texture's colours are scaled
			// evenly.
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 1.0f;
			pUse1.SetMaterials(mat);		
			break;
		case 1:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land01);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road01);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill01);
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower01);
			iTexLandRes = R.raw.tex_land01;
			iTexRoadRes = R.raw.tex_road02;
			iTexHillRes = R.raw.tex_hill04;
			
			pUse1 = new C3DModel();
			pUse1.Load(ISGlobal.GetInputStreamFromResource(R.raw.river01), options);
			pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_river, "tex_use1");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 1.5f;
			pUse1.SetMaterials(mat);
			
			pUse2 = new C3DModel();
			pUse2.Load(ISGlobal.GetInputStreamFromResource(R.raw.bridge01), options);
			pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_bridge, "tex_use2");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 0.9f;
			pUse2.SetMaterials(mat);
			
			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level01));
			// Start and end nodes are node indices in the graph just loaded from this level's
			// scene file.
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pEndNode = g_SceneDG.GetNode(10);
			CMG.g_iNumStartNodes = 1;

			// adjust Camera
			g_fLeftZ=-4.0f;
			g_fRightZ=4.0f;
			g_fTopX=9.0f;
			
			// Only story mode sets a raid cap here; other game types keep the existing value.
			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 20;
			
			g_iAmbSound = CSP.PlayAmbient(1);
			break;	
		case 2:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land02);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road02);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill02);			
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower02);
			iTexLandRes = R.raw.tex_land02;
			iTexRoadRes = R.raw.tex_road02;
			iTexHillRes = R.raw.tex_hill02;

			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level02));
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pEndNode = g_SceneDG.GetNode(17);
			CMG.g_iNumStartNodes = 1;
			
			// adjust Camera
			g_fLeftZ=-8.0f;
			g_fRightZ=8.0f;
			g_fTopX=11.0f;
			
			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 40;
			
			g_iAmbSound = CSP.PlayAmbient(2);
			break;
		case 3:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land03);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road03);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill03);
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower03);
			iTexLandRes = R.raw.tex_land03;
			iTexRoadRes = R.raw.tex_road03;
			iTexHillRes = R.raw.tex_hill03;

			pUse1 = new C3DModel();
			pUse1.Load(ISGlobal.GetInputStreamFromResource(R.raw.use03), options);
			pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_lava, "tex_use1");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 2.0f;			
			pUse1.SetMaterials(mat);	
			
			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level03));
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pEndNode = g_SceneDG.GetNode(25);
			CMG.g_iNumStartNodes = 1;
			
			// adjust Camera
			g_fLeftZ=-18.0f;
			g_fRightZ=33.0f;
			g_fTopX=4.5f;

			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 40;
			
			g_iAmbSound = CSP.PlayAmbient(3);
			break;	
		case 4:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land04);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road04);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill04);
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower04);
			iTexLandRes = R.raw.tex_land04;
			iTexRoadRes = R.raw.tex_road04;
			iTexHillRes = R.raw.tex_hill04;

			pUse1 = new C3DModel();
			pUse1.Load(ISGlobal.GetInputStreamFromResource(R.raw.river04), options);
			pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_river, "tex_use1");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 1.0f;			
			pUse1.SetMaterials(mat);	
			
			pUse2 = new C3DModel();
			pUse2.Load(ISGlobal.GetInputStreamFromResource(R.raw.bridge04), options);
			pTexture = CDataManager.CreateTextureFromResource(R.raw.tex_bridge, "tex_use2");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 0.9f;
			pUse2.SetMaterials(mat);
			
			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level04));
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pEndNode = g_SceneDG.GetNode(10);
			CMG.g_iNumStartNodes = 1;
			
			// adjust Camera
			g_fLeftZ=-14.0f;
			g_fRightZ=30.5f;
			g_fTopX=5.0f;

			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 45;
			
			g_iAmbSound = CSP.PlayAmbient(4);
			break;	
		case 5:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land05);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road05);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill05);
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower05);
			iTexLandRes = R.raw.tex_land05;
			iTexRoadRes = R.raw.tex_road05;
			iTexHillRes = R.raw.tex_hill02;

			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level05));
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pStartNode[1] = g_SceneDG.GetNode(21);
			g_pEndNode = g_SceneDG.GetNode(20);
			// Level 5 has two starting nodes, so both slot 0 and slot 1 are filled.
			CMG.g_iNumStartNodes = 2;

			// adjust Camera
			g_fLeftZ=-15.5f;
			g_fRightZ=15.5f;
			g_fTopX=5.0f;

			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 50;
			
			g_iAmbSound = CSP.PlayAmbient(5);
			break;		
		case 6:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land06);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road06);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill06);
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower06);
			iTexLandRes = R.raw.tex_land06;
			iTexRoadRes = R.raw.tex_road06;
			iTexHillRes = R.raw.tex_hill06;

			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level06));
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pStartNode[1] = g_SceneDG.GetNode(28);
			g_pEndNode = g_SceneDG.GetNode(27);
			CMG.g_iNumStartNodes = 2;
			// Only level 6 also moves CMG's look-at position.
			CMG.vLookatPos.Set(-25.0f, 0.0f, 0.0f);
			
			// adjust Camera
			g_fLeftZ=-36.5f;
			g_fRightZ=36.5f;
			g_fTopX=6.0f;

			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 60;
			
			g_iAmbSound = CSP.PlayAmbient(6);
			break;
		case 7:
			isLand = ISGlobal.GetInputStreamFromResource(R.raw.land07);
			isRoad = ISGlobal.GetInputStreamFromResource(R.raw.road07);
			isHill = ISGlobal.GetInputStreamFromResource(R.raw.hill07);
			isNoTower = ISGlobal.GetInputStreamFromResource(R.raw.notower07);
			iTexLandRes = R.raw.tex_land07;
			iTexRoadRes = R.raw.tex_road07;
			iTexHillRes = R.raw.tex_hill07;

			g_SceneDG.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level07));
			g_pStartNode[0] = g_SceneDG.GetNode(0);
			g_pStartNode[1] = g_SceneDG.GetNode(20);
			g_pStartNode[2] = g_SceneDG.GetNode(40);
			g_pEndNode = g_SceneDG.GetNode(19);
			CMG.g_iNumStartNodes = 3;
			
			// adjust Camera
			g_fLeftZ=-13.0f;
			g_fRightZ=17.0f;
			g_fTopX=6.0f;

			if (CMG.g_GameType==CMG.EGameType.GT_STORY)
				CMG.g_iMaxRaidLevel = 75;

			g_iAmbSound = CSP.PlayAmbient(7);
			break;
		default:
			// Returns before any model is created, so the models already present are left
			// untouched.
			return -6;
		}		
		
		pLand = new C3DModel();
		iRet = pLand.Load(isLand, options);
		if (iRet>=1)
		{
			pTexture = CDataManager.CreateTextureFromResource(iTexLandRes, "tex_land");
			mat[0] = CMG.CreateMaterial(pTexture, CMG.prgNoLight);
			mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 1.0f;
			pLand.SetMaterials(mat);
			
			pRoad = new C3DModel();
			iRet = pRoad.Load(isRoad, options);
			if (iRet>=1)
			{
				pTexture = CDataManager.CreateTextureFromResource(iTexRoadRes, "tex_road");
				mat[0] = CMG.CreateMaterial(pTexture, CMG.prgRoads);
				mat[0].Emissive[0]=mat[0].Emissive[1]=mat[0].Emissive[2]=mat[0].Emissive[3] = 1.0f;
				pRoad.SetMaterials(mat);
				
				// Only levels without a no-tower stream, that is level 0, skip this model.
				if (isNoTower!=null)
				{
					pNoTower = new C3DModel();
					iRet = pNoTower.Load(isNoTower, options);
					if (iRet<1)
						return iRet;
				}

				// Only the hill uses the lit program prgLight, so it alone needs normals; land and
				// road use unlit programs.
				options.bLoadNormals=true;
				pHill = new C3DModel();
				iRet = pHill.Load(isHill, options);
				if (iRet>=1)
				{
					pTexture = CDataManager.CreateTextureFromResource(iTexHillRes, "tex_hill");
					mat[0] = CMG.CreateMaterial(pTexture, CMG.prgLight);
					// Level 0 gets a full ambient value of 1.0 on components 1 to 3; every other
					// level gets 0.5. Component 0 keeps the value CreateMaterial gave it.
					if (iLevel==0)
					{
						mat[0].Ambient[1]=mat[0].Ambient[2]=mat[0].Ambient[3] = 1.0f;				
					}
					else
					{
						mat[0].Ambient[1]=mat[0].Ambient[2]=mat[0].Ambient[3] = 0.5f;				
					}
					pHill.SetMaterials(mat);
					
					// A story game past level 1 keeps its gold, experience, tower limits and kill
					// count from the previous level. Level 1, or any non-story game, resets them
					// to the profile's starting values.
					if (CMG.g_GameType==CMG.EGameType.GT_STORY && iLevel!=1)
						; // save parameters
					else
					{
						CMG.g_iNumKilledChars = 0;
						CMG.g_dwTowerUnlockStatus=0;
						CMG.g_dwMaxNumTower = 5;
						CMG.g_fLifeToKillPeople=50.0f;
						CMG.g_fTowerDecValueCoef=0.3f;						
						CMG.g_fGold = CMG.g_Profile.fInitialCredit;
						CMG.g_fExperience = CMG.g_Profile.fInitialExperience;
						CMG.g_iNumPeople = 100;
					}
					
					// These per-level counters are reset on every successful load, whatever the
					// game type.
					CMG.g_iNumCreatedChars = 0;
					CMG.g_iLevel = iLevel;
					CMG.g_iRaidLevel = 1;
					CMG.g_fTimeCoef = 1.0f;
					CMG.g_fTimeToNextRaid = -5.0f;
					
					iRet = 1;			
				}
			}			
		}
		
		return iRet;
	}
	
	/**
	 * Render must not run after this until Load has run again, because the models it draws are now
	 * null.
	 */
	public static void Cleanup()
	{
		pLand = null;
		pRoad = null;
		pHill = null;
		pNoTower = null;
		pUse1 = null;
		pUse2 = null;
		
		CDataManager.ReleaseTexture("tex_land");
		CDataManager.ReleaseTexture("tex_road");
		CDataManager.ReleaseTexture("tex_hill");
		CDataManager.ReleaseTexture("tex_use1");
		CDataManager.ReleaseTexture("tex_use2");
		
		// The scene graph object itself is kept, so a later Load can reuse it without calling Init
		// again.
		g_SceneDG.Cleanup();
	}
	
	/**
	 * Runs inside Render while blending is on, so the level's extra models are drawn blended.
	 * Ambient sounds repeat on timers driven by fRealDTime, while rotations advance with fdTime.
	 */
	public static void LevelSpecific()
	{
		switch (CMG.g_iLevel)
		{
			case 0:
				m_fAngle += ISGlobal.fdTime*0.05f;
				
				ISGlobal.mR.RotationY(m_fAngle);
				
				pUse1.DrawMe(ISGlobal.mR);	
				break;
			case 1:
				m_fSoundTime += ISGlobal.fRealDTime;
				if (m_fSoundTime>10.0f)
				{
					// Subtracting the period instead of zeroing it keeps the leftover time, so the
					// interval does not drift when frames overshoot it.
					m_fSoundTime -= 10.0f;
					
					g_iAmbSound = CSP.PlayAmbient(CMG.g_iLevel);
				}
				
				// The second extra model is drawn once, untransformed; only levels 1 and 4 create
				// it.
				pUse2.DrawMe(mI);

				m_fAngle += ISGlobal.fdTime*0.08f;

				// pUse1 is drawn four times at 1.0, 0.8, 0.6 and 0.4 times the angle, each copy
				// offset lower (-0.1, -0.075, -0.05, then 0). The copies turn at different speeds
				// and do not overlap in height.
				ISGlobal.mR.RotationY(m_fAngle);
				ISGlobal.mT.Translation(0.0f, -0.1f, 0.0f);
				ISGlobal.mR.Multiply(ISGlobal.mT, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);

				ISGlobal.mR.RotationY(m_fAngle*0.8f);
				ISGlobal.mT.Translation(0.0f, -0.075f, 0.0f);
				ISGlobal.mR.Multiply(ISGlobal.mT, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);

				ISGlobal.mR.RotationY(m_fAngle*0.6f);
				ISGlobal.mT.Translation(0.0f, -0.05f, 0.0f);
				ISGlobal.mR.Multiply(ISGlobal.mT, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);

				ISGlobal.mR.RotationY(m_fAngle*0.4f);
				pUse1.DrawMe(ISGlobal.mR);			
				break;			
			case 2:
			case 5:
			case 7:
				m_fSoundTime += ISGlobal.fRealDTime;
				if (m_fSoundTime>6.0f)
				{
					m_fSoundTime -= 6.0f;
					g_iAmbSound = CSP.PlayAmbient(CMG.g_iLevel);
				}
				break;
			case 3:
				m_fSoundTime += ISGlobal.fRealDTime;
				if (m_fSoundTime>6.0f)
				{
					m_fSoundTime -= 6.0f;
					g_iAmbSound = CSP.PlayAmbient(CMG.g_iLevel);
				}

				m_fAngle += ISGlobal.fdTime*0.08f;

				// Same layering as level 1 with three copies, at offsets -0.2, -0.1 and 0 and
				// angle factors 1.0, 0.7 and 0.4.
				ISGlobal.mR.RotationY(m_fAngle);
				ISGlobal.mT.Translation(0.0f, -0.2f, 0.0f);
				ISGlobal.mR.Multiply(ISGlobal.mT, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);

				ISGlobal.mR.RotationY(m_fAngle*0.7f);
				ISGlobal.mT.Translation(0.0f, -0.1f, 0.0f);
				ISGlobal.mR.Multiply(ISGlobal.mT, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);

				ISGlobal.mR.RotationY(m_fAngle*0.4f);
				pUse1.DrawMe(ISGlobal.mR);							
				break;
			case 4:
				m_fSoundTime += ISGlobal.fRealDTime;
				if (m_fSoundTime>9.5f)
				{
					m_fSoundTime -= 10.0f;
					g_iAmbSound = CSP.PlayAmbient(CMG.g_iLevel);
				}
				
				pUse2.DrawMe(mI);
				
				// The angle decreases here, so these copies spin the opposite way to those on
				// levels 0, 1 and 3.
				m_fAngle -= ISGlobal.fdTime*0.1f;
				
				ISGlobal.mR.RotationY(m_fAngle);
				// The operand order is the reverse of levels 1 and 3, combined with an offset of
				// (65, -53) on X and Z; both copies use that same X/Z offset.
				ISGlobal.mT.Translation(65.0f, -0.1f, -53.0f);	
				ISGlobal.mT.Multiply(ISGlobal.mR, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);
				
				ISGlobal.mR.RotationY(m_fAngle*0.5f);
				ISGlobal.mT.Translation(65.0f, 0.0f, -53.0f);		
				ISGlobal.mT.Multiply(ISGlobal.mR, ISGlobal.mWorld);
				pUse1.DrawMe(ISGlobal.mWorld);				
				break;
			case 6:
				m_fSoundTime += ISGlobal.fRealDTime;
				if (m_fSoundTime>11.0f)
				{
					m_fSoundTime -= 11.0f;
					g_iAmbSound = CSP.PlayAmbient(CMG.g_iLevel);
				}
				break;								
			default:
				break;
		}
	}
	
	public static void Render()
	{
		// Land is drawn first with blending off, before the blended layers.
		pLand.DrawMe(mI);

		GLES20.glEnable(GLES20.GL_BLEND);	
		
		LevelSpecific();
		pHill.DrawMe(mI);
		pRoad.DrawMe(mI);

		// Blending is switched off again so that later draws in the frame are not affected.
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	/**
	 * Advances the tower animation at 0.7 times fdTime and wraps it to the minimum time once it
	 * passes the maximum. It then scales by 1.45, places the model at a fixed offset, updates the
	 * animation state and draws the model.
	 */
	public static void RenderUITower()
	{
		m_fTimeForUITower += ISGlobal.fdTime*0.7f;
		if (m_fTimeForUITower>CMG.asuiTower.GetMaxTime())
			m_fTimeForUITower = CMG.asuiTower.GetMinTime();
			
		ISGlobal.mT.Translation(-1.29f, 0.37f, -0.303f);
		ISGlobal.mS.Scaling(1.45f, 1.45f, 1.45f);
		ISGlobal.mS.Multiply(ISGlobal.mT, ISGlobal.mWorld);
		
		CMG.amxuiTower.Update(CMG.asuiTower, m_fTimeForUITower);
		
		CMG.uitower.DrawMe(ISGlobal.mWorld);
	}
	
	/**
	 * Clamps vPos in place: Z into [g_fLeftZ, g_fRightZ], and X only from above. With level 1's
	 * bounds, Z = -6 becomes -4 and X = 12 becomes 9, while X = -50 is left unchanged.
	 */
	public static void CorrectPosForUI(CVector3 vPos)
	{
		if ((vPos.Z)<g_fLeftZ)	vPos.Z = g_fLeftZ;
		if ((vPos.Z)>g_fRightZ)	vPos.Z = g_fRightZ;
		if ((vPos.X)>g_fTopX)	vPos.X = g_fTopX;		
	}
}
