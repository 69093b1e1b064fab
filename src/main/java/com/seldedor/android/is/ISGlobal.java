package com.seldedor.android.is;

import android.content.Context;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Engine globals. The scratch vectors and matrices are shared: a caller that keeps one across an
 * engine call relies on that call not touching it.
 */
public class ISGlobal {

    /**
     * The GL-side state a draw fills before CGLProgram.Set().
     */
    public static class SProgramState {
        public int currentProgram = -1;
        public FloatBuffer vertexBuffer;
        public CMatrix mWorld = new CMatrix();
        public CMatrix mView = new CMatrix();
        public CMatrix mProjection = new CMatrix();
        public CMatrix mVxP = new CMatrix();
        public CMatrix mTransformation = new CMatrix();
        public CMatrix[] pBlendMats = null;
        public int iNumBlendMatrices = 0;
        public int iNumLights = 0;
        public CLight[] pLights = new CLight[4];
        public CMaterial pMaterial;
        public int[] pTextures = new int[4];

        /**
         * Forgets the bound program, so the next SetProgram binds again.
         */
        public void Reset() {
            currentProgram = -1;
            vertexBuffer = null;
            pMaterial = null;
        }
    }

    public static Context context;

    public static float fdTime = 0.0f;
    public static float fRealDTime = 0.0f;

    public static CMatrix mR, mS, mT, mTmp, mWorld;
    public static CVector3 v1, v2, v3, v4;

    public static SProgramState programState;

    private static long m_lLastTime;

    /**
     * bRecreated keeps the Java objects made by the first call and only resets the GL state.
     */
    public static void Init(boolean bRecreated) {
        if (!bRecreated) {
            mR = new CMatrix();
            mS = new CMatrix();
            mT = new CMatrix();
            mTmp = new CMatrix();
            mWorld = new CMatrix();
            v1 = new CVector3();
            v2 = new CVector3();
            v3 = new CVector3();
            v4 = new CVector3();
            programState = new SProgramState();
        }
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        m_lLastTime = SystemClock.elapsedRealtime();
    }

    public static void CalcDTime() {
        CalcDTime(1.0f);
    }

    /**
     * The real delta since the last call in seconds, and the game delta scaled by fCoef.
     */
    public static void CalcDTime(float fCoef) {
        long lTime = SystemClock.elapsedRealtime();
        fRealDTime = (lTime - m_lLastTime) / 1000.0f;
        m_lLastTime = lTime;
        fdTime = fRealDTime * fCoef;
    }

    public static void SetViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    /**
     * A native-order float buffer holding f. Vertex buffers hold 8 floats a vertex: position,
     * texture coordinates and normal, 32 bytes.
     */
    public static FloatBuffer CreateFloatBuffer(float[] f) {
        FloatBuffer fb = ByteBuffer.allocateDirect(f.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(f);
        fb.position(0);
        return fb;
    }

    public static InputStream GetInputStreamFromResource(int iResId) {
        return context.getResources().openRawResource(iResId);
    }
}
