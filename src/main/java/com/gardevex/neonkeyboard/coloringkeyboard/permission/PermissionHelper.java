/*
 * Narrows the requested permissions to those not yet held, ignoring storage permissions that
 * Android 11 no longer grants. If none remain, it reports success at once. Otherwise a headless
 * RequestFragment is attached to the activity; it asks the system and turns the answer into
 * onGranted or onDenied. The three public aliases forward to request unchanged. The callback lives
 * only in the fragment's fields, so it does not survive the fragment being recreated.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a callback: onGranted() when all are
 * held, else onDenied(permanently), where permanently means the user chose "don't ask again".
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(boolean permanently);
    }

    private PermissionHelper() {
    }

    /**
     * Example: asking for CAMERA and WRITE_EXTERNAL_STORAGE on Android 11 with CAMERA already held
     * leaves the list empty, so onGranted fires with no prompt.
     */
    public static void request(int requestCode, Context context, PermissionCallback callback, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !isObsolete(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (context instanceof FragmentActivity) {
            // Callback, permissions and code go into plain fields rather than arguments, which is
            // why a fragment recreated by the system arrives with a null callback.
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fragment.permissions = missing.toArray(new String[0]);
            fragment.requestCode = requestCode;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission_request").commitNowAllowingStateLoss();
        } else {
            // A context that is not a FragmentActivity cannot host the fragment, so it gets a
            // non-permanent denial without any prompt.
            callback.onDenied(false);
        }
    }

    public static void requestPermissions(int requestCode, Context context, PermissionCallback callback, String[] permissions) {
        request(requestCode, context, callback, permissions);
    }

    public static void requestPermission(int requestCode, Context context, PermissionCallback callback, String[] permissions) {
        request(requestCode, context, callback, permissions);
    }

    public static void checkPermission(int requestCode, Context context, PermissionCallback callback, String[] permissions) {
        request(requestCode, context, callback, permissions);
    }

    /**
     * From Android 11 the storage permissions are no longer granted to apps; the app's own
     * folders (StoragePaths) need none.
     */
    private static boolean isObsolete(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission));
    }

    /** A fragment without a view that asks once and removes itself when answered. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its caller: nothing to report to.
                requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            // The fragment is removed before either callback runs, whatever the outcome.
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array, which the system delivers when the request is cancelled,
            // counts as denied rather than granted.
            boolean granted = results.length > 0;
            boolean permanently = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // A denied permission for which no rationale is wanted any more is taken as
                    // "don't ask again"; one such permission among several makes the whole denial
                    // permanent.
                    permanently |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied(permanently);
            }
        }
    }
}
