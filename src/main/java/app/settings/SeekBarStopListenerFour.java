/*
 * Saves the pkeyborderProgress setting only when the user lifts a finger from the slider; the
 * empty progress and start callbacks mean dragging writes nothing until then.
 */
package app.settings;

import android.widget.SeekBar;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class SeekBarStopListenerFour implements SeekBar.OnSeekBarChangeListener {

    public final LEDSettingsActivity activity;

    public SeekBarStopListenerFour(LEDSettingsActivity activity) {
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

        String keyString = activity.getResources().getString(R.string.pkeyborderProgress);
        // Reads fourthSeekBar rather than the seekBar argument. Holding the progress in a float
        // keeps the division fractional: progress 150 stores 1.5, where int division would store
        // 1.
        float valInput = activity.fourthSeekBar.getProgress();
        float valprogressFloat = valInput / 100;

        PreferenceUtils.setFloat(activity, keyString, valprogressFloat);
    }
}
