/*
 * Plain light settings: one directional type, a direction pointing straight down (-Y) by default,
 * and three colours.
 */
package com.seldedor.android.is;

/**
 * Colours as in CMaterial: index 0 is the alpha.
 */
public class CLight {

    public enum ELightType {
        LT_DIRECTIONAL
    }

    public ELightType type = ELightType.LT_DIRECTIONAL;
    public CVector3 vDirection = new CVector3(0, -1, 0);
    public float[] Diffuse = {1.0f, 1.0f, 1.0f, 1.0f};
    public float[] Ambient = {1.0f, 1.0f, 1.0f, 1.0f};
    public float[] Specular = {1.0f, 0.0f, 0.0f, 0.0f};
}
