package boost;

import android.animation.ValueAnimator;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDCounterTextView;

/**
 * Shows each animated value on the counter in its decimal format, followed by its suffix.
 */
public class CounterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LEDCounterTextView counterView;

    public CounterUpdateListener(LEDCounterTextView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        String suffix = counterView.suffix == null ? "" : counterView.suffix;
        counterView.setText(counterView.decimalFormat.format(value) + suffix);
    }
}
