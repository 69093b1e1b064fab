package com.seldedor.android.is;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * A GL texture made from a bitmap. The bitmap is kept, so the texture can be uploaded again after
 * it is redrawn or after the GL context is lost.
 */
public class CTexture {

    public int textureID = 0;
    protected Bitmap bitmap = null;

    public void CreateFromBitmap(Bitmap bmp) {
        bitmap = bmp;
        UpdateFromBitmap();
    }

    /**
     * Uploads the kept bitmap again, creating the GL texture if there is none.
     */
    public void UpdateFromBitmap() {
        if (bitmap == null) {
            return;
        }
        if (textureID == 0) {
            final int ids[] = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureID = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        ByteBuffer bb = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(bb);
        bb.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
    }

    /**
     * Deletes the GL texture; the bitmap is kept.
     */
    public void Cleanup() {
        if (textureID != 0) {
            final int ids[] = {textureID};
            GLES20.glDeleteTextures(1, ids, 0);
            textureID = 0;
        }
    }

    /**
     * Forgets the GL id of a lost context without deleting it.
     */
    public void Invalidate() {
        textureID = 0;
    }
}
