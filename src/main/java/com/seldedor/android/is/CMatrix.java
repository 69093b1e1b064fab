/*
 * Builds and combines 4x4 transforms in place: Identity, Translation, Scaling, RotationY and
 * Rotation each overwrite all sixteen entries, and Multiply composes two transforms through a
 * shared static scratch array. MultiplyV3 applies a matrix to a point or a direction, and Inverse
 * writes the cofactor inverse into another matrix. Results go into the matrix itself or into an
 * out object the caller supplies, and only Inverse allocates.
 */
package com.seldedor.android.is;

/**
 * A 4x4 matrix stored row by row for column vectors: x' = m[0]*x + m[1]*y + m[2]*z + m[3], and
 * the translation sits in m[3], m[7] and m[11]. Uploaded to GL untransposed, shaders multiply
 * vec4(pos, 1.0) * matrix. A new matrix is the identity.
 */
public class CMatrix {

    public enum ERotationOrder {
        RO_XYZ
    }

    /**
     * Entry (row r, column c) is m[r * 4 + c]; it is public, and CCamera writes the translation
     * slots directly.
     */
    public float[] m = new float[16];

    /**
     * One scratch array shared by every matrix. Multiply locks it so that two threads multiplying
     * at once cannot mix partial sums.
     */
    private static final float[] m_fTmp = new float[16];

    public CMatrix() {
        Identity();
    }

    public void Identity() {
        for (int i = 0; i < 16; i++) {
            // The diagonal indices 0, 5, 10 and 15 are the only ones in 0..15 divisible by 5.
            m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    public void SetTo(CMatrix src) {
        System.arraycopy(src.m, 0, m, 0, 16);
    }

    public void Translation(float x, float y, float z) {
        // Resetting first drops any earlier rotation or scale, leaving a pure move.
        Identity();
        m[3] = x;
        m[7] = y;
        m[11] = z;
    }

    public void Scaling(float x, float y, float z) {
        Identity();
        m[0] = x;
        m[5] = y;
        m[10] = z;
    }

    /**
     * A positive angle turns +Z toward +X.
     */
    public void RotationY(float fAngle) {
        // Example: fAngle = pi/2 gives c = 0 and s = 1, so +Z, which is (0,0,1), maps to (m[2],
        // m[6], m[10]) = (1, 0, 0), which is +X.
        float c = (float) Math.cos(fAngle), s = (float) Math.sin(fAngle);
        Identity();
        m[0] = c;
        m[2] = s;
        m[8] = -s;
        m[10] = c;
    }

    /**
     * Euler angles in radians. RO_XYZ applies the X rotation first, then Y, then Z.
     */
    public void Rotation(float fX, float fY, float fZ, ERotationOrder order) {
        // Each angle's sine and cosine are computed once; CCamera passes fZ = 0, which gives cz =
        // 1 and sz = 0.
        float cx = (float) Math.cos(fX), sx = (float) Math.sin(fX);
        float cy = (float) Math.cos(fY), sy = (float) Math.sin(fY);
        float cz = (float) Math.cos(fZ), sz = (float) Math.sin(fZ);
        // Rz * Ry * Rx for column vectors
        Identity();
        m[0] = cz * cy;
        m[1] = cz * sy * sx - sz * cx;
        m[2] = cz * sy * cx + sz * sx;
        m[4] = sz * cy;
        m[5] = sz * sy * sx + cz * cx;
        m[6] = sz * sy * cx - cz * sx;
        // Row 2 has no fZ terms because a turn about Z leaves z unchanged.
        m[8] = -sy;
        m[9] = cy * sx;
        m[10] = cy * cx;
    }

    /**
     * out = this applied first, then b. out may be this or b.
     */
    public void Multiply(CMatrix b, CMatrix out) {
        synchronized (m_fTmp) {
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    float f = 0.0f;
                    for (int k = 0; k < 4; k++) {
                        // Entry (r, c) pairs row r of b with column c of this, so the result is b
                        // * this, and with column vectors this acts first.
                        f += b.m[r * 4 + k] * m[k * 4 + c];
                    }
                    m_fTmp[r * 4 + c] = f;
                }
            }
            // Copying only after all sixteen sums are done lets out be this or b without reading
            // entries that were already overwritten.
            System.arraycopy(m_fTmp, 0, out.m, 0, 16);
        }
    }

    /**
     * bPoint adds the translation (w = 1); otherwise v is a direction (w = 0). out must not be v.
     */
    public void MultiplyV3(CVector3 v, CVector3 out, boolean bPoint) {
        // With w = 0, m[3], m[7] and m[11] drop out, so a direction is rotated and scaled but not
        // moved. The bottom row is never read, so there is no perspective divide.
        float w = bPoint ? 1.0f : 0.0f;
        out.X = m[0] * v.X + m[1] * v.Y + m[2] * v.Z + m[3] * w;
        out.Y = m[4] * v.X + m[5] * v.Y + m[6] * v.Z + m[7] * w;
        out.Z = m[8] * v.X + m[9] * v.Y + m[10] * v.Z + m[11] * w;
    }

