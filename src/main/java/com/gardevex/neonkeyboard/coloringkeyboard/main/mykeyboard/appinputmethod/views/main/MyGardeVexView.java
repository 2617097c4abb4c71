/*
 * Draws a keyboard on top of MainKeyboardView and handles its popups. Each draw pass paints every
 * key's icon, background, label and hint. When the theme sets a gradient type, it then paints an
 * animated linear, radial or sweep gradient with SRC_IN, so the gradient only colors pixels that
 * the keys already covered, and it asks for the next frame. While the language popup or the email
 * popup is showing, touches go to that popup; otherwise they go to the base class. Layout params,
 * measured size and the element id together feed updateKeyboardLayout and setKeyboardElementId,
 * which build a KeyboardLayoutSet and pick the keyboard to show. Label drawing reads textSizes,
 * which only setKeyboardTextSizes assigns, and the gradient pass uses shaderPaint, which
 * setKeyboardTheme creates together with keyboardTheme.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import preview.PreviewContainerView;
import preview.StyleAttributes;

import labels.LabelUtils;

import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.MoreKeysKeyboardView;
import com.android.inputmethod.keyboard.MoreKeysPanel;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.internal.MoreKeySpec;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.LEDCustomActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages.MyLEDLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import keys.Key;
import keys.Keyboard;
import keys.MoreKeysKeyboards;
import keys.PointerInfo;

import app.prefs.PreferenceUtils;
import util.AnimationFactory;
import landenor.ui.AppInitializer;
import managers.ColorPaletteManager;
import theme.ThemeConfig;
import popups.EmailPopup;
import popups.LanguagePopup;
import popups.TextSizes;
import keydraw.KeyDrawHelper;
import keydraw.KeyboardLayoutParams;

/**
 * One view owns the preview container, both popups and one inflated more-keys layout; theme,
 * typeface and text-size setters push their values into all of them.
 */
public class MyGardeVexView extends MainKeyboardView {
    public final EmailPopup emailPopup;
    /**
     * singleKeyCentered comes from a styled attribute and moves the more-keys panel to the touch
     * x; locationTracking gates whether showKeyPreview shows anything.
     */
    public boolean singleKeyCentered = false, locationTracking = true;
    public KeyboardLayoutSet layoutSet;
    public KeyboardLayoutParams layoutParams;
    public ThemeConfig keyboardTheme;
    public Typeface keyboardTypeface;
    public final StyleAttributes styleAttributes;
    public final LanguagePopup languagePopup;
    public TextSizes textSizes;
    public View inflatedView;
    public MoreKeysPanel moreKeysView;
    public final PreviewContainerView previewContainer;
    public final KeyPreviewDrawer keyPreviewDrawer;
    /**
     * A null shader for the active gradient type makes the next onDraw build it again, so the
     * theme setters and setGradientParams null all three shaders.
     */
    public LinearGradient linearShader;
    public RadialGradient radialShader;
    public SweepGradient sweepShader;
    public Paint shaderPaint;
    public PointF gradientEnd;
    public Matrix gradientMatrix, sweepMatrix;
    /**
     * shaderOffset is reused every frame to avoid allocation; shaderOrigin stays at (0,0) as the
     * pivot that the offset is rotated around.
     */
    public PointF shaderOffset = new PointF(0, 0);
    public PointF shaderOrigin = new PointF(0, 0);
    /**
     * Only the radial mode uses gradientStops; they start evenly spaced and drift upward each
     * frame.
     */
    public float[] gradientStops;
    public int radialRadius, sweepRotation;
    /**
     * gradientOffset grows by gradientSpeed/2 every frame of the linear mode and is never reset.
     */
    public float gradientOffset = 0.0f;
    /**
     * Default colors until a theme or setGradientParams replaces the array; the radial mode
     * rotates this array in place.
     */
    public int[] gradientColors = {-720809, -2817799, -13611010, -16718337, -16718218};
    public final Paint textPaint = new Paint();
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final int[] windowLocation = new int[2];
    /**
     * Weak keys let cached more-keys keyboards go away with their Key; setKeyboard clears the map
     * outright.
     */
    public final WeakHashMap<Key, Keyboard> keyViewCache = new WeakHashMap<>();
    public final List<MyLEDLanguage> languages = new ArrayList<>();
    /**
     * elementId is the requested keyboard element, and currentElementId is the one the built
     * keyboard actually reports; isBasicLayout reads the latter.
     */
    public int selectedLanguageIndex, elementId = 0, currentElementId = 0;
    /**
     * Delay in milliseconds before the key preview is dismissed when the view is not hardware
     * accelerated.
     */
    public long delayMillis = 70;

