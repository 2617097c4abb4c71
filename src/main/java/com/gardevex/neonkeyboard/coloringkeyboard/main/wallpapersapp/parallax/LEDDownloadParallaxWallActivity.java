/*
 * Lists the category's wallpapers that are not yet extracted, downloads one archive with
 * DownloadTask into zipFilePath, then startUnzip runs UnzipTask to extract it under extractPath,
 * delete the archive and return to the caller with RESULT_OK. Both tasks share the activity's
 * public path fields, its progress views and the downloading flag, which onBackPressed checks
 * before finishing. The order is DownloadTask, then its onPostExecute calls startUnzip, then
 * UnzipTask.onPostExecute posts BackPressRunnable. Banner and interstitial networks come from the
 * "3dBanner" and "3dFull" settings, and mixed modes keep a rotation state in preferences through
 * the shared prefsEditor.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppState;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.ParallaxWallAdapter;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDCircleProgress;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import prefs.PrefsProvider;
import wallpaper.download.WallItem;

public class LEDDownloadParallaxWallActivity extends base.BaseActivity {

    /**
     * Overlay holding circleProgress; onCreate starts it hidden, DownloadTask shows it in
     * onPreExecute and hides it in onPostExecute.
     */
    public RelativeLayout progressLayout;
    /**
     * While true, onBackPressed shows a toast instead of finishing; onCreate starts it false and
     * UnzipTask clears it after a successful extraction.
     */
    public boolean downloading;

    /**
     * Spinner created by startUnzip and dismissed by UnzipTask.onPostExecute after both success
     * and failure.
     */
    public ProgressDialog progressDialog;

    public ads.AdManager adManager;
    public SharedPreferences prefs;

    /**
     * Single editor reused by the banner rotation in onCreate and by showFullAd, so rotation
     * states written by either are persisted through it.
     */
    public SharedPreferences.Editor prefsEditor;

    public LEDWallPCategory category;

    /**
     * Target folder for extraction, empty until set from outside; UnzipTask compares canonical
     * entry paths against it as given, so it should already be canonical for entries to be
     * written.
     */
    public String extractPath = "";
    /**
     * Archive location written by DownloadTask, read by UnzipTask and deleted by both after use;
     * with the empty default, FileOutputStream fails and DownloadTask returns false.
     */
    public String zipFilePath = "";

    public ParallaxWallAdapter adapter = null;

    /**
     * Shows the download percent on the 0 to 100 scale set in onPreExecute.
     */
    public LEDCircleProgress circleProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_wall_download_home_led);

        downloading = false;

        ImageView back_btn = (ImageView) findViewById(R.id.header_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressLayout = (RelativeLayout)findViewById(R.id.downloading_view);
        circleProgress = (LEDCircleProgress) findViewById(R.id.progress);
        progressLayout.setVisibility(View.GONE);

        prefs = PrefsProvider.getPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        adManager = new ads.AdManager(getApplicationContext());

        // A missing extra selects category 0; when getStdCategory returns null the activity
        // finishes before ads or the list are set up.
        int catIndex = getIntent().getIntExtra("CAT_INDEX", 0);
        category = LEDWallPCategory.getStdCategory(catIndex);
        if (category == null) {
            finish();
            return;
        }

        // The banner network is picked by the "3dBanner" setting; mixed modes rotate on each visit.
        RelativeLayout ads_cont3 = (RelativeLayout) findViewById(R.id.ads_container);
        if (prefs.getString("3dBanner", "none").equals("admob")) {
            adManager.loadAdmobBanner(getApplicationContext(), ads_cont3,false);
        } else if (prefs.getString("3dBanner", "none").equals("fb")) {
            adManager.loadFacebookBanner(getApplicationContext(), ads_cont3, false, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        } else if (prefs.getString("3dBanner", "none").equals("adx")) {
            adManager.loadAdxBanner(getApplicationContext(), ads_cont3,false);
        } else if (prefs.getString("3dBanner", "none").equals("ad-adx")) {
            // Worked example for "ad-adx": 3dBannerAds defaults to true, so the first visit stores
            // false and loads an admob banner; the next visit reads false, stores true and loads
            // the adx banner, and so on.
            if (prefs.getBoolean("3dBannerAds", true) == false) {
                prefsEditor.putBoolean("3dBannerAds", true);
                adManager.loadAdxBanner(getApplicationContext(), ads_cont3,false);
            } else {
                prefsEditor.putBoolean("3dBannerAds", false);
                adManager.loadAdmobBanner(getApplicationContext(), ads_cont3,false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("3dBanner", "none").equals("both")) {
            // Same toggle as above with the fb banner in place of adx; both modes share the
            // 3dBannerAds key.
            if (prefs.getBoolean("3dBannerAds", true) == false) {
                prefsEditor.putBoolean("3dBannerAds", true);
                adManager.loadFacebookBanner(getApplicationContext(), ads_cont3,false, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            } else {
                prefsEditor.putBoolean("3dBannerAds", false);
                adManager.loadAdmobBanner(getApplicationContext(), ads_cont3,false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("3dBanner", "none").equals("tripple")) {
            PrefsProvider.clearIfNotType(prefs, "3dBannerAds", String.class);
            // 3dBannerAds holds the network to load now and is replaced by the next one: admob
            // stores adx, adx stores fb, fb stores admob, and an absent key counts as admob; any
            // other stored string loads nothing.
            if (prefs.getString("3dBannerAds", "admob").equals("admob")) {
                prefsEditor.putString("3dBannerAds", "adx");
                adManager.loadAdmobBanner(getApplicationContext(), ads_cont3,false);
            } else if (prefs.getString("3dBannerAds", "admob").equals("adx")) {
                prefsEditor.putString("3dBannerAds", "fb");
                adManager.loadAdxBanner(getApplicationContext(), ads_cont3,false);
            } else if (prefs.getString("3dBannerAds", "admob").equals("fb")) {
                prefsEditor.putString("3dBannerAds", "admob");
                adManager.loadFacebookBanner(getApplicationContext(), ads_cont3,false, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            // "none" and any unrecognised value hide the banner container entirely.
            ads_cont3.setVisibility(View.GONE);
        }

        // Offline, the grid is never attached and adapter stays null; only a toast is shown.
        if (AppConstants.isOnline(getApplicationContext())) {
            RecyclerView rv = (RecyclerView)findViewById(R.id.list);
            rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            adapter = new ParallaxWallAdapter(this, prefs, category);
            rv.setAdapter(adapter);
            // Lists only the wallpapers that are not yet extracted on the device.
            ArrayList<WallItem> list = new ArrayList<>();
            for (WallItem item : category.items) {
                // An item counts as installed when a folder named after its zip without ".zip"
                // exists under GfxWallpaperDataPath, e.g. "city.zip" checks "<data path>/city"; an
                // unset setting yields a path beginning with "null/".
                String path = prefs.getString("GfxWallpaperDataPath", null) + "/" + item.fileName.replace(".zip", "");
                if (!new File(path).exists()) {
                    list.add(item);
                }
            }
            list.remove(".nomedia");
            // The adapter's own items list is refilled in place and then notified, so the bound
            // RecyclerView redraws.
            adapter.items.clear();
            adapter.items.addAll(list);
            list.size();
            adapter.notifyDataSetChanged();
            rv.scheduleLayoutAnimation();
        } else {
            Toast.makeText(getApplicationContext(),"Please Connect to Internet!",Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Runs after DownloadTask succeeds; the String params passed to execute are not read, as
     * doInBackground takes both paths from the activity's fields.
     */
    public class UnzipTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Exposes the enclosing activity so BackPressRunnable can call onBackPressed on it.
         */
        final LEDDownloadParallaxWallActivity activity = LEDDownloadParallaxWallActivity.this;

        @Override
        public Boolean doInBackground(String... params) {
            File zipFilePath = new File(LEDDownloadParallaxWallActivity.this.zipFilePath);
            String extractPath = LEDDownloadParallaxWallActivity.this.extractPath;

            ZipFile files = null;
            try {
                // Any exception here, including the RuntimeException from ensureDirectory or a
                // failure inside AppState.process, makes the task return false; process runs only
                // after every entry has been handled.
                files = new ZipFile(zipFilePath);
                Enumeration<? extends ZipEntry> entries = files.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entryInfo = entries.nextElement();
                    entryExtractor(files, entryInfo, extractPath);
                }
                new AppState(LEDDownloadParallaxWallActivity.this.zipFilePath,LEDDownloadParallaxWallActivity.this.extractPath).process();
            } catch (Exception e) {
                return false;
            } finally {
                // The archive is closed whether extraction succeeded or not; an error while
                // closing is ignored and does not change the result.
                if (files != null) {
                    try {
                        files.close();
                    } catch (IOException e) {
                    }
                }
            }
            return true;

        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            // Dismissed before the result is checked; on failure nothing else happens, so the
            // archive stays, downloading keeps its value and the activity remains open.
            progressDialog.dismiss();
            if(isSuccess) {
                try {
                    File zip = new File(zipFilePath);
                    // The archive is removed only after a successful extraction; a failed delete
                    // is ignored.
                    if (zip.exists()) {
                        zip.delete();
                    }
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), "3D Wallpaper Download Successfully!", Toast.LENGTH_SHORT).show();
                downloading = false;
                // downloading is cleared before this, so the back press posted next is allowed to
                // finish the activity.
                showFullAd(LEDDownloadParallaxWallActivity.this);

                // The Handler is created on the main thread, where onPostExecute runs, so
                // BackPressRunnable fires there after 1000 ms and finishes with RESULT_OK, which
                // the list screen handles under request code 99.
                new Handler().postDelayed(new BackPressRunnable(this), 1000);
            }
        }

        /**
         * Leaves an existing path untouched; when mkdirs fails it throws a RuntimeException that
         * doInBackground turns into a false result.
         */
        public final void ensureDirectory(File mkdir) {
            if (mkdir.exists()) {
                return;
            }
            if (!mkdir.mkdirs()) {
                throw new RuntimeException("Can not create dir " + mkdir);
            }
        }


        public final void entryExtractor(ZipFile file, ZipEntry entry, String outPath) throws IOException {
            // Canonical form resolves ".." segments, so with outPath "/data/w" an entry named
            // "../a.png" becomes "/data/a.png", fails the startsWith check and is skipped.
            String fileFullPath = new File(outPath, entry.getName()).getCanonicalPath();
            // Entries that resolve outside outPath are skipped.
            if (entry.isDirectory()) {
                if (fileFullPath.startsWith(outPath)) {
                    File mkdir = new File(outPath, entry.getName());
                    ensureDirectory(mkdir);
                }
                return;
            }

            if (fileFullPath.startsWith(outPath)) {

                // Parent folders are created here as well, since an archive may list files without
                // separate directory entries.
                if (!new File(outPath, entry.getName()).getParentFile().exists()) {
                    ensureDirectory(new File(outPath, entry.getName()).getParentFile());
                }

                BufferedInputStream inputStream = new BufferedInputStream(file.getInputStream(entry));
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(outPath, entry.getName())));
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }

        }


    }


    /**
     * Must run on the main thread, since it shows a dialog and calls AsyncTask.execute; the dialog
     * is not cancelable, so it stays until UnzipTask dismisses it.
     */
    public void startUnzip() throws IOException {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...Extracting zip file ... ");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new UnzipTask().execute(zipFilePath,extractPath);

    }


    /**
     * Downloads the archive at the constructor's URL into zipFilePath; the params given to execute
     * are not read.
     */
    public class DownloadTask extends AsyncTask<String, String, Boolean> {

        public String url;

        public DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public Boolean doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            URLConnection conection = null;
            try {
                URL url = new URL(this.url);
                conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the length is unknown, and then no progress is
                // published.
                int lenghtOfFile = conection.getContentLength();
                // Bytes are read from url.openStream(), a stream opened separately from conection,
                // which only supplies the length.
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(zipFilePath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 cannot overflow; e.g. 524288 of 2097152
                        // bytes gives 52428800/2097152 = 25, published as "25".
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                    }
                    output.write(data,0,count);
                    // Drops the partial file once the connection is lost.
                    if (!AppConstants.isOnline(getApplicationContext())) {
                        try {
                            File zip = new File(zipFilePath);
                            if (zip.exists()) {
                                zip.delete();
                            }
                        } catch (Exception ef) {
                        }
                    }
                }
                output.close();
                input.close();
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (output != null) output.close();
                } catch (IOException e) {
                }
                try {
                    if (input != null) input.close();
                } catch (IOException e) {
                }
                if (conection instanceof HttpURLConnection) {
                    ((HttpURLConnection) conection).disconnect();
                }
            }
            return true;
        }
        @Override
        public void onProgressUpdate(String... progress) {
            // Each value is an integer string produced in doInBackground, so parseInt does not
            // fail.
            circleProgress.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            try {
                progressLayout.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            // On success extraction starts; if startUnzip throws, the archive is deleted instead.
            if (isSuccess) {
                try {
                    startUnzip();
                } catch (IOException e) {
                    try {
                        File zip = new File(zipFilePath);
                        if (zip.exists()) {
                            zip.delete();
                        }
                    } catch (Exception ef) {
                    }
                    e.printStackTrace();
                }
            } else {
                // On failure an interstitial is shown and the partial archive is removed;
                // downloading and the list are left unchanged.
                try {
                    showFullAd(LEDDownloadParallaxWallActivity.this);
                    File zip = new File(zipFilePath);
                    if (zip.exists()) {
                        zip.delete();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground: it shows the overlay, resets progress
            // and preloads interstitials, and each mode loads exactly the networks that showFullAd
            // may pick for it.
            progressLayout.setVisibility(View.VISIBLE);
            circleProgress.setProgress(0);
            circleProgress.setMax(100);
            if (prefs.getString("3dFull", "none").equals("admob")) {
                adManager.loadAdmobInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
            } else if (prefs.getString("3dFull", "none").equals("fb")) {
                adManager.loadFacebookInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
            } else if (prefs.getString("3dFull", "none").equals("adx")) {
                adManager.loadAdxInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
            } else if (prefs.getString("3dFull", "none").equals("ad-adx")) {
                adManager.loadAdmobInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
                adManager.loadAdxInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
            }else if (prefs.getString("3dFull", "none").equals("both")) {
                adManager.loadAdmobInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
                adManager.loadFacebookInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
            }else if (prefs.getString("3dFull", "none").equals("tripple")) {
                adManager.loadAdmobInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
                adManager.loadAdxInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
                adManager.loadFacebookInterstitial(LEDDownloadParallaxWallActivity.this, getApplicationContext());
            }
        }
    }


    // Shows an interstitial from the network chosen by the "3dFull" setting; mixed modes rotate between networks.
    public static void showFullAd(final LEDDownloadParallaxWallActivity activity) {

        // Each call may flip the rotation state, so the network shown alternates across downloads;
        // values other than the six checked here show nothing.
        if (activity.prefs.getString("3dFull", "none").equals("admob")) {
            activity.adManager.showAdmobInterstitial();
        } else if (activity.prefs.getString("3dFull", "none").equals("fb")) {
            activity.adManager.showFacebookInterstitial();
        } else if (activity.prefs.getString("3dFull", "none").equals("adx")) {
            activity.adManager.showAdxInterstitial();
        } else if (activity.prefs.getString("3dFull", "none").equals("ad-adx")) {
            // For "ad-adx", 3dFullAds1 defaults to true: the first call shows admob and stores
            // false, the next shows adx and stores true.
            if (activity.prefs.getBoolean("3dFullAds1", true) == false) {
                activity.prefsEditor.putBoolean("3dFullAds1", true);
                activity.adManager.showAdxInterstitial();
            } else {
                activity.prefsEditor.putBoolean("3dFullAds1", false);
                activity.adManager.showAdmobInterstitial();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("3dFull", "none").equals("both")) {
            // The "both" toggle uses the same key with the opposite test: true shows admob and
            // stores false, false shows fb and stores true.
            if (activity.prefs.getBoolean("3dFullAds1", true)) {
                activity.prefsEditor.putBoolean("3dFullAds1", false);
                activity.adManager.showAdmobInterstitial();
            } else {
                activity.prefsEditor.putBoolean("3dFullAds1", true);
                activity.adManager.showFacebookInterstitial();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("3dFull", "none").equals("tripple")) {
            PrefsProvider.clearIfNotType(activity.prefs, "3dFullAds1", String.class);
            // Three-way cycle: the stored string names the network shown now and is replaced by
            // the next, admob to adx to fb to admob, with an absent key read as admob.
            if (activity.prefs.getString("3dFullAds1", "admob").equals("admob")) {
                activity.prefsEditor.putString("3dFullAds1", "adx");
                activity.adManager.showAdmobInterstitial();
            } else if (activity.prefs.getString("3dFullAds1", "admob").equals("adx")) {
                activity.prefsEditor.putString("3dFullAds1", "fb");
                activity.adManager.showAdxInterstitial();
            } else if (activity.prefs.getString("3dFullAds1", "admob").equals("fb")) {
                activity.prefsEditor.putString("3dFullAds1", "admob");
                activity.adManager.showFacebookInterstitial();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned even when nothing was downloaded; the calling list reloads on
        // request code 99 whatever the result.
        if (!downloading) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please Wait! Download in Progress!", Toast.LENGTH_SHORT).show();
        }
    }


}
