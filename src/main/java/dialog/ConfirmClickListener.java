/*
 * Handles the setup dialog's enable button: when a confirm listener is set, marks the callback's
 * activity as accepted, then dismisses the dialog.
 */
package dialog;

import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.EnableDialogCallback;

public class ConfirmClickListener implements View.OnClickListener {

    public final SetupDialog dialog;

    public ConfirmClickListener(SetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        final SetupDialog.ConfirmListener listener = dialog.listener;
        if (listener != null) {
            // Any ConfirmListener that is not an EnableDialogCallback throws ClassCastException
            // here.
            EnableDialogCallback enableDialogCallback = (EnableDialogCallback) listener;
            enableDialogCallback.activity.dialogAccepted = true;
            dialog.dismiss();

        }
    }
}
