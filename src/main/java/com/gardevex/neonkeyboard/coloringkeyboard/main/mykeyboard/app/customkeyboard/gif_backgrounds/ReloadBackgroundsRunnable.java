package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

import fragments.BackgroundsFragment;

/**
 * Loads the backgrounds again on the screen that shows the given page.
 */
public class ReloadBackgroundsRunnable implements Runnable {
    public final BackgroundsFragment owner;

    public ReloadBackgroundsRunnable(BackgroundsFragment gifTab) {
        this.owner = gifTab;
    }

    @Override
    public void run() {
        ((LEDSimpleBackgroundsActivity) this.owner.getActivity()).loadBackgrounds();
    }
}
