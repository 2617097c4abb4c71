/*
 * Shows a guide dialog over a fullscreen activity and finishes the activity once the dialog is
 * dismissed, either by the user or automatically after four seconds. The guide type comes from the
 * intent's "guide_type" extra. For any value other than the default 100, dismissal also schedules
 * a ShowInputPickerRunnable on the running setup activity before finishing.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.bannerapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import dialogs.GuideDialog;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSimpleSetupActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.ShowInputPickerRunnable;

import java.util.Objects;

public class LEDGuideActivity
        extends Activity {
    public GuideDialog dialog;
    public int guideType;

    public LEDGuideActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the extra is absent this defaults to 100, which takes the plain-finish path on
        // dismiss.
        guideType = getIntent().getIntExtra("guide_type", 100);
        setContentView(2131624038);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog = new GuideDialog(this, guideType);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.dismissible = true;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (guideType != 100) {
                    // Return to the setup screen and continue there shortly after the guide closes
                    LEDSimpleSetupActivity setupActivity = LEDSimpleSetupActivity.instance;
                    // Throws NullPointerException if no setup activity instance is set, so this
                    // branch relies on that screen still being alive.
                    Objects.requireNonNull(setupActivity);
                    (new Handler()).postDelayed(new ShowInputPickerRunnable(setupActivity), 500L);
                    finish();
                    return;
                }
                finish();
            }
        });
        dialog.show();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 4000L);
    }
}
