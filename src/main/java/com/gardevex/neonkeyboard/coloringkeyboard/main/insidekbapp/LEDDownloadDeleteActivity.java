/*
 * Shows a bottom-sheet dialog for the theme passed in the intent extra "itd", with Install, Delete
 * and Cancel buttons. Install and Delete are both handled by ThemeActionListener on the same theme
 * object, told apart only by the action code 0 or 1. Cancel goes to DialogActionListener. When the
 * activity is destroyed, it calls getAllData on the shared ThemeDatabase instance.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.insidekbapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;

import themes.ThemeActionListener;
import themes.ThemeDatabase;

import storage.StoragePaths;

public class LEDDownloadDeleteActivity extends Activity {
    public final static int NO_RESULT = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 26 leaves the orientation unspecified. Android 8.0 rejects a fixed orientation
        // request from a translucent activity, and this activity's layout is the transparent one.
        if(Build.VERSION.SDK_INT==26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_led_transparent);
        // Constructed only for its side effect; the new object is not kept.
        new StoragePaths(getApplicationContext());
        // The cast result is null if the intent has no "itd" extra, and that null is what both
        // theme listeners receive.
        final MyLEDInstalledThemeDescription itd = (MyLEDInstalledThemeDescription) this.getIntent().getSerializableExtra("itd");
        try {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
            builder.setTitle("Apk Not Installed.");
            builder.setMessage("This Apk Does not Installed on Your Device.");
            builder.setCancelable(false);
            int color = getResources().getColor(R.color.green_1);
            CFAlertDialog.CFAlertActionStyle style = CFAlertDialog.CFAlertActionStyle.POSITIVE;
            CFAlertDialog.CFAlertActionAlignment alignment = CFAlertDialog.CFAlertActionAlignment.JUSTIFIED;
            // Action code 0 is passed for Install; the Delete button below passes 1 to the same
            // listener type.
            builder.addButton("Install", -1, color, style, alignment, new ThemeActionListener(this, itd, 0));
            builder.addButton("Delete", -1, getResources().getColor(R.color.red), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new ThemeActionListener(this, itd, 1));
            builder.addButton("Cancel", -1, getResources().getColor(R.color.lightBlue_1), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogActionListener(this));
            builder.show();
        } catch (Exception e) {
            // On any failure while building or showing the dialog, only a toast appears, and the
            // activity stays open showing its transparent layout.
            Toast.makeText(getApplicationContext(), "Something Went to Wrong! Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on ThemeDatabase.instance having already been set elsewhere; the value getAllData
        // returns is discarded.
        ThemeDatabase db = ThemeDatabase.instance;
        db.getAllData();
    }
}
