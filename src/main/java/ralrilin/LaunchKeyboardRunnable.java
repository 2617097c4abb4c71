package ralrilin;

import android.content.Intent;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.GardeVexOpenTestActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

import storage.StoragePaths;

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
        // Example: themeName "Neon", id 5 and a previewUrl ending in ".gif" give the path base
        // + "/Neon_5/preview.gif".
        String mediaPath="/" + activity.themeName + "_" + activity.id + "/preview";
        // previewUrl must contain a dot, or substring throws.
        String fileName=activity.previewUrl.substring(activity.previewUrl.lastIndexOf("."));

        Intent intent = new Intent(activity, GardeVexOpenTestActivity.class);

        intent.putExtra("thumb_path", dir+mediaPath+fileName);
        intent.putExtra("theme_name", activity.themeName);
        intent.putExtra("theme_pkg", activity.packageName);

        activity.startActivity(intent);
    }
}
