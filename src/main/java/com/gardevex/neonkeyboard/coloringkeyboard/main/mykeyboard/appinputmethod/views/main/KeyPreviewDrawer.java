package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import keys.Key;
import preview.PreviewContainerView;
import theme.ThemeConfig;

/**
 * The enlarged label shown over a pressed key, in the preview layer.
 */
public class KeyPreviewDrawer {
    public final PreviewContainerView container;
    public final TextView previewView;
    private Key shownKey;
    private Drawable background = new ColorDrawable(0xFF303040);

    public KeyPreviewDrawer(PreviewContainerView container) {
        this.container = container;
        previewView = new TextView(container.getContext());
        previewView.setGravity(Gravity.CENTER);
        previewView.setTextColor(Color.WHITE);
        previewView.setBackground(background);
        previewView.setVisibility(View.INVISIBLE);
    }

    /** keyboardOrigin and keyboardWidth: where the keyboard view is in the window, and its width. */
    public void showPreview(Key key, int[] keyboardOrigin, int keyboardWidth, boolean withAnimation) {
        if (key.label == null || key.label.isEmpty()) {
            return;
        }
        shownKey = key;
        int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                container.getResources().getDisplayMetrics());
        int width = key.width + extra;
        int height = key.height + extra;
        previewView.setText(key.label);
        int x = Math.max(0, Math.min(key.x + key.width / 2 - width / 2, keyboardWidth - width));
        container.placeChild(previewView, x, key.y - height);
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        params.width = width;
        params.height = height;
        previewView.setLayoutParams(params);
        previewView.animate().cancel();
        previewView.setAlpha(1f);
        previewView.setVisibility(View.VISIBLE);
    }

    public void dismissPreview(Key key, boolean animate) {
        if (key != shownKey) {
            return;
        }
        shownKey = null;
        if (animate) {
            previewView.animate().alpha(0f).setDuration(100).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (shownKey == null) {
                        previewView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextSize(float size) {
        previewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTheme(ThemeConfig theme) {
        previewView.setTextColor(theme.popupStyle.textColor);
        if (theme.popupStyle.background != null) {
            background = theme.popupStyle.background.getConstantState().newDrawable();
            previewView.setBackground(background);
        }
    }

    public void setTypeface(Typeface typeface) {
        previewView.setTypeface(typeface);
    }
}
