package ralrilin;

import android.content.Intent;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.GardeVexOpenTestActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

import utils.StoragePaths;

/**
 * Opens the keyboard test screen for the theme shown in the detail activity.
 */
public class LaunchKeyboardRunnable implements Runnable {

    public final LEDThemeDetailActivity activity;

    public LaunchKeyboardRunnable(LEDThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String dir=StoragePaths.getBasePath();
        // Example: themeName "Neon", themeId 5 and a themeUrl ending in ".gif" give the path base
        // + "/Neon_5/preview.gif".
        String mediaPath="/" + activity.themeName + "_" + activity.themeId + "/preview";
        // themeUrl must contain a dot, or substring throws.
        String fileName=activity.themeUrl.substring(activity.themeUrl.lastIndexOf("."));

        Intent intent = new Intent(activity, GardeVexOpenTestActivity.class);

        intent.putExtra("thumb_path", dir+mediaPath+fileName);
        intent.putExtra("theme_name", activity.themeName);
        intent.putExtra("theme_pkg", activity.themePackage);

        activity.startActivity(intent);
    }
}
