// Stand-in for AndEngine's BitmapTextureFormat (org.andengine.opengl.texture.bitmap), not on any
// registry here: pairs an Android Bitmap.Config with the texture PixelFormat it loads as.
package org.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.PixelFormat;

public enum BitmapTextureFormat {
    RGBA_8888(Bitmap.Config.ARGB_8888, PixelFormat.RGBA_8888),
    RGB_565(Bitmap.Config.RGB_565, PixelFormat.RGB_565),
    RGBA_4444(Bitmap.Config.ARGB_4444, PixelFormat.RGBA_4444),
    A_8(Bitmap.Config.ALPHA_8, PixelFormat.A_8);

    private final Bitmap.Config bitmapConfig;
    private final PixelFormat pixelFormat;

    BitmapTextureFormat(Bitmap.Config bitmapConfig, PixelFormat pixelFormat) {
        this.bitmapConfig = bitmapConfig;
        this.pixelFormat = pixelFormat;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }
}
