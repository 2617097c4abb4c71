// Stand-in for the missing keyboard engine's more-keys panel view (the engine is not in the tree and
// no registry serves it). It draws a key's more keys in a row above the key, follows the finger that
// opened it and types the key the finger is lifted on.
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import keys.Key;
import keys.Keyboard;
import popups.TextSizes;
import preview.PreviewContainerView;
import theme.ThemeConfig;

/**
 * This extends View directly rather than KeyboardView as in AOSP, so none of the main keyboard's
 * drawing or key handling applies.
 */
public class MoreKeysKeyboardView extends View implements MoreKeysPanel {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Keyboard keyboard;
    private Controller controller;
    private KeyboardActionListener listener;
    private View parentView;
    private Drawable background = new ColorDrawable(Color.DKGRAY);
    private Drawable itemBackground = new ColorDrawable(Color.GRAY);
    private int textColor = Color.WHITE;
    /** The panel's top left corner in the coordinates of the keyboard it opened from. */
    private int originX, originY;
    private Key current;

    public MoreKeysKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 22);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        current = null;
        requestLayout();
        invalidate();
    }

    public void setKeyboardTextSizes(TextSizes sizes) {
        paint.setTextSize(sizes.letterSize);
        invalidate();
    }

    public void setKeyboardTheme(ThemeConfig theme) {
        textColor = theme.popupStyle.textColor.getDefaultColor();
        if (theme.popupStyle.background != null) {
            background = theme.popupStyle.background.getConstantState().newDrawable();
        }
        if (theme.popupStyle.itemBackground != null) {
            itemBackground = theme.popupStyle.itemBackground.getConstantState().newDrawable();
        }
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Centres the panel over x (clamped to the keyboard) with its bottom at y,
     * both in the parent keyboard's coordinates, and tells the controller it is open.
     */
    public void showMoreKeysPanel(View parent, Controller controller, int x, int y, KeyboardActionListener listener) {
        this.parentView = parent;
        this.controller = controller;
        this.listener = listener;
        int width = keyboard.width;
        int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        originX = Math.max(0, Math.min(x - width / 2, parentWidth - width));
        originY = y - keyboard.height;
        current = null;
        controller.onShowMoreKeysPanel(this);
    }

    private View container() {
        return getParent() instanceof ViewGroup && ((ViewGroup) getParent()).getChildCount() == 1
                ? (View) getParent() : this;
    }

    /** Puts the panel into the preview layer. */
    public void showInParent(ViewGroup parent) {
        View container = container();
        int x = originX + (parentView == null ? 0 : parentView.getPaddingLeft());
        int y = originY + (parentView == null ? 0 : parentView.getPaddingTop());
        if (parent instanceof PreviewContainerView) {
            ((PreviewContainerView) parent).placeChild(container, x, y);
        } else {
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            parent.addView(container);
            container.setTranslationX(x);
            container.setTranslationY(y);
        }
    }

    public boolean isShowingInParent() {
        return container().getParent() != null;
    }

    public void dismissMoreKeysPanel() {
        if (controller != null) {
            controller.onDismissMoreKeysPanel();
        }
        View container = container();
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        controller = null;
        current = null;
    }

    @Override
    public void onMoveEvent(int x, int y) {
        Key key = keyboard == null ? null : keyboard.getKey(x - originX, y - originY);
        if (key != current) {
            current = key;
            invalidate();
        }
    }

    @Override
    public void onUpEvent(int x, int y) {
        onMoveEvent(x, y);
        if (current == null || listener == null) {
            return;
        }
        if (current.code != 0) {
            listener.onCodeInput(current.code, -1, -1, false);
        } else {
            listener.onTextInput(current.label);
        }
        current = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(keyboard.width + getPaddingLeft() + getPaddingRight(),
                keyboard.height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        paint.setColor(textColor);
        for (Key key : keyboard.keys) {
            int left = key.x + getPaddingLeft();
            int top = key.y + getPaddingTop();
            if (key == current) {
                itemBackground.setBounds(left, top, left + key.width, top + key.height);
                itemBackground.draw(canvas);
            }
            float baseline = top + (key.height - metrics.ascent - metrics.descent) / 2f;
            // Only labels are drawn, with one paint for all keys, whereas AOSP's more-keys view
            // draws keys as the main keyboard does, with icons and key backgrounds.
            canvas.drawText(key.label, left + key.width / 2f, baseline, paint);
        }
    }
}
