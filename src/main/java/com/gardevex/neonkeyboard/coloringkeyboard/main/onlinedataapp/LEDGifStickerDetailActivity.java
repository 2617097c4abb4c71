/*
 * Shows one online GIF sticker pack, picked by the "position" intent extra from
 * LEDGifStickersOnlineActivity.visibleGifs, and lets the user download, extract, delete or share
 * it. The text of the static actionButton acts as the screen's state ("Download", "Extracting...",
 * "Done", "Delete"), and the click handler, the download callbacks, ZipExtractTask and deleteFile
 * each read or set it. A download runs through PRDownloader into the sticker folder, then
 * ZipExtractTask unzips it off the main thread. Native and reward ads are picked from preference
 * keys, and some modes rotate between ad networks by storing the next choice back into
 * preferences.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.downloader.Progress;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import ads.AdManager;
import base.BaseActivity;
import ads.CoinPrefs;
import wallpaper.download.NetworkChecker;
import app.theme.dialog.DismissGifClickListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnCancelListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.request.DownloadRequest;
import com.downloader.PRDownloader;
import utils.NetworkUtils;
import prefs.PrefsProvider;
import storage.StoragePaths;
import app.diy.ui.TitleFormatter;
import zip.ZipUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LEDGifStickerDetailActivity extends BaseActivity {
    /**
     * Static, so it always holds the share view of the most recently created instance; onCreate
     * assigns it before wiring its click listener.
     */
    public static LEDFontTextView shareButton;
    /**
     * Root folder for all sticker packs; each pack is extracted to a subfolder named packName, and
     * the downloaded archive sits beside it as packName.zip.
     */
    public File stickerDir;
    /**
     * Holds the id returned by DownloadRequest.start, not an ad value; onBackPressed cancels
     * downloads only when it is non-zero, that is, once a download has been started.
     */
    public int adState = 0;
    /**
     * Tier of the shown pack, read from visibleGifs in onCreate; CoinPrefs.isFreeType on it
     * decides between a direct download and the unlock dialog.
     */
    public String packTier = "FREE";
    /**
     * Pack name from visibleGifs; it is also the folder name and archive base name used by every
     * existence check below.
     */
    public String packName;
    public int position;
    public ImageView previewImage;
    public AppCompatImageView backButton;
    public RelativeLayout contentLayout;
    public RelativeLayout progressLayout;
    public TextView progressText,premiumText;
    public LEDTextViewSubTitle progressSubTitle;
    public SharedPreferences prefs;
    public CoinPrefs purchaseManager;
    public SharedPreferences.Editor prefsEditor;
    public AdManager adManager;
    public ImageView premiumIcon;
    public RelativeLayout premiumLayout;


    /**
     * Starts downloading the archive for the current position unless the extracted folder already
     * exists, and wires the callbacks that move the button through its states. Must run after
     * onCreate has set packName, position and the views, since every callback uses them.
     */
    public void downloadPack() {

        // mkdir creates only the last level, so this relies on the parent of the sticker path
        // already existing.
        stickerDir = new File(StoragePaths.getStickerPath() + "/");
        if (!stickerDir.exists()) {
            stickerDir.mkdir();
        }
        try {
            if (new File(packName + ".zip").exists()) {
            } else {
                // An existing extracted folder means the pack is installed, so nothing is
                // downloaded.
                if (new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                } else {
                    // Indexes the shared static list with position; an index out of range throws
                    // and lands in the catch below, which re-enables the button and shows the
                    // failure toast.
                    String link = LEDGifStickersOnlineActivity.visibleGifs.get(position).zipUrl;
                    DownloadRequest downloadTask = new DownloadRequestBuilder(
                            link, stickerDir.getAbsolutePath(), packName + ".zip").build();
                    // The reward ad is only requested here, when the transfer starts, so that it
                    // can load while the bytes arrive and be ready when a later callback calls
                    // showRewardAd.
                    downloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // reward ads run for free packs, or for paid ones when isPaidThemeShowFull is set
                            if (!purchaseManager.isCoinConceptEnabled() || (purchaseManager.isCoinConceptEnabled() && (CoinPrefs.isFreeType(packTier) || prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(packTier)))) {
                                loadRewardAd(LEDGifStickerDetailActivity.this);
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
                    downloadTask.setOnProgressListener(new OnProgressListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onProgress(Progress progress) {

                            // While the pack folder is missing, the progress panel replaces the
                            // button; the first call finds the panel GONE and swaps the views
                            // once.
                            if (!new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                                if (progressLayout.getVisibility() == View.GONE) {
                                    progressLayout.setVisibility(View.VISIBLE);
                                    progressText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                }
                                // Percentage of bytes received, computed in float then truncated:
                                // 512 of 2048 bytes gives 512 * 100.0 / 2048 = 25.0, so 25 is
                                // shown with a "%" suffix.
                                int mProgress = (int) ((Integer.valueOf((int) progress.currentBytes) * 100.0f)
                                        / Integer.valueOf((int) progress.totalBytes));
                                float progress1 = mProgress;
                                TitleFormatter.setTitleText(mProgress, "%", progressSubTitle);
                                // At 100 percent the panel is hidden and the button comes back
                                // showing "Extracting...", before onDownloadComplete starts the
                                // unzip.
                                if (progress1 == 100) {
                                    progressLayout.setVisibility(View.GONE);
                                    progressText.setVisibility(View.GONE);
                                    actionButton.setVisibility(View.VISIBLE);
                                    actionButton.setText("Extracting...");
                                }
                            } else {
                                actionButton.setClickable(true);
                                actionButton.setText("Done");
                            }
                        }
                    });
                    // The listener below decides what happens once the transfer ends; completion
                    // with the folder still absent hands the archive to ZipExtractTask.
                    adState = downloadTask.start(new OnDownloadListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onDownloadComplete() {
                            // The pack folder is missing after a fresh download, so extraction
                            // starts; if it already exists the pack is marked "Done" and the
                            // reward ad shown right away.
                            if (!new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                                actionButton.setText("Extracting...");
                                progressLayout.setVisibility(View.GONE);
                                progressText.setVisibility(View.GONE);
                                actionButton.setVisibility(View.VISIBLE);

                                // Rebuilds the same path the request wrote to: stickerDir, a
                                // separator, then packName + ".zip".
                                StringBuilder zipPath = new StringBuilder();
                                zipPath.append(stickerDir.getAbsolutePath()).append(File.separator);
                                zipPath.append(packName).append(".zip");
                                new ZipExtractTask(zipPath.toString()).execute();
                            } else {
                                actionButton.setClickable(true);
                                actionButton.setText("Done");
                                if (!purchaseManager.isCoinConceptEnabled() || (purchaseManager.isCoinConceptEnabled() && (CoinPrefs.isFreeType(packTier) || prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(packTier)))) {
                                    showRewardAd(LEDGifStickerDetailActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error downloadError) {
                            // The reward ad is shown on failure too, under the same condition as
                            // on start; the button goes back to "Download" only if no extracted
                            // folder exists.
                            if (!purchaseManager.isCoinConceptEnabled() || (purchaseManager.isCoinConceptEnabled() && (CoinPrefs.isFreeType(packTier) || prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(packTier)))) {
                                showRewardAd(LEDGifStickerDetailActivity.this);
                            }
                            if (!new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                                progressLayout.setVisibility(View.GONE);
                                progressText.setVisibility(View.GONE);
                                actionButton.setVisibility(View.VISIBLE);
                                actionButton.setText("Download");
                                actionButton.setClickable(true);
                                Toast.makeText(LEDGifStickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                            } else {
                                actionButton.setClickable(true);
                                actionButton.setText("Done");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting the request leaves the button clickable so
            // the user can retry.
            actionButton.setClickable(true);
            Toast.makeText(LEDGifStickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views, loads a native ad, reads the selected pack and wires back, action and share
     * buttons. Finishes at once when visibleGifs is empty.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only API level 26 leaves orientation unspecified; every other level is locked to
        // portrait.
        if(Build.VERSION.SDK_INT == 26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity);
        // prefs and prefsEditor are shared with showRewardAd, which takes the activity and writes
        // its ad rotation through the same editor.
        purchaseManager = new CoinPrefs(getApplicationContext());
        prefs = PrefsProvider.getDefaultPrefs(getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        previewImage = findViewById(R.id.view_content);
        actionButton = findViewById(R.id.download_btn);
        backButton = findViewById(R.id.title_back);
        shareButton = findViewById(R.id.share_btn);
        contentLayout = findViewById(R.id.view_gif_layout);
        progressSubTitle = findViewById(R.id.progressPercentage);
        progressLayout = findViewById(R.id.pr_layout);
        progressText = findViewById(R.id.progress_text);
        LinearLayout linearLayout = findViewById(R.id.temp_pack_layout);
        premiumIcon = findViewById(R.id.premium_icon);
        premiumText = findViewById(R.id.premium_text);
        premiumLayout = findViewById(R.id.layout_premium);
        actionButton.setClickable(true);

        // visibleGifs is a static list owned by the list screen; if it is empty here, nothing can
        // be shown and the else branch at the end finishes the activity.
        if (LEDGifStickersOnlineActivity.visibleGifs.size() > 0) {

            RelativeLayout adplayer = findViewById(R.id.nat_ad);
            // GifNative selects the native ad network: single values load one network, while
            // "ad-adx", "both" and "tripple" rotate networks across visits to this screen.
            if (prefs.getString("GifNative", "none").equals("admob")) {
                adManager.loadAdmobNativeAd(getApplicationContext(), adplayer, false);
            } else if (prefs.getString("GifNative", "none").equals("fb")) {
                adManager.loadFacebookNativeAd(getApplicationContext(), adplayer, false, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            } else if (prefs.getString("GifNative", "none").equals("adx")) {
                adManager.loadAdxNativeAd(getApplicationContext(), adplayer, false);
            } else if (prefs.getString("GifNative", "none").equals("ad-adx")) {
                // Alternates on a boolean, defaulting to true: first visit loads AdMob and stores
                // false, next visit loads AdX and stores true.
                if (prefs.getBoolean("GifNativeAds", true)) {
                    prefsEditor.putBoolean("GifNativeAds", false);
                    adManager.loadAdmobNativeAd(getApplicationContext(), adplayer, false);
                } else {
                    prefsEditor.putBoolean("GifNativeAds", true);
                    adManager.loadAdxNativeAd(getApplicationContext(), adplayer, false);
                }
                prefsEditor.commit();
                prefsEditor.apply();

            } else if (prefs.getString("GifNative", "none").equals("both")) {
                if (prefs.getBoolean("GifNativeAds", true)) {
                    prefsEditor.putBoolean("GifNativeAds", false);
                    adManager.loadAdmobNativeAd(getApplicationContext(), adplayer, false);
                } else {
                    prefsEditor.putBoolean("GifNativeAds", true);
                    adManager.loadFacebookNativeAd(getApplicationContext(), adplayer, false, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                }
                prefsEditor.commit();
                prefsEditor.apply();
            } else if (prefs.getString("GifNative", "none").equals("tripple")) {
                // GifNativeAds holds a boolean in the two-network modes and a string here;
                // SharedPreferences.getString throws ClassCastException on a boolean, so a value
                // of the other type is cleared first.
                PrefsProvider.clearIfNotType(prefs, "GifNativeAds", String.class);
                // The stored value names the network to show now and is advanced to the next:
                // admob, then adx, then fb, then admob again. A missing key defaults to admob.
                if (prefs.getString("GifNativeAds", "admob").equals("admob")) {
                    prefsEditor.putString("GifNativeAds", "adx");
                    adManager.loadAdmobNativeAd(getApplicationContext(), adplayer, false);
                } else if (prefs.getString("GifNativeAds", "admob").equals("adx")) {
                    prefsEditor.putString("GifNativeAds", "fb");
                    adManager.loadAdxNativeAd(getApplicationContext(), adplayer, false);
                } else if (prefs.getString("GifNativeAds", "admob").equals("fb")) {
                    prefsEditor.putString("GifNativeAds", "admob");
                    adManager.loadFacebookNativeAd(getApplicationContext(), adplayer, false, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                }
                prefsEditor.commit();
                prefsEditor.apply();
            } else {
                // Any other GifNative value, including the default "none", hides the ad container.
                adplayer.setVisibility(View.GONE);
            }

            // Defaults to 0 when the extra is absent, so the first pack in visibleGifs is shown.
            position = getIntent().getIntExtra("position", 0);

            try {
                packTier = LEDGifStickersOnlineActivity.visibleGifs.get(position).tier;
                packName = LEDGifStickersOnlineActivity.visibleGifs.get(position).name;
                File removeFile = new File(StoragePaths.getStickerPath() + "/" + packName);

                if (purchaseManager.isCoinConceptEnabled()) {
                    premiumLayout.setVisibility(View.VISIBLE);
                    // With the coin feature on, free tiers show their own tier name in upper case,
                    // e.g. "FREE ", and other tiers show the premium icon and "Premium ".
                    if (CoinPrefs.isFreeType(packTier)) {
                        premiumIcon.setVisibility(View.GONE);
                        premiumText.setText(packTier.toUpperCase() + " ");
                    } else {
                        premiumIcon.setVisibility(View.VISIBLE);
                        premiumText.setText("Premium ");
                    }
                } else {
                    premiumLayout.setVisibility(View.GONE);
                }
                // The initial button text depends only on whether the extracted pack folder exists
                // on disk.
                if (!new File(removeFile.toString()).exists()) {
                    actionButton.setText("Download");
                } else {
                    actionButton.setText("Delete");
                }

            } catch (Exception e) {
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            try {
                LEDTextViewMainTitle title = findViewById(R.id.activity_title);
                title.setText(LEDGifStickersOnlineActivity.visibleGifs.get(position).name);
                com.bumptech.glide.Glide.with(this).load(LEDGifStickersOnlineActivity.visibleGifs.get(position).previewUrl).placeholder(R.color.colorWhite).into(previewImage);
            } catch (Exception e) {
            }

            // Dispatches on the button's current text. The whole handler, including "Done" and
            // "Delete", runs only when NetworkUtils reports a network.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {

                    if (NetworkUtils.isNetworkAvailable(LEDGifStickerDetailActivity.this)) {
                        // Disabled first so repeated taps do not start a second download; each
                        // branch that finishes re-enables it.
                        actionButton.setClickable(false);
                        // "Done" only flips the label to "Delete", so a second tap removes the
                        // pack.
                        if (actionButton.getText().equals("Done")) {
                            try {
                                actionButton.setClickable(true);
                                actionButton.setText("Delete");
                            } catch (Exception e) {
                                finish();
                            }
                        } else if (actionButton.getText().equals("Delete")) {
                            // Calls the File overload defined below, which deletes the pack folder
                            // and its direct children and then resets the button.
                            deleteFile(new File(StoragePaths.getStickerPath() + "/" + packName));
                        } else if (actionButton.getText().equals("Extracting...")) {

                        } else {

                            try {
                                // Storage permission is asked before any download; denial
                                // re-enables the button and shows a toast.
                                PermissionHelper.request(0, LEDGifStickerDetailActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        if (NetworkChecker.instance.isConnected(getApplicationContext())) {
                                            // Free packs, or any pack when the coin feature is
                                            // off, download directly; other packs get a
                                            // bottom-sheet dialog whose buttons hand off to
                                            // DialogActionListener and DialogNavigationListener.
                                            if (!purchaseManager.isCoinConceptEnabled() || (purchaseManager.isCoinConceptEnabled() &&
                                                    CoinPrefs.isFreeType(packTier))) {
                                                downloadPack();
                                            } else if (purchaseManager.isCoinConceptEnabled() && !CoinPrefs.isFreeType(packTier)) {
                                                // locked pack: offer a reward video or the premium version
                                                View customView = View.inflate(getApplicationContext(), R.layout.unlocked_layout, null);
                                                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(LEDGifStickerDetailActivity.this);
                                                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
                                                builder.setHeaderView(customView);
                                                builder.setTitle("Download Gif Sticker Pack");
                                                builder.setMessage("Watch Reward Video Or Subscribe Premium Version");
                                                builder.setCancelable(false);
                                                builder.addButton("Watch Video to Download", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogActionListener(LEDGifStickerDetailActivity.this));
                                                builder.addButton("Get Premium Version", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogNavigationListener(LEDGifStickerDetailActivity.this));
                                                builder.addButton("Cancel", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissGifClickListener.DISMISS_GIF_ALT);
                                                builder.create();
                                                builder.show();
                                            }
                                        } else {
                                            // A second connectivity check through NetworkChecker
                                            // runs after the permission result, which can arrive
                                            // later than the first check.
                                            actionButton.setClickable(true);
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onDenied(boolean dontAskAgain) {
                                        actionButton.setClickable(true);
                                        Toast.makeText(LEDGifStickerDetailActivity.this, "Storage Permission Required", Toast.LENGTH_SHORT).show();
                                    }
                                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                            } catch (Exception e) {
                                Toast.makeText(LEDGifStickerDetailActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {
                        // Without a network the button is re-enabled at once and nothing else
                        // happens.
                        actionButton.setClickable(true);
                        Toast.makeText(LEDGifStickerDetailActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {

                    // Captures the current rendering of the content layout into a new Bitmap, then
                    // turns caching off again.
                    contentLayout.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap(contentLayout.getDrawingCache());
                    contentLayout.setDrawingCacheEnabled(false); // clear drawing cache
                    String message;

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    message = getString(R.string.share_message) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
                    share.putExtra(Intent.EXTRA_TEXT, message);

                    Uri bmpUri = null;
                    try {
                        // Written to the app's own external pictures folder under a fixed name, so
                        // each share overwrites the previous image.
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image" + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90 for
                        // this format.
                        b.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        // The authority must match a FileProvider declared with packageName +
                        // ".externalfiles" in the manifest, or getUriForFile throws
                        // IllegalArgumentException.
                        bmpUri = FileProvider.getUriForFile(LEDGifStickerDetailActivity.this, getApplicationContext().getPackageName() + ".externalfiles", file);
                    } catch (IOException e) {
                    }
                    // If writing the image failed, bmpUri stays null and the intent carries only
                    // the text message.
                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    share.setType("image/*");
                    Intent chooser = Intent.createChooser(share, "Share via");
                    // NEW_TASK is set on the chooser intent itself, replacing the CLEAR_TASK flag
                    // given to the inner share intent.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                }
            });
        } else finish();


    }

    /**
     * Unzips a downloaded archive into stickerDir on a background thread, then finishes the flow
     * on the main thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class ZipExtractTask extends AsyncTask<Void, Void, Void> {
        /**
         * Explicit reference to the enclosing activity, which the task already holds implicitly as
         * an inner class.
         */
        public final LEDGifStickerDetailActivity activity = LEDGifStickerDetailActivity.this;

        public String zipName;

        public ZipExtractTask(String zipName) {
            this.zipName = zipName;
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Extracts into stickerDir itself; the check that the pack folder now exists assumes
            // the archive's entries start with a folder named packName.
            ZipUtils.unzip
                    (zipName, stickerDir.getAbsolutePath(), "");

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Hands completion to GifStickerDownloadSuccessRunnable, posted one second later
                // on a Handler for the current thread's looper.
                new Handler().postDelayed(new GifStickerDownloadSuccessRunnable(this), 1000);

            } catch (Exception e) {
                // If posting fails, this fallback shows the reward ad under the usual condition
                // and sets the button from whether the pack folder exists.
                if (!purchaseManager.isCoinConceptEnabled() || (purchaseManager.isCoinConceptEnabled() && (CoinPrefs.isFreeType(packTier) || prefs.getBoolean("isPaidThemeShowFull", false) && !CoinPrefs.isFreeType(packTier)))) {
                    showRewardAd(LEDGifStickerDetailActivity.this);
                }
                if (!new File(stickerDir.getAbsolutePath() + File.separator + packName).exists()) {
                    actionButton.setText("Download");
                    Toast.makeText(LEDGifStickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_LONG).show();
                } else {
                    actionButton.setClickable(true);
                    actionButton.setText("Done");
                }
            }

        }
    }

    /**
     * Overload of Context.deleteFile(String), not an override. Deletes depth first, so children
     * go before their directory, and the toast and button reset run once, for the top entry.
     */
    public void deleteFile(File file) {

        try {
            // listFiles returns null when the folder cannot be read; iterating it then throws, and
            // the catch only logs, leaving the button unclickable.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File child : files)
                    FileUtils.deleteQuietly(child);
            }
            // File.delete only removes an empty folder, which is why the children are removed
            // first; on failure the label stays unchanged.
            if (file.delete()) {
                Toast.makeText(this, "Delete Successfully..", Toast.LENGTH_SHORT).show();
                actionButton.setText("Download");
            } else {
                Toast.makeText(this, "Delete Failed", Toast.LENGTH_SHORT).show();
            }
            actionButton.setClickable(true);
        } catch (Exception e) {
            // Exceptions here are only logged with verbose level; no toast is shown and the button
            // keeps its state.
            Log.v("Exception :", e.getMessage());
        }
    }

    /**
     * Cancels every PRDownloader request, not just this pack's, once a download id has been
     * stored, then closes the screen.
     */
    @Override
    public void onBackPressed() {

        try {
            if (adState != 0) {
                PRDownloader.cancelAll();
            }
        } catch (Exception e) {
        }

        finish();
    }

    /**
     * Static, like shareButton, so it refers to the view of the latest onCreate; inner callbacks
     * and ZipExtractTask reach it through this field.
     */
    public static LEDFontTextView actionButton;

    /**
     * Shows a reward ad from the network chosen by GifReward; "none" or any unknown value shows
     * nothing. Rotating modes store the next network in GifRewardAds1 through the activity's
     * shared editor.
     */
    public static void showRewardAd(LEDGifStickerDetailActivity activity) {

        if (activity.prefs.getString("GifReward", "none").equals("admob")) {
            activity.adManager.showAdmobRewardAd();
        } else if (activity.prefs.getString("GifReward", "none").equals("fb")) {
            activity.adManager.showFacebookRewardAd();
        } else if (activity.prefs.getString("GifReward", "none").equals("adx")) {
            activity.adManager.showAdxRewardAd();
        } else if (activity.prefs.getString("GifReward", "none").equals("ad-adx")) {
            // Same two-way alternation as the native ad: true (the default) shows AdMob and stores
            // false, false shows AdX and stores true.
            if (activity.prefs.getBoolean("GifRewardAds1", true)) {
                activity.prefsEditor.putBoolean("GifRewardAds1", false);
                activity.adManager.showAdmobRewardAd();
            } else {
                activity.prefsEditor.putBoolean("GifRewardAds1", true);
                activity.adManager.showAdxRewardAd();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("GifReward", "none").equals("both")) {
            if (activity.prefs.getBoolean("GifRewardAds1", true)) {
                activity.prefsEditor.putBoolean("GifRewardAds1", false);
                activity.adManager.showAdmobRewardAd();
            } else {
                activity.prefsEditor.putBoolean("GifRewardAds1", true);
                activity.adManager.showFacebookRewardAd();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("GifReward", "none").equals("tripple")) {
            // GifRewardAds1 may hold a boolean left by the two-network modes, so it is cleared
            // unless it is a string before the cycle admob, adx, fb is read and advanced.
            PrefsProvider.clearIfNotType(activity.prefs, "GifRewardAds1", String.class);
            if (activity.prefs.getString("GifRewardAds1", "admob").equals("admob")) {
                activity.prefsEditor.putString("GifRewardAds1", "adx");
                activity.adManager.showAdmobRewardAd();
            } else if (activity.prefs.getString("GifRewardAds1", "admob").equals("adx")) {
                activity.prefsEditor.putString("GifRewardAds1", "fb");
                activity.adManager.showAdxRewardAd();
            } else if (activity.prefs.getString("GifRewardAds1", "admob").equals("fb")) {
                activity.prefsEditor.putString("GifRewardAds1", "admob");
                activity.adManager.showFacebookRewardAd();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        }

    }

    /**
     * Requests reward ads for the GifReward mode without touching the rotation keys; it runs when
     * a download starts so showRewardAd later has an ad to show.
     */
    public static void loadRewardAd(LEDGifStickerDetailActivity activity) {

        if (activity.prefs.getString("GifReward", "none").equals("admob")) {
            activity.adManager.loadAdmobRewardAd(activity, activity.getApplicationContext());
        } else if (activity.prefs.getString("GifReward", "none").equals("fb")) {
            activity.adManager.loadFacebookRewardAd(activity, activity.getApplicationContext());
        } else if (activity.prefs.getString("GifReward", "none").equals("adx")) {
            activity.adManager.loadAdxRewardAd(activity, activity.getApplicationContext());
        } else if (activity.prefs.getString("GifReward", "none").equals("ad-adx")) {
            // Combined modes load every network they rotate between, since showRewardAd picks the
            // network only at show time.
            activity.adManager.loadAdmobRewardAd(activity, activity.getApplicationContext());
            activity.adManager.loadAdxRewardAd(activity, activity.getApplicationContext());
        } else if (activity.prefs.getString("GifReward", "none").equals("both")) {
            activity.adManager.loadAdmobRewardAd(activity, activity.getApplicationContext());
            activity.adManager.loadFacebookRewardAd(activity, activity.getApplicationContext());
        } else if (activity.prefs.getString("GifReward", "none").equals("tripple")) {
            activity.adManager.loadAdmobRewardAd(activity, activity.getApplicationContext());
            activity.adManager.loadAdxRewardAd(activity, activity.getApplicationContext());
            activity.adManager.loadFacebookRewardAd(activity, activity.getApplicationContext());
        }

    }

    /**
     * Glide's request manager for this activity is torn down only when the activity is really
     * finishing, not on a configuration change.
     */
    @Override
    public void onDestroy() {
        if (isFinishing()) {
            try {
                com.bumptech.glide.Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }


}
