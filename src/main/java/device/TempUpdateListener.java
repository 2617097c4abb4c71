package device;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;

/**
 * Collects the country lookups of CpuTempThread, BatteryTempThread and TempTimeoutTask, which all
 * report on the main thread, and hands only the first answer on.
 */
public class TempUpdateListener {
    public final CountryResolveListener listener;
    public boolean resolved;

    public TempUpdateListener(CountryResolveListener listener) {
        this.listener = listener;
    }

    public void onCountry(String countryCode, MyLEDTCountryUtils.Method method) {
        if (resolved) {
            return;
        }
        resolved = true;
        listener.onCountryResolved(countryCode, method);
    }
}
