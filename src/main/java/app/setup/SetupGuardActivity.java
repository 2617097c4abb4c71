/*
 * Base activity that keeps the user out until both KeyboardUtils checks pass. checkSetupComplete
 * runs from onStart and again on every window focus change. When either check fails it starts
 * LEDSetupActivity and finishes this activity. The static block enables AppCompat vector drawables
 * from resources once, when the class loads.
 */
package app.setup;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSetupActivity;

import base.BaseActivity;

import keyboard.KeyboardUtils;

public abstract class SetupGuardActivity extends BaseActivity {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // sends the user back to the setup screen until both keyboard checks pass
    @SuppressLint("WrongConstant")
    public void checkSetupComplete() {
        boolean setupDone = KeyboardUtils.isKeyboardEnable(this) && KeyboardUtils.isKeyboardActivate(this);
        if (!setupDone) {
            Intent intent = new Intent(this, LEDSetupActivity.class);
            // With CLEAR_TOP, a setup activity already in the task is brought forward and the
            // activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkSetupComplete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        checkSetupComplete();
    }
}
