/*
 * Handles the DIY editor's save button. A click first hides the overlay, then branches on
 * OnlineDataState.changed and on whether the secure default_input_method setting names this app's
 * KeyboardService: an unchanged theme gets a short toast, another input method opens the system
 * picker, and a match requests storage permission. Once permission is granted, a 400 ms guard kept
 * in activity.lastBackPressTime drops repeated saves, the bottom bar is hidden, the keyboard view
 * is shown if needed, and after a delay the activity's ApplyThemeTask or SaveThemeTask runs.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import keyboard.ime.KeyboardService;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import java.util.Objects;

/**
 * Save action for the DIY editor. A theme is saved only when it was edited and when KeyboardService is the
 * system default input method.
 */
public class ImeSwitchClickListener implements View.OnClickListener {
    public final LEDDiyActivity activity;

    public ImeSwitchClickListener(LEDDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        // hideOverlay is static and runs on every click, including clicks that end in the toast or
        // the picker.
        LEDDiyActivity.hideOverlay();
        String msg = "Edit Something...!";
        if (OnlineDataState.changed) {
            Activity myActivity = this.activity;
            Objects.requireNonNull(myActivity);
            // Compares this app's KeyboardService component with the flattened name stored in the
            // "default_input_method" secure setting. If they differ, the input method picker is
            // shown instead of saving.
            if (new ComponentName(myActivity, KeyboardService.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(myActivity.getContentResolver(), "default_input_method")))) {
                // PermissionHelper gets request code 0 and WRITE_EXTERNAL_STORAGE; onDenied is
                // empty, so a refusal ends the click without any feedback.
                PermissionHelper.requestPermissions(0, this.activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    @SuppressLint({"WrongConstant"})
                    public void onGranted() {
                        // Drops clicks that come less than 400 ms after the last accepted one,
                        // e.g. accepted at 1000 ms and clicked again at 1300 ms gives 300 < 400,
                        // so nothing happens; the stored time changes only when a click is
                        // accepted.
                        if (SystemClock.elapsedRealtime() - ImeSwitchClickListener.this.activity.lastBackPressTime >= 400) {
                            ImeSwitchClickListener.this.activity.lastBackPressTime = SystemClock.elapsedRealtime();
                            try {
                                ImeSwitchClickListener.this.activity.bottomRelativeLayout.setVisibility(View.GONE);
                                int d = 0;
                                // A hidden keyboard container is shown first and the task waits
                                // 500 ms; when it is already visible the delay is 0, which still
                                // posts the task to run later on the looper rather than inline.
                                if (LEDDiyActivity.keyboardContainer.getVisibility() == View.GONE) {
                                    ImeSwitchClickListener.this.activity.showKeyboardView();
                                    d = 500;
                                }
                                // The no-argument Handler binds to the calling thread's Looper, so
                                // onGranted must be called on a thread that has one, normally the
                                // main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Edit mode runs ApplyThemeTask against the existing theme.
                                        // Otherwise SaveThemeTask creates a new one.
                                        if (LEDDiyActivity.isEditMode) {
                                            ImeSwitchClickListener.this.activity.new ApplyThemeTask().execute(new String[]{""});
                                            return;
                                        }
                                        ImeSwitchClickListener.this.activity.new SaveThemeTask().execute(new String[]{""});
                                    }
                                }, (long) d);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDenied(boolean success) {
                    }
                }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                return;
            } else {
                // If the service lookup returns null nothing happens; if showInputMethodPicker
                // throws, a long toast with the fixed text "InputMethodManager " is shown instead.
                InputMethodManager imeManager = (InputMethodManager) this.activity.getSystemService("input_method");
                if (imeManager != null) {
                    try {
                        imeManager.showInputMethodPicker();
                    } catch (Exception e) {
                        Activity activity2 = this.activity;
                        StringBuilder sb = new StringBuilder();
                        sb.append("InputMethodManager ");
                        Toast.makeText(activity2, sb.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
        // Reached only when OnlineDataState.changed is false. 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
