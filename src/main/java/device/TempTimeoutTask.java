package device;

import java.util.Locale;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;

/**
 * The fallback once the lookups had their time: the country of the device language settings.
 */
public class TempTimeoutTask implements Runnable {
    public final TempUpdateListener listener;

    public TempTimeoutTask(TempUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onCountry(Locale.getDefault().getCountry(), MyLEDTCountryUtils.Method.LOCALE);
    }
}
