package themes;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import java.util.List;

/**
 * The downloaded and installed themes as the theme registry holds them.
 */
public class ThemeDatabase {
    public static final ThemeDatabase instance = new ThemeDatabase();

    public List<MyLEDInstalledThemeDescription> getAllData() {
        return ThemeManager.getInstance().getInstalledThemes();
    }
}
