/*
 * Drives one enemy character each frame. Control takes a direction bitmask and lets freeze wear
 * off, then runs a per-type movement routine that picks an animation and a speed, moves the
 * character along vFrontDir and pushes it out of other characters. Update then rebuilds mWorld,
 * vFrontDir and the bounding sphere. Hit applies damage or frost, and on death pays out gold and
 * experience and starts the death animation and sound; from then on Control sinks the body through
 * ControlDead. Scratch matrices and vectors are shared through ISGlobal. Init, and an assigned
 * mLocal, must come before Control, Update or DrawMe.
 */
package com.seldedor.android.cmg;

import android.os.SystemClock;

import com.seldedor.android.is.C3DModel;
import com.seldedor.android.is.CAnimationController;
import com.seldedor.android.is.CAnimationMixer;
import com.seldedor.android.is.CAnimationSet;
import com.seldedor.android.is.CMaterial;
import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SBoundingSphere;
import com.seldedor.android.is.SParticle;

import java.nio.ByteBuffer;

public class CCharController {
	/**
	 * Model-space forward axis; Update turns it into vFrontDir using the current rotation and
	 * translation.
	 */
	public static final CVector3 vLocalFrontDir=new CVector3(0,0,1);
	public static final int CA_GROUND_UNIT=1;
	public static final int CA_AIR_UNIT=2;
    public C3DModel pModel;
    public CMatrix mLocal;
    public CMatrix mWorld=new CMatrix();
    public SBoundingSphere BS=new SBoundingSphere();
	public int iID;
	/**
	 * Hover height for bats and ghosts; for Beast02 it is also the flight ceiling and its climb or
	 * descent rate in units per second.
	 */
	public static final float FLYING_DIST=1.3f;
	/**
	 * Passed to Calc3DFactor as the hearing distance, and also the base interval in seconds
	 * between ambient calls (wolf 15, gorilla and ghost 13, Beast01 8).
	 */
	public static final float SOUND_RANGE=15.0f;
	public enum ECharType{
		CT_NONE, CT_WOLF, CT_GORILLA, CT_ENEMY03,CT_SKELETON,
		CT_BAT,CT_GHOST,CT_BEAST01,CT_BEAST02,CT_BEAST03,CT_BEAST04
	};
	public enum ECharState{
		CS_STAND, CS_MOVE,CS_DEAD, CS_FLYMOVE
	};    
    public CVector3 vPosition=new CVector3(0,0,0);
    public CVector3 vFrontDir=new CVector3(0,0,-1);
    public SCharCD cdData=new SCharCD();
    /**
     * Yaw in radians about Y, starting at about -pi/2; Update rotates by it.
     */
    public float fOrientation=-1.570796f;
    public float fRotationSpeed=2.5f;
    public float fMaxHitPoint=100;
    public float fHitPoint=100;    
    /**
     * Speed applied this frame: fSpeed scaled by the fFreezeEffect percentage, then halved while
     * turning.
     */
    public float fTmpSpeed=3;
    public float fSpeed=3;
    public float fYSpeed=0;
    /**
     * Seconds since the last frost hit; the freeze only starts wearing off once this passes
     * FROST_TIME.
     */
    public float fFrostTime=0;
    /**
     * Shared timer: seconds since death in ControlDead, and the spawn accumulator in
     * CreateGhostEffect.
     */
    public float fUseTime1=0;    
    public boolean bBloodCreated=false;
	public CAnimationController animController=null;
	public CAnimationMixer pAnimMixer=null;
    public ECharType type=ECharType.CT_NONE;
    public ECharState state=ECharState.CS_MOVE;
    public static final float FROST_TIME=0.3f;
    public int dwAction=0;
    /**
     * Percent of normal speed, where 100 means unfrozen; frost hits subtract from it and Control
     * restores 40 per second up to 100.
     */
    public float fFreezeBase=100.0f;
    /**
     * fFreezeBase floored at 15, so a frozen character still moves and animates at 15% or more.
     */
    public float fFreezeEffect=100.0f;
	public CMaterial[] materials=null;
	public SParticle pLifeMark=null;
	public int iSoundID=0;
	/**
	 * Random start so that characters spawned together do not call in unison.
	 */
	public float fSoundTime=(CMG.RandomNumber(0, 100))/10.0f;
	
	/**
	 * Static, so shared by all characters; it limits UpdateCharsText to one refresh per 100 ms.
	 */
	private static long m_lTimeForHit=0;
	
