package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySimAnimView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.LEDNonSwipeableViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import adapters.AnimationOptionsAdapter;
import adapters.BackgroundOptionsAdapter;
import adapters.EffectOptionsAdapter;
import app.diy.ui.FallingTransAdapter;
import adapters.FontOptionsAdapter;
import adapters.KeyOptionsAdapter;
import app.diy.ui.SparkleAdapter;
import app.diy.ui.VolumeAdapter;
import ads.AdManager;
import app.model.CountedName;
import app.model.NamePair;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.DiyPagerAdapter;
import prefs.PrefsManager;
import theme.ThemeConfig;
import util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class LEDDiyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    public static ImageView onlineThemeImage;
    public static ImageView keyboardPreviewImage;
    public static ImageView fontPreviewIcon;
    public static ImageView effectPreviewIcon;
    public static boolean isKeyboardOpen;
    public static ImageView previewColorImage;
    public static boolean isEditMode;
    public static Drawable keyboardBackgroundDrawable;
    /**
     * buildSettingPages replaces this on every call. Queued notify runnables read it when they
     * run.
     */
    public static DiyPagerAdapter pagerAdapter;
    public static Bitmap croppedBitmap;
    /**
     * buildSettingPages uses this as the adapter context and for runOnUiThread, so it must be set
     * before that call. The same holds for layoutInflater and nonSwipeablePager.
     */
    public static LEDDiyActivity activityInstance;
    /**
     * Anything that reads the size before another assignment gets 780 by 1080.
     */
    public static int screenWidth = 780;
    public static RelativeLayout keyboardContainer;
    public static int screenHeight = 1080;
    public static RelativeLayout animationContainer;
    public static DiscreteScrollView themeScrollView;
    public static RelativeLayout twinkleContainer;
    public static VolumeAdapter settingsHelper;
    public static ImageView backgroundIconView;
    public static LinearLayout colorTabLayout;
    public static ImageView sparkleIconView;
    public static SharedPreferences prefs;
    public static LinearLayout bottomBar;
    public static SharedPreferences.Editor prefsEditor;
    public static TextView colorTabLabel;
    public static LayoutInflater layoutInflater;
    public static LinearLayout tabTitlesContainer;
    public static boolean isFontStyleTab;
    public static ImageView toolbarIconQ;
    public static int soundId;
    public static ImageView toolbarIconR;
    public static SoundPool soundPool;
    public static ImageView toolbarIconS;
    public static LEDNonSwipeableViewPager nonSwipeablePager;
    public static ImageView toolbarIconT;
    public static boolean isPlaying;
    public static ImageView tabIconU;
    public static ViewPager viewPager;
    public static ImageView tabIconV;
    public static RelativeLayout previewContainer;
    public static ImageView tabIconW;
    public static TextView symbolKeyLabel;
    public static ImageView tabIconX;
    public static ArrayList<NamePair> diyItems1;
    public static ImageView tabIconY;
    public static ImageView tabIconZ;
    public static ImageView colorIconA;
    public static ImageView colorIconB;
    public static ImageView colorIconC;
    public static ImageView colorIconD;
    public static ImageView colorIconE;
    public static ImageView colorIconF;
    public static ImageView colorIconG;
    public static ImageView colorIconH;
    public static ImageView colorIconI;
    public static ImageView colorIconJ;
    public static ImageView colorIconK;
    public static ImageView colorIconL;
    public static ImageView colorIconM;
    public static ImageView colorIconN;
    public static ImageView colorIconO;
    public static ImageView colorIconP;
    public static ImageView colorIconQ;
    public static ImageView colorIconR;
    public static ImageView colorIconS;
    public static ImageView colorIconT;
    public static ImageView colorIconU;
    public static ImageView colorIconV;
    public static ImageView colorIconW;
    public static ImageView colorIconX;
    public static ImageView colorIconY;
    public static ImageView colorIconZ;
    public TextView labelA;
    public Bitmap defaultBitmap;
    public Display defaultDisplay;
    public TextView labelB;
    public Bitmap previewBitmap;
    public WindowManager windowManager;
    public TextView labelC;
    public Bitmap keyPreviewBitmap;
    public PowerManager.WakeLock wakeLock;
    public TextView labelD;
    public Bitmap fontPreviewBitmap;
    public CFAlertDialog.Builder alertBuilder;
    public TextView labelE;
    public Bitmap effectPreviewBitmap;
    public TextView labelF;
    public TextView labelG;
    public TextView labelH;
    public AssetManager assetManager;
    public TextView labelI;
    public TextView labelJ;
    public RelativeLayout mainContainer;
    public TextView labelK;
    public RelativeLayout toolbarContainer;
    public TextView labelL;
    public Display displayInfo;
    public TextView labelM;
    public File cacheFile;
    public TextView labelN;
    public String[] tabTitles;
    public TextView labelO;
    public KeyboardPreviewView keyboardPreview;
    public File themeFolder;
    public String folderName;
    public Typeface currentTypeface;
    public String keyNameTmp;
    public boolean isBgControlActive;
    public TextView labelUpperX;
    public int currentPageIndex;
    public TextView labelUpperY;
    public DisplayMetrics displayMetrics;
    public TextView labelUpperZ;
    public PopupWindow popupWindow;
    public String bgNameTmp;
    public ProgressBar progressBar;
    public LinearLayout rightMenuLayout;
    public TextView tabLabel;
    public Bitmap keyBitmap;
    public ImageView closeIconView;
    public Bitmap keyPressedBitmap;
    public ImageView galleryIconView;
    public Bitmap spaceBitmap;
    public ImageView homeIconView;
    public Bitmap spacePressedBitmap;
    public ImageView backIconView;
    public Bitmap enterBitmap;
    public ImageView menuIconView;
    public Bitmap enterPressedBitmap;
    public AlertDialog alertDialog;
    public Bitmap deleteBitmap;
    public RelativeLayout bottomRelativeLayout;
    public Bitmap deletePressedBitmap;
    public RelativeLayout titleContainer;
    public NinePatchDrawable ninePatchA;
    public ImageView backgroundImage;
    public LEDTextViewMainTitle mainTitle;
    public NinePatchDrawable ninePatchB;
    public int effectPosition;
    public MySnowLayout snowLayout;
    public NinePatchDrawable ninePatchC;
    public boolean isFromKeyboard;
    public TextView labelP;
    public NinePatchDrawable ninePatchD;
    public float shadowProgress;
    public TextView labelQ;
    public NinePatchDrawable bubbleDrawable;
    public View customTabView;
    public TextView labelR;
    public NinePatchDrawable bubbleDrawableAlt;
    public TextView labelS;
    public Drawable overlayDrawable;
    public PrefsManager themeSettings;
    public TextView labelT;
    public String bgFilePath;
    public ThemeConfig themeData;
    public TextView labelU;
    public String bgPreviewPath;
    public MyLEDInstalledThemeDescription installedTheme;
    public TextView labelV;
    public String keyFilePath;
    public boolean isFontChanged;
    public TextView labelW;
    public String fontFilePath;
    public AdManager adManager;
    public TextView labelX;
    public String effectFilePath;
    public Twinkle twinkleAnimation;
    public TextView labelY;
    public String soundFilePath;
    public MySimAnimView simAnimView;
    public TextView labelZ;
    public Bitmap backgroundBitmap;
    public SensorManager sensorManager;
    /**
     * These are the last four entries of allMenuTitles, in the same order. Keep the two arrays
     * matching.
     */
    public String[] tabNames = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public String[] allMenuTitles = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public int suggestionHeight = 100;
    /**
     * The handler is created together with the activity, so it posts to the looper of the thread
     * that builds the activity.
     */
    public Handler handler = new Handler();
    public boolean isBusy = false;
    public long lastBackPressTime = 0L;
    public Bitmap selectedBitmap = null;

    public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        // The target is created before the source is checked. A call that then throws can still
        // leave an empty target directory behind.
        if (!targetLocation.exists()) targetLocation.mkdirs();

        if (!sourceLocation.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        }
        // If the target already exists as a regular file, mkdirs above does nothing and this check
        // throws.
        if (sourceLocation.isFile() || targetLocation.isFile()) {
            throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");
        }

        // Iterate over all files and sub-directories under src,
        // then copy each one according to its type.
        File[] files = sourceLocation.listFiles();
        // listFiles returns null when the listing fails. Both null and an empty directory copy
        // nothing.
        if (files != null && files.length > 0)
            for (File file : files) {
                if (file.isDirectory()) {
                    // Create a sub-directory under target directory.
                    File targetDir = new File(targetLocation, file.getName());
                    System.out.println("CREATED DIR: " + targetDir.getAbsolutePath());
                    // The result is ignored. The recursive call creates the directory again with
                    // mkdirs if needed.
                    targetDir.mkdir();

                    // Then, recursively copy everything
                    // under that directory too.
                    copyDirectory(file, targetDir);
                } else {
                    // Copy the file into the target directory.
                    File targetFile = new File(targetLocation, file.getName());
                    try {
                        // A file of the same name in the target is overwritten.
                        FileUtils.copyFile(file, targetFile);
                    } catch (IOException e) {
                        // A failed file is printed and skipped. The loop continues, so the caller
                        // can get a partial copy without any exception.
                        e.printStackTrace();
                    }
                }
            }
    }

    // Builds one settings page per DIY item; the option grid depends on the type of the first item.
    public static void buildSettingPages(ArrayList<NamePair> list) {
        // The list must hold at least one item, because list.get(0) throws on an empty list. Every
        // item gets a page of the kind chosen from the first item, and each option carries the
        // item's index so its adapter knows which item it edits.
        new ArrayList<>();
        // Each call replaces the static adapter before checking the item kind. When the first name
        // matches no branch, the method still leaves a new adapter here that was never given to
        // the pager.
        pagerAdapter = new DiyPagerAdapter();
        int index = 0;
        // The branches are tested in order against the first item only. A name containing "bg"
        // always lands here, even if it also contains "from_gif" or "effect".
        if (list.get(0).name.contains("bg")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "text_color", index));
                options.add(new CountedName(2131231295, "menu_color", index));
                options.add(new CountedName(2131231295, "bg_color", index));
                options.add(new CountedName(2131231295, "suggest_text_color", index));
                options.add(new CountedName(2131231295, "popup_text_color", index));
                // Only the background branch can add "blur", and only while isBlurDisabled is
                // false. That gives 5 or 6 options here, 5 for gif, 8 for key, 9 for font and 1
                // for every other kind.
                if (!StoragePaths.isBlurDisabled) {
                    options.add(new CountedName(2131231295, "blur", index));
                }
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new BackgroundOptionsAdapter(activityInstance, options));
                // A view can have only one parent. It is detached before the pager adds it.
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                // Pages are added in list order, so page i holds the options for item i.
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                // notifyDataSetChanged has to run on the UI thread. The runnable reads the static
                // pagerAdapter only when it runs, so a runnable queued by an earlier call notifies
                // whichever adapter is current at that moment. Any exception it throws is dropped.
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
            // Only the background branch stores the list. The other kinds leave diyItems1 holding
            // whatever it held before.
            diyItems1 = list;
        } else if (list.get(0).name.contains("from_gif")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "text_color", index));
                options.add(new CountedName(2131231295, "menu_color", index));
                options.add(new CountedName(2131231295, "bg_color", index));
                options.add(new CountedName(2131231295, "suggest_text_color", index));
                options.add(new CountedName(2131231295, "popup_text_color", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new BackgroundOptionsAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).name.equals("from_key")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "text_color", index));
                options.add(new CountedName(2131231295, "menu_color", index));
                options.add(new CountedName(2131231295, "bg_color", index));
                options.add(new CountedName(2131231295, "suggest_text_color", index));
                options.add(new CountedName(2131231295, "popup_text_color", index));
                options.add(new CountedName(2131231295, "key_trans", index));
                options.add(new CountedName(2131231295, "top_trans", index));
                options.add(new CountedName(2131231295, "key_height", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new KeyOptionsAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                // This branch queues the notify before calling setAdapter, the reverse of the
                // other branches. When this runs on the UI thread, the notify runs at once, before
                // the adapter is set on the pager.
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
                nonSwipeablePager.setAdapter(pagerAdapter);
            }
        } else if (list.get(0).name.equals("from_font")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "font_color", index));
                options.add(new CountedName(2131231295, "menu_color", index));
                options.add(new CountedName(2131231295, "suggest_text_color", index));
                options.add(new CountedName(2131231295, "popup_text_color", index));
                options.add(new CountedName(2131231295, "font_size", index));
                options.add(new CountedName(2131231295, "font_shaddow", index));
                options.add(new CountedName(2131231295, "suggest_text_size", index));
                options.add(new CountedName(2131231295, "key_trans", index));
                options.add(new CountedName(2131231295, "top_trans", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new FontOptionsAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).name.equals("from_sound")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "key_volume", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(settingsHelper = new VolumeAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).name.contains("effect")) {
            // Names containing "effect" reach this branch only when no earlier test matched.
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "key_popup", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new EffectOptionsAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).name.equals("from_sparkle")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "sparkle_trans", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new SparkleAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).name.equals("from_animation")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "animation_trans", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new AnimationOptionsAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else {
            // An unrecognised first name returns here, so applyDiyItems is skipped and no page is
            // built.
            if (!list.get(0).name.equals("from_falling")) {
                return;
            }
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "falling_trans", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new FallingTransAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        }
        // This runs only when one of the branches matched, after all pages are built.
        applyDiyItems(list);
    }

    /**
     * DocumentsContract.isDocumentUri needs API 19.
     */
    @TargetApi(19)
    public static String getRealPathFromUri(Context mContext, Uri contentUri) {

        // Document URIs are tested before the plain content scheme because they also use the
        // content scheme.
        if (DocumentsContract.isDocumentUri(mContext, contentUri)) {

            if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {

                final String docId = DocumentsContract.getDocumentId(contentUri);
                // For a document id such as "primary:DCIM/a.jpg", the split gives type "primary"
                // and path "DCIM/a.jpg". An id without ':' makes split[1] throw.
                final String[] split = docId.split(":");
                final String type = split[0];


                // No separator is added here, so the storage root string must supply it. Volumes
                // other than "primary" fall through and return null.
                if ("primary".equalsIgnoreCase(type))
                    return StoragePaths.getStorageRoot(mContext) + split[1];

            } else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority())) {// DownloadsProvider

                final String id = DocumentsContract.getDocumentId(contentUri);
                final Uri contentUri2 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                return getFilePathFromUri(mContext, contentUri2, null, null);
            } else if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {//MediaProvider

                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri3 = null;
                // A type other than image, video or audio leaves contentUri3 null when it is
                // passed on.
                if ("image".equals(type))
                    contentUri3 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri3 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri3 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                // For "image:42", this queries the images table for the row whose _id is 42.
                return getFilePathFromUri(mContext, contentUri3, "_id=?", new String[]{split[1]});

            }

        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {

            // For this authority, the last path segment is returned as it is, with no query.
            if ("com.google.android.apps.photos.content".equals(contentUri.getAuthority()))
                return contentUri.getLastPathSegment();

            else return getFilePathFromUri(mContext, contentUri, null, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme()))
            return contentUri.getPath();

        // Null covers non-primary external volumes, other document authorities and schemes other
        // than content and file. Callers must handle it.
        return null;
    }


}
