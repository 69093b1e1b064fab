/*
 * Models one placed defence unit: its per-type stats, its per-frame behaviour, its timed upgrades
 * and the placement rules for new units. InitProperties must run once type is set; it fills
 * properties, the price and the scale. Control then runs each frame: mills add gold on a timer,
 * fire units damage everything nearby, mines blow up once, and other units fire bullets at a
 * target that GetTargetChar chooses. An upgrade blends properties from prop1 to prop2 over time,
 * refreshing the scale (StrengthEffect), the muzzle point (CalcAttackPos) and the bounding sphere
 * (Update) on each frame. The static helpers price upgrades, check placement against other units
 * and level geometry, and count unlock and buy bits.
 */
package com.seldedor.android.cmg;

import com.seldedor.android.is.C3DModel;
import com.seldedor.android.is.CAnimationController;
import com.seldedor.android.is.CMath;
import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CParticleSystem;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SBoundingSphere;
import com.seldedor.android.is.SParticle;

public class CTower {
    // -------------------------------------------------------------------------
    // Data Members
    // -------------------------------------------------------------------------    
	public static final int TT_HIT_AIR_AND_GROUND=	1;
	public static final int TT_FREEZE_GROUND=		2;
	public static final int TT_FREEZE_AIR=			4;
	public static final int TT_MINE=				8;
	public static final int TT_MILL=				16;
	/**
	 * Type ids are compared by equality in every switch here, so 5 and 6 are distinct types. They
	 * still share bits with 1, 2 and 4, and the bit counters at the end of the file do not test
	 * them.
	 */
	public static final int TT_HIT_GROUND=			5;
	public static final int TT_HIT_AIR=			6;
	public static final int TT_FIRE=				32;
	public static final int TT_SUPER_MINE=			64;
	
