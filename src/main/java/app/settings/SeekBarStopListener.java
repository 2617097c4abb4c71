/*
 * Saves the pKeyboardHeightPortrait setting only when the user lifts a finger from the slider; the
 * empty progress and start callbacks mean dragging writes nothing until then.
 */
package app.settings;

import android.widget.SeekBar;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class SeekBarStopListener implements SeekBar.OnSeekBarChangeListener {

    public final LEDSettingsActivity activity;

    public SeekBarStopListener(LEDSettingsActivity activity) {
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

        String prefsKey = activity.getResources().getString(R.string.pKeyboardHeightPortrait);
        // Reads firstSeekBar rather than the seekBar argument. Holding the progress in a float
        // keeps the division fractional: progress 75 stores 0.75, where int division would store
        // 0.
        float valFloat = activity.firstSeekBar.getProgress();
        float valFloat2 = valFloat / 100;

        PreferenceUtils.setFloat(activity, prefsKey, valFloat2);

    }
}
