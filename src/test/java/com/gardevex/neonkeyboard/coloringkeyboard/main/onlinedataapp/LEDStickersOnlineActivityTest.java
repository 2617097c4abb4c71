/*
 * End-to-end tests of the online sticker screens against a local ContentServer that serves files
 * from stubs/server/data. The list activity fills the static
 * LEDStickersOnlineActivity.shownStickers. A row click starts LEDStickerDetailActivity with the
 * row's position, and the detail screen reads the pack from that same static list. Its download
 * button fetches the pack's zip and extracts it into the stickers folder. Downloads finish off the
 * main thread, so waitFor polls while advancing the main looper. openDetail fills shownStickers
 * directly to skip the list screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import gif.adapter.StickerAdapter;
import model.StickerItem;
import prefs.PrefsProvider;
import server.ContentServer;
import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDStickersOnlineActivityTest {

    /**
     * Returns once done is true or 10000 ms have passed, without failing on its own; the assert
     * that follows reports a timeout. Each round sleeps 20 ms so other threads can progress. It
     * then runs the main-looper tasks due within the next 100 ms of Robolectric's clock.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void packListOpensTheDetailWhichDownloadsAndExtractsThePack() throws Exception {
        // The app reaches this server through the BASE_URL preference set from baseUrl().
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Storage permission is granted up front, as if the user had allowed it.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // commit writes synchronously, so the activity built next already reads this URL.
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            new StoragePaths(app);

            LEDStickersOnlineActivity list = Robolectric.buildActivity(LEDStickersOnlineActivity.class,
                    new Intent().putExtra("from", "main")).setup().get();
            // The stub data holds two packs, and "Dogs" is the second.
            waitFor(() -> LEDStickersOnlineActivity.shownStickers.size() == 2);
            assertEquals("Dogs", LEDStickersOnlineActivity.shownStickers.get(1).name);

            // A row is created and bound by hand, so the test drives the adapter directly.
            StickerAdapter.ItemViewHolder row = list.adapter.onCreateViewHolder(list.recyclerView, 0);
            list.adapter.onBindViewHolder(row, 1);
            // The labels end in a space: "Premium " for the pack at position 1, "FREE " for
            // position 0. Rebinding to 0 leaves the row on the free pack, so the click opens
            // position 0.
            assertEquals("Premium ", row.label.getText().toString());
            list.adapter.onBindViewHolder(row, 0);
            assertEquals("FREE ", row.label.getText().toString());
            // Runs main-thread work delayed by up to a second before the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            row.itemLayout.performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(LEDStickerDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(0, open.getIntExtra("position", -1));

            // Built from the very intent the list screen started.
            LEDStickerDetailActivity detail = Robolectric.buildActivity(LEDStickerDetailActivity.class, open).setup().get();
            assertEquals("Download", detail.downloadButton.getText().toString());
            detail.downloadButton.performClick();
            // The button reads "Done" once the download and extraction have finished.
            waitFor(() -> "Done".contentEquals(detail.downloadButton.getText()));

            assertEquals("Done", detail.downloadButton.getText().toString());
            // The pack is extracted into a folder named after it, and its zip is removed
            // afterwards.
            assertTrue(new File(StoragePaths.getStickersPath(), "Cats/1.png").isFile());
            assertFalse(new File(StoragePaths.getStickersPath(), "Cats.zip").exists());
        } finally {
            // Stopped in finally, so a failed assert doesn't leave the server running.
            server.stop();
        }
    }

    /** Opens the detail screen of a single free pack whose archive lies at zipUrl. */
    private static LEDStickerDetailActivity openDetail(String zipUrl) {
        // Replaces the shared list with one free pack, "Birds", so position 0 opens that pack with
        // zipUrl as its archive.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new StoragePaths(app);
        LEDStickersOnlineActivity.shownStickers = new ArrayList<>(Collections.singletonList(
                new StickerItem("Birds", "", "", zipUrl, "2", "free")));
        return Robolectric.buildActivity(LEDStickerDetailActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
    }

    @Test
    public void aFailedDownloadLeavesTheButtonReadyToRetry() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            // The test expects the request for this archive to fail.
            LEDStickerDetailActivity detail = openDetail(server.baseUrl() + "zip/stk/Birds.zip");
            detail.downloadButton.performClick();
            // Waits for the failure toast.
            waitFor(() -> "Download Fail,Retry Sometime Later".equals(ShadowToast.getTextOfLatestToast()));

            // After the failure the button reads "Download" again and is still visible and
            // clickable.
            assertEquals("Download", detail.downloadButton.getText().toString());
            assertEquals(View.VISIBLE, detail.downloadButton.getVisibility());
            assertTrue(detail.downloadButton.isClickable());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadReportsToItsOwnScreenWhenAnotherPackIsOpened() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            LEDStickerDetailActivity first = openDetail(server.baseUrl() + "zip/stk/Cats.zip");
            first.downloadButton.performClick();
            // The list is swapped and a second screen is opened while the first download is still
            // under way.
            LEDStickersOnlineActivity.shownStickers = new ArrayList<>(Collections.singletonList(
                    new StickerItem("Dogs", "", "", server.baseUrl() + "zip/stk/Dogs.zip", "2", "free")));
            LEDStickerDetailActivity second = Robolectric.buildActivity(LEDStickerDetailActivity.class,
                    new Intent().putExtra("position", 0)).setup().get();
            // The first screen's button reaches "Done" while the second, which never started a
            // download, still shows "Download".
            waitFor(() -> "Done".contentEquals(first.downloadButton.getText()));

            assertEquals("Done", first.downloadButton.getText().toString());
            assertEquals("Download", second.downloadButton.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theDetailOpensAfterTheAdRotationModeChanged() {
        // An earlier "both" mode stored a boolean under the key that "tripple" reads as a name.
        Application app = RuntimeEnvironment.getApplication();
        // "tripple" mode with a boolean left under the key that mode reads.
        PrefsProvider.get(app).edit().putString("StickerNative", "tripple").putBoolean("StickerNativeAds", false).commit();
        // No click is made, so this address is never requested.
        openDetail("http://127.0.0.1/zip/stk/Cats.zip");

        // Opening the screen leaves a string under the key in place of the boolean.
        assertEquals("adx", PrefsProvider.get(app).getString("StickerNativeAds", ""));
    }
}