	/**
	 * Agility sets the firing interval as BASE_AGILITY/agility seconds. For example, agility 9
	 * gives 10/9, about 1.11 s between shots.
	 */
	public static final float BASE_AGILITY=		10.0f;	
	public static final float T01_BASE_STRENGTH=	23.0f;
	public static final float T01_AGILITY=			BASE_AGILITY-1.0f;
	public static final float T01_PRICE=			100.0f;
	public static final float T01_RANGE=			4.5f;
	public static final float T02_BASE_STRENGTH=	20.0f;
	public static final float T02_AGILITY=			BASE_AGILITY-1.0f;
	public static final float T02_PRICE=			80.0f;
	public static final float T02_RANGE=			4.5f;
	public static final float T03_BASE_STRENGTH=	16.0f;
	public static final float T03_AGILITY=			BASE_AGILITY-2.0f;
	public static final float T03_PRICE=			150.0f;
	public static final float T03_RANGE=			4.5f;
	public static final float T04_BASE_STRENGTH=	20.0f;
	public static final float T04_AGILITY=			BASE_AGILITY-1.0f;
	public static final float T04_PRICE=			90.0f;
	public static final float T04_RANGE=			4.5f;
	public static final float T05_BASE_STRENGTH=	16.0f;
	public static final float T05_AGILITY=			BASE_AGILITY-1.0f;
	public static final float T05_PRICE=			80.0f;
	public static final float T05_RANGE=			4.5f;
	public static final float MINE_STRENGTH=		2500.0f;
	public static final float MINE_PRICE=			25.0f;
	public static final float MINE_RANGE=			1.1f;
	public static final float MILL_STRENGTH=		1.0f;
	public static final float MILL_PRICE=			400.0f;
	/**
	 * Gives an income interval of 10/10.01, just under one second.
	 */
	public static final float MILL_AGILITY=		BASE_AGILITY+0.01f;
	public static final float SMINE_STRENGTH=		25000.0f;
	public static final float SMINE_PRICE=			1000.0f;
	public static final float FIRE_STRENGTH=		85.0f;
	public static final float FIRE_PRICE=			100.0f;
	public static final float FIRE_RANGE=			1.0f;
	public static final float TOWER_DECVALUE_COEF=	0.3f;
	//---------------------------------------------------------------------------
	// Public Data Members
	//---------------------------------------------------------------------------
	public int				type;					// tower type
	public CVector3			vPosition;				// tower position in world space
	public CVector3			vAttackPos;				// position of attack
	public CMatrix			mWorld;					// world matrix for tower
	public CMatrix			mLocal;					// local matrix for tower - holds extra transformations 
	public boolean			bOnTheRoad;				// if it is on the road
	public boolean			bRender;				// if it is rendered on screen
	public float			fTowerScale;			// tower scale
	/**
	 * Together with fUpgradeTime, gives the blend fraction fUseTime/fUpgradeTime used while
	 * bUpgrade is true.
	 */
	public float			fUseTime;				// time elapsed since the upgrade started
	public float			fUpgradeTime;			// duration of the upgrade
	public SBoundingSphere	BS;						// bounding sphere
    public float			fGold;					// amount of gold needed for buying tower
    /**
     * Starts equal to fGold in InitProperties.
     */
    public float			fValue;					
	/**
	 * properties holds the live stats; prop1 and prop2 are the start and target snapshots of a
	 * running upgrade.
	 */
	public STowerProperties	properties,prop1,prop2;		// tower properties
	public int				dwAction;				// tower action
	public SParticle		pParticle;
	public float			fFireTime;
	public CBullet.EBulletType bulletType;
	public C3DModel			pModel;
	public CAnimationController pAnimController=null;// animation controller
	public boolean			bUpgrade=false;			// if an upgrade is in progress
	/**
	 * Accumulates frame time toward the next action; the interval is subtracted rather than
	 * cleared, so leftover time carries over.
	 */
	private float 			m_fAgilityTime;
	public boolean			bDestroy=false;			// if this tower have used, so it is set to true
	/**
	 * One-element output buffer shared by every CheckPos call for the ray distance; it is reset
	 * before each use.
	 */
	private static float []	m_fDist=new float[1];
    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
	//***********************************************************************
    public CTower() {
    	vPosition 			= new CVector3();
    	vAttackPos			= new CVector3();
    	mWorld    			= new CMatrix();
    	mLocal    			= new CMatrix();
    	BS        			= new SBoundingSphere();
    	pModel				= null;
    	properties          = new STowerProperties();
    	prop1          		= new STowerProperties();
    	prop2          		= new STowerProperties();
    	vPosition.Set(0, 0, 0);
    	pParticle			= null;
    	m_fAgilityTime 		= 0;
    	fFireTime			= 0;
    }
	//***********************************************************************
	public void Control()
	{
 	   // Float division, so an agility of 0 (mines, fire) gives Infinity rather than an exception;
 	   // those types never reach the timer branches that use fTmp.
 	   float fTmp=BASE_AGILITY/properties.fAgility;
 	   switch(type){
 	   case TT_MILL:
 		   // At mill agility 10.01 this pays properties.fStrength gold about once per second,
 		   // spawning a display particle 1.9+0.2*strength above the mill when it is rendered.
 		   m_fAgilityTime += ISGlobal.fdTime;
 		   if(m_fAgilityTime>fTmp){
 		   		ISGlobal.v3.SetTo(vPosition);
 		   		ISGlobal.v3.Y+=1.9f+properties.fStrength*0.2f;
 		   		m_fAgilityTime -= fTmp;
 		   		CMG.g_fGold += properties.fStrength;
 		   		CMG.g_Profile.fGainedGolds += properties.fStrength;
 		   		if(bRender)CMG.g_pPS.Add(ISGlobal.v3.X, ISGlobal.v3.Y, ISGlobal.v3.Z, 2.0f,(int)properties.fStrength+1000,null);
 		   }
 		   break;
 	   case TT_FIRE:
 		   ControlFire();
 		   break;
 	   default:
 		   CCharController pCC=GetTargetChar();
 		   if(pCC != null){
 			   // Mines and super mines act once: they damage the first target GetTargetChar
 			   // returns, then set bDestroy so later frames do nothing.
 			   if(type == TT_MINE || type == TT_SUPER_MINE){
 				   if(!bDestroy){
 					   pCC.Hit(null, properties.fStrength);
 					   bDestroy=true;
 					   CSP.PlayTowers(type,CSP.Calc3DFactor(vPosition, 20.0f));
 					   // Flat explosion decal just above the ground; the super mine gets a larger
 					   // 2.0 footprint than the 1.7 of the plain mine.
 					   SParticle pP=CMG.g_pPS.Add(vPosition.X, 0.05f, vPosition.Z, 10.0f, 1, CMG.g_pTexExpTrack);
 					   if(type == TT_MINE)pP.vSize.Set(1.7f, 1.7f, 1.0f);
 					   else pP.vSize.Set(2.0f, 2.0f, 1.0f);
 					   // Spawns 80 debris entries at a random radius of 0 to 0.4 and a random
 					   // angle of 0 to about 2π around the mine. iTex picks one of two variants
 					   // that differ in f[7] and in the ranges of f[4] and f[6]; f[3] stays 0.
 					   for(int i=0; i<80; i++){
 				    	   float []f = new float[9];
 				    	   float fR=CMG.RandomNumber(0, 400)/1000.0f;
 				    	   float fTheta = CMG.RandomNumber(0, 62831)/10000.0f;
 				    	   float ct=(float)Math.cos(fTheta);
 				    	   float st=(float)Math.sin(fTheta);				    	   
 				    	   f[0] = vPosition.X+fR*ct;
 				    	   f[1] = CMG.RandomNumber(-100, 0)/100.0f;
 				    	   f[2] = vPosition.Z+fR*st;
 				    	   f[5] = 0.0f;
 				    	   int iTex=CMG.RandomNumber(0, 1);
 				    	   switch(iTex){
 				    	   case 0:
 				    		   f[7]= 0.0f;
 				    		   f[8]= 0.5f;
 				    		   f[4]=CMG.RandomNumber(600, 800)/100.0f;
 				    		   f[6]=CMG.RandomNumber(10, 20)/100.0f;
 				    	   	break;
 				    	   case 1:
 				    		   f[7]= 0.5f;
 				    		   f[8]= 0.5f;
 				    		   f[4]=CMG.RandomNumber(500, 700)/100.0f;
 				    		   f[6]=CMG.RandomNumber(15, 30)/100.0f;
 				    	   	break;
 				    	   }
 				    	   
 				    	   CMG.g_FireParticles.add(f);
 				       }
 					   
 				   }
 				   // Returning here skips the upgrade and animation code below for any mine that
 				   // has a target in range.
 				   return;
 			   }else{
 		    	   m_fAgilityTime += ISGlobal.fdTime;
 		    	   if(m_fAgilityTime > fTmp){
 		    		   CSP.PlayTowers(type,CSP.Calc3DFactor(vPosition, 20.0f));
 		    		   m_fAgilityTime -= fTmp;
 		    		   // The bullet starts from vAttackPos, so CalcAttackPos must have run, and
 		    		   // the bullet is scaled to match the tower.
 		    		   CBullet pB=CMG.CreateBullet(bulletType, vAttackPos, pCC, properties.fStrength);
		    		   	   pB.fScale = fTowerScale;
 		    	   }
 			   }
 		   }
 	   }
 	   if(bUpgrade){
 		   fUseTime += ISGlobal.fdTime;
 		   // The fraction can slightly exceed 1 on the last frame; the snap to prop2 below removes
 		   // that overshoot.
 		   float f=fUseTime/fUpgradeTime;
 		   if(CMG.g_pSelectedTower==this){
 			   // The bar grows from a fixed left edge at -0.4 up to a full width of 0.8; the
 			   // centre is moved by half the width to keep that edge in place.
 			   CMG.g_uiUpgradeBar.vSize.Set(0.8f*f, 0.05f, 1);
 			   CMG.g_uiUpgradeBar.vPosition.X=-0.4f+CMG.g_uiUpgradeBar.vSize.X*0.5f;
 		   }
 		   // Linear blend. For example, strength 23 to 25.5 over 2 s gives 24.25 at 1 s.
 		   properties.fStrength=prop1.fStrength+(prop2.fStrength-prop1.fStrength)*f;
 		   properties.fRange=prop1.fRange+(prop2.fRange-prop1.fRange)*f;
 		   properties.fAgility=prop1.fAgility+(prop2.fAgility-prop1.fAgility)*f;
 		   if(fUseTime > fUpgradeTime){
 	 		   properties.SetTo(prop2);
 			   bUpgrade=false;
 			   if(CMG.g_pSelectedTower==this)CMG.UpdateTowersText();
 		   }

 		   // Strength changes during the upgrade, so the scale, the muzzle height and the bounds
 		   // are rebuilt on every frame. CalcAttackPos runs before Update, so it reads the mWorld
 		   // built on the previous call.
 		   fTowerScale=StrengthEffect();
		   CalcAttackPos();
 		   Update();
 	   }
 	   // Animation speed follows agility: mills at agility/8, all other types at agility/15.
 	   if(pAnimController != null){
		   if(type == TT_MILL)
			   	pAnimController.SetSpeed(0, properties.fAgility/8.0f);
		   else
		   		pAnimController.SetSpeed(0, properties.fAgility/15.0f);
 	   }
	}
	//***********************************************************************
	public boolean Upgrade(STowerProperties pNew, float fTime)
	{
		// Returns false and leaves everything unchanged while an upgrade is already running, so
		// prop1 and prop2 are never overwritten midway.
		boolean b=true;
		if(bUpgrade)b=false;
		else{
			bUpgrade=true;
			prop1.SetTo(properties);
			prop2.SetTo(pNew);
			fUpgradeTime=fTime;
			fUseTime=0;
		}
		return b;
	}
	//***********************************************************************
	public void Update()
	{
		// Fire units use a fixed 1.5 sphere at their position and need no model. All other types
		// dereference pModel, so it must be set before Update is called.
		if(type == TT_FIRE) {
			BS.vCenter.SetTo(vPosition);
			BS.fRadius = 1.5f;
		}
		else {
			// Combines the scaling that StrengthEffect leaves in mLocal with a translation to
			// vPosition to form mWorld, then bounds the model with that matrix.
			ISGlobal.mT.Translation(vPosition.X, vPosition.Y, vPosition.Z);
			mLocal.Multiply(ISGlobal.mT, mWorld);
			pModel.GetBoundingSphere(BS, mWorld);
		}
	}
	//***********************************************************************
	public void InitProperties()
	{
		// Needs type to be set first. An unmatched type keeps its previous stats but still gets
		// the level reset, 100 hit points and fValue=fGold.
		bOnTheRoad=false;		
		// Stats with no upgrade path start at level 0 (agility for fire and mines, range for
		// mills) so the level and max checks treat them as absent.
		properties.iALevel=properties.iSLevel=properties.iRLevel=1;
		properties.fHitPoint=100.0f;
		switch(type){
		case TT_HIT_AIR_AND_GROUND:
			properties.fStrength=T03_BASE_STRENGTH;
			properties.fAgility=T03_AGILITY;
			properties.fRange=T03_RANGE;
			// dwAction is a target mask tested by bitwise AND against each character's dwAction: 1
			// ground, 2 air, 3 both.
			dwAction=3;
			bulletType=CBullet.EBulletType.BT_ARROW01;
			fGold=T03_PRICE;
			properties.iMaxS=17;
			properties.iMaxA=17;
			properties.iMaxR=15;
			break;
		case TT_HIT_GROUND:
			properties.fStrength=T01_BASE_STRENGTH;
			properties.fAgility=T01_AGILITY;
			properties.fRange=T01_RANGE;
			dwAction=1;
			bulletType=CBullet.EBulletType.BT_BULLET;
			fGold=T01_PRICE;
			properties.iMaxS=16;
			properties.iMaxA=16;
			properties.iMaxR=14;
			break;
		case TT_FREEZE_GROUND:
			properties.fStrength=T04_BASE_STRENGTH;
			properties.fAgility=T04_AGILITY;
			properties.fRange=T04_RANGE;
			dwAction=1;
			bulletType=CBullet.EBulletType.BT_FROST;
			fGold=T04_PRICE;
			properties.iMaxS=10;
			properties.iMaxA=14;
			properties.iMaxR=14;
			break;
		case TT_FREEZE_AIR:
			properties.fStrength=T05_BASE_STRENGTH;
			properties.fAgility=T05_AGILITY;
			properties.fRange=T05_RANGE;
			dwAction=2;
			bulletType=CBullet.EBulletType.BT_FROST;
			fGold=T05_PRICE;
			properties.iMaxS=10;
			properties.iMaxA=14;
			properties.iMaxR=14;
			break;
		case TT_HIT_AIR:
			properties.fStrength=T02_BASE_STRENGTH;
			properties.fAgility=T02_AGILITY;
			properties.fRange=T02_RANGE;
			dwAction=2;
			bulletType=CBullet.EBulletType.BT_ARROW01;
			fGold=T02_PRICE;
			properties.iMaxS=16;
			properties.iMaxA=16;
			properties.iMaxR=14;
			break;
		case TT_FIRE:
			bOnTheRoad=true;
			properties.fStrength=FIRE_STRENGTH;
			// Fire agility is 0; ControlFire damages continuously and does not use the timer.
			properties.fAgility=BASE_AGILITY-10.0f;
			properties.fRange=FIRE_RANGE;
			properties.iALevel=0;
			dwAction=1;
			bulletType=CBullet.EBulletType.BT_NONE;
			fGold=FIRE_PRICE;
			properties.iMaxS=10;
			properties.iMaxA=0;
			properties.iMaxR=6;
			break;
		case TT_MILL:
			properties.fStrength=MILL_STRENGTH;
			properties.fAgility=MILL_AGILITY;
			properties.fRange=0;
			dwAction=0;
			bulletType=CBullet.EBulletType.BT_NONE;
			fGold=MILL_PRICE;
			properties.iRLevel=0;
			properties.iMaxS=6;
			properties.iMaxA=8;
			properties.iMaxR=0;
			break;
		case TT_MINE:
			bOnTheRoad=true;
			properties.fStrength=MINE_STRENGTH;
			properties.fAgility=0;
			properties.fRange=MINE_RANGE;
			properties.iALevel=0;
			dwAction=1;
			bulletType=CBullet.EBulletType.BT_NONE;
			fGold=MINE_PRICE;
			properties.iMaxS=properties.iMaxA=properties.iMaxR=0;
			break;
		case TT_SUPER_MINE:
			bOnTheRoad=true;
			properties.fStrength=SMINE_STRENGTH;
			properties.fAgility=0;
			properties.fRange=MINE_RANGE;
			properties.iALevel=0;
			dwAction=1;
			bulletType=CBullet.EBulletType.BT_NONE;
			fGold=SMINE_PRICE;
			properties.iMaxS=properties.iMaxA=properties.iMaxR=0;
			break;
		}
		// The tower's value starts at its purchase price.
		fValue=fGold;
		fTowerScale=StrengthEffect();
	}
	//*****************************************************************************
	public float StrengthEffect()
	{
 	   // Returns the visual scale and writes the matching scaling into mLocal as a side effect.
 	   // Strength below the type's base gives 1.0.
 	   float f,fBase=1.0f,fLocal=1.0f;
 	   switch(type){
		case	TT_HIT_AIR_AND_GROUND:
			fBase = T03_BASE_STRENGTH;
			break;
		case	TT_HIT_GROUND:
			fBase = T01_BASE_STRENGTH;
			// Applies only to the matrix. For TT_HIT_GROUND at base strength 23 the method returns
			// 0.95 but scales mLocal by 0.665.
			fLocal=0.7f;
			break;
		case	TT_FREEZE_GROUND:
			fBase = T04_BASE_STRENGTH;
			f=(properties.fStrength-fBase);
	 	    if(f<0)f=1.0f;
	 	    else f=0.9f+f/fBase*0.08f;
	 	    mLocal.Scaling(f*fLocal, f*fLocal, f*fLocal);
			return f;
		case	TT_FREEZE_AIR:
			fBase = T05_BASE_STRENGTH;
			f=(properties.fStrength-fBase);
	 	    if(f<0)f=1.0f;
	 	    else f=0.8f+f/fBase*0.08f;
	 	    mLocal.Scaling(f*fLocal, f*fLocal, f*fLocal);
			return f;
		case	TT_HIT_AIR:
			fBase = T02_BASE_STRENGTH;
			break;
		case	TT_FIRE:
			// Fire returns 1 without touching mLocal.
			return 1.0f;
		case	TT_MILL:
			// Mill strength 1 gives 1/6*0.3+0.95 = 1.0; each extra strength point adds 0.05.
			f =properties.fStrength/6.0f*0.3f+0.95f;
			mLocal.Scaling(f, f, f);
			return f;
		case	TT_MINE:
			fBase = MINE_STRENGTH;
			break;
		case	TT_SUPER_MINE:
			fBase = SMINE_STRENGTH;
			break;
 	   }
 	   f=(properties.fStrength-fBase);
 	   if(f<0)f=1.0f;
 	   else f=f/fBase*0.06f+0.95f;
 	   mLocal.Scaling(f*fLocal, f*fLocal, f*fLocal);
	   return f;
	}
	//******************************************************************************
	public void CalcAttackPos()
	{
	   // Plain shooters fire from twice their scale above their position. Freeze towers take a
	   // joint of a shared model posed with this tower's mWorld. Other types leave vAttackPos
	   // unchanged.
	   switch(type){
		case	TT_HIT_AIR_AND_GROUND:
			vAttackPos.SetTo(vPosition);
			vAttackPos.Y+=fTowerScale*2;
			break;
		case	TT_HIT_GROUND:
			vAttackPos.SetTo(vPosition);
			vAttackPos.Y+=fTowerScale*2;
			break;
		case	TT_FREEZE_GROUND:
			ISGlobal.v3.Set(0, 0, 0);
			// The tower04 model is shared, so it is posed with this tower's matrix and read back
			// at once, before another tower poses it.
			CMG.tower04.UpdateMatrices(mWorld);
			CMG.tower04.GetFrameByName("joint2").mCombinedTransformation.MultiplyV3(ISGlobal.v3, vAttackPos, true);
			break;
		case	TT_FREEZE_AIR:
			ISGlobal.v3.Set(0, 0, 0);
			CMG.tower05.UpdateMatrices(mWorld);
			CMG.tower05.GetFrameByName("joint2").mCombinedTransformation.MultiplyV3(ISGlobal.v3, vAttackPos, true);
			break;
		case	TT_HIT_AIR:
			vAttackPos.SetTo(vPosition);
			vAttackPos.Y+=fTowerScale*2;
			break;
 	   }		
	}
	//******************************************************************************
	public void ShowFire()
	{
		// Draws this unit's particle without the camera constraint, then restores the
		// camera-constrained mode that the shared system uses otherwise.
		CMG.g_pPS.type=CParticleSystem.EParticleSystemType.PST_NO_CONSTRAINT;
		CMG.g_pPS.Draw(pParticle);
		CMG.g_pPS.type=CParticleSystem.EParticleSystemType.PST_CONSTRAINT_CAMERA;
		// Uses real frame time, not fdTime, and emits at most one batch of 7 per call; subtracting
		// 0.05 keeps any backlog for later frames.
		fFireTime+=ISGlobal.fRealDTime;
		if(fFireTime>0.05f){
 		   fFireTime-=0.05f;
	       for(int i=0; i<7; i++){

	    	   float []f = new float[9];
	    	   float fR=CMG.RandomNumber(0, 500)/1000.0f;
	    	   float fTheta = CMG.RandomNumber(0, 62831)/10000.0f;
	    	   float ct=(float)Math.cos(fTheta);
	    	   float st=(float)Math.sin(fTheta);				    	   
	    	   f[0] = vPosition.X+fR*ct;
	    	   f[1] = 0.0f;
	    	   f[2] = vPosition.Z+fR*st;
	    	   f[4] = CMG.RandomNumber(400, 500)/100.0f;
	    	   f[5] = 0.0f;
	    	   // Higher strength lifts the f[6] range. For example, strength 85 gives iTmp 4 and
	    	   // f[6] between 0.34 and 0.44.
	    	   int iTmp=(int)(properties.fStrength*0.05f);
	    	   f[6]=CMG.RandomNumber(iTmp+30, iTmp+40)/100.0f;
	    	   switch(CMG.RandomNumber(0, 7)){
	    	   case 0:
	    		   f[7]= 0.0f;
	    		   f[8]= 0.0f;
	    	   	break;
	    	   case 1:
	    	   case 2:
	    	   case 3:
	    	   case 4:
	    		   f[7]= 0.0f;
	    		   f[8]= 0.5f;
	    	   	break;
	    	   case 5:
	    	   case 6:
	    		   f[7]= 0.5f;
	    		   f[8]= 0.0f;
	    	   	break;
	    	   case 7:
	    		   f[7]= 0.5f;
	    		   f[8]= 0.5f;
	    	   	break;
	    	   }
	    	   CMG.g_FireParticles.add(f);
	       }
		}
	}
	//******************************************************************************
	public void ControlFire()
	{
		int dwNum=CMG.g_Chars.size();
		for(int i=0; i<dwNum; i++){
			SHoldChar pHC=CMG.g_Chars.get(i);
			if(pHC.control.state == CCharController.ECharState.CS_DEAD)continue;
			// Squared distances are compared, so no square root is needed; the range 1.0 gives a
			// limit of 1.
			float fR=properties.fRange*properties.fRange;
			float fD=CMath.DistXZPow2(pHC.control.vPosition, vPosition);
			if(fD<fR){
				// Damage is strength per second scaled by frame time. Characters with dwAction
				// exactly 1 take it in full; all others take 10%. For example, 85 at 0.02 s gives
				// 1.7 or 0.17.
				if(pHC.control.dwAction == 1) pHC.control.Hit(null, properties.fStrength*ISGlobal.fdTime);
				else pHC.control.Hit(null, properties.fStrength*ISGlobal.fdTime*0.1f);
			}
		}		
	}
	//******************************************************************************
	CCharController GetTargetChar()
	{
		CCharController pTemp=null;
		
		// Freeze towers ignore the selected target and bullets already in flight, and pick the
		// in-range character of matching mask with the largest fFreezeBase. On ties the earlier
		// one is kept.
		if(type ==TT_FREEZE_GROUND || type ==TT_FREEZE_AIR){
			int dwNum=CMG.g_Chars.size();
			for(int i=0; i<dwNum; i++){
				SHoldChar pHC=CMG.g_Chars.get(i);
		      	  if(pHC.control.state == CCharController.ECharState.CS_DEAD)continue;
		          if( !((pHC.control.dwAction & dwAction)>0) )continue;
		   	      float fR=properties.fRange*properties.fRange;
		   	      float fD=CMath.DistXZPow2(pHC.control.vPosition, vPosition);
		   	      if(fD<fR){
		   	    	  if(pTemp != null){
		   	    		  if(pTemp.fFreezeBase<pHC.control.fFreezeBase)pTemp=pHC.control;
		   	    	  }
		   	    	  else pTemp=pHC.control;
		       	  }
			}
			return pTemp;
		}
		
		// Other towers first take the player-selected target if it matches the mask, is in range,
		// and is not already covered by bullets in flight.
		if(CMG.g_pSelectedTargetChar != null)
		  if( ((CMG.g_pSelectedTargetChar.control.dwAction & dwAction)>0) &&
			 !CMG.BulletEnoughForChar(CMG.g_pSelectedTargetChar.control)){

          	  float fD=CMath.DistXZPow2(CMG.g_pSelectedTargetChar.control.vPosition, vPosition);
       	      if(fD<properties.fRange*properties.fRange)return CMG.g_pSelectedTargetChar.control;
		}
		
		int dwNum=CMG.g_Chars.size();
		for(int i=0; i<dwNum; i++){
			SHoldChar pHC=CMG.g_Chars.get(i);
      	  	if(pHC.control.state == CCharController.ECharState.CS_DEAD)continue;
      	  	if(CMG.BulletEnoughForChar(pHC.control))continue;
      	  	if( !((pHC.control.dwAction & dwAction)>0) )continue;
       	    float fR=properties.fRange*properties.fRange;
       	    float fD=CMath.DistXZPow2(pHC.control.vPosition, vPosition);
       	    if(fD<fR){
       	   	  // Road units such as mines take the first live, uncovered, matching character in
       	   	  // range.
       	   	  if(bOnTheRoad)return pHC.control;
       	    	
           	  // A character in the outer part of the range that one shot cannot kill is kept only
           	  // as a fallback if it faces away from the tower. With range 4.5, 0.65*20.25 is about
           	  // 13.16, so this applies past about 3.63 units.
           	  if(fD>0.65f*fR && properties.fStrength<pHC.control.fHitPoint){
         			//check if char is in front
         			ISGlobal.v2.X=vPosition.X - pHC.control.vPosition.X;
         			ISGlobal.v2.Z=vPosition.Z - pHC.control.vPosition.Z;
         			ISGlobal.v2.Y=0;
         			// A negative dot product between the character-to-tower vector and the front
         			// direction means it moves away. The last such character found becomes the
         			// fallback; any other returns at once.
         			if(ISGlobal.v2.Dot(pHC.control.vFrontDir)<0)pTemp=pHC.control;
         			else return pHC.control;
           	  }else return pHC.control;
       	    }
		}
		return pTemp;
	}
	//******************************************************************************
	public static float CalcUpgradeTime(float fGold)
	{
		// For example, an upgrade costing 500 gold takes 1+1 = 2 seconds.
		return 1.0f+0.002f*fGold;
	}
	
