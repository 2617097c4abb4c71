/*
 * Checks that the privacy screen loads the policy URL from resources when a network is active and
 * the bundled asset page when none is.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDPrivacyPolicyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String loadedUrl() {
        // A new activity is built on each call, so each call reads the connectivity state as it is
        // at creation.
        LEDPrivacyPolicyActivity screen = Robolectric.buildActivity(LEDPrivacyPolicyActivity.class).create().get();
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void onlinePolicyElseTheBundledPage() {
        assertEquals(app.getString(R.string.privacy_policy_url), loadedUrl());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric models being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("file:///android_asset/Privacypolicy.html", loadedUrl());
    }
}
