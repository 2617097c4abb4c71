package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.SuggestedWords;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySimAnimView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp.LEDLandeNorDownloadActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp.LEDFontsActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.insidekbapp.LEDDownloadDeleteActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.languageapp.LEDLanguageActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds.LEDSimpleBackgroundsActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDBatteryBoostActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDCpuCoolActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDRamBoostActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtOnlineActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiOnlineActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickersOnlineActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickersOnlineActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp.LEDSoundListActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.tutorialapp.LEDHelpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.prefs.PreferenceUtils;
import config.AppConfig;
import font.FontManager;
import keyboard.ime.HideAnimationListener;
import keyboard.ime.KeyboardViewController;
import landenor.ui.AppInitializer;
import landenor.ui.FontSelectAdapter;
import popups.TextSizes;
import theme.ThemeConfig;
import utils.NetworkUtils;

/**
 * The input method's view: the top bar over the keyboard, covered by the suggestion strip while
 * the strip shows words. It shows and hides itself (animated when animations are on) and takes
 * the current theme, sizes and font on refresh. The bar's buttons start the boost, emoji and
 * voice input; its two menus and the fancy-font list open in a panel over the keys.
 */
public class MyLEDInputView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener {
    /** The left menu's screens, in the order of R.array.top_menu_items. */
    public static final Class<?>[] MENU_SCREENS = {LEDSettingsActivity.class, LEDFontsActivity.class,
            LEDLanguageActivity.class, LEDTranslatorActivity.class, LEDStickersOnlineActivity.class,
            LEDGifStickersOnlineActivity.class, LEDEmojiArtOnlineActivity.class, LEDDiyActivity.class};
    /**
     * The right menu's screens, in the order of R.array.top_menu_right_items: the first row opens
     * the fancy-font list, the last shows only while the current theme is an APK theme whose app
     * is gone.
     */
    public static final Class<?>[] MENU_RIGHT_SCREENS = {null, LEDLandeNorDownloadActivity.class,
            LEDSimpleBackgroundsActivity.class, LEDSoundListActivity.class, LEDHelpActivity.class,
            LEDDownloadDeleteActivity.class};

    /** The context of the input view last made, and its application context. */
    public static Context currentContext;
    public static Context appContext;
    /** The keyboard view on screen, for settings that change it live. */
    public static MyGardeVexView previewView;

    public KeyboardViewController controller;
    public MyGardeVexView keyboardView;
    public LinearLayout suggestionsStrip;
    public LinearLayout topBar;
    /** The panel over the keys that lists a menu or the fancy fonts. */
    public ListView topPanel;
    private Class<?>[] panelScreens;
    private ColorStateList suggestionColors;

