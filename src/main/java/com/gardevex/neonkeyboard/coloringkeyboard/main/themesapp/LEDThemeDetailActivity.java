/*
 * Shows the detail screen for one downloadable keyboard theme and takes it through download,
 * extraction, install and apply. onCreate reads the theme's fields from intent extras, binds the
 * views and sets the action button's starting text. That text ("QUICK DOWNLOAD", a percentage,
 * "APPLY" or "APPLIED") is the state the click handler dispatches on. A download runs through
 * PRDownloader into "<themeName>.zip", then DownloadThemeTask unzips it into "<themeName>_<id>",
 * InstallThemeTask installs that folder and deletes the zip, and ApplyThemeTask makes the theme
 * current. Reward and native ad networks are chosen from preference keys, and the rotation
 * position is kept in the same shared preferences through one shared editor.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.downloader.Progress;
import com.koushikdutta.ion.Ion;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appdraw.MyLEDApkThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ads.AdManager;
import ralrilin.LaunchKeyboardRunnable;
import base.BaseActivity;
import ads.CoinPrefs;
import app.theme.dialog.CloseDialogClickListener;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import wallpaper.download.NetworkChecker;
import prefs.PrefsProvider;
import utils.NetworkUtils;
import storage.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The fields are filled in onCreate and then read by the download listeners and the inner tasks,
 * so those tasks assume onCreate has already run.
 */
public class LEDThemeDetailActivity extends BaseActivity {
    /**
     * Intent extra compared against the string "true". Only that value, together with a non-empty
     * direct link, makes the download container visible.
     */
    public String directAvailable;
    public LinearLayout downloadInfoLayout;
    public FrameLayout downloadContainer;
    public String directDownloadLink;
    /**
     * Stays 0 until downloadTheme stores the id returned by PRDownloader, and onBackPressed
     * cancels downloads only when it is nonzero.
     */
    public int downloadId = 0;
    public String displayName;
    public View dividerView;
    public String id;
    public AppCompatImageView backButton;
    public LEDFontTextView titleText;
    public TextView keyboardText;
    public ImageView playStoreButton;
    /**
     * Intent extra kept as a string. "true" shows the download info row, and the share handler
     * also parses it with Boolean.parseBoolean.
     */
    public String isDownload;
    public ImageView previewImage;
    public SharedPreferences prefs;
    public CoinPrefs coinPrefs;
    public AdManager adManager;
    public ScrollView scrollView;
    public ProgressBar progressBar;
    public TextView statusText;
    /**
     * Set before a download starts and cleared on cancel, error, refused path and install result.
     * The click handler starts no second download while it is true.
     */
    public boolean isDownloading = false;
    public TextView likesText;
    public String themeName;
    /**
     * A third of the display height, written by LoadPreviewTask before a GIF preview is sized with
     * it.
     */
    public int previewHeight;
    /**
     * Price marker from the "is_show" extra. When CoinPrefs.isFree rejects it, InstallThemeTask
     * parses it as an integer coin count.
     */
    public String showType = "free";
    public String previewUrl;
    public String packageName;
    public TextView premiumText;
    /**
     * Created by the DownloadThemeTask constructor and dismissed by
     * InstallThemeTask.onPostExecute, so the unzip and install steps share one dialog.
     */
    public ProgressDialog progressDialog;
    public ImageView premiumBadge;
    public RelativeLayout premiumBadgeLayout;
    public ArrayList<String> apkList = new ArrayList<>();
    public LinearLayout shareButton;
    /**
     * One editor made in onCreate and reused by the ad rotation code, so the rotation steps are
     * saved through the same instance.
     */
    public SharedPreferences.Editor editor;
    public String likes;
    public LEDFontTextView actionButton;
    public String url;
    public static int DEFAULT_REQUEST_CODE = 0;

    /**
     * Called when a rewarded video unlocks a paid theme: the download starts.
     */
    public void grantReward() {
        downloadTheme();
    }

    /**
     * Final step of a download: installs the extracted folder, records the theme id and removes
     * the zip, then updates the screen and charges coins.
     */
    public class InstallThemeTask extends AsyncTask<Void, Void, Boolean> {
        public String themeDir;
        public String zipPath;

