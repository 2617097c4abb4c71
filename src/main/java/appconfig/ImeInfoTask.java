/*
 * When run, fills enabledImeIds with the id of each input method that the system reports as
 * enabled, reading them through the application's InputMethodManager.
 */
package appconfig;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.MyGardeVexApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on a background thread at the first launch and reads the ids of the enabled input
 * methods.
 */
public class ImeInfoTask implements Runnable {
    public final MyGardeVexApplication application;
    public final TelephonyManager telephonyManager;
    public final List<String> enabledImeIds = new ArrayList<>();

    public ImeInfoTask(MyGardeVexApplication application, TelephonyManager telephonyManager) {
        this.application = application;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        // Any exception, such as a null service, ends the loop quietly; the list keeps the ids
        // added before the failure and stays empty if the first call fails.
        try {
            InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                enabledImeIds.add(info.getId());
            }
        } catch (Exception e) {
        }
    }
}
