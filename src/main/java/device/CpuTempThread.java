/*
 * Reads a country code on its own thread through country() and, when it has two letters, posts it
 * with method() to the handler's thread for TempUpdateListener, which keeps only the first answer;
 * subclasses change the source by overriding those two methods.
 */
package device;

import android.os.Handler;
import android.telephony.TelephonyManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;

/**
 * Looks up the SIM card's country and posts it to the handler's thread, if the SIM tells one.
 */
public class CpuTempThread extends Thread {
    public final TelephonyManager telephonyManager;
    public final Handler handler;
    public final TempUpdateListener listener;

    public CpuTempThread(TelephonyManager telephonyManager, Handler handler, TempUpdateListener listener) {
        this.telephonyManager = telephonyManager;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final String country;
        try {
            country = country();
        } catch (RuntimeException e) {
            return;
        }
        // Null and codes of any other length are dropped, and nothing is posted.
        if (country != null && country.length() == 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCountry(country, method());
                }
            });
        }
    }

    public String country() {
        return telephonyManager.getSimCountryIso();
    }

    public MyLEDTCountryUtils.Method method() {
        return MyLEDTCountryUtils.Method.SIM;
    }
}
