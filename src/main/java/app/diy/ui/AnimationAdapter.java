/*
 * Shows the animation rows, each with a thumbnail, a selected mark and a circular progress bar,
 * and gives every tap to an AnimationClickListener made for that row. The selected row is found by
 * matching the tail of each item's url against the folder path stored under "animation_path_tmp".
 * The click listener commits that path before calling notifyDataSetChanged, so the rebind moves
 * the mark. Row 0 is a fixed entry with a built-in icon.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import java.io.File;
import java.util.ArrayList;

import app.model.SoundItem;
import storage.StoragePaths;
import prefs.PrefsProvider;

public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.AnimationViewHolder>
{
	public File downloadDir;
	public ArrayList<SoundItem> items;
	public Context context;
	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;

	public class AnimationViewHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;
		public ImageView selectedMark;
		public final CircleProgressBar progressBar;

		public AnimationViewHolder(View view) {
			super(view);
			thumbnail = view.findViewById(R.id.thumb);
			selectedMark = view.findViewById(R.id.img_selected);
			progressBar = view.findViewById(R.id.progressBar);
		}
	}

	public AnimationAdapter(Context context, ArrayList<SoundItem> items) {
		this.context = context;
		this.items = items;
		preferences = PrefsProvider.getPreferences(context);
		preferencesEditor = preferences.edit();

		String path = StoragePaths.getAnimationDir();
		downloadDir = new File(path + "/");
	}

	@Override
	public AnimationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animation, parent, false);
		return new AnimationViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AnimationAdapter.AnimationViewHolder holder, final int position) {
		String path;
		String preferencesPath = "";
		try {
			// Takes the url from its last slash, so "…/fire.zip" gives "/fire.zip". A url without
			// a slash throws on substring(-1), which leaves path empty.
			path = items.get(position).url.substring(items.get(position).url.lastIndexOf('/'));
		} catch (Exception e) {
			path = "";
		}
		try {
			// The stored value is a folder path with no extension, so ".zip" is added to its tail:
			// "…/anim/fire" becomes "/fire.zip". An empty stored value throws, and preferencesPath
			// stays empty.
			preferencesPath = preferences.getString("animation_path_tmp", "").substring(
					preferences.getString("animation_path_tmp", "").lastIndexOf('/')) + ".zip";
		} catch (Exception e) {
		}

		if (path.equals(preferencesPath)) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMark.setVisibility(View.GONE);
		}
		// Row 0 stands for no animation, since its click stores an empty path, so it never shows
		// progress.
		if (position == 0) {
			Glide.with(context).load(R.drawable.ic_animation).placeholder(R.drawable.placeholder).into(
					holder.thumbnail);
			holder.progressBar.setVisibility(View.GONE);
		} else {
			Glide.with(context).load(items.get(position).thumbnailUrl).placeholder(R.drawable.placeholder).into(
					holder.thumbnail);
		}
		// A new listener for each bind captures this position and holder.
		holder.thumbnail.setOnClickListener(new AnimationClickListener(this, position, holder));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
