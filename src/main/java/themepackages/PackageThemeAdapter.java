package themepackages;

import android.app.Activity;
import android.content.Context;

import adapters.PackageUninstaller;

import java.util.List;

/**
 * A theme list adapter whose rows may be apk theme packages; activity starts their uninstall.
 */
public abstract class PackageThemeAdapter<T> extends PackageUninstaller<T> {
    public Activity activity;

    public PackageThemeAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
