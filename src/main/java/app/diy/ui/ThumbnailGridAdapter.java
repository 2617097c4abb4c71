/*
 * Backs a RecyclerView grid of background thumbnails loaded with Glide from each item's url. Every
 * cell is a square one third of the saved screen width. Tapping a thumbnail hands the adapter and
 * position to PreviewDialogClickListener, which builds the preview dialog and keeps it in the
 * dialog field. The most recently built instance is also held in a static field.
 */
package app.diy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pritatix.BgItem;
import app.prefs.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailGridAdapter extends RecyclerView.Adapter {
    /**
     * Set on every construction, so it refers to the most recently created adapter.
     */
    public static ThumbnailGridAdapter instance;
    public Activity activity;
    public Dialog dialog;
    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes to
     * that list appear after a refresh.
     */
    public List<BgItem> items = new ArrayList<>();

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout container;

        public ThumbnailViewHolder(View v) {
            super(v);
            this.image = v.findViewById(R.id.image);
            this.container = v.findViewById(R.id.container);
            // Falls back to 720 when no width was saved, which gives 240-pixel cells; the width is
            // read once per holder.
            int w = PreferenceUtils.getInt(ThumbnailGridAdapter.this.activity, "screenWidth", 720);
            this.container.setLayoutParams(new RelativeLayout.LayoutParams(w / 3, w / 3));
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false));
    }

    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int position) {
        ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
        Glide.with(this.activity).load(this.items.get(position).url).placeholder(R.drawable.bg_item_bg).into(holder.image);
        // The position is fixed at bind time and chooses the dialog's title and sub-items.
        holder.image.setOnClickListener(new PreviewDialogClickListener(this, position));
    }

    public ThumbnailGridAdapter(Activity activity2, List<BgItem> sectionList) {
        try {
            instance = this;
            this.activity = activity2;
            this.items = sectionList;
        } catch (Exception e) {
        }
    }

    public int getItemCount() {
        return this.items.size();
    }
}
