/*
 * Steers an enemy character along a graph of route nodes by building a bitmask of control flags
 * each frame and passing it to the character's Control. Control picks a routine by character type.
 * GenericControl and ControlBeast02 set GO or FLY, advance waypoints with ManagePath and add turn
 * flags with ControlDirection. ManagePath moves on to the next node once the character is within
 * fDistToChange of it, or snaps back to the nearest route node when the character leaves the
 * current segment. ControlBeast02 switches between walking and flying once per second by comparing
 * tower power. Several methods use the shared ISGlobal vectors v1 to v4 as scratch space.
 */
package com.seldedor.android.cmg;

import com.seldedor.android.is.CMath;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;
import com.seldedor.android.is.SDGNode;

public class CCharAI {

	public enum ECharBehaviour{
		CB_STAND,
		CB_MOVE,
		CB_FLY
	};
	
	/**
	 * Bits OR-ed into dwControl; each is a distinct power of two, so they combine freely.
	 */
	public static final int CBC_GO = 1;
	public static final int CBC_STOP = 2;
	public static final int CBC_TURNRIGHT = 4;
	public static final int CBC_TURNLEFT = 8;
	public static final int CBC_FLY = 16;
	
	/**
	 * Bits tested against SDGNode.dwAttribute1.
	 */
	public static final int NA1_POSITION = 1;
	public static final int NA1_ROUTE = 2;
	public static final int NA1_NOT_SELECT = 4;
	public static final int NA1_NARROW_PATH = 8;       // This Route will go through a narrow path.
	public static final int NA1_CLEAR_POSITION = -2;
	
	public static final float AI_MAX_CORNER_TOLERANCE = 0.13f;  // about 7.5 degrees.
	
	public SDGNode pCurNode, pNextNode;
	public CVector3 vDir = new CVector3();
	public CVector3 vChooseDir = new CVector3();
	public boolean bForceUseDir = false;
	/**
	 * XZ distance at which the next node counts as reached. It also sets the default
	 * distance-to-centre limit in ControlDirection.
	 */
	public float fDistToChange = 0.5f;
	
	public CCharController pTargetChar;
	public int dwControl;
	/**
	 * Must equal a node's dwAttribute2 exactly for recovery in ManagePath to pick that node.
	 */
	public int dwRouteNodeAtt;
	
	public ECharBehaviour State = ECharBehaviour.CB_MOVE;
	public float fUseTime2 = 0.0f, fUseTime1 = 0.0f;
	
	/**
	 * pTarget must be non-null because its front direction is copied at once. A null start node
	 * leaves pNextNode null.
	 */
	public CCharAI(SDGNode pStartNode, CCharController pTarget){
		pCurNode = pStartNode;
		pTargetChar = pTarget;
		vDir.SetTo(pTargetChar.vFrontDir);
		
		if(this.pCurNode != null){
			pNextNode = GetNextNode(this.pCurNode, false);
		}
		
		dwRouteNodeAtt = 0;
	}
	
