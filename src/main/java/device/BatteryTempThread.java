package device;

import android.os.Handler;
import android.telephony.TelephonyManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;

/**
 * Looks up the mobile network's country and posts it to the handler's thread, if the network tells one.
 */
public class BatteryTempThread extends Thread {
    public final TelephonyManager telephonyManager;
    public final Handler handler;
    public final TempUpdateListener listener;

    public BatteryTempThread(TelephonyManager telephonyManager, Handler handler, TempUpdateListener listener) {
        this.telephonyManager = telephonyManager;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final String country;
        try {
            country = telephonyManager.getNetworkCountryIso();
        } catch (RuntimeException e) {
            return;
        }
        if (country != null && country.length() == 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCountry(country, MyLEDTCountryUtils.Method.NETWORK);
                }
            });
        }
    }
}
