package sound;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.List;

import prefs.PrefsProvider;
import storage.StoragePaths;

/**
 * Holds the chosen key sound. The choice is kept in the preference "curr_sound" ("Default", "no",
 * "raw" or a file path); "soundfrom" says where it came from, as the sound screens write it.
 */
public class SoundManager {

    public static SoundManager instance;

    public final SharedPreferences prefs;
    public List<SoundDefaults> sounds;
    public SoundDefaults currentSound;
    public int position = -1;

    public SoundManager(Context context) {
        prefs = PrefsProvider.getPreferences(context.getApplicationContext() == null ? context : context.getApplicationContext());
        String stored = prefs.getString("curr_sound", null);
        if (stored == null || "Default".equals(stored)) {
            currentSound = SoundDefaults.DEFAULT_SOUND;
        } else {
            currentSound = new SoundDefaults(stored);
        }
    }

    public static SoundManager getInstance() {
        if (instance == null)
            throw new IllegalStateException();
        return instance;
    }

    public void setPresetSound(SoundDefaults sound, int position) {
        select(sound, position);
    }

    /** Selects a sound file; false (nothing changes) when the file is missing. */
    public boolean setFileSound(File file, int position) {
        if (file == null || !file.isFile()) return false;
        select(new SoundDefaults(file.getAbsolutePath()), position);
        prefs.edit().putString("soundfrom", "sdcard").commit();
        return true;
    }

    /** Selects a downloaded sound: the file itself, or the one of that name in the sounds folder. */
    public boolean applyFromFile(File file, int position) {
        return setFileSound(file.isFile() ? file : new File(StoragePaths.getSoundDir(), file.getName()), position);
    }

    private void select(SoundDefaults sound, int position) {
        currentSound = sound;
        this.position = position;
        prefs.edit().putString("curr_sound", sound.path == null ? "Default" : sound.path).commit();
    }
}
