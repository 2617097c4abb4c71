/*
 * Backs a RecyclerView grid of effects, binding each row's check mark, thumbnail and click
 * handler, with the selection kept in SharedPreferences rather than in the adapter. Taps go to an
 * EffectClickListener, which receives this adapter, the position and the holder. unZip completes a
 * download by writing "effect_path_tmp" and "effect_pos_tmp", refreshing every row and calling the
 * DoneCallback. Because each bind reads the check mark from preferences, calling
 * notifyDataSetChanged after a commit is what moves it.
 */
package app.diy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.imaging.GlideLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import prefs.PrefsProvider;
import app.model.PathInfo;
import storage.StoragePaths;

import java.io.File;

import zip.ZipUtils;
import java.util.ArrayList;

/**
 * Grid of effect thumbnails. Row 0 is a fixed local entry; the other rows load their thumbUrl. The
 * checked row is the index saved under "effect_pos_tmp".
 */
public class EffectListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<PathInfo> items;
    public SharedPreferences prefs;
    /**
     * A single editor is reused for every write; unZip commits through it before refreshing, so
     * the binds that follow read the new position.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * The effects directory; unZip resolves both name.zip and the unpacked name folder against it.
     */
    public File folder;
    public LEDDiyActivity.DoneCallback listener;

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView check;
        public ImageView thumbnail;
        public final CircleProgressBar progress;

        public EffectViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.thumbnail);
            this.check = v.findViewById(R.id.check);
            this.progress = v.findViewById(R.id.progress);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.preivew_grid_item, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        EffectViewHolder holder = (EffectViewHolder) viewHolder;
        // The default of 0 means the fixed first row shows as checked until some position has been
        // saved.
        if (position == this.prefs.getInt("effect_pos_tmp", 0)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        RequestManager manager = Glide.with(this.context);
        // Row 0 never downloads, so its progress ring is hidden; bind leaves the ring of every
        // other row untouched.
        if (position == 0) {
            GlideLoader.load(R.drawable.dummy_effect, manager, R.drawable.load_icon).into(holder.thumbnail);
            holder.progress.setVisibility(View.GONE);
        } else {
            manager.load(this.items.get(position).thumbUrl).placeholder(R.drawable.load_icon).into(holder.thumbnail);
        }
        // Each bind creates a new listener holding the current position and holder, so a recycled
        // view acts for the row it now shows.
        holder.thumbnail.setOnClickListener(new EffectClickListener(this, position, holder));
    }

    public EffectListAdapter(Context context, ArrayList<PathInfo> items, LEDDiyActivity.DoneCallback listener) {
        this.context = context;
        this.items = items;
        this.prefs = PrefsProvider.get(context);
        this.prefsEditor = this.prefs.edit();
        this.folder = new File(StoragePaths.getEffectsDir()+"/");
        this.listener = listener;

    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Finishes a downloaded effect: unpacks folder/name.zip into folder/name, drops the archive
     * and selects the effect as a tap on an already downloaded one does. Returns false, selecting
     * nothing, when the archive did not unpack.
     */
    public boolean unZip(EffectViewHolder holder, int position) {
        String name = this.items.get(position).name;
        File zip = new File(this.folder, name + ".zip");
        // The archive is deleted whether or not unpacking worked; success is judged only by
        // whether the target folder exists afterwards.
        ZipUtils.unzip(zip.getAbsolutePath(), new File(this.folder, name).getAbsolutePath(), "");
        zip.delete();
        holder.progress.setVisibility(View.GONE);
        if (!new File(this.folder, name).exists()) {
            return false;
        }
        // Example: with folder /x/effects and name "fire", the selected path stored is
        // "/x/effects/fire".
        this.prefsEditor.putString("effect_path_tmp", this.folder.getAbsolutePath() + "/" + name);
        this.prefsEditor.putInt("effect_pos_tmp", position);
        this.prefsEditor.commit();
        notifyDataSetChanged();
        this.listener.onComplete();
        return true;
    }
}
