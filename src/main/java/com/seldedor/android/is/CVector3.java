package com.seldedor.android.is;

/**
 * A 3D vector with public components. A new vector starts at zero.
 */
public class CVector3 {

    public float X, Y, Z;

    public CVector3() {
    }

    public CVector3(float x, float y, float z) {
        X = x;
        Y = y;
        Z = z;
    }

    public void Set(float x, float y, float z) {
        X = x;
        Y = y;
        Z = z;
    }

    public void SetTo(CVector3 v) {
        X = v.X;
        Y = v.Y;
        Z = v.Z;
    }

    public float Length() {
        return (float) Math.sqrt(X * X + Y * Y + Z * Z);
    }

    /**
     * Returns the length before normalizing, so callers can use it as a distance. A zero vector
     * stays zero.
     */
    public float Normalize() {
        float fLength = Length();
        if (fLength > 0.0f) {
            X /= fLength;
            Y /= fLength;
            Z /= fLength;
        }
        return fLength;
    }

    public float Dot(CVector3 v) {
        return X * v.X + Y * v.Y + Z * v.Z;
    }

    /**
     * out = this x v. out must not be this or v.
     */
    public void Cross(CVector3 v, CVector3 out) {
        out.X = Y * v.Z - Z * v.Y;
        out.Y = Z * v.X - X * v.Z;
        out.Z = X * v.Y - Y * v.X;
    }
}
