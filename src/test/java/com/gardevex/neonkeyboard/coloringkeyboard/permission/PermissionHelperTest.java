/*
 * Checks PermissionHelper with a plain FragmentActivity and a callback that records each answer in
 * a string. One test asks for CAMERA, sees the request, feeds a granted result back through
 * onRequestPermissionsResult, and then asks again once the permission is held. The other test asks
 * for WRITE_EXTERNAL_STORAGE and expects an immediate grant with no prompt.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * Each answer appends "granted;" or "denied:<permanently>;", so one string comparison checks
     * order and count together.
     */
    private final StringBuilder calls = new StringBuilder();

    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            calls.append("granted;");
        }

        @Override
        public void onDenied(boolean permanently) {
            calls.append("denied:").append(permanently).append(';');
        }
    };

    @Test
    public void asksForAMissingPermissionAndReportsTheAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        PermissionHelper.request(1, activity, callback, camera);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(camera, asked.requestedPermissions);
        // Nothing is reported while the request is still waiting for an answer.
        assertEquals("", calls.toString());
        // The request code recorded by the shadow is passed back, so the helper can match the
        // result to its request.
        activity.onRequestPermissionsResult(asked.requestCode, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", calls.toString());

        // held now: answered at once, without asking
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestPermissions(1, activity, callback, camera);
        assertEquals("granted;granted;", calls.toString());
    }

    @Test
    public void storagePermissionsAreNotNeededForTheAppsOwnFolders() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No result is fed back here, so the grant must be reported at once, during the call.
        PermissionHelper.request(0, activity, callback, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        assertEquals("granted;", calls.toString());
    }
}
