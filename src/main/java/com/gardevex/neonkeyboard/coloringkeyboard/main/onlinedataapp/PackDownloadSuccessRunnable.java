/*
 * Finishes an emoji art pack download on the detail screen reached through the held UnzipTask. The
 * normal path deletes the pack's zip, shows a short toast, makes the static actionButton clickable
 * with the label Done, charges coins for a paid tier and may show a reward ad. If any step throws,
 * the catch makes the same ad choice, sets the label back to Download and reports failure.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.widget.Toast;

import java.io.File;

public class PackDownloadSuccessRunnable implements Runnable {
    public final LEDEmojiArtDetailActivity.UnzipTask task;

    public PackDownloadSuccessRunnable(LEDEmojiArtDetailActivity.UnzipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Despite its name, this path is the archive artName plus .zip in artDir; a false
            // result from delete is ignored.
            String artFolderPath = task.activity.artDir.getAbsolutePath() + File.separator + task.activity.artName + ".zip";
            new File(artFolderPath).delete();
            Toast.makeText(task.activity, "Pack " + task.activity.artName + " Downloaded..", Toast.LENGTH_SHORT).show();

            LEDEmojiArtDetailActivity.actionButton.setClickable(true);

            LEDEmojiArtDetailActivity.actionButton.setText("Done");

            // tier is also the coin price, parsed as an int; a non-numeric paid tier throws and
            // sends control to the catch after Done was already shown.
            if (task.activity.premiumChecker.isCoinConceptEnabled() && !task.activity.premiumChecker.isFreeType(task.activity.tier)) {
                task.activity.premiumChecker.deductCoins(Integer.parseInt(task.activity.tier));
            }

            // With coins on, free tiers always get the reward ad and paid tiers only when the
            // isPaidThemeShowFull preference is true; with coins off the ad always runs.
            if (task.activity.premiumChecker.isCoinConceptEnabled()) {
                if (task.activity.premiumChecker.isFreeType(task.activity.tier)) {
                    LEDEmojiArtDetailActivity.showRewardAd(task.activity);
                } else if (task.activity.prefs.getBoolean("isPaidThemeShowFull", false) && !task.activity.premiumChecker.isFreeType(task.activity.tier)) {
                    LEDEmojiArtDetailActivity.showRewardAd(task.activity);
                }
            } else if (!task.activity.premiumChecker.isCoinConceptEnabled()) {
                LEDEmojiArtDetailActivity.showRewardAd(task.activity);
            }

        } catch (Exception e) {

            if (task.activity.premiumChecker.isCoinConceptEnabled()) {
                if (task.activity.premiumChecker.isFreeType(task.activity.tier)) {
                    LEDEmojiArtDetailActivity.showRewardAd(task.activity);
                } else if (task.activity.prefs.getBoolean("isPaidThemeShowFull", false) && !task.activity.premiumChecker.isFreeType(task.activity.tier)) {
                    LEDEmojiArtDetailActivity.showRewardAd(task.activity);
                }
            } else if (!task.activity.premiumChecker.isCoinConceptEnabled()) {
                LEDEmojiArtDetailActivity.showRewardAd(task.activity);
            }

            // The clickable state is left as it was, unlike the success path, which sets it to
            // true.
            LEDEmojiArtDetailActivity.actionButton.setText("Download");
            Toast.makeText(task.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
        }


    }
}
