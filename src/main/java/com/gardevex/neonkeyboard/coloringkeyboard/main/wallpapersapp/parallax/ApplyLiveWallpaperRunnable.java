/*
 * Stores "0" under "type" in the private "activity" preferences file, then asks the system to open
 * its live-wallpaper change screen preselected on LEDMyWallpaperService, using the Activity held
 * by the given SaveWallpaperTask.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

import android.content.ComponentName;
import android.content.Intent;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service.LEDMyWallpaperService;

public class ApplyLiveWallpaperRunnable implements Runnable {

    /**
     * Only its activity field is used, both as the Context and to start the chooser.
     */
    public final LEDCustomizeParallaxWallActivity.SaveWallpaperTask activity;

    public ApplyLiveWallpaperRunnable(LEDCustomizeParallaxWallActivity.SaveWallpaperTask saveWallpaperTask) {
        activity = saveWallpaperTask;
    }


    public void run() {
        activity.activity.getSharedPreferences("activity", 0).edit().putString("type", "0").apply();
        Intent i = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        i.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(activity.activity, (Class<?>) LEDMyWallpaperService.class));
        activity.activity.startActivity(i);
    }
}
