/*
 * Backs a RecyclerView grid of falling-item images whose check mark follows the path saved under
 * "falling_path_tmp", which FallingItemClickListener writes. Each bind compares file-name tails
 * rather than full paths. It loads a fixed drawable for row 0 and the item's thumbnailUrl for
 * every other row, and attaches a new click listener holding this adapter, the position and the
 * holder.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.imaging.GlideLoader;
import app.model.SoundItem;
import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import prefs.PrefsProvider;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class FallingListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<SoundItem> items;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * The falling directory; the click listener creates it when missing before downloading into
     * it.
     */
    public File folder;

    public class FallingViewHolder extends RecyclerView.ViewHolder {
        public ImageView check;
        public ImageView thumbnail;
        public final CircleProgressBar progress;

        public FallingViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.thumbnail);
            this.check = v.findViewById(R.id.check);
            this.progress = v.findViewById(R.id.progress);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FallingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.snow_grid_item, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FallingViewHolder holder = (FallingViewHolder) viewHolder;
        String name = "";
        String pathTmp = "";
        try {
            // Takes the url from its last '/' onward, slash included, for example "/flake.png". If
            // this throws, the empty catch leaves name as "".
            name = this.items.get(position).url.substring(this.items.get(position).url.lastIndexOf('/'));
        } catch (Exception exception) {
        }
        try {
            // The saved path is cut the same way, so both sides carry the leading slash. The ""
            // that row 0 saves has no '/', so substring(-1) throws and pathTmp stays empty.
            pathTmp = this.prefs.getString("falling_path_tmp", "").substring(this.prefs.getString("falling_path_tmp", "").lastIndexOf('/'));
        } catch (Exception exception2) {
        }
        // Example: url ".../a/flake.png" and the saved path "/x/falling/flake.png" both reduce to
        // "/flake.png", so the row is checked. Two empty strings also match.
        if (name.equals(pathTmp)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        if (position == 0) {
            GlideLoader.load(R.drawable.dummy_effect, Glide.with(this.context), R.drawable.load_icon).into(holder.thumbnail);
            // Row 0 has no download, so its ring is hidden on every bind.
            holder.progress.setVisibility(View.GONE);
        } else {
            Glide.with(this.context).load(this.items.get(position).thumbnailUrl).placeholder(R.drawable.load_icon).into(holder.thumbnail);
        }
        holder.thumbnail.setOnClickListener(new FallingItemClickListener(this, position, holder));
    }

    public FallingListAdapter(Context context, ArrayList<SoundItem> items2) {
        this.context = context;
        this.items = items2;
        this.prefs = PrefsProvider.get(context);
        this.prefsEditor = this.prefs.edit();
        this.folder = new File(StoragePaths.getFallingDir() + "/");
    }

    public int getItemCount() {
        return this.items.size();
    }
}
