package listeners;

import android.speech.tts.TextToSpeech;

import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

import java.util.Locale;

/**
 * Init callback of the engine made by the sound button: once the engine is ready it speaks the
 * translation in the output language.
 */
public final class TtsSetupListener implements TextToSpeech.OnInitListener {
    public final LEDTranslatorActivity activity;

    public TtsSetupListener(LEDTranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            activity.showToast("Text To Speech Not Available!", 0);
        } else if (activity.translatedText == null || activity.translatedText.isEmpty()) {
            activity.showToast("No Text!!", 0);
        } else {
            activity.tts.setLanguage(Locale.forLanguageTag(activity.outputLanguage.toString()));
            activity.tts.speak(activity.translatedText, TextToSpeech.QUEUE_FLUSH, null, "translation");
        }
    }
}
