/*
 * Checks the storage permission screen: it asks for the permissions when it opens, stays open when
 * they are denied, and once they are granted starts the splash again and finishes.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void goesOnThroughTheSplashOnceStorageIsGranted() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The request is made as soon as the activity is set up, with REQUEST_STORAGE as its code.
        assertEquals(PermissionActivity.REQUEST_STORAGE, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen).getNextStartedActivity(); // the system's permission request

        // Denied: the screen stays.
        screen.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE, PermissionActivity.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After a denial nothing is started and the screen stays open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // The permissions are granted in the shadow before the result is delivered, as they would
        // be by the time the system calls back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE, PermissionActivity.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The splash is started again, so its routing runs once more now that storage is granted.
        assertEquals(LauncherSplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
