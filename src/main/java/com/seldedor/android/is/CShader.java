package com.seldedor.android.is;

import android.opengl.GLES20;

/**
 * One compiled GLSL shader object.
 */
public class CShader {

    private int shaderID = 0;

    /**
     * type is GLES20.GL_VERTEX_SHADER or GL_FRAGMENT_SHADER. Returns false if the shader does not
     * compile; it is then deleted.
     */
    public boolean Create(int type, String source) {
        shaderID = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderID, source);
        GLES20.glCompileShader(shaderID);
        final int status[] = new int[1];
        GLES20.glGetShaderiv(shaderID, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shaderID);
            shaderID = 0;
            return false;
        }
        return true;
    }

    public int GetShaderID() {
        return shaderID;
    }
}
