package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

/**
 * Calls reload() on the owning GifTab's activity, the same as ReloadBackgroundsRunnable.
 */
public class RetryBackgroundsRunnable implements Runnable {
    public final LEDGifBackgroundsActivity.GifTab owner;

    public RetryBackgroundsRunnable(LEDGifBackgroundsActivity.GifTab gifTab) {
        this.owner = gifTab;
    }

    @Override
    public void run() {
        this.owner.activity.reload();
    }
}
