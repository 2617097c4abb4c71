package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.graphics.Bitmap;

import target.ImageLoadListener;
import transition.LoadSource;

/**
 * Image-load callback for CropImageTask. The loaded resource becomes the editor's keyboard
 * background.
 */
public class BitmapLoadTarget extends ImageLoadListener {
    public final LEDDiyActivity.CropImageTask owner;

    public BitmapLoadTarget(LEDDiyActivity.CropImageTask owner) {
        this.owner = owner;
    }


    @Override
    public void onResourceReady(Object resource, LoadSource source) {

        // The resource is cast to Bitmap. Any other type throws ClassCastException.
        this.owner.activity.setKeyboardBackgroundBitmap((Bitmap) resource);
    }
}
