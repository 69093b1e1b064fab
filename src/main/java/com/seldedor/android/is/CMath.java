/*
 * Provides static geometry helpers for distances, angles between unit vectors, a yaw and pitch
 * rotation from a direction, screen-to-world picking rays and a ray/triangle hit test. The methods
 * use static scratch vectors and the shared ISGlobal temporaries, so calls must not overlap, for
 * example from several threads.
 */
package com.seldedor.android.is;

public class CMath
{
    private static CVector3 vP = new CVector3();
    private static CVector3 vS = new CVector3();
    private static CVector3 vE1 = new CVector3(), vE2 = new CVector3();
    public static	float	Distance(CVector3 pV1,CVector3 pV2)
    {
        float dx,dy,dz;
        dx=pV1.X-pV2.X;
        dy=pV1.Y-pV2.Y;
        dz=pV1.Z-pV2.Z;
        dx=dx*dx+dy*dy+dz*dz;
        return (float)Math.sqrt(dx);
    }

    /**
     * Inputs must be unit length in XZ; Math.acos returns NaN for a dot product outside [-1,1].
     */
    public static	float	Corner2NVectorXZ(CVector3 pV1,CVector3 pV2)
    {
        return (float)Math.acos(pV1.X*pV2.X+pV1.Z*pV2.Z);
    }

    /**
     * Angle in radians between two unit vectors, from 0 to pi.
     */
    public static	float	Corner2NVector(CVector3 pV1,CVector3 pV2)
    {
        return (float)Math.acos(pV1.X*pV2.X+pV1.Y*pV2.Y+pV1.Z*pV2.Z);
    }
    // fromdir must be normalized!!
    public static	void	RotationFromDir(CVector3 pV,CMatrix pOut)
    {
        ISGlobal.v2.Set(0,0,1);
        ISGlobal.v3.Set(pV.X,0,pV.Z);
        ISGlobal.v3.Normalize();
        // the angle between the direction projected on XZ and the z axis
        float fAY=Corner2NVectorXZ(ISGlobal.v3,ISGlobal.v2);
        // if the right hand vector has negative y the desired rotation is -fAY
        ISGlobal.v2.Cross(ISGlobal.v3,ISGlobal.v1);
        if (ISGlobal.v1.Y<0.0f)
            fAY=-fAY;

        ISGlobal.v2.Set(0,1,0);
        // Pitch is pi/2 minus the angle to +Y. Example: a horizontal direction gives 0, and
        // straight up gives 0 too after subtracting pi/2 from pi/2.
        final float fAX=1.570796f-Corner2NVector(pV,ISGlobal.v2);
        ISGlobal.v2.Set(-fAX,fAY,0);
        pOut.Rotation(ISGlobal.v2.X,ISGlobal.v2.Y,ISGlobal.v2.Z,CMatrix.ERotationOrder.RO_XYZ);
    }
    public static void	RayFromScreen(float width,float height,float x,float y,CMatrix pProj,CMatrix pView,CVector3 pRayPos,CVector3 pRayDir)
    {
        final CVector3 v=ISGlobal.v4;
        // Maps the pixel to the -1 to 1 range and divides by the projection scale to get a
        // view-space slope at depth 1. Example: width 800 and x 600 give 0.5 before scaling.
        v.X=(((2.0f*x)/width-1.0f)/pProj.m[ 0]);
        // Negated because screen y grows downward.
        v.Y=-(((2.0f*y)/height-1.0f)/pProj.m[ 5]);
        v.Z=1.0f;
        
        pView.Inverse(ISGlobal.mTmp);
        pRayDir.X=v.X*ISGlobal.mTmp.m[ 0]+v.Y*ISGlobal.mTmp.m[ 1]+v.Z*ISGlobal.mTmp.m[ 2];
        pRayDir.Y=v.X*ISGlobal.mTmp.m[ 4]+v.Y*ISGlobal.mTmp.m[ 5]+v.Z*ISGlobal.mTmp.m[ 6];
        pRayDir.Z=v.X*ISGlobal.mTmp.m[ 8]+v.Y*ISGlobal.mTmp.m[ 9]+v.Z*ISGlobal.mTmp.m[10];
        
        // The camera position is read from elements 3, 7 and 11 of the inverse view matrix.
        pRayPos.X=ISGlobal.mTmp.m[ 3];
        pRayPos.Y=ISGlobal.mTmp.m[ 7];
        pRayPos.Z=ISGlobal.mTmp.m[11];
    }
    // ray/triangle test using barycentric coordinates
    public static boolean RayIntersectTri(CVector3 pRayPos,CVector3 pRayDir,CVector3 pT0,CVector3 pT1,CVector3 pT2)
    {
        vE1.X=pT1.X-pT0.X;
        vE1.Y=pT1.Y-pT0.Y;
        vE1.Z=pT1.Z-pT0.Z;
        vE2.X=pT2.X-pT0.X;
        vE2.Y=pT2.Y-pT0.Y;
        vE2.Z=pT2.Z-pT0.Z;
        pRayDir.Cross(vE2,vP);
        
        // Near-zero fA means the ray is almost parallel to the triangle plane.
        final float fA=vE1.Dot(vP);
        if (fA>-0.0001f&&fA<0.0001f)
            return false;
        final float fF=1.0f/fA;
        vS.X=pRayPos.X-pT0.X;
        vS.Y=pRayPos.Y-pT0.Y;
        vS.Z=pRayPos.Z-pT0.Z;
        final float fU=fF*vS.Dot(vP);
        // fU and fV are barycentric weights. The point is inside only when both are at least 0 and
        // their sum is at most 1. No distance along the ray is computed or tested.
        if (fU<0.0f||fU>1.0f)
            return false;
        
        vS.Cross(vE1,vP);
        final float fV=fF*pRayDir.Dot(vP);
        if (fV<0.0f||fV+fU>1.0f)
            return false;
        return true;
    }

    /**
     * Squared XZ distance; skipping sqrt lets callers compare it directly against a squared
     * radius.
     */
    public static float DistXZPow2(CVector3 pP1,CVector3 pP2)
    {
        final float dx=pP2.X-pP1.X;
        final float dz=pP2.Z-pP1.Z;
        return dx*dx+dz*dz;
    }
}
