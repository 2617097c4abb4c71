/*
 * Shows one online sticker pack, picked by its position in
 * LEDStickersOnlineActivity.shownStickers, and lets the user download, extract, delete or share it
 * while rotating native and reward ads chosen by preference keys. onCreate reads the pack, sets
 * the button text from whether the extracted folder exists, and wires the click handlers. The
 * download click asks for storage permission and, for a non-free pack while CoinPrefs is enabled,
 * shows a locked dialog instead of downloading. startDownload runs a PRDownloader request whose
 * listeners drive the progress views and, on completion, hand the zip to ExtractPackTask, which
 * unzips it off the main thread, deducts coins and may show a reward ad. The text of
 * downloadButton doubles as the screen's state, and storageDir, packName and packTier are shared
 * by all of these callbacks.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.facebook.ads.NativeBannerAdView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.AdManager;
import base.BaseActivity;
import ads.CoinPrefs;
import com.downloader.PRDownloader;
import utils.NetworkUtils;
import wallpaper.download.NetworkChecker;
import prefs.PrefsProvider;
import storage.StoragePaths;
import app.diy.ui.TitleFormatter;
import zip.ZipUtils;

/**
 * Its public fields are shared with the anonymous listeners, with ExtractPackTask and with the
 * static ad helpers, which take the activity as a parameter.
 */
public class LEDStickerDetailActivity extends BaseActivity {
    public LEDFontTextView downloadButton;
    public LEDFontTextView shareButton;
    public RelativeLayout shareCaptureLayout;
    /**
     * Assigned only in startDownload, so only the download listeners and ExtractPackTask, which
     * all run after that call, can rely on it being set.
     */
    public File storageDir;
    public String packName;
    /**
     * Index into LEDStickersOnlineActivity.shownStickers, read from the "position" intent extra
     * with 0 as the default.
     */
    public int packIndex;
    /**
     * Price string of the pack. Every premium decision passes it to CoinPrefs.isFreeType, and for
     * a non-free pack ExtractPackTask parses it as an integer coin amount. It stays "FREE" if
     * reading the pack fails in onCreate.
     */
    public String packTier = "FREE";
    public CoinPrefs premiumManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AdManager adManager;
    public ImageView thumbnail, premiumBadge;
    /**
     * Stays zero until downloadTask.start returns an id; onBackPressed cancels downloads only when
     * it is non-zero.
     */
    public int downloadId = 0;
    public LEDTextViewSubTitle progressSubtitle;
    public TextView premiumLabel;
    public RelativeLayout progressLayout;
    public LEDFontTextView progressLabel;
    public AppCompatImageView backButton;
    public RelativeLayout premiumLayout;