	//******************************************************************************
	public static float GetUpgradeForTower(CTower pTower, STowerProperties pProp, boolean bALevel, boolean bRLevel, boolean bSLevel)
	{
		// Copies the current stats into pProp, applies one level step to each requested stat that
		// still has room, and returns the gold cost. Flags for stats that could not step are
		// cleared for the discount test at the end.
		pProp.SetTo(pTower.properties);
		float s=0.0f,s2,f=0.0f;
		if(bALevel && pTower.properties.iALevel < pTower.properties.iMaxA){
			switch(pTower.type){
			case TT_HIT_AIR_AND_GROUND:
				f=pProp.iALevel*2.5f/3.5f;
				// Cost grows with the square of the current level times a per-type factor. For
				// example, TT_HIT_GROUND at agility level 3 costs 9*6 = 54 for +2.5 agility.
				s+=pProp.iALevel*pProp.iALevel*7;
				break;
			case TT_HIT_GROUND:
				f=pProp.iALevel*2.5f/3.0f;
				s+=pProp.iALevel*pProp.iALevel*6;
				break;
			case TT_FREEZE_GROUND:
				f=pProp.iALevel*2.5f/3.0f;
				s+=pProp.iALevel*pProp.iALevel*6;
				break;
			case TT_FREEZE_AIR:
				f=pProp.iALevel*2.5f/3.0f;
				s+=pProp.iALevel*pProp.iALevel*6;
				break;
			case TT_HIT_AIR:
				f=pProp.iALevel*2.5f/3.0f;
				s+=pProp.iALevel*pProp.iALevel*6;
				break;
			case TT_MILL:
				f=pProp.iALevel;
				s+=(pProp.iALevel+1)*(pProp.iALevel+1)*15;
				break;
			}
			// Near the cap the cost is multiplied by 1.4 six levels before max (only when max
			// exceeds 9), then by 2, 3, 5, 8 and 12 for the last five. At this point s holds only
			// the agility cost.
			if(pProp.iMaxA>9 && pProp.iALevel==pProp.iMaxA-6)s=s*1.4f;
			else if(pProp.iALevel==pProp.iMaxA-5)s=s*2f;
			else if(pProp.iALevel==pProp.iMaxA-4)s=s*3f;
			else if(pProp.iALevel==pProp.iMaxA-3)s=s*5f;
			else if(pProp.iALevel==pProp.iMaxA-2)s=s*8f;
			else if(pProp.iALevel==pProp.iMaxA-1)s=s*12f;
			pProp.fAgility += f;
			pProp.iALevel++;
		}else bALevel=false;
		
		if(bSLevel && pTower.properties.iSLevel < pTower.properties.iMaxS){
			switch(pTower.type){
			case TT_HIT_AIR_AND_GROUND:
				// For example, TT_HIT_GROUND at strength level 12 of 16 gains 30 strength for
				// 12*12*6 = 864, tripled to 2592 because level 12 is max-4.
				f=pProp.iSLevel*2.5f*0.7f;
				s2=pProp.iSLevel*pProp.iSLevel*7;
				break;
			case TT_HIT_GROUND:
				f=pProp.iSLevel*2.5f;
				s2=pProp.iSLevel*pProp.iSLevel*6;
				break;
			case TT_FREEZE_GROUND:
				f=pProp.iSLevel*2.5f*0.8f;
				s2=pProp.iSLevel*pProp.iSLevel*6;
				break;
			case TT_FREEZE_AIR:
				f=pProp.iSLevel*2.5f*0.8f;
				s2=pProp.iSLevel*pProp.iSLevel*6;
				break;
			case TT_HIT_AIR:
				f=pProp.iSLevel*2.5f*0.8f;
				s2=pProp.iSLevel*pProp.iSLevel*6;
				break;
			case TT_MILL:
				f=1.0f;
				// Mills gain a flat +1 strength; mill income equals strength, and each level costs
				// (level+1)²*50.
				s2=(pProp.iSLevel+1)*(pProp.iSLevel+1)*50;
				break;
			case TT_FIRE:
				// Fire strength grows by 15 per level with a linear cost of 35 per level.
				f=pProp.iSLevel*15.0f;
				s2=pProp.iSLevel*35;
				break;
			default:
				s2=0;
			}
			if(pProp.iMaxS>9 && pProp.iSLevel==pProp.iMaxS-6)s2=s2*1.4f;
			else if(pProp.iSLevel==pProp.iMaxS-5)s2=s2*2;
			else if(pProp.iSLevel==pProp.iMaxS-4)s2=s2*3;
			else if(pProp.iSLevel==pProp.iMaxS-3)s2=s2*5;
			else if(pProp.iSLevel==pProp.iMaxS-2)s2=s2*8;
			else if(pProp.iSLevel==pProp.iMaxS-1)s2=s2*12;
			s+=s2;
			pProp.fStrength += f;
			pProp.iSLevel++;
		}else bSLevel=false;
		if(bRLevel && pTower.properties.iRLevel < pTower.properties.iMaxR){
			switch(pTower.type){
			case TT_HIT_AIR_AND_GROUND:
				f=pProp.iRLevel*2.5f/10.0f;
				s2=pProp.iRLevel*pProp.iRLevel*7;
				break;
			case TT_HIT_GROUND:
				f=pProp.iRLevel*2.5f/10.0f;
				s2=pProp.iRLevel*pProp.iRLevel*6;
				break;
			case TT_FREEZE_GROUND:
				f=pProp.iRLevel*2.5f/10.0f;
				s2=pProp.iRLevel*pProp.iRLevel*6;
				break;
			case TT_FREEZE_AIR:
				f=pProp.iRLevel*2.5f/10.0f;
				s2=pProp.iRLevel*pProp.iRLevel*6;
				break;
			case TT_HIT_AIR:
				f=pProp.iRLevel*2.5f/10.0f;
				s2=pProp.iRLevel*pProp.iRLevel*6;
				break;
			case TT_FIRE:
				f=0.2f;
				s2=50;
				break;
			default:
				s2=0;
			}
			// Range has one fewer cap multiplier: 1.4 at max-5 (when max exceeds 9), then 2, 3, 5
			// and 8 for the last four levels.
			if(pProp.iMaxR>9 && pProp.iRLevel==pProp.iMaxR-5)s2=s2*1.4f;
			else if(pProp.iRLevel==pProp.iMaxR-4)s2=s2*2;
			else if(pProp.iRLevel==pProp.iMaxR-3)s2=s2*3;
			else if(pProp.iRLevel==pProp.iMaxR-2)s2=s2*5;
			else if(pProp.iRLevel==pProp.iMaxR-1)s2=s2*8;
			s+=s2;
			pProp.fRange += f;
			pProp.iRLevel++;
		}else bRLevel=false;
		// Upgrading all three stats together costs 5/6 of the summed price.
		if(bALevel && bSLevel && bRLevel)s=5*s/6.0f;
		return s;
	}

