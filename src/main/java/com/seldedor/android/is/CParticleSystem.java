package com.seldedor.android.is;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Textured quads with a life span. PST_CONSTRAINT_CAMERA turns them toward the camera;
 * PST_NO_CONSTRAINT lays them flat on the ground. A particle of kind 1000 + N shows
 * pTextTextures[N], for example a floating amount of gold, and rises while it lives.
 */
public class CParticleSystem {

    public enum EParticleSystemType {
        PST_CONSTRAINT_CAMERA,
        PST_NO_CONSTRAINT
    }

    public EParticleSystemType type = EParticleSystemType.PST_CONSTRAINT_CAMERA;
    public ArrayList<SParticle> particles = new ArrayList<>();
    public CTexture[] pTextTextures;

    protected CMaterial material;
    private final FloatBuffer m_Quad;
    private final CMatrix m_mWorld = new CMatrix();

    /**
     * Particles without a texture of their own are drawn with pTexture.
     */
    public CParticleSystem(CGLProgram program, CTexture texture) {
        material = new CMaterial(texture, program);
        m_Quad = C2DDraw.CreateUnitSquare();
    }

    /**
     * Adds a live particle at (x, y, z) that lives fLifeSpan seconds.
     */
    public SParticle Add(float x, float y, float z, float fLifeSpan, int iKind, CTexture texture) {
        SParticle p = new SParticle();
        p.vPosition.Set(x, y, z);
        p.fLifeSpan = fLifeSpan;
        p.iKind = iKind;
        p.pTexture = texture;
        if (iKind >= 1000) {
            p.vSize.Set(0.8f, 0.4f, 1.0f);
        }
        particles.add(p);
        return p;
    }

    /**
     * Ages the particles by dt and removes the retired ones.
     */
    public void Update(float dt) {
        for (int i = particles.size() - 1; i >= 0; i--) {
            SParticle p = particles.get(i);
            p.fAge += dt;
            if (p.iKind >= 1000) {
                p.vPosition.Y += dt * 0.7f;
                p.Color[0] = 1.0f - p.fAge / p.fLifeSpan;
            }
            if (p.fAge > p.fLifeSpan) {
                particles.remove(i);
            }
        }
    }

    public void Render() {
        for (SParticle p : particles) {
            Draw(p);
        }
    }

    /**
     * Draws one particle with the current type; the camera's view must be set.
     */
    public void Draw(SParticle p) {
        ISGlobal.SProgramState ps = ISGlobal.programState;
        CTexture texture = p.pTexture != null ? p.pTexture : material.pTexture;
        if (p.iKind >= 1000 && pTextTextures != null && p.iKind - 1000 < pTextTextures.length) {
            texture = pTextTextures[p.iKind - 1000];
        }
        m_mWorld.Scaling(p.vSize.X, p.vSize.Y, 1.0f);
        if (type == EParticleSystemType.PST_CONSTRAINT_CAMERA) {
            // the view's rotation undone: the quad faces the camera
            ps.mView.Inverse(ISGlobal.mTmp);
        } else {
            ISGlobal.mTmp.Rotation(1.570796f, 0, 0, CMatrix.ERotationOrder.RO_XYZ);
        }
        ISGlobal.mTmp.m[3] = p.vPosition.X;
        ISGlobal.mTmp.m[7] = p.vPosition.Y;
        ISGlobal.mTmp.m[11] = p.vPosition.Z;
        m_mWorld.Multiply(ISGlobal.mTmp, ps.mWorld);
        material.Emissive[0] = p.Color[0];
        material.Emissive[1] = p.Color[1];
        material.Emissive[2] = p.Color[2];
        material.Emissive[3] = p.Color[3];
        ps.pMaterial = material;
        ps.pTextures[0] = texture == null ? 0 : texture.textureID;
        ps.vertexBuffer = m_Quad;
        material.pProgram.Set();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        material.pProgram.DisableAttributeInputs();
    }
}
