package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.j_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;
import androidx.viewpager.widget.ViewPager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.AppState;

import app.diy.ui.VolumeAdapter;
import app.model.DisplayConfig;
import app.prefs.PreferenceUtils;
import app.prefs.ThemeSettings;

import storage.StoragePaths;

import tabs.AnimationFragment;
import tabs.BgListHolder;
import tabs.DiyAdapterConfig;
import tabs.EffectFragment;
import tabs.FallingFragment;
import tabs.FontStyleFragment;
import tabs.ListState;
import tabs.SoundFragment;
import tabs.SparkleFragment;

import util.AnimationFactory;
import util.Texts;
import util.ThemeSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Editor screen for DIY keyboard themes. It hosts the editing tabs in a pager, then saves a new
 * theme or applies edits to an existing one. After that it opens LEDDiyKeyboardOpenTestActivity
 * and finishes.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.j_2, View.OnTouchListener {
    public static RelativeLayout keyboardContainer;
    public static VolumeAdapter settingsHelper;
    public static ImageView onlineThemeImage;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static boolean isEditMode;
    public static ImageView backgroundImage;
    public static ImageView overlayImage;
    public static ImageView effectImage;
    public TextView headerText;
    public TextView titleText;
    public TextView messageText;
    public TextView subtitleText;
    public TextView hintText;
    public String fromTheme;
    public ProgressBar progressBar;
    public Bitmap backgroundBitmap;
    public ImageView doneIconView;
    public Bitmap keyboardBitmap;
    public ImageView backIconView;
    public AlertDialog alertDialog;
    public Bitmap smallPreviewBitmap;
    public Bitmap largePreviewBitmap;
    public NinePatchDrawable spotDrawable;
    public LEDTextViewMainTitle mainTitle;
    public NinePatchDrawable arrowDrawable;
    public MySnowLayout snowLayout;
    public NinePatchDrawable progressDrawable;
    public boolean isFontChanged;
    public TextView backgroundTabText;
    public NinePatchDrawable buttonsBgDrawable;
    public TextView gifTabText;
    public NinePatchDrawable buttonsBorderDrawable;
    public NinePatchDrawable bubbleDrawable;
    public TextView keyTabText;
    public Drawable overlayDrawable;
    public ThemeSettings themeSettings;
    public TextView effectTabText;
    public String themePath;
    public String backgroundName;
    public MyLEDInstalledThemeDescription installedTheme;
    public TextView fontTabText;
    public String backgroundPath;
    public boolean isFromKeyboard;
    public TextView soundTabText;
    public String[] tabNames = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public String[] allMenuTitles = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public long lastBackPressTime = 0L;
    public Bitmap gifPreviewBitmap = null;

    public interface DialogDismissListener {}

    public interface DoneCallback {
        void onComplete();
    }

    /**
     * The tab list depends on isEditMode. In edit mode the order is effect, font, sound, sparkle,
     * animation, falling, and any other index falls back to EffectFragment. Otherwise the list is
     * prefixed by the three background/key tabs, and any other index falls back to ListState.
     */
    public class DiyPagerAdapter extends h0_2 {
        public DiyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            if (isEditMode) {
                if (index == 0) {
                    return new EffectFragment(LEDDiyActivity.this, new DoneCallback() {
                        @Override
                        public void onComplete() {
                            changeEffectView();
                        }
                    });
                } else if (index == 1) {
                    return new FontStyleFragment(LEDDiyActivity.this);
                } else {
                    if (index == 2) {
                        return new SoundFragment(LEDDiyActivity.this);
                    } else if (index == 3) {
                        return new SparkleFragment(LEDDiyActivity.this);
                    } else {
                        if (index == 4) {
                            return new AnimationFragment(LEDDiyActivity.this);
                        } else {
                            if (index == 5) {
                                return new FallingFragment(LEDDiyActivity.this);
                            }
                            return new EffectFragment(LEDDiyActivity.this, new DoneCallback() {
                                @Override
                                public void onComplete() {
                                    changeEffectView();
                                }
                            });
                        }
                    }
                }
            } else if (index == 0) {
                return new ListState(LEDDiyActivity.this);
            } else {
                if (index == 1) {
                    // The listener dismisses the activity's dialog only when one exists and is
                    // showing.
                    return new BgListHolder(LEDDiyActivity.this, new DialogDismissListener() {
                        public void dismiss() {
                            AlertDialog dialog = alertDialog;
                            if (dialog != null && dialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                } else if (index == 2) {
                    return new DiyAdapterConfig(LEDDiyActivity.this);
                } else {
                    if (index == 3) {
                        return new EffectFragment(LEDDiyActivity.this, new DoneCallback() {
                            @Override
                            public void onComplete() {
                                changeEffectView();
                            }
                        });
                    } else if (index == 4) {
                        return new FontStyleFragment(LEDDiyActivity.this);
                    } else {
                        if (index == 5) {
                            return new SoundFragment(LEDDiyActivity.this);
                        } else {
                            if (index == 6) {
                                return new SparkleFragment(LEDDiyActivity.this);
                            } else {
                                if (index == 7) {
                                    return new AnimationFragment(LEDDiyActivity.this);
                                } else {
                                    if (index == 8) {
                                        return new FallingFragment(LEDDiyActivity.this);
                                    }
                                    return new ListState(LEDDiyActivity.this);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return isEditMode ? 5 : 8;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (isEditMode ? tabNames[position] : allMenuTitles[position]).toUpperCase();
        }
    }

    /**
     * Writes the editor's current values into an existing theme's resources.json. It then opens
     * the test screen with that theme selected.
     */
    public class ApplyThemeTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            // A font name that exists in the font directory is stored as "dir/name". Otherwise the
            // stored value is used exactly as saved.
            if (new File(StoragePaths.getFontDir(), PreferenceUtils.getString(LEDDiyActivity.this, "font_path_tmp")).exists()) {
                themeSettings.fontPath = StoragePaths.getFontDir() + "/" + PreferenceUtils.getString(LEDDiyActivity.this, "font_path_tmp");
            } else {
                themeSettings.fontPath = PreferenceUtils.getString(LEDDiyActivity.this, "font_path_tmp");
            }
            if (getPreferenceBoolean("color_select", false)) {
                // Masking with 16777215 (0xFFFFFF) keeps the RGB bits and drops alpha. The default
                // -1 therefore becomes "#FFFFFF", and 0x80FF0000 becomes "#FF0000". If
                // "color_select" is off, textColor keeps whatever value it already had.
                themeSettings.textColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "ColorCode", -1) & 16777215));
            }
            if (getPreferenceBoolean("preview_color_select", false)) {
                themeSettings.previewTextColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "preview_color", -1) & 16777215));
            }
            themeSettings.popupTextColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "popup_text_color", -1) & 16777215));
            themeSettings.menuColorEnabled = getPreferenceBoolean("menu_color_check", false);
            themeSettings.menuColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "menu_color_final_tmp", -1) & 16777215));
            // Sizes come from AppState rather than from preferences.
            themeSettings.suggestionSize = AppState.suggestionSize;
            themeSettings.keySize = AppState.keySize;
            // When shadow is off, neither field is touched, so earlier values stay in
            // themeSettings.
            if (getPreferenceBoolean("text_shadow", false)) {
                themeSettings.textShadowEnabled = true;
                themeSettings.textShadowValue = PreferenceUtils.getFloat(LEDDiyActivity.this, "text_shadow_value_tmp", 0.0f);
            }
            themeSettings.showSuggestion = PreferenceUtils.getBoolean(LEDDiyActivity.this, getResources().getString(2131952009), false);
            themeSettings.effectEnabled = true;
            themeSettings.effectPosition = PreferenceUtils.getInt(LEDDiyActivity.this, "effect_pos_tmp", 0);
            themeSettings.effectPath = PreferenceUtils.getString(LEDDiyActivity.this, "effect_path_tmp");
            // Same rule as the font path, but the directory and name are joined with no separator.
            if (new File(StoragePaths.getSoundDir(), PreferenceUtils.getString(LEDDiyActivity.this, "sound_path_tmp")).exists()) {
                themeSettings.soundPath = StoragePaths.getSoundDir() + PreferenceUtils.getString(LEDDiyActivity.this, "sound_path_tmp");
            } else {
                themeSettings.soundPath = PreferenceUtils.getString(LEDDiyActivity.this, "sound_path_tmp");
            }
            themeSettings.sparklePath = PreferenceUtils.getString(LEDDiyActivity.this, "sparkle_path_tmp");
            themeSettings.sparkleTrans = PreferenceUtils.getTransparency(LEDDiyActivity.this, "sparkle_trans_tmp");
            themeSettings.animationPath = PreferenceUtils.getString(LEDDiyActivity.this, "animation_path_tmp");
            themeSettings.animationTrans = PreferenceUtils.getTransparency(LEDDiyActivity.this, "animation_trans_tmp");
            themeSettings.fallingPath = PreferenceUtils.getString(LEDDiyActivity.this, "falling_path_tmp");
            themeSettings.fallingTrans = PreferenceUtils.getTransparency(LEDDiyActivity.this, "falling_trans_tmp");
            // These three flags are cleared on every apply, whatever was chosen in the editor.
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isFontExternal", false);
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isSoundExternal", false);
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isSwipeColorExternal", false);
            MyLEDInstalledThemeDescription theme = installedTheme;
            String path;
            String json;
            // A theme with its own folder has its resources.json rewritten there. Without a
            // folder, only a "default" theme is written, into the default theme directory. Any
            // other source returns without writing anything.
            if (theme != null && ((LEDInstalledThemeDescription) theme).path != null) {
                File file = new File(((LEDInstalledThemeDescription) installedTheme).path, "resources.json");
                // The old file is removed before the new JSON is written in its place.
                if (file.exists()) {
                    file.delete();
                }
                path = ((LEDInstalledThemeDescription) installedTheme).path;
                json = buildResourcesJson();
            } else {
                if (!theme.from.equals("default")) {
                    return null;
                }
                File file2 = new File(StoragePaths.getDefaultThemeDir(), "resources.json");
                if (file2.exists()) {
                    file2.delete();
                }
                path = StoragePaths.getDefaultThemeDir();
                json = buildResourcesJson();
            }
            writeResourcesJson(path, json, "resources.json");
            return null;
        }

        @Override
        @SuppressLint({"WrongThread", "WrongConstant"})
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The theme is selected before the test screen opens.
            ThemeManager.getInstance().setSelectedTheme(installedTheme);
            Intent intent = new Intent(LEDDiyActivity.this, LEDDiyKeyboardOpenTestActivity.class);
            intent.putExtra("isFromKbd", isFromKeyboard);
            String str;
            // The preview passed on depends on the source. A "diy_advanced" theme sends DiyBg.jpg
            // from its folder, plus DiyPreview.gif from beside its thumbnail if that file exists.
            // A "default" theme sends its thumbnail URI as text. Any other theme sends
            // ThemePreview.webp beside its thumbnail, falling back to the thumbnail path.
            if (installedTheme.from.equals("diy_advanced")) {
                str = j_2.a(new StringBuilder(), ((LEDInstalledThemeDescription) installedTheme).path, "/DiyBg.jpg");
                String path = installedTheme.getThumbnailUri().getPath();
                File file = new File(path.substring(0, path.lastIndexOf("/") + 1) + "DiyPreview.gif");
                if (file.exists()) {
                    intent.putExtra("gif_path", file.getAbsolutePath());
                }
            } else if (installedTheme.from.equals("default")) {
                str = "" + installedTheme.getThumbnailUri();
            } else {
                String path2 = installedTheme.getThumbnailUri().getPath();
                str = new File(path2).getParent() + "/ThemePreview.webp";
                if (!new File(str).exists()) {
                    str = installedTheme.getThumbnailUri().getPath();
                }
            }
            // The theme list screen may not be open
            try {
                LEDDiyThemeListActivity instance = LEDDiyThemeListActivity.instance;
                // The list screen reloads its themes so the edited one is shown.
                instance.new LoadThemesTask(null).execute(new Void[0]);
            } catch (Exception e) {
            }
            intent.putExtra("itemPath", str);
            intent.putExtra("checkThemeEdit", true);
            // Anything other than "default" is reported to the next screen as "sdcard".
            if (installedTheme.from.equals("default")) {
                intent.putExtra("fromtheme", "default");
            } else {
                intent.putExtra("fromtheme", "sdcard");
            }
            // The next screen is started before the transient state is cleared and this screen is
            // finished.
            startActivity(intent);
            clearTransientState();
            finish();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            showPlaceholder();
        }
    }

    /**
     * Saves the edited keyboard as a "My Theme N" theme. The keyboard image is captured on the UI
     * thread in onPreExecute, and the files are written in the background.
     */
    public class SaveThemeTask extends AsyncTask<String, Void, String> {
        public Bitmap thumbnail;
        public Bitmap fullBitmap;
        public boolean failed = false;
        public String themeName;
        public LEDInstalledThemeDescription theme;

        public SaveThemeTask(DensityLayoutRunnable densityLayoutRunnable) {
        }

        @Override
        public String doInBackground(String... params) {
            if (!failed) {
                // The sound progress and level are reset to 0 and committed before the new theme
                // is saved.
                if (settingsHelper != null) {
                    int defaultPosition = VolumeAdapter.defaultPosition;
                    AppState.soundProgress = 0.0f;
                    AppState.soundLevel = 0.0f;
                    VolumeAdapter volumeHelper = settingsHelper;
                    volumeHelper.preferencesEditor.putFloat("soundProgress", AppState.soundProgress);
                    volumeHelper.preferencesEditor.putFloat("soundLevel", 0.0f);
                    volumeHelper.preferencesEditor.commit();
                }
                // The new name is one above the highest number among the "My Theme N" folders, and
                // never below the stored count. With folders "My Theme 1" and "My Theme 3" and a
                // stored count of 2, the max is 3, so the name becomes "My Theme 4". Any folder
                // name that does not parse as a number after the prefix is removed, or an empty
                // folder, throws inside the try and resets the count to 1.
                int preferenceInt = getPreferenceInt("customThemeCount", 1);
                // Next theme number: one above the highest "My Theme N" folder
                try {
                    ArrayList<Integer> arrayList = new ArrayList<>();
                    File file = new File(StoragePaths.getCustomThemesDir());
                    if (file.exists()) {
                        String[] names = file.list();
                        if (names != null) {
                            for (int i = 0; i < names.length; i++) {
                                Log.w("msg", "file " + names[i] + " " + names[i].replace("My Theme ", ""));
                                arrayList.add(Integer.valueOf(Integer.parseInt(names[i].replace("My Theme ", ""))));
                            }
                            Integer num = Collections.max(arrayList);
                            Log.w("msg", "final " + num);
                            if (preferenceInt <= num.intValue()) {
                                preferenceInt = num.intValue() + 1;
                            }
                        } else {
                            preferenceInt = 1;
                        }
                    } else {
                        file.mkdirs();
                        preferenceInt = 1;
                    }
                } catch (Exception e2) {
                    preferenceInt = 1;
                }
                themeName = Texts.join("My Theme ", preferenceInt);
                // Only a new theme advances the stored count, to n + 1, and records its folder as
                // "Customize_Theme". Edit mode computes the name the same way but stores nothing.
                if (!isEditMode) {
                    prefsEditor.putInt("customThemeCount", preferenceInt + 1);
                    prefsEditor.commit();
                    String dir = StoragePaths.getCustomThemesDir();
                    String name = themeName;
                    savePreference("Customize_Theme", dir + name);
                }
                Activity activity = LEDDiyActivity.this;
                String name = themeName;
                try {
                    // This copies each "_tmp" editor value to the key the keyboard reads, for
                    // example "effect_pos_tmp" to "effect_pos". The pairs are effect
                    // on/position/path, sound on/path, and sparkle, animation and falling paths.
                    PreferenceUtils.putBoolean(activity, "keyboard_effect_on", PreferenceUtils.getBoolean(activity, "effect_on_tmp", false));
                    PreferenceUtils.putInt(activity, "effect_pos", PreferenceUtils.getInt(activity, "effect_pos_tmp", 0));
                    PreferenceUtils.putString(activity, "effect_path", PreferenceUtils.getString(activity, "effect_path_tmp"));
                    PreferenceUtils.putBoolean(activity, "soundEnable", PreferenceUtils.getBoolean(activity, "sound_on_tmp", false));
                    PreferenceUtils.putString(activity, "sound_path", PreferenceUtils.getString(activity, "sound_path_tmp"));
                    PreferenceUtils.putString(activity, "sparkle_path", PreferenceUtils.getString(activity, "sparkle_path_tmp"));
                    PreferenceUtils.putString(activity, "animation_path", PreferenceUtils.getString(activity, "animation_path_tmp"));
                    PreferenceUtils.putString(activity, "falling_path", PreferenceUtils.getString(activity, "falling_path_tmp"));
                    String bgBitmap = PreferenceUtils.getString(activity, "bg_bitmap_tmp");
                    int colorCode = PreferenceUtils.getInt(activity, "ColorCode", -1);
                    int previewColor = PreferenceUtils.getInt(activity, "preview_color", -1);
                    StringBuilder builder = new StringBuilder().append(StoragePaths.getFontDir() + "/")
                            .append(PreferenceUtils.getString(activity, "font_path_tmp"));
                    // "Default" is kept as the literal value. Any other name is prefixed with the
                    // font directory.
                    String fontPath = !PreferenceUtils.getString(activity, "font_path_tmp").equals("Default") ? builder.toString() : "Default";
                    // The shadow value is truncated to an int before saving, so 2.7 is saved as 2.
                    int textShadowValue = (int) prefs.getFloat("text_shadow_value_tmp", 0.0f);
                    ArrayList<Integer> list = AnimationFactory.getIntegerList(activity);
                    // The config is also kept in AppState.diyConfig, so it stays reachable after
                    // this call.
                    DisplayConfig config = AppState.diyConfig = new DisplayConfig(activity, name, bgBitmap, true, "diy", "", colorCode, previewColor, fontPath,
                            PreferenceUtils.getBoolean(activity, "preview_color_change", false),
                            PreferenceUtils.getBoolean(activity, "menu_color_check", false), PreferenceUtils.getBoolean(activity, "text_shadow", false),
                            PreferenceUtils.getBoolean(activity, "effect_on_tmp", false),
                            PreferenceUtils.getBoolean(activity, activity.getResources().getString(2131952009), true),
                            PreferenceUtils.getInt(activity, "live_preview_color_tmp", 0),
                            PreferenceUtils.getInt(activity, "menu_color_final_tmp", 0), AppState.suggestionSize, PreferenceUtils.getString(activity, "sound_path_tmp"),
                            PreferenceUtils.getInt(activity, "effect_pos_tmp", 0), PreferenceUtils.getInt(activity, "suggestion_size", 0),
                            PreferenceUtils.getInt(activity, "key_size", 0), textShadowValue, PreferenceUtils.getString(activity, "keyboard_gif_bigPreview"),
                            PreferenceUtils.getString(activity, "keyboard_gif_smallPreview"), PreferenceUtils.getString(activity, "gif_bg_image"),
                            PreferenceUtils.getString(activity, "effect_path_tmp"), PreferenceUtils.getInt(activity, "height", 0),
                            PreferenceUtils.getString(activity, "sparkle_path_tmp"), PreferenceUtils.getString(activity, "animation_path_tmp"),
                            PreferenceUtils.getString(activity, "falling_path_tmp"), AppState.sparkleTransparency, AppState.animationTransparency,
                            AppState.fallingTransparency, AppState.keySize,
                            PreferenceUtils.getInt(activity, "popup_text_color", -1), true, 0, 0, 20, 50, 0, list);
                    // A failure while building the config or saving it is only logged. The thread
                    // below is started either way.
                    try {
                        ThemeSaver.save(activity, config, false);
                    } catch (Exception e6) {
                        Log.v("Error in Save Diy", e6.getMessage());
                    }
                } catch (Exception e7) {
                    Log.v("Error in Save Diy", e7.getMessage());
                }
                new ThemeSaveThread(this).start();
            }
            return null;
        }

        @Override
        @SuppressLint({"WrongThread", "WrongConstant"})
        public void onPostExecute(String str) {
            if (!failed) {
                try {
                    Intent intent = new Intent(LEDDiyActivity.this, LEDDiyKeyboardOpenTestActivity.class);
                    intent.putExtra("isFromKbd", isFromKeyboard);
                    // "Default" is reported to the next screen.
                    if (isEditMode && fromTheme.equals("diy")) {
                        // Aborts the hand-off; swallowed by the catch below
                        throw new NullPointerException();
                    }
                    if (!isEditMode) {
                        // The GIF is handed on only when "gif_select" is on and "bg_select" is
                        // off. Every other combination is sent as a plain background.
                        if (prefs.getBoolean("bg_select", false) || !prefs.getBoolean("gif_select", false)) {
                            intent.putExtra("gif_select", false);
                        } else {
                            intent.putExtra("itemPath", prefs.getString("diy_bg_path", ""));
                            intent.putExtra("gif_select", true);
                        }
                        intent.putExtra("checkThemeEdit", false);
                    }
                    intent.putExtra("fromtheme", fromTheme);
                    startActivity(intent);
                    clearTransientState();
                    finish();
                } catch (Exception e2) {
                }
            } else {
                // The value 1 is Toast.LENGTH_LONG.
                Toast.makeText(LEDDiyActivity.this, "Error in save keyboard try again !", 1).show();
            }
            super.onPostExecute(str);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            showPlaceholder();
            if (getPreferenceBoolean("gif_select", false)) {
                // Keep a still frame of an online GIF before the view is cleared
                if (!prefs.getString("keyboard_gif_bigPreview", "").startsWith(StoragePaths.rootPath)) {
                    onlineThemeImage.buildDrawingCache();
                    gifPreviewBitmap = onlineThemeImage.getDrawingCache();
                }
                // These steps run before the container is captured below, so the captured bitmap
                // holds neither the container colour nor the animated GIF. The still frame saved
                // above is kept separately.
                keyboardContainer.setBackgroundColor(0);
                // The GIF's source path is stored as "diy_bg_path". onPostExecute sends it as
                // "itemPath" when a GIF background was chosen.
                prefsEditor.putString("diy_bg_path", prefs.getString("keyboard_gif_bigPreview", ""));
                prefsEditor.commit();
                onlineThemeImage.setImageResource(0);
            }
            Bitmap foundViewBitmap = fullBitmap = captureViewBitmap(keyboardContainer);

            Bitmap thumbnail1 = null;
            try {
                // The thumbnail is a fixed 240x164, whatever the captured size. An
                // OutOfMemoryError or any exception leaves it null, which marks the task as
                // failed.
                thumbnail1 = Bitmap.createScaledBitmap(foundViewBitmap, 240, 164, true);
            } catch (OutOfMemoryError | Exception e) {

            }
            thumbnail = thumbnail1;
            refreshDiyPreview();

            // A failure here is only recorded. doInBackground then skips all saving, and
            // onPostExecute shows the error toast instead of opening the test screen. AsyncTask
            // runs onPreExecute before doInBackground, so the flag is set before it is read.
            if (thumbnail == null || fullBitmap == null) {
                failed = true;
            }
        }
    }
}