	/**
	 * With bChooseNearestDir, returns the connection whose XZ direction from the character best
	 * matches vChooseDir, or null if there are none. Otherwise it picks at random among
	 * connections ahead of the character that are not marked NA1_NOT_SELECT. If none qualify it
	 * takes the first connection, so that mode needs at least one connection.
	 */
	public SDGNode GetNextNode(SDGNode pCurNode, boolean bChooseNearestDir){
		SDGNode pNextNode = null, pTmpNode;
		int i, dwNum, iNumConnection = 0;
		float fCosAngle, fDot;
		
	    dwNum = pCurNode.connections.size();
	    
	    if(bChooseNearestDir){
	        // The value lies below -1, the smallest cosine, so with a unit vChooseDir the first
	        // connection is always taken before any comparison.
	        fCosAngle = -2.0f;
	        
	        for(i = 0; i< dwNum; i++){
	        	pTmpNode = pCurNode.connections.get(i);
	            
	            ISGlobal.v2.X = pTmpNode.vPosition.X - pTargetChar.vPosition.X;
	            ISGlobal.v2.Z = pTmpNode.vPosition.Z - pTargetChar.vPosition.Z;
	            ISGlobal.v2.Y = 0.0f;
	            ISGlobal.v2.Normalize();
	            
	            fDot = vChooseDir.Dot(ISGlobal.v2);
	            
	            if(fDot > fCosAngle){
	                fCosAngle = fDot;
	                pNextNode = pTmpNode;
	            }
	        }
	        
	        return pNextNode;
	    }
	    
	    // Room for ten candidates, so a node may have at most ten selectable connections ahead of
	    // the character.
	    SDGNode[] pConnectedNodes = new SDGNode[10];
	    
	    // find a node which is not in opposite direction
	    for(i = 0; i < dwNum; i++){
	    	pTmpNode = pCurNode.connections.get(i);
	        
	        if((pTmpNode.dwAttribute1 & NA1_NOT_SELECT) <= 0){
	            // This writes the field vDir, which ControlDirection steers by when bForceUseDir
	            // is set.
	            vDir.X = pTmpNode.vPosition.X - pTargetChar.vPosition.X;
	            vDir.Z = pTmpNode.vPosition.Z - pTargetChar.vPosition.Z;
	            vDir.Y = 0.0f;
	            
	            fDot = pTargetChar.vFrontDir.Dot(vDir);
	            // A positive dot means the node lies within 90 degrees of the facing. Only the
	            // sign matters, so vDir needs no normalising.
	            if(fDot > 0.0f){
	                pConnectedNodes[iNumConnection] = pTmpNode;
	                iNumConnection++;
	            }
	        }
	    }
	    
	    if(iNumConnection > 0){
	        pNextNode = pConnectedNodes[CMG.RandomNumber(0, iNumConnection - 1)];
	    }else{
	    	// no available node - select first connection.
	    	pNextNode = pCurNode.connections.get(0);
	    }
		
	    return pNextNode;
	}
	
	/**
	 * Compares squared XZ distances: the character is out of path when it is farther from the
	 * current node than the next node is. For example, nodes at (0,0) and (3,4) give d1=25, and a
	 * character at (4,4) gives d2=32, so the method returns true. Sideways drift inside that
	 * radius does not count.
	 */
	public boolean OutOfPath(){
		// check if target character is out of path between current node and next node.
	    float x = this.pCurNode.vPosition.X - this.pNextNode.vPosition.X;
	    float z = this.pCurNode.vPosition.Z - this.pNextNode.vPosition.Z;
	    float d1 = x * x + z * z;
	    
	    x = this.pCurNode.vPosition.X - pTargetChar.vPosition.X;
	    z = this.pCurNode.vPosition.Z - pTargetChar.vPosition.Z;
	    float d2 = x * x + z * z;
	    
	    if(d2 > d1){
	        return true;
	    }else{
	        return false;
	    }
	}
	
	public void ManagePath(boolean bChooseNearestDir){
		// bForceUseDir skips the out-of-path recovery.
		if(bForceUseDir || !OutOfPath()){
			float fDist;
			
			ISGlobal.v2.X = this.pNextNode.vPosition.X - pTargetChar.vPosition.X;
		    ISGlobal.v2.Z = this.pNextNode.vPosition.Z - pTargetChar.vPosition.Z;
		    ISGlobal.v2.Y = 0.0f;
		    
		    fDist = ISGlobal.v2.Length();
		    
		    if(fDist <  this.fDistToChange){
		    	pCurNode = this.pNextNode;
		    	pNextNode = GetNextNode(this.pCurNode, bChooseNearestDir);
		    }
		}else{
			// Recovery: restart from the closest node that has the NA1_ROUTE bit and a
			// dwAttribute2 equal to dwRouteNodeAtt.
			pCurNode = GetNearestNode(NA1_ROUTE, dwRouteNodeAtt, pTargetChar.vPosition, null);
			pNextNode = GetNextNode(pCurNode, bChooseNearestDir);
		}
	}
	