    public MyGardeVexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        // The preview container and popups must exist before setTypeface runs at the end, because
        // setTypeface writes into all of them.
        previewContainer = new PreviewContainerView(context, attributeSet);
        keyPreviewDrawer = new KeyPreviewDrawer(previewContainer);

        languagePopup = new LanguagePopup(context.getApplicationContext(), this);
        emailPopup = new EmailPopup(context.getApplicationContext(), this);

        textPaint.setAntiAlias(true);

        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(attributeSet, R.styleable.MyGardeVexView, 0, R.style.LanguageKeyboard);
        styleAttributes = new StyleAttributes(keyboardViewAttr);

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // If the attribute is absent, the id is 0 and inflate throws; the catch then falls back to
        // the built-in preview popup layout.
        final int layoutResId = keyboardViewAttr.getResourceId(54, 0);
        singleKeyCentered = keyboardViewAttr.getBoolean(55, false);

        try {
            inflatedView = layoutInflater.inflate(layoutResId, null);
        } catch (Exception ignored) {
            try {
                inflatedView = layoutInflater.inflate(R.layout.key_preview_popup_layout, null);
            } catch (Exception ignored2) {
            }
        }

        // Recycled only after the layout id and the centering flag have been read from it.
        keyboardViewAttr.recycle();

        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public MoreKeysPanel showMoreKeysPanel(Key key, PointerInfo pointerInfo) {
        Keyboard keyboard;
        // A key without more keys gets no panel; callers receive null.
        final MoreKeySpec[] moreKeys = key.moreKeys;
        if (moreKeys == null) {
            return null;
        }
        // The more-keys keyboard is built once per key and reused until setKeyboard clears the
        // cache.
        keyboard = keyViewCache.get(key);
        if (keyboard == null) {
            Context context = getContext();
            Keyboard keyboard2 = getKeyboard();
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(key.textColor(getKeyDrawParams()));
            mPaint.setTypeface(key.typeface(getKeyDrawParams()));
            mPaint.setTextSize(key.textSize(getKeyDrawParams()));
            keyboard = new MoreKeysKeyboards.Builder(context, key, keyboard2).build();
            keyViewCache.put(key, keyboard);
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if (inflatedView == null) {
            try {
                inflatedView = layoutInflater.inflate(R.layout.key_preview_popup_layout, null);
            } catch (Exception ignored) {
            }
        }

        // One inflated layout is shared by every panel, so each call only swaps the keyboard shown
        // inside it.
        View keyPreviewView = inflatedView;
        MoreKeysKeyboardView moreKeysView = keyPreviewView.findViewById(R.id.keyboard_view);
        moreKeysView.setKeyboard(keyboard);
        moreKeysView.setKeyboard(keyboard);

        keyPreviewView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] pressedCoordinates = {pointerInfo.x, pointerInfo.y};
        // Normally the panel centers on the key: x=100 and width=60 give 130. With
        // singleKeyCentered on and a key that has a panel, it uses the pointer x instead.
        int centerX = singleKeyCentered && key.hasMoreKeysPanel() ? pressedCoordinates[0] : key.x + key.width / 2;

        // The panel is anchored at the key's top edge.
        int centerY = key.y;

        moreKeysView.showMoreKeysPanel(this, this, centerX, centerY, getKeyboardActionListener());
        return moreKeysView;
    }

