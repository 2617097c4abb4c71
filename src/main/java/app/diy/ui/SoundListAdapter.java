/*
 * Binds the DIY editor's sound tiles and plays short previews. Each bind works out the tile's file
 * name from its url and compares it with sound_path_tmp to show the selection mark, using looser
 * matching in edit mode. It then loads the tile's icon and attaches a SoundItemClickListener. That
 * listener reads this adapter's public editor, folder, sound list and originalSound, and calls
 * back into playSound. Position 0 is the no-sound tile and position 1 the bundled default, so the
 * list must start with those two entries.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import app.model.SoundItem;

import app.imaging.GlideLoader;
import prefs.PrefsProvider;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class SoundListAdapter extends RecyclerView.Adapter {

    /**
     * Stream id from the last play call and sample id from the last load; playSound stops and
     * unloads them before loading the next sample, so only the newest preview keeps playing.
     */
    public int playingStreamId;
    private int loadedSampleId;
    public Context context;
    public ArrayList<SoundItem> sounds;
    public SoundPool soundPool;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public File soundDir;
    public String originalSound;

    public SoundListAdapter(Context context, ArrayList<SoundItem> sounds) {
        this.context = context;
        this.sounds = sounds;
        // Allows at most 15 simultaneous streams.
        this.soundPool = new SoundPool(15, 3, 0);

        prefs = PrefsProvider.getPrefs(context);
        editor = prefs.edit();

        final String path = StoragePaths.soundDirPath();
        // Folder that the click listener creates and downloads sounds into.
        soundDir = new File(path + "/");
        // Sound of the theme being edited, read once when the adapter is built; empty if none was
        // stored.
        originalSound = prefs.getString("org_sound","");
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;
        public final CircleProgressBar progressBar;

        public SoundViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.item_img);
            selectedIcon = (ImageView) view.findViewById(R.id.selected_img);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SoundViewHolder holder1 = (SoundViewHolder) holder;

        String name = "";
        try {
            // Takes the url's last segment with its slash, for example "/click.mp3"; a null url or
            // one without a slash throws, and then only an entry named Default gets a name while
            // the others stay empty.
            name = sounds.get(position).url.substring(sounds.get(position).url.lastIndexOf('/'));
        } catch (Exception e) {
            if(sounds.get(position).name.equals("Default")){
                name = "Default";
            }
        }

        final boolean editMode = prefs.getBoolean("is_edit_mode", false);
        String defaultValue = prefs.getString("sound_path_tmp", "");

        if(defaultValue == null) defaultValue = "";

        boolean isSelected = false;

        // Edit mode accepts several forms of the stored value: empty or no_sound selects the tile
        // with an empty name; default_sound, a value ending in sound.mp3, or Default selects the
        // Default tile; a value containing a slash selects the tile whose name equals its last
        // segment, so "a/b/click.mp3" matches "/click.mp3".
        if(editMode) {
            if (((defaultValue.equals("") || defaultValue.equals("no_sound")) && (name.equals("")))
                    || ((defaultValue.equals("default_sound") || defaultValue.endsWith("sound.mp3")) && name.equals("Default"))
                    || (defaultValue.contains("/") && name.equals(defaultValue.substring(defaultValue.lastIndexOf("/"))))
                    || (defaultValue.equals("Default") && name.equals("Default"))) {
                isSelected = true;
            } else {
                isSelected = false;
            }
        } else {

            // Outside edit mode the click listener stores the tile name itself, so an exact match
            // is enough.
            isSelected = name.equals(defaultValue);
        }

        if (isSelected)
            holder1.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder1.selectedIcon.setVisibility(View.GONE);

        // The no-sound tile loads a local drawable through GlideLoader and hides its progress
        // ring.
        if (position == 0) {
            ((RequestBuilder) GlideLoader.load(R.drawable.sound_off, Glide.with(context), R.drawable.holder)).into(holder1.thumbnail);
            holder1.progressBar.setVisibility(View.GONE);
        } else {
            RequestBuilder builder;
            // Position 1 shows the bundled default icon; later tiles load their iconUrl, with a
            // placeholder until it arrives.
            if(position == 1)
                builder = Glide.with(context).load(R.drawable.default_sound);
            else
                builder = Glide.with(context).load(sounds.get(position).iconUrl);
            ((RequestBuilder) builder.placeholder(R.drawable.holder)).into(holder1.thumbnail);
        }

        // A new listener on each bind captures this position, the current edit mode and this
        // holder.
        holder1.thumbnail.setOnClickListener(new SoundItemClickListener(this, position, editMode, holder1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_list_item, parent, false);
        return new SoundViewHolder(view);
    }

    /**
     * The Runnable is run directly, so the load starts on the calling thread; SoundPool then loads
     * asynchronously, and the completion listener plays the loaded sample 350 ms later.
     */
    public void playSound(final int soundIndex, final String path) {
        soundPool.stop(playingStreamId);
        soundPool.unload(loadedSampleId);
        new Runnable() {
            @Override
            public void run() {
                // Position 1 plays the bundled raw resource and ignores path; every other index
                // loads the file at path.
                if (soundIndex == 1)
                    loadedSampleId = soundPool.load(context, R.raw.default_sound, 1);
                else
                    loadedSampleId = soundPool.load(path, 1);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // 0.66 divided by the music stream's maximum index, so a maximum of 15
                        // gives about 0.044 for both channels.
                        final float volume = (0.66f / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Priority 1, no loop, normal rate; the stream id is kept so the
                                // next call can stop it.
                                playingStreamId = soundPool.play(sampleId, volume, volume, 1, 0, 1);
                            }
                        }, 350);
                    }
                });
            }
        }.run();
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }
}
