package com.seldedor.android.is;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The one quad every 2D element is drawn with, and the orthographic projection of the 2D space.
 * Elements are drawn in the order they are rendered, without depth test and without culling, so
 * a negative width mirrors the quad.
 */
public class C2DDraw {

    public CMaterial pMaterial;
    public CMatrix pmWorld;

    private FloatBuffer m_Quad;
    private final CMatrix m_mProjection = new CMatrix();

    /**
     * A unit square centred on the origin with texture coordinates 0 to 1, v growing downward.
     */
    public void ToUnitSquare() {
        m_Quad = CreateUnitSquare();
    }

    /**
     * The unit square's vertices, as a triangle strip; particles are drawn with it too.
     */
    static FloatBuffer CreateUnitSquare() {
        return ISGlobal.CreateFloatBuffer(new float[]{
                -0.5f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f,
                -0.5f, -0.5f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, -1.0f,
                0.5f, 0.5f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, -1.0f,
                0.5f, -0.5f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, -1.0f});
    }

    /**
     * x from -w/2 to w/2 and y from -h/2 to h/2, y up; z from 0 (front) to 2.
     */
    public void SetupProjectionMat(float w, float h) {
        m_mProjection.Identity();
        m_mProjection.m[0] = 2.0f / w;
        m_mProjection.m[5] = 2.0f / h;
        m_mProjection.m[10] = 1.0f;
        m_mProjection.m[11] = -1.0f;
    }

    public void DrawMe() {
        ISGlobal.SProgramState ps = ISGlobal.programState;
        CMatrix mVxP = ps.mVxP;
        ps.mVxP = m_mProjection;
        ps.mWorld.SetTo(pmWorld);
        ps.pMaterial = pMaterial;
        ps.pTextures[0] = pMaterial.pTexture.textureID;
        ps.vertexBuffer = m_Quad;
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        pMaterial.pProgram.Set();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        pMaterial.pProgram.DisableAttributeInputs();
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        ps.mVxP = mVxP;
    }
}