	/**
	 * Linear scan of all scene nodes. A node needs every bit of dwAtt1 and an exact dwAttribute2
	 * match. The method returns the closest such node, or null if none is nearer than 100000. If
	 * pfDist is given, the best distance is written to element 0.
	 */
	public static SDGNode GetNearestNode(int dwAtt1, int dwAtt2, CVector3 pvPosition, float[] pfDist){
		SDGNode pDG = null, pTmpDG;
	    float fTmp, fDist;
	    int i, dwNum = CLevel.g_SceneDG.GetNumOfNodes();
	    
	    fTmp = 100000;
	    
	    for(i=0; i<dwNum; i++){
	        pTmpDG = CLevel.g_SceneDG.GetNode(i);
	        
	        if((pTmpDG.dwAttribute1 & dwAtt1) == dwAtt1){
	            if(pTmpDG.dwAttribute2 == dwAtt2){
	                fDist = CMath.Distance(pTmpDG.vPosition, pvPosition);
	                
	                if(fDist < fTmp){
	                    fTmp = fDist;
	                    pDG = pTmpDG;
	                    
	                    if(pfDist != null){
	                    	pfDist[0] = fDist;
	                    }
	                }
	            }
	        }
	    }
	    
	    return pDG;
	}
	
	/**
	 * Perpendicular XZ distance from pvPos to the line through both nodes. The cross product of
	 * the offset with the unit direction has length |offset|·sin(angle). For example, nodes
	 * (0,0)→(10,0) and a position at (5,3) give 3.
	 */
	public static float DistToCenter(SDGNode pCurNode, SDGNode pNextNode, CVector3 pvPos){
	    CVector3 vTmp = new CVector3();
	    CVector3 cross = new CVector3();
	    
	    ISGlobal.v4.X = pNextNode.vPosition.X - pCurNode.vPosition.X;
	    ISGlobal.v4.Z = pNextNode.vPosition.Z - pCurNode.vPosition.Z;
	    ISGlobal.v4.Y = 0.0f;
	    ISGlobal.v4.Normalize();
	    
	    vTmp.X = pvPos.X - pCurNode.vPosition.X;
	    vTmp.Z = pvPos.Z - pCurNode.vPosition.Z;
	    vTmp.Y = 0.0f;
	    
	    vTmp.Cross(ISGlobal.v4, cross);
	    return cross.Length();
	}
	
	public boolean ControlDirection(float fCornerTolerance){
		boolean bRet = true;
		float fCornerT;
		// For example, the default 0.5 gives 0.48.
		float fDTC = fDistToChange - 0.02f, fDistToCenter;	// allowed distance to center is 0.02 less than fDistToChange.
	    
		// on narrow paths, use a tighter distance to center.
		if(pCurNode != null && (pCurNode.dwAttribute1 & NA1_NARROW_PATH) > 0){
			fDTC = 0.05f;
		}
	    
	    // turn Right / Left
	    ISGlobal.v2.SetTo(pTargetChar.vFrontDir);
	    
	    if(bForceUseDir){
	    	ISGlobal.v3.SetTo(vDir);
	    }else{
	    	fDistToCenter = DistToCenter(this.pCurNode, this.pNextNode, pTargetChar.vPosition);
		    // fDTC = distance to center, keeps the character from sticking to the wall.
		    if(fDistToCenter > fDTC || OutOfPath()){
		    	ISGlobal.v3.X = this.pNextNode.vPosition.X - pTargetChar.vPosition.X;
		        ISGlobal.v3.Z = this.pNextNode.vPosition.Z - pTargetChar.vPosition.Z;
		        ISGlobal.v3.Y = 0.0f;
		        ISGlobal.v3.Normalize();
		    }else{
		    	ISGlobal.v3.X = this.pNextNode.vPosition.X - this.pCurNode.vPosition.X;
		        ISGlobal.v3.Z = this.pNextNode.vPosition.Z - this.pCurNode.vPosition.Z;
		        ISGlobal.v3.Y = 0.0f;
		        ISGlobal.v3.Normalize();
		    }
	    }
	    
	    fCornerT = CMath.Corner2NVectorXZ(ISGlobal.v2, ISGlobal.v3);
	    
	    // Turn flags are added only when the corner value exceeds the tolerance in absolute size.
	    // The method returns false while turning and true when aligned, though the callers here
	    // don't use the result.
	    if(Math.abs(fCornerT) > fCornerTolerance){
	        ISGlobal.v2.Cross(ISGlobal.v3, ISGlobal.v1);
	        // The sign of the Y component of front × desired picks the side: positive adds
	        // CBC_TURNRIGHT.
	        if(ISGlobal.v1.Y > 0.0f){
	            dwControl |= CBC_TURNRIGHT; //Turn right
	        }else{
	            dwControl |= CBC_TURNLEFT; //Turn left
	        }
	        
	        bRet = false;
	    }else{
	    	bRet = true;
	    }
	    
	    return bRet;
	}
	