	/**
	 * Life-bar height above the position, scaled by 0.99+0.01*g_fHardship; a gorilla at hardship 2
	 * gives 1.01*1.7=1.717, and CT_NONE returns 0 unscaled.
	 */
	public static float GetHeightForChar(ECharType type)
	{
		float fRet;
		switch(type)
		{
		case CT_WOLF:
			fRet=1.2f;
			break;
		case CT_GORILLA:
			fRet=1.7f;
			break;
		case CT_ENEMY03:
			fRet=1.4f;
			break;
		case CT_SKELETON:
			fRet=2;
			break;
		case CT_BAT:
			fRet=0.9f;
			break;
		case CT_GHOST:
			fRet=1.5f;
			break;
		case CT_BEAST01:
			fRet=2;
			break;
		case CT_BEAST02:
			fRet=2;
			break;
		case CT_BEAST03:
			fRet=2.2f;
			break;
		case CT_BEAST04:
			fRet=2.2f;
			break;
		default:
			return 0;
		} 
		return (0.99f+0.01f*CMG.g_fHardship)*fRet;
	}
	
	/**
	 * Binds the model and mixer, starts the controller on animation set 0 and fills the hit
	 * points.
	 */
	public void Init(C3DModel pM, CAnimationMixer pAM, ECharType cType, float hitpoint, float speed)
	{
		pModel=pM;
		pAnimMixer=pAM;
		animController=new CAnimationController(pAnimMixer);
		animController.AddTrack(pAnimMixer.GetAnimationSet(0));
		type=cType;
		fSpeed=speed;
		fMaxHitPoint=hitpoint;
        fHitPoint=hitpoint;		
		switch(type)
		{
		// Wolves allocate a per-instance material array sized to the model's materials, which
		// DrawMe applies, then fall through to the ground-unit case.
		case CT_WOLF:
			materials=new CMaterial[pM.GetNumMaterials()];
		case CT_GORILLA:
		case CT_ENEMY03:
		case CT_SKELETON:
		case CT_BEAST01:
		case CT_BEAST02:
		case CT_BEAST03:
		case CT_BEAST04:
			dwAction=CA_GROUND_UNIT;
			break;
		// Air units skip character collision, both in their own CDChar and as obstacles for
		// others; CT_NONE matches no case, so dwAction stays 0.
		case CT_BAT:
		case CT_GHOST:
			dwAction=CA_AIR_UNIT;
			cdData.bCDChar=false;
		}
	}
	
	/**
	 * dwDir bits: 4 turns left, 8 turns right, 0x10 takes off, 1 lands (the last two only for
	 * Beast02).
	 */
	public void Control(int dwDir)
	{
		if(state==ECharState.CS_DEAD)
		{
			ControlDead();
			Update();
		}
		else
		{
			// Example: a frost hit leaves the base at 40; after 0.3 s it climbs at 40 per second
			// and reaches 100 after 1.5 s more.
			if(fFrostTime>FROST_TIME)
			{
				fFreezeBase+=ISGlobal.fdTime*40;
				if(fFreezeBase>100)
					fFreezeBase=100;
			}
			else
				fFrostTime+=ISGlobal.fdTime;
			fFreezeEffect=fFreezeBase;
			if(fFreezeEffect<15)
				fFreezeEffect=15;
			// Movement runs before CDChar so the collision push corrects the new position; CDChar
			// reads bounding spheres from each character's previous Update.
			Movement(dwDir);
			if(cdData.bCDChar)
				CDChar();
			Update();
			if(CMG.g_bShowLifeBar)
				ControlLifeBar();
		}
	}
	
	/**
	 * For the first 0.8 s a dying bat falls under 30 units/s² gravity and stops at Y=0; after that
	 * every corpse sinks 0.7 units per second with no floor.
	 */
	public void ControlDead()
	{
		fUseTime1+=ISGlobal.fdTime;
		if(fUseTime1>0.8f)
		{
			vPosition.Y-=ISGlobal.fdTime*0.7f;
			Update();
		}
		else if(type==ECharType.CT_BAT)
		{
			fYSpeed-=30*ISGlobal.fdTime;
			vPosition.Y+=ISGlobal.fdTime*fYSpeed;
			if(vPosition.Y<0)
				vPosition.Y=0;
		}
	}
	
