/*
 * Moves a homing projectile toward a target character each frame and marks it finished on impact
 * or timeout. Control re-aims at the target, scales the unit direction by fSpeed, and advances the
 * position by the global frame time. It then calls Update, which emits frost particles for
 * BT_FROST bullets. bHit is the signal that the bullet is done: it is set after the target's Hit
 * is called on contact, or once the bullet is four seconds old.
 */
package com.seldedor.android.cmg;

import com.seldedor.android.is.CMatrix;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;

public class CBullet {
	public enum EBulletType{
		BT_BULLET,
		BT_ARROW01,
		BT_FROST,
		BT_NONE
	}
	
	public EBulletType type;
	public float fScale;
	
	public CMatrix mWorld = new CMatrix();
	public CVector3 vPosition = new CVector3();
	public CVector3 vDir = new CVector3();
	
	public CVector3 vVelocity = new CVector3();
	public float fSpeed;
	
	/**
	 * Target being homed on; null means the bullet no longer steers.
	 */
	public CCharController pCC;
	public boolean bHit = false;
	public float fHit;
	
	public float fUseTime = 0.0f;
	
	public float fAge = 0.0f;
	
	public CBullet(EBulletType eType, float fS, CVector3 pvStartPos, CCharController pTarget){
		this.type = eType;
		pCC = pTarget;
		
		this.vPosition.SetTo(pvStartPos);
		
		fSpeed = fS;
		
		fScale = 1.0f;
	}
	
	public void Control(){
		if(pCC != null){
			vDir.SetTo(pCC.vPosition);
			// The aim point is raised above the target's position by a fifth of its
			// bounding-sphere radius.
			vDir.Y += pCC.BS.fRadius * 0.2f;
	        vDir.X = vDir.X - this.vPosition.X;
	        vDir.Y = vDir.Y - this.vPosition.Y;
	        vDir.Z = vDir.Z - this.vPosition.Z;
	        // Normalize returns the length before normalising, so fDist is the distance to the aim
	        // point, which the hit test uses.
	        float fDist = vDir.Normalize();
	        
	        this.vVelocity.X = vDir.X * fSpeed;
	        this.vVelocity.Y = vDir.Y * fSpeed;
	        this.vVelocity.Z = vDir.Z * fSpeed;
	        
	        // if character is dead, cancel.
	        if(pCC.state == CCharController.ECharState.CS_DEAD){
	        	// Dropping the target stops steering, but vVelocity keeps its last value, so the
	        	// bullet flies straight until the age limit sets bHit.
	        	pCC = null;
	        }else 
	        	// if it's close enough to the target, hit!
	        	if(fDist < 1.2f){
	            	bHit = true;
	        		pCC.Hit(this, 0.0f);
	        	}
		}
		
        this.vPosition.X += this.vVelocity.X * ISGlobal.fdTime;
        this.vPosition.Y += this.vVelocity.Y * ISGlobal.fdTime;
        this.vPosition.Z += this.vVelocity.Z * ISGlobal.fdTime;
        
        // if bullet has not hit yet and its age too long, destroy it.
        fAge += ISGlobal.fdTime;
        // For example, at a frame time of 0.016 this trips after about 250 frames.
        if(fAge > 4.0f){
        	bHit = true;
        }
		
        // control bullet effects
        Update();
	}
	
	public void Update(){
		float[] particle;
		
		switch(type){
			case BT_FROST:
		        fUseTime += ISGlobal.fdTime;
		        // At most one particle is emitted per call. Only 0.01 is subtracted, so at longer
		        // frame times the leftover carries into the next call.
		        if(fUseTime > 0.01f){
		            // Layout: 0 to 2 hold the position, 4 the mass and 5 the time left. Index 3 is
		            // not written here and stays 0.
		            particle = new float[6];
		            
		            particle[0] = this.vPosition.X;
		            particle[1] = this.vPosition.Y;
		            particle[2] = this.vPosition.Z;
		            particle[4] = 0.0f;  // mass - not yet used. all particles have the same mass.
		            particle[5] = 0.2f;   // time left before dying.
		            
		            CMG.g_FrostParticles.add(particle);
		            fUseTime -= 0.01f;
		        }
		        break;
		}
	}
}
