/*
 * Closes a SetupDialog once its hide animation has finished.
 */
package dialog;

import android.view.animation.Animation;

public class SetupDialogAnimationListener implements Animation.AnimationListener {
    public final SetupDialog dialog;

    public SetupDialogAnimationListener(SetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers dismissNow to a later UI-thread pass, so the window is removed after this
        // callback returns rather than during it.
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
