/*
 * Saves the pkeytextsize setting only when the user lifts a finger from the slider; the empty
 * progress and start callbacks mean dragging writes nothing until then.
 */
package app.settings;

import android.widget.SeekBar;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class SeekBarStopListenerThree implements SeekBar.OnSeekBarChangeListener {

    public final LEDSettingsActivity activity;

    public SeekBarStopListenerThree(LEDSettingsActivity activity) {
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

        String key = activity.getResources().getString(R.string.pkeytextsize);
        // Reads thirdSeekBar rather than the seekBar argument. Holding the progress in a float
        // keeps the division fractional: progress 25 stores 0.25, where int division would store
        // 0.
        float valInput = activity.thirdSeekBar.getProgress();
        float valprogressFloat = valInput / 100;

        PreferenceUtils.setFloat(activity, key, valprogressFloat);
    }
}
