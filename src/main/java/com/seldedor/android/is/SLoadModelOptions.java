/*
 * Three load switches: materials default off, and frame registration and normals default on.
 */
package com.seldedor.android.is;

public class SLoadModelOptions {

    public boolean bLoadMaterials = false;
    public boolean bRegisterFrames = true;
    public boolean bLoadNormals = true;
}
