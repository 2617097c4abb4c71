/*
 * Finishes a GIF sticker pack download on the detail screen reached through the held
 * ZipExtractTask. The normal path deletes the pack's zip, announces the download, makes the shared
 * static actionButton clickable with the label Done, charges coins for a paid tier and then may
 * show a reward ad. If any step throws, the catch makes the same ad choice, sets the label back to
 * Download and shows a failure toast.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.widget.Toast;

import java.io.File;

public class GifStickerDownloadSuccessRunnable implements Runnable {
    public final LEDGifStickerDetailActivity.ZipExtractTask task;

    public GifStickerDownloadSuccessRunnable(LEDGifStickerDetailActivity.ZipExtractTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // The archive sits in stickerDir as packName plus .zip; the result of delete is
            // ignored, so a missing file does not stop the steps after it.
            String zipPath = task.activity.stickerDir.getAbsolutePath() + File.separator + task.activity.packName + ".zip";
            new File(zipPath).delete();
            Toast.makeText(task.activity, "Pack " + task.activity.packName + " Downloaded..", Toast.LENGTH_LONG).show();
            LEDGifStickerDetailActivity.actionButton.setClickable(true);
            LEDGifStickerDetailActivity.actionButton.setText("Done");

            // packTier doubles as the coin price: a non-free tier is parsed as an int, so a
            // non-numeric tier throws NumberFormatException and moves control into the catch after
            // the label was already set to Done.
            if (task.activity.purchaseManager.isCoinConceptEnabled() && !task.activity.purchaseManager.isFreeType(task.activity.packTier)) {
                task.activity.purchaseManager.deductCoins(Integer.parseInt(task.activity.packTier));
            }

            // With coins enabled, a free tier always gets the reward ad and a paid tier only when
            // the isPaidThemeShowFull preference is true; with coins disabled the ad is always
            // shown.
            if (task.activity.purchaseManager.isCoinConceptEnabled()) {
                if (task.activity.purchaseManager.isFreeType(task.activity.packTier)) {
                    LEDGifStickerDetailActivity.showRewardAd(task.activity);
                } else if (task.activity.prefs.getBoolean("isPaidThemeShowFull", false) && !task.activity.purchaseManager.isFreeType(task.activity.packTier)) {
                    LEDGifStickerDetailActivity.showRewardAd(task.activity);
                }
            } else if (!task.activity.purchaseManager.isCoinConceptEnabled()) {
                LEDGifStickerDetailActivity.showRewardAd(task.activity);
            }
        } catch (Exception e) {
            if (task.activity.purchaseManager.isCoinConceptEnabled()) {
                if (task.activity.purchaseManager.isFreeType(task.activity.packTier)) {
                    LEDGifStickerDetailActivity.showRewardAd(task.activity);
                } else if (task.activity.prefs.getBoolean("isPaidThemeShowFull", false) && !task.activity.purchaseManager.isFreeType(task.activity.packTier)) {
                    LEDGifStickerDetailActivity.showRewardAd(task.activity);
                }
            } else if (!task.activity.purchaseManager.isCoinConceptEnabled()) {
                LEDGifStickerDetailActivity.showRewardAd(task.activity);
            }
            // Unlike the success path, the button's clickable state is not changed here, so it
            // keeps whatever state it had before this runnable ran.
            LEDGifStickerDetailActivity.actionButton.setText("Download");
            Toast.makeText(task.activity, "Download Fail,Retry Sometime Later", Toast.LENGTH_LONG).show();
        }
    }
}
