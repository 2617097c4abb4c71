/*
 * Walks the setup screen through its three states by changing the shadow InputMethodManager and
 * the secure default-input-method setting, then calling onWindowFocusChanged(true) so the activity
 * reads the state again. The last step must open the main screen with show_loading and finish
 * setup.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDSetupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Describes this package's keyboard.ime.KeyboardService as an input method, so that adding it
     * to the enabled list makes the keyboard count as enabled.
     */
    private InputMethodInfo ourKeyboard() {
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = "keyboard.ime.KeyboardService";
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = service;
        return new InputMethodInfo(info, false, null, null, 0, false);
    }

    @Test
    public void stepsThroughEnableAndSelectThenOpensTheMainScreen() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no enabled input methods, the first state must ask the user to enable the keyboard.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.<InputMethodInfo>emptyList());
        LEDSetupActivity setup = Robolectric.buildActivity(LEDSetupActivity.class).setup().get();
        // Gaining window focus is the trigger for the activity to check the keyboard's state
        // again.
        setup.onWindowFocusChanged(true);
        assertEquals(LEDSimpleSetupActivity.SetupState.USER_SHOULD_ENABLE_KEYBOARD, setup.setupState);

        // Enabled in the system settings: the select step comes next.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ourKeyboard()));
        setup.onWindowFocusChanged(true);
        assertEquals(LEDSimpleSetupActivity.SetupState.USER_SHOULD_ACTIVATE_KEYBOARD, setup.setupState);
        // Being enabled but not selected must not leave setup yet.
        assertNull(shadowOf(setup).getNextStartedActivity());

        // Selected as the default keyboard: setup is done.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/keyboard.ime.KeyboardService");
        // The setting holds "package/service class", the same component that ourKeyboard
        // describes, so the keyboard now reads as selected.
        setup.onWindowFocusChanged(true);
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(LEDMainActivity.class.getName(), next.getComponent().getClassName());
        // This is the extra that makes the main screen show its applying-theme dialog.
        assertTrue(next.getBooleanExtra("show_loading", false));
        assertTrue(setup.isFinishing());
    }
}
