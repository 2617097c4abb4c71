/*
 * Saves the pTextAlphaFontProgress setting only when the user lifts a finger from the slider; the
 * empty progress and start callbacks mean dragging writes nothing until then.
 */
package app.settings;

import android.widget.SeekBar;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class SeekBarStopListenerFive implements SeekBar.OnSeekBarChangeListener {

    public final LEDSettingsActivity activity;

    public SeekBarStopListenerFive(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        String keyS = activity.getResources().getString(R.string.pTextAlphaFontProgress);
        // Reads fifthSeekBar rather than the seekBar argument. Holding the progress in a float
        // keeps the division fractional: progress 40 stores 0.4, where int division would store 0.
        float sp = activity.fifthSeekBar.getProgress();
        float spFloat = sp / 100;

        PreferenceUtils.setFloat(activity, keyS, spFloat);
    }
}
