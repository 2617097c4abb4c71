/*
 * Shows one online emoji-art pack picked by the "position" extra from
 * LEDEmojiArtOnlineActivity.emojiArtList, and lets the user download, unpack, delete or share it.
 * The action button's text doubles as the screen's state. "Download" starts a PRDownloader request
 * for <name>.zip into the emoji-art folder, and progress hides the button behind a percentage.
 * "Extracting..." marks the UnzipTask, "Done" turns into "Delete", and deleting turns it back into
 * "Download". Whether a pack counts as installed is decided by whether the extracted folder named
 * after the pack exists. The "ArtNative" and "ArtReward" preferences pick the ad networks, and
 * their rotation state is written back to the same preferences.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import ads.CoinPrefs;
import ads.AdManager;
import zip.ZipUtils;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.downloader.Progress;
import com.facebook.ads.NativeBannerAdView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import com.downloader.PRDownloader;
import utils.NetworkUtils;
import app.theme.dialog.DismissEmojiClickListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnCancelListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import wallpaper.download.NetworkChecker;
import prefs.PrefsProvider;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.request.DownloadRequest;
import storage.StoragePaths;
import app.diy.ui.TitleFormatter;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class LEDEmojiArtDetailActivity extends BaseActivity {

    public AppCompatImageView backButton;
    /**
     * Static, so every instance shares these two references and the most recent onCreate's views
     * replace the earlier ones.
     */
    public static LEDFontTextView actionButton, shareButton;
    public LEDTextViewSubTitle subTitleView;
    public ImageView thumbnail, premiumBadge;
    /**
     * Starts as "FREE" and keeps that value if the list lookup in onCreate throws, so the screen
     * is then treated by whatever CoinPrefs.isFreeType says about "FREE".
     */
    public String tier = "FREE";
    public RelativeLayout shareLayout, progressLayout, premiumLayout;
    public TextView progressText, tagText;

    /**
     * downloadId stays 0 until downloadArt starts a request; onBackPressed reads it to decide
     * whether to cancel downloads. itemPosition defaults to 0 both here and when the intent has no
     * "position" extra.
     */
    public int itemPosition, downloadId = 0;

    /**
     * Set only in downloadArt; the download callbacks and UnzipTask read it, so they rely on
     * downloadArt having run first.
     */
    public File artDir;
    /**
     * Serves both as the folder name of the extracted pack and as the base name of the downloaded
     * zip.
     */
    public String artName;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AdManager adManager;
    public CoinPrefs premiumChecker;

    /**
     * Builds the screen only when the shared pack list is non-empty. It chooses the banner
     * network, reads the selected pack, and sets the button's first state from the disk. It then
     * wires the back, action and share buttons.
     */
    @SuppressLint({"WrongConstant", "ObsoleteSdkInt"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On API 26 the orientation is left unspecified; every other level is locked to portrait
        // (value 1 is the portrait constant).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(1);
        }

        setContentView(R.layout.activity_emoji_art_detail);
        premiumChecker = new CoinPrefs(getApplicationContext());
        prefs = PrefsProvider.getPreferences(getApplicationContext());
        // One editor is kept for the activity's lifetime, and both the banner rotation here and
        // showRewardAd write through it.
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());

        thumbnail = findViewById(R.id.image);
        actionButton = (LEDFontTextView) findViewById(R.id.button_set_wallpaper);
        backButton = (AppCompatImageView) findViewById(R.id.button_back);
        shareButton = (LEDFontTextView) findViewById(R.id.button_share);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        subTitleView = ((LEDTextViewSubTitle) findViewById(R.id.subtitle_text));
        progressLayout = findViewById(R.id.progress_bar_layout);
        progressText =  findViewById(R.id.progress_text);
        LinearLayout linearLayout = findViewById(R.id.main_layout);
        premiumBadge = findViewById(R.id.premium_img);
        tagText = findViewById(R.id.free_text);
        premiumLayout = findViewById(R.id.interstitial_ad_container);


        // The button starts clickable; each click disables it and a later branch or callback
        // re-enables it.
        actionButton.setClickable(true);


        // An empty list means there is nothing to show, and the else branch finishes the activity
        // at once.
        if (LEDEmojiArtOnlineActivity.emojiArtList.size() > 0) {

            RelativeLayout nativeBanner = findViewById(R.id.banner_container);

            // "ad-adx", "both" and "tripple" rotate between networks on each visit
            if (prefs.getString("ArtNative", "none").equals("admob")) {
                adManager.loadAdmobNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
            } else if (prefs.getString("ArtNative", "none").equals("fb")) {
                adManager.loadFbNativeBanner(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, NativeBannerAdView.Type.HEIGHT_100, true);
            } else if (prefs.getString("ArtNative", "none").equals("adx")) {
                adManager.loadAdxNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
            } else if (prefs.getString("ArtNative", "none").equals("ad-adx")) {
                // Two-way rotation: the boolean defaults to true, so the first visit loads admob
                // and stores false, and the next visit loads adx and stores true again.
                if (prefs.getBoolean("ArtNativeAds", true)) {
                    prefsEditor.putBoolean("ArtNativeAds", false);
                    adManager.loadAdmobNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
                } else {
                    prefsEditor.putBoolean("ArtNativeAds", true);
                    adManager.loadAdxNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
                }
                // Persists the flipped value so the next visit reads the other network.
                prefsEditor.commit();
                prefsEditor.apply();
            } else if (prefs.getString("ArtNative", "none").equals("both")) {
                if (prefs.getBoolean("ArtNativeAds", true)) {
                    prefsEditor.putBoolean("ArtNativeAds", false);
                    adManager.loadAdmobNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
                } else {
                    prefsEditor.putBoolean("ArtNativeAds", true);
                    adManager.loadFbNativeBanner(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, NativeBannerAdView.Type.HEIGHT_100, true);
                }
                prefsEditor.commit();
                prefsEditor.apply();
            } else if (prefs.getString("ArtNative", "none").equals("tripple")) {
                // In the two-way modes this same key is stored as a boolean, while in "tripple" it
                // must be a string, so it is cleared first when its stored type is not String.
                PrefsProvider.clearIfNotType(prefs, "ArtNativeAds", String.class);
                // Three-step cycle: with no value the default "admob" loads admob and stores
                // "adx", then adx stores "fb", then fb stores "admob". Any other stored string
                // matches no branch, so no banner is loaded.
                if (prefs.getString("ArtNativeAds", "admob").equals("admob")) {
                    prefsEditor.putString("ArtNativeAds", "adx");
                    adManager.loadAdmobNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
                } else if (prefs.getString("ArtNativeAds", "admob").equals("adx")) {
                    prefsEditor.putString("ArtNativeAds", "fb");
                    adManager.loadAdxNative(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, true);
                } else if (prefs.getString("ArtNativeAds", "admob").equals("fb")) {
                    prefsEditor.putString("ArtNativeAds", "admob");
                    adManager.loadFbNativeBanner(getApplicationContext(), LEDEmojiArtDetailActivity.this, nativeBanner, NativeBannerAdView.Type.HEIGHT_100, true);
                }
                prefsEditor.commit();
                prefsEditor.apply();

            } else {
                // Covers "none" (the default) and any unrecognized value.
                nativeBanner.setVisibility(View.GONE);
            }

            // The position indexes the static list directly. An out-of-range value makes the
            // lookups below throw, and the catch blocks swallow that, which leaves tier as "FREE"
            // and artName null.
            itemPosition = getIntent().getIntExtra("position", 0);

            try {
                tier = LEDEmojiArtOnlineActivity.emojiArtList.get(itemPosition).type;

                artName = LEDEmojiArtOnlineActivity.emojiArtList.get(itemPosition).name;
                StringBuilder sb = new StringBuilder();
                sb.append(StoragePaths.getEmojiArtFolder());

                // The installed-pack path is <emoji-art folder>/<artName>; the same path is
                // rebuilt in deleteRecursive's caller and in every download callback.
                sb.append("/" + artName);
                if (premiumChecker.isCoinConceptEnabled()) {
                    premiumLayout.setVisibility(View.VISIBLE);
                    // The tag shows the tier in upper case for free tiers and "Premium "
                    // otherwise; the whole tag block is hidden when the coin concept is off.
                    if (CoinPrefs.isFreeType(tier)) {
                        premiumBadge.setVisibility(View.GONE);
                        tagText.setText(tier.toUpperCase() + " ");
                    } else {
                        premiumBadge.setVisibility(View.VISIBLE);
                        tagText.setText("Premium ");
                    }
                } else {
                    premiumLayout.setVisibility(View.GONE);
                }
                // The button's first state comes only from whether the extracted folder exists. A
                // leftover zip without a folder still shows "Download".
                File showsFile = new File(sb.toString());
                if (!showsFile.exists()) {
                    actionButton.setText("Download");
                } else {
                    actionButton.setText("Delete");
                }
            } catch (Exception ignored) {
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Title and thumbnail come from the same list entry; Glide shows the placeholder
            // drawable until the thumbnail URL loads.
            try {

                ((LEDTextViewMainTitle) findViewById(R.id.title_text)).setText(LEDEmojiArtOnlineActivity.emojiArtList.get(itemPosition).name);
                Glide.with(LEDEmojiArtDetailActivity.this).load(LEDEmojiArtOnlineActivity.emojiArtList.get(itemPosition).thumbUrl).placeholder(R.drawable.display_image_drawable).into(thumbnail);
            } catch (Exception e) {
            }

            // Dispatches on the button's current text: "Done" becomes "Delete", "Delete" removes
            // the pack, "Extracting..." does nothing, and any other text starts the
            // permission-and-download path.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {

                    // This check wraps every branch, so even "Done" and "Delete" taps need a
                    // network; without one the button is re-enabled and a toast is shown.
                    if (NetworkUtils.isNetworkAvailable(LEDEmojiArtDetailActivity.this)) {
                        // Disabled on entry; the "Done" branch, deleteRecursive, a missing
                        // connection after the permission grant, and a permission denial each
                        // re-enable it.
                        actionButton.setClickable(false);
                        // Only the label changes here; no files are touched.
                        if (actionButton.getText().equals("Done")) {
                            try {
                                actionButton.setClickable(true);
                                actionButton.setText("Delete");
                            } catch (Exception e) {
                                finish();
                            }
                        } else {
                            if (actionButton.getText().equals("Delete")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(StoragePaths.getEmojiArtFolder());

                                sb.append("/" + artName);

                                // deleteRecursive re-enables the button and resets the text to
                                // "Download" when the folder is removed.
                                deleteRecursive(new File(sb.toString()));
                            } else if (actionButton.getText().equals("Extracting...")) {
                            } else {
                                try {
                                    // Asks for WRITE_EXTERNAL_STORAGE with request code 0 and
                                    // continues only in onGranted.
                                    PermissionHelper.requestPermissions(0, LEDEmojiArtDetailActivity.this, new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            // Connectivity is checked a second time through
                                            // NetworkChecker, because the grant can arrive after a
                                            // permission dialog.
                                            if (NetworkChecker.INSTANCE.isConnected(getApplicationContext())) {
                                                if (premiumChecker.isCoinConceptEnabled()) {
                                                    // With the coin concept on, only free tiers download
                                                    // directly; other tiers get the bottom-sheet dialog
                                                    // instead. With the coin concept off, every tier
                                                    // downloads directly.
                                                    if (CoinPrefs.isFreeType(tier)) {
                                                        downloadArt();
                                                    } else {
                                                        // Bottom-sheet dialog that cannot be dismissed by
                                                        // tapping outside. It offers three buttons whose
                                                        // actions belong to DialogActionListener,
                                                        // DialogNavigationListener and
                                                        // DismissEmojiClickListener.DISMISS_EMOJI_ALT.
                                                        View customView = View.inflate(getApplicationContext(), R.layout.cfalert_dialog_view, null);
                                                        CFAlertDialog.Builder download_emoji_dialog = new CFAlertDialog.Builder(LEDEmojiArtDetailActivity.this);
                                                        download_emoji_dialog.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
                                                        download_emoji_dialog.setHeaderView(customView);
                                                        download_emoji_dialog.setTitle("Download EmojiArt Pack");
                                                        download_emoji_dialog.setMessage("Watch Reward Video Or Subscribe Premium Version");
                                                        download_emoji_dialog.setCancelable(false);
                                                        download_emoji_dialog.addButton("Watch Video to Download", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogActionListener(LEDEmojiArtDetailActivity.this));
                                                        download_emoji_dialog.addButton("Get Premium Version", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogNavigationListener(LEDEmojiArtDetailActivity.this));
                                                        download_emoji_dialog.addButton("Cancel", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissEmojiClickListener.DISMISS_EMOJI_ALT);
                                                        download_emoji_dialog.create();
                                                        download_emoji_dialog.show();
                                                    }
                                                } else {
                                                    downloadArt();
                                                }

                                            } else {
                                                actionButton.setClickable(true);
                                                Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onDenied(boolean z) {
                                            // A denial only re-enables the button, so the user can
                                            // tap again.
                                            actionButton.setClickable(true);
                                        }
                                    },
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                } catch (Exception e) {
                                    Toast.makeText(LEDEmojiArtDetailActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        actionButton.setClickable(true);
                        Toast.makeText(LEDEmojiArtDetailActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Shares a snapshot of shareLayout as a PNG together with the app name and its store
            // listing URL built from the package name.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {

                    // The drawing cache is enabled only long enough to copy it into a new Bitmap,
                    // and is then turned off again.
                    shareLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
                    shareLayout.setDrawingCacheEnabled(false);
                    Intent shareIntent;

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String shareAppNameLink = getString(R.string.share_app_name);
                    StringBuilder sb = new StringBuilder();
                    sb.append("\nhttps://play.google.com/store/apps/details?id=");
                    sb.append(getPackageName());
                    sb.append("\n");
                    // The text extra is the share_app_name string followed by the store URL on its
                    // own line.
                    shareIntent.putExtra("android.intent.extra.TEXT", shareAppNameLink + sb.toString());
                    Activity activity = LEDEmojiArtDetailActivity.this;
                    Objects.requireNonNull(activity);
                    Uri contentUri = null;
                    try {
                        // The image is written to the app's external Pictures directory under a
                        // fixed name, so each share overwrites the previous one. For PNG the
                        // quality argument 90 has no effect, since PNG is lossless.
                        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.png");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                        fileOutputStream.close();
                        // The authority is the package name plus ".externalfiles", and it must
                        // match a FileProvider declared for this app for the URI to resolve.
                        contentUri = FileProvider.getUriForFile(
                                activity,
                                activity.getApplicationContext().getPackageName() + ".externalfiles", file);

                    } catch (IOException ignored) {
                    }

                    // If writing the file threw an IOException, contentUri is still null here, and
                    // the chooser is started with only the text extra usable.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("image/*");


                    // The chooser wraps the send intent, and NEW_TASK is set on the chooser itself
                    // before starting it.
                    shareIntent = Intent.createChooser(shareIntent, "Share via");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Queues a PRDownloader request for the current pack's zip and attaches the listeners that
     * drive the progress UI, the unzip step and the reward ads. Any exception from building or
     * starting the request is swallowed.
     */
    @SuppressLint("WrongConstant")
    public void downloadArt() {


        // mkdir creates only the last path element, so this relies on the emoji-art folder's
        // parent already existing.
        artDir = new File(StoragePaths.getEmojiArtFolder() + "/");
        if (!this.artDir.exists()) {
            this.artDir.mkdir();
        }
        try {

            // checked relative to the working directory, not inside artDir
            StringBuilder sb = new StringBuilder();
            sb.append(artName);
            sb.append(".zip");


            StringBuilder sb1 = new StringBuilder();
            sb1.append(this.artDir.getAbsolutePath());
            sb1.append(File.separator);
            sb1.append(this.artName);
            // The request is built only when neither the zip nor the extracted folder is found;
            // otherwise the method does nothing.
            if (!new File(sb.toString()).exists() && !new File(sb1.toString()).exists()) {


                String url = LEDEmojiArtOnlineActivity.emojiArtList.get(itemPosition).downloadUrl;
                // The download writes <artDir>/<artName>.zip, which is the exact path UnzipTask
                // later receives.
                DownloadRequestBuilder downloadRequest = new DownloadRequestBuilder(url, this.artDir.getAbsolutePath(), this.artName + ".zip");
                DownloadRequest downloadTask = downloadRequest.build();
                downloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                        // Preloading is gated by the same rule used when showing: coin concept
                        // off, or a free tier, or a non-free tier with isPaidThemeShowFull set.
                        // Because && binds tighter than ||, the condition reads free OR (flag AND
                        // not free).
                        if (premiumChecker.isCoinConceptEnabled()) {
                            if (CoinPrefs.isFreeType(tier) || prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(tier)) {
                                loadRewardAds(LEDEmojiArtDetailActivity.this);
                            }
                        } else if (!premiumChecker.isCoinConceptEnabled()) {
                            loadRewardAds(LEDEmojiArtDetailActivity.this);
                        }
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

                // Until the extracted folder exists, this swaps the button for the progress layout
                // and writes the percentage into the subtitle. Once the folder exists, it just
                // shows "Done".
                downloadTask.setOnProgressListener(new OnProgressListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onProgress(Progress progress) {

                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(artDir.getAbsolutePath());
                        sb1.append(File.separator);
                        sb1.append(artName);

                        if (!new File(sb1.toString()).exists()) {
                            if (progressLayout.getVisibility() == View.GONE) {
                                progressLayout.setVisibility(View.VISIBLE);
                                progressText.setVisibility(View.VISIBLE);
                                actionButton.setVisibility(View.GONE);
                            }

                            // Both byte counts are narrowed to int before the division.
                            Integer prog = Integer.valueOf((int) progress.currentBytes);
                            Integer total = Integer.valueOf((int) progress.totalBytes);
                            // Float division, then truncation: 512 of 2048 bytes gives 512 * 100.0
                            // / 2048 = 25.0, which becomes 25.
                            int per = (int) (prog * 100.0F / total);


                            TitleFormatter.setTitleText(per, "%", subTitleView);

                            // Only an exact 100 falls through, and then it restores the button
                            // with the "Extracting..." label before onDownloadComplete runs the
                            // unzip.
                            if(per != 100){
                                return;
                            }

                            progressLayout.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("Extracting...");


                        }else
                        {
                            // The folder already exists, so the pack counts as installed.
                            actionButton.setClickable(true);
                            actionButton.setText("Done");
                        }
                    }});




                // start returns the request id, which is kept in downloadId so onBackPressed knows
                // a download was started.
                downloadId = downloadTask.start(new OnDownloadListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onDownloadComplete() {

                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(artDir.getAbsolutePath());
                        sb1.append(File.separator);
                        sb1.append(artName);

                        // With no extracted folder yet, the zip is unpacked in the background; the
                        // reward ad for this path is handled in UnzipTask.
                        if (!new File(sb1.toString()).exists()) {
                            actionButton.setText("Extracting...");

                            progressLayout.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);

                            StringBuilder sb = new StringBuilder();
                            sb.append(artDir.getAbsolutePath());
                            sb.append(File.separator);
                            sb.append(artName);
                            sb.append(".zip");

                            // The path rebuilt here matches the file name given to
                            // DownloadRequestBuilder above.
                            LEDEmojiArtDetailActivity.UnzipTask aTask = new LEDEmojiArtDetailActivity.UnzipTask(sb.toString());
                            aTask.execute();
                        } else {
                            // The folder already exists, so the button goes straight to "Done" and
                            // the reward ad is shown under the same gating as the preload.
                            actionButton.setClickable(true);
                            StringBuilder unzipPath = new StringBuilder();
                            unzipPath.append(artDir.getAbsolutePath());
                            unzipPath.append(File.separator);
                            unzipPath.append(artName);
                            actionButton.setText("Done");

                            if (premiumChecker.isCoinConceptEnabled()) {
                                if (CoinPrefs.isFreeType(tier) || prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(tier)) {
                                    showRewardAd(LEDEmojiArtDetailActivity.this);
                                }
                            } else if (!premiumChecker.isCoinConceptEnabled()) {
                                showRewardAd(LEDEmojiArtDetailActivity.this);
                            }

                        }

                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onError(com.downloader.Error r) {

                        if (premiumChecker.isCoinConceptEnabled()) {
                            if (CoinPrefs.isFreeType(tier)) {
                                showRewardAd(LEDEmojiArtDetailActivity.this);
                            } else if (prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(tier)) {
                                showRewardAd(LEDEmojiArtDetailActivity.this);
                            }
                        } else if (!premiumChecker.isCoinConceptEnabled()) {
                            showRewardAd(LEDEmojiArtDetailActivity.this);
                        }

                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(artDir.getAbsolutePath());
                        sb1.append(File.separator);
                        sb1.append(artName);

                        // The UI is reset to "Download" with a toast only when nothing was
                        // extracted; if the folder exists, the failure is treated as done.
                        if (!new File(sb1.toString()).exists()) {
                            progressLayout.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setClickable(true);
                            actionButton.setText("Download");
                            Toast.makeText(LEDEmojiArtDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                        } else {
                            actionButton.setClickable(true);
                            actionButton.setText("Done");
                        }


                    }
                });
            }


        } catch (Exception e) {
        }

    }

    /**
     * Preloads reward ads for every network the "ArtReward" mode can show. The rotating modes load
     * all of their networks because showRewardAd later picks just one. "none" or an unknown value
     * loads nothing.
     */
    public static void loadRewardAds(LEDEmojiArtDetailActivity detailActivity) {
        if (detailActivity.prefs.getString("ArtReward", "none").equals("admob")) {
            detailActivity.adManager.loadAdmobReward(detailActivity, detailActivity.getApplicationContext());
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("fb")) {
            detailActivity.adManager.loadFbReward(detailActivity, detailActivity.getApplicationContext());
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("adx")) {
            detailActivity.adManager.loadAdxReward(detailActivity, detailActivity.getApplicationContext());
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("ad-adx")) {
            // "ad-adx" loads admob and adx, "both" loads admob and fb, and "tripple" loads all
            // three.
            detailActivity.adManager.loadAdmobReward(detailActivity, detailActivity.getApplicationContext());
            detailActivity.adManager.loadAdxReward(detailActivity, detailActivity.getApplicationContext());
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("both")) {
            detailActivity.adManager.loadAdmobReward(detailActivity, detailActivity.getApplicationContext());
            detailActivity.adManager.loadFbReward(detailActivity, detailActivity.getApplicationContext());
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("tripple")) {
            detailActivity.adManager.loadAdmobReward(detailActivity, detailActivity.getApplicationContext());
            detailActivity.adManager.loadAdxReward(detailActivity, detailActivity.getApplicationContext());
            detailActivity.adManager.loadFbReward(detailActivity, detailActivity.getApplicationContext());
        }
    }

    // "ad-adx", "both" and "tripple" rotate between networks on each call
    public static void showRewardAd(LEDEmojiArtDetailActivity detailActivity) {
        if (detailActivity.prefs.getString("ArtReward", "none").equals("admob")) {
            detailActivity.adManager.showAdmobReward();
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("fb")) {
            detailActivity.adManager.showFbReward();
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("adx")) {
            detailActivity.adManager.showAdxReward();
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("ad-adx")) {
            if (detailActivity.prefs.getBoolean("ArtRewardAds1", true)) {
                detailActivity.prefsEditor.putBoolean("ArtRewardAds1", false);
                detailActivity.adManager.showAdmobReward();
            } else {
                detailActivity.prefsEditor.putBoolean("ArtRewardAds1", true);
                detailActivity.adManager.showAdxReward();
            }
            detailActivity.prefsEditor.commit();
            detailActivity.prefsEditor.apply();
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("both")) {
            if (detailActivity.prefs.getBoolean("ArtRewardAds1", true)) {
                detailActivity.prefsEditor.putBoolean("ArtRewardAds1", false);
                detailActivity.adManager.showAdmobReward();
            } else {
                detailActivity.prefsEditor.putBoolean("ArtRewardAds1", true);
                detailActivity.adManager.showFbReward();
            }
            detailActivity.prefsEditor.commit();
            detailActivity.prefsEditor.apply();
        } else if (detailActivity.prefs.getString("ArtReward", "none").equals("tripple")) {
            // As with the banner key, "ArtRewardAds1" is a boolean in the two-way modes and a
            // string here, so a value of the wrong type is cleared before it is read.
            PrefsProvider.clearIfNotType(detailActivity.prefs, "ArtRewardAds1", String.class);
            // Cycle admob → adx → fb → admob, starting at admob when the key is absent; an
            // unrecognized string shows nothing but is still committed unchanged.
            if (detailActivity.prefs.getString("ArtRewardAds1", "admob").equals("admob")) {
                detailActivity.prefsEditor.putString("ArtRewardAds1", "adx");
                detailActivity.adManager.showAdmobReward();
            } else if (detailActivity.prefs.getString("ArtRewardAds1", "admob").equals("adx")) {
                detailActivity.prefsEditor.putString("ArtRewardAds1", "fb");
                detailActivity.adManager.showAdxReward();
            } else if (detailActivity.prefs.getString("ArtRewardAds1", "admob").equals("fb")) {
                detailActivity.prefsEditor.putString("ArtRewardAds1", "admob");
                detailActivity.adManager.showFbReward();
            }
            detailActivity.prefsEditor.commit();
            detailActivity.prefsEditor.apply();
        }
    }


    /**
     * Inner AsyncTask that extracts the downloaded zip into artDir off the main thread, then hands
     * the success handling to PackDownloadSuccessRunnable.
     */
    public class UnzipTask extends AsyncTask<Void, Void, Void> {
        public final LEDEmojiArtDetailActivity activity = LEDEmojiArtDetailActivity.this;
        public String zipPath;

        public UnzipTask(String zipPath) {
            this.zipPath = zipPath;
        }

        @SuppressLint("WrongConstant")
        @Override
        public Void doInBackground(Void... voids) {

            // Extracts into artDir itself, so the pack folder results from the zip's own top-level
            // entry.
            ZipUtils.unzip(zipPath, LEDEmojiArtDetailActivity.this.artDir.getAbsolutePath(), "");
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // onPostExecute runs on the main thread, so this Handler posts the success
                // runnable back to the main looper after 1000 ms.
                new Handler().postDelayed(new PackDownloadSuccessRunnable(UnzipTask.this), 1000);
            } catch (Exception e) {

                // This fallback runs only if postDelayed throws. It then shows the gated reward ad
                // and sets the button from whether the extracted folder exists.
                if (premiumChecker.isCoinConceptEnabled()) {
                    if (CoinPrefs.isFreeType(tier)) {
                        showRewardAd(LEDEmojiArtDetailActivity.this);
                    } else if (prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(tier)) {
                        showRewardAd(LEDEmojiArtDetailActivity.this);
                    }
                } else if (!premiumChecker.isCoinConceptEnabled()) {
                    showRewardAd(LEDEmojiArtDetailActivity.this);
                }

                StringBuilder sb1 = new StringBuilder();
                sb1.append(artDir.getAbsolutePath());
                sb1.append(File.separator);
                sb1.append(artName);

                if (!new File(sb1.toString()).exists()) {
                    actionButton.setText("Download");
                    Toast.makeText(LEDEmojiArtDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                } else {
                    actionButton.setClickable(true);
                    actionButton.setText("Done");
                }
            }
        }
    }
    /**
     * Removes the pack folder and its contents. On success it shows a toast and resets the label
     * to "Download", and it always re-enables the button unless an exception occurs first.
     */
    public void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                // FileUtils.deleteQuietly removes each child, whole subdirectories included, and
                // reports failures without throwing, so the folder is empty before File.delete is
                // tried.
                for (File child : fileOrDirectory.listFiles()) {
                    FileUtils.deleteQuietly(child);
                }
            }
            // The toast and the reset run once, and only when the pack folder is gone.
            if (fileOrDirectory.delete()) {
                Toast.makeText(LEDEmojiArtDetailActivity.this, "Delete Successfully...", Toast.LENGTH_SHORT).show();
                actionButton.setText("Download");
            }
            actionButton.setClickable(true);
        } catch (Exception e) {
            Log.v("Exception :", e.getMessage());
        }
    }
    /**
     * Cancels any PRDownloader downloads before leaving, but only if this activity started one.
     * cancelAll stops every queued request, not only this pack's.
     */
    @Override
    public void onBackPressed() {
        try {
            if(downloadId!= 0)
            {
                PRDownloader.cancelAll();
            }

        }catch (Exception e){

        }

        finish();
    }
    @Override
    public void onDestroy() {

        // Glide is torn down only when the activity is really finishing, not when it is destroyed
        // for a configuration change.
        if(isFinishing()){
            try{
                Glide.with(LEDEmojiArtDetailActivity.this).onDestroy();

            }catch (Exception e){}
        }
        super.onDestroy();
    }


}
