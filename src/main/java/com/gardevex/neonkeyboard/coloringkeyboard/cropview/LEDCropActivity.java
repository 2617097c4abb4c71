/*
 * Hosts a CropFragment. On creation it sets orientation and inflates its layout. It then copies
 * the launching intent's image_uri and fromFile extras, plus a shared-preferences editor, into
 * static fields. The close button is wired to back navigation, and the fragment is added only on
 * first creation.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.cropview;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import prefs.PrefsProvider;

public class LEDCropActivity extends base.BaseActivity {

    /**
     * Static, so it is shared across the process and replaced on every onCreate; it is null until
     * the first creation. Mode 0 opens the preferences privately.
     */
    public static SharedPreferences.Editor prefsEditor = null;
    public static String imageUri;
    public static String fromFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API level 26 leaves orientation unspecified; every other level locks to portrait.
        if (Build.VERSION.SDK_INT == 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(2131624020);

        prefsEditor = getSharedPreferences(PrefsProvider.getPreferencesName(this), 0).edit();

        imageUri = getIntent().getStringExtra("image_uri");
        // getExtras() is used without a null check, so the launching intent must carry extras. An
        // absent fromFile key leaves the field null.
        fromFile = getIntent().getExtras().getString("fromFile", null);

        final ImageView btn_close = (ImageView) findViewById(2131428161);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Add the crop fragment only on first creation
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the existing fragment, so adding one
            // here would create a duplicate.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new CropFragment();

            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);

            fragmentTransaction.add(R.id.container, fragment);
            fragmentTransaction.commit();

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
