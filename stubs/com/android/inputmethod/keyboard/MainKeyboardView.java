// Stand-in for the missing keyboard engine's main keyboard view (the engine is not in the tree and no
// registry serves it). It holds the keyboard, turns touches into key presses for the input method
// (press, type on release, slide to another key, a held delete repeats), opens the long-press
// panel and hands key preview and redraw requests to the hooks its subclass overrides. The
// subclass draws the keys.
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.inputmethod.keyboard.internal.GestureTrailsDrawingPreview;
import com.android.inputmethod.keyboard.internal.KeyDrawParams;

import keys.Key;
import keys.Keyboard;
import keys.PointerInfo;
import preview.PreviewContainerView;

public class MainKeyboardView extends View implements MoreKeysPanel.Controller {
    public static final int MSG_DISMISS_KEY_PREVIEW = 6;
    public static final long LONG_PRESS_TIMEOUT = 400;
    public static final long KEY_REPEAT_INTERVAL = 50;

    /** Timer handler: message 6 dismisses the key preview in obj. */
    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS_KEY_PREVIEW) {
                dismissKeyPreviewWithoutDelay((Key) msg.obj);
            }
        }
    };
    /** This view's origin in the window. */
    public final int[] windowOrigin = new int[2];
    /** The layer the gesture trail is drawn in. */
    public final PreviewContainerView gestureTrailLayer;
    /** The finger. */
    public final PointerInfo pointer = new PointerInfo();

    private final KeyDrawParams keyDrawParams = new KeyDrawParams();
    private final GestureTrailsDrawingPreview gestureTrails = new GestureTrailsDrawingPreview();
    private Keyboard keyboard;
    private KeyboardActionListener listener;
    private MoreKeysPanel openPanel;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };
    private int repeatCount;
    /** A held delete key repeats until it is let go. */
    private final Runnable keyRepeat = new Runnable() {
        @Override
        public void run() {
            Key key = pointer.key;
            if (key == null || listener == null) {
                return;
            }
            repeatCount++;
            listener.onPressKey(key.code, repeatCount, true);
            listener.onCodeInput(key.code, pointer.x, pointer.y, true);
            timerHandler.postDelayed(this, KEY_REPEAT_INTERVAL);
        }
    };

    public MainKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureTrailLayer = new PreviewContainerView(context, attrs);
        keyDrawParams.letterSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                context.getResources().getDisplayMetrics());
        keyDrawParams.labelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        timerHandler.removeCallbacks(longPress);
        timerHandler.removeCallbacks(keyRepeat);
        pointer.reset();
        this.keyboard = keyboard;
        requestLayout();
        invalidate();
    }

    public KeyDrawParams getKeyDrawParams() {
        return keyDrawParams;
    }

    public KeyboardActionListener getKeyboardActionListener() {
        return listener;
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.listener = listener;
    }

    public GestureTrailsDrawingPreview getGestureTrailsDrawingPreview() {
        return gestureTrails;
    }

    public void setGestureTrailsDrawingPreviewColor(int color) {
        gestureTrails.params.trailColor = color;
    }

    /** showMoreKeysPanel: opens the panel of the key's more keys; null when it has none. */
    public MoreKeysPanel showMoreKeysPanel(Key key, PointerInfo pointer) {
        // This always returns null unless a subclass overrides it, so the base view never opens a
        // panel; AOSP's view builds and shows the panel for a key with more keys.
        return null;
    }

    public void dismissKeyPreview(Key key) {
        // The preview is hidden at once, whereas AOSP delays the dismissal through its timer
        // handler.
        dismissKeyPreviewWithoutDelay(key);
    }

    public void dismissKeyPreviewWithoutDelay(Key key) {
    }

    public void invalidateKey(Key key) {
        invalidate();
    }

    /**
     * This is empty here, so no preview appears unless a subclass draws one; AOSP shows a key
     * preview popup.
     */
    public void showKeyPreview(Key key) {
    }

    public boolean isShowingMoreKeysPanel() {
        // This is always false unless overridden, so onTouchEvent never passes moves and lifts to
        // an open panel; AOSP reports whether a panel is shown.
        return false;
    }

    /**
     * This does nothing here unless overridden; AOSP closes the open panel.
     */
    public void dismissMoreKeysPanel() {
    }

    @Override
    public void onShowMoreKeysPanel(MoreKeysPanel panel) {
        openPanel = panel;
    }

    @Override
    public void onDismissMoreKeysPanel() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null) {
            return false;
        }
        pointer.x = (int) event.getX() - getPaddingLeft();
        pointer.y = (int) event.getY() - getPaddingTop();
        // Only one finger is followed: the first pointer's coordinates are read, and the down and
        // up actions of further fingers fall to the default branch, whereas AOSP tracks each
        // pointer separately.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                openPanel = null;
                press(keyboard.getKey(pointer.x, pointer.y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (openPanel != null && isShowingMoreKeysPanel()) {
                    openPanel.onMoveEvent(pointer.x, pointer.y);
                } else if (pointer.key != null && !pointer.key.contains(pointer.x, pointer.y)) {
                    // Sliding to another key: the first is let go without typing.
                    Key previous = pointer.key;
                    release(previous);
                    if (listener != null) {
                        listener.onReleaseKey(previous.code, true);
                    }
                    press(keyboard.getKey(pointer.x, pointer.y));
                }
                break;
            case MotionEvent.ACTION_UP:
                timerHandler.removeCallbacks(longPress);
                if (openPanel != null && isShowingMoreKeysPanel()) {
                    openPanel.onUpEvent(pointer.x, pointer.y);
                    dismissMoreKeysPanel();
                } else if (pointer.key != null) {
                    Key key = pointer.key;
                    boolean repeated = repeatCount > 0;
                    release(key);
                    if (listener != null) {
                        // A repeated key was typed while held.
                        if (!repeated) {
                            listener.onCodeInput(key.code, pointer.x, pointer.y, false);
                        }
                        listener.onReleaseKey(key.code, false);
                    }
                }
                openPanel = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                timerHandler.removeCallbacks(longPress);
                if (openPanel != null && isShowingMoreKeysPanel()) {
                    dismissMoreKeysPanel();
                }
                openPanel = null;
                if (pointer.key != null) {
                    release(pointer.key);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void press(Key key) {
        pointer.key = key;
        repeatCount = 0;
        if (key == null) {
            return;
        }
        key.pressed = true;
        invalidateKey(key);
        if (!key.isFunctional() && key.code != Key.CODE_SPACE) {
            showKeyPreview(key);
        }
        if (listener != null) {
            listener.onPressKey(key.code, 0, true);
        }
        timerHandler.removeCallbacks(longPress);
        timerHandler.postDelayed(longPress, LONG_PRESS_TIMEOUT);
    }

    private void release(Key key) {
        timerHandler.removeCallbacks(longPress);
        timerHandler.removeCallbacks(keyRepeat);
        key.pressed = false;
        pointer.key = null;
        invalidateKey(key);
        dismissKeyPreview(key);
    }

    /** A held key opens its more keys, or else offers its code to the input method. */
    private void onLongPress() {
        Key key = pointer.key;
        if (key == null) {
            return;
        }
        if (key.code == Key.CODE_DELETE) {
            keyRepeat.run();
        } else if (key.hasMoreKeysPanel()) {
            MoreKeysPanel panel = showMoreKeysPanel(key, pointer);
            if (panel != null) {
                openPanel = panel;
                key.pressed = false;
                pointer.key = null;
                invalidateKey(key);
                dismissKeyPreviewWithoutDelay(key);
            }
        } else if (listener != null && listener.onCustomRequest(key.code)) {
            release(key);
        }
    }
}