	public void Control(){
		if(pTargetChar.state == CCharController.ECharState.CS_DEAD){
			// A dead character still gets Control(0) every frame, so its own update keeps running
			// with no input.
			pTargetChar.Control(0);
		}else{
		    dwControl = 0;
		    
		    switch(this.pTargetChar.type){
			    case CT_WOLF:
			    case CT_GORILLA:
			    case CT_ENEMY03:
				case CT_SKELETON:
				case CT_BAT:
				case CT_GHOST:
				case CT_BEAST01:
				case CT_BEAST04:
				case CT_BEAST03:
					GenericControl();
					break;
				case CT_BEAST02:
					ControlBeast02();
					break;
				// CT_NONE returns before pTargetChar.Control, so the character is not updated at
				// all. Any type not listed here gets Control(0).
				case CT_NONE:
					return;
		    }
		    
		    pTargetChar.Control(dwControl);
		}
	}
	
	public void GenericControl(){
		dwControl |= CBC_GO;
		ManagePath(false);
		ControlDirection(AI_MAX_CORNER_TOLERANCE);
	}
	
	public void ControlBeast02(){
		float fNumGround, fNumAir;
		
		switch(State){
		// Standing adds no flags, so the character receives Control(0).
		case CB_STAND:
			break;
			
		case CB_MOVE:
			// Set true while walking and false while flying.
			pTargetChar.cdData.bCDChar = true;
			
			dwControl |= CBC_GO;
			ManagePath(false);
			ControlDirection(AI_MAX_CORNER_TOLERANCE);
			
			fUseTime1 += ISGlobal.fdTime;
			// Re-evaluated once per second of accumulated frame time. The timer resets to 0, so
			// any overshoot is dropped.
			if(fUseTime1 > 1.0f){
				
				fNumGround = CMG.GetPowerOfTowersInRange(
						1, pTargetChar.vPosition);
				
				fNumAir = CMG.GetPowerOfTowersInRange(
						2, pTargetChar.vPosition);
				
				// Takes off only when fNumAir is strictly lower than fNumGround. The check in
				// CB_FLY lands again when it is not, so a tie keeps or returns the character to
				// walking.
				if(fNumAir < fNumGround){
					State = ECharBehaviour.CB_FLY;
				}
				
				fUseTime1 = 0.0f;
			}
			
			break;
			
		case CB_FLY:
			pTargetChar.cdData.bCDChar = false;
			
			dwControl |= CBC_FLY;
			ManagePath(false);
			ControlDirection(AI_MAX_CORNER_TOLERANCE);
			
			fUseTime1 += ISGlobal.fdTime;
			if(fUseTime1 > 1.0f){
				
				fNumGround = CMG.GetPowerOfTowersInRange(
						1, pTargetChar.vPosition);
				
				fNumAir = CMG.GetPowerOfTowersInRange(
						2, pTargetChar.vPosition);
				
				if(fNumAir >= fNumGround){
					State = ECharBehaviour.CB_MOVE;
				}
				
				fUseTime1 = 0.0f;
			}
			
			break;
		}
	}
}
