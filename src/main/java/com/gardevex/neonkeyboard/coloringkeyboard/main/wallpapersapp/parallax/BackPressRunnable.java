/*
 * Calls onBackPressed on the UnzipTask's activity; UnzipTask posts it one second after a
 * successful extraction to leave the download screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

public class BackPressRunnable implements Runnable {

    public final LEDDownloadParallaxWallActivity.UnzipTask activity;

    public void run() {
        this.activity.activity.onBackPressed();
    }

    public BackPressRunnable(LEDDownloadParallaxWallActivity.UnzipTask unzipTask) {
        this.activity = unzipTask;
    }
}