    /**
     * Picks the network whose reward ad is shown from the "StickerReward" preference. "admob",
     * "fb" and "adx" each show that one network. "ad-adx", "both" and "tripple" rotate through
     * several networks by keeping the next turn in "StickerRewardAds1". Any other value, including
     * the default "none", shows nothing.
     */
    public static void showRewardAd(LEDStickerDetailActivity activity1) {
        if (activity1.prefs.getString("StickerReward", "none").equals("admob")) {
            activity1.adManager.showAdmobRewardAd();
        } else if (activity1.prefs.getString("StickerReward", "none").equals("fb")) {
            activity1.adManager.showFbRewardAd();
        } else if (activity1.prefs.getString("StickerReward", "none").equals("adx")) {
            activity1.adManager.showAdxRewardAd();
        } else if (activity1.prefs.getString("StickerReward", "none").equals("ad-adx")) {
            // Two-way rotation. The stored boolean defaults to true, so the first call shows the
            // admob ad and stores false, the next shows adx and stores true, and so on.
            if (activity1.prefs.getBoolean("StickerRewardAds1", true)) {
                activity1.prefsEditor.putBoolean("StickerRewardAds1", false);
                activity1.adManager.showAdmobRewardAd();
            } else {
                activity1.prefsEditor.putBoolean("StickerRewardAds1", true);
                activity1.adManager.showAdxRewardAd();
            }
            activity1.prefsEditor.commit();
            activity1.prefsEditor.apply();
        } else if (activity1.prefs.getString("StickerReward", "none").equals("both")) {
            // Same alternation as "ad-adx", with the fb ad as the second network.
            if (activity1.prefs.getBoolean("StickerRewardAds1", true)) {
                activity1.prefsEditor.putBoolean("StickerRewardAds1", false);
                activity1.adManager.showAdmobRewardAd();
            } else {
                activity1.prefsEditor.putBoolean("StickerRewardAds1", true);
                activity1.adManager.showFbRewardAd();
            }
            activity1.prefsEditor.commit();
            activity1.prefsEditor.apply();
        } else if (activity1.prefs.getString("StickerReward", "none").equals("tripple")) {//admob,adx,fb
            // In this mode "StickerRewardAds1" holds a string, while the two-way modes store a
            // boolean under the same key. This call comes before getString, which on Android
            // throws ClassCastException when the stored value is not a String.
            PrefsProvider.clearIfNotType(activity1.prefs, "StickerRewardAds1", String.class);
            // Three-way cycle with "admob" as the default. A missing key shows admob and stores
            // "adx"; then adx is shown and "fb" stored; then fb is shown and "admob" stored. A
            // stored value outside these three matches no branch, so nothing is shown.
            if (activity1.prefs.getString("StickerRewardAds1", "admob").equals("admob")) {
                activity1.prefsEditor.putString("StickerRewardAds1", "adx");
                activity1.adManager.showAdmobRewardAd();
            } else if (activity1.prefs.getString("StickerRewardAds1", "admob").equals("adx")) {
                activity1.prefsEditor.putString("StickerRewardAds1", "fb");
                activity1.adManager.showAdxRewardAd();
            } else if (activity1.prefs.getString("StickerRewardAds1", "admob").equals("fb")) {
                activity1.prefsEditor.putString("StickerRewardAds1", "admob");
                activity1.adManager.showFbRewardAd();
            }
            activity1.prefsEditor.commit();
            activity1.prefsEditor.apply();
        }
    }

    /**
     * Preloads reward ads for the same "StickerReward" modes that showRewardAd handles. For
     * rotating modes it loads every network the rotation can pick, because the turn is decided
     * only at show time. It runs from the download's start listener, before any showRewardAd call
     * made at the end of the download.
     */
    public static void loadRewardAd(LEDStickerDetailActivity activity1) {
        if (activity1.prefs.getString("StickerReward", "none").equals("admob")) {
            activity1.adManager.loadAdmobRewardAd(activity1, activity1.getApplicationContext());
        } else if (activity1.prefs.getString("StickerReward", "none").equals("fb")) {
            activity1.adManager.loadFbRewardAd(activity1, activity1.getApplicationContext());
        } else if (activity1.prefs.getString("StickerReward", "none").equals("adx")) {
            activity1.adManager.loadAdxRewardAd(activity1, activity1.getApplicationContext());
        } else if (activity1.prefs.getString("StickerReward", "none").equals("ad-adx")) {
            activity1.adManager.loadAdmobRewardAd(activity1, activity1.getApplicationContext());
            activity1.adManager.loadAdxRewardAd(activity1, activity1.getApplicationContext());
        } else if (activity1.prefs.getString("StickerReward", "none").equals("both")) {
            activity1.adManager.loadAdmobRewardAd(activity1, activity1.getApplicationContext());
            activity1.adManager.loadFbRewardAd(activity1, activity1.getApplicationContext());
        } else if (activity1.prefs.getString("StickerReward", "none").equals("tripple")) {//admob,adx,fb
            activity1.adManager.loadAdmobRewardAd(activity1, activity1.getApplicationContext());
            activity1.adManager.loadAdxRewardAd(activity1, activity1.getApplicationContext());
            activity1.adManager.loadFbRewardAd(activity1, activity1.getApplicationContext());
        }
    }

