package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.imagepicker.ui.camera.IPCameraActivty;
import com.gardevex.neonkeyboard.coloringkeyboard.imagepicker.ui.imagepicker.IPImagePickerActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySimAnimView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.LEDNonSwipeableViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import ads.AdManager;
import config.AppConfig;
import app.model.BaseInfo;
import picker.ImagePickerConfig;
import picker.PickerMode;
import app.prefs.BackClickListener;
import app.prefs.HideViewsClickListener;
import app.prefs.PermissionClickListener;
import app.prefs.PermissionResultCallback;
import app.prefs.PreferenceUtils;
import prefs.ThemeSettings;
import settings.PrefsProvider;
import storage.StoragePaths;
import theme.ThemeConfig;

import java.io.File;
import java.util.ArrayList;

/*
 * Screen for building and editing a custom keyboard theme: it binds the layout,
 * restores the saved theme preferences and attaches the click and touch listeners.
 */
public class LEDDiyActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnTouchListener {

    public static LEDDiyActivity activityInstance;
    public MyLEDInstalledThemeDescription installedTheme;
    public ThemeConfig themeData;
    public ThemeSettings themeSettings;
    public String[] tabTitles;
    public String packName, folderName;

    public LEDTextViewMainTitle mainTitle;
    public KeyboardPreviewView keyboardPreview;
    public TextView colorTabLabel;
    public RelativeLayout previewContainer;
    public RelativeLayout bottomRelativeLayout;
    public RelativeLayout toolbarContainer;
    public Twinkle twinkleAnimation;

    public static ImageView closeIconView;
    public static ImageView fontPreviewIcon;
    public static ImageView effectPreviewIcon;

    public static RelativeLayout keyboardContainer;
    public ImageView doneIconView, galleryIconView, backIconView;
    public RelativeLayout mainContainer;

    public static ImageView tabIconX, tabIconW, tabIconV, tabIconU, tabIconY, tabIconZ;
    public static ImageView colorIconK, colorIconL, colorIconM, colorIconN, colorIconO, colorIconP, colorIconQ, colorIconR,
            colorIconS, colorIconT, colorIconU, colorIconV, colorIconW, colorIconX, colorIconY, colorIconZ, colorIconA, colorIconB, colorIconC, colorIconD, colorIconE, colorIconF, colorIconG, colorIconH, colorIconI, colorIconJ;

    public static ImageView toolbarIconR, toolbarIconS, toolbarIconT, toolbarIconQ, onlineThemeImage, backgroundIconView, sparkleIconView;
    public ImageView themePreviewImage;

    public static RelativeLayout titleContainer;
    public static RelativeLayout animationContainer;
    public static RelativeLayout twinkleContainer;
    public MySimAnimView simAnimView;
    public MySnowLayout snowLayout;

    public static ViewPager viewPager;
    public LinearLayout colorTabLayout;
    public static LEDNonSwipeableViewPager nonSwipeablePager;
    public ProgressBar progressBar;
    public static ImageView keyboardPreviewImage;

    public View customTabView;
    public static LayoutInflater layoutInflater;

    public static LinearLayout bottomBar;
    public boolean isMenuColorChecked;
    public static LinearLayout leftMenuLayout, rightMenuLayout;
    public static boolean isEditMode;
    public static boolean isKeyboardOpen;
    public boolean isFromKeyboard;
    public static boolean isBackgroundSet;
    public int effectPosition;
    public boolean isFontChanged;
    public float shadowProgress;
    public static Drawable keyboardBackgroundDrawable;
    public Drawable overlayDrawable;
    public NinePatchDrawable ninePatchA, ninePatchB, ninePatchC, ninePatchD;
    public static int screenWidth = 780;
    public static int screenHeight = 1080;
    public DisplayMetrics displayMetrics;
    public Display displayInfo;
    public String fromTheme;
    public String selectedFontPath, appOverlayPath;

    public Bitmap leftBitmap;
    public Bitmap defaultBitmap;
    public Bitmap bitmapI, bitmapE, bitmapF, bitmapZ, bitmapG;
    public PowerManager.WakeLock wakeLock;
    public static TextView symbolKeyLabel;
    public static TextView previewColorText;
    public ImageView homeIconView;
    public Display defaultDisplay;
    public WindowManager windowManager;
    public SensorManager sensorManager;
    public String[] tabNames = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public int suggestionHeight = 100;
    public Typeface currentTypeface;
    public TextView labelUpperX, labelB, labelC, labelD, labelE, labelP, labelH, labelS, labelU, labelV, labelW, labelY,
            labelZ, labelA, labelO, labelM, labelR, labelK, labelQ, labelX, labelUpperY, labelUpperZ, labelF, labelL, labelT, labelG, labelI, labelN, labelJ;
    public AdManager adManager;
    public ImageView fontIconView;
    public static DiscreteScrollView themeScrollView;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 26 (Android 8.0) leaves the orientation unspecified; every other API level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StoragePaths paths = new StoragePaths(getApplicationContext());
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        defaultDisplay = windowManager.getDefaultDisplay();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(10, this.getClass().getName());
        // Acquired without a timeout, so the lock stays held until something calls release().
        wakeLock.acquire();

