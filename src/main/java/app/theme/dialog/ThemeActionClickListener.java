package app.theme.dialog;

import android.content.DialogInterface;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;

import adapters.PackageUninstaller;

import utils.NetworkUtils;

/**
 * Button handler for theme list dialogs. Mode 0 deletes the theme's files and removes it from
 * ThemeManager and the list. Any other mode (the "Install" button of a missing apk theme) opens
 * the theme's package in the app store.
 */
public final class ThemeActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final ThemeListAdapter adapter;

    public final
    MyLEDInstalledThemeDescription theme;

    public  ThemeActionClickListener(ThemeListAdapter adapter, MyLEDInstalledThemeDescription theme,int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.theme = theme;
    }

    /**
     * Both branches cast to LEDInstalledThemeDescription, so the theme must be one, or the click
     * throws ClassCastException.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) { String packageName;
        switch (mode) {
            case 0:
                ThemeListAdapter adapter = this.adapter;
                final MyLEDInstalledThemeDescription theme = this.theme;

                // Files go first, then the manager entry, then the adapter row. The refresh comes
                // last so the list shows the removal.
                NetworkUtils.deletePath(((LEDInstalledThemeDescription) theme).path);
                ThemeManager.getInstance().removeTheme(theme);
                adapter.items.remove(theme);
                adapter.notifyDataSetChanged();
                dialogInterface.dismiss();
                break;
            default:
                PackageUninstaller adapter1 = this.adapter;

                final MyLEDInstalledThemeDescription theme1 = this.theme;
                packageName = ((LEDInstalledThemeDescription) theme1).packageName;

                NetworkUtils.openAppInStore(this.adapter.activity, packageName);
                dialogInterface.dismiss();
                break;
        }
    }
}