    @Override
    public void dismissKeyPreview(Key key) {
        // With hardware acceleration, the drawer handles dismissal itself (flag true;
        // dismissKeyPreviewWithoutDelay passes false). Otherwise a timer message dismisses the
        // preview after delayMillis.
        if (isHardwareAccelerated()) {
            keyPreviewDrawer.dismissPreview(key, true);
        } else {
            timerHandler.sendMessageDelayed(timerHandler.obtainMessage(MSG_DISMISS_KEY_PREVIEW, key), delayMillis);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final View rootView = getRootView();
        if (rootView != null) {
            ViewGroup rootContent = rootView.findViewById(android.R.id.content);
            if (rootContent != null && rootContent.indexOfChild(previewContainer) == -1) {
                ViewParent parent = previewContainer.getParent();
                if (parent != rootContent) {
                    if (parent instanceof ViewGroup) {
                        final ViewGroup viewGroup = (ViewGroup) parent;
                        viewGroup.removeView(previewContainer);
                    }
                    rootContent.addView(previewContainer);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Edit mode only fills a flat color, so layout tools never touch the keyboard, theme or
        // text sizes.
        if (isInEditMode()) {
            canvas.drawColor(-1747675);
        } else {
            final Keyboard keyboard = getKeyboard();
            if (keyboard != null) {
                boolean hasLanguages = (languages != null && !languages.isEmpty());
                for (final Key key : keyboard.keys) {
                    // Spacers take up room but draw nothing.
                    if (key instanceof Key.Spacer) continue;

                    final int keyDrawX = key.x;
                    final int keyDrawY = key.y;
                    final int keyDrawLeft = keyDrawX + getPaddingLeft();
                    final int keyDrawTop = keyDrawY + getPaddingTop();

                    // Translating to the key's corner lets every draw helper work in key-local
                    // coordinates from 0 to width and 0 to height; the translate at the end of the
                    // loop undoes it.
                    canvas.translate(keyDrawLeft, keyDrawTop);
                    // The language key shows the selected language's short name only on the basic
                    // layouts, for plain-text input, with at least one language set; otherwise
                    // only its background is drawn.
                    boolean languageMode = isBasicLayout() && isPlainTextInput();
                    boolean drawLanguageKey = languageMode && hasLanguages;

                    Drawable iconDrawable = KeyDrawHelper.iconDrawable(key, keyboardTheme, isNotPlainTextInput());
                    // The icon is drawn before the background, so on non-language keys the
                    // background paints over it.
                    drawKeyIcon(canvas, key, iconDrawable);

                    if (!KeyDrawHelper.isLanguageKey(key)) {
                        drawKeyBackground(canvas, key);

                        if (!TextUtils.isEmpty(key.label)) {
                            drawKeyLabel(canvas, key, key.label);
                        }

                        if (!TextUtils.isEmpty(key.hintLabel)) {
                            // The hint sits right-aligned at 22% of the width from the right edge
                            // and 8% of the height from the top. For a 100×160 key: x=78,
                            // top=12.8, and subtracting the (negative) ascent puts the glyph tops
                            // at 12.8.
                            final float hintTextX = key.width * 0.22f;
                            final float hintTextY = key.height * 0.08f;
                            textPaint.setTextSize(textSizes.hintSize);
                            textPaint.getFontMetrics(fontMetrics);
                            final float textBaseline = hintTextY - fontMetrics.ascent;
                            textPaint.setColor(KeyDrawHelper.textColor(key, keyboardTheme, isNotPlainTextInput()));
                            textPaint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(key.hintLabel, 0, key.hintLabel.length(), key.width - hintTextX, textBaseline, textPaint);
                        }
                    } else {
                        if (drawLanguageKey) {
                            final MyLEDLanguage language = languages.get(selectedLanguageIndex);
                            drawKeyLabel(canvas, key, language.getShortName());
                        } else {
                            drawKeyBackground(canvas, key);
                        }
                    }
                    canvas.translate(-keyDrawLeft, -keyDrawTop);
                }
            }
        }

        // The gradient pass runs after all keys; because shaderPaint uses SRC_IN, the full-view
        // rect only recolors pixels the keys painted.
        if (keyboardTheme != null && keyboardTheme.gradientType != 0) {
            if (((keyboardTheme.gradientType == 1 && linearShader == null) ||
                    (keyboardTheme.gradientType == 2 && radialShader == null) ||
                    (keyboardTheme.gradientType == 3 && sweepShader == null))) {
                if (keyboardTheme.gradientType == 1) {
                    gradientMatrix = new Matrix();
                    // The end point is (width,0) rotated by the theme angle: width 1000 at 90°
                    // gives about (0,1000), a top-to-bottom gradient.
                    gradientEnd = rotatePoint(new PointF(getWidth(), 0), new PointF(0, 0),
                            Math.toRadians(keyboardTheme.gradientAngle));
                    linearShader = new LinearGradient(0, 0, gradientEnd.x, gradientEnd.y, gradientColors,
                            null, keyboardTheme.tileMode);
                    shaderPaint.setShader(linearShader);
                } else if (keyboardTheme.gradientType == 2) {
                    // Stops are evenly spaced from 0: five colors give 0, 0.2, 0.4, 0.6, 0.8.
                    gradientStops = new float[gradientColors.length];
                    for (int i = 0; i < gradientColors.length; i++) {
                        gradientStops[i] = 1f / (gradientColors.length) * i;
                    }
                    // The radius is the color count times gradientRadius in dp converted to px and
                    // rounded: five colors, 20dp and density 2 give 5×40=200.
                    radialRadius = gradientColors.length * (int) (keyboardTheme.gradientRadius * getContext()
                            .getResources().getDisplayMetrics().density + 0.5f);
                    radialShader = new RadialGradient(getWidth() / 2f, getHeight() / 2f, radialRadius,
                            gradientColors, gradientStops, Shader.TileMode.MIRROR);
                    shaderPaint.setShader(radialShader);
                } else if (keyboardTheme.gradientType == 3) {
                    sweepMatrix = new Matrix();
                    sweepShader = new SweepGradient(getWidth() / 2f, getHeight() / 2f, gradientColors,
                            null);
                    shaderPaint.setShader(sweepShader);
                }
            }
            canvas.drawRect(0, 0, getRight(), getBottom(), shaderPaint);
            if (keyboardTheme.gradientType == 1) {
                if (gradientMatrix == null) gradientMatrix = new Matrix();
                // Each frame slides the linear gradient along its own angle: speed 10 moves it 5px
                // per frame, rotated by the same angle as the end point.
                gradientOffset += (keyboardTheme.gradientSpeed / 2f);
                shaderOffset.x = gradientOffset;
                shaderOffset.y = 0;
                PointF rotatedOffset = rotatePoint(shaderOffset, shaderOrigin,
                        Math.toRadians(keyboardTheme.gradientAngle));
                gradientMatrix.setTranslate(rotatedOffset.x, rotatedOffset.y);
                linearShader.setLocalMatrix(gradientMatrix);
            } else if (keyboardTheme.gradientType == 2) {
                if (gradientStops != null && gradientStops.length != 0) {
                    for (int i = 0; i < gradientStops.length; i++) {
                        // Each stop advances by 1/(110-speed), which is 0.01 per frame at speed
                        // 10.
                        gradientStops[i] += 1f / (110 - keyboardTheme.gradientSpeed);
                    }
                    // Once the last stop passes 1, colors and stops shift right by one and the old
                    // last stop wraps to just above 0. For example, [0.21,0.41,0.61,0.81,1.01]
                    // becomes [0.01,0.21,0.41,0.61,0.81], which keeps the stops ascending.
                    if (gradientStops[gradientStops.length - 1] > 1f) {
                        int lastColor = gradientColors[gradientColors.length - 1];
                        for (int i = gradientColors.length - 1; i > 0; i--)
                            gradientColors[i] = gradientColors[i - 1];
                        gradientColors[0] = lastColor;
                        float lastStop = gradientStops[gradientStops.length - 1];
                        for (int i = gradientStops.length - 1; i > 0; i--)
                            gradientStops[i] = gradientStops[i - 1];
                        gradientStops[0] = lastStop - 1f;
                    }
                    // RadialGradient keeps the stops it was built with, so it is rebuilt each
                    // frame to pick up the moved stops.
                    radialShader = new RadialGradient(getWidth() / 2f, getHeight() / 2f,
                            radialRadius, gradientColors, gradientStops, Shader.TileMode.MIRROR);
                    shaderPaint.setShader(radialShader);
                }
            } else if (keyboardTheme.gradientType == 3) {
                if (sweepMatrix == null) sweepMatrix = new Matrix();
                // The cast truncates the sum: speed 10 adds 2.5, so the angle grows by 2 degrees
                // per frame, and any speed below 4 leaves it unchanged.
                sweepRotation = (int) (keyboardTheme.gradientSpeed / 4f + sweepRotation);
                sweepMatrix.setRotate(sweepRotation, getWidth() / 2, getHeight() / 2);
                sweepShader.setLocalMatrix(sweepMatrix);
            }
            // Asking for another frame at once keeps the gradient animating for as long as a
            // gradient type is set.
            postInvalidateDelayed(0L);
        }
    }

    /**
     * Rotates point around origin by angle radians with the standard 2D rotation matrix; (1,0)
     * about (0,0) by π/2 gives (0,1). With screen y pointing down, positive angles turn clockwise
     * on screen.
     */
    public static PointF rotatePoint(PointF point, PointF origin, double angle) {
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);
        double rotatedX = cosAngle * (point.x - origin.x) - sinAngle * (point.y - origin.y) + origin.x;
        double rotatedY = cosAngle * (double) (point.y - origin.y) + sinAngle * (double) (point.x - origin.x) + (double) origin.y;
        return new PointF((float) rotatedX, (float) rotatedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a keyboard, no touch is handled.
        if (getKeyboard() == null) {
            return false;
        } else if (languagePopup.isShowing()) {
            final int action = event.getAction();
            final LanguagePopup popup = languagePopup;
            // Release or cancel commits the highlighted language. An item whose tag is not a
            // language, such as the trailing settings entry, opens settings instead.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
                popup.lastX = 0;
                if (popup.listener != null) {
                    final TextView activeItem = popup.getSelectedItem();
                    final MyLEDLanguage language = (MyLEDLanguage) activeItem.getTag();
                    if (language != null) {
                        popup.listener.onLanguageSelected(language);
                    } else {
                        popup.listener.onShowSettings();
                    }
                }
                popup.dismiss();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // A lastX of 0 means no earlier sample. After that, the strip scrolls by twice the
                // finger movement in the opposite direction, and the selection follows.
                if (popup.lastX != 0) {
                    int dx = (int) (popup.lastX - event.getX()) * 2;
                    popup.scrollView.scrollBy(dx, 0);
                    popup.updateSelection();
                }
                popup.lastX = event.getX();
            }
            return true;
        } else if (emailPopup.isShowing()) {
            final EmailPopup  popup = this.emailPopup;
            if (event != null) {
                final float action = event.getY();
                // The bands assume topBoundary > middleBoundary > bottomBoundary in y: between top
                // and middle highlights topItem, and between middle and bottom highlights
                // middleItem.
                if (action < popup.topBoundary && action > popup.middleBoundary) {
                    final TextView activeItem = popup.topItem;
                    popup.highlightItem(activeItem);
                } else if (action < popup.middleBoundary && action > popup.bottomBoundary) {
                    final TextView activeItem = popup.middleItem;
                    popup.highlightItem(activeItem);
                } else if (action < popup.bottomBoundary) {
                    final TextView activeItem = popup.bottomItem;
                    popup.highlightItem(activeItem);
                }
            }
            final int actionId = event.getAction();
            if (actionId == MotionEvent.ACTION_UP || actionId == MotionEvent.ACTION_CANCEL || actionId == MotionEvent.ACTION_POINTER_UP) {
                final float evY = event.getY();
                if (popup.listener != null) {
                    TextView activeItem = null;
                    // On release, the same bands pick children 2, 1 and 0. A y in no band falls
                    // back to topItem's tag.
                    if (evY < popup.topBoundary && evY > popup.middleBoundary) {
                        activeItem = (TextView) popup.itemsContainer.getChildAt(2);
                    } else if (evY < popup.middleBoundary && evY > popup.bottomBoundary) {
                        activeItem = (TextView) popup.itemsContainer.getChildAt(1);
                    } else if (evY < popup.bottomBoundary) {
                        activeItem = (TextView) popup.itemsContainer.getChildAt(0);
                    }
                    if (activeItem != null) {
                        final String text = (String) activeItem.getTag();
                        if (text != null) {
                            popup.listener.onEmailExtensionSelected(text);
                        }
                    } else {
                        final EmailPopup.Listener listener = popup.listener;
                        final String topText = (String) popup.topItem.getTag();
                        if (topText != null) {
                            listener.onEmailExtensionSelected(topText);
                        }
                    }
                }
                popup.dismiss();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public final void drawKeyIcon(Canvas canvas, Key key, Drawable drawable) {
        // Nine-patches and drawables with no intrinsic size (-1) stretch over the whole key;
        // others keep their intrinsic size and are centered. A 48×48 icon on a 100×150 key gets
        // bounds (26,51)–(74,99).
        int keyIconWidth = (drawable.getCurrent() instanceof NinePatchDrawable ||
                drawable.getIntrinsicWidth() == -1) ? key.width : drawable.getIntrinsicWidth();
        int keyIconHeight = (drawable.getCurrent() instanceof NinePatchDrawable ||
                drawable.getIntrinsicHeight() == -1) ? key.height : drawable.getIntrinsicHeight();

        final int keyIconX = (key.width - keyIconWidth) / 2;
        final int keyIconY = (key.height - keyIconHeight) / 2;

        drawable.setBounds(keyIconX, keyIconY, keyIconX + keyIconWidth, keyIconY + keyIconHeight);
        drawable.draw(canvas);
    }

    public final void drawKeyBackground(Canvas canvas, Key key) {
        // The key's state array picks the pressed or other variant before the background goes
        // through the same sizing rules as an icon.
        final Drawable background = KeyDrawHelper.backgroundDrawable(getKeyboard(), key, keyboardTheme);
        if (background != null) {
            int[] keyState = KeyDrawHelper.keyState(key);
            background.setState(keyState);
            drawKeyIcon(canvas, key, background);
        }
    }

    public final void drawKeyLabel(Canvas canvas, Key key, String label) {
        final Paint paint = this.textPaint;
        final TextSizes textSizes = this.textSizes;
        // The size class comes from key.label even when a different label is passed in, as for the
        // language key's short name.
        int labelType = LabelUtils.labelType(key.label);
        float textSizeType = labelType == 1 ? textSizes.letterSize : textSizes.labelSize;
        paint.setTextSize(textSizeType);

        final Paint.FontMetrics fontMetrics = this.fontMetrics;
        paint.getFontMetrics(fontMetrics);

        final float textStartX = key.width * 0.5f;
        // Centers the text vertically: height 150, top −40 and descent 10 give 95−10=85.
        final float textStartY = (key.height - fontMetrics.top) * 0.5f - paint.descent();

        int textColor = KeyDrawHelper.textColor(key, this.keyboardTheme, isNotPlainTextInput());
        paint.setColor(textColor);

        paint.setTextAlign(Paint.Align.CENTER);

        // The shadow radius is read from preferences on every draw; a radius of 0 removes the
        // shadow layer.
        float shadowValue = PreferenceUtils.getFloat(getContext(), "text_shadow_value", 0.0f);
        int shadowColor = getResources().getColor(R.color.shadow_color);
        paint.setShadowLayer(shadowValue, 2.0f, 2.0f, shadowColor);

        // The preference key for the custom-font switch is the text of a string resource, not a
        // literal.
        boolean useCustomFont = PreferenceUtils.getBoolean(getContext(), getContext().getResources().getString(R.string.defaultFont), false);

        if (!useCustomFont) {
            canvas.drawText(label, 0, label.length(), textStartX, textStartY, paint);
        } else {
            // Substitution is skipped while LEDCustomActivity.isActive is set, and it only applies
            // to the en_GB and en_US locales.
            if (!LEDCustomActivity.isActive) {
                boolean isEnGBorEnUS = ColorPaletteManager.getInstance().getCurrentLanguage().getLocale().equals("en_GB") ||
                        ColorPaletteManager.getInstance().getCurrentLanguage().getLocale().equals("en_US");

                if (isEnGBorEnUS) {
                    String currentFont = PreferenceUtils.getString(
                            getContext(),
                            "FancyKey",
                            "\u24d2\u24d8\u24e1\u24d2\u24db\u24d4\u24e2 \u24d5\u24de\u24dd\u24e3"
                    );

                    HashMap<Integer, String> fontMap = AppInitializer.getFontMap(
                            getContext(),
                            currentFont
                    );
                    // The font map goes from key code to replacement text; codes it lacks keep
                    // their normal label.
                    if (fontMap.containsKey(key.code)) {
                        label = fontMap.get(key.code);
                    }
                }
            }

            canvas.drawText(label, 0, label.length(), textStartX, textStartY, paint);
        }
    }

    @Override
    public void invalidateKey(Key key) {
        invalidate();
    }

    @Override
    public void dismissKeyPreviewWithoutDelay(Key key) {
        keyPreviewDrawer.dismissPreview(key, false);
    }

    @Override
    public boolean isShowingMoreKeysPanel() {
        // The panel counts as showing only while one is recorded and it still reports itself in
        // its parent.
        return moreKeysView != null && ((MoreKeysKeyboardView) moreKeysView).isShowingInParent();
    }

    @Override
    public void onDetachedFromWindow() {
        // Previews are cleared before the base detach, so none stays in the root content view
        // after this view leaves.
        previewContainer.removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change rebuilds the layout set so the keys fit the new width and height.
        if (!isInEditMode()) {
            updateKeyboardLayout();
        }
    }

    @Override
    public void showKeyPreview(Key key) {
        if (locationTracking) {
            // The window position is read again on each preview, so the container geometry follows
            // the view if it has moved.
            getLocationInWindow(windowLocation);
            previewContainer.setGeometry(windowLocation, getWidth(), getHeight());
            keyPreviewDrawer.showPreview(key, windowLocation, getWidth(), true);
        }
    }

    public void setEmailExtensionListener(EmailPopup.Listener listener) {
        this.emailPopup.listener = listener;
    }

    public void setKeyboardLayoutParams(KeyboardLayoutParams params) {
        layoutParams = params;
        layoutSet = null;
        // New params restart at element 0. Building waits until the view has a measured size, and
        // onSizeChanged then runs it.
        elementId = 0;
        currentElementId = 0;
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }
        updateKeyboardLayout();
    }

    public void setKeyboardTextSizes(TextSizes textSizes) {
        this.textSizes = textSizes;
        keyPreviewDrawer.setTextSize(textSizes.previewSize);
        // Any failure reaching the more-keys view, including a null inflatedView, is swallowed;
        // the keyboard itself still updates.
        try {
            MoreKeysKeyboardView extensionKeyboardView = inflatedView.findViewById(R.id.keyboard_view);
            extensionKeyboardView.setKeyboardTextSizes(textSizes);
        } catch (Exception ignored) {
        }
        invalidate();
    }


    public void setKeyboardTheme(ThemeConfig theme) {
        // A new SRC_IN paint and nulled shaders make the next draw rebuild the gradient from the
        // theme's colors.
        shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        linearShader = null;
        radialShader = null;
        sweepShader = null;
        if (theme.gradientColors != null) {
            gradientColors = AnimationFactory.toArray(theme.gradientColors);
        }
        keyboardTheme = theme;

        keyPreviewDrawer.setTheme(theme);

        languagePopup.textColor = keyboardTheme.popupStyle.textColor.getDefaultColor();
        Drawable languageBackground = keyboardTheme.popupStyle.background;
        if (languageBackground != null) {
            // newDrawable gives each popup its own instance, so state changes on one do not show
            // through on another.
            languagePopup.contentLayout.setBackground(languageBackground.getConstantState().newDrawable());
        }
        for (int i = 0; i < languagePopup.itemsContainer.getChildCount(); i++) {
            ((TextView) languagePopup.itemsContainer.getChildAt(i)).setTextColor(languagePopup.textColor);
        }
        languagePopup.getContentView().invalidate();

        emailPopup.textColor = keyboardTheme.popupStyle.textColor.getDefaultColor();
        emailPopup.itemBackground = keyboardTheme.popupStyle.itemBackground;
        emailPopup.itemBackgroundCopy = emailPopup.itemBackground.getConstantState().newDrawable();
        Drawable emailBackground = keyboardTheme.popupStyle.background;
        if (emailBackground != null) {
            emailPopup.contentLayout.setBackground(emailBackground.getConstantState().newDrawable());
        }
        for (int i = 0; i < emailPopup.itemsContainer.getChildCount(); i++) {
            TextView item = (TextView) emailPopup.itemsContainer.getChildAt(i);
            item.setTextColor(emailPopup.textColor);
            item.setPadding(0, 0, 0, 0);
        }
        emailPopup.getContentView().invalidate();

        // The external swipe-color preference overrides the theme's trail color while it is set.
        if (PreferenceUtils.getBoolean(getContext(), "isSwipeColorExternal", false)) {
            getGestureTrailsDrawingPreview().params.trailColor = PreferenceUtils.getInt(getContext(), "swipeColor");
        } else {
            getGestureTrailsDrawingPreview().params.trailColor = keyboardTheme.swipeColor;
        }

        try {
            MoreKeysKeyboardView extensionKeyboardView = inflatedView.findViewById(R.id.keyboard_view);
            extensionKeyboardView.setKeyboardTheme(keyboardTheme);
        } catch (Exception ignored) {
        }
        invalidate();
    }
    @Override
    public void dismissMoreKeysPanel() {
        if (isShowingMoreKeysPanel()) {
            MoreKeysKeyboardView moreKeysKeyboardView = (MoreKeysKeyboardView) moreKeysView;
            moreKeysKeyboardView.dismissMoreKeysPanel();
            // Clearing the reference makes isShowingMoreKeysPanel false until the next panel is
            // shown.
            moreKeysView = null;
        }
    }

    public void setLanguageListener(LanguagePopup.Listener languageListener) {
        languagePopup.listener = languageListener;
    }

    /**
     * The typeface goes to the label paint, the key preview, both popups and the more-keys view,
     * so they all stay in step.
     */
    public void setTypeface(Typeface typeface) {
        keyboardTypeface = typeface;
        textPaint.setTypeface(typeface);
        keyPreviewDrawer.setTypeface(typeface);
        languagePopup.typeface = typeface;
        for (int i = 0; i < languagePopup.itemsContainer.getChildCount(); i++) {
            ((TextView) languagePopup.itemsContainer.getChildAt(i)).setTypeface(typeface);
        }
        for (int i = 0; i < emailPopup.itemsContainer.getChildCount(); i++) {
            ((TextView) emailPopup.itemsContainer.getChildAt(i)).setTypeface(typeface);
        }
        try {
            MoreKeysKeyboardView extensionKeyboardView = inflatedView.findViewById(R.id.keyboard_view);
            extensionKeyboardView.setTypeface(keyboardTypeface);
        } catch (Exception ignored) {
        }
        invalidate();
    }

    public final void updateKeyboardLayout() {
        // The keyboard is built for the content area inside the padding.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no layout params set, nothing is built and the current keyboard stays.
        if (layoutParams != null) {
            final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(
                    getContext(), layoutParams.editorInfo);
            builder.setKeyboardGeometry(width, height);
            builder.setSubtype(layoutParams.subtype);
            final KeyboardLayoutSet.Params params = builder.params;
            // The three option flags map to the number row, the language switch key and the hint
            // labels, in that order.
            params.showNumberRow = layoutParams.optionEnabled;
            params.showLanguageSwitchKey = layoutParams.optionValue;
            params.showHintLabels = layoutParams.optionExtra;
            layoutSet = builder.build();
            Keyboard initialKeyboard = layoutSet.getKeyboard(elementId);
            super.setKeyboard(initialKeyboard);
        }
    }

    /**
     * Used to pick the text color and icon variants for non-text fields such as numbers or phone.
     */
    public final boolean isNotPlainTextInput() {
        return !isPlainTextInput();
    }

    public final boolean isPlainTextInput() {
        // Only the class bits of inputType count; missing params or EditorInfo are treated as
        // TYPE_NULL and so count as plain text.
        final int inputType = layoutParams != null && layoutParams.editorInfo != null ?
                layoutParams.editorInfo.inputType & EditorInfo.TYPE_MASK_CLASS : EditorInfo.TYPE_NULL;
        return (inputType == EditorInfo.TYPE_CLASS_TEXT || inputType == EditorInfo.TYPE_NULL);
    }

    /**
     * Any earlier panel is dismissed and the pointer reset before the new panel is placed in the
     * preview container and recorded.
     */
    public void onShowMoreKeysPanel(MoreKeysPanel panel) {
        getLocationInWindow(windowOrigin);
        gestureTrailLayer.setGeometry(windowOrigin, getWidth(), getHeight());
        dismissMoreKeysPanel();
        if (pointer != null) {
            pointer.reset();
        }
        MoreKeysKeyboardView moreKeysView = (MoreKeysKeyboardView) panel;
        moreKeysView.showInParent(previewContainer);
        this.moreKeysView = moreKeysView;
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // Cached more-keys keyboards were built against the old keyboard, so they are dropped.
        keyViewCache.clear();
    }

    public void setLanguages(List<MyLEDLanguage> languages, int selectedLanguageIndex) {
        // The list needs at least one language and an index inside it: with 3 languages, only 0, 1
        // and 2 are accepted.
        if (languages == null || languages.size() < 1 || selectedLanguageIndex < 0
                || selectedLanguageIndex >= languages.size()) {
            throw new IllegalArgumentException();
        }
        this.languages.clear();
        this.languages.addAll(languages);
        this.selectedLanguageIndex = selectedLanguageIndex;
        if (languages.size() < 1 || selectedLanguageIndex < 0 || selectedLanguageIndex >= languages.size()) {
            throw new IllegalArgumentException();
        }
        // The popup's items are rebuilt from scratch, one per language, each tagged with its
        // language so touch handling can read the choice back.
        languagePopup.languages.clear();
        languagePopup.languages.addAll(languages);
        languagePopup.itemsContainer.removeAllViews();
        for (MyLEDLanguage language : languagePopup.languages) {
            TextView item = languagePopup.createItem(language.getName(), false);
            item.setTag(language);
            languagePopup.itemsContainer.addView(item);
        }
        // trailing entry without a language opens the settings
        languagePopup.itemsContainer.addView(languagePopup.createItem("", true));
        languagePopup.dismiss();
        invalidate();
    }

    public void setKeyboardElementId(int elementId) {
        this.elementId = elementId;
        currentElementId = elementId;
        if (layoutSet != null) {
            Keyboard keyboard = layoutSet.getKeyboard(elementId);
            setKeyboard(keyboard);
            // The built keyboard's own element id is stored, and it may differ from the one
            // requested.
            currentElementId = keyboard.id.elementId;
        }
    }

    public boolean isBasicLayout() {
        // Only elements 0 through 4 count as basic; onDraw shows the language name on the language
        // key only for these.
        if (currentElementId == 0 || currentElementId == 2 ||
                currentElementId == 1 || currentElementId == 4
                || currentElementId == 3) {
            return true;
        }
        return false;
    }

    public void setVoiceEnabled(boolean enabled) {
    }

    /**
     * keyboardTheme must already be set, because this writes into it; the shaders are nulled so
     * the next draw rebuilds them with the new values.
     */
    public void setGradientParams(int backgroundType, Shader.TileMode backgroundTileMode, int velocity,
                                  int radius, int angle, ArrayList<Integer> colors) {
        linearShader = null;
        radialShader = null;
        sweepShader = null;
        keyboardTheme.gradientType = backgroundType;
        keyboardTheme.tileMode = backgroundTileMode;
        keyboardTheme.gradientSpeed = velocity;
        keyboardTheme.gradientRadius = radius;
        keyboardTheme.gradientAngle = angle;
        gradientColors = AnimationFactory.toArray(colors);
        invalidate();
    }
}
