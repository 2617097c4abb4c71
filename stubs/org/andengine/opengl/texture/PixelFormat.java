// Stand-in for AndEngine's PixelFormat (org.andengine.opengl.texture), not on any registry here: the
// OpenGL format, type and bits per pixel of a texture's pixels.
package org.andengine.opengl.texture;

import android.opengl.GLES20;

public enum PixelFormat {
    RGBA_4444(GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, 16),
    RGBA_5551(GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, 16),
    RGB_565(GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, 16),
    RGBA_8888(GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 32),
    A_8(GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, 8);

    private final int glFormat;
    private final int glType;
    private final int bitsPerPixel;

    PixelFormat(int glFormat, int glType, int bitsPerPixel) {
        this.glFormat = glFormat;
        this.glType = glType;
        this.bitsPerPixel = bitsPerPixel;
    }

    public int getGLFormat() {
        return glFormat;
    }

    public int getGLType() {
        return glType;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }
}
