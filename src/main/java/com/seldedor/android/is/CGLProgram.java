/*
 * Wraps one linked OpenGL ES 2.0 program and feeds it per draw from the shared state in
 * ISGlobal.programState. Create links a vertex and pixel shader, then callers register attribute,
 * fixed-uniform and texture inputs by name. Each registration resolves a location and stores it in
 * one of three lists. Set binds the program, points every attribute at the shared vertex buffer,
 * uploads each fixed input from the global matrices, lights and material, and binds textures by
 * stage. Release deletes the program and empties the lists, so inputs must be registered again
 * after a new Create.
 */
package com.seldedor.android.is;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.util.ArrayList;

public class CGLProgram {

    /**
     * Zero until Create succeeds and again after Release. After a failed link it keeps the deleted
     * id while bCreated stays false.
     */
    protected int programID = 0;

    protected CShader vertexShader;
    protected CShader pixelShader;
    protected boolean bCreated = false;
    /**
     * Upper limit on blend matrices uploaded per Set, even when programState holds more.
     */
    public int iMaxNumBones = 60;
    /**
     * Chooses the skinning upload layout. True sends one mat4 per bone at handle+j; false sends
     * four vec4 rows per bone at handle+4*j.
     */
    public boolean bUseMatrixForShaders = true;

    /**
     * Links a uniform location to the global value that Set writes into it.
     */
    public class SFixInput {
        EFixedShaderInput fxInput;
        int handle;
        String name;
    }

    /**
     * start is the Buffer position (in buffer elements) where this attribute begins. size is the
     * component count and stride is passed as-is to glVertexAttribPointer.
     */
    public class SAttribInput {
        int handle;
        String name;
        int size;
        int start;
        int stride;
    }

    /**
     * stage is both the texture unit offset from GL_TEXTURE0 and the index into
     * programState.pTextures.
     */
    public class STextureInput {
        int handle;
        int stage;
        String name;
    }


    protected ArrayList<SFixInput> fixedInputs = new ArrayList<>();
    protected ArrayList<SAttribInput> attribInputs = new ArrayList<>();
    protected ArrayList<STextureInput> textureInputs = new ArrayList<>();

    /**
     * Tags which global value Set uploads into a registered uniform.
     */
    public enum EFixedShaderInput {
        FSI_WORLD,
        FSI_VIEW,
        FSI_PROJECTION,
        FSI_TRANSFORMATION,
        FSI_VIEWMULPROJ,
        FSI_BLENDMATRICES,
        FSI_FIRSTBLENDMATRIX,
        FSI_DIRECTIONALLIGHT_DIRECTION,
        FSI_DIRECTIONALLIGHT_LOCALDIRECTION,
        FSI_DIRECTIONALLIGHT_DIFFUSE,
        FSI_DIRECTIONALLIGHT_AMBIENT,
        FSI_DIRECTIONALLIGHT_SPECULAR,
        FSI_POINTLIGHT_POSITION,
        FSI_POINTLIGHT_LOCALPOSITION,
        FSI_POINTLIGHT_DIFFUSE,
        FSI_POINTLIGHT_AMBIENT,
        FSI_POINTLIGHT_SPECULAR,
        FSI_POINTLIGHT_ATTENUATIONRANGE,
        FSI_SPOTLIGHT_POSITION,
        FSI_SPOTLIGHT_LOCALPOSITION,
        FSI_SPOTLIGHT_DIRECTION,
        FSI_SPOTLIGHT_LOCALDIRECTION,
        FSI_SPOTLIGHT_DIFFUSE,
        FSI_SPOTLIGHT_AMBIENT,
        FSI_SPOTLIGHT_SPECULAR,
        FSI_SPOTLIGHT_ATTENUATIONRANGE,
        FSI_SPOTLIGHT_THETAPHIFALLOF,
        FSI_MATERIAL_EMISSIVE,
        FSI_EYEPOINT,
        FSI_EYEPOINTLOCAL,
        FSI_LOOKATVECTOR,
        FSI_LOOKATVECTORLOCAL,
        FSI_TIME

    }

    public CGLProgram() {

    }

