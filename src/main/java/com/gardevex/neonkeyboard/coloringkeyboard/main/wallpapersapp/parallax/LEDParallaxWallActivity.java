/*
 * Shows the extracted wallpaper folders found under the GfxWallpaperDataPath setting in a
 * three-column grid, after deleting any plain files left in that folder. When online, the header
 * download button opens LEDDownloadParallaxWallActivity for the same category with request code
 * 99. When that activity returns, onActivityResult reloads the names through loadWallpaperNames,
 * so newly extracted folders appear.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.WallListAdapter;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import prefs.PrefsProvider;

public class LEDParallaxWallActivity extends base.BaseActivity {

    public SharedPreferences prefs;
    public WallListAdapter adapter = null;
    /**
     * Kept as a field so the download button forwards the same category index.
     */
    public int catIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any result code; a null list, meaning a missing, unreadable or empty folder,
        // keeps the current items.
        if (requestCode == 99) {
            ArrayList<String> list = loadWallpaperNames();
            if (list != null) {

                list.remove(".nomedia");
                adapter.items.clear();
                adapter.items.addAll(list);
                list.size();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_list);

        prefs = getSharedPreferences(PrefsProvider.getPreferencesName(this), Context.MODE_PRIVATE);
        prefs.edit();

        catIndex = getIntent().getIntExtra("CAT_INDEX", 0);
        LEDWallPCategory cat = LEDWallPCategory.getStdCategory(catIndex);
        // The category object is only checked for existence here; a null result closes the screen.
        if (cat == null) {
            finish();
            return;
        }

        ImageView back_btn = (ImageView) findViewById(R.id.header_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageButton big_download_button = (ImageButton)findViewById(R.id.header_big_download_button);
        big_download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstants.isOnline(getApplicationContext())) {
                    Intent intent = new Intent(LEDParallaxWallActivity.this, LEDDownloadParallaxWallActivity.class);
                    intent.putExtra("CAT_INDEX", catIndex);
                    startActivityForResult(intent, 99);
                } else {
                    Toast.makeText(getApplicationContext(),"Please! Connect To Internet!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Removes leftover plain files, keeping only extracted wallpaper folders.
        try {
            // With the setting unset, new File(null) throws NullPointerException and the catch
            // skips cleanup; a null from list() is caught the same way.
            File zip_file = new File(prefs.getString("GfxWallpaperDataPath", null));
            String [] files = zip_file.list();
            for (int i = 0 ; i < files.length; i++) {
                File f = new File(zip_file, files[i]);
                // Directories are kept, since the download screen treats an existing folder as an
                // installed wallpaper.
                if(!f.isDirectory()) {
                    new File(zip_file, files[i]).delete();
                }
            }
        } catch (Exception e) {
        }

        RecyclerView rv = (RecyclerView)findViewById(R.id.list);
        rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new WallListAdapter(this, prefs);
        rv.setAdapter(adapter);

        ArrayList<String> list = loadWallpaperNames();
        if (list != null) {

            // Drops the .nomedia name from the grid if present.
            list.remove(".nomedia");
            adapter.items.clear();
            adapter.items.addAll(list);
            list.size();
            adapter.notifyDataSetChanged();

        }
        rv.scheduleLayoutAnimation();

    }


    /**
     * Returns the raw entry names in the order File.list gives, or null when the setting is unset,
     * the folder is missing or unreadable, or it is empty; callers treat null as keeping the
     * current items. E.g. a folder with "city" and ".nomedia" yields ["city", ".nomedia"].
     */
    public final ArrayList<String> loadWallpaperNames() {
        ArrayList<String> ret = new ArrayList<>();
        try {
            String path = prefs.getString("GfxWallpaperDataPath", null);
            File folder = new File(path);
            if (!folder.exists()) {
                return null;
            }
            String[] flst = folder.list();
            if (flst != null && flst.length > 0) {
                Collections.addAll(ret, flst);
                return ret;
            }
        } catch (Exception ignored) {

        }
        return null;
    }


}
