/*
 * Tests the background picker screen against local HTTP servers. Its tabs must follow the
 * categories of the server list. A picked background and key sound must reach the running keyboard
 * until an installed theme is applied. With no network it must show the error layout. The middle
 * test drives several screens and the keyboard service in one process, sharing preferences,
 * storage paths and the sound manager, and checks results through pixels drawn beside the "a" key
 * and sound-pool playback counts.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp.LEDSoundListActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.pritatix.BgAdapter;
import app.sounds.SoundListAdapter;
import app.theme.dialog.InstalledThemesFragment;
import keyboard.ime.KeyboardService;
import keyboard.ime.KeyboardServiceTest;
import keys.Key;
import prefs.PrefsProvider;
import server.ContentServer;
import sound.SoundManager;
import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDSimpleBackgroundsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneTabPerCategoryOfTheServerList() throws Exception {
        // Three items in two categories, Neon twice and City once, so two tabs are expected, Neon
        // first with two items.
        byte[] body = ("{\"DIY_background\":["
                + "{\"cat_name\":\"Neon\",\"bg_name\":\"n1\",\"bg_thumb\":\"bgs/t/n1.jpg\",\"bg\":\"bgs/n1.png\"},"
                + "{\"cat_name\":\"City\",\"bg_name\":\"c1\",\"bg_thumb\":\"bgs/t/c1.jpg\",\"bg\":\"bgs/c1.png\"},"
                + "{\"cat_name\":\"Neon\",\"bg_name\":\"n2\",\"bg_thumb\":\"bgs/t/n2.jpg\",\"bg\":\"bgs/n2.png\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back below for BASE_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/GetData.php", exchange -> {
            // The declared length is the body's byte count, matching the bytes written next.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // BASE_URL is written before the activity is created so the screen's request goes to
            // this server's port.
            PrefsProvider.getPreferences(app).edit()
                    .putString("BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            LEDSimpleBackgroundsActivity screen = Robolectric.buildActivity(LEDSimpleBackgroundsActivity.class).setup().get();
            // The list comes over a real socket, so the test sleeps and runs the main looper until
            // a tab appears or about 5 s pass.
            for (int i = 0; i < 100 && screen.tabLayout.getTabCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, screen.tabLayout.getTabCount());
            assertEquals("Neon", screen.tabLayout.getTabAt(0).getText().toString());
            // Categories keep the order the server first lists them in, and both Neon items land
            // in the first one.
            assertEquals(2, screen.categories.get(0).subItems.size());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Up to 200 rounds of 50 ms, about 10 s of real time, then returns even if done is still
     * false; the assertions after it report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The colour the keyboard draws left of its "a" key, inside the keyboard view. */
    private static int besideA(MyLEDInputView inputView) {
        // A fixed 1000 by 800 layout keeps the sampled pixel positions the same on any screen
        // configuration.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        inputView.layout(0, 0, 1000, 800);
        Bitmap drawn = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(drawn));
        // Finds the "a" key by its code; the stream's get() throws if the layout has no such key.
        Key a = inputView.keyboardView.getKeyboard().keys.stream().filter(k -> k.code == 'a').findFirst().get();
        // Key coordinates are relative to the keyboard view, so the tops of its parent and of the
        // view itself are added to get a row of the bitmap.
        int top = ((View) inputView.keyboardView.getParent()).getTop() + inputView.keyboardView.getTop();
        // Half of a.x is a point between the view's left edge and the key, on the background: for
        // a key at x = 40 the pixel at x = 20, at the key's middle height.
        return drawn.getPixel(a.x / 2, top + a.y + a.height / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLastBackgroundAndASoundPickedOnTheirScreensShowAndPlayUntilAThemeIsApplied() throws Exception {
        // Serves the files under stubs/server/data, from which the screens fetch their background
        // list, sound list and files.
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            PrefsProvider.getPreferences(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            new StoragePaths(app);
            // The service is created once and kept for the whole test; its input view is shown
            // only after both picks, as the keyboard's next start.
            KeyboardService service = KeyboardServiceTest.createService(app);
            LEDSimpleBackgroundsActivity screen = Robolectric.buildActivity(LEDSimpleBackgroundsActivity.class).setup().get();
            idleUntil(() -> screen.tabLayout.getTabCount() > 0);
            // The grid in the first tab, Neon, whose items 0 and 1 are n1 and n2.
            RecyclerView grid = (RecyclerView) screen.fragments.get(0).getView();
            String[] paths = {"bgs/n1.png", "bgs/n2.png"};
            // Each pick is checked through bg_name_tmp; picking n1 and then n2 leaves n2 as the
            // last pick.
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                // Creating and binding a holder directly gives a clickable cell for position i
                // without laying out the grid.
                BgAdapter.ViewHolder cell = (BgAdapter.ViewHolder) grid.getAdapter().onCreateViewHolder(grid, 0);
                grid.getAdapter().onBindViewHolder(cell, i);
                cell.thumbnail.performClick();
                idleUntil(() -> path.equals(PrefsProvider.getPreferences(app).getString("bg_name_tmp", "")));
                assertEquals(path, PrefsProvider.getPreferences(app).getString("bg_name_tmp", ""));
            }
            // The first pick was downloaded into PritaTix under the base path and is still there
            // after the second pick.
            assertTrue(new File(StoragePaths.getBasePath() + "PritaTix/n1.png").isFile());
            LEDSoundListActivity sounds = Robolectric.buildActivity(LEDSoundListActivity.class).setup().get();
            idleUntil(() -> sounds.adapter != null);
            SoundListAdapter.SoundViewHolder row = (SoundListAdapter.SoundViewHolder) sounds.adapter.onCreateViewHolder(sounds.recyclerView, 0);
            // Row 2 is expected to be the click sound: the wait below matches the manager's
            // current sound against Click.mp3.
            sounds.adapter.onBindViewHolder(row, 2);
            row.thumbnail.performClick();
            String click = new File(StoragePaths.getSoundDir(), "Click.mp3").getPath();
            idleUntil(() -> click.equals(SoundManager.getInstance().currentSound.path));

            // The keyboard's next start, as the host binds it: n2.png is one blue (0x2850DC) all
            // over; the first press loads the sound, the second plays it.
            MyLEDInputView inputView = KeyboardServiceTest.showInputView(service, new BaseInputConnection(new View(app), true), new EditorInfo());
            // 0xFF2850DC is n2.png's blue with full alpha, so the last background picked is the
            // one drawn.
            assertEquals(0xFF2850DC, besideA(inputView));
            service.onPressKey('q', 0, true);
            service.onPressKey('q', 0, true);
            // Two presses give exactly one playback of the click file.
            assertEquals(1, shadowOf(service.inputHelper.soundPool).getPathPlaybacks(click).size());

            // MY THEMES: the bundled theme (its bg.png is 0x11101F), Apply Theme.
            OnlineDataState.unzip("src/main/assets/default_theme_zip/neon_default.zip", StoragePaths.getThemesDir());
            ThemeManager.getInstance().loadThemes();
            LEDMainActivity main = Robolectric.buildActivity(LEDMainActivity.class).setup().get();
            RecyclerView themes = ((InstalledThemesFragment) main.getSupportFragmentManager().getFragments().get(0)).recyclerView;
            // Laid out by hand so the recycler creates child views; child 0 is the bundled theme.
            themes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            themes.layout(0, 0, 1000, 1000);
            themes.getChildAt(0).performClick();
            ((CFAlertDialog) ShadowDialog.getLatestDialog()).buttons.get(0).performClick();
            // The theme's own background, 0x11101F, now replaces the picked one.
            assertEquals(0xFF11101F, besideA(inputView));
            service.onPressKey('q', 0, true);
            // Still one playback after another press: once the theme is applied the picked sound
            // no longer plays.
            assertEquals(1, shadowOf(service.inputHelper.soundPool).getPathPlaybacks(click).size());
        } finally {
            // Stopped even when an assertion fails, so its port is released for later tests.
            server.stop();
        }
    }

    @Test
    public void offlineShowsTheErrorLayout() {
        // A null active network means no connection; the screen then shows the error layout
        // instead of the pager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LEDSimpleBackgroundsActivity screen = Robolectric.buildActivity(LEDSimpleBackgroundsActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.errorLayout.getVisibility());
        assertEquals(View.GONE, screen.viewPager.getVisibility());
    }
}
