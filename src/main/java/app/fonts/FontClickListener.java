/*
 * Handles a tap on one font row. Row 0 switches straight back to the default font with no
 * permission request. Any other row asks for the storage write permission, then applies the font
 * file already in the fonts directory or starts the adapter's FontDownloadTask for that row. The
 * adapter's list is read at tap time, so the captured position must still index the same entry.
 */
package app.fonts;

import android.view.View;

import app.prefs.PreferenceUtils;
import app.fonts.FontListAdapter.FontViewHolder;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import font.FontManager;
import font.FontName;
import storage.StoragePaths;

import java.io.File;

public class FontClickListener implements android.view.View.OnClickListener {
    public final FontViewHolder holder;
    public final FontListAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        // Storing "Default" under "fontfrom" is what onBindViewHolder checks to draw row 0 as the
        // active font.
        if (this.position == 0) {
            PreferenceUtils.putString(this.adapter.activity, "fontfrom", "Default");
            FontManager.getInstance().applyFont(FontName.DEFAULT, true, -1);
            this.adapter.notifyDataSetChanged();
            return;
        }
        PermissionHelper.requestPermissions(0, this.adapter.activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                StringBuilder sb;
                sb = new StringBuilder();
                sb.append(StoragePaths.getFontsDir());
                // The suffix from the last "/" keeps the slash, so a url ending in /b.ttf maps to
                // the fonts directory plus /b.ttf, the same path FontDownloadTask writes.
                sb.append(adapter.fonts.get(position).url.substring(adapter.fonts.get(position).url.lastIndexOf("/")));
                // Download the font only if it is not stored yet
                if (!new File(sb.toString()).exists()) {
                    adapter.new FontDownloadTask(holder, position).execute(new String[0]);
                } else {
                    FontManager.getInstance().applyFromFile(new File(sb.toString()), 0);
                    adapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onDenied(boolean permanently) {

            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public FontClickListener(FontListAdapter fontListAdapter, int i, FontViewHolder fontViewHolder) {
        this.adapter = fontListAdapter;
        this.position = i;
        this.holder = fontViewHolder;
    }
}
