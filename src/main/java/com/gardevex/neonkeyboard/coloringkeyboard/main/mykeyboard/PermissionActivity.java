package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

/**
 * Asks for the storage permission after the intro. Once it is granted the app goes on through the
 * splash, which now finds the permission and routes to the copy screen, setup or main screen.
 */
public class PermissionActivity extends Activity {
    public static final int REQUEST_STORAGE = 1000;
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.permission_allow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStorage();
            }
        });
        requestStorage();
    }

    public void requestStorage() {
        if (hasStoragePermissions()) {
            goOn();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_STORAGE);
        }
    }

    public boolean hasStoragePermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied: the screen stays, and its button asks again.
        if (requestCode == REQUEST_STORAGE && hasStoragePermissions()) {
            goOn();
        }
    }

    public void goOn() {
        startActivity(new Intent(this, LauncherSplashActivity.class));
        finish();
    }
}
