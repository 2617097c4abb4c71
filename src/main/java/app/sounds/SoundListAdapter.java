/*
 * Fills a grid with sound tiles: each row shows a thumbnail, a tick when it matches the sound
 * SoundManager currently holds, and a progress ring used during downloads. Positions 0 and 1 are
 * treated as the no-sound and default entries both here and in SoundItemClickListener. That
 * listener is attached to every tile on bind and reads the adapter's public list, preferences, ad
 * manager and sound directory. cycleAds runs after each download finishes or fails and shows one
 * interstitial chosen by the SoundFull preference, rotating between networks in mixed modes.
 */
package app.sounds;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp.LEDSoundListActivity;

import ads.AdManager;
import app.imaging.GlideLoader;
import app.model.SoundItem;
import app.prefs.PreferenceUtils;
import prefs.PrefsProvider;
import sound.SoundDefaults;
import sound.SoundManager;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class SoundListAdapter extends RecyclerView.Adapter {

    /**
     * Index 0 and 1 get fixed thumbnails and fixed click actions, whatever items sit there.
     */
    public ArrayList<SoundItem> sounds;

    public SharedPreferences prefs;
    /**
     * One editor shared by every cycleAds call; its rotation writes are committed there.
     */
    public SharedPreferences.Editor prefsEditor;
    public LEDSoundListActivity activity;

    public AdManager adManager;
    /**
     * Created by the click listener before a permitted download if it does not exist yet.
     */
    public File soundDir;

    public SoundListAdapter(LEDSoundListActivity activity2,
                            ArrayList<SoundItem> themes) {

        this.activity = activity2;
        this.sounds = themes;

        prefs = PrefsProvider.getPreferences(this.activity);
        prefsEditor = prefs.edit();

        this.adManager = new AdManager(this.activity);
        String soundDirPath = StoragePaths.getSoundDirPath();
        soundDir = new File(soundDirPath + "/");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                2131624160, parent, false);
        SoundViewHolder holder = new SoundViewHolder(v);
        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2,
                                 @SuppressLint("RecyclerView") final int position) {

        // The cast holds because onCreateViewHolder only ever creates SoundViewHolder.
        final SoundViewHolder holder = (SoundViewHolder) holder2;

        // The tile's file name is the last url segment with its slash, e.g. "/rain.ogg". When the
        // url is null or has no '/', the exception leaves the name empty, or "Default" for the
        // item named Default.
        String downloadFileName = "";
        try {
            downloadFileName = this.sounds.get(position).url.substring(this.sounds.get(position).url.lastIndexOf('/'));
        } catch (Exception e) {
            if (this.sounds.get(position).name.equals("Default")) {
                downloadFileName = "Default";
            }
        }
        try {
            // With no current sound or no path, only the Default tile is ticked.
            if (SoundManager.getInstance().currentSound == null || SoundManager.getInstance().currentSound.path == null) {
                if (downloadFileName.equals("Default")) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                        holder.selectedIcon.setVisibility(View.GONE);
                    }
            }else {

                String soundName = SoundManager.getInstance().currentSound.path;


                // A path of "raw" ticks no tile; "no" ticks every tile whose file name stayed
                // empty.
                if (soundName.equals("raw")) {
                    holder.selectedIcon.setVisibility(View.GONE);
                } else if (soundName.equals("no")) {
                    if (downloadFileName.equals("")) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.GONE);
                    }
                } else if (downloadFileName.contains("/") && soundName.contains("/")) {
                    // Only the last segments are compared: a selected path
                    // /storage/sounds/rain.ogg and the url name /rain.ogg both reduce to
                    // "/rain.ogg", so the tick shows.
                    String selectedName = soundName.substring(soundName.lastIndexOf("/"));
                    String itemName = downloadFileName.substring(downloadFileName.lastIndexOf("/"));
                    if (selectedName.equals(itemName)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the selection resets it to no sound and rebinds every row.
            SoundManager.getInstance().setPresetSound(SoundDefaults.NO_SOUND, -1);
            PreferenceUtils.setBoolean(activity, "isSoundExternal", true);
            PreferenceUtils.setString(activity, "soundfrom", "no_sound");
            SoundListAdapter.this.notifyDataSetChanged();
        }
        RequestManager glide = Glide.with(this.activity);
        // Tile 0 and tile 1 use fixed image resources, and other tiles load the item's thumbnail
        // with a placeholder; only tile 0 hides the progress ring here.
        if(position == 0) {

            ((RequestBuilder)GlideLoader.load(2131231737, glide, 2131230854)).into(holder.thumbnail);

            holder.downloadProgress.setVisibility(View.GONE);

        } else {

            RequestBuilder glideTemp;

            if(position == 1) {

                glideTemp = glide.load(Integer.valueOf(2131231264));

            } else  {
                glideTemp = glide.load(this.sounds.get(position).thumbnail);

            }

            ((RequestBuilder)glideTemp.placeholder(2131230854))
                    .into(holder.thumbnail);

        }
        // A new listener is attached on each bind, so it always carries the position of the latest
        // bind.
        holder.thumbnail.setOnClickListener(new SoundItemClickListener(
                SoundListAdapter.this, position, holder));
    }

    // Shows the interstitial of the configured network; mixed modes rotate the network stored in prefs
    public static void cycleAds(SoundListAdapter adapter) {
        if (adapter.prefs.getString("SoundFull", "none")
                .equals("admob")) {
            adapter.adManager.showAdmobAd();
        } else if (adapter.prefs
                .getString("SoundFull", "none").equals("fb")) {
            adapter.adManager.showFbAd();
        } else if (adapter.prefs
                .getString("SoundFull", "none").equals("adx")) {
            adapter.adManager.showAdxAd();
        } else if (adapter.prefs
                .getString("SoundFull", "none").equals("ad-adx")) {
            // Two-network modes alternate on the boolean SoundFullAds1, true by default: the first
            // call shows the admob ad and stores false, the next shows the other network and
            // stores true.
            if (adapter.prefs.getBoolean("SoundFullAds1",
                    true)) {
                adapter.prefsEditor.putBoolean("SoundFullAds1", false);
                adapter.adManager.showAdmobAd();
            } else {
                adapter.prefsEditor.putBoolean("SoundFullAds1", true);
                adapter.adManager.showAdxAd();
            }
            adapter.prefsEditor.commit();
            adapter.prefsEditor.apply();
        } else if (adapter.prefs
                .getString("SoundFull", "none").equals("both")) {
            if (adapter.prefs.getBoolean("SoundFullAds1",
                    true)) {
                adapter.prefsEditor.putBoolean("SoundFullAds1", false);
                adapter.adManager.showAdmobAd();
            } else {
                adapter.prefsEditor.putBoolean("SoundFullAds1", true);
                adapter.adManager.showFbAd();
            }
            adapter.prefsEditor.commit();
            adapter.prefsEditor.apply();
        } else if (adapter.prefs
                .getString("SoundFull", "none").equals(
                        "tripple")) {
            // The two-network modes store SoundFullAds1 as a boolean, and
            // SharedPreferences.getString throws ClassCastException on a boolean value, so this
            // call runs before the key is read as a string.
            PrefsProvider.clearIfNotType(adapter.prefs, "SoundFullAds1", String.class);
            // Three-network mode rotates a string that defaults to admob: admob stores adx, adx
            // stores fb, fb stores admob, each showing its own network. Any other stored value
            // shows nothing and stores nothing.
            if (adapter.prefs.getString("SoundFullAds1",
                    "admob").equals("admob")) {
                adapter.prefsEditor.putString("SoundFullAds1",
                        "adx");
                adapter.adManager.showAdmobAd();
            } else if (adapter.prefs.getString(
                    "SoundFullAds1", "admob")
                    .equals("adx")) {
                adapter.prefsEditor.putString("SoundFullAds1",
                        "fb");
                adapter.adManager.showAdxAd();
            } else if (adapter.prefs.getString(
                    "SoundFullAds1", "admob")
                    .equals("fb")) {
                adapter.prefsEditor.putString("SoundFullAds1",
                        "admob");
                adapter.adManager.showFbAd();
            }
            adapter.prefsEditor.commit();
            adapter.prefsEditor.apply();
        }
    }

    // Return the size of dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count includes the two fixed entries at positions 0 and 1.
        return sounds.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class SoundViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ImageView selectedIcon;

        /**
         * Shown and hidden by SoundItemClickListener while its download runs.
         */
        public final CircleProgressBar downloadProgress;

        public SoundViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.thumbnail);

            selectedIcon = v.findViewById(R.id.selectedIcon);

            downloadProgress = v.findViewById(R.id.downloadProgress);
        }
    }
}