    public void startDownload() {
        storageDir = new File(StoragePaths.getStickersPath() + "/");
        // mkdir creates only the last path segment, so this needs the parent of the stickers path
        // to exist already.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        try {
            // A request is built only when the extracted folder "<stickers>/<packName>" is absent.
            // The zip is saved into storageDir as "<packName>.zip".
            if (!new File(packName + ".zip").exists()) {
                if (!new File(storageDir.getAbsolutePath() + File.separator + packName).exists()) {
                    // The zip URL is read from the shared list by packIndex, so the list must
                    // still hold the same pack that onCreate read packName from.
                    String downloadUrl = LEDStickersOnlineActivity.shownStickers.get(packIndex).zipUrl;
                    DownloadRequestBuilder request = new DownloadRequestBuilder(downloadUrl, storageDir.getAbsolutePath(), packName + ".zip");
                    DownloadRequest downloadTask = request.build();
                    downloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            if (premiumManager.isEnabled()) {
                                if (!CoinPrefs.isFreeType(packTier)) {
                                    if (!prefs.getBoolean("isPaidThemeShowFull", false)) {
                                        return;
                                    }
                                    if (CoinPrefs.isFreeType(packTier)) {
                                        return;
                                    }
                                }
                            } else if (premiumManager.isEnabled()) {
                                return;
                            }
                            loadRewardAd(LEDStickerDetailActivity.this);
                        }
                    });
                    downloadTask.setOnProgressListener(new OnProgressListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onProgress(Progress progress) {
                            // Progress is shown only while the extracted folder is missing. If the
                            // folder already exists, the button goes straight to a clickable
                            // "Done".
                            if (!new File(storageDir.getAbsolutePath() + File.separator + packName).exists()) {
                                if (progressLayout.getVisibility() == View.GONE) {
                                    progressLayout.setVisibility(View.VISIBLE);
                                    progressLabel.setVisibility(View.VISIBLE);
                                    downloadButton.setVisibility(View.GONE);
                                }
                                // Whole-number percent of bytes received. For example, 512 of 2048
                                // bytes gives 512 * 100.0 / 2048 = 25.
                                int percent = (int) (((int) progress.currentBytes) * 100.0f / ((int) progress.totalBytes));
                                TitleFormatter.setTitleText(percent, "%", progressSubtitle);
                                // At 100 the progress views are hidden and the button reads
                                // "Extracting...". The click handler ignores clicks on that text
                                // until ExtractPackTask replaces it.
                                if (percent == 100) {
                                    progressLayout.setVisibility(View.GONE);
                                    progressLabel.setVisibility(View.GONE);
                                    downloadButton.setVisibility(View.VISIBLE);
                                    downloadButton.setText("Extracting...");
                                    return;
                                }
                                return;
                            }
                            downloadButton.setClickable(true);
                            downloadButton.setText("Done");
                        }
                    });
                    downloadTask.setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    });
                    downloadTask.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });
                    // start returns the request id, which is kept in downloadId for onBackPressed.
                    downloadId = downloadTask.start(new OnDownloadListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onError(com.downloader.Error downloadError) {
                            // A reward ad is shown on failure unless CoinPrefs is enabled, the
                            // pack is not free and "isPaidThemeShowFull" is false.
                            if (premiumManager.isEnabled()) {
                                if (!CoinPrefs.isFreeType(packTier)) {
                                    if (prefs.getBoolean("isPaidThemeShowFull", false)) {
                                        if (!CoinPrefs.isFreeType(packTier)) {
                                            showRewardAd(LEDStickerDetailActivity.this);
                                        }
                                    }
                                } else {
                                    LEDStickerDetailActivity.showRewardAd(LEDStickerDetailActivity.this);
                                }
                            } else if (!premiumManager.isEnabled()) {
                                LEDStickerDetailActivity.showRewardAd(LEDStickerDetailActivity.this);
                            }
                            // With no extracted folder, the screen returns to its starting state:
                            // progress hidden and a clickable "Download" button. If the folder
                            // exists from before, the pack counts as done.
                            if (!new File(storageDir.getAbsolutePath() + File.separator + packName).exists()) {
                                progressLayout.setVisibility(View.GONE);
                                progressLabel.setVisibility(View.GONE);
                                downloadButton.setVisibility(View.VISIBLE);
                                downloadButton.setClickable(true);
                                downloadButton.setText("Download");
                                Toast.makeText(LEDStickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            downloadButton.setClickable(true);
                            downloadButton.setText("Done");
                        }

                        @Override
                        @SuppressLint("WrongConstant")
                        public void onDownloadComplete() {
                            // A missing folder means the zip has just arrived and must be
                            // unpacked. ExtractPackTask receives the same path the request wrote
                            // to and updates the button itself in onPostExecute.
                            if (!new File(storageDir.getAbsolutePath() + File.separator + packName).exists()) {
                                downloadButton.setText("Extracting...");
                                progressLayout.setVisibility(View.GONE);
                                progressLabel.setVisibility(View.GONE);
                                downloadButton.setVisibility(View.VISIBLE);
                                new ExtractPackTask(storageDir.getAbsolutePath() + File.separator + packName + ".zip").execute();
                                return;
                            }
                            // Reached only when the folder already exists. The same ad rule as the
                            // start listener then decides whether showRewardAd runs.
                            downloadButton.setClickable(true);
                            storageDir.getAbsolutePath();
                            String str = packName;
                            downloadButton.setText("Done");
                            if (premiumManager.isEnabled()) {
                                if (!CoinPrefs.isFreeType(packTier)) {
                                    if (!prefs.getBoolean("isPaidThemeShowFull", false)) {
                                        return;
                                    }
                                    if (CoinPrefs.isFreeType(packTier)) {
                                        return;
                                    }
                                }
                            } else if (premiumManager.isEnabled()) {
                                return;
                            }
                            LEDStickerDetailActivity.showRewardAd(LEDStickerDetailActivity.this);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle2) {
        super.onCreate(bundle2);
        // API level 26 gets a different requested orientation from every other version.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.diy_sticker_detail);
        premiumManager = new CoinPrefs(getApplicationContext());
        prefs = PrefsProvider.getPrefs(this.getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        thumbnail = findViewById(R.id.sticker_thumb_image);
        downloadButton = (LEDFontTextView) findViewById(R.id.download_button);
        backButton = findViewById(R.id.back_button);
        shareButton = findViewById(R.id.share_btn);
        shareCaptureLayout = findViewById(R.id.share_capture_layout);
        progressSubtitle = findViewById(R.id.progress_subtitle);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressLabel = (LEDFontTextView) findViewById(R.id.progressLable);
        LinearLayout linearLayout = findViewById(R.id.ad_container);
        premiumBadge = findViewById(R.id.premiumlock);
        premiumLabel = findViewById(R.id.premiumLabel);
        premiumLayout = findViewById(R.id.premiumLayout);
        downloadButton.setClickable(true);
        // An empty shared list skips all the setup below and falls through to finish() at the end
        // of onCreate.
        if (LEDStickersOnlineActivity.shownStickers.size() > 0) {
            RelativeLayout DoeNativeAdlLayout = findViewById(R.id.admob_adview_inside_layout);
            // The native ad choice mirrors showRewardAd. "admob", "fb" and "adx" are fixed
            // networks; "ad-adx" and "both" alternate through the "StickerNativeAds" boolean;
            // "tripple" cycles admob, adx, fb through a string. Any other value hides the ad
            // layout.
            if (prefs.getString("StickerNative", "none").equals("admob")) {
                adManager.showAdmobNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
            } else if (prefs.getString("StickerNative", "none").equals("fb")) {
                adManager.showFbNativeBannerAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, NativeBannerAdView.Type.HEIGHT_100, true);
            } else if (prefs.getString("StickerNative", "none").equals("adx")) {
                adManager.showAdxNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
            } else if (prefs.getString("StickerNative", "none").equals("ad-adx")) {
                if (prefs.getBoolean("StickerNativeAds", true)) {
                    prefsEditor.putBoolean("StickerNativeAds", false);
                    adManager.showAdmobNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
                } else {
                    prefsEditor.putBoolean("StickerNativeAds", true);
                    adManager.showAdxNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
                }
                prefsEditor.commit();
                prefsEditor.apply();
            } else if (prefs.getString("StickerNative", "none").equals("both")) {
                if (prefs.getBoolean("StickerNativeAds", true)) {
                    prefsEditor.putBoolean("StickerNativeAds", false);
                    adManager.showAdmobNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
                } else {
                    prefsEditor.putBoolean("StickerNativeAds", true);
                    adManager.showFbNativeBannerAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, NativeBannerAdView.Type.HEIGHT_100, true);
                }
                prefsEditor.commit();
                prefsEditor.apply();
            } else if (prefs.getString("StickerNative", "none").equals("tripple")) {//admob,adx,fb
                // As with the reward key, "StickerNativeAds" may hold a boolean written by the
                // two-way modes, and this call comes before getString reads it.
                PrefsProvider.clearIfNotType(prefs, "StickerNativeAds", String.class);
                if (prefs.getString("StickerNativeAds", "admob").equals("admob")) {
                    prefsEditor.putString("StickerNativeAds", "adx");
                    adManager.showAdmobNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
                } else if (prefs.getString("StickerNativeAds", "admob").equals("adx")) {
                    prefsEditor.putString("StickerNativeAds", "fb");
                    adManager.showAdxNativeAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, true);
                } else if (prefs.getString("StickerNativeAds", "admob").equals("fb")) {
                    prefsEditor.putString("StickerNativeAds", "admob");
                    adManager.showFbNativeBannerAd(getApplicationContext(), LEDStickerDetailActivity.this, DoeNativeAdlLayout, NativeBannerAdView.Type.HEIGHT_100, true);
                }
                prefsEditor.commit();
                prefsEditor.apply();
            } else {
                DoeNativeAdlLayout.setVisibility(View.GONE);
            }

            packIndex = getIntent().getIntExtra("position", 0);
            try {
                // Any exception here, such as an index outside the list, leaves packTier at
                // "FREE", packName null and the button text as the layout set it.
                packTier = LEDStickersOnlineActivity.shownStickers.get(packIndex).price;
                packName = LEDStickersOnlineActivity.shownStickers.get(packIndex).name;
                StringBuilder sb = new StringBuilder();
                sb.append(StoragePaths.getStickersPath());
                sb.append("/" + packName);
                // With CoinPrefs enabled, a free-type tier is shown in upper case, while a paid
                // one shows the lock badge and "Premium ". With CoinPrefs disabled, the premium
                // row is hidden.
                if (premiumManager.isEnabled()) {
                    premiumLayout.setVisibility(View.VISIBLE);
                    if (CoinPrefs.isFreeType(packTier)) {
                        premiumBadge.setVisibility(View.GONE);
                        premiumLabel.setText(packTier.toUpperCase() + " ");
                    } else {
                        premiumBadge.setVisibility(View.VISIBLE);
                        premiumLabel.setText("Premium ");
                    }
                } else {
                    premiumLayout.setVisibility(View.GONE);
                }
                // The button text is the screen's state: "Download" when the extracted folder is
                // absent and "Delete" when it exists.
                if (!new File(sb.toString()).exists()) {
                    downloadButton.setText("Download");
                } else {
                    downloadButton.setText("Delete");
                }
            } catch (Exception e3) {
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LEDStickerDetailActivity.this.finish();
                }
            });
            // Exceptions while setting the title or starting the thumbnail load are ignored.
            try {
                ((LEDTextViewMainTitle) findViewById(R.id.packTitleLable)).setText(LEDStickersOnlineActivity.shownStickers.get(packIndex).name);
                RequestManager with = Glide.with(this);
                RequestBuilder placeholder = with.load(LEDStickersOnlineActivity.shownStickers.get(packIndex).thumbUrl).placeholder(R.drawable.logo);
                placeholder.into(thumbnail);
            } catch (Exception e4) {
            }
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Each handled click first makes the button unclickable. The branch or
                    // callback that ends the action makes it clickable again: Cancel in the locked
                    // dialog, a denied permission, deleteRecursively, the download listeners or
                    // ExtractPackTask.
                    if (NetworkUtils.isNetworkConnected(LEDStickerDetailActivity.this)) {
                        downloadButton.setClickable(false);
                        // "Done" appears right after a download; clicking it only switches the
                        // button to "Delete", so the next click removes the pack.
                        if (downloadButton.getText().equals("Done")) {
                            try {
                                downloadButton.setClickable(true);
                                downloadButton.setText("Delete");
                                return;
                            } catch (Exception ex) {
                                finish();
                                return;
                            }
                        } else if (downloadButton.getText().equals("Delete")) {
                            // Deletes the extracted folder. deleteRecursively sets the text back
                            // to "Download" only if the folder itself could be removed.
                            deleteRecursively(new File(StoragePaths.getStickersPath() + "/" + packName));
                            return;
                        } else if (!downloadButton.getText().equals("Extracting...")) {
                            try {
                                // Storage permission is requested with request code 0. Only after
                                // it is granted is the network checked a second time, through
                                // NetworkChecker, before anything is downloaded.
                                PermissionHelper.request(0, LEDStickerDetailActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        getApplicationContext();
                                        if (NetworkChecker.Companion.isOnline(getApplicationContext())) {
                                            // With CoinPrefs enabled, a pack whose tier is not
                                            // free opens a bottom-sheet dialog, and this branch
                                            // returns without starting the download. Only the
                                            // Cancel button's handler here restores the button.
                                            if (premiumManager.isEnabled()) {
                                                if (!CoinPrefs.isFreeType(packTier)) {
                                                    final View v = View.inflate(getApplicationContext(), R.layout.preview_locked, null);
                                                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(LEDStickerDetailActivity.this)
                                                            .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                                                            .setHeaderView(v)
                                                            .setTitle("Download Sticker Pack")
                                                            .setCancelable(false)
                                                            .setMessage("Watch Reward Video Or Subscribe Premium Version")
                                                            .addButton("Watch Video to Download", -1, -16711936, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogActionListener(LEDStickerDetailActivity.this))
                                                            .addButton("Get Premium Version", -1, -16711936, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogNavigationListener(LEDStickerDetailActivity.this))
                                                            .addButton("Cancel", -1, -65536, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialogInterface, which) -> {
                                                                downloadButton.setClickable(true);
                                                                dialogInterface.dismiss();
                                                            });
                                                    builder.create();
                                                    builder.show();
                                                    return;
                                                }
                                            }
                                            // Free packs, and any pack while CoinPrefs is
                                            // disabled, start downloading at once.
                                            startDownload();
                                        } else {
                                            downloadButton.setClickable(true);
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onDenied(boolean showRationale) {
                                        downloadButton.setClickable(true);
                                    }
                                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                return;
                            } catch (Exception ex) {
                                // An exception from the permission request is reported only with a
                                // toast.
                                Toast.makeText(LEDStickerDetailActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Offline clicks restore the button before the toast, so the user can
                        // retry.
                        downloadButton.setClickable(true);
                        Toast.makeText(LEDStickerDetailActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // The drawing cache is enabled only for the capture, and the bitmap is taken
                    // from it before it is switched off again.
                    shareCaptureLayout.setDrawingCacheEnabled(true);
                    Bitmap shareBitmap = Bitmap.createBitmap(shareCaptureLayout.getDrawingCache());
                    shareCaptureLayout.setDrawingCacheEnabled(false);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    String shareMessage = getString(R.string.invite_msg);
                    shareMessage = shareMessage + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                    Uri uri = null;
                    try {
                        // Each share writes the same "Share_Image.png" in the app's external
                        // Pictures folder, overwriting the last one. PNG is lossless, so the
                        // quality value 90 has no effect.
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                        fOut.close();

                        // The authority is the package name plus ".externalfiles" and must match a
                        // FileProvider declared for this app. On an IOException, uri stays null
                        // and the intent is sent with a null stream.
                        uri = FileProvider.getUriForFile(LEDStickerDetailActivity.this,
                                getApplicationContext().getPackageName() +
                                        ".externalfiles", file);
                    } catch (IOException e) {

                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    // The new-task flag goes on the chooser intent, not on the inner share intent.
                    Intent shareIntentNew = Intent.createChooser(shareIntent, "Share via");
                    shareIntentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntentNew);
                }
            });
            return;
        }
        // Reached only when shownStickers is empty.
        finish();
    }

    /**
     * Deletes each direct child with FileUtils.deleteQuietly, which removes subfolders with their
     * contents and does not throw, then deletes the folder itself. Only a successful removal of
     * the folder shows the toast and resets the text to "Download". The button becomes clickable
     * either way unless an exception, such as listFiles returning null, is thrown first; that
     * exception is only logged.
     */
    public void deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (File name : file.listFiles()) {
                    FileUtils.deleteQuietly(name);
                }
            }
            if (file.delete()) {
                Toast.makeText(this, "Delete Successfull..", Toast.LENGTH_SHORT).show();
                downloadButton.setText("Download");
            }
            downloadButton.setClickable(true);
        } catch (Exception ex) {
            Log.v("Exception :", ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // PRDownloader.cancelAll runs only after a download has been started from this screen.
            if (downloadId != 0) {
                PRDownloader.cancelAll();
            }
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Glide's request manager is torn down only when the activity is really finishing, not
        // when it is destroyed to be recreated. Any exception from it is ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Unzips the downloaded pack on a background thread. Then, on the main thread, it removes the
     * zip, marks the pack done, charges coins and may show a reward ad. As an inner class it reads
     * storageDir, packName and packTier from the activity as they are when each step runs.
     */
    public class ExtractPackTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Full path of the zip to extract, passed in by onDownloadComplete.
         */
        public String zipPath;

        public ExtractPackTask(String str) {
            zipPath = str;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The destination is storageDir itself; the folder checks elsewhere look for a
            // packName folder inside it afterwards.
            ZipUtils.extract(zipPath, storageDir.getAbsolutePath(), "");
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            try {
                // The zip is removed once extraction has run, whatever the extraction's result.
                new File(storageDir.getAbsolutePath() + File.separator + packName + ".zip").delete();
                Toast.makeText(LEDStickerDetailActivity.this, "Pack " + packName + " Downloaded..", Toast.LENGTH_LONG).show();
                downloadButton.setClickable(true);
                downloadButton.setText("Done");
                // A non-free tier is parsed as the coin cost; for example, "50" deducts 50 coins.
                // A tier that is not a number throws NumberFormatException and sends control to
                // the catch below, after the zip has already been deleted.
                if (premiumManager.isEnabled()) {
                    if (!CoinPrefs.isFreeType(packTier)) {
                        premiumManager.deductCoins(Integer.parseInt(packTier));
                    }
                }
                // Same ad rule as the download listeners: no reward ad only when CoinPrefs is
                // enabled, the pack is not free and "isPaidThemeShowFull" is false.
                if (premiumManager.isEnabled()) {
                    if (!CoinPrefs.isFreeType(packTier)) {
                        if (!prefs.getBoolean("isPaidThemeShowFull", false)) {
                            return;
                        }
                        if (CoinPrefs.isFreeType(packTier)) {
                            return;
                        }
                    }
                } else if (premiumManager.isEnabled()) {
                    return;
                }
                showRewardAd(LEDStickerDetailActivity.this);
            } catch (Exception ex) {
                // On failure the ad rule is applied again, and the button returns to "Download"
                // with a failure toast.
                try {
                    if (premiumManager.isEnabled()) {
                        if (!CoinPrefs.isFreeType(packTier)) {
                            if (prefs.getBoolean("isPaidThemeShowFull", false)) {
                                if (!CoinPrefs.isFreeType(packTier)) {
                                    showRewardAd(LEDStickerDetailActivity.this);
                                }
                            }
                        } else {
                            showRewardAd(LEDStickerDetailActivity.this);
                        }
                    } else if (!premiumManager.isEnabled()) {
                        showRewardAd(LEDStickerDetailActivity.this);
                    }
                    downloadButton.setText("Download");
                    Toast.makeText(LEDStickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_LONG).show();
                } catch (Exception ex2) {
                    // If that fallback also throws, the outcome is judged by whether the extracted
                    // folder exists. A missing folder gives "Download" and a toast; a present one
                    // gives a clickable "Done".
                    StringBuilder sb = new StringBuilder();
                    sb.append(storageDir.getAbsolutePath());
                    sb.append(File.separator);
                    sb.append(packName);
                    if (premiumManager.isEnabled()) {
                        if (!CoinPrefs.isFreeType(packTier)) {
                            if (prefs.getBoolean("isPaidThemeShowFull", false)) {
                                if (!CoinPrefs.isFreeType(packTier)) {
                                    showRewardAd(LEDStickerDetailActivity.this);
                                }
                            }
                        } else {
                            showRewardAd(LEDStickerDetailActivity.this);
                        }
                    } else if (!premiumManager.isEnabled()) {
                        showRewardAd(LEDStickerDetailActivity.this);
                    }
                    if (!new File(sb.toString()).exists()) {
                        downloadButton.setText("Download");
                        Toast.makeText(LEDStickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_LONG).show();
                        return;
                    }
                    downloadButton.setClickable(true);
                    downloadButton.setText("Done");
                }
            }
        }
    }
}
