package com.seldedor.android.is;

/**
 * One 2D element: a quad of fWidth by fHeight centred on vPosition, which for a child is relative
 * to its parent's position.
 */
public class SHold2DDraw {

    public C2DDraw p2DDraw;
    public float fWidth, fHeight;
    public CVector3 vPosition = new CVector3();
    public boolean bVisible;
    public CMaterial pMaterial;
    public int dwAttribute1;
    public int dwAttribute2;
    public int iID;
    public SHold2DDraw pParent;
    public CMatrix mWorld = new CMatrix();

    /**
     * mWorld scales the unit quad to the size, then moves it to the position plus the parent's
     * position.
     */
    public void BuildTransform() {
        float x = vPosition.X, y = vPosition.Y, z = vPosition.Z;
        if (pParent != null) {
            x += pParent.vPosition.X;
            y += pParent.vPosition.Y;
            z += pParent.vPosition.Z;
        }
        mWorld.Scaling(fWidth, fHeight, 1.0f);
        mWorld.m[3] = x;
        mWorld.m[7] = y;
        mWorld.m[11] = z;
    }
}