        setContentView(R.layout.activity_megicthemenew);

        Bitmap iceRefBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ice);

        StoragePaths.useExternal = false;
        // Must be set before the next line, which inflates the custom tab through
        // activityInstance.
        activityInstance = this;
        OnlineDataState.isLoading = false;
        // Inflated with no parent, so the tab view is detached and its children are reached
        // through customTabView rather than findViewById.
        customTabView = (View) ((LayoutInflater) activityInstance.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab, null);

        homeIconView = (ImageView) findViewById(R.id.icon_home);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        symbolKeyLabel = (TextView) findViewById(R.id.abc_symbol);

        mainTitle = (LEDTextViewMainTitle) findViewById(R.id.mainTitle);
        backIconView = (ImageView) findViewById(R.id.back_icon);
        galleryIconView = (ImageView) findViewById(R.id.gallery_icon);

        previewContainer = (RelativeLayout) findViewById(R.id.bootomContainer);
        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.bottomRelativeLayout);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        mainContainer = (RelativeLayout) findViewById(R.id.main_relativelayout);

        toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_container);
        doneIconView = (ImageView) findViewById(R.id.icon_done);

        themePreviewImage = (ImageView) findViewById(R.id.online_image_theme);
        GridView fontGridView = (GridView) findViewById(R.id.horizontal_listview);

        colorIconK = (ImageView) findViewById(R.id.color_K);
        colorIconQ = (ImageView) findViewById(R.id.color_Q);
        tabIconY = (ImageView) findViewById(R.id.tab_Y);
        colorIconL = (ImageView) findViewById(R.id.color_L);
        colorIconN = (ImageView) findViewById(R.id.color_N);
        colorIconS = (ImageView) findViewById(R.id.color_S);
        colorIconO = (ImageView) findViewById(R.id.color_O);
        colorIconC = (ImageView) findViewById(R.id.color_C);
        colorIconI = (ImageView) findViewById(R.id.color_I);
        colorIconJ = (ImageView) findViewById(R.id.color_J);
        tabIconU = (ImageView) findViewById(R.id.tab_U);
        colorIconM = (ImageView) findViewById(R.id.color_M);
        tabIconX = (ImageView) findViewById(R.id.tab_X);
        tabIconZ = (ImageView) findViewById(R.id.adView_Z);
        colorIconA = (ImageView) findViewById(R.id.color_A);
        colorIconB = (ImageView) findViewById(R.id.color_B);
        colorIconD = (ImageView) findViewById(R.id.color_D);
        colorIconE = (ImageView) findViewById(R.id.color_E);
        colorIconF = (ImageView) findViewById(R.id.color_F);
        colorIconT = (ImageView) findViewById(R.id.color_T);
        colorIconR = (ImageView) findViewById(R.id.color_R);
        tabIconW = (ImageView) findViewById(R.id.tab_W);
        colorIconP = (ImageView) findViewById(R.id.color_P);
        tabIconV = (ImageView) findViewById(R.id.tab_V);
        colorIconH = (ImageView) findViewById(R.id.color_H);
        colorIconG = (ImageView) findViewById(R.id.color_G);
        fontPreviewIcon = (ImageView) findViewById(R.id.font_preview);
        colorIconV = (ImageView) findViewById(R.id.color_V);
        colorIconX = (ImageView) findViewById(R.id.color_X);
        colorIconY = (ImageView) findViewById(R.id.color_Y);
        colorIconW = (ImageView) findViewById(R.id.color_W);
        colorIconZ = (ImageView) findViewById(R.id.adView_Y);
        keyboardContainer = (RelativeLayout) findViewById(R.id.keyboard_pad);
        LinearLayout buttonLinearLayout = (LinearLayout) findViewById(R.id.linearlayoutframe);
        // These four use raw integer ids instead of R.id constants, so they only resolve while
        // those numbers match the ids generated for this layout.
        toolbarIconQ = (ImageView) findViewById(2131428169);
        toolbarIconR = (ImageView) findViewById(2131428167);
        toolbarIconS = (ImageView) findViewById(2131428171);
        toolbarIconT = (ImageView) findViewById(2131428166);
        colorIconU = (ImageView) findViewById(R.id.color_close);


        labelF = (TextView) findViewById(R.id.icon_F);
        labelL = (TextView) findViewById(R.id.icon_L);
        labelT = (TextView) findViewById(R.id.icon_T);
        labelG = (TextView) findViewById(R.id.icon_G);
        labelI = (TextView) findViewById(R.id.icon_I);
        labelN = (TextView) findViewById(R.id.icon_N);
        labelJ = (TextView) findViewById(R.id.icon_J);
        labelX = (TextView) findViewById(R.id.icon_X);
        labelD = (TextView) findViewById(R.id.icon_D);
        labelE = (TextView) findViewById(R.id.icon_E);
        labelP = (TextView) findViewById(R.id.icon_P);
        labelH = (TextView) findViewById(R.id.icon_H);
        labelS = (TextView) findViewById(R.id.icon_S);
        labelU = (TextView) findViewById(R.id.icon_U);
        labelV = (TextView) findViewById(R.id.icon_V);
        labelW = (TextView) findViewById(R.id.icon_W);
        labelY = (TextView) findViewById(R.id.icon_Y);
        labelZ = (TextView) findViewById(R.id.icon_Z);
        labelA = (TextView) findViewById(R.id.icon_A);
        labelO = (TextView) findViewById(R.id.icon_O);
        labelM = (TextView) findViewById(R.id.icon_M);
        labelR = (TextView) findViewById(R.id.icon_R);
        labelK = (TextView) findViewById(R.id.icon_K);
        labelQ = (TextView) findViewById(R.id.icon_Q);
        labelC = (TextView) findViewById(R.id.icon_C);
        labelB = (TextView) findViewById(R.id.icon_B);
        labelUpperY = (TextView) findViewById(R.id.icon_upperY);
        labelUpperZ = (TextView) findViewById(R.id.icon_upperz);
        labelUpperX = (TextView) findViewById(R.id.icon_upperx);


        closeIconView = (ImageView) findViewById(R.id.align_left);
        sparkleIconView = (ImageView) findViewById(R.id.background_view);
        effectPreviewIcon = (ImageView) findViewById(R.id.effect_preview);
        backgroundIconView = (ImageView) findViewById(R.id.bg_changer);
        onlineThemeImage = (ImageView) findViewById(R.id.img_online_theme);
        keyboardPreviewImage = (ImageView) findViewById(R.id.img_keyboard);
        animationContainer = (RelativeLayout) findViewById(R.id.animation_layout);
        twinkleContainer = (RelativeLayout) findViewById(R.id.twinkle_layout);
        snowLayout = (MySnowLayout) findViewById(R.id.img_part);
        leftMenuLayout = (LinearLayout) findViewById(R.id.left_menu);
        rightMenuLayout = (LinearLayout) findViewById(R.id.right_menu);

        previewColorText = (TextView) findViewById(R.id.text_editor_text);
        previewColorText.setTextSize(AppConfig.getInstance().getTextSize());

        colorTabLayout = (LinearLayout) customTabView.findViewById(R.id.color_tab_layout);
        colorTabLabel = (TextView) customTabView.findViewById(R.id.textTabUpperKB);
        themeScrollView = findViewById(R.id.theme);
        nonSwipeablePager = (LEDNonSwipeableViewPager) findViewById(R.id.pager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDefaultTheme);
        fontIconView = (ImageView) findViewById(2131428870);
        // The back icon requests the camera permission with request code 2; the picker opens only
        // from onGranted, and a denial does nothing.
        backIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(2, LEDDiyActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LEDDiyActivity activity = LEDDiyActivity.this;
                        ImagePickerConfig config = new ImagePickerConfig();
                        Resources res = activity.getResources();

                        config.transitionEnabled = false;
                        config.multiSelect = true;
                        config.showCamera = true;
                        config.showFolders = true;
                        config.maxCount = Integer.MAX_VALUE;
                        config.title = res.getString(R.string.select_images);
                        config.folderTitle = res.getString(R.string.folder);
                        config.doneText = res.getString(R.string.done);
                        config.noImagesText = res.getString(R.string.no_image);
                        config.mode = PickerMode.DEFAULT;
                        config.showCounter = false;
                        config.returnOnSelect = false;
                        config.selectedImages = new ArrayList<>();

                        // These assignments override the defaults set just above. The camera
                        // picker therefore gets single select, at most 10 items, the counter
                        // shown, return on first pick, no camera tile, the "Album" folder title
                        // and request code 100.
                        config.showCamera = false;
                        config.transitionEnabled = true;
                        config.folderTitle = "Album";
                        config.multiSelect = false;
                        config.maxCount = 10;
                        config.toolbarColor = "#1D1427";
                        config.showCounter = true;
                        int requestCode = 100;
                        config.requestCode = 100;
                        config.returnOnSelect = true;

                        Intent intent = new Intent(activity, IPCameraActivty.class);
                        intent.putExtra("ImagePickerConfig", config);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // config.requestCode is 100 here, so the local requestCode stays 100; it
                        // would keep its initial 100 only if the config value were 0.
                        if (config.requestCode != 0) {
                            requestCode = config.requestCode;
                        }
                        if (config.transitionEnabled) {
                            activity.overridePendingTransition(0, 0);
                        }
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied(boolean foreverDenied) {

                    }
                }, new String[]{Manifest.permission.CAMERA});
            }
        });
        // The gallery icon asks for storage access with request code 0, the same code used by the
        // startup request for new themes.
        galleryIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(0, LEDDiyActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LEDDiyActivity activity = LEDDiyActivity.this;
                        ImagePickerConfig config = new ImagePickerConfig();
                        Resources res = activity.getResources();
                        config.transitionEnabled = false;
                        config.multiSelect = true;
                        config.showCamera = true;
                        config.showFolders = true;
                        config.maxCount = Integer.MAX_VALUE;
                        config.title = res.getString(R.string.select_images);
                        config.folderTitle = res.getString(R.string.folder);
                        config.doneText = res.getString(R.string.done);
                        config.noImagesText = res.getString(R.string.no_image);
                        config.mode = PickerMode.DEFAULT;
                        config.showCounter = false;
                        config.returnOnSelect = false;
                        config.selectedImages = new ArrayList<>();

                        // As in the camera path, these override the defaults above. Here the
                        // camera tile stays enabled, transitions stay off, and the picker is
                        // capped at 10 items with single select.
                        config.showCamera = true;
                        config.transitionEnabled = false;
                        config.folderTitle = "Album";
                        config.multiSelect = false;
                        config.maxCount = 10;
                        config.toolbarColor = "#1D1427";
                        config.showCounter = true;
                        int requestCode = 100;
                        config.requestCode = 100;
                        config.returnOnSelect = true;
                        // This is a static flag, so it stays true for every later picker launch in
                        // the process, including launches from the camera button.
                        ImagePickerConfig.useFileMode = true;

                        Intent intent = new Intent(activity, IPImagePickerActivity.class);
                        intent.putExtra("ImagePickerConfig", config);
                        if (config.requestCode != 0) {
                            requestCode = config.requestCode;
                        }
                        if (config.transitionEnabled) {
                            activity.overridePendingTransition(0, 0);
                        }
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied(boolean foreverDenied) {

                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        // The ice bitmap decoded near the top of onCreate is used only here, to drive the twinkle
        // effect over the keyboard preview image.
        twinkleAnimation = new Twinkle(keyboardPreviewImage, iceRefBmp, 600, 120, 80, twinkleContainer);
        twinkleAnimation.start();
        isBackgroundSet = false;
        isKeyboardOpen = false;

        // prefs and prefsEditor are static and shared. Values put on prefsEditor persist only
        // after commit(), which happens at the end of onCreate and after the shadow value in edit
        // mode.
        prefs = PrefsProvider.getPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        labelUpperX.setText("?123");
        themeScrollView.setItemTransitionTimeMillis(50);
        layoutInflater = getLayoutInflater();

        // This is sample suggestion-strip text for the preview: one quoted word and two plain
        // words separated by bars.
        previewColorText.setText("  " + '"' + " Hell " + '"' + "  |  Hello  |  Help ");

        // Temporary background and key names are cleared on every open, so a previous session's
        // picks never carry over.
        savePreference("bg_name_tmp", "");
        savePreference("key_name_tmp", "");
        // The extra defaults to true, so an intent without "thmeEdit" opens in edit mode and must
        // then carry "theme_desc".
        isEditMode = getIntent().getBooleanExtra("thmeEdit", true);
        folderName = getIntent().getStringExtra("folderName");
        packName = getIntent().getStringExtra("packName");
        isFromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        putPreferenceBoolean("key_select", false);

        // Edit mode resolves both the rendered theme data and its settings from the installed
        // description passed in the intent.
        if (isEditMode) {
            installedTheme = (MyLEDInstalledThemeDescription) getIntent().getSerializableExtra("theme_desc");
            themeData = ThemeManager.getInstance().getTheme(installedTheme);

            LEDInstalledThemeDescription desc = ThemeInstaller.getInstance().getDescription(installedTheme);
            // Type 1 themes load from their own path. Every other type loads from the shared theme
            // path in StoragePaths.
            if (desc.type == 1) {
                try {
                    themeSettings = ThemeInstaller.getInstance().load(
                            new ThemeFiles.LocalThemeSource(desc.path)
                    );
                } catch (Exception e) {
                }
            } else {
                themeSettings = ThemeInstaller.getInstance().load(new ThemeFiles.LocalThemeSource(StoragePaths.getThemePath()));
            }
        }

        if (isEditMode) {
            fromTheme = getIntent().getStringExtra("fromTheme");
            // This cast requires the description from the intent to be an
            // LEDInstalledThemeDescription, otherwise it throws ClassCastException.
            if (((LEDInstalledThemeDescription) installedTheme).from.equals("quick")) {
                // "quick" themes point org_sound at their own sound.mp3 when that file exists and
                // store "" when it does not; org_font is written only when font.ttf exists.
                File fontFile = new File(((LEDInstalledThemeDescription) installedTheme).path, "font.ttf");
                if (fontFile.exists()) {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_font", ((LEDInstalledThemeDescription) installedTheme).path + "/font.ttf");
                } else {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", "");
                }
                File soundFile = new File(((LEDInstalledThemeDescription) installedTheme).path, "sound.mp3");
                if (soundFile.exists()) {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", ((LEDInstalledThemeDescription) installedTheme).path + "/sound.mp3");
                } else {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", "");
                }
            } else {
                // "default" themes store the markers "asset" and "raw" instead of file paths. Any
                // other origin writes neither key, so earlier values remain.
                if (((LEDInstalledThemeDescription) installedTheme).from.equals("default")) {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_font", "asset");
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", "raw");
                }
            }
        } else {
            // A new theme starts with sparkle, falling and animation layers fully opaque (255 on a
            // 0–255 scale).
            fromTheme = "new";
            OnlineDataState.sparkleAlpha = 255;
            OnlineDataState.fallingAlpha = 255;
            OnlineDataState.animationAlpha = 255;

            // getDimension returns pixels for the current density, and the cast truncates the
            // fraction.
            OnlineDataState.suggestionTextSize = (int) getResources().getDimension(R.dimen.suggetion_text_size);

            putPreferenceInt("sparkle_trans_tmp", 255);
            putPreferenceInt("animation_trans_tmp", 255);

            PreferenceUtils.putInt(getApplicationContext(), "suggetiontextsize", OnlineDataState.suggestionTextSize);
        }

        // Edit mode copies every theme value into the *_tmp preference keys, so the editor works
        // on a copy of the installed theme.
        if (isEditMode) {
            isMenuColorChecked = themeData.menuColorChecked;
            isFontChanged = themeData.fontChanged;
            effectPosition = themeData.keyStyle.color;
            shadowProgress = themeData.shadowProgress;

            putPreferenceBoolean("is_edit_mode", true);
            savePreference("sound_path_tmp", themeData.soundPath);
            savePreference("sparkle_path_tmp", themeData.sparklePath);
            savePreference("animation_path_tmp", themeData.animationPath);
            savePreference("falling_path_tmp", themeData.fallingPath);
            putPreferenceInt("effect_pos_tmp", themeData.effectPos);
            putPreferenceBoolean("effect_on_tmp", themeData.effectOn);
            savePreference("effect_path_tmp", themeData.effectPath);
            putPreferenceBoolean("menu_color_check", themeData.menuColorChecked);
            putPreferenceInt("suggestion_size", AppConfig.getInstance().getTextSize());
            putPreferenceInt("sparkle_trans_tmp", themeData.sparkleAlpha);
            putPreferenceInt("animation_trans_tmp", themeData.animationAlpha);
            putPreferenceInt("falling_trans_tmp", themeData.fallingAlpha);
            savePreference("font_path_tmp", themeData.fontPath);
            putPreferenceInt("keyboardfonttext_size_tmp", themeData.keyboardFontTextSize);
            // The float goes straight onto the shared editor, and the commit on the next line also
            // flushes anything else already staged there.
            prefsEditor.putFloat("shadow_progress", themeData.shadowProgress);
            prefsEditor.commit();

            putPreferenceBoolean(getResources().getString(R.string.sound_key), themeData.soundOn);
            putPreferenceInt("ColorCode", themeData.keyColors.textColors.getDefaultColor());
            putPreferenceBoolean("color_select", false);

            // Arguments are positional, so their order must match the BaseInfo constructor. Tile
            // mode is encoded as MIRROR → 0 and any other mode → 1.
            OnlineDataState.baseInfo = new BaseInfo(
                    this,
                    "name",
                    "itemPath",
                    themeData.themeName,
                    themeData.keyColors.textColors.getDefaultColor(),
                    themeData.keyStyle.textColor,
                    themeData.fontPath,
                    themeData.useCustomImage,
                    themeData.menuColorChecked,
                    themeData.fontChanged,
                    themeData.effectOn,
                    themeData.soundOn,
                    themeData.popupStyle.color,
                    themeData.keyStyle.color,
                    themeData.alphaAll,
                    themeData.soundPath,
                    themeData.effectPos,
                    themeData.keyboardFontSize,
                    themeData.keyboardFontTextSize,
                    themeData.shadowProgress,
                    "",
                    "",
                    "",
                    themeData.effectPath,
                    themeData.gifBgPath,
                    themeData.sparklePath,
                    themeData.animationPath,
                    themeData.fallingPath,
                    themeData.sparkleAlpha,
                    themeData.animationAlpha,
                    themeData.fallingAlpha,
                    themeData.previewAlpha,
                    themeData.popupStyle.color,
                    themeData.kbdTopPadding,
                    themeData.kbdBottomPadding,
                    themeData.tileMode == Shader.TileMode.MIRROR ? 0 : 1,
                    themeData.kbdLeftPadding,
                    themeData.kbdColor,
                    themeData.kbdRightPadding,
                    themeData.gradientCenter
            );
            keyboardPreviewImage.setAlpha(themeData.sparkleAlpha);
            setBackgroundImage(themeData.sparklePath);
            String animPath = themeData.animationPath;
            int alpha = themeData.animationAlpha;
            // An empty animation path means no animation layer, and the container is cleared.
            if (!animPath.equals("")) {
                animationContainer.removeAllViews();
                simAnimView = new MySimAnimView(getApplicationContext(), sensorManager, defaultDisplay, windowManager, animPath);
                simAnimView.setAlpha(OnlineDataState.animationAlpha);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                simAnimView.setLayoutParams(lp);
                simAnimView.setBackgroundResource(android.R.color.transparent);

                if (animationContainer.getChildCount() == 0) {
                    animationContainer.removeAllViews();
                    animationContainer.addView(simAnimView);
                }
                // The theme's stored animation alpha is applied last, replacing the global value
                // set when the view was created.
                simAnimView.setAlpha(alpha);
                simAnimView.start();
            } else {
                animationContainer.removeAllViews();
            }
            // ImageView.setAlpha(int) takes 0–255, where 255 is fully opaque.
            int previewAlpha = themeData.previewAlpha;
            themePreviewImage.setAlpha(previewAlpha);

            if (simAnimView != null) {
                simAnimView.setAlpha(themeData.animationAlpha);
            }
            snowLayout.setAlpha(themeData.fallingAlpha);
            setSnowImagePath(themeData.fallingPath);
            setAlphaAll(themeData.alphaAll);

            int fontSize = themeData.keyboardFontTextSize;
            updateTextSizes();
            // The text shadow is applied only for themes whose font was changed.
            if (isFontChanged) {
                setTextShadow(shadowProgress);
            }
            // The menu tint uses effectPosition, which was copied from keyStyle.color above.
            if (isMenuColorChecked) {
                setMenuColor(effectPosition);
            }
            // This runs after the sound path has been staged above, so the preview plays the
            // theme's own sound.
            loadSound(this, PreferenceUtils.getString(this, "sound_path_tmp"));
            displayInfo = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            displayInfo.getMetrics(displayMetrics);
            // This replaces the static 780×1080 fallback with the real display size in pixels.
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;


            DiyPagerAdapter adapter = new DiyPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            setupTabListeners();
            // 65 dp is converted to pixels with rounding. At density 2.0 that is 65·2 + 0.5 =
            // 130.5 → 130; at 2.625 it is 171.125 → 171.
            suggestionHeight = (int) ((65 * getResources().getDisplayMetrics().density) + 0.5f);

            // Both branches create the preview view, so it is never null when it is added after
            // the if/else.
            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
        } else {
            putPreferenceBoolean("is_edit_mode", false);
            // A new theme starts from an empty BaseInfo and white text, preview and popup colors.
            OnlineDataState.baseInfo = new BaseInfo();

            setAlphaAll(255);
            themePreviewImage.setAlpha(255);
            if (keyboardPreviewImage != null) {
                keyboardPreviewImage.setAlpha(255);
            }
            if (simAnimView != null) {
                simAnimView.setAlpha(1.0F);
            }
            if (snowLayout != null) {
                snowLayout.setAlpha(1.0F);
            }

            updateTextSizes();
            setPreviewTextColor(Color.WHITE);
            setPopupTextColor(Color.WHITE);

            PreferenceUtils.putString(this, "gif_name_tmp", "");
            PreferenceUtils.putString(this, "bg_bitmap_tmp", StoragePaths.getDefaultBgPath());
            PreferenceUtils.putInt(this, "ColorCode", Color.WHITE);
            PreferenceUtils.putInt(this, "preview_color", Color.WHITE);
            PreferenceUtils.putString(this, "font_path_tmp", "Default");
            PreferenceUtils.putBoolean(this, "preview_color_change", false);
            PreferenceUtils.putBoolean(this, "menu_color_check", false);
            PreferenceUtils.putBoolean(this, "text_shadow", false);
            putPreferenceBoolean("effect_on_tmp", false);
            PreferenceUtils.putInt(this, "live_preview_color_tmp", Color.WHITE);
            PreferenceUtils.putInt(this, "menu_color_final_tmp", Color.WHITE);
            PreferenceUtils.putString(this, "sound_path_tmp", "");
            PreferenceUtils.putString(this, "sparkle_path_tmp", "");
            PreferenceUtils.putString(this, "animation_path_tmp", "");
            PreferenceUtils.putString(this, "falling_path_tmp", "");
            PreferenceUtils.putInt(this, "effect_pos_tmp", 0);
            PreferenceUtils.putInt(this, "suggestion_size", AppConfig.getInstance().getTextSize());
            // From here on, a new theme's editor state is reset to defaults: 14 for key size, 15
            // for the color bar positions and font size, 0 for shadow and blur, and 10 for sound
            // progress.
            PreferenceUtils.putInt(this, "key_size", 14);

            PreferenceUtils.putFloat(this, "text_shadow_value_tmp", 0.0F);
            PreferenceUtils.putString(this, "keyboard_gif_bigPreview", "");
            PreferenceUtils.putString(this, "gif_bg_image", "");
            PreferenceUtils.putString(this, "effect_path_tmp", "");
            PreferenceUtils.putInt(this, "height_tmp", OnlineDataState.defaultHeight);
            PreferenceUtils.putBoolean(this, "sugg_first", true);
            PreferenceUtils.putInt(this, "colorBarTextPosition", 15);
            PreferenceUtils.putInt(this, "colorBarHintPosition", 15);
            PreferenceUtils.putInt(this, "colorBarMenuPosition", 15);
            PreferenceUtils.putInt(this, "colorBarBgPosition", 15);
            // height_progress is taken from the stored "progressDefault", falling back to 50 when
            // it is absent.
            PreferenceUtils.putInt(this, "height_progress", getPreferenceInt("progressDefault", 50));
            PreferenceUtils.putInt(this, "keyboardfonttext_size_tmp", 15);
            PreferenceUtils.putFloat(this, "shadow_progress", 0.0F);
            PreferenceUtils.putInt(this, "blur_progress", 0);
            PreferenceUtils.putInt(this, "blur_progress_per", 0);
            PreferenceUtils.putInt(this, "key_size_per", 15);
            PreferenceUtils.putInt(this, "keyboardfonttext_size_tmp", 15);
            PreferenceUtils.putFloat(this, "shadow_progress", 0.0F);

            PreferenceUtils.putBoolean(this, "bg_select", false);
            PreferenceUtils.putBoolean(this, "gif_select", false);
            PreferenceUtils.putFloat(this, "soundProgress", 10.0F);
            PreferenceUtils.putInt(this, "height", 0);

            // sound_path_tmp was just set to "", so a new theme starts with no custom sound
            // loaded.
            loadSound(this, PreferenceUtils.getString(this, "sound_path_tmp"));

            displayInfo = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            displayInfo.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            DiyPagerAdapter adapter = new DiyPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            setupTabListeners();
            suggestionHeight = (int) ((65 * getResources().getDisplayMetrics().density) + 0.5f);

            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
        }
        // The preview is added before resizePreviewViews runs below, so it is already part of the
        // layout when the views are resized.
        previewContainer.addView(keyboardPreview);
        adManager = new AdManager(getApplicationContext());

        resizePreviewViews();

        if (isEditMode) {
            // Colors and typeface are applied after the preview view exists, since they style its
            // keys.
            setTextColors(themeData.keyColors.textColors.getDefaultColor());

            setPreviewTextColor(themeData.keyStyle.textColor);
            setPopupTextColor(themeData.popupStyle.color);
            try {
                Typeface tf;
                // Default themes read font.ttf from the app assets; all others read
                // themeData.fontPath from disk. If either throws, Typeface.DEFAULT is used
                // instead.
                if (((LEDInstalledThemeDescription) installedTheme).from.equals("default")) {
                    tf = Typeface.createFromAsset(getAssets(), "font.ttf");
                } else {
                    tf = Typeface.createFromFile(new File(themeData.fontPath));
                }
                currentTypeface = tf;
                setTypeface(tf);
            } catch (Exception e) {
                currentTypeface = Typeface.DEFAULT;
                setTypeface(Typeface.DEFAULT);
            }
        } else {
            setPopupTextColor(Color.WHITE);
            setTextColors(Color.WHITE);
            setPreviewTextColor(Color.WHITE);
            currentTypeface = Typeface.DEFAULT;
            setTypeface(Typeface.DEFAULT);
        }

        prefsEditor.commit();
        // Only new themes ask for storage permission at startup, using request code 0.
        if (!isEditMode) {
            PermissionHelper.requestPermissions(0, LEDDiyActivity.this, new PermissionResultCallback(LEDDiyActivity.this), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        if (isEditMode) {
            OnlineDataState.onlineTheme = PreferenceUtils.getString(this, "onlineTheme");
            // Custom-image themes show a solid background color, and the image resource is cleared
            // first so it does not cover the color.
            if (themeData.useCustomImage) {
                onlineThemeImage.setImageResource(0);
                onlineThemeImage.setBackgroundColor(themeData.backgroundColor);
            } else {
                try {
                    // Both caches are skipped, so the online image is fetched again every time the
                    // screen opens.
                    Glide.with(this)
                            .load(themeData.onlineImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(onlineThemeImage);
                } catch (Exception e) {
                    // This fallback only runs if building the Glide request throws.
                    Glide.with(this).load(R.drawable.ic_extra).skipMemoryCache(true).into(onlineThemeImage);
                }
            }
        }

        if (isEditMode) {
            // The background drawable is static, so it outlives this instance and is replaced on
            // the next edit-mode open.
            keyboardBackgroundDrawable = themeData.popupStyle.drawable;
            overlayDrawable = themeData.keyStyle.drawable;
            themePreviewImage.setBackground(null);
            themePreviewImage.setImageDrawable(overlayDrawable);
            try {
                // If any part of the theme's drawables fails to apply, the exception is ignored
                // and the preview keeps whatever was set before the failure.
                setPreviewDrawables(
                        themeData.themeState.keyDrawable,
                        themeData.keyDrawable,
                        themeData.popupDrawable,
                        themeData.menuDrawable,
                        themeData.spaceDrawable,
                        themeData.themeState.menuDrawable,
                        themeData.themeState.popupDrawable,
                        themeData.shadowColor,
                        themeData.overlayStyle.drawable,
                        themeData.borderStyle.color,
                        themeData.extraStyle
                );
            } catch (Exception e) {
            }
            // SRC_IN keeps each toolbar icon's shape and replaces its pixels with the theme's key
            // style color.
            if (themeData.menuColorChecked) {
                toolbarIconQ.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
                toolbarIconR.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
                toolbarIconS.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
                toolbarIconT.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
            }
        }

        // All these views share this activity's onTouch handler, which must tell them apart by
        // view.
        colorIconK.setOnTouchListener(this);
        colorIconQ.setOnTouchListener(this);
        tabIconY.setOnTouchListener(this);
        colorIconL.setOnTouchListener(this);
        colorIconN.setOnTouchListener(this);
        colorIconS.setOnTouchListener(this);
        colorIconO.setOnTouchListener(this);
        colorIconC.setOnTouchListener(this);
        colorIconI.setOnTouchListener(this);
        colorIconJ.setOnTouchListener(this);
        tabIconU.setOnTouchListener(this);
        colorIconM.setOnTouchListener(this);
        tabIconX.setOnTouchListener(this);
        tabIconZ.setOnTouchListener(this);
        colorIconA.setOnTouchListener(this);
        colorIconB.setOnTouchListener(this);
        colorIconD.setOnTouchListener(this);
        colorIconE.setOnTouchListener(this);
        colorIconF.setOnTouchListener(this);
        colorIconT.setOnTouchListener(this);
        colorIconR.setOnTouchListener(this);
        tabIconW.setOnTouchListener(this);
        colorIconP.setOnTouchListener(this);
        tabIconV.setOnTouchListener(this);
        colorIconH.setOnTouchListener(this);
        colorIconG.setOnTouchListener(this);
        fontPreviewIcon.setOnTouchListener(this);
        colorIconV.setOnTouchListener(this);
        colorIconX.setOnTouchListener(this);
        colorIconY.setOnTouchListener(this);
        colorIconU.setOnTouchListener(this);
        colorIconW.setOnTouchListener(this);
        colorIconZ.setOnTouchListener(this);

        findViewById(R.id.cancelBtn).setOnClickListener(new BackClickListener(this));
        fontIconView.setOnClickListener(new ImeSwitchClickListener(this));
        doneIconView.setOnClickListener(new HideViewsClickListener(this));
        homeIconView.setOnClickListener(new PermissionClickListener(LEDDiyActivity.this));

        // The editor opens with the keyboard panel and bottom bar GONE. The toolbar is INVISIBLE,
        // so it keeps its layout space while hidden.
        keyboardContainer.setVisibility(View.GONE);
        homeIconView.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.INVISIBLE);
        mainContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        // "FancyThemeFull" selects which ad networks to load. "none", a missing key or any unknown
        // value loads no ad, and the combined values load several networks in the order listed.
        if (prefs.getString("FancyThemeFull", "none").equals("admob")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("fb")) {
            adManager.loadFacebook(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("adx")) {
            adManager.loadAdx(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("ad-adx")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
            adManager.loadAdx(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("both")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
            adManager.loadFacebook(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("tripple")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
            adManager.loadAdx(LEDDiyActivity.this, getApplicationContext());
            adManager.loadFacebook(LEDDiyActivity.this, getApplicationContext());
        }

        showQuitDialog();
    }
}
