/*
 * Stops the background processes of launchable apps that are not system apps and not this app,
 * then reports the apps whose kill call did not throw. killBackgroundApps looks up launcher
 * activities on the calling thread. It then filters the list and kills each package on AsyncTask's
 * shared executor. Finally it hands the trimmed list to an optional KillCallback from that same
 * background thread.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

public class BackgroundAppKiller {

    /**
     * If the activity service is unavailable, nothing runs and the callback is never invoked. A
     * null callback is allowed and simply drops the result.
     */
    public static void killBackgroundApps(final Context context, final KillCallback callback) {
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        final ActivityManager activityManager =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<ResolveInfo> it = apps.iterator(); it.hasNext();) {
                        ResolveInfo info = it.next();
                        // FLAG_SYSTEM is bit 0, so the masked value equals 1 exactly for system
                        // apps. Those apps and this app's own package are removed from the list
                        // instead of being killed.
                        if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1
                                || info.activityInfo.packageName.equals(context.getPackageName())) {
                            it.remove();
                        } else {
                            try {
                                activityManager.killBackgroundProcesses(info.activityInfo.packageName);
                            } catch (Exception e) {
                                it.remove();
                                e.printStackTrace();
                            }
                        }
                    }
                    // This runs on the background thread, so a callback must switch to the main
                    // thread itself before touching views.
                    if (callback != null) {
                        callback.onResult(apps);
                    }
                }
            });
        }
    }

    public interface KillCallback {
        void onResult(List<ResolveInfo> apps);
    }

}