    public MyLEDInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentContext = context;
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        keyboardView = findViewById(R.id.main_keyboard_view);
        keyboardView.setOnTouchListener(this);
        suggestionsStrip = findViewById(R.id.suggestions_strip);
        topBar = findViewById(R.id.top_bar);
        topPanel = findViewById(R.id.top_panel);
        topPanel.setOnItemClickListener(this);
        for (int i = 0; i < topBar.getChildCount(); i++) {
            topBar.getChildAt(i).setOnClickListener(this);
        }
    }

    public void show() {
        keyboardView.setVisibility(View.VISIBLE);
        if (AppConfig.getInstance().animationEnabled && controller != null) {
            keyboardView.setTranslationY(keyboardView.getHeight());
            keyboardView.animate().translationY(0).setDuration(200).setListener(null);
        } else {
            keyboardView.setTranslationY(0);
        }
    }

    @SuppressLint("WrongConstant")
    public void hide() {
        if (AppConfig.getInstance().animationEnabled && controller != null) {
            controller.animating = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(keyboardView, View.TRANSLATION_Y, keyboardView.getHeight());
            animator.setDuration(200);
            animator.addListener(new HideAnimationListener(controller, keyboardView));
            animator.start();
        } else {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /** Takes the current theme, keyboard height, strip setting, text sizes and font. */
    public void refresh() {
        AppConfig config = AppConfig.getInstance();
        ViewGroup.LayoutParams params = keyboardView.getLayoutParams();
        // The number row adds a fifth row, a quarter more height.
        int height = config.getKeyboardHeight();
        params.height = config.extraRowEnabled ? height + height / 4 : height;
        keyboardView.setLayoutParams(params);
        suggestionsStrip.setVisibility(config.candidateStripEnabled ? View.VISIBLE : View.GONE);
        ThemeManager themes = ThemeManager.getInstance();
        ThemeConfig theme = themes.getTheme(themes.getCurrentTheme());
        // A theme without popup pictures gets plain ones.
        if (theme.popupStyle.background == null) {
            theme.popupStyle.background = new ColorDrawable(0xEE303040);
        }
        if (theme.popupStyle.itemBackground == null) {
            theme.popupStyle.itemBackground = new ColorDrawable(0x33FFFFFF);
        }
        // A background picked on the backgrounds screen is drawn behind the keys instead, until a
        // theme is applied (isBgExternal, as isFontExternal for the fonts screen's font).
        String pickedBackground = config.prefs.getString("curr_bg", "");
        if (config.prefs.getBoolean("isBgExternal", false) && new File(pickedBackground).isFile()) {
            theme.keyStyle.drawable = Drawable.createFromPath(pickedBackground);
        }
        setBackground(theme.keyStyle.drawable != null ? theme.keyStyle.drawable
                : new ColorDrawable(getResources().getColor(R.color.keyboard_background)));
        keyboardView.setKeyboardTheme(theme);
        keyboardView.setKeyboardTextSizes(TextSizes.fromLetterSize(config.getKeySize()));
        // The fonts screen's font while it holds (isFontExternal), else the theme's own.
        Typeface typeface = config.prefs.getBoolean("isFontExternal", false) && FontManager.instance != null && FontManager.instance.typeface != null
                ? FontManager.instance.typeface : new File(theme.fontPath).isFile() ? Typeface.createFromFile(theme.fontPath) : Typeface.DEFAULT;
        keyboardView.setTypeface(typeface);
        topBar.setBackground(theme.extraStyle != null ? theme.extraStyle
                : new ColorDrawable(getResources().getColor(R.color.top_bar_background)));
        // The theme's top_menu, top_emoji, top_voice, top_battery, top_boost, top_cool and
        // top_menu_right, in the bar's order. A button without its image shows its name.
        Drawable[] images = {theme.keyDrawable, theme.popupDrawable, theme.menuDrawable, theme.shadowColor,
                theme.borderStyle.color, theme.overlayStyle.drawable, theme.themeState.menuDrawable};
        for (int i = 0; i < images.length; i++) {
            TextView button = (TextView) topBar.getChildAt(i);
            button.setBackground(images[i] != null ? images[i] : getResources().getDrawable(R.drawable.top_button));
            button.setText(images[i] != null ? null : button.getContentDescription());
        }
        suggestionColors = theme.keyColors.textColors;
        for (int i = 0; i < suggestionsStrip.getChildCount(); i++) {
            ((TextView) suggestionsStrip.getChildAt(i)).setTextColor(suggestionColors);
        }
        showLayers(theme);
    }

    // The current theme's layers, each started as the DIY preview starts it (LEDDiyActivity's
    // startSimAnimation, setBackgroundImage, setSnowImagePath and changeEffectView).
    public MySimAnimView animationView;
    public Twinkle twinkle;
    public KeyboardPreviewView effectView;

    /**
     * Shows the theme's animation, sparkles and falling items behind the keys and its key-press
     * effect over them; a theme without them shows none.
     */
    public void showLayers(ThemeConfig theme) {
        RelativeLayout animationLayout = findViewById(R.id.animation_layout);
        if (animationView != null) {
            animationView.sensorManager.unregisterListener(animationView);
        }
        animationLayout.removeAllViews();
        animationView = null;
        if (!theme.animationPath.isEmpty()) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            animationView = new MySimAnimView(getContext(), (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE),
                    windowManager.getDefaultDisplay(), windowManager, theme.animationPath);
            animationView.setAlpha(theme.animationAlpha / 255f);
            animationLayout.addView(animationView, new RelativeLayout.LayoutParams(-1, -1));
            animationView.start();
        }
        RelativeLayout twinkleLayout = findViewById(R.id.twinkle_layout);
        twinkleLayout.removeAllViews();
        twinkleLayout.setAlpha(theme.sparkleAlpha / 255f);
        if (!theme.sparklePath.isEmpty()) {
            if (twinkle == null) {
                twinkle = new Twinkle(keyboardView, null, 600, 120, 80, twinkleLayout);
            }
            twinkle.setBitmap(BitmapFactory.decodeFile(theme.sparklePath));
            twinkle.start();
        } else if (twinkle != null) {
            twinkle.enabled = false;
        }
        MySnowLayout snowLayout = findViewById(R.id.img_part);
        snowLayout.setAlpha(theme.fallingAlpha / 255f);
        if (!theme.fallingPath.isEmpty()) {
            snowLayout.setImageBitmap(BitmapFactory.decodeFile(theme.fallingPath));
            snowLayout.start();
            snowLayout.setVisibility(View.VISIBLE);
        } else {
            snowLayout.stop();
            snowLayout.setVisibility(View.GONE);
        }
        ViewGroup effectLayout = findViewById(R.id.bootomContainer);
        effectLayout.removeAllViews();
        effectView = null;
        // The editor saves an edited theme with the effect on: its "no effect" is an empty path.
        if (theme.effectOn && !theme.effectPath.isEmpty()) {
            effectView = new KeyboardPreviewView(getContext(), true, LEDDiyActivity.getDensityFolder(getContext()));
            effectView.effectPath = theme.effectPath;
            effectLayout.addView(effectView);
        }
    }

    /** A touched key starts the theme's key-press effect where it was touched. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (effectView != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            effectView.showEffectAt((int) event.getX(), (int) event.getY(), true);
        }
        return false;
    }

    /** Fills the strip: each word is picked by a tap. */
    public void setSuggestions(SuggestedWords words) {
        suggestionsStrip.removeAllViews();
        for (final SuggestedWords.SuggestedWordInfo word : words.words) {
            TextView item = new TextView(getContext());
            item.setText(word.word);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.getInstance().getSuggestionSize());
            if (suggestionColors != null) {
                item.setTextColor(suggestionColors);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.service.pickSuggestionManually(word);
                }
            });
            suggestionsStrip.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        topBar.setVisibility(suggestionsStrip.getVisibility() == View.VISIBLE && suggestionsStrip.getChildCount() > 0
                ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the bar while a panel is open only closes it.
        if (topPanel.getVisibility() == View.VISIBLE) {
            topPanel.setVisibility(View.GONE);
        } else if (id == R.id.top_menu || id == R.id.top_menu_right) {
            boolean left = id == R.id.top_menu;
            ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                    left ? R.array.top_menu_items : R.array.top_menu_right_items)));
            if (!left && missingApkTheme() == null) {
                items.remove(items.size() - 1);
            }
            panelScreens = left ? MENU_SCREENS : MENU_RIGHT_SCREENS;
            showPanel(new ArrayAdapter<>(getContext(), R.layout.top_panel_item, items));
        } else if (id == R.id.top_emoji) {
            startScreen(new Intent(getContext(), LEDEmojiOnlineActivity.class));
        } else if (id == R.id.top_voice) {
            startVoiceInput();
        } else {
            startScreen(new Intent(getContext(), id == R.id.top_battery ? LEDBatteryBoostActivity.class
                    : id == R.id.top_boost ? LEDRamBoostActivity.class : LEDCpuCoolActivity.class));
        }
    }

    /** A menu row: its screen, told that the keyboard opened it, or the fancy-font list. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> screen = panelScreens[position];
        if (screen == null) {
            AppInitializer.init(getContext());
            // The keys show the fancy font: the setting MyGardeVexView checks.
            PreferenceUtils.putBoolean(getContext(), getResources().getString(R.string.defaultFont), true);
            showPanel(new FontSelectAdapter(getContext(), new ArrayList<>(Arrays.asList(AppInitializer.fontNames)), keyboardView));
            return;
        }
        topPanel.setVisibility(View.GONE);
        Intent intent = new Intent(getContext(), screen).putExtra("ifFromKbd", true).putExtra("from", "kb");
        if (screen == LEDDiyActivity.class) {
            intent.putExtra("thmeEdit", false);
        } else if (screen == LEDDownloadDeleteActivity.class) {
            intent.putExtra("itd", missingApkTheme());
        }
        startScreen(intent);
    }

    private void showPanel(ListAdapter adapter) {
        topPanel.setAdapter(adapter);
        topPanel.setVisibility(View.VISIBLE);
    }

    /** The keyboard's context is not an activity, so each screen starts in a new task. */
    private void startScreen(Intent intent) {
        getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The current theme if it is an APK theme whose app is not installed, else null. */
    public LEDInstalledThemeDescription missingApkTheme() {
        MyLEDInstalledThemeDescription theme = ThemeManager.getInstance().getCurrentTheme();
        if (!(theme instanceof LEDInstalledThemeDescription) || !"apk".equals(((LEDInstalledThemeDescription) theme).resType)) {
            return null;
        }
        String packageName = ((LEDInstalledThemeDescription) theme).packageName;
        return packageName != null && NetworkUtils.isPackageInstalled(getContext().getPackageManager(), packageName)
                ? null : (LEDInstalledThemeDescription) theme;
    }

    /**
     * Switches to the system's voice input (an enabled input method with a voice subtype), or
     * offers to install or enable the Google app that brings it.
     */
    private void startVoiceInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : manager.getEnabledInputMethodList()) {
            for (InputMethodSubtype subtype : manager.getEnabledInputMethodSubtypeList(info, true)) {
                if ("voice".equals(subtype.getMode())) {
                    controller.service.switchInputMethod(info.getId(), subtype);
                    return;
                }
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.voice_needs_google)
                .setPositiveButton(R.string.voice_install, new DialogNavigationListener(this))
                .setNeutralButton(R.string.voice_enable, new DialogActionListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog hangs on the keyboard's window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.token = getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        dialog.show();
    }
}
