/*
 * Copies the bundled default themes out of the app assets into storage, unpacks them and loads
 * them, while a loading animation plays. The work runs as three AsyncTasks: asset copy, then zip
 * extraction, then theme loading. Each task is started from the previous one's onPostExecute, so
 * the steps always run in that order and one at a time. Any failure switches the views to an error
 * state on the UI thread, but the chain still goes on to the end. The preference "isCopyDataFull"
 * selects which ad networks are set up in onCreate, and rotateAdProvider shows an interstitial
 * from them when the work finishes or fails. The start button then opens the main screen if this
 * app is the default keyboard, and the splash screen otherwise.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.LauncherSplashActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import prefs.PrefsProvider;
import base.BaseActivity;
import ads.AdManager;
import storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class LEDCopyDataActivity extends BaseActivity {
    public final static int DEFAULT_INDEX = 0;
    public ImageView topImage, bottomImage;
    public ImageButton startButton;
    public LottieAnimationView loadingAnimation, doneAnimation;
    /**
     * The ad manager and the preferences are set up once in onCreate and reused by
     * rotateAdProvider. The shared editor holds the rotation flag that changes on each call.
     */
    public AdManager adManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_copy_data);
        new StoragePaths(getApplicationContext());
        topImage = (ImageView) findViewById(R.id.img_main_top);
        bottomImage = (ImageView) findViewById(R.id.img_main_bottom);
        startButton = (ImageButton) findViewById(R.id.btn_copy_data_start);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_loading);
        doneAnimation = (LottieAnimationView) findViewById(R.id.animation_done);

        prefs = PrefsProvider.getPrefs(getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());

        // The mode string decides which SDKs are initialised: "admob", "fb" and "adx" set up one
        // each, "ad-adx" and "both" set up two, and "tripple" sets up all three. Any other value,
        // including the default "none", sets up nothing, and rotateAdProvider then shows nothing
        // either.
        if (prefs.getString("isCopyDataFull","none").equals("admob")) {
            adManager.initAdmob(this, getApplicationContext());
        } else if (prefs.getString("isCopyDataFull","none").equals("fb")) {
            adManager.initFacebook(this, getApplicationContext());
        } else if (prefs.getString("isCopyDataFull","none").equals("adx")){
            adManager.initAdx(this, getApplicationContext());
        } else if (prefs.getString("isCopyDataFull","none").equals("ad-adx")) {
            adManager.initAdmob(this, getApplicationContext());
            adManager.initAdx(this, getApplicationContext());
        } else if (prefs.getString("isCopyDataFull","none").equals("both")) {
            adManager.initAdmob(this, getApplicationContext());
            adManager.initFacebook(this, getApplicationContext());
        } else if (prefs.getString("isCopyDataFull", "none").equals("tripple")) {
            adManager.initAdmob(this, getApplicationContext());
            adManager.initAdx(this, getApplicationContext());
            adManager.initFacebook(this, getApplicationContext());
        }

        // Starts the copy → extract → load chain on the thread pool; onCreate returns while the
        // loading animation plays.
        new AssetCopyTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting holds the component id of the current keyboard. It may be null,
                // which is why the null check comes before contains.
                String currImeID = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                Intent i;
                // A match means this app's own keyboard is already selected, so setup is skipped
                // and the main screen opens.
                if ((currImeID != null) && (currImeID.contains(getPackageName()))) {
                    i = new Intent(LEDCopyDataActivity.this, LEDMainActivity.class);
                } else {
                    i = new Intent(LEDCopyDataActivity.this, LauncherSplashActivity.class);
                }
                startActivity(i);
                finish();
            }
        });
    }

    public class AssetCopyTask extends AsyncTask<Void, Void, Void> {
        public String[] assetNames;
        public LEDCopyDataActivity activity = LEDCopyDataActivity.this;
        /**
         * The context argument is not used; assets and paths come from the enclosing activity.
         */
        public AssetCopyTask(Context context) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Lists only the file names inside the asset folder; copyAssetFolder puts the
                // folder prefix back when it opens each file.
                assetNames = LEDCopyDataActivity.this.getAssets().list("default_theme_zip");
                File file = new File(StoragePaths.getThemeZipDir());
                // mkdirs also creates any missing parent directories; a failure here is not
                // checked, and the copy of each file then fails on its own.
                if (!file.exists()) {
                    file.mkdirs();
                }
                LEDCopyDataActivity.copyAssetFolder(LEDCopyDataActivity.this, assetNames,StoragePaths.getThemeZipDir(), "default_theme_zip");
                assetNames = LEDCopyDataActivity.this.getAssets().list("default_theme_json");
                file = new File(StoragePaths.getThemeJsonDir());
                if (!file.exists()) {
                    file.mkdirs();
                }
                LEDCopyDataActivity.copyAssetFolder(LEDCopyDataActivity.this, assetNames,StoragePaths.getThemeJsonDir(), "default_theme_json");
            } catch (IOException ioEx) {
                try {
                    LEDCopyDataActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showErrorState();
                        }

                    });
                } catch(Exception er) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, whether the copy succeeded or not, so
            // extraction always follows.
            new ZipExtractTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            super.onPostExecute(result);
        }
    }

    public class ZipExtractTask extends AsyncTask<Void, Void, Void> {
        public LEDCopyDataActivity activity = LEDCopyDataActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Unpacks whatever zips are in the zip directory at this point, which after a
                // partial copy may be only some of them.
                extractZipFiles();
            } catch (Exception ex) {
                try {
                    LEDCopyDataActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorState();
                        }
                    });
                } catch (Exception err) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Theme loading is started after extraction is done; it is not run alongside it.
            new ThemeInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            super.onPostExecute(aVoid);
        }
    }

    public class ThemeInitTask extends AsyncTask<Void, Void, Void> {
        public LEDCopyDataActivity activity = LEDCopyDataActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Loads the themes from the files unpacked by the earlier tasks.
                ThemeManager.getInstance().loadThemes();
                // Holds the loading state for a further 4000 ms after loading before the done
                // state appears. It runs on the pool thread, so the UI is not blocked.
                Thread.sleep(4000);
            } catch (Exception ex) {
                try {
                    LEDCopyDataActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorState();
                        }
                    });
                } catch (Exception err) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Also runs after a failure, so the done image and animation replace any error state
            // shown earlier. In that case rotateAdProvider is reached a second time.
            super.onPostExecute(aVoid);
            topImage.setImageResource(R.drawable.img_copy_done_top);
            bottomImage.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
            doneAnimation.setVisibility(View.VISIBLE);
            rotateAdProvider();
        }
    }

    /**
     * Copies each named asset from the folder suffix into tPath under the same file name,
     * overwriting any existing file. A failure on one file shows the error state and the loop
     * moves on to the next name.
     */
    public static  void copyAssetFolder(final LEDCopyDataActivity activity, String[] assetNames, String tPath, String suffix) {
        AssetManager assetManager = activity.getAssets();
        for(String filename : assetNames) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(suffix + "/" + filename);
                out = new FileOutputStream(tPath + "/" + filename);
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream; between those calls it fills up to 1024 bytes,
                // and only the count actually read is written.
                while((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
                in.close();
                in = null;
                // write the output file
                out.flush();
                out.close();
                out = null;
            }  catch(Exception e) {
                // Runs on the copy task's thread; the views are changed on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showErrorState();
                    }
                });
            }
        }
    }

    /**
     * Unpacks every regular file in the theme zip directory into that same directory, then deletes
     * the zip. A zip that fails part-way leaves the entries already written and is still deleted.
     */
    public void extractZipFiles() throws ZipException, IOException {
        // The directory is listed once, before extraction, so files unpacked during the loop are
        // not treated as zips in this pass.
        for (File zipFile : new File(StoragePaths.getThemeZipDir()).listFiles()) {
            if (!zipFile.isDirectory()) {
                File destinationDirectory = new File(StoragePaths.getThemeZipDir());
                ZipInputStream stream = null;
                try {
                    stream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
                    byte[] buffer = new byte[8192];
                    ZipEntry entry = null;
                    while ((entry = stream.getNextEntry()) != null) {
                        // Entry names are paths relative to the destination, so for example
                        // "theme/a.png" resolves to theme/a.png inside the zip directory.
                        final File file = new File(destinationDirectory, entry.getName());
                        // skip entries that would land outside the destination directory
                        if (!file.getCanonicalPath().startsWith(destinationDirectory.getAbsolutePath().toString())) {
                            continue;
                        }
                        File dir = null;
                        // A directory entry needs itself to exist; a file entry needs its parent,
                        // because a zip can list files without separate entries for their folders.
                        if (entry.isDirectory()) {
                            dir = file;
                        } else {
                            dir = file.getParentFile();
                        }
                        // isDirectory is checked first so that mkdirs, which returns false for an
                        // existing directory, is only relied on when the directory is missing.
                        if (dir.isDirectory() || dir.mkdirs()) {
                            if (!entry.isDirectory()) {
                                FileOutputStream out = new FileOutputStream(file);
                                int numOfBytes = -1;
                                // The zip stream returns -1 at the end of the current entry, not
                                // the end of the whole archive, so each loop copies exactly one
                                // entry.
                                while ((numOfBytes = stream.read(buffer)) != -1) {
                                    out.write(buffer, 0, numOfBytes);
                                }
                                out.close();
                            }
                        } else {
                            // Caught by the catch below, which stops this zip, shows the error
                            // state, and moves on to the next file.
                            throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                        }
                    }
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorState();
                        }
                    });
                } finally {
                    // The zip is removed whether extraction succeeded or failed, so a failed zip
                    // is not retried on a later run.
                    zipFile.delete();
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Touches views, so it must run on the UI thread; every background caller posts it through
     * runOnUiThread. The start button is made visible so the user can still move on after a
     * failure.
     */
    public final void showErrorState() {
        topImage.setImageResource(R.drawable.img_error_top);
        bottomImage.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        loadingAnimation.cancelAnimation();
        rotateAdProvider();
    }

    // shows an interstitial, alternating between providers on each call where configured
    public final void rotateAdProvider() {
        // The single-network modes always show the same interstitial and write nothing to the
        // preferences.
        if (prefs.getString("isCopyDataFull","none").equals("admob"))
            adManager.showAdmobInterstitial();
        else if (prefs.getString("isCopyDataFull","none").equals("fb"))
            adManager.showFacebookInterstitial();
        else if (prefs.getString("isCopyDataFull","none").equals("adx"))
            adManager.showAdxInterstitial();
        else if (prefs.getString("isCopyDataFull","none").equals("ad-adx")) {
            // The flag defaults to true when unset, so the first call shows Admob and stores
            // false; the next call shows Adx and stores true, and so on alternately.
            if(!prefs.getBoolean("isCopyDataFullAds1",true)) {
                prefsEditor.putBoolean("isCopyDataFullAds1",true);
                adManager.showAdxInterstitial();
            }else {
                prefsEditor.putBoolean("isCopyDataFullAds1",false);
                adManager.showAdmobInterstitial();
            }
            // commit writes the new flag synchronously before returning, so the next call reads
            // the toggled value.
            prefsEditor.commit();
            prefsEditor.apply();
        }
        else if (prefs.getString("isCopyDataFull","none").equals("both")){
            // Uses the same boolean key as "ad-adx" but the opposite branch order: true (or unset)
            // shows Admob and stores false, and false shows Facebook and stores true.
            if (prefs.getBoolean("isCopyDataFullAds1", true)) {
                prefsEditor.putBoolean("isCopyDataFullAds1", false);
                adManager.showAdmobInterstitial();
            } else {
                prefsEditor.putBoolean("isCopyDataFullAds1", true);
                adManager.showFacebookInterstitial();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
        else if (prefs.getString("isCopyDataFull","none").equals("tripple")){
            // Called with the key and String.class before the key is read as a string. The other
            // two-network modes store a boolean under this same key, and getString on a boolean
            // value throws ClassCastException.
            PrefsProvider.clearIfNotType(prefs, "isCopyDataFullAds1", String.class);
            // Cycles admob → adx → fb → admob, with an unset key starting at admob. Any other
            // stored string matches no branch, so nothing is shown and nothing new is stored.
            if (prefs.getString("isCopyDataFullAds1","admob").equals("admob")){
                prefsEditor.putString("isCopyDataFullAds1","adx");
                adManager.showAdmobInterstitial();
            }else if (prefs.getString("isCopyDataFullAds1","admob").equals("adx")){
                prefsEditor.putString("isCopyDataFullAds1","fb");
                adManager.showAdxInterstitial();
            }else if (prefs.getString("isCopyDataFullAds1","admob").equals("fb")){
                prefsEditor.putString("isCopyDataFullAds1","admob");
                adManager.showFacebookInterstitial();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

}
