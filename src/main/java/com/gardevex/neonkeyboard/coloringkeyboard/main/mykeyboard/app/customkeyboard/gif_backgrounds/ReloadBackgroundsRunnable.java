package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

/**
 * Calls reload() on the activity that owns the given GifTab.
 */
public class ReloadBackgroundsRunnable implements Runnable {
    public final LEDGifBackgroundsActivity.GifTab owner;

    public ReloadBackgroundsRunnable(LEDGifBackgroundsActivity.GifTab gifTab) {
        this.owner = gifTab;
    }

    @Override
    public void run() {
        this.owner.activity.reload();
    }
}
