package com.seldedor.android.is;

/**
 * A left-handed camera looking along +Z in view space, placed by a look-at point, a turn about Y,
 * a pitch down and a distance.
 */
public class CCamera {

    public CMatrix mView = new CMatrix();
    public CMatrix mProjection = new CMatrix();

    /**
     * fFov is the vertical field of view in radians; fAspect is width over height.
     */
    public void SetPerspectiveProjection(float fFov, float fAspect, float fNear, float fFar) {
        float fY = 1.0f / (float) Math.tan(fFov * 0.5f);
        mProjection.Identity();
        mProjection.m[0] = fY / fAspect;
        mProjection.m[5] = fY;
        mProjection.m[10] = (fFar + fNear) / (fFar - fNear);
        mProjection.m[11] = -2.0f * fFar * fNear / (fFar - fNear);
        mProjection.m[14] = 1.0f;
        mProjection.m[15] = 0.0f;
    }

    /**
     * Looks at vLookat from fDistance away; fYaw turns the view direction from +Z toward +X and
     * a positive fPitch looks down.
     */
    public void SetCamera(CVector3 vLookat, float fYaw, float fPitch, float fDistance) {
        CMatrix mCamera = new CMatrix();
        mCamera.Rotation(fPitch, fYaw, 0.0f, CMatrix.ERotationOrder.RO_XYZ);
        // the eye stands back from the look-at point along the view direction, the third column
        mCamera.m[3] = vLookat.X - mCamera.m[2] * fDistance;
        mCamera.m[7] = vLookat.Y - mCamera.m[6] * fDistance;
        mCamera.m[11] = vLookat.Z - mCamera.m[10] * fDistance;
        mCamera.Inverse(mView);
    }

    /**
     * Hands the view, the projection and view then projection to the program state.
     */
    public void SetCameraToDevice() {
        ISGlobal.SProgramState ps = ISGlobal.programState;
        ps.mView.SetTo(mView);
        ps.mProjection.SetTo(mProjection);
        mView.Multiply(mProjection, ps.mVxP);
    }
}
