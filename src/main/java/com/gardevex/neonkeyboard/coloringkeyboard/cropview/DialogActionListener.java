/*
 * Turns a dialog button press into one of twelve fixed actions, chosen by which constructor built
 * the listener. Each constructor stores an action id and the object to act on. onClick switches on
 * that id, casts the stored target back to the type that constructor took, runs the action and
 * dismisses the dialog. The actions are: continue a pending request, refresh or close a screen,
 * open system settings, run a callback, start a rewarded ad, or open the remove-ads screen. Both
 * fields are final, so a listener's action never changes after construction.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.cropview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.insidekbapp.LEDDownloadDeleteActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.RemoveAdsActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.LEDCustomActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickerDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickerDetailActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

import ralrilin.ThemePreviewDialog;
import ralrilin.RewardListener;
import ralrilin.UnlockListener;

import app.prefs.ActivityRefreshTask;

import java.util.Objects;

import online.EmojiArtRewardListener;
import online.EmojiArtUnlockListener;
import online.GifStickerRewardListener;
import online.GifStickerUnlockListener;
import online.StickerRewardListener;
import online.StickerUnlockListener;

import gif.adapter.GifAdapter;

import permission.PendingRequest;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Picks the switch branch in onClick. Each constructor sets a distinct value from 0 to 11, and
     * 11 falls through to the default branch.
     */
    public final int actionId;
    /**
     * Held as Object and cast in onClick to the type implied by actionId. Only the constructors
     * keep the pairing consistent; a mismatch would throw ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each branch dismisses the dialog itself. An exception thrown before that call, such as
        // from a null target, leaves the dialog showing.
        switch (actionId) {
            case 0:
                PendingRequest request = (PendingRequest) this.target;
                int requestCode = CropFragment.requestCode;
                // The request goes ahead before the dialog closes.
                request.proceed();
                dialogInterface.dismiss();
                return;
            case 1:
                LEDDiyActivity diyActivity = (LEDDiyActivity) this.target;
                boolean backgroundSet = LEDDiyActivity.isBackgroundSet;
                Objects.requireNonNull(diyActivity);
                // The dialog closes first, then the keyboard view is shown. An ActivityRefreshTask
                // for the same activity then runs 500 ms later on the calling thread's Looper,
                // which for dialog clicks is the main thread.
                dialogInterface.dismiss();
                diyActivity.showKeyboardView();
                new Handler().postDelayed(new ActivityRefreshTask(diyActivity), 500L);
                return;
            case 2:
                LEDDownloadDeleteActivity downloadActivity = (LEDDownloadDeleteActivity) this.target;
                int noResult = LEDDownloadDeleteActivity.NO_RESULT;
                Objects.requireNonNull(downloadActivity);
                dialogInterface.dismiss();
                downloadActivity.finishAndRemoveTask();
                return;
            case 3:
                LEDCustomActivity customActivity = (LEDCustomActivity) this.target;
                float scale = LEDCustomActivity.scale;
                Objects.requireNonNull(customActivity);
                dialogInterface.dismiss();
                customActivity.finishEditing();
                return;
            case 4:
                MyLEDInputView inputView = (MyLEDInputView) this.target;
                Context context = MyLEDInputView.appContext;
                Objects.requireNonNull(inputView);
                try {
                    // Opens the system app-details settings page for the package in the URI.
                    // NEW_TASK is set because the launch goes through a stored application
                    // Context, which has no task. Any failure is swallowed and the dialog still
                    // closes.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.google.android.googlequicksearchbox"));
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyLEDInputView.appContext.startActivity(intent);
                } catch (Exception ignored) {
                }
                dialogInterface.dismiss();
                return;
            case 5:
                Runnable runnable = (Runnable) this.target;
                // A null Runnable is allowed: the dialog just closes without running anything.
                if (runnable != null) {
                    runnable.run();
                }
                dialogInterface.dismiss();
                return;
            case 6:
                LEDEmojiArtDetailActivity emojiArtActivity = (LEDEmojiArtDetailActivity) this.target;
                // Calls the activity's ad manager with its application context, the activity and
                // two listeners bound to the activity. The dialog is dismissed as soon as this
                // call returns, not when the ad ends. Cases 7 and 8 repeat this for their own
                // activity types.
                emojiArtActivity.adManager.showRewardedAd(emojiArtActivity.getApplicationContext(), emojiArtActivity, new EmojiArtRewardListener(emojiArtActivity), new EmojiArtUnlockListener(emojiArtActivity));
                dialogInterface.dismiss();
                return;
            case 7:
                LEDGifStickerDetailActivity gifStickerActivity = (LEDGifStickerDetailActivity) this.target;
                gifStickerActivity.adManager.showRewardedAd(gifStickerActivity.getApplicationContext(), gifStickerActivity, new GifStickerRewardListener(gifStickerActivity), new GifStickerUnlockListener(gifStickerActivity));
                dialogInterface.dismiss();
                return;
            case 8:
                LEDStickerDetailActivity stickerActivity = (LEDStickerDetailActivity) this.target;
                stickerActivity.adManager.showRewardedAd(stickerActivity.getApplicationContext(), stickerActivity, new StickerRewardListener(stickerActivity), new StickerUnlockListener(stickerActivity));
                dialogInterface.dismiss();
                return;
            case 9:
                GifAdapter adapter = (GifAdapter) this.target;
                Objects.requireNonNull(adapter);
                // No NEW_TASK flag is added, so the adapter's context must be able to start
                // activities directly.
                Intent removeAdsIntent = new Intent(adapter.context, RemoveAdsActivity.class);
                adapter.context.startActivity(removeAdsIntent);
                dialogInterface.dismiss();
                return;
            case 10:
                ThemePreviewDialog previewDialog = (ThemePreviewDialog) this.target;
                // Forwards the edit to the preview dialog's own listener, passing that dialog, and
                // then closes the clicked one.
                previewDialog.editListener.onEdit(previewDialog);
                dialogInterface.dismiss();
                return;
            // Reached only by id 11, set by the LEDThemeDetailActivity constructor. It starts a
            // rewarded ad the same way as cases 6 to 8.
            default:
                LEDThemeDetailActivity themeActivity = (LEDThemeDetailActivity) this.target;
                themeActivity.adManager.showRewardedAd(themeActivity.getApplicationContext(), themeActivity, new RewardListener(themeActivity), new UnlockListener(themeActivity));
                dialogInterface.dismiss();
                return;
        }
    }

    /**
     * Java picks the constructor overload by the argument's static type, so passing an
     * LEDDiyActivity, for example, always yields id 1.
     */
    public DialogActionListener(PendingRequest request) {
        actionId = 0;
        target = request;
    }

    public DialogActionListener(LEDDiyActivity activity) {
        actionId = 1;
        target = activity;
    }

    public DialogActionListener(LEDDownloadDeleteActivity activity) {
        actionId = 2;
        target = activity;
    }

    public DialogActionListener(LEDCustomActivity activity) {
        actionId = 3;
        target = activity;
    }

    public DialogActionListener(MyLEDInputView inputView) {
        actionId = 4;
        target = inputView;
    }

    public DialogActionListener(LEDEmojiArtDetailActivity activity) {
        actionId = 6;
        target = activity;
    }

    public DialogActionListener(LEDGifStickerDetailActivity activity) {
        actionId = 7;
        target = activity;
    }

    public DialogActionListener(LEDStickerDetailActivity activity) {
        actionId = 8;
        target = activity;
    }

    public DialogActionListener(LEDThemeDetailActivity activity) {
        actionId = 11;
        target = activity;
    }

    public DialogActionListener(ThemePreviewDialog previewDialog) {
        actionId = 10;
        target = previewDialog;
    }

    public DialogActionListener(Runnable runnable) {
        actionId = 5;
        target = runnable;
    }

    public DialogActionListener(GifAdapter adapter) {
        actionId = 9;
        target = adapter;
    }

}
