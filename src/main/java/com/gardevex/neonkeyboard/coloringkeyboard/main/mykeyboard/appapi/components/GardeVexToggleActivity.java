/*
 * Base screen that slides a demo text field and a panel over its content so the keyboard can be
 * tried inside the app. The toggle button, content layout, text field and panel are looked up in
 * onStart. Clicking the toggle calls showEditor or hideEditor, depending on
 * KeyboardService.inputActive. showEditor registers this activity as a KeyboardService input-state
 * listener. onInputStarted and onInputFinished then either lift the toggle and show the panel, or
 * lower it again and slide the field away. hideEditor also runs on pause and whenever the window
 * loses focus.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi.LEDCustomEditText;

import java.lang.ref.WeakReference;

import config.AppConfig;
import keyboard.ime.KeyboardService;
import app.setup.SetupGuardActivity;

public abstract class GardeVexToggleActivity extends SetupGuardActivity implements KeyboardService.InputStateListener {
    public ImageView toggleButton;
    public boolean panelVisible;
    public RelativeLayout contentLayout;
    public View panel;
    public LEDCustomEditText editText;
    /**
     * Timing shared by every slide in this class: each animation waits animDelay ms, then runs for
     * animDuration ms, so slideOutEditor hides the field after 50 + 450 = 500 ms.
     */
    public int animDuration = 450;
    public int animDelay = 50;
    /**
     * Distance the text field moves down when shown. showEditor and slideOutEditor recompute it
     * from the field's current height.
     */
    public float translateDistance;
    /**
     * Set by a long press on the toggle so the touch listener can clear the pressed look when the
     * finger lifts.
     */
    public boolean longPressed = false;
    /**
     * Resting Y of the toggle, taken on the first open. NaN means not yet recorded. Closing
     * animates the toggle back to this value.
     */
    public float panelY = Float.NaN;

    /**
     * Becomes the panel's click listener once hidePanel runs. It closes the editor and, if
     * animations are on, turns them off and saves that setting 450 ms later, the same as the
     * default animDuration. Any exception is dropped.
     */
    public View.OnClickListener toggleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            GardeVexToggleActivity.this.hideEditor();
            if (AppConfig.getInstance().animationEnabled) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                AppConfig.getInstance().animationEnabled = false;
                                AppConfig.getInstance().editor.putBoolean(AppConfig.getInstance().context.getResources().getString(R.string.key_enable_animation), false);
                                AppConfig.getInstance().editor.commit();
                                AppConfig.getInstance().editor.apply();
                            } catch (Exception e) {
                            }
                        }
                    }, 450L);
                } catch (Exception e) {
                }
            }
        }
    };

    public View.OnClickListener panelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clicks are ignored while the toggle is GONE. Otherwise the keyboard service's
            // inputActive flag decides whether this click opens or closes the editor.
            if (GardeVexToggleActivity.this.toggleButton.getVisibility() != View.GONE) {
                GardeVexToggleActivity activity = GardeVexToggleActivity.this;
                if (KeyboardService.inputActive) {
                    activity.hideEditor();
                } else {
                    activity.showEditor();
                }
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        // Returning true consumes the long press so no click follows it. The flag is read when the
        // finger lifts.
        public boolean onLongClick(View v) {
            GardeVexToggleActivity.this.longPressed = true;
            return true;
        }
    };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // The view handles the event itself first. Action 1 is ACTION_UP, and after a long
            // press that release clears the toggle's pressed state. Returning false leaves the
            // view's normal handling in place.
            v.onTouchEvent(event);
            if (event.getAction() == 1 && GardeVexToggleActivity.this.longPressed) {
                if (event.getAction() == 1) {
                    GardeVexToggleActivity.this.toggleButton.setPressed(false);
                }
                GardeVexToggleActivity.this.longPressed = false;
            }
            return false;
        }
    };

    /**
     * FAB behavior for a CoordinatorLayout that hides the button when content scrolls toward its
     * end and shows it when content scrolls back toward its start.
     */
    public static class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

        public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
            // Only vertical nested scrolls are followed; 2 is the vertical scroll-axis flag.
            return axes == 2;
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            FloatingActionButton button = (FloatingActionButton) child;
            // Positive dyConsumed is a scroll toward the end of the content, negative toward its
            // start. The visibility checks keep hide and show from being called again when already
            // in that state.
            if (dyConsumed > 0 && button.getVisibility() == View.VISIBLE) {
                button.hide();
            } else if (dyConsumed < 0 && button.getVisibility() != View.VISIBLE) {
                button.show();
            }
        }
    }

    /**
     * Does nothing unless input is active and the field exists. It then slides the field out,
     * drops its focus, shows the content and asks the input method to hide, using the root view's
     * window token. Any exception is dropped.
     */
    public void hideEditor() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (KeyboardService.inputActive && this.editText != null) {
                slideOutEditor();
                this.editText.clearFocus();
                this.contentLayout.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public void showEditor() {
        try {
            if (!KeyboardService.inputActive) {
                // Portrait moves the field by twice its height; landscape moves it by height +
                // height/5 with integer division. With a 120 px field, portrait goes from -120 to
                // 120 and landscape from -120 to 24.
                if (getResources().getBoolean(R.bool.kps_portrait)) {
                    this.translateDistance = ((float) this.editText.getHeight()) * 2.0f;
                } else {
                    this.translateDistance = (float) (this.editText.getHeight() + this.editText.getHeight() / 5);
                }
                // The activity is held weakly, so this list does not keep a finished activity
                // alive. Each call adds a new entry.
                KeyboardService.stateListeners.listeners.add(new WeakReference<>(this));
                KeyboardService.mode = "Activity";
                InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                LEDCustomEditText input = this.editText;
                if (input != null) {
                    // Starts the field one height above its place so the animation below slides it
                    // into view from the top.
                    input.setTranslationY(-((float) input.getHeight()));
                    this.editText.setVisibility(View.VISIBLE);
                    this.editText.getText().clear();
                    this.editText.setFocusable(true);
                    this.editText.setFocusableInTouchMode(true);
                    this.editText.requestFocus();
                    // The content stays hidden while the field is shown; slideOutEditor and
                    // hideEditor make it visible again.
                    this.contentLayout.setVisibility(View.GONE);
                    this.editText.animate().setStartDelay((long) this.animDelay).setDuration((long) this.animDuration).setInterpolator(new OvershootInterpolator(1.2f)).translationYBy(this.translateDistance);
                    imm.showSoftInput(this.editText, 1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back only brings the content layout back. super is not called, so back does not finish this
     * screen from here.
     */
    @Override
    public void onBackPressed() {
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInputStarted() {
        if (this.panel != null && !this.panelVisible) {
            this.panelVisible = true;
            ImageView imageView = this.toggleButton;
            if (imageView != null) {
                animatePanel(imageView, true);
            }
            this.panel.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onInputFinished() {
        if (this.panel != null && this.panelVisible) {
            this.panelVisible = false;
            ImageView imageView = this.toggleButton;
            if (imageView != null) {
                animatePanel(imageView, false);
            }
            this.panel.setVisibility(View.GONE);
            slideOutEditor();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideEditor();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up again on every start, so a subclass must set its content view before
        // then. The toggle and the field are checked for null here.
        this.toggleButton = (ImageView) findViewById(R.id.img_toggle);
        this.contentLayout = (RelativeLayout) findViewById(R.id.relative_main);
        if (this.toggleButton != null) {
            this.toggleButton.setOnClickListener(this.panelClickListener);
            this.toggleButton.setOnTouchListener(this.touchListener);
            this.toggleButton.setOnLongClickListener(this.longClickListener);
        } else {
            Log.d("TAG", "toggle is null");
        }
        this.editText = (LEDCustomEditText) findViewById(R.id.editText);
        LEDCustomEditText input = this.editText;
        if (input != null) {
            input.bringToFront();
            // Marks this field's input extras with a demo-mode flag, which reaches the input
            // method through the editor info.
            this.editText.getInputExtras(true).putBoolean("com.mykeyboard.DEMO_MODE", true);
        }
        this.panel = findViewById(R.id.panel);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            hideEditor();
        }
    }

    public final void slideOutEditor() {
        // Moves up by height + height/5 plus one more height. For a 120 px field that is 144 + 120
        // = 264 px, so from the portrait resting place of 120 it ends at -144.
        this.translateDistance = (float) (this.editText.getHeight() + this.editText.getHeight() / 5);
        this.editText.animate().setStartDelay((long) this.animDelay).setDuration((long) this.animDuration).setInterpolator(new OvershootInterpolator(1.2f)).translationYBy(-(this.translateDistance + ((float) this.editText.getHeight())));
        try {
            // After the slide's delay plus duration (500 ms by default), the field is removed from
            // layout and the content is shown again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        GardeVexToggleActivity.this.editText.setVisibility(View.GONE);
                        GardeVexToggleActivity.this.contentLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            }, (long) (this.animDelay + this.animDuration));
        } catch (Exception e) {
        }
    }

    /**
     * Hides the panel and the field and makes a panel click close the editor. editText must be set
     * whenever the panel exists.
     */
    public void hidePanel() {
        this.panelVisible = false;
        View view = this.panel;
        if (view != null) {
            view.setVisibility(View.GONE);
            this.panel.setOnClickListener(this.toggleClickListener);
            this.editText.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the toggle above the keyboard on open and back to its recorded Y on close. Does
     * nothing if the toggle is not visible.
     */
    public final void animatePanel(View toggleView, boolean isOpen) {
        if (toggleView.getVisibility() == View.VISIBLE) {
            // The resting Y is taken only on an open when nothing usable is stored (NaN or below 1
            // px), so later opens keep the first position.
            if (isOpen && (Float.isNaN(this.panelY) || this.panelY < 1.0f)) {
                this.panelY = toggleView.getY();
            }
            // The lift is keyboard height plus candidate view height. The extra row adds a quarter
            // more, and the candidate strip height is added only when both are on. For example,
            // 600 + 100 = 700, which becomes 875 with the extra row.
            int translateAmount = AppConfig.getInstance().getKeyboardHeight();
            int candidateHeight = AppConfig.getInstance().context.getResources().getDimensionPixelSize(R.dimen.candidate_view_height);
            int translateAmount2 = translateAmount + candidateHeight;
            if (AppConfig.getInstance().extraRowEnabled) {
                translateAmount2 += translateAmount2 / 4;
                if (AppConfig.getInstance().candidateStripEnabled) {
                    translateAmount2 += AppConfig.getInstance().context.getResources().getDimensionPixelSize(R.dimen.candidate_strip_height);
                }
            }
            float translateAmount3 = (float) translateAmount2;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            float density = metrics.density;
            // Uses the smallest screen side in dp. At 320 dp or less only half the toggle height
            // is added; otherwise the full height is. For example, 1080 px at density 3 is 360 dp,
            // so a 150 px toggle gives 875 + 150 = 1025, and the toggle opens at panelY - 1025.
            if (Math.min(((float) width) / density, ((float) height) / density) <= 320.0f) {
                translateAmount3 += (float) (toggleView.getHeight() / 2);
            } else {
                translateAmount3 += (float) toggleView.getHeight();
            }
            if (isOpen) {
                toggleView.animate().setStartDelay((long) this.animDelay).setDuration((long) this.animDuration).setInterpolator(new OvershootInterpolator(1.2f)).y(this.panelY - translateAmount3);
            } else {
                toggleView.animate().setStartDelay((long) this.animDelay).setDuration((long) this.animDuration).setInterpolator(new OvershootInterpolator(1.2f)).y(this.panelY);
            }
        }
    }
}
