package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.y_2;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import java.io.File;

import config.AppConfig;
import font.FontManager;
import keyboard.ime.HideAnimationListener;
import keyboard.ime.KeyboardViewController;
import popups.TextSizes;
import theme.ThemeConfig;

/**
 * The input method's view: the suggestion strip over the keyboard. It shows and hides itself
 * (animated when animations are on) and takes the current theme, sizes and font on refresh.
 */
public class MyLEDInputView extends LinearLayout {
    /** The context of the input view last made, and its application context. */
    public static Context currentContext;
    public static Context appContext;
    /** The keyboard view on screen, for settings that change it live. */
    public static MyGardeVexView previewView;

    public KeyboardViewController controller;
    public MyGardeVexView keyboardView;
    public LinearLayout suggestionsStrip;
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
        suggestionsStrip = findViewById(R.id.suggestions_strip);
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
        // A background picked on the backgrounds screen is drawn behind the keys instead.
        String pickedBackground = config.prefs.getString("bg_bitmap_tmp", "");
        if (config.prefs.getBoolean("bg_select", false) && new File(pickedBackground).isFile()) {
            theme.keyStyle.drawable = Drawable.createFromPath(pickedBackground);
        }
        setBackground(theme.keyStyle.drawable != null ? theme.keyStyle.drawable
                : new ColorDrawable(getResources().getColor(R.color.keyboard_background)));
        keyboardView.setKeyboardTheme(theme);
        keyboardView.setKeyboardTextSizes(TextSizes.fromLetterSize(config.getKeySize()));
        Typeface typeface = FontManager.instance != null && FontManager.instance.typeface != null
                ? FontManager.instance.typeface : Typeface.DEFAULT;
        keyboardView.setTypeface(typeface);
        suggestionColors = theme.keyColors.textColors;
        for (int i = 0; i < suggestionsStrip.getChildCount(); i++) {
            ((TextView) suggestionsStrip.getChildAt(i)).setTextColor(suggestionColors);
        }
    }

    /** Fills the strip: each word is picked by a tap. */
    public void setSuggestions(y_2 words) {
        suggestionsStrip.removeAllViews();
        for (final y_2.a_2 word : words.words) {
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
                    controller.service.d(word);
                }
            });
            suggestionsStrip.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
