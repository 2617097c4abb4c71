/*
 * Shows a grid of image rows for a list of SoundItem entries and marks the row whose file name
 * matches the path saved under the "sparkle_path_tmp" preference. Glide loads each row's image
 * from the item's url, except the first row, which shows a fixed none drawable. Taps on an image
 * go to a SparkleClickListener built with this adapter, the row position and its holder.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import app.model.SoundItem;
import prefs.PrefsProvider;
import storage.StoragePaths;
import app.imaging.GlideLoader;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<SoundItem> items;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public File folder;


    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     * Preferences come from PrefsProvider, and an editor is opened once here. The folder is the
     * storage root with a trailing slash.
     */
    public ImageListAdapter(Context context, ArrayList<SoundItem> items) {
        this.context = context;
        this.items = items;
        prefs = PrefsProvider.get(context);
        prefsEditor = prefs.edit();
        String path = StoragePaths.root();
        folder = new File(path + "/");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        String sparkle_path_tmp, original_path_tmp;
        try {
            // Keeps the tail from the last slash, slash included, so "a/b/c.png" gives "/c.png". A
            // path with no slash makes lastIndexOf return -1, so substring throws and the catch
            // yields an empty string, as it does for a null path.
            original_path_tmp = items.get(position).path.substring(items.get(position).path.lastIndexOf('/'));
        } catch (Exception ex) {
            original_path_tmp = "";
        }

        try {

            // The stored path is cut the same way. With nothing stored, the default "" also throws
            // and falls back to "", so two failed cuts compare equal below.
            sparkle_path_tmp = prefs.getString("sparkle_path_tmp", "").substring(prefs.getString("sparkle_path_tmp", "").lastIndexOf('/'));
        } catch (Exception ex) {
            sparkle_path_tmp = "";
        }


        if (original_path_tmp.equals(sparkle_path_tmp))
            holder.selectedMark.setVisibility(View.VISIBLE);
        else
            holder.selectedMark.setVisibility(View.GONE);


        if (position == 0)  // first pos is None
        {
            ((RequestBuilder) GlideLoader.load(R.drawable.ic_none, Glide.with(context), R.drawable.noimage)).into(holder.image);
            holder.progressBar.setVisibility(View.GONE);
        }
        else
        {
            Glide.with(context).load(items.get(position).url).placeholder(R.drawable.noimage).into(holder.image);
        }

        holder.image.setOnClickListener(new SparkleClickListener(this,position,holder));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, selectedMark;
        public final CircleProgressBar progressBar;
        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            selectedMark = itemView.findViewById(R.id.selected_mark);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

}
