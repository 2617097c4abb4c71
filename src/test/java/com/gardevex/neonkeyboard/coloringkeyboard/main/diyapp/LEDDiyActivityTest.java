/*
 * Drives the DIY theme editor, LEDDiyActivity, under Robolectric from its tab lists to a saved
 * theme and back into the running keyboard. Before each test, the @Before method sets up storage
 * paths, the ThemeManager and AppConfig singletons and OnlineDataState, and then opens a fresh
 * editor for a new theme; @After clears the singletons. Much of the editor's state is static
 * (prefs, prefsEditor, viewPager, pagerAdapter and preview views), so the tests read and write it
 * through the class. Work done off the main thread is waited for by polling with short sleeps
 * while idling the main looper, through waitFor, tab and row. Server-backed lists come from a
 * local ContentServer over stubs/server/data.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.diy.ui.EffectListAdapter;
import app.diy.ui.FontListAdapter;
import app.diy.ui.GifBackgroundAdapter;
import app.diy.ui.ImageListAdapter;
import app.diy.ui.SoundListAdapter;
import app.diy.ui.ThumbnailGridAdapter;
import app.model.GifItem;
import app.model.NamePair;
import app.pritatix.BgAdapter;
import app.theme.dialog.InstalledThemesFragment;
import config.AppConfig;
import keyboard.ime.KeyboardService;
import keyboard.ime.KeyboardServiceTest;
import prefs.ThemeSettings;
import server.ContentServer;
import storage.StoragePaths;
import tabs.DiyTabFragment;
import tabs.EffectFragment;
import tabs.FontStyleFragment;
import tabs.ListState;
import tabs.SoundFragment;
import tabs.SparkleFragment;
import zip.ZipUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDDiyActivityTest {
    LEDDiyActivity activity;

    @Before
    public void openTheEditorForANewTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // The instance itself is discarded; only its construction matters, before the editor and
        // the tests call static StoragePaths methods.
        new StoragePaths(app);
        ThemeManager.instance = new ThemeManager(app);
        OnlineDataState.load(app);
        AppConfig.instance = new AppConfig(app);
        Intent intent = new Intent(app, LEDDiyActivity.class).putExtra("thmeEdit", false);
        // setup() runs the activity through create, start and resume, so its views and static
        // fields are ready when a test starts.
        activity = Robolectric.buildActivity(LEDDiyActivity.class, intent).setup().get();
        // the sparkle layer's endless fades would keep the looper busy while a test waits
        activity.twinkleAnimation.enabled = false;
    }

    @After
    public void tearDown() {
        ThemeManager.instance = null;
        AppConfig.instance = null;
    }

    @Test
    public void savingANewThemeWritesAThemeFolderThatIsInstalledAndSelected() throws Exception {
        // The label colour set here must come back as "#00FF00" from the installed theme's
        // settings, with the FF alpha byte no longer in the stored hex.
        OnlineDataState.currentTheme.keyLabelColor = 0xFF00FF00;
        // The _tmp key holds the editor's pending choice; saving must copy it to effect_path.
        LEDDiyActivity.prefsEditor.putString("effect_path_tmp", "/effects/stars").commit();

        // the keyboard preview is shown (home icon) before it can be captured for the thumbnail
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        activity.homeIconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save task is started directly with an empty argument, not through the save button,
        // so the 400 ms tap guard used in save() does not apply.
        activity.new SaveThemeTask().execute("");
        File folder = new File(StoragePaths.getRootPath() + "My Theme 1");
        // The task works off the main thread, so this polls up to 200 rounds of idling and 20 ms
        // sleeps, about 4 s, until resources.json exists.
        for (int i = 0; i < 200 && !new File(folder, "resources.json").exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs what the task posted back to the main thread after writing, such as
        // selecting the new theme.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject description = new JSONObject(new String(Files.readAllBytes(new File(folder, "description.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("My Theme 1", description.getString("name"));
        assertTrue(new File(folder, "DiyResize.jpg").exists());
        assertEquals("/effects/stars", LEDDiyActivity.prefs.getString("effect_path", ""));
        assertEquals("My Theme 1", ThemeManager.getInstance().getCurrentTheme().name);
        // Reloading the folder through ThemeInstaller checks what was written to disk rather than
        // the theme held in memory.
        ThemeSettings settings = ThemeInstaller.getInstance().load(new ThemeFiles.LocalThemeSource(folder.getPath()));
        assertEquals("#00FF00", settings.keyLabelColor.toUpperCase());
    }

    @Test
    public void pressingAPreviewKeyPlaysTheEffectWhereTheKeyWasTouched() {
        // The preview must be shown and laid out before the key and layer positions are read.
        activity.homeIconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The effect is switched on only in the pending _tmp value, which the preview reads.
        LEDDiyActivity.prefsEditor.putBoolean("effect_on_tmp", true).commit();
        int[] key = new int[2];
        int[] layer = new int[2];
        LEDDiyActivity.colorIconK.getLocationOnScreen(key);
        activity.keyboardPreview.getLocationOnScreen(layer);
        // The touch is at the key's centre in screen coordinates, and the preview must store it
        // relative to its own origin. For example, a key at screen (300, 900) sized 100x80 under a
        // layer at (0, 800) gives the centre (350, 940) and the stored point (350, 140).
        int x = key[0] + LEDDiyActivity.colorIconK.getWidth() / 2;
        int y = key[1] + LEDDiyActivity.colorIconK.getHeight() / 2;
        activity.onTouch(LEDDiyActivity.colorIconK, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        long[] point = activity.keyboardPreview.points.get(0);
        assertEquals(x - layer[0], point[0]);
        assertEquals(y - layer[1], point[1]);
    }

    @Test
    public void theSliderOfEveryOptionPageWritesItsValue() {
        ArrayList<NamePair> pages = new ArrayList<>();
        pages.add(new NamePair("ANIMATION", "from_animation"));
        pages.add(new NamePair("ANIMATION 2", "from_animation"));
        // Two pages of the same kind are built, so the test shows that the second page's slider,
        // not only the first one's, is wired to its preference.
        LEDDiyActivity.buildSettingPages(pages);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = LEDDiyActivity.pagerAdapter.views.get(1).findViewById(R.id.diy_option_grid);
        // With a null convertView, getView inflates a fresh row for position 0, which holds the
        // slider.
        View row = grid.getAdapter().getView(0, null, grid);
        ((SeekBar) row.findViewById(R.id.seekBar)).setProgress(128);
        // 255 is only the default passed to getInt, so reading 128 proves the slider wrote its
        // value.
        assertEquals(128, LEDDiyActivity.prefs.getInt("animation_trans_tmp", 255));
    }

    @Test
    public void theEffectTabListsTheServersEffectsAfterNoEffect() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            // The editor reads the server address from BASE_URL, so it must be stored before the
            // tab asks for its list.
            LEDDiyActivity.prefsEditor.putString("BASE_URL", server.baseUrl()).commit();
            // Page 3 of the editor's pager holds the effect tab; tab() waits until its list has
            // arrived.
            EffectListAdapter effects = (EffectListAdapter) tab(3, EffectFragment.class).getAdapter();
            // Two items: the fixed "no effect" entry at position 0 and the server's single effect,
            // Stars, at position 1.
            assertEquals(2, effects.getItemCount());
            assertEquals("Stars", effects.items.get(1).name);
            // A plain HTTP request checks that the item's URL is really served by the running
            // server.
            HttpURLConnection connection = (HttpURLConnection) new URL(effects.items.get(1).url).openConnection();
            assertEquals(200, connection.getResponseCode());
            connection.disconnect();
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedEffectDownloadHidesItsProgressAndLeavesNoEffectOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        RecyclerView list;
        try {
            LEDDiyActivity.prefsEditor.putString("BASE_URL", server.baseUrl()).commit();
            // The list is fetched while the server runs, so Stars is listed even though its
            // download fails later.
            list = tab(3, EffectFragment.class);
        } finally {
            // the server is gone before Stars is tapped, so its download fails
            server.stop();
        }
        EffectListAdapter.EffectViewHolder stars = row(list, 1);
        // The tap starts the download; waitFor then idles until the row's progress view is hidden
        // again.
        stars.thumbnail.performClick();
        waitFor(() -> stars.progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, stars.progress.getVisibility());
        // true as the default proves the editor wrote false; position 0 is the "no effect" row.
        assertFalse(LEDDiyActivity.prefs.getBoolean("effect_on_tmp", true));
        assertEquals(0, LEDDiyActivity.prefs.getInt("effect_pos_tmp", -1));
    }

    @Test
    public void theSavedGifIsTickedAlsoWhenItsNameHasBrackets() {
        ArrayList<GifItem> gifs = new ArrayList<>();
        // The item's name contains a space and brackets, and the saved name equals it exactly; the
        // row must still show its tick.
        gifs.add(new GifItem("Hearts (2).gif", "Animated/hearts.gif", "Animated/hearts_small.gif", "Animated/hearts_big.gif"));
        GifBackgroundAdapter adapter = new GifBackgroundAdapter(activity, gifs, null);
        LEDDiyActivity.prefsEditor.putString("gif_name_tmp", "Hearts (2).gif").commit();
        // The holder is created with a plain FrameLayout as parent and bound by hand, so the tick
        // comes from onBindViewHolder alone.
        GifBackgroundAdapter.GifViewHolder row = (GifBackgroundAdapter.GifViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.tickImage.getVisibility());
    }

    @Test
    public void theKeyTransparencySliderFadesThePreviewKeysAndIsSavedWithTheTheme() {
        ArrayList<NamePair> pages = new ArrayList<>();
        pages.add(new NamePair("KEY", "from_key"));
        LEDDiyActivity.buildSettingPages(pages);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = LEDDiyActivity.pagerAdapter.views.get(0).findViewById(R.id.diy_option_grid);
        // Row 5 of the KEY page holds the key transparency slider.
        View row = grid.getAdapter().getView(5, null, grid);
        ((SeekBar) row.findViewById(R.id.diy_option_seek)).setProgress(100);
        assertEquals(100, LEDDiyActivity.colorIconF.getImageAlpha());
        // The same value reaches the preview key's image alpha and the theme being edited, so it
        // is saved with the theme.
        assertEquals(100, OnlineDataState.currentTheme.keyTrans);
    }

    @Test
    public void pickingASparkleOpensTheSparklePageWhoseSliderFadesTheSparkles() throws Exception {
        // Tapping the kclr8 button brings up the SparkleFragment tab, which is then found among
        // the activity's fragments.
        activity.findViewById(R.id.kclr8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SparkleFragment tab = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SparkleFragment) tab = (SparkleFragment) fragment;
        }
        // The sparkle list is filled off the main thread, so this waits up to 250 rounds of 20 ms,
        // about 5 s, for its adapter.
        for (int i = 0; i < 250 && tab.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageListAdapter sparkles = (ImageListAdapter) tab.recyclerView.getAdapter();
        ImageListAdapter.ImageViewHolder none = (ImageListAdapter.ImageViewHolder) sparkles.onCreateViewHolder(tab.recyclerView, 0);
        sparkles.onBindViewHolder(none, 0);
        // Tapping row 0 opens the sparkle option page as page 0 of the pager, whose first row
        // holds the sparkle slider.
        none.image.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = LEDDiyActivity.pagerAdapter.views.get(0).findViewById(R.id.diy_option_grid);
        View row = grid.getAdapter().getView(0, null, grid);
        ((SeekBar) row.findViewById(R.id.sparkle_seekbar)).setProgress(51);
        // 0.2 is 51 / 255, so slider progress maps straight onto the sparkle layer's alpha over
        // the range 0 to 255.
        assertEquals(0.2f, LEDDiyActivity.twinkleContainer.getAlpha(), 0.01f);
    }

    @Test
    public void twoSavesFromTheEditorAreMyTheme1AndMyTheme2AndBothListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        LEDDiyActivity editor = activity;
        // The first pass uses the @Before editor; the second opens a new editor, so the name
        // counter must carry on to "My Theme 2".
        for (int n = 1; n <= 2; n++) {
            if (n == 2) {
                Intent intent = new Intent(app, LEDDiyActivity.class).putExtra("thmeEdit", false);
                editor = Robolectric.buildActivity(LEDDiyActivity.class, intent).setup().get();
            }
            // the preview is shown; the first time, the default key theme is unpacked
            editor.homeIconView.performClick();
            // The first preview unpacks the default key theme into the base folder; this waits up
            // to 100 rounds of 20 ms for that folder.
            for (int i = 0; i < 100 && !new File(StoragePaths.baseFolder()).exists(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            save(editor, n);
        }
        // Themes are reloaded from disk, so the list shows both folders rather than only what the
        // editor last selected.
        ThemeManager.getInstance().loadThemes();
        ArrayList<String> names = new ArrayList<>();
        for (MyLEDInstalledThemeDescription theme : ThemeManager.getInstance().getInstalledThemes()) {
            names.add(theme.name);
        }
        // The list of names is the failure message, so a failure shows which names were found.
        assertTrue(names.toString(), names.contains("My Theme 1") && names.contains("My Theme 2"));
    }

    /** Taps the save button (the preview shown) and waits for "My Theme n"; returns its folder. */
    private static File save(LEDDiyActivity editor, int n) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each save runs with KeyboardService recorded as the default input method in the secure
        // settings.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", new ComponentName(app, KeyboardService.class).flattenToString());
        // the sparkle layer's endless fades would keep the looper busy
        editor.twinkleAnimation.enabled = false;
        OnlineDataState.changed = true;
        // the save button ignores taps within 400 ms of the last one, counted from boot
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        // fontIconView is the save button; the result is polled until resources.json for "My Theme
        // n" exists.
        editor.fontIconView.performClick();
        File resources = new File(StoragePaths.getRootPath() + "My Theme " + n, "resources.json");
        waitFor(resources::exists);
        // The assertion after waitFor turns a timeout into a failure that names the missing file.
        assertTrue(resources.getPath(), resources.exists());
        return resources.getParentFile();
    }

    /** Shows the tab on this page of the editor and returns its list, once the content server sent it. */
    private RecyclerView tab(int page, Class<? extends DiyTabFragment> type) throws InterruptedException {
        // Switching the pager page creates that page's fragment, and idling lets it attach before
        // the fragments are searched.
        LEDDiyActivity.viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = ((DiyTabFragment) fragment).recyclerView;
                // The adapter appears once the list has arrived, so its presence marks the data as
                // loaded.
                waitFor(() -> list.getAdapter() != null);
                return list;
            }
        }
        // No fragment of the requested type was found, so the failure names that type.
        throw new AssertionError(type.getName());
    }

    /** The row at this position of a list, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The view type is asked for per position, so lists whose rows differ in type still get
        // the matching holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        // Unchecked cast: the caller names the holder type it expects, and a wrong type fails
        // where the caller uses it.
        return (T) holder;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds: each sleeps 20 ms of real time for background threads, then advances
        // the paused main looper by 100 ms so posted delays run too. A condition still false after
        // the last round returns quietly, and callers assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aSavedThemeIsListedInMyThemesAndTheKeyboardShowsAndPlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            LEDDiyActivity.prefsEditor.putString("BASE_URL", server.baseUrl()).commit();
            // the main screen (MY THEMES is its first tab), then its "+": the editor with the server's lists
            Robolectric.buildActivity(LEDMainActivity.class).setup();
            activity = Robolectric.buildActivity(LEDDiyActivity.class, new Intent(app, LEDDiyActivity.class).putExtra("thmeEdit", false)).setup().get();
            activity.twinkleAnimation.enabled = false;
            // Showing the preview unpacks the default key theme, and waitFor waits for its base
            // folder.
            activity.homeIconView.performClick();
            waitFor(() -> new File(StoragePaths.baseFolder()).exists());
            ((ThumbnailGridAdapter.ThumbnailViewHolder) row(tab(0, ListState.class), 0)).image.performClick();
            ((BgAdapter.ViewHolder) row(ShadowDialog.getLatestDialog().findViewById(R.id.gallery), 0)).thumbnail.performClick();
            // Picking the first background of tab 0 opens a gallery dialog, and picking its first
            // item loads an image into the preview once it has arrived as a bitmap.
            waitFor(() -> LEDDiyActivity.onlineThemeImage.getDrawable() instanceof BitmapDrawable);
            ((FontListAdapter.FontViewHolder) row(tab(4, FontStyleFragment.class), 1)).container.performClick();
            // Font row 1 is Sans.ttf and sound row 2 is Click.mp3 in the server's data.
            waitFor(() -> "Sans.ttf".equals(LEDDiyActivity.prefs.getString("font_path_tmp", "")));
            ((SoundListAdapter.SoundViewHolder) row(tab(5, SoundFragment.class), 2)).thumbnail.performClick();
            waitFor(() -> "/Click.mp3".equals(LEDDiyActivity.prefs.getString("sound_path_tmp", "")));
            // Progress 75 on this page's background sound slider becomes the 0.75 playback volume
            // checked later.
            GridView volume = LEDDiyActivity.pagerAdapter.views.get(0).findViewById(R.id.diy_option_grid);
            ((SeekBar) volume.getAdapter().getView(0, null, volume).findViewById(R.id.background_sound_bar)).setProgress(75);
            // the sparkle, animation, falling item and key effect as their tabs store them
            String diy = new File("stubs/server/data/content/diy").getAbsolutePath();
            // These packs are unpacked and their paths written straight into the _tmp keys, the
            // same way their tabs store a choice, instead of tapping each tab.
            ZipUtils.unzip(diy + "/animations/Bubbles.zip", StoragePaths.getAnimationDir(), "");
            ZipUtils.unzip(diy + "/effects/Stars.zip", StoragePaths.getEffectsDir() + "/Stars", "");
            LEDDiyActivity.prefsEditor.putString("sparkle_path_tmp", diy + "/sparkles/Ice.png")
                    .putString("animation_path_tmp", StoragePaths.getAnimationDir() + "/Bubbles")
                    .putString("falling_path_tmp", diy + "/fallings/Snow.png")
                    .putBoolean("effect_on_tmp", true).putString("effect_path_tmp", StoragePaths.getEffectsDir() + "/Stars").commit();
            File folder = save(activity, 1);
            // The main screen's installed-themes list already shows the new theme first.
            assertEquals("My Theme 1", InstalledThemesFragment.adapter.items.get(0).name);

            // KeyboardServiceTest's helpers create the service and show its input view, which
            // picks up the theme just saved.
            KeyboardService service = KeyboardServiceTest.createService(app);
            MyLEDInputView keyboard = KeyboardServiceTest.showInputView(service, new BaseInputConnection(new View(app), true), new EditorInfo());
            // the theme's own background and font, and Click at the slider's volume
            assertEquals(shadowOf(((BitmapDrawable) Drawable.createFromPath(folder + "/DiyPreview.jpg")).getBitmap()).getDescription(),
                    shadowOf(((BitmapDrawable) keyboard.getBackground()).getBitmap()).getDescription());
            assertEquals("Sans.ttf", shadowOf(keyboard.keyboardView.keyboardTypeface).getFontDescription().getFamilyName());
            // the first press loads the sound, the second plays it
            service.onPressKey('q', 0, true);
            service.onPressKey('q', 0, true);
            String click = new File(StoragePaths.getSoundDir(), "Click.mp3").getPath();
            // 0.75 is the slider's 75 out of 100, applied to the first playback of the Click file.
            assertEquals(0.75f, shadowOf(service.inputHelper.soundPool).getPathPlaybacks(click).get(0).leftVolume, 0.001f);
            // its layers: the animation pack's picture, the sparkles, the falling items, and the effect where a key is pressed
            assertTrue(shadowOf(((BitmapDrawable) keyboard.animationView.imageView.getDrawable()).getBitmap()).getCreatedFromPath().endsWith("bubble.gif"));
            assertTrue(keyboard.twinkle.enabled && keyboard.twinkle.bitmap != null);
            MySnowLayout falling = keyboard.findViewById(R.id.img_part);
            assertTrue(falling.running && falling.bitmap != null && falling.getVisibility() == View.VISIBLE);
            // Measuring and laying out at 1000x800 gives the key view a size, so the touch at
            // (100, 100) lands on it.
            keyboard.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            keyboard.layout(0, 0, 1000, 800);
            keyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            // One touch adds exactly one effect point.
            assertEquals(1, keyboard.effectView.points.size());

            // Neon Default applied as MY THEMES does: none of them at the next start
            ZipUtils.unzip(new File("src/main/assets/default_theme_zip/neon_default.zip").getAbsolutePath(), StoragePaths.getThemesDir(), "");
            ThemeManager themes = ThemeManager.getInstance();
            themes.loadThemes();
            for (MyLEDInstalledThemeDescription theme : themes.getInstalledThemes()) {
                if (theme.name.equals("Neon Default")) {
                    themes.resetTheme();
                    assertTrue(themes.applyTheme(theme));
                }
            }
            // A new input session restarts the input view, so the keyboard rereads the theme that
            // is now applied.
            EditorInfo info = new EditorInfo();
            service.onCreateInputMethodInterface().startInput(new BaseInputConnection(new View(app), true), info);
            service.onStartInputView(info, false);
            service.onWindowShown();
            assertNotEquals("Sans.ttf", shadowOf(keyboard.keyboardView.keyboardTypeface).getFontDescription().getFamilyName());
            // Neon Default has none of these layers, so the animation and effect views are gone
            // and the sparkles and falling items are off.
            assertNull(keyboard.animationView);
            assertFalse(keyboard.twinkle.enabled);
            assertEquals(View.GONE, falling.getVisibility());
            assertNull(keyboard.effectView);
        } finally {
            server.stop();
        }
    }
}
