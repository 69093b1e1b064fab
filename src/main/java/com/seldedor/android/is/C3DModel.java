package com.seldedor.android.is;

import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * A model of named frames with rigid meshes attached to them, and animation sets that move the
 * frames. The file is plain text, one record a line; '#' starts a comment:
 * <pre>
 * frame NAME PARENT TX TY TZ RY S      a frame: parent index (-1 for a root, parents come first)
 *                                      and its local transform: scale S, then turn RY radians
 *                                      about Y, then move by (TX, TY, TZ)
 * mesh FRAME MATERIAL NUMVERTS NUMTRIS a mesh on a frame, drawn with material index MATERIAL,
 *                                      followed by its lines:
 * v X Y Z U V [NX NY NZ]               NUMVERTS vertices (normals optional)
 * t A B C                              NUMTRIS triangles of vertex indices
 * anim NAME MIN MAX                    an animation set and its time range, followed by:
 * key FRAME TIME TX TY TZ RY S         the frame's local transform at TIME (linear in between)
 * </pre>
 * Frames are kept in file order; animation sets too.
 */
public class C3DModel {

    public static class SFrame {
        public String name;
        public int iParent;
        public CMatrix mLocal = new CMatrix();
        public CMatrix mCombinedTransformation = new CMatrix();
        float[] fBind = new float[5];
        CMatrix mBind = new CMatrix();
    }

    static class SMesh {
        int iFrame;
        int iMaterial;
        float[] fVertices;
        short[] sIndices;
        FloatBuffer vertexBuffer;
        ShortBuffer indexBuffer;
    }

    protected ArrayList<SFrame> frames = new ArrayList<>();
    protected ArrayList<SMesh> meshes = new ArrayList<>();
    protected ArrayList<CAnimationSet> animationSets = new ArrayList<>();
    protected CMaterial[] materials;
    protected int iNumMaterials = 0;
    // bounding sphere in model space, in the bind pose
    protected CVector3 vCenter = new CVector3();
    protected float fRadius = 0.0f;

    private final CVector3 m_v0 = new CVector3(), m_v1 = new CVector3(), m_v2 = new CVector3();
    private final CVector3 m_vTmp = new CVector3();

