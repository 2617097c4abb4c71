/*
 * Opens LEDPrivacyPolicyActivity when the setup dialog's privacy text is tapped, launching it from
 * the activity that SetupDialog captured in its constructor.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDPrivacyPolicyActivity;

import java.util.Objects;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final SetupDialog dialog;

    public PrivacyPolicyClickListener(SetupDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        Activity activity = this.dialog.activity;
        // Throws NullPointerException at tap time if the dialog holds no activity.
        Objects.requireNonNull(activity);
        final Intent intent = new Intent(activity, LEDPrivacyPolicyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
