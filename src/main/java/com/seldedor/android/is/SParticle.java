package com.seldedor.android.is;

/**
 * One quad of a CParticleSystem. Color is multiplied into the texture, index 0 is the alpha. A
 * particle whose age passes its life span is retired.
 */
public class SParticle {

    public CVector3 vPosition = new CVector3();
    public CVector3 vSize = new CVector3(1, 1, 1);
    public float fAge = 0.0f;
    public float fLifeSpan = 1.0f;
    public float[] Color = {1.0f, 1.0f, 1.0f, 1.0f};
    public int iKind = 0;
    public CTexture pTexture;
}
