/*
 * Builds a keyboard settings screen. It reads each saved option from SharedPreferences and shows
 * it in a seek bar, check box or image preview, and hands every change to a separate listener
 * object that receives this activity. The views, preferences, shared editor, color dialog and ad
 * manager are public fields, so those listeners can reach all of them. onCreate also picks a
 * banner and preloads full-screen ads from string modes in preferences, and each pick moves a
 * stored rotation key one step forward. Four collapsible sections slide open and shut, each
 * tracked by a boolean flag. Leaving goes through onBackPressed, which may reopen the main
 * keyboard screen and then show a rotated full-screen ad.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp;

import app.settings.CheckedFullAdsListener;
import app.settings.CheckedFullAdsListenerThree;
import app.settings.CheckedFullAdsListenerTwo;
import app.settings.CheckedOptionClickListener;
import app.settings.CheckedOptionClickListenerFive;
import app.settings.CheckedOptionClickListenerFour;
import app.settings.CheckedOptionClickListenerThree;
import app.settings.CheckedOptionClickListenerTwo;
import app.settings.CheckedOptionListener;
import app.settings.CheckedOptionListenerThree;
import app.settings.CheckedOptionListenerTwo;
import app.settings.DialogDismissListener;
import app.settings.EmojiOnlineClickListener;
import settings.LocalFontRowClickListener;
import settings.NumberRowClickListener;
import settings.ProxyRowClickListener;
import settings.QwertySrbRowClickListener;
import settings.QwertzLatviaRowClickListener;
import settings.RemoveSuggestRowClickListener;
import app.settings.SeekBarStopListener;
import app.settings.SeekBarStopListenerFive;
import app.settings.SeekBarStopListenerFour;
import app.settings.SeekBarStopListenerThree;
import app.settings.SeekBarStopListenerTwo;
import app.settings.SettingCheckAdsListener;
import app.settings.SettingCheckChangeListenerA;
import app.settings.SettingCheckChangeListenerB;
import app.settings.SettingCheckChangeListenerC;
import app.settings.SettingCheckChangeListenerD;
import app.settings.SettingCheckChangeListenerE;
import app.settings.SettingCheckChangeListenerF;
import app.settings.SettingCheckChangeListenerG;
import app.settings.SettingsResourceHelper;
import app.settings.ShowDialogClickListener;
import app.settings.SwatchPickerClickListener;
import settings.SwipeToCapitalRowClickListener;
import settings.SymbolsRowClickListener;
import settings.TextAlphaRowClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import ads.AdManager;
import ads.InterstitialLoadListener;
import base.BaseActivity;
import prefs.PrefsProvider;
import dialog.ColorPickerDialog;
import app.prefs.PreferenceUtils;
import utils.NetworkUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;

import wallpaper.download.NetworkChecker;

public class LEDSettingsActivity extends BaseActivity {
    public AppCompatImageView colorPreviewImageView;
    public SeekBar firstSeekBar;
    public SeekBar fourthSeekBar;
    public View swipeColorView;
    /**
     * The one preferences file from PrefsProvider. Every read in this class goes through it,
     * including the ad-mode keys, the rotation keys and the emoji preview key.
     */
    public SharedPreferences preferences;
    public CheckBox arabicQwertyCheckBox;
    public CheckBox qwertyUkrCheckBox;
    public SeekBar secondSeekBar;
    public CheckBox localFontCheckBox;
    public CheckBox swipeToCapitalCheckBox;
    public RelativeLayout arabicQwertyRowLayout;
    public CheckBox qwertySrbCheckBox;
    public SeekBar fifthSeekBar;
    public RelativeLayout symbolsRowLayout;
    /**
     * Built once in onCreate and kept for the activity's whole life. It exists before the theme
     * row gets its click listener, so it is there whenever that row can be tapped.
     */
    public ColorPickerDialog colorDialog;
    public RelativeLayout qwertzLatviaRowLayout;
    public CheckBox qwertzLatviaCheckBox;
    public SeekBar thirdSeekBar;
    public CheckBox indicLakshCheckBox;
    public CheckBox symbolsRowCheckBox;
    public AdManager adManager;
    public ImageView emojiImageView;
    public AppCompatImageView themeImageView;
    public LinearLayout colorPanel;
    public LinearLayout fontPanel;
    public CheckBox numberRowCheckBox;
    public CheckBox removeSuggestCheckBox;
    public RelativeLayout qwertyUkrRowLayout;
    public RelativeLayout qwertySrbRowLayout;
    public RelativeLayout swipeToCapitalRowLayout;
    public RelativeLayout removeSuggestRowLayout;
    public RelativeLayout proxyRowLayout;
    public ImageView colorToggleIcon;
    public ImageView soundToggleIcon;
    public CheckBox koreanCheckBox;
    /**
     * True from the moment colorPanel is made visible until its closing animation ends.
     * toggleColorPanel reads it to choose between opening and closing.
     */
    public boolean isColorPanelOpen;
    public ImageView fontToggleIcon;
    public CheckBox proxyCheckBox;
    /**
     * A single editor made in onCreate and reused for every rotation write. Each group of puts is
     * followed by commit and apply, which push it to storage before the chosen ad is requested.
     */
    public SharedPreferences.Editor preferencesEditor;
    public RelativeLayout toggleSoundLayout;
    public ImageView themeToggleIcon;
    public RelativeLayout toggleFontLayout;
    public RelativeLayout koreanRowLayout;
    /**
     * Same role as isColorPanelOpen, for fontPanel and toggleFontPanel. It stays true while the
     * closing slide runs.
     */
    public boolean isFontPanelOpen;
    /**
     * Set from the "ifFromKbd" intent extra, and false when the extra is absent. When true,
     * onBackPressed reopens the main screen and the direct Facebook interstitial load in onCreate
     * is skipped.
     */
    public boolean fromKeyboard;
    public RelativeLayout indicLakshRowLayout;
    public CheckBox textAlphaCheckBox;
    public RelativeLayout toggleThemeLayout;
    public RelativeLayout numberRowLayout;
    public RelativeLayout textAlphaRowLayout;
    public RelativeLayout shadowRowLayout;
    public LinearLayout colorThemePanel;
    public RelativeLayout emojiRowLayout;
    public RelativeLayout localFontRowLayout;
    public RelativeLayout toggleEmojiLayout;
    public RelativeLayout keyboardThemeRowLayout;
    /**
     * Same role as the other panel flags, for colorThemePanel and toggleThemePanel. It is the only
     * flag given an explicit initial value, though the other booleans also start false by default.
     */
    public boolean isThemePanelOpen = false;
    public LinearLayout soundPanel;
    public CheckBox shadowCheckBox;
    /**
     * Same role as the other panel flags, for soundPanel and toggleSoundPanel.
     */
    public boolean isSoundPanelOpen;
    /**
     * Static handle on the live screen. onCreate sets it, and onDestroy clears it only while it
     * still points at the instance being destroyed.
     */
    public static LEDSettingsActivity activeInstance;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Locks the screen to portrait. Any exception from the request is swallowed, so the layout
        // still loads.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignore) {
        }

        // The layout must be set before the findViewById calls below; without it every lookup
        // returns null and the first setter throws.
        setContentView(R.layout.activity_led_settings);
        // Preferences, the editor and the ad manager are created before any view is wired, because
        // the saved-value reads, the banner logic and the rotation writes below all use them.
        preferences = PrefsProvider.getPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        adManager = new AdManager(getApplicationContext());
        // Set early, so the static handle points at this instance for its whole life until
        // onDestroy.
        activeInstance = LEDSettingsActivity.this;
        // The toolbar back arrow calls onBackPressed, so it gets the same relaunch and ad logic as
        // the system back key.
        this.findViewById(R.id.backArrow)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });

        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);

         firstSeekBar = findViewById(R.id.firstSeekBar);
         secondSeekBar = findViewById(R.id.secondSeekBar);
         thirdSeekBar = findViewById(R.id.thirdSeekBar);

        // Stored fractions are shown as whole-number progress. The portrait default 0.2 becomes
        // 20, and the int cast truncates, so a stored 0.255 shows as 25.
        int savedProgress1 = (int) (PreferenceUtils.getFloat(LEDSettingsActivity.this, getResources().getString(R.string.pKeyboardHeightPortrait), 0.2f) * 100);
        firstSeekBar.setProgress(savedProgress1);
        // The listener is attached only after setProgress, so restoring the saved value cannot
        // reach it. Every seek bar and check box below follows the same order.
        firstSeekBar.setOnSeekBarChangeListener(new SeekBarStopListener(LEDSettingsActivity.this));

        // Same conversion for landscape height, with a default of 0.3, so an unset key gives
        // progress 30.
        int savedProgress2 = (int) (PreferenceUtils.getFloat(LEDSettingsActivity.this, getResources().getString(R.string.pKeyboardHeightLandscape), 0.3f) * 100);
        secondSeekBar.setProgress(savedProgress2);
        secondSeekBar.setOnSeekBarChangeListener(new SeekBarStopListenerTwo(LEDSettingsActivity.this));

        // The key text size uses the same fraction-times-100 scale and the 0.3 default. So do the
        // fourth and fifth bars further down.
        int savedProgress3 = (int) (PreferenceUtils.getFloat(LEDSettingsActivity.this, getResources().getString(R.string.pkeytextsize), 0.3f) * 100);
        thirdSeekBar.setProgress(savedProgress3);
        thirdSeekBar.setOnSeekBarChangeListener(new SeekBarStopListenerThree(LEDSettingsActivity.this));

        shadowRowLayout = findViewById(R.id.rowLayoutS);
         fourthSeekBar = findViewById(R.id.fourthSeekBar);
         shadowCheckBox = findViewById(R.id.checkBoxV);

        // Border progress pairs with the shadow check box in the same section. Both are wired
        // before the shadow row's click listener.
        int savedProgress41 = (int) (PreferenceUtils.getFloat(LEDSettingsActivity.this, getResources().getString(R.string.pkeyborderProgress), 0.3f) * 100);
        fourthSeekBar.setProgress(savedProgress41);
        fourthSeekBar.setOnSeekBarChangeListener(new SeekBarStopListenerFour(LEDSettingsActivity.this));

        // The helper gets a bool resource id and a preference key, and its boolean result alone
        // sets the initial check state. Every option row below repeats this pattern with its own
        // resource and key.
        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pkeyshadows, LEDSettingsActivity.this, getResources().getString(R.string.pdeyshadows))) {
            shadowCheckBox.setChecked(true);
        } else {
            shadowCheckBox.setChecked(false);
        }
        shadowCheckBox.setOnCheckedChangeListener(new CheckedFullAdsListenerTwo(LEDSettingsActivity.this));

        // Each option has two listeners: a change listener on the check box and a click listener
        // on the whole row, both given this activity.
        shadowRowLayout.setOnClickListener(new CheckedOptionClickListenerFour(LEDSettingsActivity.this));

        textAlphaRowLayout = findViewById(R.id.rowLayoutT);
         fifthSeekBar = findViewById(R.id.fifthSeekBar);
         textAlphaCheckBox = findViewById(R.id.checkBoxW);

        // Text alpha progress uses the same scale and 0.3 default as the other bars, and is
        // restored before its stop listener is attached.
        int savedProgress42 = (int) (PreferenceUtils.getFloat(LEDSettingsActivity.this, getResources().getString(R.string.pTextAlphaFontProgress), 0.3f) * 100);
        fifthSeekBar.setProgress(savedProgress42);
        fifthSeekBar.setOnSeekBarChangeListener(new SeekBarStopListenerFive(LEDSettingsActivity.this));

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pTextAlphaFont, LEDSettingsActivity.this, getResources().getString(R.string.pTextAlphaFontResource))) {
            textAlphaCheckBox.setChecked(true);
        } else {
            textAlphaCheckBox.setChecked(false);
        }
        textAlphaCheckBox.setOnCheckedChangeListener(new CheckedFullAdsListenerThree(LEDSettingsActivity.this));
        textAlphaRowLayout.setOnClickListener(new TextAlphaRowClickListener(LEDSettingsActivity.this));

        localFontRowLayout = findViewById(R.id.rowLayoutU);
         localFontCheckBox = findViewById(R.id.checkBoxX);

        // Local font, proxy, suggestion, swipe, number row and symbols row options all follow the
        // same restore-then-attach order. Each has its own listener classes.
        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pLocalFont, LEDSettingsActivity.this, getResources().getString(R.string.pLocalFont))) {
            localFontCheckBox.setChecked(true);
        } else {
            localFontCheckBox.setChecked(false);
        }
        localFontCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerA(LEDSettingsActivity.this));

        localFontRowLayout.setOnClickListener(new LocalFontRowClickListener(LEDSettingsActivity.this));

        proxyRowLayout = findViewById(R.id.rowLayoutA);
         proxyCheckBox = findViewById(R.id.checkBoxN);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pUseProxyOrVPN, LEDSettingsActivity.this, getResources().getString(R.string.pkeyuseproxyorvpn))) {
            proxyCheckBox.setChecked(true);
        } else {
            proxyCheckBox.setChecked(false);
        }
        proxyCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerB(LEDSettingsActivity.this));

        proxyRowLayout.setOnClickListener(new ProxyRowClickListener(LEDSettingsActivity.this));

        removeSuggestRowLayout = findViewById(R.id.rowLayoutB);
         removeSuggestCheckBox = findViewById(R.id.checkBoxO);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pRemoveSuggest, LEDSettingsActivity.this, getResources().getString(R.string.pRemoveSuggest))) {
            removeSuggestCheckBox.setChecked(true);
        } else {
            removeSuggestCheckBox.setChecked(false);
        }
        removeSuggestCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerC(LEDSettingsActivity.this));

        removeSuggestRowLayout.setOnClickListener(new RemoveSuggestRowClickListener(LEDSettingsActivity.this));

        swipeToCapitalRowLayout = findViewById(R.id.rowLayoutC);
        swipeToCapitalCheckBox = findViewById(R.id.swipeToCapitalCheckBox);
        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pSwipeToCapital, LEDSettingsActivity.this, getResources().getString(R.string.pSwipeToCapital))) {
            swipeToCapitalCheckBox.setChecked(true);
        } else {
            swipeToCapitalCheckBox.setChecked(false);
        }
        swipeToCapitalCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerD(LEDSettingsActivity.this));

        swipeToCapitalRowLayout.setOnClickListener(new SwipeToCapitalRowClickListener(LEDSettingsActivity.this));

        numberRowLayout = findViewById(R.id.rowLayoutD);
         numberRowCheckBox = findViewById(R.id.checkBoxY);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableNumberRow, LEDSettingsActivity.this, getResources().getString(R.string.pEnableNumberRow))) {
            numberRowCheckBox.setChecked(true);
        } else {
            numberRowCheckBox.setChecked(false);
        }
        numberRowCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerE(LEDSettingsActivity.this));

        numberRowLayout.setOnClickListener(new NumberRowClickListener(LEDSettingsActivity.this));

        symbolsRowLayout = findViewById(R.id.rowLayoutE);
         symbolsRowCheckBox = findViewById(R.id.checkBoxZ);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableSymbolsRow, LEDSettingsActivity.this, getResources().getString(R.string.pEnableSymbolsRow))) {
            symbolsRowCheckBox.setChecked(true);
        } else {
            symbolsRowCheckBox.setChecked(false);
        }
        // The symbols row's check box gets SettingCheckAdsListener, while most neighbouring rows
        // use the lettered SettingCheckChangeListener classes.
        symbolsRowCheckBox.setOnCheckedChangeListener(new SettingCheckAdsListener(LEDSettingsActivity.this));

        symbolsRowLayout.setOnClickListener(new SymbolsRowClickListener(LEDSettingsActivity.this));

        qwertzLatviaRowLayout = findViewById(R.id.rowLayoutF);
         qwertzLatviaCheckBox = findViewById(R.id.checkBoxE0);

        // The keyboard layout options (Latvian QWERTZ, Serbian, Ukrainian, Arabic, Korean and
        // Indic) use the same helper call, each with its own bool resource and key.
        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableQWERTZLATVIA, LEDSettingsActivity.this, getResources().getString(R.string.pEnableQWERTZLATVIA))) {
            qwertzLatviaCheckBox.setChecked(true);
        } else {
            qwertzLatviaCheckBox.setChecked(false);
        }
        qwertzLatviaCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerF(LEDSettingsActivity.this));

        qwertzLatviaRowLayout.setOnClickListener(new QwertzLatviaRowClickListener(LEDSettingsActivity.this));

        qwertySrbRowLayout = findViewById(R.id.rowLayoutG);
         qwertySrbCheckBox = findViewById(R.id.checkBoxF0);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableQWERTYSRB, LEDSettingsActivity.this, getResources().getString(R.string.pEnableQWERTYSRB))) {
            qwertySrbCheckBox.setChecked(true);
        } else {
            qwertySrbCheckBox.setChecked(false);
        }
        qwertySrbCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListenerG(LEDSettingsActivity.this));

        qwertySrbRowLayout.setOnClickListener(new QwertySrbRowClickListener(LEDSettingsActivity.this));

        qwertyUkrRowLayout = findViewById(R.id.rowLayoutH);
         qwertyUkrCheckBox = findViewById(R.id.checkBoxG0);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableQWERTYUKR, LEDSettingsActivity.this, getResources().getString(R.string.pEnableQWERTYUKR))) {
            qwertyUkrCheckBox.setChecked(true);
        } else {
            qwertyUkrCheckBox.setChecked(false);
        }
        qwertyUkrCheckBox.setOnCheckedChangeListener(new CheckedOptionListener(LEDSettingsActivity.this));

        qwertyUkrRowLayout.setOnClickListener(new CheckedOptionClickListener(LEDSettingsActivity.this));

        arabicQwertyRowLayout = findViewById(R.id.rowLayoutI);
         arabicQwertyCheckBox = findViewById(R.id.checkBoxH0);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableArabicQwerty, LEDSettingsActivity.this, getResources().getString(R.string.pEnableArabicQwerty))) {
            arabicQwertyCheckBox.setChecked(true);
        } else {
            arabicQwertyCheckBox.setChecked(false);
        }
        arabicQwertyCheckBox.setOnCheckedChangeListener(new CheckedOptionListenerTwo(LEDSettingsActivity.this));

        arabicQwertyRowLayout.setOnClickListener(new CheckedOptionClickListenerTwo(LEDSettingsActivity.this));

        koreanRowLayout = findViewById(R.id.rowLayoutK);
         koreanCheckBox = findViewById(R.id.checkBoxJ0);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableKOREAN, LEDSettingsActivity.this, getResources().getString(R.string.pEnableKOREAN))) {
            koreanCheckBox.setChecked(true);
        } else {
            koreanCheckBox.setChecked(false);
        }
        koreanCheckBox.setOnCheckedChangeListener(new CheckedOptionListenerThree(LEDSettingsActivity.this));

        koreanRowLayout.setOnClickListener(new CheckedOptionClickListenerFive(LEDSettingsActivity.this));

        indicLakshRowLayout = findViewById(R.id.rowLayoutJ);
         indicLakshCheckBox = findViewById(R.id.checkBoxI0);

        if (SettingsResourceHelper.applyBooleanResource(this, R.bool.pEnableINDICLAKSH, LEDSettingsActivity.this, getResources().getString(R.string.pEnableINDICLAKSH))) {
            indicLakshCheckBox.setChecked(true);
        } else {
            indicLakshCheckBox.setChecked(false);
        }
        // The Indic row's check box gets CheckedFullAdsListener, the class family the shadow and
        // text alpha boxes also use.
        indicLakshCheckBox.setOnCheckedChangeListener(new CheckedFullAdsListener(LEDSettingsActivity.this));

        indicLakshRowLayout.setOnClickListener(new CheckedOptionClickListenerThree(LEDSettingsActivity.this));

        keyboardThemeRowLayout = findViewById(R.id.rowLayoutM);
         colorPreviewImageView = findViewById(R.id.appbackgroundid);
        // The saved theme is an index into NetworkUtils.backgroundResources, and 0 when unset. A
        // stored value outside that array throws ArrayIndexOutOfBoundsException here, before the
        // rest of the screen is wired.
        int theme = PreferenceUtils.getInt(LEDSettingsActivity.this, getResources().getString(R.string.pkeyboardTheme), 0);
        colorPreviewImageView.setBackgroundResource(NetworkUtils.backgroundResources[theme]);

        // The dialog can be cancelled by back or an outside touch. Its dismiss listener receives
        // this activity, so it can update the previews through the public fields.
        colorDialog = new ColorPickerDialog(LEDSettingsActivity.this);
        colorDialog.setCanceledOnTouchOutside(true);
        colorDialog.setCancelable(true);
        colorDialog.dismissEnabled = true;
        colorDialog.setOnDismissListener(new DialogDismissListener(LEDSettingsActivity.this));


        keyboardThemeRowLayout.setOnClickListener(new ShowDialogClickListener(LEDSettingsActivity.this));
        themeImageView = findViewById(R.id.swatchID);

        swipeColorView = findViewById(R.id.viewSwipeSwatchColor);
        // The background is set to the swipe circle drawable first, so the casts below work on
        // that drawable. It must inflate to a GradientDrawable, or the cast throws
        // ClassCastException.
        swipeColorView.setBackgroundResource(R.drawable.swipe_color_circle);
        // With no external swipe color saved, color 0 is fully transparent ARGB, which leaves the
        // circle unfilled.
        if (PreferenceUtils.getBoolean(this, "isSwipeColorExternal", false)) {
            ((GradientDrawable) swipeColorView.getBackground()).setColor(PreferenceUtils.getColor(this, "swipeColor"));
        } else {
            ((GradientDrawable) swipeColorView.getBackground()).setColor(0);
        }

        themeImageView.setOnClickListener(new SwatchPickerClickListener(LEDSettingsActivity.this));

        emojiRowLayout = findViewById(R.id.rowLayoutL);

        emojiImageView = findViewById(R.id.imageemoji);

        // "emotype1" is also the default, so an unset key shows em1. Any stored value other than
        // the three known names shows the online emoji image. onResume repeats this mapping.
        if (preferences.getString("whichTypeemojiPath", "emotype1").equals("emotype1")) {
            emojiImageView.setImageResource(R.drawable.em1);
        } else if (preferences.getString("whichTypeemojiPath", "emotype1").equals("emotype2")) {
            emojiImageView.setImageResource(R.drawable.em2);
        } else if (preferences.getString("whichTypeemojiPath", "emotype1").equals("emotype3")) {
            emojiImageView.setImageResource(R.drawable.em3);
        } else {
            emojiImageView.setImageResource(R.drawable.emojionline);
        }

        emojiRowLayout.setOnClickListener(new EmojiOnlineClickListener(LEDSettingsActivity.this));

        // The banner mode comes from "SettingBanner". admob, fb and adx each show that network
        // directly; "ad-adx", "both" and "tripple" rotate through networks; "none" or any unknown
        // value hides the ad slot.
        RelativeLayout adLayout = findViewById(R.id.ledsettingsadLayout);
        if (preferences.getString("SettingBanner", "none").equals("admob")) {
                adManager.showAdmobBanner(getApplicationContext(), adLayout, false);
        } else if (preferences.getString("SettingBanner", "none").equals("fb")) {
                adManager.showFbBanner(getApplicationContext(), adLayout, false, AdSize.BANNER_HEIGHT_90);
        } else if (preferences.getString("SettingBanner", "none").equals("adx")) {
                    adManager.showAdxBanner(getApplicationContext(), adLayout, false);
        } else if (preferences.getString("SettingBanner", "none").equals("ad-adx")) {
            // Alternation traced: the key defaults to true, so the first visit writes false and
            // shows the admob banner. The next visit reads false, writes true and shows the adx
            // banner. Because the value is saved, the order carries across launches.
            if (!preferences.getBoolean("SettingBannerAds", true)) {
                preferencesEditor.putBoolean("SettingBannerAds", true);
                adManager.showAdxBanner(getApplicationContext(), adLayout, false);
            } else {
                    preferencesEditor.putBoolean("SettingBannerAds", false);
                adManager.showAdmobBanner(getApplicationContext(), adLayout, false);
            }
            // commit writes at once, so the next rotation step is already stored before the banner
            // request goes out. apply then queues the same state.
            preferencesEditor.commit();
            preferencesEditor.apply();
        } else if (preferences.getString("SettingBanner", "none").equals("both")) {
            // "both" uses the same boolean alternation between the admob and fb banners. The first
            // visit with an unset key shows admob, the next shows fb.
            if (!preferences.getBoolean("SettingBannerAds", true)) {
                preferencesEditor.putBoolean("SettingBannerAds", true);
                adManager.showFbBanner(getApplicationContext(), adLayout, false, AdSize.BANNER_HEIGHT_90);
            } else {
                preferencesEditor.putBoolean("SettingBannerAds", false);
                adManager.showAdmobBanner(getApplicationContext(), adLayout, false);
            }
            preferencesEditor.commit();
            preferencesEditor.apply();
        } else if (preferences.getString("SettingBanner", "none").equals("tripple")) {
            // The rotation key is shared with the boolean modes above, and
            // SharedPreferences.getString throws ClassCastException when the stored value is a
            // boolean. That is why this call with String.class comes before the key is read as a
            // string.
            PrefsProvider.clearIfNotType(preferences, "SettingBannerAds", String.class);
            // Three-step cycle: an unset key reads as "admob", writes "adx" and shows admob. "adx"
            // writes "fb" and shows adx. "fb" writes "admob" and shows fb. Any other string
            // matches no branch, so no banner loads and the slot stays visible.
            if (preferences.getString("SettingBannerAds", "admob").equals("admob")) {
                preferencesEditor.putString("SettingBannerAds", "adx");
                adManager.showAdmobBanner(getApplicationContext(), adLayout, false);
            } else if (preferences.getString("SettingBannerAds", "admob").equals("adx")) {
                    preferencesEditor.putString("SettingBannerAds", "fb");
                    adManager.showAdxBanner(getApplicationContext(), adLayout, false);
            } else if (preferences.getString("SettingBannerAds", "admob").equals("fb")) {
                preferencesEditor.putString("SettingBannerAds", "admob");
                adManager.showFbBanner(getApplicationContext(), adLayout, false, AdSize.BANNER_HEIGHT_90);
            }
            preferencesEditor.commit();
            preferencesEditor.apply();
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // Full-screen ads are only preloaded here, using the same mode names as the banner. Mixed
        // modes load each of their networks, so showFullScreenAdByRotation can later show
        // whichever one its rotation picks. "none" or an unknown value loads nothing.
        if (preferences.getString("SettingFull", "none").equals("admob")) {
                adManager.loadAdmobInterstitial(this, getApplicationContext());
        } else if (preferences.getString("SettingFull", "none").equals("fb")) {
                adManager.loadFbInterstitial(this, getApplicationContext());
        } else if (preferences.getString("SettingFull", "none").equals("adx")) {
                adManager.loadAdxInterstitial(this, getApplicationContext());
        } else if (preferences.getString("SettingFull", "none").equals("ad-adx")) {
                adManager.loadAdmobInterstitial(this, getApplicationContext());
                adManager.loadAdxInterstitial(this, getApplicationContext());
        } else if (preferences.getString("SettingFull", "none").equals("both")) {
                adManager.loadAdmobInterstitial(this, getApplicationContext());
                adManager.loadFbInterstitial(this, getApplicationContext());
        } else if (preferences.getString("SettingFull", "none").equals("tripple")) {
                adManager.loadAdmobInterstitial(this, getApplicationContext());
                adManager.loadAdxInterstitial(this, getApplicationContext());
                adManager.loadFbInterstitial(this, getApplicationContext());
        }

        // Four section headers, each with an arrow icon. Both the header and its arrow call the
        // same toggle method, so either one opens or closes that section.
        toggleThemeLayout = findViewById(R.id.themeButton);
        toggleFontLayout = findViewById(R.id.fontButton);
        toggleSoundLayout = findViewById(R.id.soundButton);
        toggleEmojiLayout = findViewById(R.id.emojiButton);

        // Initialize arrow views
        themeToggleIcon = findViewById(R.id.arrowTheme);
        fontToggleIcon = findViewById(R.id.arrowFont);
        soundToggleIcon = findViewById(R.id.arrowSound);
        colorToggleIcon = findViewById(R.id.arrowSwipe);

        // Initialize panels
        colorPanel = findViewById(R.id.colorLines);
        fontPanel = findViewById(R.id.fontLines);
        soundPanel = findViewById(R.id.soundLines);
        colorThemePanel = findViewById(R.id.emojilayout);

        // Set click listeners for sliding animation
        toggleThemeLayout.setOnClickListener(v -> {
           toggleColorPanel();
        });

        themeToggleIcon.setOnClickListener(v -> {
            toggleColorPanel();
        });

        toggleFontLayout.setOnClickListener(v -> {
            toggleFontPanel();
        });

        fontToggleIcon.setOnClickListener(v -> {
            toggleFontPanel();
        });

        toggleSoundLayout.setOnClickListener(v -> {
            toggleSoundPanel();
        });

        soundToggleIcon.setOnClickListener(v -> {
            toggleSoundPanel();
        });

        toggleEmojiLayout.setOnClickListener(v -> {
            toggleThemePanel();
        });

        colorToggleIcon.setOnClickListener(v -> {
            toggleThemePanel();
        });

        // A direct Facebook interstitial load, separate from the SettingFull rotation. It runs
        // only when SetActFbItSelf is set and the screen was not opened from the keyboard.
        if (preferences.getBoolean("SetActFbItSelf", false) && !fromKeyboard) {
            Context applicationContext = getApplicationContext();
            // All three checks must pass: the network is connected, AdManager.adState reports no
            // ad showing, and isFFullShow is set in the ad manager's own preferences.
            if (NetworkChecker.instance.isConnected(applicationContext) && !AdManager.adState.isAdShowing() && adManager.preferences.getBoolean("isFFullShow", false)) {
                try {
                    // The placement id comes from the FFull preference, falling back to the
                    // fb_interstitial_id string resource. Any exception while building or loading
                    // is swallowed, so the screen still opens.
                    InterstitialAd interstitialAd = new InterstitialAd(applicationContext,
                            adManager.preferences.getString("FFull", applicationContext.getResources().getString(R.string.fb_interstitial_id)));
                    // The load listener gets the ad manager, this activity and the ad object. This
                    // method only requests the ad and never shows it itself.
                    InterstitialLoadListener loadListener = new InterstitialLoadListener(adManager, this, interstitialAd);
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(loadListener).build());
                } catch (Exception ignore) {
                }
            }
        }

    }

    public void toggleThemePanel() {
        Animation anim;
        // Opening makes the panel visible and sets the flag at once, then plays slide_down.
        // Closing plays slide_up and hides the panel and clears the flag only in onAnimationEnd.
        // Until that runs the flag stays true, so a tap during the close takes this closing branch
        // again instead of reopening.
        if (!isThemePanelOpen) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            colorThemePanel.setVisibility(View.VISIBLE);
            isThemePanelOpen = true;
        } else {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    colorThemePanel.setVisibility(View.GONE);
                    isThemePanelOpen = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Both branches only choose the animation. This single call starts whichever one was
        // loaded.
        colorThemePanel.startAnimation(anim);
    }

    // Method to toggle panel visibility for font
    public void toggleFontPanel() {
        // Same open and close pattern as toggleThemePanel, except that opening starts slide_down
        // before making fontPanel visible. Both steps happen within this one call.
        if (!isFontPanelOpen) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            fontPanel.startAnimation(anim);
            fontPanel.setVisibility(View.VISIBLE);
            isFontPanelOpen = true;


        } else {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // Visibility and the flag change only when the slide finishes, so the panel still
                // counts as open while it moves up.
                @Override
                public void onAnimationEnd(Animation animation) {
                    fontPanel.setVisibility(View.GONE);
                    isFontPanelOpen = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            fontPanel.startAnimation(anim);
        }
    }

    public void toggleColorPanel() {
        Animation anim;
        // Same pattern as toggleThemePanel, on colorPanel with isColorPanelOpen: opening sets
        // visibility and the flag at once, and closing defers both to onAnimationEnd.
        if (!isColorPanelOpen) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            colorPanel.setVisibility(View.VISIBLE);
            isColorPanelOpen = true;
        } else {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    colorPanel.setVisibility(View.GONE);
                    isColorPanelOpen = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        colorPanel.startAnimation(anim);
    }

    public void toggleSoundPanel() {
        // Same pattern as toggleFontPanel, on soundPanel with isSoundPanelOpen: the opening
        // animation starts before the panel becomes visible.
        if (!isSoundPanelOpen) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            soundPanel.startAnimation(anim);
            soundPanel.setVisibility(View.VISIBLE);
            isSoundPanelOpen = true;
        } else {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    soundPanel.setVisibility(View.GONE);
                    isSoundPanelOpen = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            soundPanel.startAnimation(anim);
        }
    }

    public final void showFullScreenAdByRotation() {
            // Shows one full-screen ad chosen by SettingFull, with the same mode names as the
            // preload in onCreate. It uses its own rotation key, SettingFullAds1, so banner and
            // full-screen rotations move independently. "none" or any unknown mode shows nothing.
            if (preferences.getString("SettingFull", "none").equals("admob")) {
                adManager.showAdmobInterstitial();
            } else if (preferences.getString("SettingFull", "none").equals("fb")) {
                adManager.showFbInterstitial();
            } else if (preferences.getString("SettingFull", "none").equals("adx")) {
                adManager.showAdxInterstitial();
            } else if (preferences.getString("SettingFull", "none").equals("ad-adx")) {
                // ad-adx trace: the key defaults to true, so the first call writes false and shows
                // the admob ad. The next call reads false, writes true and shows the adx ad.
                if (!preferences.getBoolean("SettingFullAds1", true)) {
                    preferencesEditor.putBoolean("SettingFullAds1", true);
                    adManager.showAdxInterstitial();
                } else {
                    preferencesEditor.putBoolean("SettingFullAds1", false);
                    adManager.showAdmobInterstitial();
                }
                preferencesEditor.commit();
                preferencesEditor.apply();
            } else if (preferences.getString("SettingFull", "none").equals("both")) {
                // This branch tests the flag the other way round from ad-adx, but the order is the
                // same. True (the default) writes false and shows admob; false writes true and
                // shows fb.
                if (preferences.getBoolean("SettingFullAds1", true)) {
                    preferencesEditor.putBoolean("SettingFullAds1", false);
                    adManager.showAdmobInterstitial();
                } else {
                    preferencesEditor.putBoolean("SettingFullAds1", true);
                    adManager.showFbInterstitial();
                }
                preferencesEditor.commit();
                preferencesEditor.apply();
            } else if (preferences.getString("SettingFull", "none").equals("tripple")) {
                // As with the banner, SettingFullAds1 may hold a boolean written by the
                // two-network modes. This call comes before the string read for the same reason.
                PrefsProvider.clearIfNotType(preferences, "SettingFullAds1", String.class);
                // Cycle admob, then adx, then fb, then back to admob: each call shows the current
                // network and stores the next. An unknown stored string shows nothing and writes
                // nothing.
                if (preferences.getString("SettingFullAds1", "admob").equals("admob")) {
                    preferencesEditor.putString("SettingFullAds1", "adx");
                    adManager.showAdmobInterstitial();
                } else if (preferences.getString("SettingFullAds1", "admob").equals("adx")) {
                    preferencesEditor.putString("SettingFullAds1", "fb");
                    adManager.showAdxInterstitial();
                } else if (preferences.getString("SettingFullAds1", "admob").equals("fb")) {
                    preferencesEditor.putString("SettingFullAds1", "admob");
                    adManager.showFbInterstitial();
                }
                preferencesEditor.commit();
                preferencesEditor.apply();
            }
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, the main screen is started with CLEAR_TOP and NEW_TASK.
        // If an instance of it already exists in that task, CLEAR_TOP finishes the activities
        // above it.
        if (fromKeyboard) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // finish closes the screen directly instead of calling super.onBackPressed. Closing
        // therefore always goes through this method's own steps.
        finish();


        // The ad request comes after finish. It is gated by isSettingBackFull, which defaults to
        // false, and any exception is swallowed so leaving the screen never fails because of ad
        // code.
        try {
            if (preferences.getBoolean("isSettingBackFull", false)) {
                showFullScreenAdByRotation();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Repeats the onCreate emoji mapping, so a style saved while this screen was in the
        // background shows when it comes back.
        if (preferences.getString("whichTypeemojiPath", "emotype1").equals("emotype1")) {
            emojiImageView.setImageResource(R.drawable.em1);
        } else if (preferences.getString("whichTypeemojiPath", "emotype1").equals("emotype2")) {
            emojiImageView.setImageResource(R.drawable.em2);
        } else if (preferences.getString("whichTypeemojiPath", "emotype1").equals("emotype3")) {
            emojiImageView.setImageResource(R.drawable.em3);
        } else {
            emojiImageView.setImageResource(R.drawable.emojionline);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // If a newer instance has already replaced the static handle, destroying this older one
        // leaves the newer reference in place.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }
}
