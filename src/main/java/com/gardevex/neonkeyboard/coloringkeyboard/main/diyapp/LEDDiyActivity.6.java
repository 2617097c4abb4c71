package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import config.AppConfig;
import storage.StoragePaths;
import ads.AdManager;
import prefs.ThemeSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

public class LEDDiyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    public static RelativeLayout keyboardContainer;
    public RelativeLayout mainContainer;
    public static Drawable keyboardBackgroundDrawable; //keyboard_background
    public static ImageView colorIconS;
    public static TextView previewColorText;
    public RelativeLayout previewContainer;
    public PopupWindow popupWindow;
    public AdManager adManager;
    public int effectPosition;
    public LinearLayout colorTabLayout;
    public TextView colorTabLabel;
    public View customTabView;
    public KeyboardPreviewView keyboardPreview;
    //keyboard -----------------------
    public TextView labelA, labelB, labelC, labelD, labelE, labelF, labelG, labelH, labelI
            , labelJ, labelK, labelL, labelM, labelN, labelO, labelP, labelQ, labelR, labelS
            , labelT, labelU, labelV, labelW, labelX, labelY, labelZ, labelUpperY;
    public ImageView backIconView,homeIconView,doneIconView;
    public static LinearLayout bottomBar;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public RelativeLayout toolbarContainer;
    public boolean isMenuColorChecked;
    public boolean isFromKeyboard;
    public ThemeSettings themeSettings;
    public boolean isClickLocked = false;
    public long lastClickTime = 0L;

    public String createOnlineThemeJson(String themeName) {
        JSONObject themeConfig = null;
        try {
            themeConfig = new JSONObject();
            // The id is the text after the last space, so "Neon Theme 12" gives "12". For a name
            // without spaces lastIndexOf is -1, and +1 makes the id the whole name.
            themeConfig.put("id", themeName.substring(themeName.lastIndexOf(" ") + 1));
            themeConfig.put("name", themeName);
            themeConfig.put("pkg_name", getPackageName());
            // is_live is written as the strings "true" or "false", not a JSON boolean. It follows
            // the extension of the current background, matching the DiyPreview.gif/.jpg choice in
            // createDefaultThemeJson.
            themeConfig.put("is_live", OnlineDataState.currentTheme.backgroundPath.endsWith(".gif") ? "true" : "false");
            themeConfig.put("preview", "DiyResize.jpg");

            String folderKey = getPackageName();
            // For example, package "p.q" and theme "Neon Theme 12" give "p.q.Neon Theme 12".
            String folderValue = folderKey + "." + themeName;

            // These preference writes are a side effect of building the JSON and are committed
            // synchronously before returning. A JSONException from the puts above skips them, so
            // prefs change only when a string is returned.
            prefsEditor.putString("folderName", folderValue);
            prefsEditor.putBoolean("onlineThemeSelected", true);
            prefsEditor.putBoolean("diy_bg", true);
            prefsEditor.commit();

            return themeConfig.toString();
        } catch (JSONException e) {
            // A null result means the JSON could not be built. Unlike the other two builders,
            // nothing is logged here.
            return  null;
        }
    }


    /**
     * Sets the typeface on the 26 letter labels; labelUpperY is not included.
     */
    public void applyTypeface(Typeface tf1) {
    //keyboard
        labelF.setTypeface(tf1);labelL.setTypeface(tf1);labelT.setTypeface(tf1);labelG.setTypeface(tf1);labelI.setTypeface(tf1);labelN.setTypeface(tf1);labelJ.setTypeface(tf1);
        labelX.setTypeface(tf1);labelD.setTypeface(tf1);labelE.setTypeface(tf1);labelP.setTypeface(tf1);labelH.setTypeface(tf1);labelS.setTypeface(tf1);labelU.setTypeface(tf1);
        labelV.setTypeface(tf1);labelW.setTypeface(tf1);labelY.setTypeface(tf1);labelZ.setTypeface(tf1);labelA.setTypeface(tf1);labelO.setTypeface(tf1);labelM.setTypeface(tf1);
        labelR.setTypeface(tf1);labelK.setTypeface(tf1);labelQ.setTypeface(tf1);labelC.setTypeface(tf1);labelB.setTypeface(tf1);
    }

/**
 * Builds the saved theme from the edited themeSettings. Key names, including spellings such as
 * key_presed and selectedSountID, match createDefaultThemeJson one for one. Renaming a key on one
 * side makes the two outputs disagree.
 */
