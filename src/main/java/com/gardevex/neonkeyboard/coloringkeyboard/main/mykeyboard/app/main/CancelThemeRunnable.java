/*
 * Clears an applied theme: it cancels the notification with id 101, tells ThemeManager to cancel
 * themeId, and removes "extra_theme" from the held intent so the theme is not handled again from
 * it.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

public class CancelThemeRunnable implements Runnable {
    public final LEDMainActivity activity;
    public final int themeId;
    public final Intent intent;

    public CancelThemeRunnable(LEDMainActivity activity, int themeId, Intent intent) {
        this.activity = activity;
        this.themeId = themeId;
        this.intent = intent;
    }

    @Override
          public void run() {
                try {
                        // Remove notification
                        NotificationManager notificationManager =
                                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The steps run in order inside one try; if one of them throws, the later
                        // steps are skipped and the exception is ignored.
                        notificationManager.cancel(101);

                        ThemeManager.getInstance().cancelTheme(themeId);

                        // Remove theme intent extra
                        intent.removeExtra("extra_theme");
                } catch (Exception e) {
                }
          }
}
