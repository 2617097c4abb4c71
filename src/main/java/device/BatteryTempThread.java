package device;

import android.os.Handler;
import android.telephony.TelephonyManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;

/**
 * Looks up the mobile network's country and posts it to the handler's thread, if the network tells one.
 */
public class BatteryTempThread extends CpuTempThread {

    public BatteryTempThread(TelephonyManager telephonyManager, Handler handler, TempUpdateListener listener) {
        super(telephonyManager, handler, listener);
    }

    @Override
    public String country() {
        return telephonyManager.getNetworkCountryIso();
    }

    @Override
    public MyLEDTCountryUtils.Method method() {
        return MyLEDTCountryUtils.Method.NETWORK;
    }
}
