/*
 * Saves the pKeyboardHeightLandscape setting only when the user lifts a finger from the slider;
 * the empty progress and start callbacks mean dragging writes nothing until then.
 */
package app.settings;

import android.widget.SeekBar;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class SeekBarStopListenerTwo implements SeekBar.OnSeekBarChangeListener {

    public final LEDSettingsActivity activity;

    public SeekBarStopListenerTwo(LEDSettingsActivity activity) {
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

        String keyString = activity.getResources().getString(R.string.pKeyboardHeightLandscape);
        // Reads secondSeekBar rather than the seekBar argument. Holding the progress in a float
        // keeps the division fractional: progress 60 stores 0.6, where int division would store 0.
        float val2 = activity.secondSeekBar.getProgress();
        float valH = val2 / 100;

        PreferenceUtils.setFloat(activity, keyString, valH);
    }
}