    /**
     * General inverse by cofactors. A singular matrix gives the identity.
     */
    public void Inverse(CMatrix out) {
        float[] a = m;
        // The cofactors go into a fresh array and reach out.m only after det is known, so out may
        // be this.
        float[] inv = new float[16];
        // inv holds the adjugate, the transposed cofactors; each entry is a signed 3x3 minor.
        inv[0] = a[5] * a[10] * a[15] - a[5] * a[11] * a[14] - a[9] * a[6] * a[15] + a[9] * a[7] * a[14] + a[13] * a[6] * a[11] - a[13] * a[7] * a[10];
        inv[4] = -a[4] * a[10] * a[15] + a[4] * a[11] * a[14] + a[8] * a[6] * a[15] - a[8] * a[7] * a[14] - a[12] * a[6] * a[11] + a[12] * a[7] * a[10];
        inv[8] = a[4] * a[9] * a[15] - a[4] * a[11] * a[13] - a[8] * a[5] * a[15] + a[8] * a[7] * a[13] + a[12] * a[5] * a[11] - a[12] * a[7] * a[9];
        inv[12] = -a[4] * a[9] * a[14] + a[4] * a[10] * a[13] + a[8] * a[5] * a[14] - a[8] * a[6] * a[13] - a[12] * a[5] * a[10] + a[12] * a[6] * a[9];
        inv[1] = -a[1] * a[10] * a[15] + a[1] * a[11] * a[14] + a[9] * a[2] * a[15] - a[9] * a[3] * a[14] - a[13] * a[2] * a[11] + a[13] * a[3] * a[10];
        inv[5] = a[0] * a[10] * a[15] - a[0] * a[11] * a[14] - a[8] * a[2] * a[15] + a[8] * a[3] * a[14] + a[12] * a[2] * a[11] - a[12] * a[3] * a[10];
        inv[9] = -a[0] * a[9] * a[15] + a[0] * a[11] * a[13] + a[8] * a[1] * a[15] - a[8] * a[3] * a[13] - a[12] * a[1] * a[11] + a[12] * a[3] * a[9];
        inv[13] = a[0] * a[9] * a[14] - a[0] * a[10] * a[13] - a[8] * a[1] * a[14] + a[8] * a[2] * a[13] + a[12] * a[1] * a[10] - a[12] * a[2] * a[9];
        inv[2] = a[1] * a[6] * a[15] - a[1] * a[7] * a[14] - a[5] * a[2] * a[15] + a[5] * a[3] * a[14] + a[13] * a[2] * a[7] - a[13] * a[3] * a[6];
        inv[6] = -a[0] * a[6] * a[15] + a[0] * a[7] * a[14] + a[4] * a[2] * a[15] - a[4] * a[3] * a[14] - a[12] * a[2] * a[7] + a[12] * a[3] * a[6];
        inv[10] = a[0] * a[5] * a[15] - a[0] * a[7] * a[13] - a[4] * a[1] * a[15] + a[4] * a[3] * a[13] + a[12] * a[1] * a[7] - a[12] * a[3] * a[5];
        inv[14] = -a[0] * a[5] * a[14] + a[0] * a[6] * a[13] + a[4] * a[1] * a[14] - a[4] * a[2] * a[13] - a[12] * a[1] * a[6] + a[12] * a[2] * a[5];
        inv[3] = -a[1] * a[6] * a[11] + a[1] * a[7] * a[10] + a[5] * a[2] * a[11] - a[5] * a[3] * a[10] - a[9] * a[2] * a[7] + a[9] * a[3] * a[6];
        inv[7] = a[0] * a[6] * a[11] - a[0] * a[7] * a[10] - a[4] * a[2] * a[11] + a[4] * a[3] * a[10] + a[8] * a[2] * a[7] - a[8] * a[3] * a[6];
        inv[11] = -a[0] * a[5] * a[11] + a[0] * a[7] * a[9] + a[4] * a[1] * a[11] - a[4] * a[3] * a[9] - a[8] * a[1] * a[7] + a[8] * a[3] * a[5];
        inv[15] = a[0] * a[5] * a[10] - a[0] * a[6] * a[9] - a[4] * a[1] * a[10] + a[4] * a[2] * a[9] + a[8] * a[1] * a[6] - a[8] * a[2] * a[5];
        // The determinant is expanded along row 0, reusing the cofactors already stored in inv[0],
        // inv[4], inv[8] and inv[12].
        float det = a[0] * inv[0] + a[1] * inv[4] + a[2] * inv[8] + a[3] * inv[12];
        // Only an exact zero counts as singular, so a nearly singular matrix still inverts, to
        // very large entries.
        if (det == 0.0f) {
            out.Identity();
            return;
        }
        // Example: for Scaling(2, 2, 2), det is 8, inv[0], inv[5] and inv[10] are 4, and inv[15]
        // is 8, so the result is diag(0.5, 0.5, 0.5, 1).
        det = 1.0f / det;
        for (int i = 0; i < 16; i++) {
            out.m[i] = inv[i] * det;
        }
    }
}