	/**
	 * Left wins if both bits are set. Turning halves fTmpSpeed, so this must run after fTmpSpeed
	 * is assigned; at 2.5 rad/s a 0.02 s frame turns 0.05 rad.
	 */
	public void ControlOrientation(int dwDir)
	{
		// bit 4: turn left, bit 8: turn right
		if( (dwDir&4)>0 )
		{
			fOrientation+=fRotationSpeed*ISGlobal.fdTime;
			fTmpSpeed*=0.5f;
		}
		else if( (dwDir&8)>0 )
		{
			fOrientation-=fRotationSpeed*ISGlobal.fdTime;
			fTmpSpeed*=0.5f;
		}
	}
	
	/**
	 * The parameter shadows the field; track speed is the parameter times fFreezeEffect/100, so 2
	 * at 50% freeze plays at 1.0.
	 */
	public void PlayAnim(int dwIndex, float fSpeed)
	{
		animController.FadeToAnimSet(
			pAnimMixer.GetAnimationSet(dwIndex), 0.3f);
		animController.SetSpeed(0, fFreezeEffect*fSpeed/100);		
	}
	
	/**
	 * Plays one pass that stops at an end: bEnd runs forward from min to max, otherwise SetOrder
	 * reverses playback from max to min. A running fade is cut by resetting the tracks, and the
	 * speed is not freeze-scaled.
	 */
	public void PlayAnimToPos(int dwIndex, float fFadeTime,
		float fSpeed, boolean bEnd)
	{
		CAnimationSet pAnimSet=pAnimMixer.GetAnimationSet(dwIndex);
		if(animController.IsFading())
		{
			animController.ResetTracks();
			animController.AddTrack(pAnimSet);
		}
		else
			animController.FadeToAnimSet(pAnimSet,fFadeTime);
		
		if(bEnd)
		{
			animController.SetStopPosition(0, pAnimSet.GetMaxTime());
			animController.SetTime(0,pAnimSet.GetMinTime() );
		}
		else
		{
			animController.SetStopPosition(0, pAnimSet.GetMinTime());
			animController.SetOrder(0, true);
			animController.SetTime(0, pAnimSet.GetMaxTime());
		}
		animController.SetSpeed(0, fSpeed);
	}
	
	/**
	 * The step uses vFrontDir from the last Update, so it ignores this frame's turn; with
	 * fTmpSpeed 3 and fdTime 0.02 the character moves 0.06 units. CT_NONE returns without moving.
	 */
	void Movement(int dwDir)
	{
		switch(type)
		{
		case CT_NONE: return;
		case CT_WOLF: WolfMovement(dwDir); break;
		case CT_GORILLA: GorillaMovement(dwDir); break;
		case CT_ENEMY03: Enemy03Movement(dwDir); break;
		case CT_SKELETON: SkeletonMovement(dwDir); break;
		case CT_BAT: BatMovement(dwDir); break;
		case CT_GHOST: GhostMovement(dwDir); break;
		case CT_BEAST01: Beast01Movement(dwDir); break;
		case CT_BEAST02: Beast02Movement(dwDir); break;
		case CT_BEAST03: Beast03Movement(dwDir); break;
		case CT_BEAST04: Beast04Movement(dwDir); break;
		}
	
		vPosition.X+=vFrontDir.X*fTmpSpeed*ISGlobal.fdTime;
		vPosition.Y+=vFrontDir.Y*fTmpSpeed*ISGlobal.fdTime;
		vPosition.Z+=vFrontDir.Z*fTmpSpeed*ISGlobal.fdTime;
	}
	
