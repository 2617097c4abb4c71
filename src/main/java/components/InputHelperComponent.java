package components;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import config.AppConfig;
import keyboard.ime.KeyboardService;
import keys.Key;
import sound.SoundDefaults;
import sound.SoundManager;

/**
 * Plays the chosen key sound when a key goes down: the system click (by key kind) for the default
 * sound, the chosen file otherwise, at the set volume; nothing for "no sound" or volume 0.
 */
public class InputHelperComponent extends ServiceComponent {
    public AudioManager audioManager;
    public SoundPool soundPool;
    public String loadedPath;
    public int soundId;

    public InputHelperComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public void onCreate() {
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
    }

    @Override
    public void onKeyInput(int code, int repeatCount, boolean isSinglePointer) {
        float volume = AppConfig.getInstance().getSoundVolume();
        SoundDefaults sound = SoundManager.getInstance().currentSound;
        if (volume <= 0 || sound == null || SoundDefaults.NO_SOUND.equals(sound)) {
            return;
        }
        if (!sound.isFile()) {
            audioManager.playSoundEffect(code == Key.CODE_DELETE ? AudioManager.FX_KEYPRESS_DELETE
                    : code == Key.CODE_ENTER ? AudioManager.FX_KEYPRESS_RETURN
                    : code == Key.CODE_SPACE ? AudioManager.FX_KEYPRESS_SPACEBAR
                    : AudioManager.FX_KEYPRESS_STANDARD, volume);
            return;
        }
        if (!sound.path.equals(loadedPath)) {
            // The first press after a change loads the file; it plays from the next press on.
            if (loadedPath != null) {
                soundPool.unload(soundId);
            }
            soundId = soundPool.load(sound.path, 1);
            loadedPath = sound.path;
            return;
        }
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
