/*
 * Checks that KeyboardUtils tells a keyboard that is only enabled apart from one that is also the
 * selected input method. Robolectric fakes both inputs: the shadow InputMethodManager's enabled
 * list, and the Settings.Secure DEFAULT_INPUT_METHOD string, written as a flattened component
 * name.
 */
package keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The service name is pkg + ".Ime", so each built entry names the same component as the
     * strings the test writes to DEFAULT_INPUT_METHOD.
     */
    private static InputMethodInfo ime(String pkg) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = pkg;
        service.name = pkg + ".Ime";
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = service;
        return new InputMethodInfo(info, false, null, null, 0, false);
    }

    @Test
    public void seesOurKeyboardEnabledAndThenSelected() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String ours = context.getPackageName();
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime("com.other.keyboard")));
        // Another package is both the only enabled keyboard and the default, so both checks must
        // be false while our package appears nowhere.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName("com.other.keyboard", "com.other.keyboard.Ime").flattenToShortString());
        assertFalse(KeyboardUtils.isKeyboardEnable(context));
        assertFalse(KeyboardUtils.isKeyboardActivate(context));

        // Only the enabled list gains our package; isKeyboardEnable turns true, but
        // isKeyboardActivate stays false because the default still names the other component.
        shadowOf(imm).setEnabledInputMethodInfoList(java.util.Arrays.asList(ime("com.other.keyboard"), ime(ours)));
        assertTrue(KeyboardUtils.isKeyboardEnable(context));
        assertFalse(KeyboardUtils.isKeyboardActivate(context));

        // The default now names our package's component, which is the step that makes
        // isKeyboardActivate true.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(ours, ours + ".Ime").flattenToShortString());
        assertTrue(KeyboardUtils.isKeyboardActivate(context));
    }
}
