/*
 * Runs the GIF screen against a ContentServer started once per class, whose /tenor/ address is
 * given through the tenor.server system property. newProcess clears FileProvider's static folder
 * cache and nulls the app singletons before and after the class, so each application starts as in
 * a new process. The test waits for two trending GIFs, checks the second cell's title and blue
 * tint, and checks how an untitled GIF is parsed. It then clicks the first cell and checks that
 * the shared intent carries the served GIF's exact bytes.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.gifsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.theme.SlotManager;
import app.theme.ThemeSlotEditor;
import font.FontManager;
import holder.ConfigHolder;
import managers.ColorPaletteManager;
import server.ContentServer;
import sound.SoundManager;
import tintholder.ColorTintViewHolder;

@RunWith(RobolectricTestRunner.class)
public class LEDGifsActivityTest {

    private static ContentServer server;

    /** A new process: the application sets each of its singletons once. */
    private static void newProcess() throws Exception {
        // FileProvider keeps the folders it first saw for the process; each test has new ones.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // Nulling each singleton lets the next application create it again.
        ConfigHolder.instance = null;
        SoundManager.instance = null;
        SlotManager.instance = null;
        ThemeSlotEditor.instance = null;
        ThemeManager.instance = null;
        ColorPaletteManager.instance = null;
        FontManager.instance = null;
    }

    /** The stand-in on a free port, named by the Tenor setting before the application sets Tenor up. */
    @BeforeClass
    public static void startServer() throws Exception {
        newProcess();
        server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        // start(0) returns the chosen port, which is put into the URL on 127.0.0.1.
        System.setProperty("tenor.server", "http://127.0.0.1:" + server.start(0) + "/tenor/");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Clearing the property and the singletons after the class keeps later test classes from
        // picking up this server or these instances.
        System.clearProperty("tenor.server");
        server.stop();
        newProcess();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void trendingGifsAreListedInTintedCellsAndAPickedGifIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        // waitFor gives up silently after 10 seconds, so the next assertion reports the count if
        // it never reached 2.
        waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals(2, activity.adapter.getItemCount());

        ColorTintViewHolder cell = (ColorTintViewHolder) activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        activity.adapter.onBindViewHolder(cell, 1);
        assertEquals("Party", cell.titleView.getText().toString());
        // getColorForState with an empty state set and a default of 0 yields the tint's base
        // colour.
        assertEquals(app.getColor(R.color.gif_tint_blue),
                ViewCompat.getBackgroundTintList(cell.titleView).getColorForState(new int[0], 0));
        // An untitled GIF is listed under its id.
        assertEquals("12", LEDGifsActivity.parseGifs("{\"results\":[{\"id\":\"12\",\"title\":\"\",\"media\":[{\"gif\":{\"url\":\"u\"}}]}]}").get(0).getId());

        activity.adapter.onBindViewHolder(cell, 0);
        // Clicking the title shows the preview at once, while the share starts later, so the test
        // polls for the started activity.
        cell.titleView.performClick();
        assertEquals(View.VISIBLE, activity.previewView.getVisibility());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent wraps the actual send intent under EXTRA_INTENT, the way
        // Intent.createChooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The stream is read through the content resolver, so the URI has to resolve through
        // FileProvider's freshly cleared folders. try-with-resources closes it.
        try (InputStream shared = app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/content/img/gif/hello.gif")), shared.readAllBytes());
        }
    }
}
