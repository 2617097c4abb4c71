/*
 * Closes an AnimatedDialog once its hide animation has finished.
 */
package dialog;

import android.view.animation.Animation;

public class DialogDismissAnimationListener implements Animation.AnimationListener {
    public final AnimatedDialog dialog;

    public DialogDismissAnimationListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the content view runs dismissNow on a later pass of the UI thread, after this
        // callback returns, rather than removing the window from inside the animation callback.
        dialog.contentView.post(new Runnable() {

            @Override
            public void run() {
                dialog.dismissNow();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
