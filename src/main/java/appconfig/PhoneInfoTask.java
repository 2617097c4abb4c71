package appconfig;

import android.telephony.TelephonyManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.MyGardeVexApplication;

/**
 * Runs on a background thread at the first launch and reads the phone's country (SIM, else
 * network) for the application.
 */
public class PhoneInfoTask implements Runnable {
    public final MyGardeVexApplication application;
    public final TelephonyManager telephonyManager;
    public String countryCode = "";

    public PhoneInfoTask(MyGardeVexApplication application, TelephonyManager telephonyManager) {
        this.application = application;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        try {
            String code = telephonyManager.getSimCountryIso();
            if (code == null || code.isEmpty()) {
                code = telephonyManager.getNetworkCountryIso();
            }
            countryCode = code == null ? "" : code.toLowerCase();
        } catch (Exception e) {
        }
    }
}