        /**
         * The arguments come in the order folder, then zip, which is the reverse of
         * DownloadThemeTask's constructor.
         */
        public InstallThemeTask(String str, String str2) {
            this.themeDir = str;
            this.zipPath = str2;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                // If any of the three steps throws, the task returns false. The zip is deleted
                // only after both install and save succeed.
                NetworkUtils.installTheme(LEDThemeDetailActivity.this, this.themeDir);
                // The id extra must parse as an integer. A non-numeric id throws here and the
                // install is reported as failed.
                MyLEDApkThemeInstaller.saveTheme(Integer.parseInt(LEDThemeDetailActivity.this.id), false);
                new File(this.zipPath).delete();
                return true;
            } catch (Exception unused) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            try {
                // The status text is hidden in both outcomes. On failure the button goes back to
                // "QUICK DOWNLOAD" so the click handler will allow a retry.
                LEDThemeDetailActivity.this.statusText.setVisibility(View.GONE);
                if (!bool) {
                    Toast.makeText(LEDThemeDetailActivity.this, "Theme could not be installed!", Toast.LENGTH_SHORT).show();
                    LEDThemeDetailActivity.this.isDownloading = false;
                    LEDThemeDetailActivity.this.actionButton.setText("QUICK DOWNLOAD");
                    LEDThemeDetailActivity.this.actionButton.setVisibility(View.VISIBLE);
                    LEDThemeDetailActivity.this.progressDialog.dismiss();
                    return;
                }
                // Success puts the button in its "APPLY" state, which sends the next click to
                // ApplyThemeTask.
                LEDThemeDetailActivity.this.actionButton.setText("APPLY");
                LEDThemeDetailActivity.this.actionButton.setVisibility(View.VISIBLE);
                LEDThemeDetailActivity.this.isDownloading = false;
                LEDThemeDetailActivity.this.downloadInfoLayout.setVisibility(View.GONE);
                LEDThemeDetailActivity.this.dividerView.setVisibility(View.GONE);
                LEDThemeDetailActivity.this.progressDialog.dismiss();
                // Coins are charged only after a successful install, and only for a paid theme.
                // For example, a showType of "20" spends 20 coins.
                if (LEDThemeDetailActivity.this.coinPrefs.isEnabled()) {
                    if (!CoinPrefs.isFree(LEDThemeDetailActivity.this.showType)) {
                        CoinPrefs coinPrefs2 = LEDThemeDetailActivity.this.coinPrefs;
                        String k = LEDThemeDetailActivity.this.showType;
                        Objects.requireNonNull(coinPrefs2);
                        coinPrefs2.spendCoins(Integer.parseInt(k));
                    }
                }
                // Tracing the branches, the reward ad is skipped only when coins are enabled, the
                // theme is paid and "isPaidThemeShowFull" is false. Every other case reaches
                // rotateRewardAd.
                if (LEDThemeDetailActivity.this.coinPrefs.isEnabled()) {
                    if (!CoinPrefs.isFree(LEDThemeDetailActivity.this.showType)) {
                        if (!LEDThemeDetailActivity.this.prefs.getBoolean("isPaidThemeShowFull", false)) {
                            return;
                        }
                        if (CoinPrefs.isFree(LEDThemeDetailActivity.this.showType)) {
                            return;
                        }
                    }
                } else if (LEDThemeDetailActivity.this.coinPrefs.isEnabled()) {
                    return;
                }
                LEDThemeDetailActivity.rotateRewardAd(LEDThemeDetailActivity.this);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Shows a reward ad picked by the "ThemeReward" value. "admob", "fb" and "adx" always use that
     * one network. "ad-adx" alternates Admob and Adx through the boolean "ThemeRewardAds1", "both"
     * alternates Admob and Facebook, and "tripple" cycles Admob, Adx, Facebook through the same
     * key stored as a string. Any other value shows nothing.
     */
    public static void rotateRewardAd(LEDThemeDetailActivity activity) {
        if (activity.prefs.getString("ThemeReward", "none").equals("admob")) {
            activity.adManager.showAdmobReward();
        } else if (activity.prefs.getString("ThemeReward", "none").equals("fb")) {
            activity.adManager.showFbReward();
        } else if (activity.prefs.getString("ThemeReward", "none").equals("adx")) {
            activity.adManager.showAdxReward();
        } else {
            if (activity.prefs.getString("ThemeReward", "none").equals("ad-adx")) {
                // With the default true, the first "ad-adx" call stores false and shows Admob, and
                // the next call stores true and shows Adx.
                if (!activity.prefs.getBoolean("ThemeRewardAds1", true)) {
                    activity.editor.putBoolean("ThemeRewardAds1", true);
                    activity.adManager.showAdxReward();
                } else {
                    activity.editor.putBoolean("ThemeRewardAds1", false);
                    activity.adManager.showAdmobReward();
                }
            } else if (activity.prefs.getString("ThemeReward", "none").equals("both")) {
                // The "both" flag steps the opposite way from "ad-adx": true shows Admob and
                // stores false, and false shows Facebook and stores true.
                if (activity.prefs.getBoolean("ThemeRewardAds1", true)) {
                    activity.editor.putBoolean("ThemeRewardAds1", false);
                    activity.adManager.showAdmobReward();
                } else {
                    activity.editor.putBoolean("ThemeRewardAds1", true);
                    activity.adManager.showFbReward();
                }
            } else if (!activity.prefs.getString("ThemeReward", "none").equals("tripple")) {
                return;
            } else {
                // "ThemeRewardAds1" holds a boolean in the two-network modes, and getString throws
                // ClassCastException on a non-String value, so this call comes before the string
                // reads below.
                PrefsProvider.clearIfNotType(activity.prefs, "ThemeRewardAds1", String.class);
                // Default "admob" starts the cycle. Each call stores the next network before
                // showing the current one: admob, then adx, then fb, then admob again.
                if (activity.prefs.getString("ThemeRewardAds1", "admob").equals("admob")) {
                    activity.editor.putString("ThemeRewardAds1", "adx");
                    activity.adManager.showAdmobReward();
                } else if (activity.prefs.getString("ThemeRewardAds1", "admob").equals("adx")) {
                    activity.editor.putString("ThemeRewardAds1", "fb");
                    activity.adManager.showAdxReward();
                } else if (activity.prefs.getString("ThemeRewardAds1", "admob").equals("fb")) {
                    activity.editor.putString("ThemeRewardAds1", "admob");
                    activity.adManager.showFbReward();
                }
            }
            // Saves the rotation step so the next call picks the next network. The three
            // single-network modes never reach this line and write nothing.
            activity.editor.commit();
            activity.editor.apply();
        }
    }

    /**
     * Preloads reward ads for the networks the current "ThemeReward" mode can show. "fb" and
     * "both" fall through to the Facebook load at the end, and "tripple" loads all three. Unknown
     * values load nothing.
     */
    public static void showRewardAd(LEDThemeDetailActivity activity) {
        if (activity.prefs.getString("ThemeReward", "none").equals("admob")) {
            activity.adManager.loadAdmobReward(activity, activity.getApplicationContext());
        } else {
            if (!activity.prefs.getString("ThemeReward", "none").equals("fb")) {
                if (activity.prefs.getString("ThemeReward", "none").equals("adx")) {
                    activity.adManager.loadAdxReward(activity, activity.getApplicationContext());
                    return;
                }
                if (activity.prefs.getString("ThemeReward", "none").equals("ad-adx")) {
                    activity.adManager.loadAdmobReward(activity, activity.getApplicationContext());
                    activity.adManager.loadAdxReward(activity, activity.getApplicationContext());
                    return;
                }
                if (activity.prefs.getString("ThemeReward", "none").equals("both")) {
                    activity.adManager.loadAdmobReward(activity, activity.getApplicationContext());
                } else {
                    if (!activity.prefs.getString("ThemeReward", "none").equals("tripple")) {
                        return;
                    }
                    activity.adManager.loadAdmobReward(activity, activity.getApplicationContext());
                    activity.adManager.loadAdxReward(activity, activity.getApplicationContext());
                }
            }
            activity.adManager.loadFbReward(activity, activity.getApplicationContext());
        }
    }

    /**
     * Starts a theme download unless the extracted folder "<themesDir>/<themeName>_<id>" already
     * exists, in which case the screen moves straight to its APPLY state. It is reached from the
     * click handler for free themes and from grantReward for paid ones.
     */
    @SuppressLint("WrongConstant")
    public void downloadTheme() {
        // Set first so a quick second tap is ignored while the checks below run. Each early exit
        // below resets it.
        this.isDownloading = true;
        if (!new File(StoragePaths.getThemesDir()).exists()) {
            new File(StoragePaths.getThemesDir()).mkdir();
        }
        if (!new File(StoragePaths.getThemesDir() + "/" + this.themeName + "_" + this.id).exists()) {
            // An "APPLY" button means an install already finished, so no new download is started.
            if (!this.actionButton.getText().equals("APPLY")) {
                // All three names must resolve strictly below the themes folder. For example, a
                // themeName of "../x" resolves outside it, so nothing is downloaded.
                if (!isInsideThemesDir(this.themeName + ".zip") || !isInsideThemesDir(this.themeName) || !isInsideThemesDir(this.themeName + "_" + this.id)) {
                    this.isDownloading = false;
                    return;
                }
                // The file is saved as "<themeName>.zip" in the themes folder. onDownloadComplete
                // rebuilds the same path to find it.
                DownloadRequest downloadRequest = PRDownloader.download(this.directDownloadLink, StoragePaths.getThemesDir(), this.themeName + ".zip").build();
                downloadRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Uses the same gate as InstallThemeTask, so an ad is preloaded exactly
                        // when it will later be shown.
                        LEDThemeDetailActivity.this.isDownloading = true;
                        if (LEDThemeDetailActivity.this.coinPrefs.isEnabled()) {
                            if (!CoinPrefs.isFree(LEDThemeDetailActivity.this.showType)) {
                                if (!LEDThemeDetailActivity.this.prefs.getBoolean("isPaidThemeShowFull", false)) {
                                    return;
                                }
                                if (CoinPrefs.isFree(LEDThemeDetailActivity.this.showType)) {
                                    return;
                                }
                            }
                        } else if (LEDThemeDetailActivity.this.coinPrefs.isEnabled()) {
                            return;
                        }
                        showRewardAd(LEDThemeDetailActivity.this);
                    }
                });
                downloadRequest.setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                });
                downloadRequest.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        LEDThemeDetailActivity.this.isDownloading = false;
                    }
                });
                downloadRequest.setOnProgressListener(new OnProgressListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onProgress(Progress progress) {
                        // The first progress callback swaps the button for the bar and status
                        // text.
                        if (LEDThemeDetailActivity.this.progressBar.getVisibility() == View.GONE) {
                            LEDThemeDetailActivity.this.progressBar.setVisibility(View.VISIBLE);
                            LEDThemeDetailActivity.this.statusText.setVisibility(View.VISIBLE);
                            LEDThemeDetailActivity.this.actionButton.setVisibility(View.GONE);
                        }
                        // Percentage from the byte counts. For example, 512000 of 2048000 bytes
                        // gives 25.
                        int intValue = (int) (Integer.valueOf((int) progress.currentBytes).intValue() * 100.0F / Integer.valueOf((int) progress.totalBytes).intValue());
                        if (intValue > 0) {
                            // The button stays hidden but now holds a number. Since that is
                            // neither "APPLY" nor "QUICK DOWNLOAD", a click falls to the "Please
                            // Wait" branch while the status text is visible.
                            LEDThemeDetailActivity.this.actionButton.setText("" + intValue);
                            LEDThemeDetailActivity.this.progressBar.setProgress(intValue);
                        } else {
                            LEDThemeDetailActivity.this.actionButton.setVisibility(View.GONE);
                        }
                        // At 100 the bar and status are hidden and the status text is preset for
                        // the extraction step.
                        if (intValue == 100) {
                            LEDThemeDetailActivity.this.progressBar.setVisibility(View.GONE);
                            LEDThemeDetailActivity.this.statusText.setVisibility(View.GONE);
                            LEDThemeDetailActivity.this.actionButton.setVisibility(View.GONE);
                            LEDThemeDetailActivity.this.statusText.setText("Extracting...");
                        }
                    }
                });
                this.downloadId = downloadRequest.start(new OnDownloadListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onDownloadComplete() {
                        // Hands off to DownloadThemeTask with the zip path and the base folder
                        // name. The unzip appends "_<id>" to that name itself.
                        Log.w("msg", "onDownloadComplete");
                        File file = null;
                        try {
                            LEDThemeDetailActivity.this.statusText.setText("Extracting...");
                            LEDThemeDetailActivity.this.progressBar.setVisibility(View.GONE);
                            LEDThemeDetailActivity.this.actionButton.setVisibility(View.GONE);
                            String zipPath = StoragePaths.getThemesDir() + "/" + LEDThemeDetailActivity.this.themeName + ".zip";
                            String themeDir = StoragePaths.getThemesDir() + "/" + LEDThemeDetailActivity.this.themeName;
                            file = new File(zipPath);
                            new DownloadThemeTask(zipPath, themeDir).execute(new Void[0]);
                        } catch (Exception unused) {
                            LEDThemeDetailActivity.this.isDownloading = false;
                            LEDThemeDetailActivity.this.actionButton.setText("QUICK DOWNLOAD");
                        } catch (Throwable th) {
                            file.delete();
                            throw th;
                        }
                    }

                    @Override
                    @SuppressLint("WrongConstant")
                    public void onError(Error downloadError) {
                        Toast.makeText(LEDThemeDetailActivity.this, "Server not connected !", Toast.LENGTH_SHORT).show();
                        LEDThemeDetailActivity.this.isDownloading = false;
                        LEDThemeDetailActivity.this.actionButton.setText("QUICK DOWNLOAD");
                        LEDThemeDetailActivity.this.actionButton.setVisibility(View.VISIBLE);
                        LEDThemeDetailActivity.this.downloadContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
            return;
        }
        // Reached when the extracted folder already exists: no download is needed and the theme
        // can be applied.
        LEDThemeDetailActivity.this.actionButton.setText("APPLY");
        LEDThemeDetailActivity.this.actionButton.setVisibility(View.VISIBLE);
        LEDThemeDetailActivity.this.downloadInfoLayout.setVisibility(View.GONE);
        LEDThemeDetailActivity.this.dividerView.setVisibility(View.GONE);
        LEDThemeDetailActivity.this.isDownloading = false;
    }

    /**
     * Binds the views, opens the preferences, reads the theme from intent extras, then sets the
     * badges, preview, listeners and button state, and ends by choosing a native ad.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On API 26 the orientation is left unspecified (-1); on all other versions it is locked
        // to portrait (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(2131624059);
        this.previewImage = (ImageView) findViewById(2131428090);
        this.downloadContainer = (FrameLayout) findViewById(2131428334);
        this.downloadInfoLayout = (LinearLayout) findViewById(2131428333);
        this.backButton = (AppCompatImageView) findViewById(2131429167);
        this.playStoreButton = (ImageView) findViewById(2131427598);
        this.actionButton = (LEDFontTextView) findViewById(2131427599);
        this.progressBar = (ProgressBar) findViewById(2131427746);
        this.statusText = (TextView) findViewById(2131429238);
        this.scrollView = (ScrollView) findViewById(2131428898);
        this.titleText = (LEDFontTextView) findViewById(2131427485);
        this.keyboardText = (TextView) findViewById(2131429138);
        this.likesText = (TextView) findViewById(2131429137);
        this.dividerView = findViewById(2131427596);
        this.shareButton = (LinearLayout) findViewById(2131428355);
        this.premiumBadge = (ImageView) findViewById(2131427708);
        this.premiumText = (TextView) findViewById(2131429220);
        this.premiumBadgeLayout = (RelativeLayout) findViewById(2131428331);
        // The file name comes from PrefsProvider and mode 0 is MODE_PRIVATE. The single editor
        // made here is reused by the ad rotation methods.
        SharedPreferences sharedPreferences = getSharedPreferences(PrefsProvider.getPrefsName(this), 0);
        this.prefs = sharedPreferences;
        this.editor = sharedPreferences.edit();
        this.coinPrefs = new CoinPrefs(getApplicationContext());
        this.adManager = new AdManager(getApplicationContext());
        this.id = getIntent().getStringExtra("theme_id");
        this.url = getIntent().getStringExtra("url");
        this.packageName = getIntent().getStringExtra("pkg_name");
        this.previewUrl = getIntent().getStringExtra("img_preview");
        this.themeName = getIntent().getStringExtra("name");
        this.displayName = getIntent().getStringExtra("display_name");
        this.directDownloadLink = getIntent().getStringExtra("theme_direct_download_link");
        this.directAvailable = getIntent().getStringExtra("theme_direct_available");
        this.isDownload = getIntent().getStringExtra("is_download");
        this.likes = getIntent().getStringExtra("likes");
        // If the "is_show" extra is missing, showType falls back to "free".
        this.showType = getIntent().getExtras().getString("is_show", "free");
        // With coins enabled, a free theme shows its type in upper case, for example "free"
        // becomes "FREE ". A paid theme shows "Premium " with the badge icon.
        if (this.coinPrefs.isEnabled()) {
            this.premiumBadgeLayout.setVisibility(View.VISIBLE);
            if (CoinPrefs.isFree(this.showType)) {
                this.premiumBadge.setVisibility(View.GONE);
                this.premiumText.setText(this.showType.toUpperCase() + " ");
            } else {
                this.premiumText.setText("Premium ");
                this.premiumBadge.setVisibility(View.VISIBLE);
            }
        } else {
            this.premiumBadgeLayout.setVisibility(View.GONE);
        }
        // Started after previewUrl is read, because the task's onPostExecute loads from it.
        new LoadPreviewTask().execute(new Void[0]);
        try {
            // Appending a null displayName gives the text "null", and the second label adds "
            // Keyboard" to the same text.
            TextView textView = this.titleText;
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(this.displayName);
            textView.setText(sb.toString());
            this.keyboardText.setText(sb.toString() + " Keyboard");
        } catch (Exception unused) {
        }
        this.likesText.setText("Likes: " + this.likes);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LEDThemeDetailActivity.this.onBackPressed();
            }
        });
        // The || order means directDownloadLink is compared only when directAvailable is "true".
        if (this.directAvailable == null || !this.directAvailable.equals("true") || this.directDownloadLink.equals("")) {
            this.downloadContainer.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
        } else {
            this.downloadContainer.setVisibility(View.VISIBLE);
        }
        if (this.isDownload == null || !this.isDownload.equals("true")) {
            this.downloadInfoLayout.setVisibility(View.GONE);
        } else {
            this.downloadInfoLayout.setVisibility(View.VISIBLE);
        }
        // Dispatches on the button text. An exact "APPLY" applies the theme, text containing
        // "QUICK DOWNLOAD" starts a download, and "APPLIED" fails both tests. Any other text shows
        // "Please Wait" while the status text is visible, or "Already Applied" when it is not.
        this.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (LEDThemeDetailActivity.this.actionButton.getText().equals("APPLY")) {
                    new ApplyThemeTask().execute(new Void[0]);
                } else if (LEDThemeDetailActivity.this.actionButton.getText().toString().contains("QUICK DOWNLOAD")) {
                    try {
                        // Prevents a second request while the isDownloading flag from an earlier
                        // download is still set.
                        if (!LEDThemeDetailActivity.this.isDownloading) {
                            // The download only starts from onGranted. A denial does nothing, and
                            // the button keeps its "QUICK DOWNLOAD" text.
                            PermissionHelper.request(0, LEDThemeDetailActivity.this, new PermissionHelper.PermissionCallback() {

                                @Override
                                public void onDenied(boolean z) {
                                }

                                @Override
                                public void onGranted() {

                                    // Without a connection only a toast is shown, and
                                    // isDownloading stays false.
                                    if (NetworkChecker.Companion.isConnected(LEDThemeDetailActivity.this.getApplicationContext())) {
                                        if (!LEDThemeDetailActivity.this.coinPrefs.isEnabled()) {
                                            LEDThemeDetailActivity.this.downloadTheme();
                                        } else {
                                            // Free themes download at once. Paid themes need a
                                            // choice in the dialog below.
                                            if (CoinPrefs.isFree(LEDThemeDetailActivity.this.showType)) {
                                                LEDThemeDetailActivity.this.downloadTheme();
                                                return;
                                            }
                                            // Paid theme: offer a reward video or the premium version before downloading
                                            View inflate = View.inflate(LEDThemeDetailActivity.this.getApplicationContext(), 2131624207, null);
                                            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(LEDThemeDetailActivity.this);
                                            CFAlertDialog.CFAlertStyle cFAlertStyle = CFAlertDialog.CFAlertStyle.BOTTOM_SHEET;
                                            builder.setDialogStyle(cFAlertStyle);
                                            builder.setHeaderView(inflate);
                                            builder.setTitle("Download Theme");
                                            builder.setMessage("Watch Reward Video Or Subscribe Premium Version");
                                            // The sheet cannot be dismissed by tapping outside, so
                                            // one of its three buttons must be picked. "Cancel"
                                            // uses CloseDialogClickListener.CLOSE.
                                            builder.setCancelable(false);
                                            CFAlertDialog.CFAlertActionStyle cFAlertActionStyle = CFAlertDialog.CFAlertActionStyle.POSITIVE;
                                            CFAlertDialog.CFAlertActionAlignment cFAlertActionAlignment = CFAlertDialog.CFAlertActionAlignment.JUSTIFIED;
                                            builder.addButton("Watch Video to Download", -1, -16711936, cFAlertActionStyle, cFAlertActionAlignment, new DialogActionListener(LEDThemeDetailActivity.this));
                                            CFAlertDialog.CFAlertActionStyle cFAlertActionStyle2 = CFAlertDialog.CFAlertActionStyle.NEGATIVE;
                                            builder.addButton("Get Premium Version", -1, -16711936, cFAlertActionStyle2, cFAlertActionAlignment, new DialogNavigationListener(LEDThemeDetailActivity.this));
                                            builder.addButton("Cancel", -1, -65536, cFAlertActionStyle2, cFAlertActionAlignment, CloseDialogClickListener.CLOSE);
                                            builder.create();
                                            builder.show();
                                        }

                                    } else {
                                        Toast.makeText(LEDThemeDetailActivity.this.getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                        }
                    } catch (Exception unused) {
                    }
                } else if (LEDThemeDetailActivity.this.statusText.getVisibility() == View.VISIBLE) {
                    Toast.makeText(LEDThemeDetailActivity.this.getApplicationContext(), "Please Wait..Download in Progress..!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LEDThemeDetailActivity.this.getApplicationContext(), "Already Applied...!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        this.playStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The "url" extra is used as the Play Store app id in the details link.
                    LEDThemeDetailActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + LEDThemeDetailActivity.this.url)));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(LEDThemeDetailActivity.this, "Error,Try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared link uses the theme's pkg_name only when it is non-empty and
                // isDownload parses as true. Otherwise it uses this app's own package; for
                // example, a null isDownload parses as false.
                String str = LEDThemeDetailActivity.this.packageName;
                boolean parseBoolean = Boolean.parseBoolean(LEDThemeDetailActivity.this.isDownload);
                if (LEDThemeDetailActivity.this.packageName.equals("")) {
                    str = LEDThemeDetailActivity.this.getPackageName();
                }
                if (!parseBoolean) {
                    str = LEDThemeDetailActivity.this.getPackageName();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Take a look at:");
                intent.putExtra("android.intent.extra.TEXT", "\n" + LEDThemeDetailActivity.this.getResources().getString(2131952095) + "\n\n" + "https://play.google.com/store/apps/details?id=" + str);
                intent.setType("text/plain");
                LEDThemeDetailActivity.this.startActivity(Intent.createChooser(intent, "Share using"));
            }
        });
        // An existing extracted folder means the theme is installed. The current theme's id then
        // decides between "APPLY" and "APPLIED", and the cast expects the current theme to be a
        // MyLEDInstalledThemeDescription.
        if (new File(StoragePaths.getThemesDir() + "/" + this.themeName + "_" + this.id).exists()) {
            if (((MyLEDInstalledThemeDescription) ThemeManager.getInstance().getCurrentTheme()).id != Integer.parseInt(this.id)) {
                this.actionButton.setText("APPLY");
            } else {
                this.actionButton.setText("APPLIED");
            }
            this.actionButton.setVisibility(View.VISIBLE);
            this.downloadInfoLayout.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
        }
        // Posted so the scroll to the top runs after the first layout pass.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // Picks a native ad the same way rotateRewardAd picks a reward ad, but with the keys
        // "ThemeNative" and "ThemeNativeAds". An unknown mode hides the ad container instead.
        RelativeLayout relativeLayout = findViewById(2131427430);
        if (prefs.getString("ThemeNative", "none").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);
        } else if (prefs.getString("ThemeNative", "none").equals("fb")) {
            adManager.showFbNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout);

        } else if (prefs.getString("ThemeNative", "none").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);

        } else {
            if (prefs.getString("ThemeNative", "none").equals("ad-adx")) {

                // With the default true, the first "ad-adx" visit stores false and shows Admob,
                // and the next one shows Adx.
                if (!prefs.getBoolean("ThemeNativeAds", true)) {
                    editor.putBoolean("ThemeNativeAds", true);
                    adManager.showAdxNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);


                } else {
                    editor.putBoolean("ThemeNativeAds", false);
                    adManager.showAdmobNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);
                }
            } else if (prefs.getString("ThemeNative", "none").equals("both")) {

                if (prefs.getBoolean("ThemeNativeAds", true)) {
                    editor.putBoolean("ThemeNativeAds", false);
                    adManager.showAdmobNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);

                } else {
                    editor.putBoolean("ThemeNativeAds", true);
                    adManager.showFbNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout);

                }
            } else if (!prefs.getString("ThemeNative", "none").equals("tripple")) {
                relativeLayout.setVisibility(View.GONE);
                return;
            } else {
                // "ThemeNativeAds" may hold a boolean from the two-network modes, and getString
                // would throw ClassCastException on it, so this call runs before the string reads.
                PrefsProvider.clearIfNotType(prefs, "ThemeNativeAds", String.class);
                // Stores the next network before showing the current one, cycling admob, adx, fb
                // and back to admob.
                if (prefs.getString("ThemeNativeAds", "admob").equals("admob")) {
                    editor.putString("ThemeNativeAds", "adx");
                    adManager.showAdmobNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);

                } else if (prefs.getString("ThemeNativeAds", "admob").equals("adx")) {
                    editor.putString("ThemeNativeAds", "fb");
                    adManager.showAdxNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout,false);

                } else if (prefs.getString("ThemeNativeAds", "admob").equals("fb")) {
                    editor.putString("ThemeNativeAds", "admob");
                    adManager.showFbNative(getApplicationContext(),LEDThemeDetailActivity.this,relativeLayout);

                }
            }
            // Saves the rotation step so the next screen opening shows the next network. The
            // single-network modes skip this line.
            editor.commit();
            editor.apply();
        }
    }

    /**
     * Returns true only if the name, after canonical resolution, lies strictly below the canonical
     * themes folder. For example, "a/../b" becomes "<themes>/b" and passes, while "." resolves to
     * the folder itself and fails. IOException counts as outside.
     */
    private static boolean isInsideThemesDir(String name) {
        try {
            File base = new File(StoragePaths.getThemesDir()).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * PRDownloader.cancelAll cancels every request the downloader holds, not just this screen's
     * request. It runs only once a download has been started here.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.downloadId != 0) {
                PRDownloader.cancelAll();
            }
        } catch (Exception unused) {
        }
        finish();
    }



    /**
     * Unzips the downloaded archive off the main thread and then chains InstallThemeTask. It shows
     * the shared progressDialog while it runs.
     */
    public class DownloadThemeTask extends AsyncTask<Void, Void, Boolean> {
        public final LEDThemeDetailActivity activity = LEDThemeDetailActivity.this;
        public String themeDir;
        public String zipPath;

        public DownloadThemeTask(String str, String str2) {
            this.zipPath = str;
            this.themeDir = str2;
            LEDThemeDetailActivity activity = LEDThemeDetailActivity.this;


            // The dialog is stored on the activity, not on the task, so InstallThemeTask can
            // dismiss it later. It can be cancelled by tapping outside.
            activity.progressDialog = new ProgressDialog(LEDThemeDetailActivity.this);
            LEDThemeDetailActivity.this.progressDialog.setCancelable(true);
            LEDThemeDetailActivity.this.progressDialog.setCanceledOnTouchOutside(true);
            LEDThemeDetailActivity.this.progressDialog.setMessage("Please Wait...");
            LEDThemeDetailActivity.this.progressDialog.setIndeterminate(false);
            LEDThemeDetailActivity.this.progressDialog.setProgressStyle(0);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is not shown while the activity is finishing.
            if (!LEDThemeDetailActivity.this.isFinishing()) {
                LEDThemeDetailActivity.this.progressDialog.show();
            }
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                // The target is "<themeDir>_<id>", the same folder that downloadTheme and onCreate
                // test to decide that a theme is installed.
                OnlineDataState.unzip(this.zipPath, this.themeDir + "_" + LEDThemeDetailActivity.this.id);
            } catch (FileNotFoundException unused) {
                // The toast is posted to the UI thread because this method runs in the background.
                // The task result is null because onPostExecute does not read it.
                LEDThemeDetailActivity.this.runOnUiThread(new UnzipErrorRunnable(this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Install is chained after unzip whether or not extraction succeeded. It receives
            // the folder the unzip wrote, "<themeDir>_<id>".
            new InstallThemeTask(this.themeDir + "_" + LEDThemeDetailActivity.this.id, this.zipPath).execute(new Void[0]);
        }
    }

    /**
     * Tells the user that the downloaded archive could not be unzipped.
     */
    public static class UnzipErrorRunnable implements Runnable {
        /**
         * Static, so it reaches the activity only through the task's activity field.
         */
        public final DownloadThemeTask task;

        public UnzipErrorRunnable(DownloadThemeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            Toast.makeText(task.activity, "Theme file could not be extracted!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the installed theme by id behind a dialog that cannot be cancelled. On success it
     * marks the button "APPLIED" and opens the keyboard.
     */
    public class ApplyThemeTask extends AsyncTask<Void, Void, Boolean> {
        public final LEDThemeDetailActivity activity = LEDThemeDetailActivity.this;
        public ProgressDialog dialog;

        public ApplyThemeTask() {
            this.dialog = new ProgressDialog(LEDThemeDetailActivity.this);
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setMessage("Please Wait...");
            this.dialog.setIndeterminate(false);
            this.dialog.setProgressStyle(0);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!LEDThemeDetailActivity.this.isFinishing()) {
                this.dialog.show();
            }
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                // A non-numeric id or an exception from applyTheme becomes false, so the dialog is
                // still dismissed.
                return Boolean.valueOf(ThemeManager.getInstance().applyTheme(Integer.parseInt(LEDThemeDetailActivity.this.id)));
            } catch (Exception unused) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // The button is set to APPLIED and the keyboard launch is queued only when applyTheme
            // returned true.
            if (!bool) {
                this.dialog.dismiss();
                return;
            }
            LEDThemeDetailActivity.this.actionButton.setText("APPLIED");
            this.dialog.dismiss();
            LEDThemeDetailActivity activity = LEDThemeDetailActivity.this;
            Objects.requireNonNull(activity);
            // The Handler is created in onPostExecute on the main thread, so the keyboard launch
            // runs there 200 ms after the dialog closes.
            new Handler().postDelayed(new LaunchKeyboardRunnable(activity), 200);
        }
    }

    /**
     * Sets the preview height, then loads the preview by file extension. ".gif" goes through Ion
     * at a fixed height, the four video extensions load nothing, and anything else goes through
     * Picasso.
     */
    public class LoadPreviewTask extends AsyncTask<Void, Void, Void> {
        private LoadPreviewTask() {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            LEDThemeDetailActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            LEDThemeDetailActivity activity = LEDThemeDetailActivity.this;
            int i = displayMetrics.heightPixels / 3;
            Objects.requireNonNull(activity);

            // For example, a display 2400 pixels tall gives a previewHeight of 800.
            LEDThemeDetailActivity.this.previewHeight = displayMetrics.heightPixels / 3;
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            LEDThemeDetailActivity activity = LEDThemeDetailActivity.this;
            Objects.requireNonNull(activity);
            try {
                int lastIndexOf = activity.previewUrl.lastIndexOf(".");
                // The extension keeps its leading dot. For example, ".../a.gif" gives ".gif", and
                // an exception here is caught below and printed.
                String sb = "" + activity.previewUrl.substring(activity.previewUrl.lastIndexOf("."));
                String str = ".mov";
                String str2 = ".mp4";
                String str3 = ".webm";
                // matches needs the whole string to fit the pattern. Since sb starts with a dot,
                // the pattern's "." only consumes that dot, and an upper-case ".GIF" does not
                // match.
                if (lastIndexOf != -1 && sb.matches(".gif")) {
                    // Only GIF previews get the fixed height of a third of the screen. Picasso
                    // images keep their layout size.
                    activity.previewImage.setLayoutParams(new LinearLayout.LayoutParams(-1, activity.previewHeight));
                    Ion.with(activity).load(activity.previewUrl).withBitmap().placeholder(2131231914)
                            .intoImageView(activity.previewImage);
                } else if (lastIndexOf == -1 || !sb.matches(str3) && !sb.matches(str2) && !sb.matches(str) && !sb.matches(".3gp")) {
                    RequestCreator requestCreator = Picasso.with(activity).load(activity.previewUrl);
                    requestCreator.placeholder(2131231914);
                    requestCreator.into(activity.previewImage, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
