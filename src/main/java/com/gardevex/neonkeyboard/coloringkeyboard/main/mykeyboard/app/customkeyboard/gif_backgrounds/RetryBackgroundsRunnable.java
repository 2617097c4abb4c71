package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

import fragments.BackgroundsFragment;

/**
 * Loads the backgrounds again on the page's screen, the same as ReloadBackgroundsRunnable.
 */
public class RetryBackgroundsRunnable implements Runnable {
    public final BackgroundsFragment owner;

    public RetryBackgroundsRunnable(BackgroundsFragment gifTab) {
        this.owner = gifTab;
    }

    @Override
    public void run() {
        ((LEDSimpleBackgroundsActivity) this.owner.getActivity()).loadBackgrounds();
    }
}