	/**
	 * The sound ID is kept so Hit can stop the call on death; animation speed is the base rate
	 * times 0.95+0.05*g_fHardship.
	 */
	public void WolfMovement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			fSoundTime+=ISGlobal.fdTime;
			if(fSoundTime>SOUND_RANGE){
				fSoundTime=0;
				iSoundID=CSP.PlayChars(CSP.ESoundID.SID_WOLF,
					CSP.Calc3DFactor(vPosition,SOUND_RANGE));
			}
			PlayAnim(0, 0.8f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			
			break;
		}		
	}
	
	public void Enemy03Movement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			PlayAnim(0, 3.0f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			break;
		}
	}

	/**
	 * Calls every 5 seconds and is held at FLYING_DIST.
	 */
	void BatMovement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			fSoundTime+=ISGlobal.fdTime;
			if(fSoundTime>5){
				fSoundTime=0;
				iSoundID=CSP.PlayChars(CSP.ESoundID.SID_BAT,
					CSP.Calc3DFactor(vPosition,SOUND_RANGE));
			}
			PlayAnim(0, 1.2f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			vPosition.Y=FLYING_DIST;
			break;
		}
	}
	
	public void GorillaMovement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			fSoundTime+=ISGlobal.fdTime;
			if(fSoundTime>SOUND_RANGE-2){
				fSoundTime=0;
				iSoundID=CSP.PlayChars(CSP.ESoundID.SID_GORILLA,
					CSP.Calc3DFactor(vPosition,SOUND_RANGE));
			}			
			PlayAnim(0, 2.0f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			break;
		}		
	}
	
	public void SkeletonMovement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			PlayAnim(0, 2.0f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			break;
		}		
	}
	
	/**
	 * Held at FLYING_DIST; the sound ID is not stored here.
	 */
	void GhostMovement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			fSoundTime+=ISGlobal.fdTime;
			if(fSoundTime>SOUND_RANGE-2){
				fSoundTime=0;
				CSP.PlayChars(CSP.ESoundID.SID_GHOST,
					CSP.Calc3DFactor(vPosition,SOUND_RANGE));
			}			
			PlayAnim(0, 2.0f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			vPosition.Y=FLYING_DIST;
			break;
		}
	}
	
	void Beast01Movement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			fSoundTime+=ISGlobal.fdTime;
			if(fSoundTime>SOUND_RANGE-7){
				fSoundTime=0;
				iSoundID=CSP.PlayChars(CSP.ESoundID.SID_BEAST01,
					CSP.Calc3DFactor(vPosition,SOUND_RANGE));
			}			
			PlayAnim(0, 0.6f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			break;
		}
	}	

	/**
	 * Unlike the other routines, its sound timer runs in every state. The CS_FLYMOVE state uses
	 * animation set 1, and each switch also flips dwAction between ground and air.
	 */
	void Beast02Movement(int dwDir)
	{
		fSoundTime+=ISGlobal.fdTime;
		if(fSoundTime>SOUND_RANGE){
			fSoundTime=0;
			iSoundID=CSP.PlayChars(CSP.ESoundID.SID_BEAST02,
				CSP.Calc3DFactor(vPosition,SOUND_RANGE));
		}		
		switch(state)
		{
		case CS_MOVE:
			PlayAnim(0, (CMG.g_fHardship*0.05f+0.95f)*0.5f);
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			// Walking lowers the beast at FLYING_DIST units per second until it is near the ground.
			// Flying raises it at the same rate.
			if(vPosition.Y>0.0001f)
				vPosition.Y-=ISGlobal.fdTime*FLYING_DIST;			
			// bit 0x10: take off
			if((dwDir&0x10)>0)
			{
				state=ECharState.CS_FLYMOVE;
				CMG.DisableBulletsForChar(this);
				dwAction=CA_AIR_UNIT;
			}
			break;
		case CS_FLYMOVE:
			PlayAnim(1, (CMG.g_fHardship*0.05f+0.95f)*0.5f);
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			if(vPosition.Y<FLYING_DIST)
				vPosition.Y+=ISGlobal.fdTime*FLYING_DIST;
			// bit 1: land and walk
			if((dwDir&1)>0)
			{
				state=ECharState.CS_MOVE;
				CMG.DisableBulletsForChar(this);
				dwAction=CA_GROUND_UNIT;
			}
			break;
		}
	}
	
	void Beast03Movement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			PlayAnim(0, 1.0f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			break;
		}
	}	

	void Beast04Movement(int dwDir)
	{
		switch (state)
		{
		case CS_MOVE:
			PlayAnim(0, 0.8f*(0.95f+0.05f*CMG.g_fHardship));
			fTmpSpeed=fSpeed*fFreezeEffect/100;
			ControlOrientation(dwDir);
			break;
		}
	}
	
	/**
	 * RotationY(fOrientation) times the translation goes into mTmp, and mLocal times that gives
	 * mWorld. The bounding sphere is enlarged 1.5 times for CDChar's range test.
	 */
	public void Update()
	{
		ISGlobal.mT.Translation(vPosition.X,vPosition.Y,vPosition.Z);
		ISGlobal.mR.RotationY(fOrientation);
		ISGlobal.mR.Multiply(ISGlobal.mT, ISGlobal.mTmp);
		mLocal.Multiply(ISGlobal.mTmp, mWorld);
		ISGlobal.mTmp.MultiplyV3(vLocalFrontDir, vFrontDir, false);
		pModel.GetBoundingSphere(BS, mWorld);
		BS.fRadius*=1.5f;		
	}	
	
	/**
	 * Only this character is moved; the other fixes its own share when its own CDChar runs. A
	 * square XZ test with half-size equal to the sum of radii plus 1 filters candidates before the
	 * exact test.
	 */
	public void CDChar()
	{
		int dwNum=CMG.g_Chars.size();
		for(int i=0; i<dwNum; i++)
		{
			CCharController pCC=CMG.g_Chars.get(i).control;
			if(pCC!=this && pCC.cdData.bCDChar 
				&& pCC.state!=ECharState.CS_DEAD)
			{
				float fRange=BS.fRadius+pCC.BS.fRadius;
				fRange+=1;
				if(		vPosition.X>pCC.vPosition.X-fRange && vPosition.X<pCC.vPosition.X+fRange &&
						vPosition.Z>pCC.vPosition.Z-fRange && vPosition.Z<pCC.vPosition.Z+fRange)
				{
					//This two characters are near to each other.
					ISGlobal.v4.X=pCC.vPosition.X-vPosition.X;
					ISGlobal.v4.Z=pCC.vPosition.Z-vPosition.Z;
					ISGlobal.v4.Y=0;
					float dist=ISGlobal.v4.Normalize();
					
					// Convert 2D vector to polar-coord
					ISGlobal.mR.RotationY(-fOrientation);
					// Rotating by -fOrientation expresses the offset in this character's frame, so
					// fWidth measures sideways extent and fLength forward extent.
					ISGlobal.mR.MultiplyV3(ISGlobal.v4, ISGlobal.v3,true);
					float x, z;
					x=Math.abs(ISGlobal.v3.X);
					z=Math.abs(ISGlobal.v3.Z);
					// theta is the angle from local +Z toward X; an offset straight ahead gives
					// theta 0 and a=fLength, while a side offset gives a=fWidth.
					float theta=(float) Math.atan(x/z);
					if(ISGlobal.v3.Z<0 && ISGlobal.v3.X>0)
						theta=3.141592f-theta;
					if(ISGlobal.v3.Z<0 && ISGlobal.v3.X<0)
						theta=3.141592f+theta;
					if(ISGlobal.v3.Z>0 && ISGlobal.v3.X<0)
						theta=6.283185f-theta;		
					float ct=(float) (Math.cos(theta));
					float st=(float) (Math.sin(theta));
					float a=(float)(Math.sqrt(((cdData.fWidth*cdData.fWidth)*st*st+
							(cdData.fLength*cdData.fLength)*ct*ct)));
								
					// Reversed, so the offset now points from the other toward this character,
					// measured in the other's frame.
					ISGlobal.v4.X=-ISGlobal.v4.X;
					ISGlobal.v4.Z=-ISGlobal.v4.Z;
					ISGlobal.mR.RotationY(-pCC.fOrientation);
					ISGlobal.mR.MultiplyV3(ISGlobal.v4,ISGlobal.v3,true);
					x=Math.abs(ISGlobal.v3.X);
					z=Math.abs(ISGlobal.v3.Z);
					theta=(float) Math.atan(x/z);
					if(ISGlobal.v3.Z<0 && ISGlobal.v3.X>0)
						theta=3.141592f-theta;
					if(ISGlobal.v3.Z<0 && ISGlobal.v3.X<0)
						theta=3.141592f+theta;
					if(ISGlobal.v3.Z>0 && ISGlobal.v3.X<0)
						theta=6.283185f-theta;		
					ct=(float) (Math.cos(theta));
					st=(float) (Math.sin(theta));
					float b=(float)(Math.sqrt(((pCC.cdData.fWidth*pCC.cdData.fWidth)*st*st+
							(pCC.cdData.fLength*pCC.cdData.fLength)*ct*ct)));
					// a+b is the contact distance between the centres along the line joining them.
					if(dist<a+b)
					{
						float fMassRatio, temp;
						// This character moves overlap*(1-fMassRatio), which is the other's share
						// of the total mass. With masses 1 (this) and 3, it moves 0.75 of the
						// overlap.
						fMassRatio=cdData.fMass/(pCC.cdData.fMass+cdData.fMass);
						
						// temp is negative, so scaling the reversed unit vector and subtracting
						// moves this character away from the other. Y stays untouched because v4.Y
						// is 0.
						temp=dist-(a+b);
						ISGlobal.v4.X*=temp;
						ISGlobal.v4.Y*=temp;
						ISGlobal.v4.Z*=temp;
						
						vPosition.X-=ISGlobal.v4.X*(1.0f-fMassRatio);
						vPosition.Y-=ISGlobal.v4.Y*(1.0f-fMassRatio);
						vPosition.Z-=ISGlobal.v4.Z*(1.0f-fMassRatio);
					}
				}
			}
		}
	}    

	/**
	 * The animation advances only here, so it runs only while the character is drawn.
	 */
	public void DrawMe()
	{
		animController.Update(ISGlobal.fdTime);		
		if(materials!=null)
			pModel.SetMaterials(materials);
		pModel.DrawMe(mWorld);
		if(type==ECharType.CT_GHOST)
			CreateGhostEffect();
	}
	
	/**
	 * A null bullet applies fHit directly. Frost bullets do no damage but restart fFrostTime and
	 * cut fFreezeBase by pB.fHit. Other bullets use pB.fHit and ignore the argument.
	 */
	public void Hit(CBullet pB, float fHit)
	{
		if(pB==null)
			fHitPoint-=fHit;
		else if(pB.type==CBullet.EBulletType.BT_FROST)
		{
			fFrostTime=0;
			fFreezeBase-=pB.fHit;
		}
		else
			fHitPoint-=pB.fHit;
		
		if(	CMG.g_pSelectedChar!=null &&
			CMG.g_pSelectedChar.control==this &&
				SystemClock.elapsedRealtime()-m_lTimeForHit>100 )
			{
				CMG.UpdateCharsText();
				m_lTimeForHit=SystemClock.elapsedRealtime(); 
			}		
		
		// Death also clears collision and drops a gem.
		if(fHitPoint<0.0001f){
			state=ECharState.CS_DEAD;
			cdData.bCDChar=false;
			CMG.CreateGem(vPosition,(int)fMaxHitPoint);
			
			if(	CMG.g_pSelectedTargetChar!=null &&
				CMG.g_pSelectedTargetChar.control==this )
				CMG.DeselectTargetChar();
			if(	CMG.g_pSelectedChar!=null &&
				CMG.g_pSelectedChar.control==this )
			
				CMG.g_pSelectedChar=null;
			if(CMG.g_bShowLifeBar)
			{
				// Pushing fAge past fLifeSpan retires the bar particle; pLifeMark must be set
				// whenever life bars are shown.
				pLifeMark.fAge=pLifeMark.fLifeSpan+1;
				pLifeMark=null;
			}
			int iG;
			if(CMG.g_GameType==CMG.EGameType.GT_CONTINUOUS)
			{
				// Example: 1000 max HP pays 9+5=14 in continuous mode, and 10+3=13 in other modes.
				iG=(int)(fMaxHitPoint/110.0f)+5;
				if(iG>50)
					iG=50;
				CMG.g_fGold+=iG;
				CMG.g_Profile.fGainedGolds+=iG;
			}
			else
			{
				iG=(int)(fMaxHitPoint/100)+3;
				if(iG>20)
					iG=20;
				CMG.g_fGold+=iG;
				CMG.g_Profile.fGainedGolds+=iG;
			}
			CMG.g_pPS.Add(vPosition.X, 0.5f, vPosition.Z, 
				2, iG+1000, null);
			
			switch(CMG.g_GameType)
			{
			case GT_STORY:
				CMG.g_fExperience+=0.1f;
				break;
			case GT_SURVIVAL:
				CMG.g_fExperience+=0.39f;
				break;
			case GT_CONTINUOUS:
				CMG.g_fExperience+=0.4f;
				break;
			}
			
			CMG.g_iNumKilledChars++;
			CMG.g_Profile.iNumKilledMonsters++;
			
			UI.CheckAchievement(1, 0);
			UI.CheckAchievement(2, fMaxHitPoint);
			UI.CheckAchievement(7,0);
			UI.UpdateGUITexts(true);
			
			// Only wolves, gorillas, bats, Beast01 and Beast02 stop their stored ambient sound.
			// Gorillas pick death clip 1 or 2 at random. Ghosts play no clip; they drop to Y=-5
			// and reset fUseTime1 so ControlDead's 0.8 s clock starts from zero.
			switch(type)
			{
			case CT_WOLF:
				PlayAnimToPos(1, 0.2f, 2, true);
				{
					int iRnd=CMG.RandomNumber(0, 1);
					CSP.sndPool.stop(iSoundID);
					if(iRnd==0)
						CSP.PlayChars(CSP.ESoundID.SID_WOLF_DIE1,
							CSP.Calc3DFactor(vPosition,SOUND_RANGE));
					else
						CSP.PlayChars(CSP.ESoundID.SID_WOLF_DIE2,
								CSP.Calc3DFactor(vPosition,SOUND_RANGE));
				}
				break;
			case CT_GORILLA:
				{
					CSP.sndPool.stop(iSoundID);
					CSP.PlayChars(CSP.ESoundID.SID_GORILLA_DIE,
							CSP.Calc3DFactor(vPosition,SOUND_RANGE));
					
					int iRnd=CMG.RandomNumber(0, 1);
					if(iRnd==0)
						PlayAnimToPos(1, 0.2f, 2, true);					
					else
						PlayAnimToPos(2, 0.2f, 2, true);
				}
				break;
			case CT_ENEMY03:
				CSP.PlayChars(CSP.ESoundID.SID_SAMANDAR_DIE,
						CSP.Calc3DFactor(vPosition,SOUND_RANGE));
				PlayAnimToPos(1, 0.2f, 2, true);
				break;
			case CT_SKELETON:
				PlayAnimToPos(1, 0.2f, 1, true);
				break;
			case CT_BAT:
				CSP.sndPool.stop(iSoundID);
				CSP.PlayChars(CSP.ESoundID.SID_BAT_DIE,
						CSP.Calc3DFactor(vPosition,SOUND_RANGE));
				PlayAnimToPos(1, 0.2f, 2, true);
				break;
			case CT_GHOST:
				vPosition.Y=-5;
				fUseTime1=0;
				break;
			case CT_BEAST01:
				CSP.sndPool.stop(iSoundID);
				CSP.PlayChars(CSP.ESoundID.SID_BEAST01_DIE,
						CSP.Calc3DFactor(vPosition,SOUND_RANGE));				
				PlayAnimToPos(1, 0.2f, 2, true);
				break;
			case CT_BEAST02:
				CSP.sndPool.stop(iSoundID);
				CSP.PlayChars(CSP.ESoundID.SID_BEAST02_DIE,
						CSP.Calc3DFactor(vPosition,SOUND_RANGE));
				PlayAnimToPos(2, 0.2f, 2, true);
				break;
			case CT_BEAST03:
				CSP.PlayChars(CSP.ESoundID.SID_BEAST03_DIE,
						CSP.Calc3DFactor(vPosition,SOUND_RANGE));
				PlayAnimToPos(1, 0.2f, 2, true);
				break;
			case CT_BEAST04:
				CSP.PlayChars(CSP.ESoundID.SID_BEAST04_DIE,
						CSP.Calc3DFactor(vPosition,SOUND_RANGE));
				PlayAnimToPos(1, 0.2f, 2, true);
				break;
			}
		}
	}

	/**
	 * The hit ratio drives the bar: age is 0 at full health and is capped at 9.9, and the width is
	 * 0.7 at full health.
	 */
	private void ControlLifeBar()
	{
		float fRatio=fHitPoint/fMaxHitPoint;
		pLifeMark.fAge=(1-fRatio)*10;
		if(pLifeMark.fAge>9.9f)
			pLifeMark.fAge=9.9f;
		pLifeMark.vSize.Set(fRatio*0.7f, 0.03f, 1);
		pLifeMark.vPosition.SetTo(vPosition);
		pLifeMark.vPosition.Y+=GetHeightForChar(type);
		
		// Example: at a ratio of 0.75, Color[1]=0.5 and Color[2]=1; at 0.25, Color[1]=1 and
		// Color[2]=0.5.
		if(fRatio<0.5f)
		{
			pLifeMark.Color[1]=1;
			pLifeMark.Color[2]=fRatio*2;
		}
		else
		{
			pLifeMark.Color[1]=1-(fRatio-0.5f)*2;
			pLifeMark.Color[2]=1;
		}
	}
	
	/**
	 * Every 0.05 s, keeping the remainder, it adds 7 particles at random frames of CMG.ghost, so a
	 * slow frame produces only one burst.
	 */
	void CreateGhostEffect()
	{
		fUseTime1+=ISGlobal.fdTime;
		if(fUseTime1>0.05f)
		{
			fUseTime1-=0.05f;
		}
		else
			return;
        
		int num=CMG.ghost.GetNumOfFrames();
		for(int i=0; i<7;i++)
		{
			float[] fData=new float[9];
			int iRnd=CMG.RandomNumber(0, num-2);
			C3DModel.SFrame pFrame=CMG.ghost.GetFrameByIndex(iRnd);			
			ISGlobal.v4.Set(0, 0, 0);
			// Transforming the origin by the frame's combined matrix gives the frame's world
			// position.
			pFrame.mCombinedTransformation.MultiplyV3(ISGlobal.v4, ISGlobal.v3,true);
			fData[0]=ISGlobal.v3.X;
			fData[1]=ISGlobal.v3.Y;
			fData[2]=ISGlobal.v3.Z;
			fData[4]=0.3f;
			fData[5]=0;
			fData[6] = CMG.RandomNumber(20,30)/100.0f;
			
			iRnd=CMG.RandomNumber(0, 6);
			switch(iRnd)
			{
			case 0:
				fData[7]=0;
				fData[8]=0;
				break;
			case 1:case 2:case 3:case 4:
				fData[7]=0;
				fData[8]=0.5f;
				break;
			case 5:case 6:
				fData[7]=0.5f;
				fData[8]=0;
				break;
			}			
			CMG.g_FireParticles.add(fData);
		}
	}
	
	/**
	 * Writes a type tag from 1 to 11, then iID, 11 floats, then position and direction: 76 bytes
	 * in all. state, fSoundTime, dwAction and cdData are not written.
	 */
	public void Save(ByteBuffer bb)
	{
		int iB=0;
		switch(type)
		{
		case CT_NONE:		iB=1;break;
		case CT_WOLF:		iB=2;break;
		case CT_GORILLA:	iB=3;break;
		case CT_ENEMY03:	iB=4;break;
		case CT_SKELETON:	iB=5;break;
		case CT_BAT:		iB=6;break;
		case CT_GHOST:		iB=7;break;
		case CT_BEAST01:	iB=8;break;
		case CT_BEAST02:	iB=9;break;
		case CT_BEAST03:	iB=10;break;
		case CT_BEAST04:	iB=11;break;		
		}
		
		bb.putInt(iB);
		bb.putInt(iID);
		bb.putFloat(fHitPoint);
		bb.putFloat(fMaxHitPoint);
		bb.putFloat(fOrientation);
		bb.putFloat(fRotationSpeed);
		bb.putFloat(fSpeed);
		bb.putFloat(fTmpSpeed);
		bb.putFloat(fUseTime1);
		bb.putFloat(fYSpeed);
		bb.putFloat(fFreezeBase);
		bb.putFloat(fFreezeEffect);
		bb.putFloat(fFrostTime);		
		
		bb.putFloat(vPosition.X);
		bb.putFloat(vPosition.Y);
		bb.putFloat(vPosition.Z);
		bb.putFloat(vFrontDir.X);
		bb.putFloat(vFrontDir.Y);
		bb.putFloat(vFrontDir.Z);
	}
    
	/**
	 * Reads only the tag; an unknown value becomes CT_NONE. Call it before Load, which begins at
	 * iID.
	 */
	public static ECharType LoadType(ByteBuffer bb)
	{
		ECharType type;
		int iB=bb.getInt();
		switch(iB)
		{
		case 1:		type=ECharType.CT_NONE;break;
		case 2:		type=ECharType.CT_WOLF;break;
		case 3:		type=ECharType.CT_GORILLA;break;
		case 4:		type=ECharType.CT_ENEMY03;break;
		case 5:		type=ECharType.CT_SKELETON;break;
		case 6:		type=ECharType.CT_BAT;break;
		case 7:		type=ECharType.CT_GHOST;break;
		case 8:		type=ECharType.CT_BEAST01;break;
		case 9:		type=ECharType.CT_BEAST02;break;
		case 10:	type=ECharType.CT_BEAST03;break;
		case 11:	type=ECharType.CT_BEAST04;break;
		default:	type=ECharType.CT_NONE;break;
		}
		
		return type;
	}

	/**
	 * Reads the fields in Save's order after the tag. It does not re-run Init and leaves state
	 * unchanged.
	 */
	public void Load(ByteBuffer bb)
	{
		iID=bb.getInt();
		fHitPoint=bb.getFloat();
		fMaxHitPoint=bb.getFloat();
		fOrientation=bb.getFloat();
		fRotationSpeed=bb.getFloat();
		fSpeed=bb.getFloat();
		fTmpSpeed=bb.getFloat();
		fUseTime1=bb.getFloat();
		fYSpeed=bb.getFloat();
		fFreezeBase=bb.getFloat();
		fFreezeEffect=bb.getFloat();
		fFrostTime=bb.getFloat();		
		
		vPosition.X=bb.getFloat();
		vPosition.Y=bb.getFloat();
		vPosition.Z=bb.getFloat();
		vFrontDir.X=bb.getFloat();
		vFrontDir.Y=bb.getFloat();
		vFrontDir.Z=bb.getFloat();
	}
}
