/*
 * Glide target that receives the Bitmap loaded for a LEDDiyActivity.CropImageTask and passes it to
 * that task's activity as the keyboard background.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapLoadTarget extends CustomTarget<Bitmap> {
    public final LEDDiyActivity.CropImageTask owner;

    public BitmapLoadTarget(LEDDiyActivity.CropImageTask owner) {
        this.owner = owner;
    }


    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> source) {

        this.owner.activity.setKeyboardBackgroundBitmap(resource);
    }

    /**
     * Nothing is released here because this target holds no field referencing the delivered
     * bitmap.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
