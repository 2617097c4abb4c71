/*
 * Handles a button click in three kinds of confirmation dialog, chosen by the constructor that
 * built the listener: deleting a stored theme, opening the system uninstall screen for a theme
 * package, or leaving an activity. Each constructor fixes kind and stores its two arguments as
 * untyped target and payload. onClick switches on kind and casts them back to the types that
 * constructor accepted. Every branch ends by dismissing the dialog.
 */
package app.prefs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.LEDCustomActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import themepackages.PackageThemeAdapter;

import utils.NetworkUtils;
import storage.StoragePaths;

import java.util.Objects;

/** Dialog button handler that deletes a theme, uninstalls a theme package, or closes an activity. */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 means delete theme and 1 means uninstall package; any other value takes the close-activity
     * branch. Only the constructors set it.
     */
    public final int kind;

    public final Object payload;

    public final Object target;

    /**
     * @param p_adapter  Adapter hosting the theme list.
     * @param p_selection Theme selected for deletion.
     */
    public ConfirmDialogListener(ThemeListAdapter p_adapter, MyLEDInstalledThemeDescription p_selection) {
        this.kind = 0;
        this.target = p_adapter;
        this.payload = p_selection;
    }

    /**
     * @param p_adapter Adapter whose activity starts the uninstall.
     * @param p_pkg     Package name flagged for uninstall.
     */
    public ConfirmDialogListener(PackageThemeAdapter p_adapter, String p_pkg) {
        this.kind = 1;
        this.target = p_adapter;
        this.payload = p_pkg;
    }

    /**
     * @param p_activity Activity that finishes when no runnable is given.
     * @param p_override Optional runnable run instead of finishing the activity.
     */
    public ConfirmDialogListener(Activity p_activity, Runnable p_override) {
        this.kind = 2;
        this.target = p_activity;
        this.payload = p_override;
    }

    @Override
    public final void onClick(DialogInterface p_dialog, int p_which) {
        switch (this.kind) {
            case 0: {
                ThemeListAdapter p_adapter1 = (ThemeListAdapter)this.target;
                MyLEDInstalledThemeDescription p_selection2 = (MyLEDInstalledThemeDescription)this.payload;
                Objects.requireNonNull(p_adapter1);
                // Removes the theme's files first, then its manager entry, then the adapter row.
                // The name is appended straight to the themes path with no separator added here,
                // e.g. base "/x/themes/" plus "Neon" gives "/x/themes/Neon".
                NetworkUtils.deletePath(StoragePaths.getThemesPath() + p_selection2.name);
                ThemeManager.getInstance().removeTheme(p_selection2);
                p_adapter1.items.remove(p_selection2);
                p_adapter1.notifyDataSetChanged();
                p_dialog.dismiss();
                break;
            }
            case 1: {
                PackageThemeAdapter p_adapter0 = (PackageThemeAdapter)this.target;
                String p_pkg1 = (String)this.payload;
                Objects.requireNonNull(p_adapter0);
                try {
                    // ACTION_DELETE with a package: URI asks the system to show its uninstall
                    // prompt, and NEW_TASK starts it in its own task. Any failure to start it is
                    // swallowed, and the dialog still closes.
                    Intent localIntent = new Intent("android.intent.action.DELETE");
                    localIntent.setData(Uri.parse("package:" + p_pkg1));
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    p_adapter0.activity.startActivity(localIntent);
                } catch (Exception ignored) {
                }

                p_dialog.dismiss();
                break;
            }
            default: {
                Activity p_activity3 = (Activity)this.target;
                Runnable runnable2 = (Runnable)this.payload;
                // Only the custom-keyboard activity writes its static text shadow value to
                // preferences before leaving.
                if (LEDCustomActivity.class.isInstance(p_activity3)) {
                    PreferenceUtils.putValue(p_activity3, "text_shadow_value", LEDCustomActivity.textShadowValue);
                }

                // A non-null runnable replaces finishing, so the activity stays open unless the
                // runnable closes it.
                if (runnable2 != null) {
                    runnable2.run();
                } else {
                    p_activity3.finish();
                }

                p_dialog.dismiss();
            }
        }
    }
}