public String createThemeJson() {
    JSONObject themeConfig = null;
    try {


        themeConfig = new JSONObject();
        themeConfig.put("background",this.themeSettings.background);
        themeConfig.put("font_file",this.themeSettings.fontFile);
        themeConfig.put("top_menu",this.themeSettings.topMenu);
        themeConfig.put("top_emoji",this.themeSettings.topEmoji);
        themeConfig.put("top_voice",this.themeSettings.topVoice);
        themeConfig.put("top_menu_right",this.themeSettings.topMenuRight);
        themeConfig.put("top_menu_right_clean",this.themeSettings.topMenuRightClean);
        themeConfig.put("top_battery",this.themeSettings.topBattery);
        themeConfig.put("top_cool",this.themeSettings.topCool);
        themeConfig.put("top_boost",this.themeSettings.topBoost);
        themeConfig.put("key_presed",this.themeSettings.keyPressed);
        themeConfig.put("key_unpresed",this.themeSettings.keyUnpressed);
        themeConfig.put("sidekey_presed",this.themeSettings.sideKeyPressed);
        themeConfig.put("sidekey_unpresed",this.themeSettings.sideKeyUnpressed);
        themeConfig.put("spacekey_presed",this.themeSettings.spaceKeyPressed);
        themeConfig.put("spacekey_unpresed",this.themeSettings.spaceKeyUnpressed);
        themeConfig.put("sym_delete",this.themeSettings.symDelete);
        themeConfig.put("sym_done",this.themeSettings.symDone);
        themeConfig.put("sym_enter",this.themeSettings.symEnter);
        themeConfig.put("sym_go",this.themeSettings.symGo);
        themeConfig.put("sym_next",this.themeSettings.symNext);
        themeConfig.put("sym_search",this.themeSettings.symSearch);
        themeConfig.put("sym_send",this.themeSettings.symSend);
        themeConfig.put("sym_shift_def",this.themeSettings.symShiftDef);
        themeConfig.put("sym_shift_locked",this.themeSettings.symShiftLocked);
        themeConfig.put("sym_shift_pressed",this.themeSettings.symShiftPressed);
        themeConfig.put("sym_space",this.themeSettings.symSpace);
        themeConfig.put("top_bg",this.themeSettings.topBg);
        themeConfig.put("popup_bg",this.themeSettings.popupBg);
        themeConfig.put("space_long_press_bg",this.themeSettings.spaceLongPressBg);
        themeConfig.put("normal_key_label_color",this.themeSettings.keyLabelColor);
        // All five label colour keys take the single keyLabelColor, so they cannot differ in a
        // saved theme.
        themeConfig.put("function_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("space_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("big_normal_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("big_no_preview_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("topmenu_color",this.themeSettings.topMenuColor);
        themeConfig.put("hint_color",this.themeSettings.hintColor);
        themeConfig.put("popup_text_color",this.themeSettings.popupTextColor);
        // swipe_color reuses hintColor, here and in createDefaultThemeJson. There is no separate
        // swipe setting.
        themeConfig.put("swipe_color",this.themeSettings.hintColor);
        themeConfig.put("opt_ram",this.themeSettings.optRam);
        themeConfig.put("opt_cancel_press",this.themeSettings.optCancelPress);
        themeConfig.put("opt_cancel_up",this.themeSettings.optCancelUp);
        themeConfig.put("opt_fix_press",this.themeSettings.optFixPress);
        themeConfig.put("opt_fix_up",this.themeSettings.optFixUp);
        themeConfig.put("opt_bg_img",this.themeSettings.optBgImg);
        themeConfig.put("opt_bg_color",this.themeSettings.optBgColor);
        themeConfig.put("opt_status_color",this.themeSettings.optStatusColor);
        themeConfig.put("opt_percent_color",this.themeSettings.optPercentColor);
        themeConfig.put("opt_full_color",this.themeSettings.optFullColor);
        themeConfig.put("opt_fill_color",this.themeSettings.optFillColor);
        themeConfig.put("opt_unfill_color",this.themeSettings.optUnfillColor);
        themeConfig.put("isBgColorApply",this.themeSettings.isBgColorApply);
        themeConfig.put("bg_color",this.themeSettings.bgColor);
        themeConfig.put("isMenuColorApply",this.themeSettings.isMenuColorApply);
        themeConfig.put("is_text_shadow",this.themeSettings.isTextShadow);
        themeConfig.put("text_shadow_value",this.themeSettings.textShadowValue);
        themeConfig.put("KeyTrans",this.themeSettings.keyTrans);
        themeConfig.put("TopTrans",this.themeSettings.topTrans);
        themeConfig.put("SparkleTrans",this.themeSettings.sparkleTrans);
        themeConfig.put("AnimationTrans",this.themeSettings.animationTrans);
        themeConfig.put("FallingTrans",this.themeSettings.fallingTrans);
        themeConfig.put("is_effect_on",this.themeSettings.isEffectOn);
        themeConfig.put("effect_path",this.themeSettings.effectPath);
        themeConfig.put("selectedSountID",this.themeSettings.selectedSoundId);
        themeConfig.put("sparkle_path",this.themeSettings.sparklePath);
        themeConfig.put("animation_path",this.themeSettings.animationPath);
        themeConfig.put("falling_path",this.themeSettings.fallingPath);

        themeConfig.put("effect_pos",this.themeSettings.effectPos);
        themeConfig.put("suggestiontextsize",this.themeSettings.suggestionTextSize);
        themeConfig.put("textsize",this.themeSettings.textSize);
        themeConfig.put("prevEnable",this.themeSettings.prevEnable);
        themeConfig.put("keyboardHeight",this.themeSettings.keyboardHeight);
        themeConfig.put("package_name",this.themeSettings.packageName);
        // isEdited is always true here and always false in createDefaultThemeJson, which is how
        // the two outputs can be told apart.
        themeConfig.put("isEdited",true);
        themeConfig.put("isRgbEditable",this.themeSettings.isRgbEditable);
        themeConfig.put("ledType",this.themeSettings.ledType);
        themeConfig.put("ledMode",this.themeSettings.ledMode);
        themeConfig.put("ledSpeed",this.themeSettings.ledSpeed);
        themeConfig.put("ledColorRange",this.themeSettings.ledColorRange);
        themeConfig.put("ledAngle",this.themeSettings.ledAngle);
        String rgbColors = "";
        for (Integer color : this.themeSettings.rgbColors) {
            rgbColors += color + ",";
        }
        // The list must hold at least one colour. The loop leaves a trailing comma, which
        // lastIndexOf strips, so [255, 16711680] becomes "255,16711680". With an empty list
        // lastIndexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException, which
        // the JSONException handler below does not catch.
        themeConfig.put("rgbColors", rgbColors.substring(0, rgbColors.lastIndexOf(',')));
        return themeConfig.toString();
    } catch (JSONException e){
        Log.w("msg","Error in createJsonFile== "+e.getMessage());
        return null;
    }
}


    public  String createDefaultThemeJson() {
        JSONObject themeConfig = null;
        try {
            themeConfig = new JSONObject();

            // Only the background's extension is checked. A .gif source yields DiyPreview.gif,
            // anything else DiyPreview.jpg.
            themeConfig.put("background", OnlineDataState.currentTheme.backgroundPath.endsWith(".gif")?"DiyPreview.gif":"DiyPreview.jpg");
            String defaultFont = OnlineDataState.currentTheme.fontPath;
            // Keeps only the file name after the last '/'. A path with no '/' is used whole.
            String defaultFontName = defaultFont.substring(defaultFont.lastIndexOf('/') + 1);
            themeConfig.put("font_file", defaultFontName);
            themeConfig.put("top_menu", "top_menu.png");
            themeConfig.put("top_emoji", "top_emoji.png");
            themeConfig.put("top_voice", "top_voice.png");
            themeConfig.put("top_menu_right", "top_menu_right.png");
            themeConfig.put("top_menu_right_clean", "top_menu_right_clean.png");
            themeConfig.put("top_battery", "top_battery.png");
            themeConfig.put("top_cool", "top_cool.png");
            themeConfig.put("top_boost", "top_boost.png");
            themeConfig.put("key_presed", "key_presed.9.png");
            themeConfig.put("key_unpresed", "key_unpresed.9.png");
            themeConfig.put("sidekey_presed", "sidekey_presed.9.png");
            themeConfig.put("sidekey_unpresed", "sidekey_unpresed.9.png");
            themeConfig.put("spacekey_presed", "spacekey_presed.9.png");
            themeConfig.put("spacekey_unpresed", "spacekey_unpresed.9.png");
            themeConfig.put("sym_delete", "sym_delete.png");
            themeConfig.put("sym_done", "sym_done.png");
            themeConfig.put("sym_enter", "sym_enter.png");
            themeConfig.put("sym_go", "sym_go.png");
            themeConfig.put("sym_next", "sym_next.png");
            themeConfig.put("sym_search", "sym_search.png");
            themeConfig.put("sym_send", "sym_send.png");
            themeConfig.put("sym_shift_def", "sym_shift_def.png");
            themeConfig.put("sym_shift_locked", "sym_shift_locked.png");
            themeConfig.put("sym_shift_pressed", "sym_shift_pressed.png");
            themeConfig.put("sym_space", "sym_space.png");
            themeConfig.put("top_bg", "top_bg.9.png");
            themeConfig.put("popup_bg", "popup_bg.9.png");
            themeConfig.put("space_long_press_bg", "space_long_press_bg.9.png");
            int labelColor = OnlineDataState.currentTheme.keyLabelColor;
            // Masking with 0xFFFFFF drops the alpha byte, and %06X zero-pads to six upper-case
            // digits. So 0xFF00FF00 gives "#00FF00" and 0xFF0000FF gives "#0000FF". Any
            // transparency in the source colour is lost.
            String labelHex = String.format("#%06X", (0xFFFFFF & labelColor));
            themeConfig.put("normal_key_label_color", labelHex);
            themeConfig.put("function_key_label_color", labelHex);
            themeConfig.put("space_key_label_color", labelHex);
            themeConfig.put("big_normal_key_label_color", labelHex);
            themeConfig.put("big_no_preview_key_label_color", labelHex);
            int menuTextColor = OnlineDataState.currentTheme.topMenuColor;
            String menuTextColorHex = String.format("#%06X", (0xFFFFFF & menuTextColor));
            themeConfig.put("topmenu_color", menuTextColorHex);
            int hint = OnlineDataState.currentTheme.hintColor;
            String hintHex = String.format("#%06X", (0xFFFFFF & hint));
            themeConfig.put("hint_color", hintHex);
            themeConfig.put("swipe_color", hintHex);
            int popupTextColor = OnlineDataState.currentTheme.popupTextColor;
            String popupTextColorHex = String.format("#%06X", (0xFFFFFF & popupTextColor));
            themeConfig.put("popup_text_color", popupTextColorHex);


            themeConfig.put("opt_ram", "opt_ram.png");
            themeConfig.put("opt_cancel_press", "opt_cancel_press.png");
            themeConfig.put("opt_cancel_up", "opt_cancel_up.png");
            themeConfig.put("opt_fix_press", "opt_fix_press.png");
            themeConfig.put("opt_fix_up", "opt_fix_up.png");
            themeConfig.put("opt_bg_img", "opt_bg.png");
            // The option colour keys are written as empty strings rather than left out, so they
            // are always present.
            themeConfig.put("opt_bg_color", "");
            themeConfig.put("opt_status_color", "");
            themeConfig.put("opt_percent_color", "");
            themeConfig.put("opt_full_color", "");
            themeConfig.put("opt_fill_color", "");
            themeConfig.put("opt_unfill_color", "");


            themeConfig.put("isBgColorApply", OnlineDataState.currentTheme.isBgColorApply);
            themeConfig.put("bg_color", OnlineDataState.currentTheme.bgColor);
            themeConfig.put("isMenuColorApply", OnlineDataState.currentTheme.isMenuColorApply);
            themeConfig.put("is_text_shadow", OnlineDataState.currentTheme.isTextShadow);
            themeConfig.put("text_shadow_value", OnlineDataState.currentTheme.textShadowValue);
            themeConfig.put("KeyTrans", OnlineDataState.currentTheme.keyTrans);
            themeConfig.put("TopTrans", OnlineDataState.currentTheme.topTrans);
            themeConfig.put("SparkleTrans", OnlineDataState.currentTheme.sparkleTrans);
            themeConfig.put("AnimationTrans", OnlineDataState.currentTheme.animationTrans);
            themeConfig.put("FallingTrans", OnlineDataState.currentTheme.fallingTrans);
            themeConfig.put("is_effect_on", OnlineDataState.currentTheme.isEffectOn);
            themeConfig.put("effect_path", OnlineDataState.currentTheme.effectPath);
            themeConfig.put("selectedSountID", OnlineDataState.currentTheme.selectedSoundId);
            themeConfig.put("sparkle_path", OnlineDataState.currentTheme.sparklePath);
            themeConfig.put("animation_path", OnlineDataState.currentTheme.animationPath);
            themeConfig.put("falling_path", OnlineDataState.currentTheme.fallingPath);
            themeConfig.put("effect_pos", OnlineDataState.currentTheme.effectPos);

            themeConfig.put("suggestiontextsize", OnlineDataState.currentTheme.suggestionTextSize);
            themeConfig.put("textsize", OnlineDataState.currentTheme.textSize);
            themeConfig.put("prevEnable", OnlineDataState.currentTheme.prevEnable);
            themeConfig.put("keyboardHeight", OnlineDataState.currentTheme.keyboardHeight);
            // Default themes carry an empty package_name.
            themeConfig.put("package_name", "");
            themeConfig.put("isEdited",  false);
            // Default LED settings for a new DIY theme
            themeConfig.put("isRgbEditable", true);
            // LED defaults are type 0, mode 0, speed 20, colour range 50 and angle 50. Only the
            // colour list comes from the current theme.
            themeConfig.put("ledType", 0);
            themeConfig.put("ledMode", 0);
            themeConfig.put("ledSpeed", 20);
            themeConfig.put("ledColorRange", 50);
            themeConfig.put("ledAngle", 50);
            String rgbColors = "";
            for (Integer color : OnlineDataState.currentTheme.rgbColors) {
                rgbColors += color + ",";
            }
            // Same trailing-comma trim as in createThemeJson. currentTheme.rgbColors must be
            // non-empty, or substring throws outside the JSONException handler.
            themeConfig.put("rgbColors", rgbColors.substring(0, rgbColors.lastIndexOf(',')));

            return themeConfig.toString();
        } catch (JSONException e) {
            Log.w("msg", "Error in createJsonFile== " + e.getMessage());
            return null;
        }
    }



    public void dismissPopup() {
        try {
            // Nothing is dismissed once the activity is finishing. Any exception from dismiss is
            // swallowed.
            if (isFinishing()) {
            } else if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void writeTextFile(String folderName1, String data, String path) {
        try {
            // FileWriter without the append flag truncates an existing file, so append() writes
            // the whole content from the start. An IOException is only printed, and the caller is
            // not told.
            FileWriter fileWriter = new FileWriter(new File(folderName1, path));
            fileWriter.append(data);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * prefs must be set before this is called. Unlike getPreferenceInt, there is no fallback when
     * it is null.
     */
    public Boolean getPreferenceBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }


    @android.annotation.SuppressLint({"WrongConstant"})
    public void applySuggestionSize(){
        int suggestion_size = AppConfig.getInstance().getSuggestionSize();
        // The size is stored synchronously before the preview is updated. setTextSize(float) reads
        // the value as sp.
        prefs.edit().putInt("suggestion_size", suggestion_size).commit();
        previewColorText.setVisibility(View.VISIBLE);
        previewColorText.setTextSize(suggestion_size);
    }

    public int getPreferenceInt(String key, int value) {
        // Returns the given default while prefs has not been set.
        return prefs != null ? prefs.getInt(key, value) : value;
    }
    public final void rotateFancyThemeAd() {

        // "FancyThemeFull" picks the rotation. admob, fb and adx always show that one network;
        // ad-adx alternates AdMob and Adx; both alternates AdMob and Facebook; tripple cycles
        // admob, adx, fb. Any other value, including the default "none", shows nothing.
        if (prefs.getString("FancyThemeFull", "none").equals("admob")) {
            this.adManager.showAdmobAd();
        } else if (prefs.getString("FancyThemeFull", "none").equals("fb")) {
            this.adManager.showFacebookAd();
        } else if (prefs.getString("FancyThemeFull", "none").equals("adx")) {
            this.adManager.showAdxAd();
        } else if (prefs.getString("FancyThemeFull", "none").equals("ad-adx")) {
            // In ad-adx and both modes, FancyThemeFullAds1 is a boolean where true means AdMob is
            // next. It is flipped before the ad is shown.
            if (prefs.getBoolean("FancyThemeFullAds1", true)) {
                prefsEditor.putBoolean("FancyThemeFullAds1", false);
                this.adManager.showAdmobAd();
            } else {
                prefsEditor.putBoolean("FancyThemeFullAds1", true);
                this.adManager.showAdxAd();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("FancyThemeFull", "none").equals("both")) {
            if (prefs.getBoolean("FancyThemeFullAds1", true)) {
                prefsEditor.putBoolean("FancyThemeFullAds1", false);
                this.adManager.showAdmobAd();
            } else {
                prefsEditor.putBoolean("FancyThemeFullAds1", true);
                this.adManager.showFacebookAd();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("FancyThemeFull", "none").equals("tripple")) {
            // In tripple mode, FancyThemeFullAds1 holds the network to show next. A value outside
            // admob, adx and fb shows nothing and leaves the key unchanged.
            if (prefs.getString("FancyThemeFullAds1", "admob").equals("admob")) {
                prefsEditor.putString("FancyThemeFullAds1", "adx");
                this.adManager.showAdmobAd();
            } else if (prefs.getString("FancyThemeFullAds1", "admob").equals("adx")) {
                prefsEditor.putString("FancyThemeFullAds1", "fb");
                this.adManager.showAdxAd();
            } else if (prefs.getString("FancyThemeFullAds1", "admob").equals("fb")) {
                prefsEditor.putString("FancyThemeFullAds1", "admob");
                this.adManager.showFacebookAd();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    public Bitmap captureViewBitmap(View view) {
        try {
            // Returns null until the view has been measured with a non-zero size. An
            // OutOfMemoryError from the ARGB_8888 bitmap (4 bytes per pixel, so 1080×600 is about
            // 2.6 MB) is caught and also yields null.
            if (view.getMeasuredHeight() <= 0 || view.getMeasuredWidth() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                // -1 is 0xFFFFFFFF, opaque white, used when the view has no background.
                canvas.drawColor(-1);
            }
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public final void showTooltip(ImageView targetView, TextView sourceText) {
        try {
            // The layout is inflated once and kept in customTabView, colorTabLayout and
            // colorTabLabel. Later calls only refresh its background and text, but a new
            // PopupWindow is still created around that same content view on every call.
            if (colorTabLayout == null) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                customTabView = inflater.inflate(2131624209, null);
                colorTabLayout = customTabView.findViewById(2131428669);
                colorTabLabel = customTabView.findViewById(2131428672);
            }
            colorTabLayout.setBackground(keyboardBackgroundDrawable);
            colorTabLabel.setText(sourceText.getText());
            if (customTabView != null) {
                popupWindow = new PopupWindow(getBaseContext());
                popupWindow.setContentView(customTabView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.setFocusable(true);
            }
            if (popupWindow != null) {
                // The y offset is in pixels, so the tooltip is shifted 230 px upward from its
                // drop-down position whatever the screen density.
                popupWindow.showAsDropDown(targetView, 0, -230, Gravity.TOP);
                // An animation style set while the popup is already showing only applies from the
                // next show or update(), so this affects later tooltips, not this one.
                popupWindow.setAnimationStyle(2132017505);
                Handler handler = new Handler();
                if (isFinishing() || !popupWindow.isShowing() || popupWindow == null) {
                } else {
                    // The runnable reads the popupWindow field when it fires, not the popup
                    // created in this call. If another tooltip was shown within the 200 ms, this
                    // dismisses that newer one instead.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popupWindow.dismiss();
                            } catch (NullPointerException e) {
                            }
                        }
                    }, 200);
                }
            }
        } catch (Exception e) {
        }
    }


    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void showKeyboardView() {
        // The flag is cleared on every call, but the preview is rebuilt only when the container
        // was not already visible. Repeated calls keep the existing KeyboardPreviewView.
        StoragePaths.keyboardHidden = false;
        if (keyboardContainer.getVisibility() != View.VISIBLE) {
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            // Clearing first leaves the container holding just the new preview.
            previewContainer.removeAllViews();
            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
            previewContainer.addView(keyboardPreview);
        }
    }

    public void finishToMain () {
        // When opened from the keyboard, the main activity is started with NEW_TASK|CLEAR_TOP,
        // which brings it forward with anything above it cleared. This activity finishes in either
        // case.
        if(isFromKeyboard){
            Intent i = new Intent(this, LEDMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }

        finish();
    }
    @SuppressLint({"RestrictedApi" ,"WrongConstant"})
    public void hideKeyboardView() {
        // This does not touch StoragePaths.keyboardHidden or the preview. Because the container
        // goes GONE, the next showKeyboardView rebuilds the preview.
        keyboardContainer.setVisibility(View.GONE);
        doneIconView.setVisibility(View.GONE);
        homeIconView.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }
}
