/*
 * Uses the same dispatch as DialogActionListener: a dialog click runs one of eleven fixed actions
 * chosen by which constructor built the listener, then dismisses the dialog. The constructor
 * records an action id and a target, and onClick switches on the id and casts the target back. The
 * actions include: cancel a pending request, ask the activity to quit, release a preview and
 * schedule a refresh, or delete an installed theme from storage and ThemeManager. Others open a
 * store page, system settings or the remove-ads screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.cropview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.RemoveAdsActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.LEDCustomActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickerDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickerDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

import java.util.Objects;

import custom.CustomRefreshTask;
import custom.PreviewHelper;

import utils.NetworkUtils;
import storage.StoragePaths;

import permission.PendingRequest;

public final class DialogNavigationListener implements DialogInterface.OnClickListener {
    /**
     * Each constructor sets a distinct id from 0 to 10. Id 10, from the LEDTranslatorActivity
     * constructor, falls to the default branch.
     */
    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (actionId) {
            case 0:
                PendingRequest request = (PendingRequest) this.target;
                int requestCode = CropFragment.requestCode;
                // Cancels the pending request instead of letting it proceed, then closes the
                // dialog.
                request.cancel();
                dialogInterface.dismiss();
                return;
            case 1:
                LEDDiyActivity diyActivity = (LEDDiyActivity) this.target;
                boolean backgroundSet = LEDDiyActivity.isBackgroundSet;
                Objects.requireNonNull(diyActivity);
                dialogInterface.dismiss();
                // The current dialog is dismissed before the activity's quit dialog is requested.
                diyActivity.showQuitDialog();
                return;
            case 2:
                LEDCustomActivity customActivity = (LEDCustomActivity) this.target;
                PreviewHelper previewHelper = customActivity.previewHelper;
                // The preview helper may be absent, so it is released only when set. The refresh
                // task then runs 500 ms after the dialog closes, on the calling thread's Looper.
                if (previewHelper != null) {
                    previewHelper.release();
                }
                dialogInterface.dismiss();
                new Handler().postDelayed(new CustomRefreshTask(customActivity), 500L);
                return;
            case 3:
                MyLEDInstalledThemeDescription theme = (MyLEDInstalledThemeDescription) this.target;
                // The storage path is the themes directory plus "/" plus the theme id; for id
                // "abc" that is <themesPath>/abc. The id is read through the
                // LEDInstalledThemeDescription type. After deletion, the theme is removed from
                // ThemeManager and the manager is refreshed.
                NetworkUtils.deleteFile(StoragePaths.getThemesPath() + "/" + ((LEDInstalledThemeDescription) theme).id);
                ThemeManager.getInstance().removeTheme(theme);
                ThemeManager.getInstance().refresh();
                dialogInterface.dismiss();
                return;
            case 4:
                MyLEDInputView inputView = (MyLEDInputView) this.target;
                Context context = MyLEDInputView.appContext;
                Objects.requireNonNull(inputView);
                try {
                    // Tries the store app first through a market: URI. Only
                    // ActivityNotFoundException, raised when nothing handles that scheme, triggers
                    // the web fallback, and failures of the fallback are ignored. Both launches
                    // use the view's context with NEW_TASK, which a context outside an activity
                    // task needs.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inputView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inputView.getContext().startActivity(webIntent);
                    } catch (Exception ignored) {
                    }
                }
                dialogInterface.dismiss();
                return;
            case 5:
                Activity activity = (Activity) this.target;
                try {
                    Intent rateIntent = new Intent("android.intent.action.VIEW");
                    // The link is built from this app's own package name, so for package x.y the
                    // URL ends in details?id=x.y. It starts from the activity itself, so no
                    // NEW_TASK flag is added, and any failure is swallowed.
                    rateIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    activity.startActivity(rateIntent);
                } catch (Exception ignored) {
                }
                dialogInterface.dismiss();
                return;
            case 6:
                LEDEmojiArtDetailActivity emojiArtActivity = (LEDEmojiArtDetailActivity) this.target;
                LEDFontTextView emojiArtButton = LEDEmojiArtDetailActivity.actionButton;
                Objects.requireNonNull(emojiArtActivity);
                // Cases 6 to 9 all open the remove-ads screen: the Intent is built against the
                // application context but started from the activity.
                Intent emojiArtIntent = new Intent(emojiArtActivity.getApplicationContext(), RemoveAdsActivity.class);
                emojiArtActivity.startActivity(emojiArtIntent);
                dialogInterface.dismiss();
                return;
            case 7:
                LEDGifStickerDetailActivity gifStickerActivity = (LEDGifStickerDetailActivity) this.target;
                LEDFontTextView gifStickerButton = LEDGifStickerDetailActivity.actionButton;
                Objects.requireNonNull(gifStickerActivity);
                Intent gifStickerIntent = new Intent(gifStickerActivity.getApplicationContext(), RemoveAdsActivity.class);
                gifStickerActivity.startActivity(gifStickerIntent);
                dialogInterface.dismiss();
                return;
            case 8:
                LEDStickerDetailActivity stickerActivity = (LEDStickerDetailActivity) this.target;
                LEDFontTextView stickerButton = stickerActivity.downloadButton;
                Objects.requireNonNull(stickerActivity);
                Intent stickerIntent = new Intent(stickerActivity.getApplicationContext(), RemoveAdsActivity.class);
                stickerActivity.startActivity(stickerIntent);
                dialogInterface.dismiss();
                return;
            case 9:
                LEDThemeDetailActivity themeActivity = (LEDThemeDetailActivity) this.target;
                int themeRequestCode = LEDThemeDetailActivity.DEFAULT_REQUEST_CODE;
                Objects.requireNonNull(themeActivity);
                Intent themeIntent = new Intent(themeActivity.getApplicationContext(), RemoveAdsActivity.class);
                themeActivity.startActivity(themeIntent);
                dialogInterface.dismiss();
                return;
            // Reached only by id 10. It opens the app-details settings page for the package in the
            // URI. Unlike cases 4 and 5, the launch is not in a try block, so a failure propagates
            // before the dialog is dismissed.
            default:
                LEDTranslatorActivity translatorActivity = (LEDTranslatorActivity) this.target;
                int translatorRequestCode = LEDTranslatorActivity.requestCode;
                Objects.requireNonNull(translatorActivity);
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.google.android.googlequicksearchbox"));
                settingsIntent.addCategory("android.intent.category.DEFAULT");
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                translatorActivity.startActivity(settingsIntent);
                dialogInterface.dismiss();
                return;
        }
    }

    /**
     * Java chooses the most specific overload for the argument's static type, so this constructor
     * (id 5) applies only when no other constructor matches.
     */
    public DialogNavigationListener(Activity activity) {
        actionId = 5;
        target = activity;
    }

    public DialogNavigationListener(PendingRequest request) {
        actionId = 0;
        target = request;
    }

    public DialogNavigationListener(LEDDiyActivity activity) {
        actionId = 1;
        target = activity;
    }

    public DialogNavigationListener(LEDCustomActivity activity) {
        actionId = 2;
        target = activity;
    }

    public DialogNavigationListener(MyLEDInputView inputView) {
        actionId = 4;
        target = inputView;
    }

    /**
     * In onClick the target is cast to LEDInstalledThemeDescription to read its id, so the object
     * passed here must also be of that type.
     */
    public DialogNavigationListener(MyLEDInstalledThemeDescription theme) {
        actionId = 3;
        target = theme;
    }

    public DialogNavigationListener(LEDEmojiArtDetailActivity activity) {
        actionId = 6;
        target = activity;
    }

    public DialogNavigationListener(LEDGifStickerDetailActivity activity) {
        actionId = 7;
        target = activity;
    }

    public DialogNavigationListener(LEDStickerDetailActivity activity) {
        actionId = 8;
        target = activity;
    }

    public DialogNavigationListener(LEDThemeDetailActivity activity) {
        actionId = 9;
        target = activity;
    }

    public DialogNavigationListener(LEDTranslatorActivity activity) {
        actionId = 10;
        target = activity;
    }

}
