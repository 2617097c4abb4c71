package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Screen for building a DIY keyboard theme. It shows a live key preview whose images, fonts and
 * sizes the methods below update.
 */
public class LEDDiyActivity extends FragmentActivity implements android.view.View.OnTouchListener, ViewPager.j_2 {

    public static RelativeLayout keyboardContainer;
    public static LinearLayout bottomBar;
    public static Drawable keyboardBackgroundDrawable;

    public Drawable overlayDrawable;
    public static ImageView colorIconK;
    public static ImageView colorIconQ;
    public static ImageView tabIconY;
    public static ImageView colorIconL;
    public static ImageView colorIconN;
    public static ImageView colorIconS;
    public static ImageView colorIconO;
    public static ImageView colorIconC;
    public static ImageView colorIconI;
    public static ImageView colorIconJ;
    public static ImageView tabIconU;
    public static ImageView colorIconM;
    public static ImageView tabIconX;
    public static ImageView tabIconZ;
    public static ImageView colorIconA;
    public static ImageView colorIconB;
    public static ImageView colorIconE;
    public static ImageView colorIconF;
    public static ImageView colorIconT;
    public static ImageView colorIconR;
    public static ImageView tabIconW;
    public static ImageView colorIconP;
    public static ImageView tabIconV;
    public static ImageView colorIconH;
    public static ImageView colorIconG;
    public static ImageView colorIconX;
    public static ImageView colorIconY;
    public static ImageView fontPreviewIcon;
    public static ImageView colorIconZ;
    public static ImageView colorIconU;
    public static ImageView colorIconV;
    public static ImageView colorIconW;
    public static Bitmap croppedBitmap;
    /**
     * Decode width for picked background images in CropImageTask.
     */
    public static int screenWidth = 780;
    public static SharedPreferences prefs;
    public Bitmap backgroundBitmap;
    public KeyboardPreviewView keyboardPreview;
    public RelativeLayout previewContainer;
    public static ImageView backgroundImage;
    public RelativeLayout mainContainer;
    public ImageView doneIconView;
    public ImageView homeIconView;

    public Bitmap bitmapZ;
    public Bitmap bitmapL0;
    public DisplayMetrics displayMetrics;
    public ImageView themePreviewImage;
    public RelativeLayout toolbarContainer;
    public TextView labelA, labelB, labelC, labelD, labelE, labelF, labelG, labelH, labelI;
    public TextView labelJ, labelK, labelL, labelM, labelN, labelO, labelP, labelQ, labelR;
    public TextView labelS, labelT, labelU, labelV, labelW, labelX, labelY, labelZ, labelUpperX;
    public Typeface currentTypeface;
    /**
     * Created with the activity on the main thread, so delayed retries posted through it run on
     * the UI thread.
     */
    public Handler handler = new Handler();
    public String bgFilePath;
    public String bgPreviewPath;
    public common.ThemeSettings themeSettings;
    public String[] tabTitles;
    public ProgressBar progressBar;
    public AssetManager assetManager;
    public String keyNameTmp;
    public boolean isFontChanged;

    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void applyFont(String fontPath) {
        // A hidden keyboard is switched back to edit mode and gets a fresh KeyboardPreviewView, so
        // a preview from before the font change is discarded. Unlike the other two methods, this
        // shows the bottom bar regardless of bottomBarEnabled.
        if (keyboardContainer.getVisibility() == View.GONE) {
            storage.StoragePaths.keyboardHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            previewContainer.removeAllViews();
            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
            previewContainer.addView(keyboardPreview);
        }

        try {
            Typeface typeface;
            // A null fontPath throws here and is swallowed, leaving the previous typeface, though
            // the layout switch above has already run.
            if (fontPath.equals("Default")) {
                typeface = Typeface.DEFAULT;
            } else if (fontPath.equals("asset")) {
                typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
            } else {
                File fontFile = new File(fontPath);
                // A path to a missing file falls back to the system default instead of failing; a
                // file that exists but cannot be parsed throws and keeps the previous typeface.
                typeface = fontFile.exists() ? Typeface.createFromFile(fontPath) : Typeface.DEFAULT;
            }
            currentTypeface = typeface;
            // If OnlineDataState.instance is null this throws inside the try, so currentTypeface
            // is already replaced but the keys never get the new font.
            Objects.requireNonNull(OnlineDataState.instance);
            setKeyboardTypeface(currentTypeface);
        } catch (Exception ignored) {
        }
    }

