/*
 * Shows one grid cell per folder name in items. The thumbnail path comes from the data directory
 * stored in preferences. A tap saves the chosen folder to the same preferences and then launches
 * the customize screen, so both steps share that SharedPreferences instance.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax.LEDCustomizeParallaxWallActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the parallax wallpapers extracted on the device, one folder each, shown by its bg.png.
 * A tap stores the folder as "wallPfolder" and opens the customize screen for it.
 */
public class WallListAdapter extends RecyclerView.Adapter<WallListAdapter.FolderHolder> {
    public final Activity activity;
    public final SharedPreferences prefs;
    /**
     * Starts empty and is never filled here. The owner adds folder names and must notify the
     * adapter itself.
     */
    public final ArrayList<String> items = new ArrayList<>();

    public WallListAdapter(Activity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(activity).inflate(R.layout.parallax_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        String folder = items.get(position);
        // The thumbnail is <GfxWallpaperDataPath>/<folder>/bg.png, read freshly from preferences
        // on each bind.
        File background = new File(prefs.getString("GfxWallpaperDataPath", null) + "/" + folder, "bg.png");
        // Glide shows the placeholder until the file has loaded, and keeps it if the file cannot
        // be loaded.
        Glide.with(activity).load(background).placeholder(R.drawable.wallpaper_placeholder).into(holder.thumbnail);
        holder.itemView.setOnClickListener(view -> {
            // apply updates the in-memory preferences at once and writes to disk later, so
            // "wallPfolder" already holds the folder when the next screen starts.
            prefs.edit().putString("wallPfolder", folder).apply();
            activity.startActivity(new Intent(activity, LEDCustomizeParallaxWallActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the thumbnail view once per inflated cell, so a bind does not search the layout
     * again.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public FolderHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.parallax_thumb);
        }
    }
}
