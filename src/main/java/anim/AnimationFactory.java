/*
 * Each factory builds a new AnimationSet whose children share one interpolator, so scale and fade
 * move in step over DURATION; both scale about the view's own centre between 80% and full size.
 */
package anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Show and hide animations of the animated dialogs: grow and fade in, shrink and fade out.
 */
public class AnimationFactory {
    /**
     * Milliseconds; setDuration on the set passes this to every child animation.
     */
    public static final long DURATION = 300L;

    public static AnimationSet createShowAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        return set;
    }

    public static AnimationSet createHideAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0.8f, 1f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        // Fill-after keeps the end state of 80% size and alpha 0 once the animation stops, so the
        // view does not snap back to fully visible; the show set needs no fill because its end
        // state is the view's normal look.
        set.setFillAfter(true);
        return set;
    }
}