    public void loadThemeImages(Context context, String skinPath, String topBarPath, String logoPath, String bgPath, String iconPath) {
        // Previews are cleared first so keys whose new image fails to load do not keep the old
        // theme's image.
        clearPreviewImages();
        // skinPath feeds every key image, including backgroundImage and fontPreviewIcon.
        // topBarPath feeds Y, X, W and Z, and logoPath feeds U alone.
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconK);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconQ);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(tabIconY);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconL);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconN);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconS);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconO);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconC);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconI);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconJ);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(tabIconU);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconM);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(tabIconX);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(tabIconZ);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconA);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconB);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(backgroundImage);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconE);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconF);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconT);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconR);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(tabIconW);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconP);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(tabIconV);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconH);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconG);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(fontPreviewIcon);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).F(colorIconV);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).F(colorIconY);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).F(colorIconX);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).F(colorIconW);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).F(colorIconZ);
        app.prefs.LocalImageLoader.loadLocalFile(logoPath, Glide.with(context)).F(colorIconU);
        // Drawable.createFromPath returns null for a path it cannot decode, so both drawables may
        // be null afterwards.
        keyboardBackgroundDrawable = Drawable.createFromPath(bgPath);
        overlayDrawable = Drawable.createFromPath(iconPath);
        // The background is cleared so that only the overlay drawable shows in the theme preview.
        themePreviewImage.setBackground(null);
        themePreviewImage.setImageDrawable(overlayDrawable);
    }

    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void resizePreviewViews() {
        float statusBarHeight = config.AppConfig.getInstance().getHeightOffset();
        // The preview height is the preview_md dimension plus the offset from AppConfig, so both
        // the rows and the keys scale with that offset.
        int previewHeight = (int) (getResources().getDimension(R.dimen.preview_md) + statusBarHeight);
        // Same switch back to edit mode as in applyFont, but the bottom bar follows
        // bottomBarEnabled and the preview view is not rebuilt.
        if (keyboardContainer.getVisibility() == View.GONE) {
            storage.StoragePaths.keyboardHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            if (storage.StoragePaths.bottomBarEnabled) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }

        // -2 is WRAP_CONTENT: the width follows the content and only the height is fixed.
        keyboardContainer.setLayoutParams(new LinearLayout.LayoutParams(-2, previewHeight));
        LinearLayout row1 = findViewById(R.id.gardeVexRow1);
        ViewGroup.LayoutParams p1 = row1.getLayoutParams();
        // Integer division drops the remainder, so four rows can total up to 3 px less than
        // previewHeight.
        p1.height = previewHeight / 4;
        row1.setLayoutParams(p1);
        LinearLayout row2 = findViewById(R.id.gardeVexRow2);
        ViewGroup.LayoutParams p2 = row2.getLayoutParams();
        p2.height = previewHeight / 4;
        row2.setLayoutParams(p2);
        LinearLayout row3 = findViewById(R.id.gardeVexRow3);
        ViewGroup.LayoutParams p3 = row3.getLayoutParams();
        p3.height = previewHeight / 4;
        row3.setLayoutParams(p3);
        LinearLayout row4 = findViewById(R.id.gardeVexRow4);
        ViewGroup.LayoutParams p4 = row4.getLayoutParams();
        p4.height = previewHeight / 4;
        row4.setLayoutParams(p4);
        // requestLayout only schedules a pass, so the height set on the next line is still picked
        // up by it.
        colorIconK.requestLayout();
        // Keys get a fifth of the preview height while rows get a quarter, which leaves a margin
        // above and below each key. With previewHeight 800, rows are 200 px and keys 160 px.
        int keyHeight = previewHeight / 5;
        colorIconK.getLayoutParams().height = keyHeight;
        colorIconK.setScaleType(ImageView.ScaleType.FIT_XY);
        // 17 is Gravity.CENTER, which centres the label on its key both ways.
        labelF.setGravity(17);
        colorIconQ.requestLayout();
        colorIconQ.getLayoutParams().height = keyHeight;
        colorIconQ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelL.setGravity(17);
        tabIconY.requestLayout();
        tabIconY.getLayoutParams().height = keyHeight;
        tabIconY.setScaleType(ImageView.ScaleType.FIT_XY);
        labelT.setGravity(17);
        colorIconL.requestLayout();
        colorIconL.getLayoutParams().height = keyHeight;
        colorIconL.setScaleType(ImageView.ScaleType.FIT_XY);
        labelG.setGravity(17);
        colorIconN.requestLayout();
        colorIconN.getLayoutParams().height = keyHeight;
        colorIconN.setScaleType(ImageView.ScaleType.FIT_XY);
        labelI.setGravity(17);
        colorIconS.requestLayout();
        colorIconS.getLayoutParams().height = keyHeight;
        colorIconS.setScaleType(ImageView.ScaleType.FIT_XY);
        labelN.setGravity(17);
        colorIconO.requestLayout();
        colorIconO.getLayoutParams().height = keyHeight;
        colorIconO.setScaleType(ImageView.ScaleType.FIT_XY);
        labelJ.setGravity(17);
        colorIconC.requestLayout();
        colorIconC.getLayoutParams().height = keyHeight;
        colorIconC.setScaleType(ImageView.ScaleType.FIT_XY);
        labelX.setGravity(17);
        colorIconI.requestLayout();
        colorIconI.getLayoutParams().height = keyHeight;
        colorIconI.setScaleType(ImageView.ScaleType.FIT_XY);
        labelD.setGravity(17);
        colorIconJ.requestLayout();
        colorIconJ.getLayoutParams().height = keyHeight;
        colorIconJ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelE.setGravity(17);
        tabIconU.requestLayout();
        tabIconU.getLayoutParams().height = keyHeight;
        tabIconU.setScaleType(ImageView.ScaleType.FIT_XY);
        labelP.setGravity(17);
        colorIconM.requestLayout();
        colorIconM.getLayoutParams().height = keyHeight;
        colorIconM.setScaleType(ImageView.ScaleType.FIT_XY);
        labelH.setGravity(17);
        tabIconX.requestLayout();
        tabIconX.getLayoutParams().height = keyHeight;
        tabIconX.setScaleType(ImageView.ScaleType.FIT_XY);
        labelS.setGravity(17);
        tabIconZ.requestLayout();
        tabIconZ.getLayoutParams().height = keyHeight;
        tabIconZ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelU.setGravity(17);
        colorIconA.requestLayout();
        colorIconA.getLayoutParams().height = keyHeight;
        colorIconA.setScaleType(ImageView.ScaleType.FIT_XY);
        labelV.setGravity(17);
        colorIconB.requestLayout();
        colorIconB.getLayoutParams().height = keyHeight;
        colorIconB.setScaleType(ImageView.ScaleType.FIT_XY);
        labelW.setGravity(17);
        backgroundImage.requestLayout();
        backgroundImage.getLayoutParams().height = keyHeight;
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        labelY.setGravity(17);
        colorIconE.requestLayout();
        colorIconE.getLayoutParams().height = keyHeight;
        colorIconE.setScaleType(ImageView.ScaleType.FIT_XY);
        labelZ.setGravity(17);
        colorIconF.requestLayout();
        colorIconF.getLayoutParams().height = keyHeight;
        colorIconF.setScaleType(ImageView.ScaleType.FIT_XY);
        labelA.setGravity(17);
        colorIconT.requestLayout();
        colorIconT.getLayoutParams().height = keyHeight;
        colorIconT.setScaleType(ImageView.ScaleType.FIT_XY);
        labelO.setGravity(17);
        colorIconR.requestLayout();
        colorIconR.getLayoutParams().height = keyHeight;
        colorIconR.setScaleType(ImageView.ScaleType.FIT_XY);
        labelM.setGravity(17);
        tabIconW.requestLayout();
        tabIconW.getLayoutParams().height = keyHeight;
        tabIconW.setScaleType(ImageView.ScaleType.FIT_XY);
        labelR.setGravity(17);
        colorIconP.requestLayout();
        colorIconP.getLayoutParams().height = keyHeight;
        colorIconP.setScaleType(ImageView.ScaleType.FIT_XY);
        labelK.setGravity(17);
        tabIconV.requestLayout();
        tabIconV.getLayoutParams().height = keyHeight;
        tabIconV.setScaleType(ImageView.ScaleType.FIT_XY);
        labelQ.setGravity(17);
        colorIconH.requestLayout();
        colorIconH.getLayoutParams().height = keyHeight;
        colorIconH.setScaleType(ImageView.ScaleType.FIT_XY);
        labelC.setGravity(17);
        colorIconG.requestLayout();
        colorIconG.getLayoutParams().height = keyHeight;
        colorIconG.setScaleType(ImageView.ScaleType.FIT_XY);
        labelB.setGravity(17);
        colorIconX.requestLayout();
        colorIconX.getLayoutParams().height = keyHeight;
        colorIconX.setScaleType(ImageView.ScaleType.FIT_XY);
        colorIconY.requestLayout();
        colorIconY.getLayoutParams().height = keyHeight;
        colorIconY.setScaleType(ImageView.ScaleType.FIT_XY);
        fontPreviewIcon.requestLayout();
        fontPreviewIcon.getLayoutParams().height = keyHeight;
        fontPreviewIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        colorIconZ.requestLayout();
        colorIconZ.getLayoutParams().height = keyHeight;
        colorIconZ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelUpperX.setGravity(17);
        colorIconU.requestLayout();
        colorIconU.getLayoutParams().height = keyHeight;
        colorIconU.setScaleType(ImageView.ScaleType.FIT_XY);
        colorIconV.requestLayout();
        colorIconV.getLayoutParams().height = keyHeight;
        colorIconV.setScaleType(ImageView.ScaleType.FIT_XY);
        colorIconW.requestLayout();
        colorIconW.getLayoutParams().height = keyHeight;
        colorIconW.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void updateTextSizes() {
        if (keyboardContainer.getVisibility() == View.GONE) {
            storage.StoragePaths.keyboardHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            if (storage.StoragePaths.bottomBarEnabled) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
        // The text size is the configured key size minus 4.5 dp converted to pixels. If dpToPx
        // returns 9 for 4.5 dp and the key size is 60, the labels get 51.
        int textSize = config.AppConfig.getInstance().getKeySize() - util.DisplayUtils.dpToPx(getApplicationContext(), 4.5f);
        Objects.requireNonNull(OnlineDataState.instance);
        // commit() writes synchronously, so "key_size" is on disk before the labels are resized.
        prefs.edit().putInt("key_size", textSize).commit();
        float fontSize = textSize;
        // Only labels A to Z are resized here; labelUpperX keeps its size.
        labelF.setTextSize(fontSize);
        labelL.setTextSize(fontSize);
        labelT.setTextSize(fontSize);
        labelG.setTextSize(fontSize);
        labelI.setTextSize(fontSize);
        labelN.setTextSize(fontSize);
        labelJ.setTextSize(fontSize);
        labelX.setTextSize(fontSize);
        labelD.setTextSize(fontSize);
        labelE.setTextSize(fontSize);
        labelP.setTextSize(fontSize);
        labelH.setTextSize(fontSize);
        labelS.setTextSize(fontSize);
        labelU.setTextSize(fontSize);
        labelV.setTextSize(fontSize);
        labelW.setTextSize(fontSize);
        labelY.setTextSize(fontSize);
        labelZ.setTextSize(fontSize);
        labelA.setTextSize(fontSize);
        labelO.setTextSize(fontSize);
        labelM.setTextSize(fontSize);
        labelR.setTextSize(fontSize);
        labelK.setTextSize(fontSize);
        labelQ.setTextSize(fontSize);
        labelC.setTextSize(fontSize);
        labelB.setTextSize(fontSize);
    }

    public interface DialogDismissListener {
    }

    /**
     * Called once work started by the activity has finished.
     */
    public interface DoneCallback {
        void onComplete();
    }

    /**
     * Copies the bundled DiyDefaultTheme zips into the download directory, then loads the default
     * theme.
     */
    public class CopyThemesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... params) {
            assetManager = getAssets();
            try {
                tabTitles = assetManager.list("DiyDefaultTheme");
            } catch (IOException ignored) {
            }
            // Every asset is handled on its own: an IOException skips that asset and the loop
            // moves on to the next one.
            for (int i = 0; i < tabTitles.length; i++) {
                try {
                    // mkdir creates a single level, so the parent of each directory must already
                    // exist.
                    if (!new File(storage.StoragePaths.getThemeDir()).exists()) {
                        new File(storage.StoragePaths.getThemeDir()).mkdir();
                    }
                    if (!new File(storage.StoragePaths.getDownloadDir()).exists()) {
                        new File(storage.StoragePaths.getDownloadDir()).mkdir();
                    }
                    InputStream is = assetManager.open("DiyDefaultTheme/" + tabTitles[i]);
                    String name = tabTitles[i].replace(".zip", "");
                    String themesDir = storage.StoragePaths.getThemeDir();
                    File outFile = new File(themesDir + name);
                    // An asset is skipped when a theme directory named after it without ".zip"
                    // already exists, so existing themes are never copied again. The zip goes into
                    // the download directory, and its extension-free path is passed along as the
                    // second target.
                    if (!outFile.exists()) {
                        String savedDir = storage.StoragePaths.getDownloadDir();
                        String title = tabTitles[i];
                        FileOutputStream fos = new FileOutputStream(savedDir + title);
                        String savePath = storage.StoragePaths.getDownloadDir() + tabTitles[i];
                        copyStreamAndCleanup(is, fos, savePath, storage.StoragePaths.getDownloadDir() + name);
                    }
                } catch (IOException e) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // This runs on the main thread after every asset has been tried, whether or not the
            // copies succeeded.
            loadDefaultTheme();
        }
    }

    /**
     * Decodes the picked image at preview size, stores it as a JPEG at the "crop_path" preference,
     * then loads the picked file into the keyboard background.
     */
    public class CropImageTask extends AsyncTask<String, Void, String> {
        public File file;
        public Uri uri;

        public CropImageTask(Uri uri) {
            this.uri = uri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            // 0 is View.VISIBLE; the bar is hidden again with 8, View.GONE, once decoding is done.
            progressBar.setVisibility(0);
        }

        @TargetApi(19)
        @Override
        public String doInBackground(String... params) {
            file = new File(getRealPathFromUri(LEDDiyActivity.this, uri));
            try {
                new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap;
                // A missing or zero "height" preference falls back to a third of the screen
                // height. On a 2400 px screen the target height is 800.
                if (prefs.getInt("height", 0) == 0) {
                    bitmap = decodeSampledBitmap(getRealPathFromUri(LEDDiyActivity.this, uri), screenWidth, displayMetrics.heightPixels / 3);
                } else {
                    bitmap = decodeSampledBitmap(getRealPathFromUri(LEDDiyActivity.this, uri), screenWidth, readPrefInt("height", 0));
                }
                croppedBitmap = bitmap;
                Log.w("msg", "crop_path== " + prefs.getString("crop_path", ""));
                // The crop path is recorded under "bg_bitmap_tmp" before the JPEG is written, so
                // it is set even when the write fails.
                savePreference("bg_bitmap_tmp", prefs.getString("crop_path", ""));
                FileOutputStream fos = new FileOutputStream(prefs.getString("crop_path", ""));
                // Quality 100 keeps the stored background as close to the decoded bitmap as JPEG
                // allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                return null;
            } catch (Exception | OutOfMemoryError ignored) {
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(8);
            try {
                // The check is on the picked source file, not on the cropped JPEG. If it is
                // absent, loading is retried once after 1000 ms through DelayedBitmapLoader.
                if (file.exists()) {
                    RequestBuilder builder = Glide.with(LEDDiyActivity.this).b().load(file);
                    builder.into(new BitmapLoadTarget(this), null, builder, executors.CallbackExecutors.executor);
                } else {
                    // the cropped file is not written yet, retry after a second
                    handler.postDelayed(new DelayedBitmapLoader(this), 1000L);
                }
            } catch (Exception | OutOfMemoryError ignored) {
                // Any load failure clears the keyboard background instead of leaving a partial
                // image.
                setKeyboardBackgroundBitmap(null);
            }
        }
    }

}
