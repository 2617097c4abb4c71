/*
 * Routes an Apply or Cancel press on a ThemePreviewDialog to that dialog's matching callback, then
 * dismisses the dialog. showDialog creates one instance per button, with action 0 for Apply and 1
 * for Cancel.
 */
package ralrilin;

import android.content.DialogInterface;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
    // 0 applies the theme, any other value cancels
    public final int action;
    public final ThemePreviewDialog dialog;

    public DialogClickListener(ThemePreviewDialog themePreviewDialog, int i) {
        this.action = i;
        this.dialog = themePreviewDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                ThemePreviewDialog themePreviewDialog = this.dialog;
                // The callback runs before dismiss, so it sees the dialog still open.
                themePreviewDialog.applyListener.onApply(themePreviewDialog);
                dialogInterface.dismiss();
                return;
            default:
                ThemePreviewDialog themePreviewDialog2 = this.dialog;
                themePreviewDialog2.cancelListener.onCancel(themePreviewDialog2);
                dialogInterface.dismiss();
                return;
        }
    }
}
