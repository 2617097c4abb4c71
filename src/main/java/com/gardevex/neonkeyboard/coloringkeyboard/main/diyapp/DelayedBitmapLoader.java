package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Second try of CropImageTask's load, a second later, for a picked file that was not there yet.
 */
public class DelayedBitmapLoader implements Runnable {
    public final LEDDiyActivity.CropImageTask task;

    public DelayedBitmapLoader(LEDDiyActivity.CropImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing()) return;
        Glide.with(task.activity).asBitmap().load(task.file).into(new BitmapLoadTarget(task));
    }
}
