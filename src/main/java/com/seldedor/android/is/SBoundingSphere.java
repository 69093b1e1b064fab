/*
 * A sphere given by a centre and a radius, both starting at zero.
 */
package com.seldedor.android.is;

public class SBoundingSphere {

    public CVector3 vCenter = new CVector3();
    public float fRadius = 0.0f;
}