    /**
     * Returns false if already created, if glCreateProgram yields 0, or if linking fails. The
     * shaders are kept and bCreated set only on success, so a second Create without Release does
     * nothing.
     */
    public boolean Create(CShader vs, CShader ps) {
        if (!bCreated) {
            programID = GLES20.glCreateProgram();
            if (programID != 0) {
                // attach the vertex and pixel shaders to program
                GLES20.glAttachShader(programID, vs.GetShaderID());
                GLES20.glAttachShader(programID, ps.GetShaderID());
                // link program
                GLES20.glLinkProgram(programID);

                final int linkStatus[] = new int[1];
                GLES20.glGetProgramiv(programID, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // If linking failed, delete the program.
                if (linkStatus[0] == 0) {
                    GLES20.glDeleteProgram(programID);
                    return false;
                }
                vertexShader = vs;
                pixelShader = ps;
                bCreated = true;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Validation checks the program against the current GL state, so call it after textures and
     * uniforms are set up.
     */
    public boolean ValidateProgram() {
        GLES20.glValidateProgram(programID);
        final int validateStatus[] = new int[1];
        GLES20.glGetProgramiv(programID, GLES20.GL_VALIDATE_STATUS, validateStatus, 0);
        return validateStatus[0] != 0;
    }

    public void Release() {
        if (bCreated) {
            GLES20.glDeleteProgram(programID);
            bCreated = false;
            programID = 0;
            attribInputs.clear();
            fixedInputs.clear();
            textureInputs.clear();
        }
    }

    /**
     * Skips glUseProgram when the cached id already matches. Any code that binds a program
     * directly must update programState.currentProgram, or a later call here may be wrongly
     * skipped.
     */
    public void SetProgram() {
        if (ISGlobal.programState.currentProgram != programID) {
            GLES20.glUseProgram(programID);
            ISGlobal.programState.currentProgram = programID;
        }
    }

    /**
     * Returns the raw location. A negative value means the name was not found, and then nothing is
     * recorded.
     */
    public int AddAttributeInput(String inputName, int start, int size, int stride) {
        int h;
        h = GLES20.glGetAttribLocation(programID, inputName);
        if (h >= 0 && h != GLES20.GL_INVALID_VALUE && h != GLES20.GL_INVALID_OPERATION) {
            SAttribInput sai = new SAttribInput();
            sai.name = inputName;
            sai.size = size;
            sai.start = start;
            sai.stride = stride;
            sai.handle = h;
            attribInputs.add(sai);
        }
        return h;
    }

    /**
     * Undoes the glEnableVertexAttribArray calls made by Set for this program's attributes.
     */
    public void DisableAttributeInputs() {
        int num = attribInputs.size();
        for (int i = 0; i < num; ++i) {
            SAttribInput sai = attribInputs.get(i);
            GLES20.glDisableVertexAttribArray(sai.handle);
        }
    }

    /**
     * Returns 1 when the uniform is found and recorded, and -5 otherwise. The caller does not get
     * the location itself.
     */
    public int AddFixedInput(String inputName, EFixedShaderInput fi) {
        int h;
        h = GLES20.glGetUniformLocation(programID, inputName);
        if (h >= 0 && h != GLES20.GL_INVALID_VALUE && h != GLES20.GL_INVALID_OPERATION) {
            SFixInput sfi = new SFixInput();
            sfi.name = inputName;
            sfi.fxInput = fi;
            sfi.handle = h;
            fixedInputs.add(sfi);
            return 1;
        } else {
            return -5;
        }
    }

    /**
     * Returns the location, or the negative value when the sampler is not found, in which case
     * nothing is recorded.
     */
    public int AddTextureInput(String inputName, int iStage) {
        int h;
        h = GLES20.glGetUniformLocation(programID, inputName);
        if (h < 0 || h == GLES20.GL_INVALID_VALUE || h == GLES20.GL_INVALID_OPERATION) {
            return h;
        }
        STextureInput ti = new STextureInput();
        ti.handle = h;
        ti.name = inputName;
        ti.stage = iStage;
        textureInputs.add(ti);
        return h;
    }

    /**
     * Looks up a uniform without recording it, mapping any failure to -5 to match AddFixedInput.
     */
    public int GetInputLocation(String inputName) {
        int h;
        h = GLES20.glGetUniformLocation(programID, inputName);
        if (h < 0 || h == GLES20.GL_INVALID_VALUE || h == GLES20.GL_INVALID_OPERATION) {
            h = -5;
        }
        return h;
    }

    /**
     * The four counters make repeated directional-light inputs take successive directional lights
     * within one call. They start at zero each time Set runs.
     */
    public void Set() {
        int iNumDirLightDir = 0;
        int iNumDirLightDif = 0;
        int iNumDirLightAmb = 0;
        int iNumDirLightSpec = 0;
        boolean bInverse = false;
        CMatrix mInverse = new CMatrix();
        CVector3 v3 = new CVector3();
        // The program must be current first, because glUniform calls write to the current program.
        SetProgram();
        int num = this.attribInputs.size();
        for (int i = 0; i < num; i++) {
            SAttribInput sai = this.attribInputs.get(i);
            ((Buffer) ISGlobal.programState.vertexBuffer).position(sai.start);
            GLES20.glVertexAttribPointer(sai.handle, sai.size, GLES20.GL_FLOAT, false, sai.stride, ISGlobal.programState.vertexBuffer);
            GLES20.glEnableVertexAttribArray(sai.handle);
        }
        num = this.fixedInputs.size();
        for (int i = 0; i < num; i++) {
            SFixInput sfi = this.fixedInputs.get(i);
            switch (sfi.fxInput) {
                case FSI_WORLD:
                    GLES20.glUniformMatrix4fv(sfi.handle, 1, false, ISGlobal.programState.mWorld.m, 0);
                    break;
                case FSI_VIEW:
                    GLES20.glUniformMatrix4fv(sfi.handle, 1, false, ISGlobal.programState.mView.m, 0);
                    break;
                case FSI_PROJECTION:
                    GLES20.glUniformMatrix4fv(sfi.handle, 1, false, ISGlobal.programState.mProjection.m, 0);
                    break;
                case FSI_TRANSFORMATION:
                    // Combines mWorld with mVxP through CMatrix.Multiply into
                    // programState.mTransformation, overwriting it on every Set.
                    ISGlobal.programState.mWorld.Multiply(ISGlobal.programState.mVxP, ISGlobal.programState.mTransformation);
                    GLES20.glUniformMatrix4fv(sfi.handle, 1, false, ISGlobal.programState.mTransformation.m, 0);
                    break;

                case FSI_VIEWMULPROJ:
                    GLES20.glUniformMatrix4fv(sfi.handle, 1, false, ISGlobal.programState.mVxP.m, 0);
                    break;
                case FSI_BLENDMATRICES:
                    if (ISGlobal.programState.pBlendMats != null) {
                        // Example: 70 blend matrices with iMaxNumBones 60 uploads 60. In the vec4
                        // layout bone 2 then starts at location handle+8.
                        int iMaxBones = ISGlobal.programState.iNumBlendMatrices;
                        if (iMaxBones > iMaxNumBones) iMaxBones = iMaxNumBones;
                        if (bUseMatrixForShaders) {
                            for (int j = 0; j < iMaxBones; ++j) {
                                GLES20.glUniformMatrix4fv(sfi.handle + j, 1, false, ISGlobal.programState.pBlendMats[j].m, 0);
                            }
                        } else {
                            for (int j = 0; j < iMaxBones; ++j) {
                                int k = sfi.handle + j * 4;
                                final float m[] = ISGlobal.programState.pBlendMats[j].m;
                                GLES20.glUniform4f(k, m[0], m[1], m[2], m[3]);
                                GLES20.glUniform4f(k + 1, m[4], m[5], m[6], m[7]);
                                GLES20.glUniform4f(k + 2, m[8], m[9], m[10], m[11]);
                                GLES20.glUniform4f(k + 3, m[12], m[13], m[14], m[15]);
                            }
                        }
                    }
                    break;

                case FSI_FIRSTBLENDMATRIX:
                    // Reads pBlendMats[0] with no null check, unlike FSI_BLENDMATRICES.
                    ISGlobal.programState.pBlendMats[0].Multiply(ISGlobal.programState.mVxP, ISGlobal.programState.mTransformation);
                    GLES20.glUniformMatrix4fv(sfi.handle, 1, false, ISGlobal.programState.mTransformation.m, 0);
                    break;
                case FSI_DIRECTIONALLIGHT_DIRECTION: {
                    // Example: lights [point, A, B] with two direction inputs. The first matches A
                    // at j=1 and the counter becomes 1. The second skips A (iTmp becomes 1) and
                    // matches B at j=2.
                    int iTmp = 0;
                    for (int j = 0; j < ISGlobal.programState.iNumLights; ++j) {
                        if (ISGlobal.programState.pLights[j].type == CLight.ELightType.LT_DIRECTIONAL) {
                            if (iTmp == iNumDirLightDir) {
                                CVector3 v = ISGlobal.programState.pLights[j].vDirection;
                                GLES20.glUniform3f(sfi.handle, v.X, v.Y, v.Z);
                                iNumDirLightDir++;
                                break;
                            } else iTmp++;
                        }
                    }
                }
                break;
                case FSI_DIRECTIONALLIGHT_LOCALDIRECTION: {
                    int iTmp = 0;
                    // The inverse world matrix is computed at most once per Set and shared by
                    // every local-direction input.
                    if (!bInverse) {
                        ISGlobal.programState.mWorld.Inverse(mInverse);
                        bInverse = true;
                    }
                    for (int j = 0; j < ISGlobal.programState.iNumLights; ++j) {
                        if (ISGlobal.programState.pLights[j].type == CLight.ELightType.LT_DIRECTIONAL) {
                            // Shares iNumDirLightDir with FSI_DIRECTIONALLIGHT_DIRECTION, so world
                            // and local direction inputs together advance through the same
                            // directional lights.
                            if (iTmp == iNumDirLightDir) {
                                // Moves the light direction into object space. It is renormalised
                                // because the world matrix may scale.
                                mInverse.MultiplyV3(ISGlobal.programState.pLights[j].vDirection, v3, false);
                                v3.Normalize();
                                GLES20.glUniform3f(sfi.handle, v3.X, v3.Y, v3.Z);
                                iNumDirLightDir++;
                                break;
                            } else iTmp++;
                        }
                    }
                }
                break;
                case FSI_DIRECTIONALLIGHT_DIFFUSE: {
                    int iTmp = 0;
                    for (int j = 0; j < ISGlobal.programState.iNumLights; ++j) {
                        if (ISGlobal.programState.pLights[j].type == CLight.ELightType.LT_DIRECTIONAL) {
                            if (iTmp == iNumDirLightDif) {
                                final float fa[] = ISGlobal.programState.pLights[j].Diffuse;
                                final float fam[] = ISGlobal.programState.pMaterial.Diffuse;
                                // Colour components 1 to 3 are multiplied by the material's; the
                                // fourth value is the material's component 0, not a product.
                                GLES20.glUniform4f(sfi.handle, fa[1] * fam[1], fa[2] * fam[2], fa[3] * fam[3], ISGlobal.programState.pMaterial.Diffuse[0]);
                                iNumDirLightDif++;
                                break;
                            } else iTmp++;
                        }
                    }
                }
                break;
                case FSI_DIRECTIONALLIGHT_AMBIENT: {
                    int iTmp = 0;
                    for (int j = 0; j < ISGlobal.programState.iNumLights; ++j) {
                        if (ISGlobal.programState.pLights[j].type == CLight.ELightType.LT_DIRECTIONAL) {
                            if (iTmp == iNumDirLightAmb) {
                                final float fa[] = ISGlobal.programState.pLights[j].Ambient;
                                final float fam[] = ISGlobal.programState.pMaterial.Ambient;
                                GLES20.glUniform4f(sfi.handle, fa[1] * fam[1], fa[2] * fam[2], fa[3] * fam[3], ISGlobal.programState.pMaterial.Ambient[0]);
                                iNumDirLightAmb++;
                                break;
                            } else iTmp++;
                        }
                    }
                }
                break;
                case FSI_DIRECTIONALLIGHT_SPECULAR: {
                    int iTmp = 0;
                    for (int j = 0; j < ISGlobal.programState.iNumLights; ++j) {
                        if (ISGlobal.programState.pLights[j].type == CLight.ELightType.LT_DIRECTIONAL) {
                            if (iTmp == iNumDirLightSpec) {
                                final float fa[] = ISGlobal.programState.pLights[j].Specular;
                                final float fam[] = ISGlobal.programState.pMaterial.Specular;
                                // The fourth component carries the material Power instead of a
                                // colour channel.
                                GLES20.glUniform4f(sfi.handle, fa[1] * fam[1], fa[2] * fam[2], fa[3] * fam[3], ISGlobal.programState.pMaterial.Power);
                                iNumDirLightSpec++;
                                break;
                            } else iTmp++;
                        }
                    }
                }
                break;
                case FSI_MATERIAL_EMISSIVE:
                    // Reorders the material's emissive array so components 1 to 3 come first and
                    // component 0 is last, matching the light colour layout.
                    GLES20.glUniform4f(sfi.handle, ISGlobal.programState.pMaterial.Emissive[1], ISGlobal.programState.pMaterial.Emissive[2], ISGlobal.programState.pMaterial.Emissive[3], ISGlobal.programState.pMaterial.Emissive[0]);
                    break;
                default:
                    break;
            }
        }
        num = this.textureInputs.size();
        for (int i = 0; i < num; ++i) {
            STextureInput ti = this.textureInputs.get(i);
            // Selects the unit, binds that stage's texture and points the sampler at the same unit
            // number.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + ti.stage);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ISGlobal.programState.pTextures[ti.stage]);
            GLES20.glUniform1i(ti.handle, ti.stage);
        }
    }
}