	//******************************************************************************
	public static boolean CanBeUpgraded(CTower pT, boolean bA, boolean bS, boolean bR)
	{
		// True when no upgrade is running and at least one requested stat is below its cap and has
		// a cap above 0.
		return (!pT.bUpgrade && (( (bR && (pT.properties.iRLevel<pT.properties.iMaxR) && pT.properties.iMaxR>0 ) ||
				  (bS && (pT.properties.iSLevel<pT.properties.iMaxS) && pT.properties.iMaxS>0) ||
				  (bA && (pT.properties.iALevel<pT.properties.iMaxA) && pT.properties.iMaxA>0) )));
	}
	//******************************************************************************
	public static boolean CanAllBeUpgraded(CTower pT)
	{
		// Requires all three stats to be upgradeable at once, which the all-stat discount relies
		// on.
		return (!pT.bUpgrade && (pT.properties.iRLevel<pT.properties.iMaxR &&  pT.properties.iMaxR>0 &&  
				 pT.properties.iSLevel<pT.properties.iMaxS &&  pT.properties.iMaxS>0 &&
				 pT.properties.iALevel<pT.properties.iMaxA &&  pT.properties.iMaxA>0));
	}
	//******************************************************************************
	public static boolean CanBeEstablished(boolean bOnRoad, CVector3 vPos)
	{
		// Only towers of the same kind (road or off-road) block each other, at under 2.5 units of
		// 3D distance. The ±5 X/Z box skips the distance math for far towers.
		int dwNum=CMG.g_Towers.size();
		for(int i=0; i<dwNum; i++){
			float	fAcceptRange=5.0f;
			CTower pT=CMG.g_Towers.get(i);
			float fDist=bOnRoad ? 2.5f:2.5f;
			if(pT.bOnTheRoad==bOnRoad){
				if(pT.vPosition.X > vPos.X-fAcceptRange && pT.vPosition.X < vPos.X+fAcceptRange)
					if(pT.vPosition.Z > vPos.Z-fAcceptRange && pT.vPosition.Z < vPos.Z+fAcceptRange){
						float fD=CMath.Distance(pT.vPosition, vPos);
						if(fD<fDist)return false;
					}
			}
		}
		// Probes four points one unit out along ±X and ±Z, raised 3 units, and casts down from
		// each one.
		float fRange=1;

		ISGlobal.v1.SetTo(vPos);
		ISGlobal.v2.SetTo(vPos);
		ISGlobal.v3.SetTo(vPos);
		ISGlobal.v4.SetTo(vPos);
		ISGlobal.v1.Y+=3.0f;
		ISGlobal.v2.Y+=3.0f;
		ISGlobal.v3.Y+=3.0f;
		ISGlobal.v4.Y+=3.0f;
		ISGlobal.v1.X-=fRange;
		ISGlobal.v2.X+=fRange;
		ISGlobal.v3.Z-=fRange;
		ISGlobal.v4.Z+=fRange;
		
	    	// A road unit needs all four probes over the road and clear of no-tower areas.
	    	if(bOnRoad){
		    	if(CheckPos(ISGlobal.v1, bOnRoad) && CheckPos(ISGlobal.v2, bOnRoad) &&
		    			   CheckPos(ISGlobal.v3, bOnRoad) && CheckPos(ISGlobal.v4, bOnRoad)){
		    			  
		    			   return true;
		    	}
		    	return false;
	    	}
	    	// An off-road unit needs every probe to hit neither the no-tower area nor the road.
	    	if(!CheckPos(ISGlobal.v1, bOnRoad) && !CheckPos(ISGlobal.v2, bOnRoad) &&
		    	!CheckPos(ISGlobal.v3, bOnRoad) && !CheckPos(ISGlobal.v4, bOnRoad)){
		    	return true;
			}
		return false;
	}
	//********************************************************************************************
	public static boolean CheckPos(CVector3 pvPos, boolean bOnRoad)
	{
		m_fDist[0]=0.0f;
		// A no-tower hit returns false for road units and true for off-road ones. With no such
		// hit, the result is whether the road lies below the point.
		if(CLevel.pNoTower.NearestIntersectPos(pvPos, CMG.g_vDownDir, m_fDist, null, true)){
			if(bOnRoad)return false;
		}else{
			if(!CLevel.pRoad.NearestIntersectPos(pvPos, CMG.g_vDownDir, m_fDist, null, true))return false;
		}
		return true;
	}
	//********************************************************************************************
	public static int GetNumOfUnlocked(boolean bOnRoad)
	{
		int iRet=0;
		
		// Road kinds are counted from the mine, fire and super mine bits, giving 0 to 3.
		if(bOnRoad){
			if((CMG.g_dwTowerUnlockStatus&TT_MINE) > 0)iRet++;
			if((CMG.g_dwTowerUnlockStatus&TT_FIRE) > 0)iRet++;
			if((CMG.g_dwTowerUnlockStatus&TT_SUPER_MINE) > 0)iRet++;
		}else{
			// Off-road counting starts at 2 and adds up to four bits, giving 2 to 6.
			iRet=2;
			if((CMG.g_dwTowerUnlockStatus&TT_HIT_AIR_AND_GROUND) > 0)iRet++;
			if((CMG.g_dwTowerUnlockStatus&TT_FREEZE_GROUND) > 0)iRet++;
			if((CMG.g_dwTowerUnlockStatus&TT_FREEZE_AIR) > 0)iRet++;
			if((CMG.g_dwTowerUnlockStatus&TT_MILL) > 0)iRet++;
		}
		return iRet;		
	}
	//********************************************************************************************
	public static int GetNumOfBought(SProfile pP)
	{
		int iRet=0;
		
		// Counts seven bought bits, giving 0 to 7.
		if((pP.iBuyStatus&CTower.TT_MINE) > 0) iRet++;
		if((pP.iBuyStatus&CTower.TT_FIRE) > 0) iRet++;
		if((pP.iBuyStatus&CTower.TT_SUPER_MINE) > 0) iRet++;

		if((pP.iBuyStatus&CTower.TT_HIT_AIR_AND_GROUND) > 0) iRet++;
		if((pP.iBuyStatus&CTower.TT_FREEZE_GROUND) > 0) iRet++;
		if((pP.iBuyStatus&CTower.TT_FREEZE_AIR) > 0) iRet++;
		if((pP.iBuyStatus&CTower.TT_MILL) > 0) iRet++;
		
		return iRet;		
	}
}
