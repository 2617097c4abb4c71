/*
 * Hides the gift overlay. When the stored "isRemoveAdsOptionIsOn" flag is true, it then shows a
 * non-cancelable dialog whose Yes button goes to RemoveAdsDialogListener and whose No button uses
 * DismissDialogListener. After that it shows an interstitial picked by the "isShowFullOnGift"
 * value, and the default "none" or any unlisted value shows no ad. The rotating modes keep their
 * position in the activity's preferences through activity.prefsEditor, so the next run continues
 * the cycle.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.crowdfire.cfalertdialog.CFAlertDialog;

/**
 * Hides the gift overlay, optionally offers ad removal and shows a full screen ad
 * chosen by the remote settings.
 */
public class GiftFullAdRunnable implements Runnable {
    public final LEDMainActivity activity;

    public GiftFullAdRunnable(LEDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((RelativeLayout)activity.findViewById(R.id.giftOverlay)).setVisibility(View.GONE);
        if (activity.prefs.getBoolean("isRemoveAdsOptionIsOn", false)) {
            View view = View.inflate(activity.getApplicationContext(), R.layout.dialog_premium_app, null);
            // Failures while building or showing the dialog are swallowed, so the ad selection
            // below still runs.
            try {
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(activity);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setHeaderView(view);
                builder.setTitle("Premium App");
                builder.setMessage("Are You Want to Ads free App?");
                builder.setCancelable(false);
                builder.addButton("Yes", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new RemoveAdsDialogListener(activity, 0));
                builder.addButton("No", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissDialogListener.INSTANCE);
                builder.create();
                builder.show();
            } catch (Exception ignored) {
            }
        }
        if (activity.prefs.getString("isShowFullOnGift", "none").equals("admob")) {
            activity.adManager.showAdmobInterstitial();
        } else if (activity.prefs.getString("isShowFullOnGift", "none").equals("fb")) {
            activity.adManager.showFacebookInterstitial();
        } else if (activity.prefs.getString("isShowFullOnGift", "none").equals("adx")) {
            activity.adManager.showAdxInterstitial();
        } else if (activity.prefs.getString("isShowFullOnGift", "none").equals("ad-adx")) {
            // A missing or true flag shows AdMob and stores false; a false flag shows Adx and
            // stores true, so runs alternate AdMob, Adx, AdMob.
            if (!activity.prefs.getBoolean("isShowFullOnGiftAds1", true)) {
                activity.prefsEditor.putBoolean("isShowFullOnGiftAds1", true);
                activity.adManager.showAdxInterstitial();
            } else {
                activity.prefsEditor.putBoolean("isShowFullOnGiftAds1", false);
                activity.adManager.showAdmobInterstitial();
            }
            // Writes the new rotation step so the next run picks the other network.
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("isShowFullOnGift", "none").equals("both")) {
            // Uses the same key as ad-adx but reads it the other way: missing or true shows AdMob
            // and stores false, and false shows Facebook and stores true.
            if (activity.prefs.getBoolean("isShowFullOnGiftAds1", true)) {
                activity.prefsEditor.putBoolean("isShowFullOnGiftAds1", false);
                activity.adManager.showAdmobInterstitial();
            } else {
                activity.prefsEditor.putBoolean("isShowFullOnGiftAds1", true);
                activity.adManager.showFacebookInterstitial();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("isShowFullOnGift", "none").equals("tripple")) {
            // Cycles admob to adx to fb and back to admob, and each run stores the next step. A
            // missing key starts at admob, and a stored value outside the three shows no ad and
            // writes nothing.
            if (activity.prefs.getString("isShowFullOnGiftAds2", "admob").equals("admob")) {
                activity.prefsEditor.putString("isShowFullOnGiftAds2", "adx");
                activity.adManager.showAdmobInterstitial();
            } else if (activity.prefs.getString("isShowFullOnGiftAds2", "admob").equals("adx")) {
                activity.prefsEditor.putString("isShowFullOnGiftAds2", "fb");
                activity.adManager.showAdxInterstitial();
            } else if (activity.prefs.getString("isShowFullOnGiftAds2", "admob").equals("fb")) {
                activity.prefsEditor.putString("isShowFullOnGiftAds2", "admob");
                activity.adManager.showFacebookInterstitial();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        }
    }
}
