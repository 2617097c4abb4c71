package themes;

import android.app.Activity;
import android.content.DialogInterface;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;

import utils.NetworkUtils;

/**
 * Buttons of the "APK not installed" sheet of a theme imported from a theme APK: action 0 opens
 * the store page of the theme's package, action 1 deletes the theme. The screen then closes.
 */
public class ThemeActionListener implements DialogInterface.OnClickListener {
    public static final int ACTION_INSTALL = 0;
    public static final int ACTION_DELETE = 1;
    public final Activity activity;
    public final MyLEDInstalledThemeDescription theme;
    public final int action;

    public ThemeActionListener(Activity activity, MyLEDInstalledThemeDescription theme, int action) {
        this.activity = activity;
        this.theme = theme;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (action == ACTION_INSTALL) {
            if (theme instanceof LEDInstalledThemeDescription && ((LEDInstalledThemeDescription) theme).packageName != null) {
                NetworkUtils.openAppInStore(activity, ((LEDInstalledThemeDescription) theme).packageName);
            }
        } else if (action == ACTION_DELETE) {
            ThemeManager.getInstance().removeTheme(theme);
        }
        activity.finishAndRemoveTask();
    }
}
