/*
 * Opens a preview dialog when a theme card in the installed-theme list is tapped. onClick derives
 * the theme's background image and optional preview GIF from its folders and reads the theme's
 * isRgbEditable flag from resources.json. It then shows the dialog with apply, edit and cancel
 * callbacks. Apply clears four external-resource preferences, applies the theme through the theme
 * manager and moves the applied marker to the tapped row; edit opens the DIY activity on the
 * theme. The static ThemePreviewDialog.isShown flag carries the applied state from onClick into
 * the apply callback.
 */
package app.prefs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;

import ralrilin.ThemePreviewDialog;

import uiutils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Objects;

import org.json.JSONObject;

public class ThemeItemClickListener implements View.OnClickListener {

    public final ThemeListAdapter adapter;
    public final ThemeListAdapter.ViewHolder holder;
    public final MyLEDInstalledThemeDescription theme;

    // Execute the same on card press behavior
    public ThemeItemClickListener(ThemeListAdapter themeListAdapter, ThemeListAdapter.ViewHolder holder, MyLEDInstalledThemeDescription theme) {
        this.adapter = themeListAdapter;
        this.holder = holder;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {

        // The background is the fixed file DiyBg.jpg in the theme's folder; the cast requires the
        // holder's theme to be an installed theme with a path.
        String themebg_path = ((LEDInstalledThemeDescription) holder.theme).path + "/DiyBg.jpg";

        // diyPreviewFolder: folder that holds the theme thumbnail
        String path = theme.getThumbnailUri().getPath();
        // Keeps everything up to and including the last slash, e.g. "/a/b/thumb.png" becomes
        // "/a/b/", so the GIF name can be appended directly.
        String diyPreviewFolder = path.substring(0, path.lastIndexOf("/") + 1);
        File gifFile = new File(diyPreviewFolder + "DiyPreview.gif");
        boolean gifAvailable = false;
        // Without a GIF, the dialog gets an empty path and a false flag.
        String gifFilePath = "";
        if (gifFile.exists()) {
            gifAvailable = true;
            gifFilePath = gifFile.getPath();
        }

        ThemePreviewDialog previewDialog = new ThemePreviewDialog(adapter.activity, themebg_path, gifFilePath, false, gifAvailable, 2131231621);
        previewDialog.title = holder.theme.name;
        // This is a static flag, so it holds the applied state of whichever dialog set it last,
        // and onApply reads that value.
        ThemePreviewDialog.isShown = adapter.isApplied(holder.theme);
        previewDialog.applyListener = new ThemePreviewDialog.ApplyCallback() {
            @Override
            public void onApply(ThemePreviewDialog themePreviewDialog) {
                if (ThemePreviewDialog.isShown) {
                    Toast.makeText(adapter.activity, "Already Applied...!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Four separate edits, each committed at once. They run before the second applied
                // check, so they stay cleared even if that check returns early.
                adapter.preferences.edit().putBoolean("isFontExternal", false).commit();
                adapter.preferences.edit().putBoolean("isSoundExternal", false).commit();
                adapter.preferences.edit().putBoolean("isBgExternal", false).commit();
                adapter.preferences.edit().putBoolean("isSwipeColorExternal", false).commit();

                ThemeListAdapter themeListAdapter = adapter;
                ThemeListAdapter.ViewHolder clickedHolder = holder;
                Objects.requireNonNull(themeListAdapter);

                // Asks the adapter again instead of using the static flag; if the theme is already
                // applied, it shows a string-resource toast and stops.
                if (themeListAdapter.isApplied(clickedHolder.theme)) {
                    ToastUtils.showToast(themeListAdapter.activity, themeListAdapter.activity.getString(2131952116));
                    return;
                }
                // The current theme is reset before applyTheme. The row markers change only if
                // applyTheme returns true, but the list is refreshed either way.
                ThemeManager.getInstance().resetTheme();
                if (ThemeManager.getInstance().applyTheme(clickedHolder.theme)) {
                    // Hides the marker on the previously applied row, if there is one, and makes
                    // the tapped row the selection.
                    ThemeListAdapter.ViewHolder previousHolder = themeListAdapter.selectedHolder;
                    if (previousHolder != null) {
                        ImageView imageView = previousHolder.appliedIcon;
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    themeListAdapter.selectedHolder = clickedHolder;
                    ImageView imageView2 = clickedHolder.appliedIcon;
                    imageView2.setVisibility(View.VISIBLE);
                    ImageView imageView3 = clickedHolder.appliedIcon;
                    // Animates the marker using half its width and height, e.g. 24 and 24 for a
                    // 48-pixel icon.
                    ToastUtils.animateView(imageView3, null, true, imageView3.getWidth() / 2, clickedHolder.appliedIcon.getHeight() / 2, -1L);
                    clickedHolder.appliedIcon.setVisibility(View.VISIBLE);
                }
                themeListAdapter.notifyDataSetChanged();
            }
        };

        previewDialog.editListener = new ThemePreviewDialog.EditCallback() {
            @Override
            public void onEdit(ThemePreviewDialog themePreviewDialog) {
                // Opens the DIY editor in edit mode for this theme, marking its source as "sdcard"
                // and passing the description itself as an extra.
                Intent intent = new Intent(adapter.activity, LEDDiyActivity.class);
                intent.putExtra("thmeEdit", true);
                intent.putExtra("fromTheme", "sdcard");
                intent.putExtra("theme_desc", holder.theme);
                adapter.activity.startActivity(intent);
            }
        };

        previewDialog.cancelListener = new ThemePreviewDialog.CancelCallback() {
            @Override
            public void onCancel(ThemePreviewDialog dialog) {
            }
        };

        // The applied state is read again here for the dialog's display.
        boolean isApplied = adapter.isApplied(holder.theme);

        ThemeInstaller.getInstance();
        String themePath = ((LEDInstalledThemeDescription) theme).path;

        /* Reads the isRgbEditable flag from the theme's resources.json. */
        boolean is_rgb_editable = true;
        try{
            JSONObject object = null;
            String json;
            try {
                InputStream stream = new FileInputStream(new File(themePath, "resources.json"));
                // The buffer is sized by available() and filled by a single read call.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                json = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            is_rgb_editable = (json != null ? new JSONObject(json) : object).getBoolean("isRgbEditable");
        }catch (Exception ignored) {
        }

        previewDialog.showDialog(isApplied, is_rgb_editable);
    }
}
