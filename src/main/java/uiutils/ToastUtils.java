package uiutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Toast;

/**
 * A short toast, and a circular reveal of a view from a point.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reveals (show) or hides the view with a circle growing from or shrinking to (cx, cy). A
     * negative duration keeps the default one; the listener may be null.
     */
    public static void animateView(final View view, Animator.AnimatorListener listener, final boolean show,
                                   int cx, int cy, long duration) {
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0 : radius, show ? radius : 0);
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        if (!show) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        view.setVisibility(View.VISIBLE);
        animator.start();
    }
}
