package com.seldedor.android.is;

/**
 * Colours are float[4] with index 0 the alpha and 1 to 3 red, green and blue. The texture and the
 * program are what a draw binds for this material.
 */
public class CMaterial {

    public float[] Emissive = {1.0f, 1.0f, 1.0f, 1.0f};
    public float[] Ambient = {1.0f, 1.0f, 1.0f, 1.0f};
    public float[] Diffuse = {1.0f, 1.0f, 1.0f, 1.0f};
    public float[] Specular = {1.0f, 0.0f, 0.0f, 0.0f};
    public float Power = 1.0f;

    public CTexture pTexture;
    public CGLProgram pProgram;

    public CMaterial(CTexture texture, CGLProgram program) {
        pTexture = texture;
        pProgram = program;
    }
}
