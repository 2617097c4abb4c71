/*
 * Runs the sound list against a local ContentServer. The list loads three sounds, and a click on
 * the third one's thumbnail downloads Click.mp3 into the sound folder. That file becomes the
 * current key sound and is stored, with "sdcard" as its source. A freshly created KeyboardService
 * then plays it on a key press, and choosing item 0 stores "no" as the path. Several statics are
 * reset before use so no earlier state leaks in: SoundManager.instance, DiyItems' cache,
 * AppConfig.instance and ThemeManager.instance.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.sounds.SoundListAdapter;
import config.AppConfig;
import keyboard.ime.KeyboardService;
import prefs.PrefsProvider;
import server.ContentServer;
import sound.SoundManager;
import storage.StoragePaths;
import tabs.DiyItems;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDSoundListActivityTest {

    /**
     * Returns once done is true or after 10000 ms. Each round sleeps 20 ms and runs main-looper
     * tasks due in the next 100 ms.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void choosingASoundDownloadsItAndMakesItTheKeySound() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            new StoragePaths(app);
            SoundManager.instance = new SoundManager(app);
            // The private static cache is cleared through reflection, so the list comes from the
            // server.
            Field cache = DiyItems.class.getDeclaredField("cache");
            cache.setAccessible(true);
            cache.set(null, null);

            LEDSoundListActivity activity = Robolectric.buildActivity(LEDSoundListActivity.class).setup().get();
            // The adapter stays null until the list has loaded.
            waitFor(() -> activity.adapter != null);
            assertEquals(3, activity.adapter.getItemCount());

            SoundListAdapter.SoundViewHolder cell = (SoundListAdapter.SoundViewHolder) activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
            activity.adapter.onBindViewHolder(cell, 2);
            // The click starts the download. The wait below ends when the singleton's current
            // sound points at the downloaded file.
            cell.thumbnail.performClick();
            File sound = new File(StoragePaths.getSoundDirPath(), "Click.mp3");
            waitFor(() -> sound.getAbsolutePath().equals(SoundManager.getInstance().currentSound.path));

            // A new SoundManager reads the stored choice, which shows the choice was saved, not
            // only held in memory.
            assertEquals(sound.getAbsolutePath(), new SoundManager(app).currentSound.path);
            assertEquals("sdcard", PrefsProvider.get(app).getString("soundfrom", ""));

            // On a fresh install the keyboard plays it (the first press loads it) at the default volume.
            AppConfig.instance = new AppConfig(app);
            // Marked as initialized by hand before the keyboard service is created.
            AppConfig.instance.initialized = true;
            ThemeManager.instance = new ThemeManager(app);
            KeyboardService keyboard = Robolectric.buildService(KeyboardService.class).create().get();
            keyboard.onPressKey('q', 0, true);
            keyboard.onPressKey('q', 0, true);
            // Only the first recorded playback of the file is checked, against 0.5 within 0.001.
            assertEquals(0.5f, shadowOf(keyboard.inputHelper.soundPool).getPathPlaybacks(sound.getAbsolutePath()).get(0).leftVolume, 0.001f);

            activity.adapter.onBindViewHolder(cell, 0);
            cell.thumbnail.performClick();
            // Item 0 stores "no" as the path.
            assertEquals("no", new SoundManager(app).currentSound.path);
        } finally {
            server.stop();
        }
    }
}
