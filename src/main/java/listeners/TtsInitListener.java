package listeners;

import android.speech.tts.TextToSpeech;

import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

import java.util.Locale;

/**
 * Init callback of the engine made after each translation: it sets the output language, so the
 * sound button can read the result, and says so when the engine has no voice for it.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final LEDTranslatorActivity activity;

    public TtsInitListener(LEDTranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = activity.tts.setLanguage(Locale.forLanguageTag(activity.outputLanguage.toString()));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                activity.showToast("Speech Not Supported For This Language!", 0);
            }
        }
    }
}