    /**
     * Returns 1 on success, -2 for an unreadable stream and -3 for a malformed file.
     */
    public int Load(InputStream is, SLoadModelOptions options) {
        if (is == null) {
            return -2;
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            SMesh mesh = null;
            int iVert = 0, iTri = 0;
            CAnimationSet set = null;
            while ((line = br.readLine()) != null) {
                int iComment = line.indexOf('#');
                if (iComment >= 0) {
                    line = line.substring(0, iComment);
                }
                String[] t = line.trim().split("\\s+");
                switch (t[0]) {
                    case "frame": {
                        SFrame f = new SFrame();
                        f.name = t[1];
                        f.iParent = Integer.parseInt(t[2]);
                        for (int i = 0; i < 5; i++) {
                            f.fBind[i] = Float.parseFloat(t[3 + i]);
                        }
                        MakeLocal(f.fBind, f.mLocal);
                        frames.add(f);
                        break;
                    }
                    case "mesh":
                        mesh = new SMesh();
                        mesh.iFrame = Integer.parseInt(t[1]);
                        mesh.iMaterial = Integer.parseInt(t[2]);
                        mesh.fVertices = new float[Integer.parseInt(t[3]) * 8];
                        mesh.sIndices = new short[Integer.parseInt(t[4]) * 3];
                        iVert = 0;
                        iTri = 0;
                        meshes.add(mesh);
                        iNumMaterials = Math.max(iNumMaterials, mesh.iMaterial + 1);
                        break;
                    case "v": {
                        int o = iVert * 8;
                        for (int i = 0; i < 5; i++) {
                            mesh.fVertices[o + i] = Float.parseFloat(t[1 + i]);
                        }
                        if (options.bLoadNormals && t.length >= 9) {
                            for (int i = 0; i < 3; i++) {
                                mesh.fVertices[o + 5 + i] = Float.parseFloat(t[6 + i]);
                            }
                        } else {
                            mesh.fVertices[o + 6] = 1.0f;
                        }
                        iVert++;
                        break;
                    }
                    case "t":
                        for (int i = 0; i < 3; i++) {
                            mesh.sIndices[iTri * 3 + i] = Short.parseShort(t[1 + i]);
                        }
                        iTri++;
                        break;
                    case "anim":
                        set = new CAnimationSet(t[1], Float.parseFloat(t[2]), Float.parseFloat(t[3]));
                        animationSets.add(set);
                        break;
                    case "key": {
                        float[] k = new float[5];
                        for (int i = 0; i < 5; i++) {
                            k[i] = Float.parseFloat(t[3 + i]);
                        }
                        set.AddKey(Integer.parseInt(t[1]), Float.parseFloat(t[2]), k);
                        break;
                    }
                    default:
                        break;
                }
            }
            br.close();
        } catch (Exception e) {
            return -3;
        }
        if (frames.isEmpty()) {
            SFrame f = new SFrame();
            f.name = "root";
            f.iParent = -1;
            f.fBind[4] = 1.0f;
            frames.add(f);
        }
        for (SMesh mesh : meshes) {
            mesh.vertexBuffer = ISGlobal.CreateFloatBuffer(mesh.fVertices);
            mesh.indexBuffer = ByteBuffer.allocateDirect(mesh.sIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            mesh.indexBuffer.put(mesh.sIndices);
            mesh.indexBuffer.position(0);
        }
        materials = new CMaterial[iNumMaterials];
        CalcBoundingSphere();
        return 1;
    }

    /**
     * k holds TX TY TZ RY S: scale, then turn about Y, then move.
     */
    static void MakeLocal(float[] k, CMatrix out) {
        out.RotationY(k[3]);
        for (int i = 0; i < 12; i++) {
            if (i % 4 != 3) {
                out.m[i] *= k[4];
            }
        }
        out.m[3] = k[0];
        out.m[7] = k[1];
        out.m[11] = k[2];
    }

    /**
     * Puts every frame back into its bind pose.
     */
    public void ResetPose() {
        for (SFrame f : frames) {
            MakeLocal(f.fBind, f.mLocal);
        }
    }

    private void CalcBoundingSphere() {
        ResetPose();
        UpdateMatrices(new CMatrix());
        for (SFrame f : frames) {
            f.mBind.SetTo(f.mCombinedTransformation);
        }
        float[] fMin = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] fMax = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (SMesh mesh : meshes) {
            CMatrix mF = frames.get(mesh.iFrame).mBind;
            for (int i = 0; i < mesh.fVertices.length; i += 8) {
                m_v0.Set(mesh.fVertices[i], mesh.fVertices[i + 1], mesh.fVertices[i + 2]);
                mF.MultiplyV3(m_v0, m_v1, true);
                fMin[0] = Math.min(fMin[0], m_v1.X);
                fMin[1] = Math.min(fMin[1], m_v1.Y);
                fMin[2] = Math.min(fMin[2], m_v1.Z);
                fMax[0] = Math.max(fMax[0], m_v1.X);
                fMax[1] = Math.max(fMax[1], m_v1.Y);
                fMax[2] = Math.max(fMax[2], m_v1.Z);
            }
        }
        if (meshes.isEmpty()) {
            return;
        }
        vCenter.Set((fMin[0] + fMax[0]) * 0.5f, (fMin[1] + fMax[1]) * 0.5f, (fMin[2] + fMax[2]) * 0.5f);
        m_v0.Set(fMax[0] - vCenter.X, fMax[1] - vCenter.Y, fMax[2] - vCenter.Z);
        fRadius = m_v0.Length();
    }

    public void SetMaterials(CMaterial[] mats) {
        for (int i = 0; i < materials.length && i < mats.length; i++) {
            materials[i] = mats[i];
        }
    }

    public int GetNumMaterials() {
        return iNumMaterials;
    }

    public int GetNumOfFrames() {
        return frames.size();
    }

    public SFrame GetFrameByIndex(int i) {
        return frames.get(i);
    }

    public SFrame GetFrameByName(String name) {
        for (SFrame f : frames) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    public CAnimationSet GetAnimationSet(int i) {
        return animationSets.get(i);
    }

    /**
     * Sets every frame's combined transform: its local transform, then its parent's, then world.
     * world itself is not changed.
     */
    public void UpdateMatrices(CMatrix world) {
        for (SFrame f : frames) {
            CMatrix mParent = f.iParent < 0 ? world : frames.get(f.iParent).mCombinedTransformation;
            f.mLocal.Multiply(mParent, f.mCombinedTransformation);
        }
    }

    /**
     * Draws every mesh whose material is set, with the current pose.
     */
    public void DrawMe(CMatrix world) {
        UpdateMatrices(world);
        ISGlobal.SProgramState ps = ISGlobal.programState;
        for (SMesh mesh : meshes) {
            CMaterial mat = materials[mesh.iMaterial];
            if (mat == null) {
                continue;
            }
            ps.mWorld.SetTo(frames.get(mesh.iFrame).mCombinedTransformation);
            ps.pMaterial = mat;
            ps.pTextures[0] = mat.pTexture == null ? 0 : mat.pTexture.textureID;
            ps.vertexBuffer = mesh.vertexBuffer;
            mat.pProgram.Set();
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.sIndices.length, GLES20.GL_UNSIGNED_SHORT, mesh.indexBuffer);
            mat.pProgram.DisableAttributeInputs();
        }
    }

