package device;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;

/**
 * Told once the user's country is known, and how it was found.
 */
public interface CountryResolveListener {
    void onCountryResolved(String countryCode, MyLEDTCountryUtils.Method method);
}
