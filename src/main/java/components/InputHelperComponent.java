package components;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.AppState;

import app.prefs.PreferenceUtils;
import config.AppConfig;
import keyboard.ime.KeyboardService;
import keys.Key;
import sound.SoundDefaults;
import sound.SoundManager;
import theme.ThemeConfig;

/**
 * Plays the key sound when a key goes down: the one picked on the sounds screen while it holds
 * (isSoundExternal, until a theme is applied), else the current theme's own sound or, without one,
 * the default; the system click (by key kind) for the default sound, the file otherwise, at the
 * set volume (0 meaning the default, as in the DIY editor's preview); nothing for "no sound".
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
        if (volume == 0) {
            volume = AppState.defaultVolume;
        }
        MyLEDInputView view = service.keyboard == null ? null : service.keyboard.getViewHelper();
        ThemeConfig theme = view == null ? null : view.keyboardView.keyboardTheme;
        SoundDefaults sound = PreferenceUtils.getBoolean(service, "isSoundExternal", false) || theme == null
                ? SoundManager.getInstance().currentSound
                : theme.soundOn && !"Default".equals(theme.soundPath) ? new SoundDefaults(theme.soundPath) : SoundDefaults.DEFAULT_SOUND;
        if (sound == null || SoundDefaults.NO_SOUND.equals(sound)) {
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