    /**
     * The bind-pose sphere moved by world; the radius grows with world's largest scale.
     */
    public void GetBoundingSphere(SBoundingSphere out, CMatrix world) {
        world.MultiplyV3(vCenter, out.vCenter, true);
        float fScale = 0.0f;
        for (int c = 0; c < 3; c++) {
            float f = world.m[c] * world.m[c] + world.m[4 + c] * world.m[4 + c] + world.m[8 + c] * world.m[8 + c];
            fScale = Math.max(fScale, f);
        }
        out.fRadius = fRadius * (float) Math.sqrt(fScale);
    }

    /**
     * Casts the ray against the model's triangles in the bind pose, model space. fDist[0] gets the
     * distance to the hit in units of |vDir|; vHitPos, when given, the hit point. bNearest looks
     * for the nearest hit; otherwise the first hit found is taken.
     */
    public boolean NearestIntersectPos(CVector3 vPos, CVector3 vDir, float[] fDist, CVector3 vHitPos, boolean bNearest) {
        boolean bHit = false;
        float fBest = Float.MAX_VALUE;
        for (SMesh mesh : meshes) {
            CMatrix mF = frames.get(mesh.iFrame).mBind;
            for (int i = 0; i < mesh.sIndices.length; i += 3) {
                Vertex(mesh, mF, mesh.sIndices[i], m_v0);
                Vertex(mesh, mF, mesh.sIndices[i + 1], m_v1);
                Vertex(mesh, mF, mesh.sIndices[i + 2], m_v2);
                float t = RayTriangle(vPos, vDir, m_v0, m_v1, m_v2);
                if (t >= 0.0f && t < fBest) {
                    fBest = t;
                    bHit = true;
                    if (!bNearest) {
                        break;
                    }
                }
            }
            if (bHit && !bNearest) {
                break;
            }
        }
        if (bHit) {
            fDist[0] = fBest;
            if (vHitPos != null) {
                vHitPos.Set(vPos.X + vDir.X * fBest, vPos.Y + vDir.Y * fBest, vPos.Z + vDir.Z * fBest);
            }
        }
        return bHit;
    }

    private void Vertex(SMesh mesh, CMatrix mF, int i, CVector3 out) {
        m_vTmp.Set(mesh.fVertices[i * 8], mesh.fVertices[i * 8 + 1], mesh.fVertices[i * 8 + 2]);
        mF.MultiplyV3(m_vTmp, out, true);
    }

    /**
     * The ray parameter of the hit, or -1 when the ray misses the triangle or it lies behind.
     */
    private static float RayTriangle(CVector3 o, CVector3 d, CVector3 a, CVector3 b, CVector3 c) {
        float e1x = b.X - a.X, e1y = b.Y - a.Y, e1z = b.Z - a.Z;
        float e2x = c.X - a.X, e2y = c.Y - a.Y, e2z = c.Z - a.Z;
        float px = d.Y * e2z - d.Z * e2y, py = d.Z * e2x - d.X * e2z, pz = d.X * e2y - d.Y * e2x;
        float det = e1x * px + e1y * py + e1z * pz;
        if (det > -0.000001f && det < 0.000001f) {
            return -1.0f;
        }
        float inv = 1.0f / det;
        float sx = o.X - a.X, sy = o.Y - a.Y, sz = o.Z - a.Z;
        float u = (sx * px + sy * py + sz * pz) * inv;
        if (u < 0.0f || u > 1.0f) {
            return -1.0f;
        }
        float qx = sy * e1z - sz * e1y, qy = sz * e1x - sx * e1z, qz = sx * e1y - sy * e1x;
        float v = (d.X * qx + d.Y * qy + d.Z * qz) * inv;
        if (v < 0.0f || u + v > 1.0f) {
            return -1.0f;
        }
        float t = (e2x * qx + e2y * qy + e2z * qz) * inv;
        return t >= 0.0f ? t : -1.0f;
    }
}
