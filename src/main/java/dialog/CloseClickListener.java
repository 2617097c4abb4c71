/*
 * Forwards a close-button tap to the dialog's DismissListener, read at click time; with no
 * listener set, the tap does nothing and the dialog stays open.
 */
package dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final AnimatedDialog dialog;

    public CloseClickListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnimatedDialog.DismissListener dismissListener = dialog.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
