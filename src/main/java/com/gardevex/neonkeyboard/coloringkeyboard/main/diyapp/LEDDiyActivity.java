/*
 * Runs the keyboard theme editor screen. onCreate binds a mock keyboard made of ImageView keys and
 * TextView labels. For a new theme it resets the editor's temporary preferences; for an installed
 * theme it copies that theme's ThemeConfig into the same keys. It then wires a ViewPager of
 * category fragments to a DiscreteScrollView whose items steer a second pager of option grids
 * built by buildSettingPages. Much of the state is static, so adapters, fragments and helpers
 * reach the activity through activityInstance and the static methods, and the last editor created
 * owns that state. Touches on preview keys go through onTouch, which swaps pressed and released
 * key images, shows a label popup and can draw a tap effect. SaveThemeTask stores a DisplayConfig
 * through ThemeSaver and ApplyThemeTask rewrites an installed theme's resources.json; both then
 * open LEDDiyKeyboardOpenTestActivity and finish.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.LEDCropActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.imagepicker.ui.camera.IPCameraActivty;
import com.gardevex.neonkeyboard.coloringkeyboard.imagepicker.ui.imagepicker.IPImagePickerActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySimAnimView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.LEDNonSwipeableViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.AppState;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.diy.ui.TransparencyAdapter;
import adapters.BackgroundOptionsAdapter;
import adapters.EffectOptionsAdapter;
import adapters.FontOptionsAdapter;
import adapters.KeyOptionsAdapter;
import ads.AdManager;
import app.diy.ui.FallingTransAdapter;
import app.diy.ui.SparkleAdapter;
import app.diy.ui.TextListAdapter;
import app.diy.ui.VolumeAdapter;
import app.model.BaseInfo;
import app.model.CountedName;
import app.model.DisplayConfig;
import app.model.NamePair;
import app.prefs.BackClickListener;
import app.prefs.DiyLabelHelper;
import app.prefs.DiyTextHelper;
import app.prefs.HideViewsClickListener;
import app.prefs.LoadKeyImagesTask;
import app.prefs.PermissionClickListener;
import app.prefs.PermissionResultCallback;
import app.prefs.PreferenceUtils;
import config.AppConfig;
import gif.adapter.PreviewColorAdapter;
import imagepicker.PickedImage;
import picker.ImagePickerConfig;
import picker.PickerMode;
import prefs.PrefsProvider;
import prefs.ThemeSettings;
import storage.StoragePaths;
import tabs.AnimationFragment;
import tabs.BgListHolder;
import tabs.DiyAdapterConfig;
import tabs.EffectFragment;
import tabs.FallingFragment;
import tabs.FontStyleFragment;
import tabs.ListState;
import tabs.SoundFragment;
import tabs.SparkleFragment;
import theme.ThemeConfig;
import util.AnimationFactory;
import display.DisplayUtils;
import util.ThemeSaver;
import utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Screen for building and editing a custom keyboard theme: it binds the layout,
 * restores the saved theme preferences and attaches the click and touch listeners.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * Background image of the preview keyboard. loadDefaultTheme, setKeyboardBackgroundBitmap,
     * setKeyboardBackgroundColor and showPreviewImage all draw into it. It is static so the static
     * helpers and other classes can reach it without holding an activity reference.
     */
    public static ImageView onlineThemeImage;
    public static ImageView keyboardPreviewImage;
    public static ImageView fontPreviewIcon;
    public static ImageView effectPreviewIcon;
    public static boolean isKeyboardOpen;
    public static ImageView previewColorImage;
    /**
     * True while an installed theme is being edited and false while a new one is built. onCreate
     * reads it from the "thmeEdit" extra with true as the default. It decides the page count of
     * DiyPagerAdapter (6 or 9), which pair of press handlers onTouch calls, and how
     * setupThemeScroller, setupTabListeners and onPageSelected map positions.
     */
    public static boolean isEditMode;
    /**
     * Drawable painted behind titleContainer by showOverlay and behind the label popup by
     * showTooltip. In edit mode onCreate takes it from themeData.popupStyle.drawable, and
     * loadThemeImages builds it from a file path.
     */
    public static Drawable keyboardBackgroundDrawable;
    /**
     * Adapter of the option pages. buildSettingPages replaces it with a fresh adapter on every
     * call, so pages from an earlier call are dropped.
     */
    public static DiyViewPagerAdapter pagerAdapter;
    /**
     * Last untinted background bitmap chosen for the preview. setKeyboardBackgroundColor shows it
     * again under a colour filter, so it must hold the plain image. It is set by loadDefaultTheme,
     * setKeyboardBackgroundBitmap and CropImageTask.
     */
    public static Bitmap croppedBitmap;
    /**
     * The editor activity created most recently. Static helpers use it for runOnUiThread and as
     * the context of the option adapters. onDestroy releases the shared soundPool only while this
     * field still points at the instance being destroyed.
     */
    public static LEDDiyActivity activityInstance;
    /**
     * Screen width in pixels. The 780 default holds until onCreate reads the display metrics.
     * CropImageTask passes it as the requested width when decoding a picked image.
     */
    public static int screenWidth = 780;
    public static RelativeLayout keyboardContainer;
    public static int screenHeight = 1080;
    public static RelativeLayout animationContainer;
    public static DiscreteScrollView themeScrollView;
    public static RelativeLayout twinkleContainer;
    /**
     * The VolumeAdapter built by the "from_sound" branch of buildSettingPages. SaveThemeTask
     * resets the stored volume preferences through its editor only when this is non-null, that is,
     * only after the sound options were opened.
     */
    public static VolumeAdapter settingsHelper;
    public static ImageView backgroundIconView;
    public static LinearLayout colorTabLayout;
    public static ImageView sparkleIconView;
    /**
     * Shared preferences of the app, assigned in onCreate before any helper writes through
     * prefsEditor. putPreferenceBoolean, putPreferenceInt and savePreference each commit after a
     * single change.
     */
    public static SharedPreferences prefs;
    public static LinearLayout bottomBar;
    public static SharedPreferences.Editor prefsEditor;
    public static TextView colorTabLabel;
    public static LayoutInflater layoutInflater;
    public static LinearLayout tabTitlesContainer;
    public static boolean isFontStyleTab;
    /**
     * The four toolbar icons of the preview, toolbarIconQ to toolbarIconT. setMenuColor and the
     * edit-mode branch of onCreate tint them with SRC_IN, and setPreviewDrawables and
     * setPreviewBitmaps set their images.
     */
    public static ImageView toolbarIconQ;
    /**
     * Id that soundPool returned for the tap sound. It is 0 until loadSound has loaded something,
     * and playTapSound plays nothing while it is 0.
     */
    public static int soundId;
    public static ImageView toolbarIconR;
    /**
     * Shared pool for the tap sound. loadSound releases the previous pool before making a new one,
     * and onDestroy releases it only from the owning instance.
     */
    public static SoundPool soundPool;
    public static ImageView toolbarIconS;
    /**
     * Pager of option grids built by buildSettingPages. It is not swiped directly;
     * setupThemeScroller moves it to the position of the centred scroller item.
     */
    public static LEDNonSwipeableViewPager nonSwipeablePager;
    public static ImageView toolbarIconT;
    /**
     * Becomes true when soundPool reports any finished load, and playTapSound requires it. Nothing
     * in this class sets it back to false.
     */
    public static boolean isPlaying;
    public static ImageView tabIconU;
    /**
     * Category pager filled by DiyPagerAdapter. Its current item tells setupThemeScroller which
     * panel rules apply to the option scroller.
     */
    public static ViewPager viewPager;
    public static ImageView tabIconV;
    public static RelativeLayout previewContainer;
    public static ImageView tabIconW;
    public static TextView symbolKeyLabel;
    public static ImageView tabIconX;
    /**
     * Labels of the background option pages. Only the "bg" branch of buildSettingPages stores them
     * here, and onActivityResult trims the list and rebuilds the scroller when a GIF is picked.
     */
    public static ArrayList<NamePair> diyItems1;
    public static ImageView tabIconY;
    public static ImageView tabIconZ;
    /**
     * Images of the preview keys. getUnPressClick pairs each letter key image with one label for
     * the popup, for example colorIconK with labelF. colorIconX, colorIconY, colorIconW and
     * colorIconZ act as side keys, and colorIconU acts as the space key. colorIconZ is bound to
     * R.id.adView_Y and tabIconZ to R.id.adView_Z.
     */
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
    /**
     * Labels drawn over the preview keys. setTextColors, applyTypeface, setTextShadow and
     * updateTextSizes change them as a group. labelUpperX, labelUpperY and labelUpperZ get colour
     * and shadow but are left out of applyTypeface and updateTextSizes.
     */
    public TextView labelA;
    public Bitmap defaultBitmap;
    public Display defaultDisplay;
    public TextView labelB;
    public Bitmap previewBitmap;
    public WindowManager windowManager;
    public TextView labelC;
    public Bitmap keyPreviewBitmap;
    /**
     * Held while the editor is in front. onCreate and onResume acquire it, and onPause and
     * onDestroy release it. The release calls and the onResume acquire check isHeld first, so it
     * is never released twice or acquired on top of itself.
     */
    public PowerManager.WakeLock wakeLock;
    public TextView labelD;
    public Bitmap fontPreviewBitmap;
    /**
     * Quit confirmation that showQuitDialog builds at the end of onCreate and onBackPressed shows.
     * While it is null, back finishes the screen at once.
     */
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
    /**
     * Reused by CopyThemesTask to hold the file names listed under the "DiyDefaultTheme" assets
     * folder.
     */
    public String[] tabTitles;
    public TextView labelO;
    /**
     * Touch-effect layer placed in previewContainer. changeEffectView, showKeyboardView and
     * applyFont replace it with a new instance, and onTouch converts touch points into its
     * coordinates.
     */
    public KeyboardPreviewView keyboardPreview;
    /**
     * Destination of copyResourceFolders; each copied folder lands under it with its own name.
     */
    public File themeFolder;
    public String folderName;
    public Typeface currentTypeface;
    /**
     * Path of the released space key image, set by loadDefaultTheme. When it ends in ".9.png",
     * getPressClick shows ninePatchC instead of loading the file.
     */
    public String keyNameTmp;
    public boolean isBgControlActive;
    public TextView labelUpperX;
    /**
     * Holds the colour last passed to selectColor, which also stores it under "ColorCode".
     */
    public int currentPageIndex;
    public TextView labelUpperY;
    public DisplayMetrics displayMetrics;
    public TextView labelUpperZ;
    /**
     * Label popup created by showTooltip. dismissPopup, onPause, onResume and onDestroy close it
     * when it is showing.
     */
    public PopupWindow popupWindow;
    /**
     * Path of the pressed letter key image. getUnPressClick and loadPreviewImage load it, or use
     * bubbleDrawableAlt when it ends in ".9.png".
     */
    public String bgNameTmp;
    public ProgressBar progressBar;
    public static LinearLayout rightMenuLayout;
    public TextView tabLabel;
    /**
     * Letter key image shown on release when fromTheme is "online".
     */
    public Bitmap keyUnpressedBitmap;
    public static ImageView closeIconView;
    public Bitmap keyPressedBitmap;
    public ImageView galleryIconView;
    public Bitmap spaceBitmap;
    public ImageView homeIconView;
    public Bitmap spaceKeyPressedBitmap;
    public ImageView backIconView;
    public Bitmap enterBitmap;
    public ImageView menuIconView;
    public Bitmap enterPressedBitmap;
    public AlertDialog alertDialog;
    public Bitmap deleteBitmap;
    public RelativeLayout bottomRelativeLayout;
    public Bitmap deletePressedBitmap;
    public static RelativeLayout titleContainer;
    /**
     * Nine-patch forms of the key images, used when the matching path ends in ".9.png". ninePatchA
     * is the released side key (bgFilePath), ninePatchB the pressed side key, ninePatchC the
     * released space key and ninePatchD the pressed space key.
     */
    public NinePatchDrawable ninePatchA;
    public LEDTextViewMainTitle mainTitle;
    public NinePatchDrawable ninePatchB;
    public int effectPosition;
    public MySnowLayout snowLayout;
    public NinePatchDrawable ninePatchC;
    /**
     * Set from the "ifFromKbd" extra. When true, finishToMain reopens LEDMainActivity before
     * finishing, and the save and apply tasks pass the value on as "isFromKbd".
     */
    public boolean isFromKeyboard;
    public TextView labelP;
    public NinePatchDrawable ninePatchD;
    public float shadowProgress;
    public TextView labelQ;
    /**
     * Nine-patch letter key images: bubbleDrawable for the released key (bgPreviewPath) and
     * bubbleDrawableAlt for the pressed key (bgNameTmp).
     */
    public NinePatchDrawable bubbleDrawable;
    public View customTabView;
    public TextView labelR;
    public NinePatchDrawable bubbleDrawableAlt;
    public TextView labelS;
    public Drawable overlayDrawable;
    /**
     * Theme settings loaded in edit mode. ApplyThemeTask overwrites many of its fields from the
     * editor preferences, and createThemeJson turns it into resources.json text.
     */
    public ThemeSettings themeSettings;
    public TextView labelT;
    /**
     * Path of the released side key image. getPressClick shows it again on the side keys when a
     * touch ends.
     */
    public String bgFilePath;
    /**
     * Parsed form of the theme being edited, from ThemeManager. It is set only in edit mode, and
     * the edit-mode handlers read it.
     */
    public ThemeConfig themeData;
    public TextView labelU;
    /**
     * Path of the released letter key image. loadKeyPreviewImage loads it, or shows bubbleDrawable
     * for a nine-patch.
     */
    public String bgPreviewPath;
    /**
     * Description of the theme being edited, from the "theme_desc" extra. Its "from" value, such
     * as "quick", "default" or "diy_advanced", decides how fonts, sounds and previews are found.
     */
    public MyLEDInstalledThemeDescription installedTheme;
    public TextView labelV;
    public String keyFilePath;
    public boolean isFontChanged;
    public TextView labelW;
    public String fontFilePath;
    /**
     * Ad helper created in onCreate and used by showQuitDialog and rotateFancyThemeAd. That is why
     * showQuitDialog runs only after it exists.
     */
    public AdManager adManager;
    public TextView labelX;
    public String effectFilePath;
    /**
     * Sparkle animation over the keyboard preview. onCreate starts it with the ice bitmap.
     * setBackgroundImage swaps its bitmap or disables it, and onDestroy stops it through its
     * running flag.
     */
    public Twinkle twinkleAnimation;
    public TextView labelY;
    public String soundFilePath;
    /**
     * Animated layer in animationContainer, created by startSimAnimation or by onCreate in edit
     * mode. onDestroy unregisters its sensor listener.
     */
    public MySimAnimView simAnimView;
    public TextView labelZ;
    /**
     * Side key image used on both press and release when fromTheme is "online".
     */
    public Bitmap backgroundBitmap;
    public SensorManager sensorManager;
    /**
     * These are the last six entries of allMenuTitles, in the same order. Keep the two arrays
     * matching.
     */
    public String[] tabNames = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE", "ANIMATION", "FALLING"};
    /**
     * Titles of the nine create-mode pages, in DiyPagerAdapter order. getPageTitle reads this
     * array when not editing.
     */
    public String[] allMenuTitles = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE", "ANIMATION", "FALLING"};
    /**
     * Suggestion bar height in pixels. onCreate sets it to 65 dp rounded to the nearest pixel; at
     * density 2.75 that is (int)(178.75 + 0.5) = 179.
     */
    public int suggestionHeight = 100;
    /**
     * Handler bound to the thread that constructs the activity, the main thread. CropImageTask
     * posts its delayed retry through it.
     */
    public Handler handler = new Handler();
    /**
     * Set by ensureDiyDataLoaded when it starts preparing the themes folder; nothing in this class
     * clears it.
     */
    public boolean isBusy = false;
    public long lastBackPressTime = 0L;
    /**
     * Still frame taken from onlineThemeImage by SaveThemeTask when the GIF background path is not
     * under StoragePaths.rootPath. savePreviewBitmap writes it to a file.
     */
    public Bitmap selectedBitmap = null;

    /**
     * Paths of the pressed space and side key images, set by loadDefaultTheme. getUnPressClick
     * shows them on touch down; for a new theme a null path makes it use the in-memory bitmaps
     * instead.
     */
    public String spaceKeyPressedPath, sideKeyPressedPath;
    /**
     * Origin of the theme: "new" when creating, otherwise the "fromTheme" extra. "online" makes
     * the press handlers use the in-memory bitmaps instead of file paths.
     */
    public String fromTheme;

    /**
     * Toolbar and function key icons decoded from the "icons" folder in loadDefaultTheme and
     * handed to setPreviewBitmaps. A missing file leaves its bitmap null.
     */
    public Bitmap
            topMenuBitmap, topEmojiBitmap, topVoiceBitmap, topMenuRightBitmap, deleteKeyBitmap, enterKeyBitmap, spaceKeyBitmap, shiftKeyBitmap;
    public ImageView doneIconView;
    public NinePatchDrawable ninePatchDrawable;
    public TextView titleView;
    public Display display;
    public File imageFile;
    public TextView subtitleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public Bitmap tempBitmap;
    public RelativeLayout rootLayout;
    public int currentPosition;
    public String themeName;
    public boolean isEditing;
    public String packName;
    public ImageView themePreviewImage;
    public boolean isMenuColorChecked;
    /**
     * Two panels shown one at a time: showContentPanel shows leftMenuLayout and hides
     * rightMenuLayout, and showPlaceholder does the reverse.
     */
    public static LinearLayout leftMenuLayout;
    public static boolean isBackgroundSet;
    public String selectedFontPath, appOverlayPath;

    public Bitmap leftBitmap;
    public Bitmap bitmapI, bitmapE, bitmapF, bitmapG;
    /**
     * Sample suggestion text. setPreviewTextColor colours it and applySuggestionSize resizes it.
     */
    public static TextView previewColorText;
    public ImageView fontIconView;
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public String[] fileNames;
    public String selectedThemeName;
    public NinePatchDrawable functionKeyNinePatch;
    public NinePatchDrawable spaceKeyNinePatch;
    public RelativeLayout mainLayout;
    /**
     * Adapter that loadColorList refreshes after rebuilding the colour pages; it is notified only
     * when set.
     */
    public static PreviewColorAdapter colorListAdapter;
    public Bitmap scaledBitmap;
    public Bitmap blurredBitmap;
    public Bitmap overlayBitmap;
    public String previewPath;
    public Bitmap bitmapL0;
    public static ImageView overlayImage;
    public static ImageView effectImage;
    public TextView headerText;
    public TextView titleText;
    public TextView messageText;
    public TextView subtitleText;
    public TextView hintText;
    public Bitmap keyboardBitmap;
    public Bitmap smallPreviewBitmap;
    public Bitmap largePreviewBitmap;
    public NinePatchDrawable spotDrawable;
    public NinePatchDrawable arrowDrawable;
    public NinePatchDrawable progressDrawable;
    public TextView backgroundTabText;
    public NinePatchDrawable buttonsBgDrawable;
    public TextView gifTabText;
    public NinePatchDrawable buttonsBorderDrawable;
    public TextView keyTabText;
    public TextView effectTabText;
    public String themePath;
    public String backgroundName;
    public TextView fontTabText;
    public TextView soundTabText;

    /**
     * Copies a folder tree: files go through FileUtils.copyFile and subfolders recurse. A missing
     * source throws IllegalArgumentException, and so does passing a plain file as either side.
     */
    public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        // The target is made first, together with any missing parents. A target that already
        // exists is reused, and files with the same names are overwritten.
        if (!targetLocation.exists()) targetLocation.mkdirs();

        if (!sourceLocation.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        }
        if (sourceLocation.isFile() || targetLocation.isFile()) {
            throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");
        }

        // Iterate over all files and sub-directories under src,
        // then copy each one according to its type.
        File[] files = sourceLocation.listFiles();
        // listFiles returns null for a folder it cannot read. In that case nothing is copied and
        // the call returns normally.
        if (files != null && files.length > 0)
            for (File file : files) {
                if (file.isDirectory()) {
                    // Create a sub-directory under target directory.
                    File targetDir = new File(targetLocation, file.getName());
                    System.out.println("CREATED DIR: " + targetDir.getAbsolutePath());
                    // mkdir makes only this one level, which is enough because targetLocation
                    // already exists; the recursive call would also make it.
                    targetDir.mkdir();

                    // Then, recursively copy everything
                    // under that directory too.
                    copyDirectory(file, targetDir);
                } else {
                    // Copy the file into the target directory.
                    File targetFile = new File(targetLocation, file.getName());
                    try {
                        // A failed file copy is printed and skipped, so the remaining files are
                        // still copied and the caller sees no exception.
                        FileUtils.copyFile(file, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    // Builds one settings page per DIY item; the option grid depends on the type of the first item.
    public static void buildSettingPages(ArrayList<NamePair> list) {
        new ArrayList<>();
        // A new adapter on every call, so the pager pages and scroller labels from earlier calls
        // are replaced.
        pagerAdapter = new DiyViewPagerAdapter();
        int index = 0;
        // The branch depends only on the url of the first item. The "bg", "from_gif" and "effect"
        // tests use contains and the others need an exact match. Because the "bg" test runs first,
        // any url containing "bg" gets the colour options. An empty list throws at list.get(0).
        if (list.get(0).url.contains("bg")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                // Every page gets its own option list naming the same settings, differing only in
                // the page index each option carries.
                options.add(new CountedName(2131231295, "text_color", index));
                options.add(new CountedName(2131231295, "menu_color", index));
                options.add(new CountedName(2131231295, "bg_color", index));
                options.add(new CountedName(2131231295, "suggest_text_color", index));
                options.add(new CountedName(2131231295, "popup_text_color", index));
                // The blur entry is added only while StoragePaths.isBlurDisabled is false, giving
                // six options per page instead of five.
                if (!StoragePaths.isBlurDisabled) {
                    options.add(new CountedName(2131231295, "blur", index));
                }
                // Inflated with no parent, so the root's layout parameters from XML are not
                // applied. The getParent check below then finds no parent to detach from.
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new BackgroundOptionsAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                // views.add(index, layout) appends, because the adapter is new and index equals
                // its current size on each pass.
                pagerAdapter.views.add(index, layout);
                // The adapter is set again on every pass, so the pager always holds the pages
                // added so far. The posted notify runs later on the main thread, once per page.
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
            // Only this branch stores the list. onActivityResult later trims it when a GIF
            // background is picked.
            diyItems1 = list;
        } else if (list.get(0).url.contains("from_gif")) {
            // GIF backgrounds get the same five colour options as still images but never the blur
            // entry.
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
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).url.equals("from_key")) {
            // Key pages add key transparency, top bar transparency and key height to the five
            // colour options, giving eight entries per page.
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
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
                nonSwipeablePager.setAdapter(pagerAdapter);
            }
        } else if (list.get(0).url.equals("from_font")) {
            // Font pages use font colour instead of text colour and drop the background colour.
            // They add size, shadow, suggestion size and the two transparencies, giving nine
            // entries per page.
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
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).url.equals("from_sound")) {
            // Sound pages hold a single volume entry. The adapter is also kept in settingsHelper
            // so SaveThemeTask can reset the stored volume.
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
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).url.contains("effect")) {
            // Effect pages hold a single key popup entry. The sparkle, animation and falling pages
            // below likewise hold one transparency entry each.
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
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).url.equals("from_sparkle")) {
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
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (list.get(0).url.equals("from_animation")) {
            for (; index < list.size(); index++) {
                ArrayList<CountedName> options = new ArrayList<>();
                options.add(new CountedName(2131231295, "animation_trans", index));
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(2131624084, null);
                ((GridView) layout.findViewById(2131428929)).setAdapter(new TransparencyAdapter(activityInstance, options));
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                pagerAdapter.views.add(index, layout);
                nonSwipeablePager.setAdapter(pagerAdapter);
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else {
            // A url that matches no branch returns here, before setupThemeScroller, so the
            // scroller keeps its previous labels.
            if (!list.get(0).url.equals("from_falling")) {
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
                            DiyViewPagerAdapter adapter = LEDDiyActivity.pagerAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        }
        // The scroller gets the same list, so scroller position i and pager page i belong to the
        // same item.
        setupThemeScroller(list);
    }

    /**
     * Turns a picked image URI into a file path. Storage documents map onto the storage root,
     * download and media documents are looked up through a "_data" query, other content URIs are
     * queried directly, and file URIs give their own path. Any other case returns null.
     */
    @TargetApi(19)
    public static String getRealPathFromUri(Context mContext, Uri contentUri) {

        if (DocumentsContract.isDocumentUri(mContext, contentUri)) {

            if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {

                final String docId = DocumentsContract.getDocumentId(contentUri);
                // A document id has the form type:path. For example "primary:DCIM/a.jpg" gives
                // type "primary" and returns getStorageRoot plus "DCIM/a.jpg". Ids of other
                // volumes fall through to the final null.
                final String[] split = docId.split(":");
                final String type = split[0];


                if ("primary".equalsIgnoreCase(type))
                    return StoragePaths.getStorageRoot(mContext) + split[1];

            } else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority())) {// DownloadsProvider

                final String id = DocumentsContract.getDocumentId(contentUri);
                // The download document id is parsed as a number and appended to the public
                // downloads URI. An id that is not a number makes Long.valueOf throw
                // NumberFormatException, which this method does not catch.
                final Uri contentUri2 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                return getFilePathFromUri(mContext, contentUri2, null, null);
            } else if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {//MediaProvider

                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri3 = null;
                // Only the image, video and audio types pick a table; any other type leaves
                // contentUri3 null before the query.
                if ("image".equals(type))
                    contentUri3 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri3 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri3 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                // The selection "_id=?" with split[1] picks the row, so "image:42" queries image
                // row 42.
                return getFilePathFromUri(mContext, contentUri3, "_id=?", new String[]{split[1]});

            }

        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {

            // For this authority the last path segment is returned as the path, with no query.
            if ("com.google.android.apps.photos.content".equals(contentUri.getAuthority()))
                return contentUri.getLastPathSegment();

            else return getFilePathFromUri(mContext, contentUri, null, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme()))
            return contentUri.getPath();

        return null;
    }


    /**
     * Decodes an image file scaled down by a power of two. Note the parameter order, height before
     * width, which CropImageTask follows. The first pass reads only the bounds and the second
     * decodes with the chosen inSampleSize. A file that cannot be opened or decoded gives null.
     */
    public Bitmap decodeSampledBitmap(String fpath, int reqHeight, int reqWidth) {
        File f = new File(fpath);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int inSampleSize = 1;
        options.inJustDecodeBounds = true;
        try (FileInputStream boundsStream = new FileInputStream(f)) {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } catch (IOException e) {
        }

        // Calculate inSampleSize: the largest power of two that keeps both sides at or above the requested size
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Worked example: a 3000 by 4000 image (height by width) requested at 360 by 1080 has
            // halves 1500 and 2000. Both pass the test, so the size becomes 2. Then 750 and 1000
            // fail on the width, the loop stops, and the image decodes at 1500 by 2000.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        Bitmap bitmap = null;
        // If the bounds pass could not open the file, outHeight and outWidth stay 0, no sampling
        // is chosen, and this second open normally fails the same way, so null is returned.
        options.inJustDecodeBounds = false;
        try (FileInputStream bitmapStream = new FileInputStream(f)) {
            bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
        } catch (IOException e) {
        }


        if (bitmap != null) {
            // The decoded bitmap goes through createBitmap with an identity Matrix and filtering
            // on, so its size stays what the sampled decode produced.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), new Matrix(), true);
        }
        return null;
    }

    /**
     * Fills the scroller with the labels in nameList and keeps the option pager at the same
     * position. The item-change listener also decides which side panel and whether the overlay is
     * shown for the current category and item.
     */
    public static void setupThemeScroller(ArrayList<NamePair> nameList) {
        TextListAdapter adapter = new TextListAdapter(nameList);
        themeScrollView.setAdapter(adapter);

        // Add listeners
        themeScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

                TextListAdapter.TextViewHolder holder = (TextListAdapter.TextViewHolder) currentItemHolder;
                if (holder != null) {
                    // The option pager follows the centred label with a smooth scroll, keeping
                    // page and label at the same index.
                    nonSwipeablePager.setCurrentItem(adapterPosition, true);

                    Log.w("msg", "Position==" + adapterPosition);

                    // Only position 1 clears StoragePaths.optionTabSelected; every other position
                    // sets it.
                    if (adapterPosition == 1) {
                        StoragePaths.optionTabSelected = false;
                    } else {
                        StoragePaths.optionTabSelected = true;
                    }
                    holder.label.setTextColor(Color.WHITE);

                    // Create-mode rules: on category pages 0 to 2, item 3 shows the left panel and
                    // item 4 the overlay. On page 4, items 2 and 6 show the left panel and item 3
                    // the overlay. Other pages change nothing. In loadColorList, item 3 is "HINT
                    // COLOR" and item 4 "POPUP COLOR"; in the "from_font" order, 2 and 6 are the
                    // suggestion entries and 3 is the popup text colour.
                    if (!isEditMode) {
                        if (!(viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2)) {
                            if ((viewPager.getCurrentItem() == 4)) {
                                if ((adapterPosition == 2) || (adapterPosition == 6)) {
                                    showContentPanel();
                                } else {
                                    showPlaceholder();
                                }

                                if (adapterPosition == 3) {
                                    showOverlay();
                                } else {
                                    hideOverlay();
                                }
                            }
                        } else {
                            if (adapterPosition == 3) {
                                showContentPanel();
                            } else {
                                showPlaceholder();
                            }

                            if (adapterPosition == 4) {
                                showOverlay();
                            } else {
                                hideOverlay();
                            }
                        }

                    } else {
                        // In edit mode only category page 1, the font page there, changes panels.
                        // It uses the same item numbers as page 4 in create mode.
                        if (!(viewPager.getCurrentItem() == 1)) {
                            return;
                        }
                        if ((adapterPosition == 2) || (adapterPosition == 6)) {
                            showContentPanel();
                        } else {
                            showPlaceholder();
                        }

                        if (adapterPosition == 3) {
                            showOverlay();
                        } else {
                            hideOverlay();
                        }
                    }


                }
            }
        });
        themeScrollView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                TextListAdapter.TextViewHolder holder = (TextListAdapter.TextViewHolder) viewHolder;

                // The label leaving the centre turns grey, and onCurrentItemChanged paints the new
                // centre label white.
                holder.label.setTextColor(Color.parseColor("#a1a1a1"));
            }

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                TextListAdapter.TextViewHolder holder = (TextListAdapter.TextViewHolder) viewHolder;

            }

            @Override
            public void onScroll(float currentPositionOffset, int newCurrent, int currentPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrentItem) {
                TextListAdapter.TextViewHolder viewHolder = (TextListAdapter.TextViewHolder) currentHolder;
                TextListAdapter.TextViewHolder newHolder = (TextListAdapter.TextViewHolder) newCurrentItem;
            }
        });

    }


    /**
     * Replaces soundPool and loads the tap sound named by soundName. "Default" and "default_sound"
     * load a raw resource of this app. A name ending in "sound.mp3" is loaded as a path. "sound"
     * loads the raw resource of that name from the package in OnlineDataState.current. An existing
     * file path loads directly, and anything else is treated as a file name in the sound
     * directory. Errors are caught and logged, leaving the new pool in place.
     */
    public static void loadSound(Context ctx, String soundName) {
        try {
            {
                if (soundPool != null) {
                    soundPool.release();
                }
                // 15 simultaneous streams on the music stream; the last argument is the
                // sample-rate converter quality, which SoundPool documents as having no effect.
                soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC,
                        0);

            }
            if (!soundName.equals("Default") && !soundName.equals("default_sound")) {
                if (soundName.endsWith("sound.mp3")) {
                    {
                        soundId = soundPool.load(soundName, 1);
                    }
                } else if (soundName.equals("sound")) {
                    // The resources of another installed package are read through the package
                    // manager. A missing package throws NameNotFoundException, which the catch
                    // logs. A package without a raw "sound" entry loads nothing, and soundId keeps
                    // its old value.
                    Resources res = ctx.getPackageManager().getResourcesForApplication("" + OnlineDataState.current.packageName);
                    if (res.getIdentifier("sound", "raw", OnlineDataState.current.packageName) != 0) {
                        AssetFileDescriptor afd = res.openRawResourceFd(res.getIdentifier("sound", "raw", OnlineDataState.current.packageName));
                        {
                            soundId = soundPool.load(afd, 1);
                        }
                    }
                } else {
                    File file = new File(soundName);
                    if (file.exists()) {
                        {
                            soundId = soundPool.load(soundName, 1);
                        }
                    } else {
                        // For example, a stored name "click.mp3" becomes getSoundDirectory() plus
                        // "click.mp3", so the directory string is expected to end with a
                        // separator.
                        String soundNameNew = StoragePaths.getSoundDirectory();
                        {
                            soundId = soundPool.load(soundNameNew + soundName, 1);
                        }
                    }
                }

            } else {
                {
                    soundId = soundPool.load(ctx, 2131886096, 1);
                }
            }

            // isPlaying turns true on any finished load, whatever status the callback reports.
            // Because the field is static, it stays true for later pools too.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
                    isPlaying = true;
                }
            });

        } catch (Exception e) {
            Log.v("Exception : ", e.getMessage());
        }
    }


    /**
     * Shows or hides the sparkle layer. Despite its name, the parameter is the sparkle image path;
     * onCreate passes themeData.sparklePath. A non-empty path is decoded and the twinkle restarts
     * with it; an empty one only sets the twinkle's enabled flag to false.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setBackgroundImage(String sideKeyPressedPath) {
        // Switches from the category list to the keyboard editor when the keyboard is hidden.
        // startSimAnimation, setKeyboardBackgroundBitmap, setSnowImagePath and other setters start
        // with a similar block, so any of them reveals the editor.
        if (keyboardContainer.getVisibility() == View.GONE) {

            StoragePaths.isPreviewHidden = false;

            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (!sideKeyPressedPath.equals("")) {
            Bitmap bgBitmap = BitmapFactory.decodeFile(sideKeyPressedPath, new BitmapFactory.Options());

            // Old sparkle views are removed from twinkleContainer before the twinkle restarts with
            // the new bitmap.
            twinkleContainer.removeAllViews();
            Twinkle twinkle = twinkleAnimation;
            twinkle.setBitmap(bgBitmap);
            twinkleAnimation.start();
        } else {
            twinkleAnimation.enabled = false;
        }


    }


    /**
     * Loads the bundled default theme from the theme directory. Inside its "Default" folder,
     * Keyboard_image.jpg becomes the background and the "icons" folder gives the toolbar and
     * function key bitmaps. The subfolder whose path ends with the name from
     * NetworkUtils.getThemeFolderName gives the key image paths, which are kept on this activity
     * and loaded by LoadKeyImagesTask.
     */
    @SuppressLint("WrongConstant")
    public void loadDefaultTheme() {
        Log.w("msg", "showDefaultTheme " + StoragePaths.getThemeDirectory());
        File themeFolder = new File(StoragePaths.getThemeDirectory());
        Log.w("msg", "showDefaultTheme " + themeFolder.exists());

        // Name of the theme subfolder to use. Despite the variable name it is a folder name,
        // matched with endsWith below.
        String isDefaultTheme = NetworkUtils.getThemeFolderName(getApplicationContext());
        if (themeFolder.exists()) {
            File[] listed = themeFolder.listFiles();
            if (listed != null && listed.length != 0) {
                StringBuilder releasedBgBuilder = null;
                StringBuilder releasedSidekeyBuilder = null;
                StringBuilder pressedSidekeyBuilder = null;
                StringBuilder releasedSpacekeyBuilder = null;
                StringBuilder pressedSpacekeyBuilder = null;
                StringBuilder releasedPopupBgBuilder = null;
                StringBuilder releasedTopBgBuilder = null;
                StringBuilder pressedBgBuilder = null;
                // Only the entry named "Default" is examined. The StringBuilders stay null unless
                // that folder contains the matching theme subfolder.
                for (File aListed : listed) {

                    File[] inside = aListed.listFiles();
                    if (aListed.getName().equals("Default")) {

                        for (File anInside : inside) {
                            if ((anInside.getName().contains("Keyboard_image.jpg"))) {
                                try {
                                    File imgFile = new File(anInside.getAbsolutePath());
                                    if (imgFile.exists()) {
                                        // Picasso fits the file into the view asynchronously,
                                        // while croppedBitmap gets a full decode right away so
                                        // colour tinting has the untinted image.
                                        Picasso.with(activityInstance)
                                                .load(Uri.fromFile(imgFile))
                                                .fit()
                                                .into(onlineThemeImage, null);
                                        croppedBitmap = BitmapFactory.decodeFile(anInside.getAbsolutePath());

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The icons folder supplies eight images under fixed file names, each
                            // read the same way. Adding another icon therefore needs another block
                            // here and another setPreviewBitmaps argument.
                            if (anInside.getName().equals("icons")) {


                                StringBuilder sbUnpressedKey0 = new StringBuilder();
                                sbUnpressedKey0.append(anInside.getAbsolutePath()).append("/top_menu.png");

                                FileInputStream unpressedInputStream0 = null;

                                try {
                                    unpressedInputStream0 = new FileInputStream(sbUnpressedKey0.toString());
                                } catch (FileNotFoundException e) {
                                }
                                // A missing icon leaves the stream null. decodeStream then returns
                                // null and closeQuietly ignores the null, so the matching slot
                                // ends up empty instead of failing.
                                topMenuBitmap = BitmapFactory.decodeStream(unpressedInputStream0);
                                IOUtils.closeQuietly(unpressedInputStream0);


                                StringBuilder sbUnpressedKey1 = new StringBuilder();
                                sbUnpressedKey1.append(anInside.getAbsolutePath()).append("/top_emoji.png");

                                FileInputStream unpressedInputStream1 = null;
                                try {
                                    unpressedInputStream1 = new FileInputStream(sbUnpressedKey1.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                topEmojiBitmap = BitmapFactory.decodeStream(unpressedInputStream1);
                                IOUtils.closeQuietly(unpressedInputStream1);


                                StringBuilder sbUnpressedKey2 = new StringBuilder();
                                sbUnpressedKey2.append(anInside.getAbsolutePath()).append("/top_voice.png");

                                FileInputStream unpressedInputStream2 = null;

                                try {
                                    unpressedInputStream2 = new FileInputStream(sbUnpressedKey2.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                topVoiceBitmap = BitmapFactory.decodeStream(unpressedInputStream2);
                                IOUtils.closeQuietly(unpressedInputStream2);


                                StringBuilder sbUnpressedKey3 = new StringBuilder();
                                sbUnpressedKey3.append(anInside.getAbsolutePath()).append("/top_menu_right.png");

                                FileInputStream unpressedInputStream3 = null;
                                try {
                                    unpressedInputStream3 = new FileInputStream(sbUnpressedKey3.toString());
                                } catch (FileNotFoundException e) {
                                }
                                topMenuRightBitmap = BitmapFactory.decodeStream(unpressedInputStream3);
                                IOUtils.closeQuietly(unpressedInputStream3);

                                StringBuilder sbUnpressedKey4 = new StringBuilder();
                                sbUnpressedKey4.append(anInside.getAbsolutePath()).append("/sym_delete.png");

                                FileInputStream unpressedInputStream4 = null;
                                try {
                                    unpressedInputStream4 = new FileInputStream(sbUnpressedKey4.toString());
                                } catch (FileNotFoundException e) {
                                }
                                deleteKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream4);
                                IOUtils.closeQuietly(unpressedInputStream4);


                                StringBuilder sbUnpressedKey5 = new StringBuilder();
                                sbUnpressedKey5.append(anInside.getAbsolutePath()).append("/sym_enter.png");

                                FileInputStream unpressedInputStream5 = null;
                                try {
                                    unpressedInputStream5 = new FileInputStream(sbUnpressedKey5.toString());
                                } catch (FileNotFoundException e) {
                                }
                                enterKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream5);
                                IOUtils.closeQuietly(unpressedInputStream5);


                                StringBuilder sbUnpressedKey6 = new StringBuilder();
                                sbUnpressedKey6.append(anInside.getAbsolutePath()).append("/sym_space.png");

                                FileInputStream unpressedInputStream6 = null;
                                try {
                                    unpressedInputStream6 = new FileInputStream(sbUnpressedKey6.toString());
                                } catch (FileNotFoundException e) {
                                }
                                spaceKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream6);
                                IOUtils.closeQuietly(unpressedInputStream6);


                                StringBuilder sbUnpressedKey7 = new StringBuilder();
                                sbUnpressedKey7.append(anInside.getAbsolutePath()).append("/sym_shift_def.png");

                                FileInputStream unpressedInputStream7 = null;
                                try {
                                    unpressedInputStream7 = new FileInputStream(sbUnpressedKey7.toString());
                                } catch (FileNotFoundException e) {
                                }
                                shiftKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream7);
                                IOUtils.closeQuietly(unpressedInputStream7);


                            } else if (anInside.getAbsolutePath().endsWith(isDefaultTheme)) {

                                // Prefer the nine-patch variant of each key image when it exists
                                releasedBgBuilder = new StringBuilder();
                                releasedBgBuilder.append(anInside.getAbsolutePath());
                                // For example, when "key_unpresed.9.png" exists the stored path
                                // ends in ".9.png". The press handlers test that ending to show
                                // the nine-patch drawable instead of loading the file through
                                // Glide.
                                if (new File(releasedBgBuilder + "/key_unpresed.9.png").exists()) {
                                    releasedBgBuilder.append("/key_unpresed.9.png");
                                } else {
                                    releasedBgBuilder.append("/key_unpresed.png");
                                }


                                pressedBgBuilder = new StringBuilder();
                                pressedBgBuilder.append(anInside.getAbsolutePath());
                                if (new File(pressedBgBuilder + "/key_presed.9.png").exists()) {
                                    pressedBgBuilder.append("/key_presed.9.png");
                                } else {
                                    pressedBgBuilder.append("/key_presed.png");
                                }

                                releasedSidekeyBuilder = new StringBuilder();
                                releasedSidekeyBuilder.append(anInside.getAbsolutePath());
                                if (new File(releasedSidekeyBuilder + "/sidekey_unpresed.9.png").exists()) {
                                    releasedSidekeyBuilder.append("/sidekey_unpresed.9.png");
                                } else {
                                    releasedSidekeyBuilder.append("/sidekey_unpresed.png");
                                }

                                pressedSidekeyBuilder = new StringBuilder();
                                pressedSidekeyBuilder.append(anInside.getAbsolutePath());
                                if (new File(pressedSidekeyBuilder + "/sidekey_presed.9.png").exists()) {
                                    pressedSidekeyBuilder.append("/sidekey_presed.9.png");
                                } else {
                                    pressedSidekeyBuilder.append("/sidekey_presed.png");
                                }

                                releasedSpacekeyBuilder = new StringBuilder();
                                releasedSpacekeyBuilder.append(anInside.getAbsolutePath());
                                if (new File(releasedSpacekeyBuilder + "/spacekey_unpresed.9.png").exists()) {
                                    releasedSpacekeyBuilder.append("/spacekey_unpresed.9.png");
                                } else {
                                    releasedSpacekeyBuilder.append("/spacekey_unpresed.png");
                                }

                                pressedSpacekeyBuilder = new StringBuilder();
                                pressedSpacekeyBuilder.append(anInside.getAbsolutePath());
                                if (new File(pressedSpacekeyBuilder + "/spacekey_presed.9.png").exists()) {
                                    pressedSpacekeyBuilder.append("/spacekey_presed.9.png");
                                } else {
                                    pressedSpacekeyBuilder.append("/spacekey_presed.png");
                                }

                                releasedPopupBgBuilder = new StringBuilder();
                                releasedPopupBgBuilder.append(anInside.getAbsolutePath());
                                if (new File(releasedPopupBgBuilder + "/popup_bg.9.png").exists()) {
                                    releasedPopupBgBuilder.append("/popup_bg.9.png");
                                } else {
                                    releasedPopupBgBuilder.append("/popup_bg.png");
                                }


                                releasedTopBgBuilder = new StringBuilder();
                                releasedTopBgBuilder.append(anInside.getAbsolutePath());
                                if (new File(releasedTopBgBuilder + "/top_bg.9.png").exists()) {
                                    releasedTopBgBuilder.append("/top_bg.9.png");
                                } else {
                                    releasedTopBgBuilder.append("/top_bg.png");
                                }
                            }
                        }


                        // When no matching theme subfolder was found, the builders are still null
                        // and toString throws. The catch logs it, so no key images are loaded and
                        // the fields keep their old paths.
                        try {

                            String usedBgName = releasedBgBuilder.toString();
                            String bgNameTmp = pressedBgBuilder.toString();
                            String bgFilePath = releasedSidekeyBuilder.toString();
                            String sideKeyPressedPath = pressedSidekeyBuilder.toString();
                            String keyNameTmp = releasedSpacekeyBuilder.toString();
                            String spaceKeyPressedPath = pressedSpacekeyBuilder.toString();

                            String borderTmp = releasedPopupBgBuilder.toString();
                            String borderMTmp = releasedTopBgBuilder.toString();


                            // The six paths are kept on the activity so the press and release
                            // handlers can swap key images later. bgPreviewPath and bgNameTmp
                            // serve the letter keys, bgFilePath and sideKeyPressedPath the side
                            // keys, and keyNameTmp and spaceKeyPressedPath the space key.
                            bgPreviewPath = usedBgName;
                            this.bgNameTmp = bgNameTmp;
                            this.bgFilePath = bgFilePath;
                            this.sideKeyPressedPath = sideKeyPressedPath;
                            this.keyNameTmp = keyNameTmp;
                            this.spaceKeyPressedPath = spaceKeyPressedPath;


                            // LoadKeyImagesTask runs 200 ms later on the main thread with all
                            // eight paths, including the popup and top bar backgrounds that are
                            // not kept in fields. The toolbar bitmaps on the next line are applied
                            // at once.
                            new Handler().postDelayed(new LoadKeyImagesTask(this, usedBgName, bgNameTmp, bgFilePath, sideKeyPressedPath, keyNameTmp, spaceKeyPressedPath, borderTmp, borderMTmp), 200);
                            // Mapping in setPreviewBitmaps: the top menu, emoji, voice and right
                            // menu icons go to the four toolbar icons. Delete, enter, space and
                            // shift go to closeIconView, backgroundIconView, effectPreviewIcon and
                            // sparkleIconView.
                            setPreviewBitmaps(topMenuBitmap, topEmojiBitmap, topVoiceBitmap, topMenuRightBitmap, deleteKeyBitmap, enterKeyBitmap, spaceKeyBitmap, shiftKeyBitmap);

                        } catch (Exception e) {
                            Log.i("Exception:", e.getMessage());
                        }

                    }
                }
            }
        }
    }

    /**
     * Applies a text shadow of the given radius to every key label, including the three upper
     * labels, and marks it in the preferences for saving. The shadow is offset by half a pixel
     * each way in a fixed colour resource. A radius of 0 removes the shadow layer.
     */
    public void setTextShadow(float shadowRadius) {

        // ApplyThemeTask and SaveThemeTask read "text_shadow" and "text_shadow_value_tmp"
        // together, so both are written here.
        putPreferenceBoolean("text_shadow", true);

        prefsEditor.putFloat("text_shadow_value_tmp", shadowRadius);

        prefsEditor.commit();

        labelF.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelL.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelT.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelG.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelI.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelN.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelJ.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelX.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));

        labelD.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelE.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelP.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelH.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelS.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelU.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelV.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelW.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelY.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelZ.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelA.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelO.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelM.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelR.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelK.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelQ.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelC.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelB.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));

        labelUpperX.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelUpperZ.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));
        labelUpperY.setShadowLayer(shadowRadius, 0.5f, 0.5f, getResources().getColor(2131099881));


    }

    /**
     * Prepares the quit dialog with a native ad in its header. The dialog is only built here;
     * onBackPressed shows it. The ad loader is chosen by the "FancyThemeBackNative" preference,
     * which defaults to "admob".
     */
    public final void showQuitDialog() {
        View v2 = View.inflate(getApplicationContext(), R.layout.main_save_tmp_theme_later, null);

        RelativeLayout container_one = v2.findViewById(R.id.nativecontainer);

        // "admob", "fb" and "adx" always use one loader. "ad-adx" and "both" alternate between two
        // loaders using the boolean "FancyThemeBackNativeAds". "tripple" cycles through three
        // loaders using the same key as a string. Any other value hides the ad container.
        if (prefs.getString("FancyThemeBackNative", "admob").equals("admob")) {

            adManager.loadAdmobNative(getApplicationContext(), this, container_one, false);

        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("fb")) {

            adManager.loadFacebookNative(getApplicationContext(), this, container_one);


        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("adx")) {

            adManager.loadAdxNative(getApplicationContext(), this, container_one, false);

        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("ad-adx")) {

            // Alternation example for "ad-adx": with the flag unset, the default true loads admob
            // and stores false. The next dialog then loads adx and stores true.
            if (!prefs.getBoolean("FancyThemeBackNativeAds", true)) {


                adManager.loadAdxNative(getApplicationContext(), this, container_one, false);
                prefsEditor.putBoolean("FancyThemeBackNativeAds", true);

            } else {

                adManager.loadAdmobNative(getApplicationContext(), this, container_one, false);
                prefsEditor.putBoolean("FancyThemeBackNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();

        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("both")) {


            if (!prefs.getBoolean("FancyThemeBackNativeAds", true)) {

                adManager.loadFacebookNative(getApplicationContext(), this, container_one);

                prefsEditor.putBoolean("FancyThemeBackNativeAds", true);

            } else {

                adManager.loadAdmobNative(getApplicationContext(), this, container_one, false);


                prefsEditor.putBoolean("FancyThemeBackNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();


        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("tripple")) {


            // In the two-way modes this key holds a boolean, and getString on a boolean value
            // throws ClassCastException; clearIfNotType is called with String.class before it is
            // read.
            PrefsProvider.clearIfNotType(prefs, "FancyThemeBackNativeAds", String.class);
            // Cycle: "admob" loads admob and stores "adx", "adx" loads adx and stores "fb", and
            // "fb" loads fb and stores "admob". An unexpected stored string loads nothing and is
            // left as it is.
            if (prefs.getString("FancyThemeBackNativeAds", "admob").equals("admob")) {

                adManager.loadAdmobNative(getApplicationContext(), this, container_one, false);

                prefsEditor.putString("FancyThemeBackNativeAds", "adx");


            } else if (prefs.getString("FancyThemeBackNativeAds", "admob").equals("adx")) {

                adManager.loadAdxNative(getApplicationContext(), this, container_one, false);

                prefsEditor.putString("FancyThemeBackNativeAds", "fb");

            } else if (prefs.getString("FancyThemeBackNativeAds", "admob").equals("fb")) {

                adManager.loadFacebookNative(getApplicationContext(), this, container_one);

                prefsEditor.putString("FancyThemeBackNativeAds", "admob");


            }

            prefsEditor.commit();
            prefsEditor.apply();
        } else {

            container_one.setVisibility(View.GONE);

        }

        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(this);
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
        alertDialog.setHeaderView(v2);
        alertDialog.setTitle("Quit Without Saving?");
        alertDialog.setMessage("Do you want to discard your theme changes?");
        // Yes leaves through finishToMain; No runs an empty handler.
        alertDialog.addButton("Yes", -1, this.getResources().getColor(R.color.green_sub), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> finishToMain());
        alertDialog.addButton("No", -1, this.getResources().getColor(R.color.pink_sub), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
        });

        this.alertBuilder = alertDialog;
    }

    /**
     * Runs when a preview key is released in create mode. It plays the tap sound when one is
     * chosen, then puts the released image back on the touched key. Letter keys go through
     * loadKeyPreviewImage; the other keys are handled inline below.
     */
    public void getPressClick(View view) {
        // An empty "sound_path_tmp" means no sound is chosen, so nothing plays.
        if (!PreferenceUtils.getString(this, "sound_path_tmp").equals(""))
            playTapSound();
        if (view.getId() == R.id.color_K) {
            loadKeyPreviewImage(colorIconK);
        } else if (view.getId() == R.id.color_Q) {
            loadKeyPreviewImage(colorIconQ);
        } else if (view.getId() == R.id.tab_Y) {
            loadKeyPreviewImage(tabIconY);
        } else if (view.getId() == R.id.color_L) {
            loadKeyPreviewImage(colorIconL);
        } else if (view.getId() == R.id.color_N) {
            loadKeyPreviewImage(colorIconN);
        } else if (view.getId() == R.id.color_S) {
            loadKeyPreviewImage(colorIconS);
        } else if (view.getId() == R.id.color_O) {
            loadKeyPreviewImage(colorIconO);
        } else if (view.getId() == R.id.color_C) {
            loadKeyPreviewImage(colorIconC);
        } else if (view.getId() == R.id.color_I) {
            loadKeyPreviewImage(colorIconI);
        } else if (view.getId() == R.id.color_J) {
            loadKeyPreviewImage(colorIconJ);
        } else if (view.getId() == R.id.tab_U) {
            loadKeyPreviewImage(tabIconU);
        } else if (view.getId() == R.id.color_M) {
            loadKeyPreviewImage(colorIconM);
        } else if (view.getId() == R.id.tab_X) {
            loadKeyPreviewImage(tabIconX);
        } else if (view.getId() == R.id.adView_Z) {
            loadKeyPreviewImage(tabIconZ);
        } else if (view.getId() == R.id.color_A) {
            loadKeyPreviewImage(colorIconA);
        } else if (view.getId() == R.id.color_B) {
            loadKeyPreviewImage(colorIconB);
        } else if (view.getId() == R.id.color_D) {
            loadKeyPreviewImage(colorIconD);
        } else if (view.getId() == R.id.color_E) {
            loadKeyPreviewImage(colorIconE);
        } else if (view.getId() == R.id.color_F) {
            loadKeyPreviewImage(colorIconF);
        } else if (view.getId() == R.id.color_T) {
            loadKeyPreviewImage(colorIconT);
        } else if (view.getId() == R.id.color_R) {
            loadKeyPreviewImage(colorIconR);
        } else if (view.getId() == R.id.tab_W) {
            loadKeyPreviewImage(tabIconW);
        } else if (view.getId() == R.id.color_P) {
            loadKeyPreviewImage(colorIconP);
        } else if (view.getId() == R.id.tab_V) {
            loadKeyPreviewImage(tabIconV);
        } else if (view.getId() == R.id.color_H) {
            loadKeyPreviewImage(colorIconH);
        } else if (view.getId() == R.id.color_G) {
            loadKeyPreviewImage(colorIconG);
        } else {
            // Remaining views show the current background or preview image; failures are ignored
            try {
                // Side keys show the released side key image: backgroundBitmap for online themes,
                // ninePatchA when bgFilePath is a nine-patch, otherwise the file through Glide.
                // Here adView_Y drives colorIconZ, alongside color_X, color_Y and color_W.
                // font_preview and color_V show the released letter key, and color_close shows the
                // released space key.
                if (view.getId() == R.id.adView_Y) {
                    colorIconZ.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        colorIconZ.setImageBitmap(backgroundBitmap);
                    } else {
                        if (!bgFilePath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgFilePath))).into(colorIconZ);
                        } else {
                            colorIconZ.setImageDrawable(ninePatchA);
                        }
                    }
                } else if (view.getId() == R.id.color_X) {
                    colorIconX.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        colorIconX.setImageBitmap(backgroundBitmap);
                    } else {
                        if (!bgFilePath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgFilePath))).into(colorIconX);
                        } else {
                            colorIconX.setImageDrawable(ninePatchA);
                        }
                    }
                } else if (view.getId() == R.id.color_Y) {
                    colorIconY.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        colorIconY.setImageBitmap(backgroundBitmap);
                    } else {
                        if (!bgFilePath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgFilePath))).into(colorIconY);
                        } else {
                            colorIconY.setImageDrawable(ninePatchA);
                        }
                    }
                } else if (view.getId() == R.id.color_W) {
                    colorIconW.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        colorIconW.setImageBitmap(backgroundBitmap);
                    } else {
                        if (!bgFilePath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgFilePath))).into(colorIconW);
                        } else {
                            colorIconW.setImageDrawable(ninePatchA);
                        }
                    }
                } else if (view.getId() == R.id.font_preview) {
                    fontPreviewIcon.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        fontPreviewIcon.setImageBitmap(keyUnpressedBitmap);
                    } else {
                        if (!bgPreviewPath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgPreviewPath))).into(fontPreviewIcon);
                        } else {
                            fontPreviewIcon.setImageDrawable(bubbleDrawable);
                        }
                    }
                } else if (view.getId() == R.id.color_V) {
                    colorIconV.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        colorIconV.setImageBitmap(keyUnpressedBitmap);

                    } else {
                        if (!bgPreviewPath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgPreviewPath))).into(colorIconV);
                        } else {
                            colorIconV.setImageDrawable(bubbleDrawable);

                        }
                    }
                }
                else if (view.getId() == R.id.color_close) {
                    colorIconU.setImageBitmap(null);

                    // For a new theme whose space key path was never set, the default bitmap is
                    // shown and the null path is never read.
                    if (fromTheme.equals("online") || (fromTheme.equals("new") && keyNameTmp == null)) {
                        colorIconU.setImageBitmap(defaultBitmap);
                    } else {
                        if (keyNameTmp.endsWith(".9.png")) {
                            colorIconU.setImageDrawable(ninePatchC);
                        } else {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(keyNameTmp))).into(colorIconU);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Edit-mode counterpart of getPressClick, with the same key-to-icon mapping. Here the dot keys
     * go through setDrawableImage, and the number and space keys take drawables from
     * themeData.drawables instead of files.
     */
    public void getPressClickForEdit(View view) {
        // Same sound rule as getPressClick.
        if (!PreferenceUtils.getString(this, "sound_path_tmp").equals(""))
            playTapSound();
        if (view.getId() == R.id.color_K) {
            setDrawableImage(colorIconK);
        } else if (view.getId() == R.id.color_Q) {
            setDrawableImage(colorIconQ);
        } else if (view.getId() == R.id.tab_Y) {
            setDrawableImage(tabIconY);
        } else if (view.getId() == R.id.color_L) {
            setDrawableImage(colorIconL);
        } else if (view.getId() == R.id.color_N) {
            setDrawableImage(colorIconN);
        } else if (view.getId() == R.id.color_S) {
            setDrawableImage(colorIconS);
        } else if (view.getId() == R.id.color_O) {
            setDrawableImage(colorIconO);
        } else if (view.getId() == R.id.color_C) {
            setDrawableImage(colorIconC);
        } else if (view.getId() == R.id.color_I) {
            setDrawableImage(colorIconI);
        } else if (view.getId() == R.id.color_J) {
            setDrawableImage(colorIconJ);
        } else if (view.getId() == R.id.tab_U) {
            setDrawableImage(tabIconU);
        } else if (view.getId() == R.id.color_M) {
            setDrawableImage(colorIconM);
        } else if (view.getId() == R.id.tab_X) {
            setDrawableImage(tabIconX);
        } else if (view.getId() == R.id.adView_Z) {
            setDrawableImage(tabIconZ);
        } else if (view.getId() == R.id.color_A) {
            setDrawableImage(colorIconA);
        } else if (view.getId() == R.id.color_B) {
            setDrawableImage(colorIconB);
        } else if (view.getId() == R.id.color_D) {
            setDrawableImage(colorIconD);
        } else if (view.getId() == R.id.color_E) {
            setDrawableImage(colorIconE);
        } else if (view.getId() == R.id.color_F) {
            setDrawableImage(colorIconF);
        } else if (view.getId() == R.id.color_T) {
            setDrawableImage(colorIconT);
        } else if (view.getId() == R.id.color_R) {
            setDrawableImage(colorIconR);
        } else if (view.getId() == R.id.tab_W) {
            setDrawableImage(tabIconW);
        } else if (view.getId() == R.id.color_P) {
            setDrawableImage(colorIconP);
        } else if (view.getId() == R.id.tab_V) {
            setDrawableImage(tabIconV);
        } else if (view.getId() == R.id.color_H) {
            setDrawableImage(colorIconH);
        } else if (view.getId() == R.id.color_G) {
            setDrawableImage(colorIconG);
        } else if (view.getId() == R.id.font_preview) {
            setDrawableImage(fontPreviewIcon);
        } else if (view.getId() == R.id.color_V) {
            setDrawableImage(colorIconV);
        } else {
            try {
                if (view.getId() == R.id.adView_Y) {
                    // If the theme has no such drawables, the exception is swallowed and the key
                    // image stays unchanged.
                    colorIconZ.setImageDrawable(themeData.drawables.keySelector);
                } else if (view.getId() == R.id.color_X) {
                    colorIconX.setImageDrawable(themeData.drawables.keySelector);
                } else if (view.getId() == R.id.color_Y) {
                    colorIconY.setImageDrawable(themeData.drawables.keySelector);
                } else if (view.getId() == R.id.color_W) {
                    colorIconW.setImageDrawable(themeData.drawables.keySelector);
                } else if (view.getId() == R.id.color_close) {
                    colorIconU.setImageDrawable(themeData.drawables.effectSelector);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles the picker result. Both the camera and the gallery buttons use request 100. A GIF
     * becomes the animated background at once. Any other image goes to LEDCropActivity, which is
     * started without asking for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The folder is ensured on every result, whatever the request code. The string
        // concatenation assumes getDownloadDir() ends with a separator, for example "/root/" +
        // "PritaTix/". mkdir creates only the last folder, so the root must already exist.
        String str = StoragePaths.getDownloadDir();
        if (!new File(str + "PritaTix/").exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StoragePaths.getDownloadDir());
            new File(sb.toString() + "PritaTix/").mkdir();
        }
        // The picker returns its selection under "ImagePickerImages"; only the first item is used.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<PickedImage> list = data.getParcelableArrayListExtra("ImagePickerImages");
            if (list.get(0).path.endsWith(".gif")) {
                // A GIF pick sets GIF mode in the static flags and the preferences and clears the
                // still background choice. It stores the path as both "bg_bitmap_tmp" and
                // "keyboard_gif_bigPreview", which SaveThemeTask later reads.
                OnlineDataState.gifBackground = true;
                StoragePaths.gifSelected = true;
                prefsEditor.putBoolean("gif_select", true);
                prefsEditor.putBoolean("bg_select", false);
                prefsEditor.putString("gif_name_tmp", "");
                prefsEditor.putString("from_bg", "sdcard");
                prefsEditor.putString("bg_bitmap_tmp", list.get(0).path);
                showPreviewImage(list.get(0).path);
                prefsEditor.putString("keyboard_gif_bigPreview", list.get(0).path);
                prefsEditor.putString("bg_name_tmp", "");
                prefsEditor.commit();
                // With the list from loadColorList this removes "BLUR", the last label. The
                // scroller then matches the GIF option pages, which buildSettingPages builds
                // without blur.
                diyItems1.remove(diyItems1.size() - 1);
                setupThemeScroller(diyItems1);
                try {
                    // The two background list fragments are refreshed so they can show the new
                    // selection; either one may be absent.
                    if (ListState.adapter != null) {
                        ListState.adapter.notifyDataSetChanged();
                    }
                    if (BgListHolder.adapter != null) {
                        BgListHolder.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent(LEDDiyActivity.this, LEDCropActivity.class);
                intent.putExtra("image_uri", list.get(0).path);
                startActivity(intent);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (keyboardContainer != null && keyboardContainer.getVisibility() == View.VISIBLE) {
            hideKeyboardView();
        } else {
            OnlineDataState.currentKeyStyle = OnlineDataState.savedKeyStyle;
            OnlineDataState.currentFontStyle = OnlineDataState.savedFontStyle;
            OnlineDataState.currentEffectStyle = OnlineDataState.savedEffectStyle;
            OnlineDataState.currentSoundStyle = OnlineDataState.savedSoundStyle;
            OnlineDataState.currentBackgroundStyle = OnlineDataState.savedBackgroundStyle;
            try {
                if (alertBuilder != null) {
                    alertBuilder.show();
                } else {
                    clearTransientState();
                    finishToMain();
                }
            } catch (Exception e) {
                clearTransientState();
                finishToMain();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 26 is the orientation left unspecified; every other version locks the screen
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StoragePaths paths = new StoragePaths(getApplicationContext());
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        defaultDisplay = windowManager.getDefaultDisplay();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(10, this.getClass().getName());
        // Acquired without a timeout; onPause and onDestroy release it and onResume takes it
        // again.
        wakeLock.acquire();

        setContentView(R.layout.activity_megicthemenew);

        // Bitmap used by the twinkle sparkle animation created further down.
        Bitmap iceRefBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ice);

        StoragePaths.useExternal = false;
        // Set before any static helper runs, since those helpers reach the activity through this
        // field.
        activityInstance = this;
        OnlineDataState.isLoading = false;
        // Popup content inflated once. colorTabLayout and colorTabLabel are taken from it below,
        // and showTooltip reuses it.
        customTabView = (View) ((LayoutInflater) activityInstance.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab, null);

        homeIconView = (ImageView) findViewById(R.id.icon_home);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        symbolKeyLabel = (TextView) findViewById(R.id.abc_symbol);

        mainTitle = (LEDTextViewMainTitle) findViewById(R.id.mainTitle);
        backIconView = (ImageView) findViewById(R.id.back_icon);
        galleryIconView = (ImageView) findViewById(R.id.gallery_icon);

        previewContainer = (RelativeLayout) findViewById(R.id.bootomContainer);
        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.bottomRelativeLayout);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        mainContainer = (RelativeLayout) findViewById(R.id.main_relativelayout);

        toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_container);
        doneIconView = (ImageView) findViewById(R.id.icon_done);

        themePreviewImage = (ImageView) findViewById(R.id.online_image_theme);
        GridView fontGridView = (GridView) findViewById(R.id.horizontal_listview);

        colorIconK = (ImageView) findViewById(R.id.color_K);
        colorIconQ = (ImageView) findViewById(R.id.color_Q);
        tabIconY = (ImageView) findViewById(R.id.tab_Y);
        colorIconL = (ImageView) findViewById(R.id.color_L);
        colorIconN = (ImageView) findViewById(R.id.color_N);
        colorIconS = (ImageView) findViewById(R.id.color_S);
        colorIconO = (ImageView) findViewById(R.id.color_O);
        colorIconC = (ImageView) findViewById(R.id.color_C);
        colorIconI = (ImageView) findViewById(R.id.color_I);
        colorIconJ = (ImageView) findViewById(R.id.color_J);
        tabIconU = (ImageView) findViewById(R.id.tab_U);
        colorIconM = (ImageView) findViewById(R.id.color_M);
        tabIconX = (ImageView) findViewById(R.id.tab_X);
        tabIconZ = (ImageView) findViewById(R.id.adView_Z);
        colorIconA = (ImageView) findViewById(R.id.color_A);
        colorIconB = (ImageView) findViewById(R.id.color_B);
        colorIconD = (ImageView) findViewById(R.id.color_D);
        colorIconE = (ImageView) findViewById(R.id.color_E);
        colorIconF = (ImageView) findViewById(R.id.color_F);
        colorIconT = (ImageView) findViewById(R.id.color_T);
        colorIconR = (ImageView) findViewById(R.id.color_R);
        tabIconW = (ImageView) findViewById(R.id.tab_W);
        colorIconP = (ImageView) findViewById(R.id.color_P);
        tabIconV = (ImageView) findViewById(R.id.tab_V);
        colorIconH = (ImageView) findViewById(R.id.color_H);
        colorIconG = (ImageView) findViewById(R.id.color_G);
        fontPreviewIcon = (ImageView) findViewById(R.id.font_preview);
        colorIconV = (ImageView) findViewById(R.id.color_V);
        colorIconX = (ImageView) findViewById(R.id.color_X);
        colorIconY = (ImageView) findViewById(R.id.color_Y);
        colorIconW = (ImageView) findViewById(R.id.color_W);
        colorIconZ = (ImageView) findViewById(R.id.adView_Y);
        keyboardContainer = (RelativeLayout) findViewById(R.id.keyboard_pad);
        LinearLayout buttonLinearLayout = (LinearLayout) findViewById(R.id.linearlayoutframe);
        toolbarIconQ = (ImageView) findViewById(2131428169);
        toolbarIconR = (ImageView) findViewById(2131428167);
        toolbarIconS = (ImageView) findViewById(2131428171);
        toolbarIconT = (ImageView) findViewById(2131428166);
        colorIconU = (ImageView) findViewById(R.id.color_close);


        labelF = (TextView) findViewById(R.id.icon_F);
        labelL = (TextView) findViewById(R.id.icon_L);
        labelT = (TextView) findViewById(R.id.icon_T);
        labelG = (TextView) findViewById(R.id.icon_G);
        labelI = (TextView) findViewById(R.id.icon_I);
        labelN = (TextView) findViewById(R.id.icon_N);
        labelJ = (TextView) findViewById(R.id.icon_J);
        labelX = (TextView) findViewById(R.id.icon_X);
        labelD = (TextView) findViewById(R.id.icon_D);
        labelE = (TextView) findViewById(R.id.icon_E);
        labelP = (TextView) findViewById(R.id.icon_P);
        labelH = (TextView) findViewById(R.id.icon_H);
        labelS = (TextView) findViewById(R.id.icon_S);
        labelU = (TextView) findViewById(R.id.icon_U);
        labelV = (TextView) findViewById(R.id.icon_V);
        labelW = (TextView) findViewById(R.id.icon_W);
        labelY = (TextView) findViewById(R.id.icon_Y);
        labelZ = (TextView) findViewById(R.id.icon_Z);
        labelA = (TextView) findViewById(R.id.icon_A);
        labelO = (TextView) findViewById(R.id.icon_O);
        labelM = (TextView) findViewById(R.id.icon_M);
        labelR = (TextView) findViewById(R.id.icon_R);
        labelK = (TextView) findViewById(R.id.icon_K);
        labelQ = (TextView) findViewById(R.id.icon_Q);
        labelC = (TextView) findViewById(R.id.icon_C);
        labelB = (TextView) findViewById(R.id.icon_B);
        labelUpperY = (TextView) findViewById(R.id.icon_upperY);
        labelUpperZ = (TextView) findViewById(R.id.icon_upperz);
        labelUpperX = (TextView) findViewById(R.id.icon_upperx);


        closeIconView = (ImageView) findViewById(R.id.align_left);
        sparkleIconView = (ImageView) findViewById(R.id.background_view);
        effectPreviewIcon = (ImageView) findViewById(R.id.effect_preview);
        backgroundIconView = (ImageView) findViewById(R.id.bg_changer);
        onlineThemeImage = (ImageView) findViewById(R.id.img_online_theme);
        keyboardPreviewImage = (ImageView) findViewById(R.id.img_keyboard);
        animationContainer = (RelativeLayout) findViewById(R.id.animation_layout);
        twinkleContainer = (RelativeLayout) findViewById(R.id.twinkle_layout);
        snowLayout = (MySnowLayout) findViewById(R.id.img_part);
        leftMenuLayout = (LinearLayout) findViewById(R.id.left_menu);
        rightMenuLayout = (LinearLayout) findViewById(R.id.right_menu);

        previewColorText = (TextView) findViewById(R.id.text_editor_text);
        previewColorText.setTextSize(AppConfig.getInstance().getTextSize());

        colorTabLayout = (LinearLayout) customTabView.findViewById(R.id.color_tab_layout);
        colorTabLabel = (TextView) customTabView.findViewById(R.id.textTabUpperKB);
        themeScrollView = findViewById(R.id.theme);
        nonSwipeablePager = (LEDNonSwipeableViewPager) findViewById(R.id.pager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDefaultTheme);
        fontIconView = (ImageView) findViewById(2131428870);
        // The back icon opens the camera picker once the camera permission is granted; a denial
        // does nothing.
        backIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(2, LEDDiyActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LEDDiyActivity activity = LEDDiyActivity.this;
                        ImagePickerConfig config = new ImagePickerConfig();
                        Resources res = activity.getResources();

                        config.transitionEnabled = false;
                        config.multiSelect = true;
                        config.showCamera = true;
                        config.showFolders = true;
                        config.maxCount = Integer.MAX_VALUE;
                        config.title = res.getString(R.string.select_images);
                        config.folderTitle = res.getString(R.string.folder);
                        config.doneText = res.getString(R.string.done);
                        config.noImagesText = res.getString(R.string.no_image);
                        config.mode = PickerMode.DEFAULT;
                        config.showCounter = false;
                        config.returnOnSelect = false;
                        config.selectedImages = new ArrayList<>();

                        // The second block overrides the defaults above: no camera entry inside
                        // the picker, single selection, a maximum count of 10, a counter, return
                        // on select, and request code 100, the code onActivityResult checks.
                        config.showCamera = false;
                        config.transitionEnabled = true;
                        config.folderTitle = "Album";
                        config.multiSelect = false;
                        config.maxCount = 10;
                        config.toolbarColor = "#1D1427";
                        config.showCounter = true;
                        int requestCode = 100;
                        config.requestCode = 100;
                        config.returnOnSelect = true;

                        Intent intent = new Intent(activity, IPCameraActivty.class);
                        intent.putExtra("ImagePickerConfig", config);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        if (config.requestCode != 0) {
                            requestCode = config.requestCode;
                        }
                        if (config.transitionEnabled) {
                            activity.overridePendingTransition(0, 0);
                        }
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied(boolean foreverDenied) {

                    }
                }, new String[]{Manifest.permission.CAMERA});
            }
        });
        galleryIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery icon needs write storage permission. It opens the gallery picker
                // with the same single-pick settings, shows the camera entry, and sets the static
                // useFileMode flag.
                PermissionHelper.requestPermissions(0, LEDDiyActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LEDDiyActivity activity = LEDDiyActivity.this;
                        ImagePickerConfig config = new ImagePickerConfig();
                        Resources res = activity.getResources();
                        config.transitionEnabled = false;
                        config.multiSelect = true;
                        config.showCamera = true;
                        config.showFolders = true;
                        config.maxCount = Integer.MAX_VALUE;
                        config.title = res.getString(R.string.select_images);
                        config.folderTitle = res.getString(R.string.folder);
                        config.doneText = res.getString(R.string.done);
                        config.noImagesText = res.getString(R.string.no_image);
                        config.mode = PickerMode.DEFAULT;
                        config.showCounter = false;
                        config.returnOnSelect = false;
                        config.selectedImages = new ArrayList<>();

                        config.showCamera = true;
                        config.transitionEnabled = false;
                        config.folderTitle = "Album";
                        config.multiSelect = false;
                        config.maxCount = 10;
                        config.toolbarColor = "#1D1427";
                        config.showCounter = true;
                        int requestCode = 100;
                        config.requestCode = 100;
                        config.returnOnSelect = true;
                        ImagePickerConfig.useFileMode = true;

                        Intent intent = new Intent(activity, IPImagePickerActivity.class);
                        intent.putExtra("ImagePickerConfig", config);
                        if (config.requestCode != 0) {
                            requestCode = config.requestCode;
                        }
                        if (config.transitionEnabled) {
                            activity.overridePendingTransition(0, 0);
                        }
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied(boolean foreverDenied) {

                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        // The sparkle animation starts at once with the ice bitmap; setBackgroundImage later
        // changes its bitmap or disables it.
        twinkleAnimation = new Twinkle(keyboardPreviewImage, iceRefBmp, 600, 120, 80, twinkleContainer);
        twinkleAnimation.start();
        isBackgroundSet = false;
        isKeyboardOpen = false;

        prefs = PrefsProvider.getPreferences(getApplicationContext());
        // From here on the static put helpers can commit; the savePreference calls below depend on
        // this order.
        prefsEditor = prefs.edit();
        labelUpperX.setText("?123");
        themeScrollView.setItemTransitionTimeMillis(50);
        layoutInflater = getLayoutInflater();

        // Sample suggestion text whose colour and size the editor adjusts.
        previewColorText.setText("  " + '"' + " Hell " + '"' + "  |  Hello  |  Help ");

        // The background and key choices from the last session are cleared every time the editor
        // opens.
        savePreference("bg_name_tmp", "");
        savePreference("key_name_tmp", "");
        // A missing "thmeEdit" extra means edit mode, which then also needs a "theme_desc" extra.
        isEditMode = getIntent().getBooleanExtra("thmeEdit", true);
        folderName = getIntent().getStringExtra("folderName");
        packName = getIntent().getStringExtra("packName");
        isFromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        putPreferenceBoolean("key_select", false);

        // Edit mode loads two forms of the theme: themeData drives the preview and themeSettings
        // is written to resources.json. Type 1 descriptions load from their own path, and a
        // failure leaves themeSettings null. Other types load from StoragePaths.getThemePath().
        if (isEditMode) {
            installedTheme = (MyLEDInstalledThemeDescription) getIntent().getSerializableExtra("theme_desc");
            themeData = ThemeManager.getInstance().getTheme(installedTheme);

            LEDInstalledThemeDescription desc = ThemeInstaller.getInstance().getDescription(installedTheme);
            if (desc.type == 1) {
                try {
                    themeSettings = ThemeInstaller.getInstance().load(
                            new ThemeFiles.LocalThemeSource(desc.path)
                    );
                } catch (Exception e) {
                }
            } else {
                themeSettings = ThemeInstaller.getInstance().load(new ThemeFiles.LocalThemeSource(StoragePaths.getThemePath()));
            }
        }

        if (isEditMode) {
            fromTheme = getIntent().getStringExtra("fromTheme");
            if (((LEDInstalledThemeDescription) installedTheme).from.equals("quick")) {
                // "quick" themes point org_font and org_sound at their own font.ttf and sound.mp3
                // when those files exist and store "" when they do not.
                File fontFile = new File(((LEDInstalledThemeDescription) installedTheme).path, "font.ttf");
                if (fontFile.exists()) {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_font", ((LEDInstalledThemeDescription) installedTheme).path + "/font.ttf");
                } else {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_font", "");
                }
                File soundFile = new File(((LEDInstalledThemeDescription) installedTheme).path, "sound.mp3");
                if (soundFile.exists()) {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", ((LEDInstalledThemeDescription) installedTheme).path + "/sound.mp3");
                } else {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", "");
                }
            } else {
                // Bundled default themes record "asset" and "raw"; applyFont treats "asset" as the
                // bundled font.ttf. Other origins leave "org_font" and "org_sound" unchanged.
                if (((LEDInstalledThemeDescription) installedTheme).from.equals("default")) {
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_font", "asset");
                    PreferenceUtils.putString(LEDDiyActivity.this, "org_sound", "raw");
                }
            }
        } else {
            // A new theme starts with the sparkle, falling and animation layers fully opaque (255)
            // and the suggestion size taken from a dimension resource.
            fromTheme = "new";
            OnlineDataState.sparkleAlpha = 255;
            OnlineDataState.fallingAlpha = 255;
            OnlineDataState.animationAlpha = 255;

            OnlineDataState.suggestionTextSize = (int) getResources().getDimension(R.dimen.suggetion_text_size);

            putPreferenceInt("sparkle_trans_tmp", 255);
            putPreferenceInt("animation_trans_tmp", 255);

            PreferenceUtils.putInt(getApplicationContext(), "suggetiontextsize", OnlineDataState.suggestionTextSize);
        }

        if (isEditMode) {
            // Edit mode copies every theme value into the same temporary keys a new theme uses.
            // The tab fragments, the press handlers and Save therefore read one set of keys in
            // either mode.
            isMenuColorChecked = themeData.menuColorChecked;
            isFontChanged = themeData.fontChanged;
            effectPosition = themeData.keyStyle.color;
            shadowProgress = themeData.shadowProgress;

            putPreferenceBoolean("is_edit_mode", true);
            savePreference("sound_path_tmp", themeData.soundPath);
            savePreference("sparkle_path_tmp", themeData.sparklePath);
            savePreference("animation_path_tmp", themeData.animationPath);
            savePreference("falling_path_tmp", themeData.fallingPath);
            putPreferenceInt("effect_pos_tmp", themeData.effectPos);
            putPreferenceBoolean("effect_on_tmp", themeData.effectOn);
            savePreference("effect_path_tmp", themeData.effectPath);
            putPreferenceBoolean("menu_color_check", themeData.menuColorChecked);
            putPreferenceInt("suggestion_size", AppConfig.getInstance().getTextSize());
            putPreferenceInt("sparkle_trans_tmp", themeData.sparkleAlpha);
            putPreferenceInt("animation_trans_tmp", themeData.animationAlpha);
            putPreferenceInt("falling_trans_tmp", themeData.fallingAlpha);
            savePreference("font_path_tmp", themeData.fontPath);
            putPreferenceInt("keyboardfonttext_size_tmp", themeData.keyboardFontTextSize);
            // There is no float helper, so the shared editor is committed here by hand.
            prefsEditor.putFloat("shadow_progress", themeData.shadowProgress);
            prefsEditor.commit();

            // The sound switch is stored under a key whose name comes from a string resource, not
            // a literal.
            putPreferenceBoolean(getResources().getString(R.string.sound_key), themeData.soundOn);
            // The theme's label colour becomes "ColorCode", but "color_select" stays false.
            // ApplyThemeTask then keeps the theme's own label colour unless a new one is picked.
            putPreferenceInt("ColorCode", themeData.keyColors.textColors.getDefaultColor());
            putPreferenceBoolean("color_select", false);

            // BaseInfo takes its values by position. The tile mode is passed as 0 for MIRROR and 1
            // for any other mode, and the three empty strings fill slots this screen has no values
            // for.
            OnlineDataState.baseInfo = new BaseInfo(
                    this,
                    "name",
                    "itemPath",
                    themeData.themeName,
                    themeData.keyColors.textColors.getDefaultColor(),
                    themeData.keyStyle.textColor,
                    themeData.fontPath,
                    themeData.useCustomImage,
                    themeData.menuColorChecked,
                    themeData.fontChanged,
                    themeData.effectOn,
                    themeData.soundOn,
                    themeData.popupStyle.color,
                    themeData.keyStyle.color,
                    themeData.alphaAll,
                    themeData.soundPath,
                    themeData.effectPos,
                    themeData.keyboardFontSize,
                    themeData.keyboardFontTextSize,
                    themeData.shadowProgress,
                    "",
                    "",
                    "",
                    themeData.effectPath,
                    themeData.keyboardHeight,
                    themeData.sparklePath,
                    themeData.animationPath,
                    themeData.fallingPath,
                    themeData.sparkleAlpha,
                    themeData.animationAlpha,
                    themeData.fallingAlpha,
                    themeData.previewAlpha,
                    themeData.popupStyle.color,
                    themeData.rgbEditable,
                    themeData.gradientType,
                    themeData.tileMode == Shader.TileMode.MIRROR ? 0 : 1,
                    themeData.gradientSpeed,
                    themeData.gradientRadius,
                    themeData.gradientAngle,
                    themeData.gradientColors
            );
            // The sparkle alpha is set on keyboardPreviewImage, the view the twinkle was built on,
            // before setBackgroundImage reveals the editor and starts the sparkle.
            keyboardPreviewImage.setAlpha(themeData.sparkleAlpha);
            setBackgroundImage(themeData.sparklePath);
            String animPath = themeData.animationPath;
            int alpha = themeData.animationAlpha;
            // Same steps as startSimAnimation, except that the alpha first comes from
            // OnlineDataState.animationAlpha and is then replaced by the theme's animationAlpha
            // before start.
            if (!animPath.equals("")) {
                animationContainer.removeAllViews();
                simAnimView = new MySimAnimView(getApplicationContext(), sensorManager, defaultDisplay, windowManager, animPath);
                simAnimView.setAlpha(OnlineDataState.animationAlpha);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                simAnimView.setLayoutParams(lp);
                simAnimView.setBackgroundResource(android.R.color.transparent);

                // The container was emptied just above, so its child count is 0 here and the view
                // is always added.
                if (animationContainer.getChildCount() == 0) {
                    animationContainer.removeAllViews();
                    animationContainer.addView(simAnimView);
                }
                simAnimView.setAlpha(alpha);
                simAnimView.start();
            } else {
                animationContainer.removeAllViews();
            }
            int previewAlpha = themeData.previewAlpha;
            // The background preview takes the theme's preview alpha.
            themePreviewImage.setAlpha(previewAlpha);

            if (simAnimView != null) {
                simAnimView.setAlpha(themeData.animationAlpha);
            }
            // The falling layer gets its alpha before setSnowImagePath starts or hides it.
            snowLayout.setAlpha(themeData.fallingAlpha);
            setSnowImagePath(themeData.fallingPath);
            // setAlphaAll reveals the keyboard editor, as the calls before it do. The visibility
            // block near the end of onCreate hides it again, so those lines must stay after these
            // calls.
            setAlphaAll(themeData.alphaAll);

            int fontSize = themeData.keyboardFontTextSize;
            updateTextSizes();
            // The shadow is restored only when the theme changed its font, and the menu tint only
            // when the menu colour was checked.
            if (isFontChanged) {
                setTextShadow(shadowProgress);
            }
            if (isMenuColorChecked) {
                setMenuColor(effectPosition);
            }
            // Loads the sound just copied from the theme into "sound_path_tmp".
            loadSound(this, PreferenceUtils.getString(this, "sound_path_tmp"));
            displayInfo = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            displayInfo.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;


            // The pager and tab listeners need isEditMode already set, since the page count,
            // titles and hidden tabs depend on it.
            DiyPagerAdapter adapter = new DiyPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            setupTabListeners();
            // 65 dp rounded to whole pixels; at density 2.0 this is (int)(130 + 0.5) = 130.
            suggestionHeight = (int) ((65 * getResources().getDisplayMetrics().density) + 0.5f);

            // Created in both branches and added to previewContainer right after the branch.
            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
        } else {
            putPreferenceBoolean("is_edit_mode", false);
            // A new theme starts from an empty BaseInfo and resets every temporary preference, so
            // nothing carries over from an earlier session.
            OnlineDataState.baseInfo = new BaseInfo();

            setAlphaAll(255);
            themePreviewImage.setAlpha(255);
            if (keyboardPreviewImage != null) {
                keyboardPreviewImage.setAlpha(255);
            }
            if (simAnimView != null) {
                simAnimView.setAlpha(1.0F);
            }
            if (snowLayout != null) {
                snowLayout.setAlpha(1.0F);
            }

            updateTextSizes();
            setPreviewTextColor(Color.WHITE);
            setPopupTextColor(Color.WHITE);

            PreferenceUtils.putString(this, "gif_name_tmp", "");
            // The default still background is preselected, together with white text, preview, menu
            // and live preview colours.
            PreferenceUtils.putString(this, "bg_bitmap_tmp", StoragePaths.getDefaultBgPath());
            PreferenceUtils.putInt(this, "ColorCode", Color.WHITE);
            PreferenceUtils.putInt(this, "preview_color", Color.WHITE);
            PreferenceUtils.putString(this, "font_path_tmp", "Default");
            PreferenceUtils.putBoolean(this, "preview_color_change", false);
            PreferenceUtils.putBoolean(this, "menu_color_check", false);
            PreferenceUtils.putBoolean(this, "text_shadow", false);
            putPreferenceBoolean("effect_on_tmp", false);
            PreferenceUtils.putInt(this, "live_preview_color_tmp", Color.WHITE);
            PreferenceUtils.putInt(this, "menu_color_final_tmp", Color.WHITE);
            PreferenceUtils.putString(this, "sound_path_tmp", "");
            PreferenceUtils.putString(this, "sparkle_path_tmp", "");
            PreferenceUtils.putString(this, "animation_path_tmp", "");
            PreferenceUtils.putString(this, "falling_path_tmp", "");
            PreferenceUtils.putInt(this, "effect_pos_tmp", 0);
            PreferenceUtils.putInt(this, "suggestion_size", AppConfig.getInstance().getTextSize());
            PreferenceUtils.putInt(this, "key_size", 14);

            PreferenceUtils.putFloat(this, "text_shadow_value_tmp", 0.0F);
            PreferenceUtils.putString(this, "keyboard_gif_bigPreview", "");
            PreferenceUtils.putString(this, "gif_bg_image", "");
            PreferenceUtils.putString(this, "effect_path_tmp", "");
            // Height, colour bar positions, sizes and shadow start from fixed defaults.
            // "height_progress" takes the stored "progressDefault", or 50 when it is unset.
            PreferenceUtils.putInt(this, "height_tmp", OnlineDataState.defaultHeight);
            PreferenceUtils.putBoolean(this, "sugg_first", true);
            PreferenceUtils.putInt(this, "colorBarTextPosition", 15);
            PreferenceUtils.putInt(this, "colorBarHintPosition", 15);
            PreferenceUtils.putInt(this, "colorBarMenuPosition", 15);
            PreferenceUtils.putInt(this, "colorBarBgPosition", 15);
            PreferenceUtils.putInt(this, "height_progress", getPreferenceInt("progressDefault", 50));
            PreferenceUtils.putInt(this, "keyboardfonttext_size_tmp", 15);
            PreferenceUtils.putFloat(this, "shadow_progress", 0.0F);
            PreferenceUtils.putInt(this, "blur_progress", 0);
            PreferenceUtils.putInt(this, "blur_progress_per", 0);
            PreferenceUtils.putInt(this, "key_size_per", 15);
            PreferenceUtils.putInt(this, "keyboardfonttext_size_tmp", 15);
            PreferenceUtils.putFloat(this, "shadow_progress", 0.0F);

            PreferenceUtils.putBoolean(this, "bg_select", false);
            PreferenceUtils.putBoolean(this, "gif_select", false);
            PreferenceUtils.putFloat(this, "soundProgress", 10.0F);
            PreferenceUtils.putInt(this, "height", 0);

            // With "sound_path_tmp" just cleared, loadSound reaches its last branch and tries to
            // load the bare sound directory path.
            loadSound(this, PreferenceUtils.getString(this, "sound_path_tmp"));

            displayInfo = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            displayInfo.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            DiyPagerAdapter adapter = new DiyPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            setupTabListeners();
            suggestionHeight = (int) ((65 * getResources().getDisplayMetrics().density) + 0.5f);

            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
        }
        // The preview is attached before resizePreviewViews, and before onTouch can call
        // getLocationOnScreen on it.
        previewContainer.addView(keyboardPreview);
        adManager = new AdManager(getApplicationContext());

        // Sizes the keyboard container, rows and keys from the preview dimension. Like setAlphaAll
        // it reveals the editor, which the end of onCreate undoes.
        resizePreviewViews();

        if (isEditMode) {
            setTextColors(themeData.keyColors.textColors.getDefaultColor());

            setPreviewTextColor(themeData.keyStyle.textColor);
            setPopupTextColor(themeData.popupStyle.color);
            try {
                Typeface tf;
                // Bundled themes use the asset font and others the file at themeData.fontPath. Any
                // failure, such as a missing file, falls back to the default typeface.
                if (((LEDInstalledThemeDescription) installedTheme).from.equals("default")) {
                    tf = Typeface.createFromAsset(getAssets(), "font.ttf");
                } else {
                    tf = Typeface.createFromFile(new File(themeData.fontPath));
                }
                currentTypeface = tf;
                applyTypeface(tf);
            } catch (Exception e) {
                currentTypeface = Typeface.DEFAULT;
                applyTypeface(Typeface.DEFAULT);
            }
        } else {
            setPopupTextColor(Color.WHITE);
            setTextColors(Color.WHITE);
            setPreviewTextColor(Color.WHITE);
            currentTypeface = Typeface.DEFAULT;
            applyTypeface(Typeface.DEFAULT);
        }

        prefsEditor.commit();
        if (!isEditMode) {
            // A new theme asks for write storage permission, and PermissionResultCallback handles
            // the answer.
            PermissionHelper.requestPermissions(0, LEDDiyActivity.this, new PermissionResultCallback(LEDDiyActivity.this), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        if (isEditMode) {
            OnlineDataState.onlineTheme = PreferenceUtils.getString(this, "onlineTheme");
            // Custom-image themes show a plain colour instead of an image. Otherwise Glide loads
            // the online image with both its caches skipped, so a changed image at the same
            // address is fetched again. If the request throws, a bundled drawable is shown.
            if (themeData.useCustomImage) {
                onlineThemeImage.setImageResource(0);
                onlineThemeImage.setBackgroundColor(themeData.backgroundColor);
            } else {
                try {
                    Glide.with(this)
                            .load(themeData.onlineImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(onlineThemeImage);
                } catch (Exception e) {
                    Glide.with(this).load(R.drawable.ic_extra).skipMemoryCache(true).into(onlineThemeImage);
                }
            }
        }

        if (isEditMode) {
            // In edit mode the popup backdrop and the overlay come from the theme's drawables
            // instead of files.
            keyboardBackgroundDrawable = themeData.popupStyle.drawable;
            overlayDrawable = themeData.keyStyle.drawable;
            themePreviewImage.setBackground(null);
            themePreviewImage.setImageDrawable(overlayDrawable);
            try {
                // Arguments by position: the letter key drawable, the four toolbar drawables, then
                // the side keys, the space key, closeIconView, sparkleIconView, backgroundIconView
                // and effectPreviewIcon. Any failure leaves the images set before.
                setPreviewDrawables(
                        themeData.themeState.keyDrawable,
                        themeData.keyDrawable,
                        themeData.popupDrawable,
                        themeData.menuDrawable,
                        themeData.spaceDrawable,
                        themeData.themeState.menuDrawable,
                        themeData.themeState.popupDrawable,
                        themeData.shadowColor,
                        themeData.overlayStyle.drawable,
                        themeData.borderStyle.color,
                        themeData.extraStyle
                );
            } catch (Exception e) {
            }
            // Re-applies the saved menu tint to the toolbar icons, using the same colour and mode
            // as setMenuColor.
            if (themeData.menuColorChecked) {
                toolbarIconQ.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
                toolbarIconR.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
                toolbarIconS.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
                toolbarIconT.setColorFilter(new PorterDuffColorFilter(themeData.keyStyle.color, PorterDuff.Mode.SRC_IN));
            }
        }

        // Every preview key reports its touches to onTouch, which chooses between the create and
        // edit handlers.
        colorIconK.setOnTouchListener(this);
        colorIconQ.setOnTouchListener(this);
        tabIconY.setOnTouchListener(this);
        colorIconL.setOnTouchListener(this);
        colorIconN.setOnTouchListener(this);
        colorIconS.setOnTouchListener(this);
        colorIconO.setOnTouchListener(this);
        colorIconC.setOnTouchListener(this);
        colorIconI.setOnTouchListener(this);
        colorIconJ.setOnTouchListener(this);
        tabIconU.setOnTouchListener(this);
        colorIconM.setOnTouchListener(this);
        tabIconX.setOnTouchListener(this);
        tabIconZ.setOnTouchListener(this);
        colorIconA.setOnTouchListener(this);
        colorIconB.setOnTouchListener(this);
        colorIconD.setOnTouchListener(this);
        colorIconE.setOnTouchListener(this);
        colorIconF.setOnTouchListener(this);
        colorIconT.setOnTouchListener(this);
        colorIconR.setOnTouchListener(this);
        tabIconW.setOnTouchListener(this);
        colorIconP.setOnTouchListener(this);
        tabIconV.setOnTouchListener(this);
        colorIconH.setOnTouchListener(this);
        colorIconG.setOnTouchListener(this);
        fontPreviewIcon.setOnTouchListener(this);
        colorIconV.setOnTouchListener(this);
        colorIconX.setOnTouchListener(this);
        colorIconY.setOnTouchListener(this);
        colorIconU.setOnTouchListener(this);
        colorIconW.setOnTouchListener(this);
        colorIconZ.setOnTouchListener(this);

        findViewById(R.id.cancelBtn).setOnClickListener(new BackClickListener(this));
        fontIconView.setOnClickListener(new ImeSwitchClickListener(this));
        doneIconView.setOnClickListener(new HideViewsClickListener(this));
        homeIconView.setOnClickListener(new PermissionClickListener(LEDDiyActivity.this));

        // The screen opens on the category list with the keyboard hidden, undoing the reveal done
        // by the helper calls above.
        keyboardContainer.setVisibility(View.GONE);
        homeIconView.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.INVISIBLE);
        mainContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        // Preloads the full-screen ad named by "FancyThemeFull". "ad-adx", "both" and "tripple"
        // preload every loader they rotate through, and rotateFancyThemeAd shows one later. "none"
        // or any other value loads nothing.
        if (prefs.getString("FancyThemeFull", "none").equals("admob")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("fb")) {
            adManager.loadFacebook(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("adx")) {
            adManager.loadAdx(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("ad-adx")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
            adManager.loadAdx(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("both")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
            adManager.loadFacebook(LEDDiyActivity.this, getApplicationContext());
        } else if (prefs.getString("FancyThemeFull", "none").equals("tripple")) {
            adManager.loadAdmob(LEDDiyActivity.this, getApplicationContext());
            adManager.loadAdx(LEDDiyActivity.this, getApplicationContext());
            adManager.loadFacebook(LEDDiyActivity.this, getApplicationContext());
        }

        // Runs last because it needs adManager.
        showQuitDialog();
    }

    @Override
    public void onDestroy() {
        AlertDialog dialog = this.alertDialog;
        if (dialog != null && dialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        // Clearing FLAG_KEEP_SCREEN_ON lets the screen turn off again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if (!isFinishing()) {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } catch (Exception e) {
        }
        // Glide's request manager for this activity is destroyed only when the activity is really
        // finishing.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        try {
            Twinkle twinkle = this.twinkleAnimation;
            if (twinkle != null) {
                // Clearing running stops the sparkle animation.
                twinkle.running = false;
            }
            MySimAnimView animView = this.simAnimView;
            if (animView != null) {
                System.gc();
                animView.sensorManager.unregisterListener(animView);
                animView.removeAllViews();
            }
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        } catch (Exception e) {
        }
        // A newer editor may already have replaced activityInstance and soundPool. Only the owner
        // releases the pool, so a newer screen keeps its sound.
        if (activityInstance == this && soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // Naming note: getUnPressClick and getUnPressClickForEdit run on the down event, and
        // getPressClick and getPressClickForEdit run on the up event.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP) {
                if (isEditMode) {
                    getPressClickForEdit(view);
                } else {
                    getPressClick(view);
                }
            }
        } else {
            if (isEditMode) {
                getUnPressClickForEdit(view);
            } else {
                getUnPressClick(view);
            }
            int[] location = new int[2];
            // Example: a touch at raw (540, 1800) over a preview layer placed at (0, 1500) on
            // screen lands at (540, 300) in the layer.
            keyboardPreview.getLocationOnScreen(location);
            // Raw screen coordinates minus the effect layer's position on screen give the touch
            // point in that layer.
            float touchX = event.getRawX() - location[0];
            float touchY = event.getRawY() - location[1];
            // The effect is drawn only while "effect_on_tmp" is set; the key images change either
            // way.
            if (prefs.getBoolean("effect_on_tmp", false)) {
                keyboardPreview.showEffectAt((int) touchX, (int) touchY, true);
            }
        }
        return true;
    }

    /**
     * Shows the bottom bar again only while the keyboard editor is visible.
     */
    @SuppressLint("WrongConstant")
    public static void showBottomBarIfKeyboardVisible() {
        if (keyboardContainer.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies a bundled zip from input to output and closes both. It then unpacks the file at
     * oldPath into newPath and deletes the zip.
     */
    public static void saveStream(InputStream input, OutputStream output, String oldPath, String newPath) {
        try {
            // Reads in 8 KB chunks; read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) break;
                output.write(buffer, 0, bytesRead);
            }

            input.close();
            output.flush();
            output.close();

            // Runs only after both streams are flushed and closed, so the whole zip at oldPath is
            // unpacked into newPath.
            OnlineDataState.unzip(oldPath, newPath);
            // The zip is deleted on success, after every caught failure, and once more in finally,
            // so it never stays behind. A failure before unzip means nothing is unpacked.
            new File(oldPath).delete();
        } catch (IOException | NullPointerException e) {
            new File(oldPath).delete();
        } catch (Exception e) {
            new File(oldPath).delete();
        } finally {
            new File(oldPath).delete();
        }
    }

    /**
     * Copies source to dest byte for byte in 1 KB chunks, creating or truncating dest. An
     * IOException reaches the caller.
     */
    public static void copyFile(File source, File dest) throws IOException {
        FileInputStream fis = new FileInputStream(source);
        FileOutputStream fos = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at end of file. It does not return 0 for a non-empty buffer, so the > 0
        // test ends the loop only at the end.
        while ((length = fis.read(buffer)) > 0) {
            fos.write(buffer, 0, length);
        }

        fis.close();
        fos.close();
    }

    /**
     * Shows titleContainer with the current popup backdrop as its background.
     */
    public static void showOverlay() {
        titleContainer.setBackground(keyboardBackgroundDrawable);
        titleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the "_data" column of the first row that matches selection and selectionArgs. A null
     * cursor or no matching row gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return filePath;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            // On any error null is returned, as for a null cursor or a query with no rows.
            return null;
        }
    }

    /**
     * Shows leftMenuLayout and hides rightMenuLayout. showPlaceholder does the exact opposite, so
     * after either call exactly one of the two is visible.
     */
    @SuppressLint("WrongConstant")
    public static void showContentPanel() {
        leftMenuLayout.setVisibility(View.VISIBLE);
        rightMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the panel that showOverlay displays.
     */
    public static void hideOverlay() {
        titleContainer.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public static void showPlaceholder() {
        leftMenuLayout.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Tints the last background bitmap with a colour and records the colour.
     * ImageView.setColorFilter(int) blends with SRC_ATOP, so an opaque colour covers the image
     * completely. setKeyboardBackgroundBitmap and showPreviewImage remove the filter again.
     */
    public static void setKeyboardBackgroundColor(int color) {
        Log.w("msg", "setBgcolor-----------");
        onlineThemeImage.setImageBitmap(croppedBitmap);
        onlineThemeImage.setColorFilter(color);

        // SaveThemeTask passes both values to DisplayConfig; choosing an image later resets the
        // flag to false.
        putPreferenceInt("live_preview_color_tmp", color);
        putPreferenceBoolean("preview_color_change", true);
    }

    /**
     * Writes and commits synchronously. It throws while prefsEditor is still null, before any
     * onCreate has run.
     */
    public static void putPreferenceBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Same commit rule as putPreferenceBoolean.
     */
    public static void putPreferenceInt(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Starts the animated keyboard background via MySimAnimView.
     * If gifPath is empty, clears the animation container.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void startSimAnimation(String gifPath) {
        if (keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.overlayHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // requireNonNull throws NullPointerException when OnlineDataState.instance is null, before
        // the animation is touched.
        Objects.requireNonNull(OnlineDataState.instance);
        if (!gifPath.equals("")) {
            animationContainer.removeAllViews();
            simAnimView = new MySimAnimView(getApplicationContext(),
                    sensorManager, defaultDisplay,
                    windowManager, gifPath);
            // Here the alpha comes from OnlineDataState.previewAlpha; onCreate's edit branch uses
            // the animation alpha instead.
            simAnimView.setAlpha(OnlineDataState.previewAlpha);
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(-1, -1);
            simAnimView.setLayoutParams(lp);
            simAnimView.setBackgroundResource(android.R.color.transparent);
            if (animationContainer.getChildCount() == 0) {
                animationContainer.removeAllViews();
                animationContainer.addView(simAnimView);
            }
            simAnimView.start();
        } else {
            animationContainer.removeAllViews();
        }
    }

    /**
     * Shows a background bitmap on the preview, switching to the editor first if needed. Any tint
     * is removed and "preview_color_change" is cleared, so the save uses the image instead of the
     * tint.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setKeyboardBackgroundBitmap(final Bitmap bitmap) {
        if (keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.overlayHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        putPreferenceBoolean("preview_color_change", false);
        Log.w("msg", "setKeyboardBackgrounds==");
        onlineThemeImage.setColorFilter(null);
        try {
            onlineThemeImage.setBackground(null);
        } catch (Exception e) {
        }
        // Falls back to a black background when there is no bitmap or it cannot be shown
        showBitmap:
        {
            if (bitmap != null) {
                try {
                    // The image is set 100 ms later from the main looper, while croppedBitmap is
                    // updated at once below, before the bitmap appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onlineThemeImage.setImageBitmap(bitmap);
                        }
                    }, 100);
                    Log.w("msg", "bg_temp==" + bitmap);
                    break showBitmap;
                } catch (Exception | OutOfMemoryError e) {
                }
            }
            onlineThemeImage.setBackgroundColor(Color.BLACK);
        }
        // A null bitmap is stored too, so a later setKeyboardBackgroundColor has no image to tint.
        croppedBitmap = bitmap;
    }

    /**
     * Shows the snow layout with the image at snowPath, or hides it when the path is empty.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setSnowImagePath(String snowPath) {
        if (keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.overlayHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        Objects.requireNonNull(OnlineDataState.instance);
        if (!snowPath.equals("")) {
            // decodeFile returns null for a missing or unreadable file, and the snow layer then
            // starts without an image.
            Bitmap snowBitmap = BitmapFactory.decodeFile(snowPath, new BitmapFactory.Options());
            snowLayout.setImageBitmap(snowBitmap);
            snowLayout.start();
            snowLayout.setVisibility(View.VISIBLE);
        } else {
            snowLayout.stop();
            snowLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void selectColor(int colorCode) {
        if (keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.overlayHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            if (StoragePaths.showBottomBar) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
        this.currentPageIndex = colorCode;
        Objects.requireNonNull(OnlineDataState.instance);
        setTextColors(colorCode);
        putPreferenceInt("ColorCode", this.currentPageIndex);
        // "color_select" decides whether ApplyThemeTask writes the key label colour at all.
        putPreferenceBoolean("color_select", true);
    }

    /**
     * Tints the four toolbar icons and records the colour with its checked flag. SRC_IN keeps each
     * icon's shape and replaces its colours.
     */
    public void setMenuColor(int colorCode) {
        Log.w("msg", "setMenu_Color==");
        prefsEditor.putBoolean("menu_color_check", true);
        prefsEditor.putInt("menu_color_final_tmp", colorCode);
        prefsEditor.commit();

        Objects.requireNonNull(OnlineDataState.instance);
        Objects.requireNonNull(OnlineDataState.instance);
        toolbarIconQ.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        toolbarIconR.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        toolbarIconS.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        toolbarIconT.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Clears every key image, then gives letter keys bubbleDrawable, side keys bubbleDrawableAlt
     * and the space key icon9Patch. The parameters shadow the fields of the same names, which this
     * method leaves unchanged.
     */
    public void applyImageDrawables(final NinePatchDrawable bubbleDrawable, final NinePatchDrawable bubbleDrawableAlt, final NinePatchDrawable icon9Patch) {
        clearPreviewImages();

        tabIconV.setImageDrawable(bubbleDrawable);
        colorIconB.setImageDrawable(bubbleDrawable);
        colorIconJ.setImageDrawable(bubbleDrawable);
        tabIconW.setImageDrawable(bubbleDrawable);
        tabIconY.setImageDrawable(bubbleDrawable);
        colorIconD.setImageDrawable(bubbleDrawable);
        tabIconZ.setImageDrawable(bubbleDrawable);
        colorIconN.setImageDrawable(bubbleDrawable);
        colorIconT.setImageDrawable(bubbleDrawable);
        tabIconU.setImageDrawable(bubbleDrawable);
        colorIconF.setImageDrawable(bubbleDrawable);
        tabIconX.setImageDrawable(bubbleDrawable);
        colorIconI.setImageDrawable(bubbleDrawable);
        colorIconK.setImageDrawable(bubbleDrawable);
        colorIconL.setImageDrawable(bubbleDrawable);
        colorIconM.setImageDrawable(bubbleDrawable);
        colorIconO.setImageDrawable(bubbleDrawable);
        colorIconP.setImageDrawable(bubbleDrawable);
        colorIconQ.setImageDrawable(bubbleDrawable);
        colorIconE.setImageDrawable(bubbleDrawable);
        colorIconC.setImageDrawable(bubbleDrawable);
        colorIconH.setImageDrawable(bubbleDrawable);
        colorIconA.setImageDrawable(bubbleDrawable);
        colorIconG.setImageDrawable(bubbleDrawable);
        colorIconS.setImageDrawable(bubbleDrawable);
        colorIconR.setImageDrawable(bubbleDrawable);
        fontPreviewIcon.setImageDrawable(bubbleDrawable);
        colorIconV.setImageDrawable(bubbleDrawable);
        colorIconY.setImageDrawable(bubbleDrawableAlt);
        colorIconW.setImageDrawable(bubbleDrawableAlt);
        colorIconZ.setImageDrawable(bubbleDrawableAlt);
        colorIconX.setImageDrawable(bubbleDrawableAlt);
        colorIconU.setImageDrawable(icon9Patch);
    }

    /**
     * EffectFragment calls this through DoneCallback. The effect layer is replaced by a fresh
     * KeyboardPreviewView, and DensityLayoutRunnable runs 500 ms later.
     */
    public void changeEffectView() {
        Log.w("msg", "changeEffect==");
        previewContainer.removeAllViews();
        keyboardPreview = new com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView(LEDDiyActivity.this, true, getDensityFolder(LEDDiyActivity.this));
        previewContainer.addView(keyboardPreview);
        new Handler().postDelayed(new DensityLayoutRunnable(LEDDiyActivity.this), 500);
    }

    /**
     * Shows the pressed letter key on imageView with the same rules as the font_preview branch of
     * getUnPressClick. On an error the view stays cleared.
     */
    public void loadPreviewImage(ImageView imageView) {
        try {
            imageView.setImageBitmap(null);
            if (fromTheme.equals("online") || (fromTheme.equals("new") && bgNameTmp == null)) {
                imageView.setImageBitmap(keyPressedBitmap);
            } else if (bgNameTmp.endsWith(".9.png")) {
                imageView.setImageDrawable(bubbleDrawableAlt);
            } else {
                Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgNameTmp))).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps screen density to a folder name: up to 320 dpi gives "xhdpi", 640 and above gives
     * "xxxhdpi", and anything between gives "xxhdpi". So 420 dpi gives "xxhdpi" and 160 dpi gives
     * "xhdpi". A failure also gives "xhdpi".
     */
    public static String getDensityFolder(Context activity) {
        try {
            int density = activity.getResources().getDisplayMetrics().densityDpi;
            if (density <= 320) {
                return "xhdpi";
            } else if (density >= 640) {
                return "xxxhdpi";
            } else {
                return "xxhdpi";
            }
        } catch (Exception e) {
        }
        return "xhdpi";
    }

    /**
     * Shows the first state of the theme's state list drawable. A drawable of another type throws
     * ClassCastException, which is swallowed.
     */
    public void setStateDrawable(ImageView imageView) {
        try {
            imageView.setImageDrawable(((StateListDrawable) themeData.styles.stateDrawable).getStateDrawable(0));
        } catch (Exception e) {
        }
    }

    /**
     * Marks the menu item with the given view id as selected and all others as not selected.
     */
    public void selectMenuItem(int itemIndex) {
        // The array is not in id order, but the loop visits all nine ids, so only the matching one
        // ends up selected. An id outside the array clears them all.
        int[] menuIds = {R.id.kclr1, R.id.kclr3, R.id.kclr4,
                R.id.kclr5, R.id.kclr6, R.id.kclr8,
                R.id.kclr2, R.id.kclr9, R.id.kclr7};
        for (int i = 0; i < 9; i++) {
            if (itemIndex == menuIds[i]) findViewById(menuIds[i]).setSelected(true);
            else findViewById(menuIds[i]).setSelected(false);
        }
    }

    /**
     * Copies the icons folder and each drawable density folder from the base folder into
     * themeFolder, skipping folders that do not exist. The first exception silently ends the
     * copying, so later folders are not copied.
     */
    public void copyResourceFolders() {
        try {
            if (new File(StoragePaths.baseFolder() + "icons").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "icons");
                File destinationFolder = new File(themeFolder, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }

            if (new File(StoragePaths.baseFolder() + "drawable-hdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-hdpi");
                File destinationFolder = new File(themeFolder, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-mdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-mdpi");
                File destinationFolder = new File(themeFolder, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-xhdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-xhdpi");
                File destinationFolder = new File(themeFolder, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-xxhdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-xxhdpi");
                File destinationFolder = new File(themeFolder, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-xxxhdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-xxxhdpi");
                File destinationFolder = new File(themeFolder, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the image alpha of every preview key, 0 to 255 as ImageView.setAlpha(int) expects; 128
     * makes the key images half transparent while the labels stay opaque. It reveals the editor
     * the same way selectColor does.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setAlphaAll(int i1) {
        if (keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.overlayHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            if (StoragePaths.showBottomBar) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
        tabIconV.setAlpha(i1);
        colorIconB.setAlpha(i1);
        colorIconJ.setAlpha(i1);
        tabIconW.setAlpha(i1);
        tabIconY.setAlpha(i1);
        colorIconD.setAlpha(i1);
        tabIconZ.setAlpha(i1);
        colorIconN.setAlpha(i1);
        colorIconT.setAlpha(i1);
        tabIconU.setAlpha(i1);
        colorIconF.setAlpha(i1);
        tabIconX.setAlpha(i1);
        colorIconI.setAlpha(i1);
        colorIconK.setAlpha(i1);
        colorIconL.setAlpha(i1);
        colorIconM.setAlpha(i1);
        colorIconO.setAlpha(i1);
        colorIconP.setAlpha(i1);
        colorIconQ.setAlpha(i1);
        colorIconE.setAlpha(i1);
        colorIconC.setAlpha(i1);
        colorIconH.setAlpha(i1);
        colorIconA.setAlpha(i1);
        colorIconG.setAlpha(i1);
        colorIconS.setAlpha(i1);
        colorIconR.setAlpha(i1);
        colorIconY.setAlpha(i1);
        colorIconZ.setAlpha(i1);
        colorIconU.setAlpha(i1);
        colorIconV.setAlpha(i1);
        fontPreviewIcon.setAlpha(i1);
        colorIconX.setAlpha(i1);
        colorIconW.setAlpha(i1);
    }

    /**
     * Shows the released letter key: the online bitmap, the nine-patch for a ".9.png" path,
     * otherwise the file through Glide. A null fromTheme or path throws inside the try and leaves
     * the view cleared.
     */
    public void loadKeyPreviewImage(ImageView imageView) {
        try {
            imageView.setImageBitmap(null);
            if (fromTheme.equals("online")) {
                imageView.setImageBitmap(keyUnpressedBitmap);
            } else if (bgPreviewPath.endsWith(".9.png")) {
                imageView.setImageDrawable(bubbleDrawable);
            } else {
                Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgPreviewPath))).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives the key the whole state list drawable, so it shows whichever state the view is in.
     */
    public void setDrawableImage(ImageView imageView) {
        try {
            imageView.setImageDrawable(themeData.styles.stateDrawable);
        } catch (Exception e) {
        }
    }

    /**
     * Applies one colour to every key label, including the three upper labels, and tints the four
     * bottom icons with it.
     */
    public final void setTextColors(int color) {
        labelQ.setTextColor(color);
        labelW.setTextColor(color);
        labelE.setTextColor(color);
        labelR.setTextColor(color);
        labelT.setTextColor(color);
        labelY.setTextColor(color);
        labelU.setTextColor(color);
        labelI.setTextColor(color);
        labelO.setTextColor(color);
        labelP.setTextColor(color);
        labelA.setTextColor(color);
        labelS.setTextColor(color);
        labelD.setTextColor(color);
        labelF.setTextColor(color);
        labelG.setTextColor(color);
        labelH.setTextColor(color);
        labelJ.setTextColor(color);
        labelK.setTextColor(color);
        labelL.setTextColor(color);
        labelZ.setTextColor(color);
        labelX.setTextColor(color);
        labelC.setTextColor(color);
        labelV.setTextColor(color);
        labelB.setTextColor(color);
        labelN.setTextColor(color);
        labelM.setTextColor(color);
        labelUpperY.setTextColor(color);
        labelUpperZ.setTextColor(color);
        labelUpperX.setTextColor(color);
        sparkleIconView.setColorFilter(color);
        closeIconView.setColorFilter(color);
        backgroundIconView.setColorFilter(color);
        effectPreviewIcon.setColorFilter(color);
    }

    /**
     * Builds the resources JSON of an online theme. The id is the text after the last space: "My
     * Theme 7" gives "7", and a name without spaces gives the whole name. It also records the
     * theme folder name and selection flags. A JSON error gives null.
     */
    public String createOnlineThemeJson(String themeName) {
        JSONObject themeConfig = null;
        try {
            themeConfig = new JSONObject();
            themeConfig.put("id", themeName.substring(themeName.lastIndexOf(" ") + 1));
            themeConfig.put("name", themeName);
            themeConfig.put("pkg_name", getPackageName());
            // "is_live" is "true" only when the current theme's background path ends in ".gif".
            themeConfig.put("is_live", OnlineDataState.currentTheme.backgroundPath.endsWith(".gif") ? "true" : "false");
            themeConfig.put("preview", "DiyResize.jpg");

            String folderKey = getPackageName();
            // For example, a package "pkg" and the theme "My Theme 7" store "pkg.My Theme 7" under
            // "folderName".
            String folderValue = folderKey + "." + themeName;

            prefsEditor.putString("folderName", folderValue);
            prefsEditor.putBoolean("onlineThemeSelected", true);
            prefsEditor.putBoolean("diy_bg", true);
            prefsEditor.commit();

            return themeConfig.toString();
        } catch (JSONException e) {
            return  null;
        }
    }


    /**
     * Sets the typeface on the 26 letter labels; the three upper labels keep theirs.
     */
    public void applyTypeface(Typeface tf1) {
    //keyboard
        labelF.setTypeface(tf1);labelL.setTypeface(tf1);labelT.setTypeface(tf1);labelG.setTypeface(tf1);labelI.setTypeface(tf1);labelN.setTypeface(tf1);labelJ.setTypeface(tf1);
        labelX.setTypeface(tf1);labelD.setTypeface(tf1);labelE.setTypeface(tf1);labelP.setTypeface(tf1);labelH.setTypeface(tf1);labelS.setTypeface(tf1);labelU.setTypeface(tf1);
        labelV.setTypeface(tf1);labelW.setTypeface(tf1);labelY.setTypeface(tf1);labelZ.setTypeface(tf1);labelA.setTypeface(tf1);labelO.setTypeface(tf1);labelM.setTypeface(tf1);
        labelR.setTypeface(tf1);labelK.setTypeface(tf1);labelQ.setTypeface(tf1);labelC.setTypeface(tf1);labelB.setTypeface(tf1);
    }

/**
 * Turns themeSettings into the resources.json text of an installed theme, one key per field. All
 * five key label colour keys take keyLabelColor, "swipe_color" repeats hintColor, and "isEdited"
 * is always true. A JSON error gives null.
 */
public String createThemeJson() {
    JSONObject themeConfig = null;
    try {


        themeConfig = new JSONObject();
        themeConfig.put("background",this.themeSettings.background);
        themeConfig.put("font_file",this.themeSettings.fontFile);
        themeConfig.put("top_menu",this.themeSettings.topMenu);
        themeConfig.put("top_emoji",this.themeSettings.topEmoji);
        themeConfig.put("top_voice",this.themeSettings.topVoice);
        themeConfig.put("top_menu_right",this.themeSettings.topMenuRight);
        themeConfig.put("top_menu_right_clean",this.themeSettings.topMenuRightClean);
        themeConfig.put("top_battery",this.themeSettings.topBattery);
        themeConfig.put("top_cool",this.themeSettings.topCool);
        themeConfig.put("top_boost",this.themeSettings.topBoost);
        themeConfig.put("key_presed",this.themeSettings.keyPressed);
        themeConfig.put("key_unpresed",this.themeSettings.keyUnpressed);
        themeConfig.put("sidekey_presed",this.themeSettings.sideKeyPressed);
        themeConfig.put("sidekey_unpresed",this.themeSettings.sideKeyUnpressed);
        themeConfig.put("spacekey_presed",this.themeSettings.spaceKeyPressed);
        themeConfig.put("spacekey_unpresed",this.themeSettings.spaceKeyUnpressed);
        themeConfig.put("sym_delete",this.themeSettings.symDelete);
        themeConfig.put("sym_done",this.themeSettings.symDone);
        themeConfig.put("sym_enter",this.themeSettings.symEnter);
        themeConfig.put("sym_go",this.themeSettings.symGo);
        themeConfig.put("sym_next",this.themeSettings.symNext);
        themeConfig.put("sym_search",this.themeSettings.symSearch);
        themeConfig.put("sym_send",this.themeSettings.symSend);
        themeConfig.put("sym_shift_def",this.themeSettings.symShiftDef);
        themeConfig.put("sym_shift_locked",this.themeSettings.symShiftLocked);
        themeConfig.put("sym_shift_pressed",this.themeSettings.symShiftPressed);
        themeConfig.put("sym_space",this.themeSettings.symSpace);
        themeConfig.put("top_bg",this.themeSettings.topBg);
        themeConfig.put("popup_bg",this.themeSettings.popupBg);
        themeConfig.put("space_long_press_bg",this.themeSettings.spaceLongPressBg);
        themeConfig.put("normal_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("function_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("space_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("big_normal_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("big_no_preview_key_label_color",this.themeSettings.keyLabelColor);
        themeConfig.put("topmenu_color",this.themeSettings.topMenuColor);
        themeConfig.put("hint_color",this.themeSettings.hintColor);
        themeConfig.put("popup_text_color",this.themeSettings.popupTextColor);
        themeConfig.put("swipe_color",this.themeSettings.hintColor);
        themeConfig.put("opt_ram",this.themeSettings.optRam);
        themeConfig.put("opt_cancel_press",this.themeSettings.optCancelPress);
        themeConfig.put("opt_cancel_up",this.themeSettings.optCancelUp);
        themeConfig.put("opt_fix_press",this.themeSettings.optFixPress);
        themeConfig.put("opt_fix_up",this.themeSettings.optFixUp);
        themeConfig.put("opt_bg_img",this.themeSettings.optBgImg);
        themeConfig.put("opt_bg_color",this.themeSettings.optBgColor);
        themeConfig.put("opt_status_color",this.themeSettings.optStatusColor);
        themeConfig.put("opt_percent_color",this.themeSettings.optPercentColor);
        themeConfig.put("opt_full_color",this.themeSettings.optFullColor);
        themeConfig.put("opt_fill_color",this.themeSettings.optFillColor);
        themeConfig.put("opt_unfill_color",this.themeSettings.optUnfillColor);
        themeConfig.put("isBgColorApply",this.themeSettings.isBgColorApply);
        themeConfig.put("bg_color",this.themeSettings.bgColor);
        themeConfig.put("isMenuColorApply",this.themeSettings.isMenuColorApply);
        themeConfig.put("is_text_shadow",this.themeSettings.isTextShadow);
        themeConfig.put("text_shadow_value",this.themeSettings.textShadowValue);
        themeConfig.put("KeyTrans",this.themeSettings.keyTrans);
        themeConfig.put("TopTrans",this.themeSettings.topTrans);
        themeConfig.put("SparkleTrans",this.themeSettings.sparkleTrans);
        themeConfig.put("AnimationTrans",this.themeSettings.animationTrans);
        themeConfig.put("FallingTrans",this.themeSettings.fallingTrans);
        themeConfig.put("is_effect_on",this.themeSettings.isEffectOn);
        themeConfig.put("effect_path",this.themeSettings.effectPath);
        themeConfig.put("selectedSountID",this.themeSettings.selectedSoundId);
        themeConfig.put("sparkle_path",this.themeSettings.sparklePath);
        themeConfig.put("animation_path",this.themeSettings.animationPath);
        themeConfig.put("falling_path",this.themeSettings.fallingPath);

        themeConfig.put("effect_pos",this.themeSettings.effectPos);
        themeConfig.put("suggestiontextsize",this.themeSettings.suggestionTextSize);
        themeConfig.put("textsize",this.themeSettings.textSize);
        themeConfig.put("prevEnable",this.themeSettings.prevEnable);
        themeConfig.put("keyboardHeight",this.themeSettings.keyboardHeight);
        themeConfig.put("package_name",this.themeSettings.packageName);
        themeConfig.put("isEdited",true);
        themeConfig.put("isRgbEditable",this.themeSettings.isRgbEditable);
        themeConfig.put("ledType",this.themeSettings.ledType);
        themeConfig.put("ledMode",this.themeSettings.ledMode);
        themeConfig.put("ledSpeed",this.themeSettings.ledSpeed);
        themeConfig.put("ledColorRange",this.themeSettings.ledColorRange);
        themeConfig.put("ledAngle",this.themeSettings.ledAngle);
        String rgbColors = "";
        for (Integer color : this.themeSettings.rgbColors) {
            rgbColors += color + ",";
        }
        // The loop leaves a trailing comma, which lastIndexOf strips, so [255, 16711680] becomes
        // "255,16711680". An empty list is written as "".
        themeConfig.put("rgbColors", rgbColors.isEmpty() ? "" : rgbColors.substring(0, rgbColors.lastIndexOf(',')));
        return themeConfig.toString();
    } catch (JSONException e){
        Log.w("msg","Error in createJsonFile== "+e.getMessage());
        return null;
    }
}


    /**
     * Builds resources.json for a new theme from OnlineDataState.currentTheme, the editor
     * preferences and fixed file names. Image entries name standard files in the theme folder, and
     * colours are written as "#RRGGBB".
     */
    public  String createDefaultThemeJson() {
        JSONObject themeConfig = null;
        try {
            themeConfig = new JSONObject();

            // The preview name follows the background: a GIF background gives "DiyPreview.gif",
            // anything else "DiyPreview.jpg".
            themeConfig.put("background", OnlineDataState.currentTheme.backgroundPath.endsWith(".gif")?"DiyPreview.gif":"DiyPreview.jpg");
            String defaultFont = OnlineDataState.currentTheme.fontPath;
            // Keeps only the file name: "/x/fonts/neon.ttf" gives "neon.ttf", and "Default" stays
            // "Default".
            String defaultFontName = defaultFont.substring(defaultFont.lastIndexOf('/') + 1);
            themeConfig.put("font_file", defaultFontName);
            themeConfig.put("top_menu", "top_menu.png");
            themeConfig.put("top_emoji", "top_emoji.png");
            themeConfig.put("top_voice", "top_voice.png");
            themeConfig.put("top_menu_right", "top_menu_right.png");
            themeConfig.put("top_menu_right_clean", "top_menu_right_clean.png");
            themeConfig.put("top_battery", "top_battery.png");
            themeConfig.put("top_cool", "top_cool.png");
            themeConfig.put("top_boost", "top_boost.png");
            themeConfig.put("key_presed", "key_presed.9.png");
            themeConfig.put("key_unpresed", "key_unpresed.9.png");
            themeConfig.put("sidekey_presed", "sidekey_presed.9.png");
            themeConfig.put("sidekey_unpresed", "sidekey_unpresed.9.png");
            themeConfig.put("spacekey_presed", "spacekey_presed.9.png");
            themeConfig.put("spacekey_unpresed", "spacekey_unpresed.9.png");
            themeConfig.put("sym_delete", "sym_delete.png");
            themeConfig.put("sym_done", "sym_done.png");
            themeConfig.put("sym_enter", "sym_enter.png");
            themeConfig.put("sym_go", "sym_go.png");
            themeConfig.put("sym_next", "sym_next.png");
            themeConfig.put("sym_search", "sym_search.png");
            themeConfig.put("sym_send", "sym_send.png");
            themeConfig.put("sym_shift_def", "sym_shift_def.png");
            themeConfig.put("sym_shift_locked", "sym_shift_locked.png");
            themeConfig.put("sym_shift_pressed", "sym_shift_pressed.png");
            themeConfig.put("sym_space", "sym_space.png");
            themeConfig.put("top_bg", "top_bg.9.png");
            themeConfig.put("popup_bg", "popup_bg.9.png");
            themeConfig.put("space_long_press_bg", "space_long_press_bg.9.png");
            int labelColor = OnlineDataState.currentTheme.keyLabelColor;
            // Only the low 24 bits are written, so 0xFF00FF00 becomes "#00FF00" and alpha is
            // dropped.
            String labelHex = String.format("#%06X", (0xFFFFFF & labelColor));
            themeConfig.put("normal_key_label_color", labelHex);
            themeConfig.put("function_key_label_color", labelHex);
            themeConfig.put("space_key_label_color", labelHex);
            themeConfig.put("big_normal_key_label_color", labelHex);
            themeConfig.put("big_no_preview_key_label_color", labelHex);
            int menuTextColor = OnlineDataState.currentTheme.topMenuColor;
            String menuTextColorHex = String.format("#%06X", (0xFFFFFF & menuTextColor));
            themeConfig.put("topmenu_color", menuTextColorHex);
            int hint = OnlineDataState.currentTheme.hintColor;
            String hintHex = String.format("#%06X", (0xFFFFFF & hint));
            themeConfig.put("hint_color", hintHex);
            themeConfig.put("swipe_color", hintHex);
            int popupTextColor = OnlineDataState.currentTheme.popupTextColor;
            String popupTextColorHex = String.format("#%06X", (0xFFFFFF & popupTextColor));
            themeConfig.put("popup_text_color", popupTextColorHex);


            themeConfig.put("opt_ram", "opt_ram.png");
            themeConfig.put("opt_cancel_press", "opt_cancel_press.png");
            themeConfig.put("opt_cancel_up", "opt_cancel_up.png");
            themeConfig.put("opt_fix_press", "opt_fix_press.png");
            themeConfig.put("opt_fix_up", "opt_fix_up.png");
            themeConfig.put("opt_bg_img", "opt_bg.png");
            themeConfig.put("opt_bg_color", "");
            themeConfig.put("opt_status_color", "");
            themeConfig.put("opt_percent_color", "");
            themeConfig.put("opt_full_color", "");
            themeConfig.put("opt_fill_color", "");
            themeConfig.put("opt_unfill_color", "");


            themeConfig.put("isBgColorApply", OnlineDataState.currentTheme.isBgColorApply);
            themeConfig.put("bg_color", OnlineDataState.currentTheme.bgColor);
            themeConfig.put("isMenuColorApply", OnlineDataState.currentTheme.isMenuColorApply);
            themeConfig.put("is_text_shadow", OnlineDataState.currentTheme.isTextShadow);
            themeConfig.put("text_shadow_value", OnlineDataState.currentTheme.textShadowValue);
            themeConfig.put("KeyTrans", OnlineDataState.currentTheme.keyTrans);
            themeConfig.put("TopTrans", OnlineDataState.currentTheme.topTrans);
            // The layers and their transparencies are the editor's picks, as SaveThemeTask copied
            // them to the keys the keyboard reads (the transparencies stay in the editor's keys).
            themeConfig.put("SparkleTrans", PreferenceUtils.getTransparency(this, "sparkle_trans_tmp"));
            themeConfig.put("AnimationTrans", PreferenceUtils.getTransparency(this, "animation_trans_tmp"));
            themeConfig.put("FallingTrans", PreferenceUtils.getTransparency(this, "falling_trans_tmp"));
            themeConfig.put("is_effect_on", PreferenceUtils.getBoolean(this, "keyboard_effect_on", false));
            themeConfig.put("effect_path", PreferenceUtils.getString(this, "effect_path"));
            themeConfig.put("selectedSountID", OnlineDataState.currentTheme.selectedSoundId);
            themeConfig.put("sparkle_path", PreferenceUtils.getString(this, "sparkle_path"));
            themeConfig.put("animation_path", PreferenceUtils.getString(this, "animation_path"));
            themeConfig.put("falling_path", PreferenceUtils.getString(this, "falling_path"));
            themeConfig.put("effect_pos", PreferenceUtils.getInt(this, "effect_pos", 0));

            themeConfig.put("suggestiontextsize", OnlineDataState.currentTheme.suggestionTextSize);
            themeConfig.put("textsize", OnlineDataState.currentTheme.textSize);
            themeConfig.put("prevEnable", OnlineDataState.currentTheme.prevEnable);
            themeConfig.put("keyboardHeight", OnlineDataState.currentTheme.keyboardHeight);
            themeConfig.put("package_name", "");
            // A new theme is written as not edited, unlike createThemeJson.
            themeConfig.put("isEdited",  false);
            // Default LED settings for a new DIY theme
            themeConfig.put("isRgbEditable", true);
            themeConfig.put("ledType", 0);
            themeConfig.put("ledMode", 0);
            themeConfig.put("ledSpeed", 20);
            themeConfig.put("ledColorRange", 50);
            themeConfig.put("ledAngle", 50);
            String rgbColors = "";
            for (Integer color : OnlineDataState.currentTheme.rgbColors) {
                rgbColors += color + ",";
            }
            // Same trailing-comma trim as in createThemeJson.
            themeConfig.put("rgbColors", rgbColors.isEmpty() ? "" : rgbColors.substring(0, rgbColors.lastIndexOf(',')));

            return themeConfig.toString();
        } catch (JSONException e) {
            Log.w("msg", "Error in createJsonFile== " + e.getMessage());
            return null;
        }
    }



    /**
     * Closes the label popup if it is showing; while the activity is finishing it does nothing.
     */
    public void dismissPopup() {
        try {
            if (isFinishing()) {
            } else if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes data to the file path inside folderName1, replacing any earlier content. A failure is
     * printed and ignored.
     */
    public void writeTextFile(String folderName1, String data, String path) {
        try {
            FileWriter fileWriter = new FileWriter(new File(folderName1, path));
            fileWriter.append(data);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a boolean preference, with value as the default.
     */
    public Boolean getPreferenceBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }


    /**
     * Shows the sample suggestion text at the configured size and stores that size under
     * "suggestion_size".
     */
    @android.annotation.SuppressLint({"WrongConstant"})
    public void applySuggestionSize(){
        int suggestion_size = AppConfig.getInstance().getSuggestionSize();
        prefs.edit().putInt("suggestion_size", suggestion_size).commit();
        previewColorText.setVisibility(View.VISIBLE);
        previewColorText.setTextSize(suggestion_size);
    }

    /**
     * Returns value while prefs is not set yet, so it can be called before onCreate assigns prefs.
     */
    public int getPreferenceInt(String key, int value) {
        return prefs != null ? prefs.getInt(key, value) : value;
    }
    /**
     * Shows the full-screen ad chosen by "FancyThemeFull". It rotates between loaders as
     * showQuitDialog does, but with the key "FancyThemeFullAds1". "none", the default, shows
     * nothing.
     */
    public final void rotateFancyThemeAd() {

        if (prefs.getString("FancyThemeFull", "none").equals("admob")) {
            this.adManager.showAdmobAd();
        } else if (prefs.getString("FancyThemeFull", "none").equals("fb")) {
            this.adManager.showFacebookAd();
        } else if (prefs.getString("FancyThemeFull", "none").equals("adx")) {
            this.adManager.showAdxAd();
        } else if (prefs.getString("FancyThemeFull", "none").equals("ad-adx")) {
            // Each call flips the flag. With it unset, the first call shows admob and stores
            // false, and the next shows the other loader and stores true.
            if (prefs.getBoolean("FancyThemeFullAds1", true)) {
                prefsEditor.putBoolean("FancyThemeFullAds1", false);
                this.adManager.showAdmobAd();
            } else {
                prefsEditor.putBoolean("FancyThemeFullAds1", true);
                this.adManager.showAdxAd();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("FancyThemeFull", "none").equals("both")) {
            if (prefs.getBoolean("FancyThemeFullAds1", true)) {
                prefsEditor.putBoolean("FancyThemeFullAds1", false);
                this.adManager.showAdmobAd();
            } else {
                prefsEditor.putBoolean("FancyThemeFullAds1", true);
                this.adManager.showFacebookAd();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("FancyThemeFull", "none").equals("tripple")) {
            PrefsProvider.clearIfNotType(prefs, "FancyThemeFullAds1", String.class);
            // The next loader is stored before the current one is shown: "admob" shows admob and
            // stores "adx", and so on back to "admob". An unknown value shows nothing.
            if (prefs.getString("FancyThemeFullAds1", "admob").equals("admob")) {
                prefsEditor.putString("FancyThemeFullAds1", "adx");
                this.adManager.showAdmobAd();
            } else if (prefs.getString("FancyThemeFullAds1", "admob").equals("adx")) {
                prefsEditor.putString("FancyThemeFullAds1", "fb");
                this.adManager.showAdxAd();
            } else if (prefs.getString("FancyThemeFullAds1", "admob").equals("fb")) {
                prefsEditor.putString("FancyThemeFullAds1", "admob");
                this.adManager.showFacebookAd();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The background is drawn
     * first, or opaque white (-1) when the view has none. An unmeasured view, any exception or
     * running out of memory gives null.
     */
    public Bitmap captureViewBitmap(View view) {
        try {
            if (view.getMeasuredHeight() <= 0 || view.getMeasuredWidth() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(-1);
            }
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the label text of a pressed key in a small popup near the key and closes it after 200
     * ms. The content is inflated again only when colorTabLayout is null. All failures are
     * swallowed.
     */
    public final void showTooltip(ImageView targetView, TextView sourceText) {
        try {
            if (colorTabLayout == null) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                customTabView = inflater.inflate(2131624209, null);
                colorTabLayout = customTabView.findViewById(2131428669);
                colorTabLabel = customTabView.findViewById(2131428672);
            }
            colorTabLayout.setBackground(keyboardBackgroundDrawable);
            colorTabLabel.setText(sourceText.getText());
            if (customTabView != null) {
                popupWindow = new PopupWindow(getBaseContext());
                popupWindow.setContentView(customTabView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.setFocusable(true);
            }
            if (popupWindow != null) {
                // The y offset of -230 places the popup 230 px higher than a plain drop-down under
                // the key.
                popupWindow.showAsDropDown(targetView, 0, -230, Gravity.TOP);
                popupWindow.setAnimationStyle(2132017505);
                Handler handler = new Handler();
                if (isFinishing() || !popupWindow.isShowing() || popupWindow == null) {
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popupWindow.dismiss();
                            } catch (NullPointerException e) {
                            }
                        }
                    }, 200);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Reveals the keyboard editor and, only when it was hidden, replaces the effect layer with a
     * fresh one.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void showKeyboardView() {
        StoragePaths.keyboardHidden = false;
        if (keyboardContainer.getVisibility() != View.VISIBLE) {
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            previewContainer.removeAllViews();
            keyboardPreview = new KeyboardPreviewView(this, true, getDensityFolder(this));
            previewContainer.addView(keyboardPreview);
        }
    }

    /**
     * Ends an editing session: the edited flag that Save requires is cleared, so the next editor
     * starts with nothing to save.
     */
    public void clearTransientState() {
        OnlineDataState.changed = false;
        OnlineDataState.gifBackground = false;
    }

    /** Shows the GIF background again after SaveThemeTask cleared it to capture the keyboard. */
    public void refreshDiyPreview() {
        if (getPreferenceBoolean("gif_select", false)) {
            showPreviewImage(prefs.getString("keyboard_gif_bigPreview", ""));
        }
    }

    /** Key sound switched off: the preview taps play no sound, as with the "no sound" item. */
    public void resetSound() {
        savePreference("sound_path_tmp", "");
        putPreferenceBoolean("sound_on_tmp", false);
    }

    /** Sparkle transparency, 0 to 255, applied to the sparkle layer. */
    public void setTwinkleContainerAlpha(int alpha) {
        twinkleContainer.setAlpha(alpha / 255f);
    }

    /**
     * Ends the editor. When it was opened from the keyboard, the main screen is brought to the
     * front first and the activities above it are cleared.
     */
    public void finishToMain () {
        if(isFromKeyboard){
            Intent i = new Intent(this, LEDMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }

        finish();
    }
    /**
     * Returns from the keyboard editor to the category list; the reverse of the reveal block the
     * setters use.
     */
    @SuppressLint({"RestrictedApi" ,"WrongConstant"})
    public void hideKeyboardView() {
        keyboardContainer.setVisibility(View.GONE);
        doneIconView.setVisibility(View.GONE);
        homeIconView.setVisibility(View.VISIBLE);
        toolbarContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Binds the nine category icons to pages and titles. kclr1 to kclr6 open titles 0 to 5, kclr8
     * opens title 6 ("Sparkle"), kclr9 title 7 ("Animation") and kclr7 title 8 ("Falling").
     */
    public final void setupTabListeners() {
        ImageView imgkeyclr1 = (ImageView) this.findViewById(R.id.kclr1);
        ImageView imgkeyclr2 = (ImageView) this.findViewById(R.id.kclr2);
        ImageView imgkeyclr3 = (ImageView) this.findViewById(R.id.kclr3);
        ImageView imgkeyclr4 = (ImageView) this.findViewById(R.id.kclr4);
        ImageView imgkeyclr5 = (ImageView) this.findViewById(R.id.kclr5);
        ImageView imgkeyclr6 = (ImageView) this.findViewById(R.id.kclr6);
        ImageView imgkeyclr7 = (ImageView) this.findViewById(R.id.kclr7);
        ImageView imgkeyclr8 = (ImageView) this.findViewById(R.id.kclr8);
        ImageView imgkeyclr9 = (ImageView) this.findViewById(R.id.kclr9);
        // Edit mode has no background, GIF or key pages, so their icons and the picker buttons are
        // hidden and the Effect icon starts selected.
        if (isEditMode) {
            imgkeyclr1.setVisibility(View.GONE);
            imgkeyclr2.setVisibility(View.GONE);
            imgkeyclr3.setVisibility(View.GONE);
            backIconView.setVisibility(View.GONE);
            galleryIconView.setVisibility(View.GONE);
            selectMenuItem(R.id.kclr4);
            setCategoryTitle(3);
        } else {
            imgkeyclr1.setVisibility(View.VISIBLE);
            imgkeyclr2.setVisibility(View.VISIBLE);
            imgkeyclr3.setVisibility(View.VISIBLE);
            backIconView.setVisibility(View.VISIBLE);
            galleryIconView.setVisibility(View.VISIBLE);
            selectMenuItem(R.id.kclr1);
            setCategoryTitle(0);
        }
        // Each icon selects itself, sets its title and moves the pager; the first three icons are
        // visible only in create mode.
        imgkeyclr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr1);
                setCategoryTitle(0);
                viewPager.setCurrentItem(0);

            }
        });

        imgkeyclr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr2);
                setCategoryTitle(1);
                viewPager.setCurrentItem(1);
            }
        });

        imgkeyclr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr3);
                setCategoryTitle(2);
                viewPager.setCurrentItem(2);
            }
        });

        // In edit mode the first three pages are hidden, so the page index is shifted by three
        imgkeyclr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr4);
                setCategoryTitle(3);
                if (isEditMode)
                    viewPager.setCurrentItem(0);
                else
                    viewPager.setCurrentItem(3);
            }
        });

        imgkeyclr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr5);
                setCategoryTitle(4);
                if (isEditMode)
                    viewPager.setCurrentItem(1);
                else
                    viewPager.setCurrentItem(4);
            }
        });

        imgkeyclr6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr6);
                setCategoryTitle(5);
                if (isEditMode)
                    viewPager.setCurrentItem(2);
                else
                    viewPager.setCurrentItem(5);
            }
        });

        imgkeyclr8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr8);
                setCategoryTitle(6);
                if (isEditMode)
                    viewPager.setCurrentItem(3);
                else
                    viewPager.setCurrentItem(6);
            }
        });

        imgkeyclr9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr9);
                setCategoryTitle(7);
                if (isEditMode)
                    viewPager.setCurrentItem(4);
                else
                    viewPager.setCurrentItem(7);
            }
        });

        imgkeyclr7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMenuItem(R.id.kclr7);
                setCategoryTitle(8);
                if (isEditMode)
                    viewPager.setCurrentItem(5);
                else
                    viewPager.setCurrentItem(8);
            }
        });

    }

    /**
     * Makes sure the themes folder has content. A missing or empty folder starts CopyThemesTask,
     * which loads the default theme when it is done; a folder with files loads it right away.
     */
    public void ensureDiyDataLoaded() {

        isBusy = true;
        File diyDirectory = new File(StoragePaths.getDiyFolderPath());
        if (!diyDirectory.exists()) {
            // Create new folder and perform first run tasks.
            diyDirectory.mkdir();
            new CopyThemesTask().execute();
        } else {
            // The folder exists but holds no themes: copy them again
            File files[] = diyDirectory.listFiles();
            if (files == null || files.length == 0) {
                new CopyThemesTask().execute();
            } else {
                loadDefaultTheme();
            }
        }
    }

    /**
     * Runs on touch down in create mode. It shows the pressed image where this method handles it,
     * then the key's label popup. Letter keys ask DiyTextHelper.showHelpText, which gets the key
     * image, and a false result returns without a popup.
     */
    public void getUnPressClick(View view) {
        dismissPopup();
        TextView tempLabel = null;
        ImageView tempImage = null;
        if (view.getId() == R.id.color_K) {
            if (!DiyTextHelper.showHelpText(this, colorIconK, R.string.color_help_text, true))
                return;
            tempImage = colorIconK;
            tempLabel = labelF;
        } else if (view.getId() == R.id.color_Q) {
            if (!DiyTextHelper.showHelpText(this, colorIconQ, R.string.color_help_text, true))
                return;
            tempImage = colorIconQ;
            tempLabel = labelL;
        } else if (view.getId() == R.id.tab_Y) {
            if (!DiyTextHelper.showHelpText(this, tabIconY, R.string.color_help_text, true))
                return;
            tempImage = tabIconY;
            tempLabel = labelT;
        } else if (view.getId() == R.id.color_L) {
            if (!DiyTextHelper.showHelpText(this, colorIconL, R.string.color_help_text, true))
                return;
            tempImage = colorIconL;
            tempLabel = labelG;
        } else if (view.getId() == R.id.color_N) {
            if (!DiyTextHelper.showHelpText(this, colorIconN, R.string.color_help_text, true))
                return;
            tempImage = colorIconN;
            tempLabel = labelI;
        } else if (view.getId() == R.id.color_S) {
            if (!DiyTextHelper.showHelpText(this, colorIconS, R.string.color_help_text, true))
                return;
            tempImage = colorIconS;
            tempLabel = labelN;
        } else if (view.getId() == R.id.color_O) {
            if (!DiyTextHelper.showHelpText(this, colorIconO, R.string.color_help_text, true))
                return;
            tempImage = colorIconO;
            tempLabel = labelJ;
        } else if (view.getId() == R.id.color_C) {
            if (!DiyTextHelper.showHelpText(this, colorIconC, R.string.color_help_text, true))
                return;
            tempImage = colorIconC;
            tempLabel = labelX;
        } else if (view.getId() == R.id.color_I) {
            if (!DiyTextHelper.showHelpText(this, colorIconI, R.string.color_help_text, true))
                return;
            tempImage = colorIconI;
            tempLabel = labelD;
        } else if (view.getId() == R.id.color_J) {
            if (!DiyTextHelper.showHelpText(this, colorIconJ, R.string.color_help_text, true))
                return;
            tempImage = colorIconJ;
            tempLabel = labelE;
        } else if (view.getId() == R.id.tab_U) {
            if (!DiyTextHelper.showHelpText(this, tabIconU, R.string.color_help_text, true))
                return;
            tempImage = tabIconU;
            tempLabel = labelP;
        } else if (view.getId() == R.id.color_M) {
            if (!DiyTextHelper.showHelpText(this, colorIconM, R.string.color_help_text, true))
                return;
            tempImage = colorIconM;
            tempLabel = labelH;
        } else if (view.getId() == R.id.tab_X) {
            if (!DiyTextHelper.showHelpText(this, tabIconX, R.string.color_help_text, true))
                return;
            tempImage = tabIconX;
            tempLabel = labelS;
        } else if (view.getId() == R.id.adView_Z) {
            if (!DiyTextHelper.showHelpText(this, tabIconZ, R.string.color_help_text, true))
                return;
            tempImage = tabIconZ;
            tempLabel = labelU;
        } else if (view.getId() == R.id.color_A) {
            if (!DiyTextHelper.showHelpText(this, colorIconA, R.string.color_help_text, true))
                return;
            tempImage = colorIconA;
            tempLabel = labelV;
        } else if (view.getId() == R.id.color_B) {
            if (!DiyTextHelper.showHelpText(this, colorIconB, R.string.color_help_text, true))
                return;
            tempImage = colorIconB;
            tempLabel = labelW;
        } else if (view.getId() == R.id.color_D) {
            if (!DiyTextHelper.showHelpText(this, colorIconD, R.string.color_help_text, true))
                return;
            tempImage = colorIconD;
            tempLabel = labelY;
        } else if (view.getId() == R.id.color_E) {
            if (!DiyTextHelper.showHelpText(this, colorIconE, R.string.color_help_text, true))
                return;
            tempImage = colorIconE;
            tempLabel = labelZ;
        } else if (view.getId() == R.id.color_F) {
            if (!DiyTextHelper.showHelpText(this, colorIconF, R.string.color_help_text, true))
                return;
            tempImage = colorIconF;
            tempLabel = labelA;
        } else if (view.getId() == R.id.color_T) {
            if (!DiyTextHelper.showHelpText(this, colorIconT, R.string.color_help_text, true))
                return;
            tempImage = colorIconT;
            tempLabel = labelO;
        } else if (view.getId() == R.id.color_R) {
            if (!DiyTextHelper.showHelpText(this, colorIconR, R.string.color_help_text, true))
                return;
            tempImage = colorIconR;
            tempLabel = labelM;
        } else if (view.getId() == R.id.tab_W) {
            if (!DiyTextHelper.showHelpText(this, tabIconW, R.string.color_help_text, true))
                return;
            tempImage = tabIconW;
            tempLabel = labelR;
        } else if (view.getId() == R.id.color_P) {
            if (!DiyTextHelper.showHelpText(this, colorIconP, R.string.color_help_text, true))
                return;
            tempImage = colorIconP;
            tempLabel = labelK;
        } else if (view.getId() == R.id.tab_V) {
            if (!DiyTextHelper.showHelpText(this, tabIconV, R.string.color_help_text, true))
                return;
            tempImage = tabIconV;
            tempLabel = labelQ;
        } else if (view.getId() == R.id.color_H) {
            if (!DiyTextHelper.showHelpText(this, colorIconH, R.string.color_help_text, true))
                return;
            tempImage = colorIconH;
            tempLabel = labelC;
        } else if (view.getId() == R.id.color_G) {
            if (!DiyTextHelper.showHelpText(this, colorIconG, R.string.color_help_text, true))
                return;
            tempImage = colorIconG;
            tempLabel = labelB;
        } else if (view.getId() == R.id.adView_Y) {
            try {
                colorIconZ.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && sideKeyPressedPath == null)) {
                    colorIconZ.setImageBitmap(backgroundBitmap);
                } else if(sideKeyPressedPath.endsWith(".9.png")){
                    colorIconZ.setImageDrawable(ninePatchB);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(sideKeyPressedPath))).into(colorIconZ);
                }
            } catch (Exception e) {
            }
            if (!getPreferenceBoolean(getResources().getString(R.string.color_help_text), true))
                return;
            tempImage = colorIconZ;
            tempLabel = labelUpperX;
        } else if (view.getId() == R.id.color_X) {
            try {
                colorIconX.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && sideKeyPressedPath == null)) {
                    colorIconX.setImageBitmap(backgroundBitmap);
                } else if(sideKeyPressedPath.endsWith(".9.png")){
                    colorIconX.setImageDrawable(ninePatchB);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(sideKeyPressedPath))).into(colorIconX);
                }
            } catch (Exception e) {
            }
            return;
        } else if (view.getId() == R.id.color_Y) {
            try {
                colorIconY.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && sideKeyPressedPath == null)) {
                    colorIconY.setImageBitmap(backgroundBitmap);
                } else if(sideKeyPressedPath.endsWith(".9.png")){
                    colorIconY.setImageDrawable(ninePatchB);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(sideKeyPressedPath))).into(colorIconY);
                }
            } catch (Exception e) {
            }
            return;
        } else if (view.getId() == R.id.color_W) {
            try {
                colorIconW.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && sideKeyPressedPath == null)) {
                    colorIconW.setImageBitmap(backgroundBitmap);
                } else if(sideKeyPressedPath.endsWith(".9.png")){
                    colorIconW.setImageDrawable(ninePatchB);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(sideKeyPressedPath))).into(colorIconW);
                }
            } catch (Exception e) {
            }
            return;
        } else if (view.getId() == R.id.font_preview) {
            try {
                fontPreviewIcon.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && bgNameTmp == null)) {
                    fontPreviewIcon.setImageBitmap(keyPressedBitmap);
                } else if(bgNameTmp.endsWith(".9.png")){
                    fontPreviewIcon.setImageDrawable(bubbleDrawableAlt);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgNameTmp))).into(fontPreviewIcon);
                }
            } catch (Exception e) {
            }
            if (!getPreferenceBoolean(getResources().getString(R.string.color_help_text), true))
                return;
            tempImage = fontPreviewIcon;
            tempLabel = labelUpperY;
        } else if (view.getId() == R.id.color_V) {
            try {
                colorIconV.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && bgNameTmp == null)) {
                    colorIconV.setImageBitmap(keyPressedBitmap);
                } else if(bgNameTmp.endsWith(".9.png")){
                    colorIconV.setImageDrawable(bubbleDrawableAlt);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgNameTmp))).into(colorIconV);
                }
            } catch (Exception e) {
            }
            if (!getPreferenceBoolean(getResources().getString(R.string.color_help_text), true))
                return;
            tempImage = colorIconV;
            tempLabel = labelUpperZ;
        } else if (view.getId() == R.id.color_close) {
            try {
                colorIconU.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && spaceKeyPressedPath == null)) {
                    colorIconU.setImageBitmap(spaceKeyPressedBitmap);
                } else if(spaceKeyPressedPath.endsWith(".9.png")){
                    colorIconU.setImageDrawable(ninePatchD);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(spaceKeyPressedPath))).into(colorIconU);
                }
            } catch (Exception e) {
            }
            return;
        } else {
            return;
        }


        // Reached only by the branches that set both the image and the label.
        showTooltip(tempImage, tempLabel);

    }

    // Restores the unpressed image of a preview key and binds it to its label
    public void getUnPressClickForEdit(View view) {
        // Closes any open popup first, so each press shows at most one.
        dismissPopup();
        // The branches compare raw numeric ids. Each letter branch shows the popup only when
        // DiyLabelHelper.showLabel returns true. The last four branches only put state 0 of the
        // theme's selector drawables on keys and show no popup.
        if (view.getId() == 2131427622) {
            if (!DiyLabelHelper.showLabel(this, colorIconK, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconK, labelF);
        } else if (view.getId() == 2131427630) {
            if (!DiyLabelHelper.showLabel(this, colorIconQ, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconQ, labelL);
        } else if (view.getId() == 2131427609) {
            if (!DiyLabelHelper.showLabel(this, tabIconY, 2131952009, true)) {
                return;
            }
            showTooltip(tabIconY, labelT);
        } else if (view.getId() == 2131427623) {
            if (!DiyLabelHelper.showLabel(this, colorIconL, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconL, labelG);
        } else if (view.getId() == 2131427627) {
            if (!DiyLabelHelper.showLabel(this, colorIconN, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconN, labelI);
        } else if (view.getId() == 2131427632) {
            if (!DiyLabelHelper.showLabel(this, colorIconS, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconS, labelN);
        } else if (view.getId() == 2131427628) {
            if (!DiyLabelHelper.showLabel(this, colorIconO, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconO, labelJ);
        } else if (view.getId() == 2131427613) {
            if (!DiyLabelHelper.showLabel(this, colorIconC, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconC, labelX);
        } else if (view.getId() == 2131427620) {
            if (!DiyLabelHelper.showLabel(this, colorIconI, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconI, labelD);
        } else if (view.getId() == 2131427621) {
            if (!DiyLabelHelper.showLabel(this, colorIconJ, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconJ, labelE);
        } else if (view.getId() == 2131427603) {
            if (!DiyLabelHelper.showLabel(this, tabIconU, 2131952009, true)) {
                return;
            }
            showTooltip(tabIconU, labelP);
        } else if (view.getId() == 2131427624) {

            if (!DiyLabelHelper.showLabel(this, colorIconM, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconM, labelH);

        } else if (view.getId() == 2131427607) {
            if (!DiyLabelHelper.showLabel(this, tabIconX, 2131952009, true)) {
                return;
            }
            showTooltip(tabIconX, labelS);
        } else if (view.getId() == 2131427610) {
            if (!DiyLabelHelper.showLabel(this, tabIconZ, 2131952009, true)) {
                return;
            }
            showTooltip(tabIconZ, labelU);
        } else if (view.getId() == 2131427611) {
            if (!DiyLabelHelper.showLabel(this, colorIconA, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconA, labelV);
        } else if (view.getId() == 2131427612) {
            if (!DiyLabelHelper.showLabel(this, colorIconB, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconB, labelW);
        } else if (view.getId() == 2131427614) {
            if (!DiyLabelHelper.showLabel(this, colorIconD, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconD, labelY);
        } else if (view.getId() == 2131427615) {
            if (!DiyLabelHelper.showLabel(this, colorIconE, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconE, labelZ);
        } else if (view.getId() == 2131427616) {
            if (!DiyLabelHelper.showLabel(this, colorIconF, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconF, labelA);
        } else if (view.getId() == 2131427633) {
            if (!DiyLabelHelper.showLabel(this, colorIconT, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconT, labelO);
        } else if (view.getId() == 2131427631) {
            if (!DiyLabelHelper.showLabel(this, colorIconR, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconR, labelM);
        } else if (view.getId() == 2131427605) {
            if (!DiyLabelHelper.showLabel(this, tabIconW, 2131952009, true)) {
                return;
            }
            showTooltip(tabIconW, labelR);
        } else if (view.getId() == 2131427629) {
            if (!DiyLabelHelper.showLabel(this, colorIconP, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconP, labelK);
        } else if (view.getId() == 2131427604) {
            if (!DiyLabelHelper.showLabel(this, tabIconV, 2131952009, true)) {
                return;
            }
            showTooltip(tabIconV, labelQ);
        } else if (view.getId() == 2131427618) {
            if (!DiyLabelHelper.showLabel(this, colorIconH, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconH, labelC);
        } else if (view.getId() == 2131427617) {
            if (!DiyLabelHelper.showLabel(this, colorIconG, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconG, labelB);
        } else if (view.getId() == 2131427608) {
            if (!DiyLabelHelper.showLabel(this, fontPreviewIcon, 2131952009, true)) {
                return;
            }
            showTooltip(fontPreviewIcon, labelUpperY);
        } else if (view.getId() == 2131427606) {
            if (!DiyLabelHelper.showLabel(this, colorIconV, 2131952009, true)) {
                return;
            }
            showTooltip(colorIconV, labelUpperZ);
        } else if (view.getId() == 2131427619) {
            try {
                colorIconZ.setImageDrawable(((StateListDrawable) themeData.drawables.keySelector).getStateDrawable(0));
            } catch (Exception e) {
            }
            if (!getPreferenceBoolean(getResources().getString(2131952009), true)) {
                return;
            }
            showTooltip(colorIconZ, labelUpperX);
        } else if (view.getId() == 2131427626) {
            try {
                colorIconX.setImageDrawable(((StateListDrawable) themeData.drawables.keySelector).getStateDrawable(0));
            } catch (Exception e) {
            }
        }
        else if (view.getId() == 2131427585) {
            try {
                colorIconY.setImageDrawable(((StateListDrawable) themeData.drawables.keySelector).getStateDrawable(0));
            } catch (Exception e) {
            }
        }
        else if (view.getId() == 2131427587) {
            try {
                colorIconW.setImageDrawable(((StateListDrawable) themeData.drawables.keySelector).getStateDrawable(0));
            } catch (Exception e) {
            }
        }
        else if (view.getId() == 2131427595) {
            try {
                colorIconU.setImageDrawable(((StateListDrawable) themeData.drawables.effectSelector).getStateDrawable(0));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plays the tap sound at the configured volume once loading has finished. A volume of 0 is
     * replaced by AppState.defaultVolume, so that setting does not silence the taps. Priority is
     * 1, with no loop and normal rate.
     */
    public final void playTapSound() {
        if (soundPool != null && soundId != 0 && isPlaying) {
            float volume = AppConfig.getInstance().getSoundVolume();
            if (volume == 0) {
                volume = AppState.defaultVolume;
            }
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Sets theme drawables on the preview by role. d goes on every letter key plus font_preview
     * and color_V, and dQ, drawableR, iconS and iconT go on the four toolbar icons. sound goes on
     * the four side keys and effect on the space key. close, sparkle, bg2 and font go on the four
     * bottom icons.
     */
    @SuppressLint("WrongConstant")
    public void setPreviewDrawables(Drawable d, Drawable dQ, Drawable drawableR, Drawable iconS,
                                    Drawable iconT, Drawable sound, Drawable effect, Drawable close, Drawable sparkle,
                                    Drawable bg2, Drawable font) {
        colorIconK.setImageDrawable(d);
        colorIconQ.setImageDrawable(d);
        tabIconY.setImageDrawable(d);
        colorIconL.setImageDrawable(d);
        colorIconN.setImageDrawable(d);
        colorIconS.setImageDrawable(d);
        colorIconO.setImageDrawable(d);
        colorIconC.setImageDrawable(d);
        colorIconI.setImageDrawable(d);
        colorIconJ.setImageDrawable(d);
        tabIconU.setImageDrawable(d);
        colorIconM.setImageDrawable(d);
        tabIconX.setImageDrawable(d);
        tabIconZ.setImageDrawable(d);
        colorIconA.setImageDrawable(d);
        colorIconB.setImageDrawable(d);
        colorIconD.setImageDrawable(d);
        colorIconE.setImageDrawable(d);
        colorIconF.setImageDrawable(d);
        colorIconT.setImageDrawable(d);
        colorIconR.setImageDrawable(d);
        tabIconW.setImageDrawable(d);
        tabIconV.setImageDrawable(d);
        colorIconH.setImageDrawable(d);
        colorIconG.setImageDrawable(d);
        colorIconP.setImageDrawable(d);

        toolbarIconR.setBackground(null);
        toolbarIconQ.setBackground(null);
        toolbarIconT.setBackground(null);

        closeIconView.setImageDrawable(close);
        sparkleIconView.setImageDrawable(sparkle);
        effectPreviewIcon.setImageDrawable(font);
        backgroundIconView.setImageDrawable(bg2);

        toolbarIconQ.setImageDrawable(dQ);
        try {
            // A null iconS falls back to a bundled drawable, so that toolbar slot is never left
            // empty.
            if (iconS != null) {
                toolbarIconS.setImageDrawable(iconS);
            } else {
                toolbarIconS.setImageResource(2131231984);
            }
        } catch (Exception e) {
            toolbarIconS.setImageResource(2131231984);
        }
        toolbarIconR.setImageDrawable(drawableR);
        toolbarIconT.setImageDrawable(iconT);

        fontPreviewIcon.setImageDrawable(d);
        colorIconV.setImageDrawable(d);

        colorIconY.setImageDrawable(sound);
        colorIconW.setImageDrawable(sound);
        colorIconZ.setImageDrawable(sound);
        colorIconX.setImageDrawable(sound);
        colorIconU.setImageDrawable(effect);
    }

    /**
     * Sets bitmaps on the toolbar and bottom icons after clearing the toolbar backgrounds. Each
     * toolbar slot has a bundled fallback, used only if setting the bitmap throws.
     */
    @SuppressLint("WrongConstant")
    public void setPreviewBitmaps(Bitmap bitmapQ, Bitmap bitmapR, Bitmap bitmapS, Bitmap bitmapT,
                                  Bitmap bg, Bitmap bitmapRQ, Bitmap bitmapRS, Bitmap overlayIcon) {

        toolbarIconR.setBackground(null);
        toolbarIconQ.setBackground(null);
        toolbarIconT.setBackground(null);

        toolbarIconT.setImageBitmap(null);
        try {
            toolbarIconQ.setImageBitmap(bitmapQ);
        } catch (Exception e) {
            toolbarIconQ.setImageResource(2131231446);
        }
        try {
            toolbarIconR.setImageBitmap(bitmapR);
        } catch (Exception e) {
            toolbarIconR.setImageResource(2131231390);
        }
        try {
            toolbarIconS.setImageBitmap(bitmapS);
        } catch (Exception e) {
            toolbarIconS.setImageResource(2131231484);
        }
        try {
            toolbarIconT.setImageBitmap(bitmapT);
        } catch (Exception e) {
            toolbarIconT.setImageResource(2131231447);
        }

        try {
            closeIconView.setImageBitmap(bg);
            backgroundIconView.setImageBitmap(bitmapRQ);
            effectPreviewIcon.setImageBitmap(bitmapRS);
            sparkleIconView.setImageBitmap(overlayIcon);
        } catch (Exception e) {

        }
    }

    /**
     * Clears the image of every preview key so no old image shows through before new ones arrive.
     */
    public void clearPreviewImages() {
        colorIconK.setImageBitmap(null);
        colorIconQ.setImageBitmap(null);
        tabIconY.setImageBitmap(null);
        colorIconL.setImageBitmap(null);
        colorIconN.setImageBitmap(null);
        colorIconS.setImageBitmap(null);
        colorIconO.setImageBitmap(null);
        colorIconC.setImageBitmap(null);
        colorIconI.setImageBitmap(null);
        colorIconJ.setImageBitmap(null);
        tabIconU.setImageBitmap(null);
        colorIconM.setImageBitmap(null);
        tabIconX.setImageBitmap(null);
        tabIconZ.setImageBitmap(null);
        colorIconA.setImageBitmap(null);
        colorIconB.setImageBitmap(null);
        colorIconD.setImageBitmap(null);
        colorIconE.setImageBitmap(null);
        colorIconF.setImageBitmap(null);
        colorIconT.setImageBitmap(null);
        colorIconR.setImageBitmap(null);
        tabIconW.setImageBitmap(null);
        colorIconP.setImageBitmap(null);
        tabIconV.setImageBitmap(null);
        colorIconH.setImageBitmap(null);
        colorIconG.setImageBitmap(null);
        fontPreviewIcon.setImageBitmap(null);
        colorIconV.setImageBitmap(null);
        colorIconX.setImageBitmap(null);
        colorIconY.setImageBitmap(null);
        colorIconZ.setImageBitmap(null);
        colorIconW.setImageBitmap(null);
        colorIconU.setImageBitmap(null);

    }

    /**
     * Loads the image or GIF at imagePath into the background view through the image loader. It
     * first shows the preview area if hidden and removes any colour tint.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void showPreviewImage(final String imagePath) {
        if (previewContainer.getVisibility() == View.GONE) {
            StoragePaths.previewHidden = false;
            previewContainer.setVisibility(View.VISIBLE);
            homeIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            doneIconView.setVisibility(View.GONE);

            bottomBar.setVisibility(View.VISIBLE);
        }
        putPreferenceBoolean("preview_color_change", false);
        onlineThemeImage.setColorFilter(null);
        com.guardanis.imageloader.ImageRequest request = com.guardanis.imageloader.ImageRequest.create(onlineThemeImage);
        request.setTargetUrl(imagePath);
        request.execute();
    }

    /**
     * Writes selectedBitmap as PNG to fileName. PNG is lossless, so the quality value 80 has no
     * effect.
     */
    public void savePreviewBitmap(String fileName) {
        try (FileOutputStream fos = new FileOutputStream(fileName)) {
            selectedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the media scanner to index the file at path so galleries list it; the completion
     * callback does nothing.
     */
    public final void scanMediaFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    /**
     * Colours the popup label and the symbol key label, and stores the colour for ApplyThemeTask
     * and SaveThemeTask.
     */
    public void setPopupTextColor(int textColor) {
        try {
            colorTabLabel.setTextColor(textColor);
            symbolKeyLabel.setTextColor(textColor);
            Objects.requireNonNull(AppState.instance);
            putPreferenceInt("popup_text_color", textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the sample suggestion text and stores it with its selection flag, which
     * ApplyThemeTask checks before writing hintColor.
     */
    public void setPreviewTextColor(int textColor) {
        try {
            previewColorText.setTextColor(textColor);

            putPreferenceBoolean("preview_color_select", true);
            putPreferenceInt("preview_color", textColor);
            Objects.requireNonNull(AppState.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Builds the option page of the tab whose item was picked: from is "from_key", "from_font"... */
    public static void loadTabPage(String from) {
        // Example: "from_key" gives the label "KEY", the text after the first five characters
        // upper-cased, and one key option page. The argument must be at least five characters
        // long.
        buildSettingPages(new ArrayList<>(Collections.singletonList(new NamePair(from.substring(5).toUpperCase(), from))));
    }

    /**
     * Builds the six colour pages through the "bg" branch of buildSettingPages, which also stores
     * this list in diyItems1, then refreshes the colour adapter on the main thread.
     */
    public void loadColorList() {
        ArrayList<NamePair> arrayList = new ArrayList<>();
        arrayList.add(new NamePair("TEXT COLOR", "from_bg"));
        arrayList.add(new NamePair("MENU COLOR", "from_bg"));
        arrayList.add(new NamePair("BG COLOR", "from_bg"));
        arrayList.add(new NamePair("HINT COLOR", "from_bg"));
        arrayList.add(new NamePair("POPUP COLOR", "from_bg"));
        arrayList.add(new NamePair("BLUR", "from_bg"));
        buildSettingPages(arrayList);
        activityInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (colorListAdapter != null) {
                        colorListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Releases Glide's memory only when the activity is already finishing; otherwise nothing extra
     * is freed.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!isFinishing()) {
            return;
        }
        try {
            com.bumptech.glide.Glide.with(this).onDestroy();

        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    /**
     * Keeps the bottom icons and title in step with the category pager, and shows the back and
     * gallery buttons only on page 0. In create mode the title index equals the page. In edit mode
     * it is the page plus 3, so page 0 shows "Effect".
     */
    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        backIconView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        galleryIconView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Highlight the bottom navigation item that belongs to the page
        if (!isEditMode) {
            setCategoryTitle(position);
            // The case ids are raw numbers; page 0 and any page past 8 use the default id.
            switch (position) {
                case 1:
                    selectMenuItem(2131428177);
                    break;
                case 2:
                    selectMenuItem(2131428178);
                    break;
                case 3:
                    selectMenuItem(2131428174);
                    break;
                case 4:
                    selectMenuItem(2131428176);
                    break;
                case 5:
                    selectMenuItem(2131428179);
                    break;
                case 6:
                    selectMenuItem(2131428172);
                    break;
                case 7:
                    selectMenuItem(2131428175);
                    break;
                case 8:
                    selectMenuItem(2131428180);
                    break;
                default:
                    selectMenuItem(2131428173);
                    break;
            }
        } else {
            // Edit pages past 5 fall back to the id selected for page 0.
            setCategoryTitle(position + 3);
            if (position == 0) {
                selectMenuItem(2131428174);
                return;
            }
            if (position == 1) {
                selectMenuItem(2131428176);
            } else if (position == 2) {
                selectMenuItem(2131428179);
            } else if (position == 3) {
                selectMenuItem(2131428172);
            } else if (position == 4) {
                selectMenuItem(2131428175);
            } else if (position == 5) {
                selectMenuItem(2131428180);
            } else {
                selectMenuItem(2131428174);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    /**
     * Releases the wake lock while paused and closes the label popup.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes the wake lock again on return and closes a popup left open.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        try {
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the screen title from a fixed list of nine names: 0 gives "Backgrounds", 4 gives "Font"
     * and 8 gives "Falling". An index outside 0 to 8 throws.
     */
    public void setCategoryTitle(int position) {

        String[] strArr = new String[]{"Backgrounds",
                "Gif Bg",
                "Key",
                "Effect",
                "Font",
                "Sound",
                "Sparkle",
                "Animation",
                "Falling"
        };
        mainTitle.setText(strArr[position]);
    }

    /**
     * Stores a string and commits at once.
     */
    public void savePreference(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Switches the preview labels to a font. "Default" gives the system default, "asset" the
     * bundled font.ttf, and a path the file when it exists, otherwise the default. A font that
     * fails to load leaves the current typeface.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void applyFont(String fontPath) {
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
            if (fontPath.equals("Default")) {
                typeface = Typeface.DEFAULT;
            } else if (fontPath.equals("asset")) {
                typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
            } else {
                File fontFile = new File(fontPath);
                typeface = fontFile.exists() ? Typeface.createFromFile(fontPath) : Typeface.DEFAULT;
            }
            currentTypeface = typeface;
            Objects.requireNonNull(OnlineDataState.instance);
            applyTypeface(currentTypeface);
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads theme images from files into the preview. skinPath goes on every letter key,
     * topBarPath on the side keys and logoPath on the space key. bgPath becomes the popup backdrop
     * drawable and iconPath the overlay on themePreviewImage.
     */
    public void loadThemeImages(Context context, String skinPath, String topBarPath, String logoPath, String bgPath, String iconPath) {
        clearPreviewImages();
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconK);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconQ);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(tabIconY);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconL);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconN);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconS);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconO);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconC);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconI);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconJ);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(tabIconU);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconM);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(tabIconX);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(tabIconZ);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconA);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconB);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconD);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconE);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconF);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconT);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconR);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(tabIconW);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconP);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(tabIconV);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconH);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconG);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(fontPreviewIcon);
        app.prefs.LocalImageLoader.loadLocalFile(skinPath, Glide.with(context)).into(colorIconV);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).into(colorIconY);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).into(colorIconX);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).into(colorIconW);
        app.prefs.LocalImageLoader.loadLocalFile(topBarPath, Glide.with(context)).into(colorIconZ);
        app.prefs.LocalImageLoader.loadLocalFile(logoPath, Glide.with(context)).into(colorIconU);
        keyboardBackgroundDrawable = Drawable.createFromPath(bgPath);
        overlayDrawable = Drawable.createFromPath(iconPath);
        themePreviewImage.setBackground(null);
        themePreviewImage.setImageDrawable(overlayDrawable);
    }

    /**
     * Sizes the preview keyboard from the preview dimension plus AppConfig's height offset. Each
     * of the four rows gets a quarter of that height and each key image a fifth. Example: 240 px
     * plus 60 px gives 300, so rows are 75 px and keys 60 px.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void resizePreviewViews() {
        float statusBarHeight = config.AppConfig.getInstance().getHeightOffset();
        int previewHeight = (int) (getResources().getDimension(R.dimen.preview_md) + statusBarHeight);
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

        // The new params replace the container's own: width wrap_content (-2) and the computed
        // height.
        keyboardContainer.setLayoutParams(new LinearLayout.LayoutParams(-2, previewHeight));
        LinearLayout row1 = findViewById(R.id.gardeVexRow1);
        ViewGroup.LayoutParams p1 = row1.getLayoutParams();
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
        colorIconK.requestLayout();
        int keyHeight = previewHeight / 5;
        colorIconK.getLayoutParams().height = keyHeight;
        colorIconK.setScaleType(ImageView.ScaleType.FIT_XY);
        // Gravity.CENTER centres the label on its key both ways.
        labelF.setGravity(Gravity.CENTER);
        colorIconQ.requestLayout();
        colorIconQ.getLayoutParams().height = keyHeight;
        colorIconQ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelL.setGravity(Gravity.CENTER);
        tabIconY.requestLayout();
        tabIconY.getLayoutParams().height = keyHeight;
        tabIconY.setScaleType(ImageView.ScaleType.FIT_XY);
        labelT.setGravity(Gravity.CENTER);
        colorIconL.requestLayout();
        colorIconL.getLayoutParams().height = keyHeight;
        colorIconL.setScaleType(ImageView.ScaleType.FIT_XY);
        labelG.setGravity(Gravity.CENTER);
        colorIconN.requestLayout();
        colorIconN.getLayoutParams().height = keyHeight;
        colorIconN.setScaleType(ImageView.ScaleType.FIT_XY);
        labelI.setGravity(Gravity.CENTER);
        colorIconS.requestLayout();
        colorIconS.getLayoutParams().height = keyHeight;
        colorIconS.setScaleType(ImageView.ScaleType.FIT_XY);
        labelN.setGravity(Gravity.CENTER);
        colorIconO.requestLayout();
        colorIconO.getLayoutParams().height = keyHeight;
        colorIconO.setScaleType(ImageView.ScaleType.FIT_XY);
        labelJ.setGravity(Gravity.CENTER);
        colorIconC.requestLayout();
        colorIconC.getLayoutParams().height = keyHeight;
        colorIconC.setScaleType(ImageView.ScaleType.FIT_XY);
        labelX.setGravity(Gravity.CENTER);
        colorIconI.requestLayout();
        colorIconI.getLayoutParams().height = keyHeight;
        colorIconI.setScaleType(ImageView.ScaleType.FIT_XY);
        labelD.setGravity(Gravity.CENTER);
        colorIconJ.requestLayout();
        colorIconJ.getLayoutParams().height = keyHeight;
        colorIconJ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelE.setGravity(Gravity.CENTER);
        tabIconU.requestLayout();
        tabIconU.getLayoutParams().height = keyHeight;
        tabIconU.setScaleType(ImageView.ScaleType.FIT_XY);
        labelP.setGravity(Gravity.CENTER);
        colorIconM.requestLayout();
        colorIconM.getLayoutParams().height = keyHeight;
        colorIconM.setScaleType(ImageView.ScaleType.FIT_XY);
        labelH.setGravity(Gravity.CENTER);
        tabIconX.requestLayout();
        tabIconX.getLayoutParams().height = keyHeight;
        tabIconX.setScaleType(ImageView.ScaleType.FIT_XY);
        labelS.setGravity(Gravity.CENTER);
        tabIconZ.requestLayout();
        tabIconZ.getLayoutParams().height = keyHeight;
        tabIconZ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelU.setGravity(Gravity.CENTER);
        colorIconA.requestLayout();
        colorIconA.getLayoutParams().height = keyHeight;
        colorIconA.setScaleType(ImageView.ScaleType.FIT_XY);
        labelV.setGravity(Gravity.CENTER);
        colorIconB.requestLayout();
        colorIconB.getLayoutParams().height = keyHeight;
        colorIconB.setScaleType(ImageView.ScaleType.FIT_XY);
        labelW.setGravity(Gravity.CENTER);
        colorIconD.requestLayout();
        colorIconD.getLayoutParams().height = keyHeight;
        colorIconD.setScaleType(ImageView.ScaleType.FIT_XY);
        labelY.setGravity(Gravity.CENTER);
        colorIconE.requestLayout();
        colorIconE.getLayoutParams().height = keyHeight;
        colorIconE.setScaleType(ImageView.ScaleType.FIT_XY);
        labelZ.setGravity(Gravity.CENTER);
        colorIconF.requestLayout();
        colorIconF.getLayoutParams().height = keyHeight;
        colorIconF.setScaleType(ImageView.ScaleType.FIT_XY);
        labelA.setGravity(Gravity.CENTER);
        colorIconT.requestLayout();
        colorIconT.getLayoutParams().height = keyHeight;
        colorIconT.setScaleType(ImageView.ScaleType.FIT_XY);
        labelO.setGravity(Gravity.CENTER);
        colorIconR.requestLayout();
        colorIconR.getLayoutParams().height = keyHeight;
        colorIconR.setScaleType(ImageView.ScaleType.FIT_XY);
        labelM.setGravity(Gravity.CENTER);
        tabIconW.requestLayout();
        tabIconW.getLayoutParams().height = keyHeight;
        tabIconW.setScaleType(ImageView.ScaleType.FIT_XY);
        labelR.setGravity(Gravity.CENTER);
        colorIconP.requestLayout();
        colorIconP.getLayoutParams().height = keyHeight;
        colorIconP.setScaleType(ImageView.ScaleType.FIT_XY);
        labelK.setGravity(Gravity.CENTER);
        tabIconV.requestLayout();
        tabIconV.getLayoutParams().height = keyHeight;
        tabIconV.setScaleType(ImageView.ScaleType.FIT_XY);
        labelQ.setGravity(Gravity.CENTER);
        colorIconH.requestLayout();
        colorIconH.getLayoutParams().height = keyHeight;
        colorIconH.setScaleType(ImageView.ScaleType.FIT_XY);
        labelC.setGravity(Gravity.CENTER);
        colorIconG.requestLayout();
        colorIconG.getLayoutParams().height = keyHeight;
        colorIconG.setScaleType(ImageView.ScaleType.FIT_XY);
        labelB.setGravity(Gravity.CENTER);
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
        labelUpperX.setGravity(Gravity.CENTER);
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

    /**
     * Sets the letter label size to AppConfig's key size minus 4.5 dp in pixels and stores it as
     * "key_size". At density 2.0, 4.5 dp is 9 px, so a key size of 40 gives 31. setTextSize(float)
     * reads the number as sp.
     */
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
        int textSize = config.AppConfig.getInstance().getKeySize() - DisplayUtils.dpToPx(getApplicationContext(), 4.5f);
        Objects.requireNonNull(OnlineDataState.instance);
        prefs.edit().putInt("key_size", textSize).commit();
        float fontSize = textSize;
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

    /**
     * Callback that lets BgListHolder close the activity's alert dialog.
     */
    public interface DialogDismissListener {
        void dismiss();
    }

    /**
     * Callback that EffectFragment calls when an effect is chosen; DiyPagerAdapter answers with
     * changeEffectView.
     */
    public interface DoneCallback {
        void onComplete();
    }

    /**
     * Unpacks the bundled zipped themes on a worker thread, then loads the default theme on the
     * main thread.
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
            for (int i = 0; i < tabTitles.length; i++) {
                try {
                    // The theme and download folders are checked on every pass; mkdir makes only
                    // the last level, so their parents must exist.
                    if (!new File(storage.StoragePaths.getThemeDir()).exists()) {
                        new File(storage.StoragePaths.getThemeDir()).mkdir();
                    }
                    if (!new File(storage.StoragePaths.getDownloadDir()).exists()) {
                        new File(storage.StoragePaths.getDownloadDir()).mkdir();
                    }
                    InputStream is = assetManager.open("DiyDefaultTheme/" + tabTitles[i]);
                    // Example: "Neon.zip" gives the folder name "Neon". It is copied and unpacked
                    // only when the theme directory has no "Neon" entry; otherwise the asset
                    // stream is just closed.
                    String name = tabTitles[i].replace(".zip", "");
                    String themesDir = storage.StoragePaths.getThemeDir();
                    File outFile = new File(themesDir + name);
                    if (!outFile.exists()) {
                        String savedDir = storage.StoragePaths.getDownloadDir();
                        String title = tabTitles[i];
                        FileOutputStream fos = new FileOutputStream(savedDir + title);
                        String savePath = storage.StoragePaths.getDownloadDir() + tabTitles[i];
                        // saveStream writes the zip into the download directory, unpacks it into a
                        // folder of the same name there, and deletes the zip.
                        saveStream(is, fos, savePath, storage.StoragePaths.getDownloadDir() + name);
                    } else {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after every asset is handled, so the default theme is read from
         * complete files.
         */
        @Override
        public void onPostExecute(Void result) {
            loadDefaultTheme();
        }
    }

    /**
     * Decodes a picked image scaled to the keyboard height and screen width and saves it as JPEG
     * to the path stored in "crop_path". It then shows the source file through Glide.
     */
    public class CropImageTask extends AsyncTask<String, Void, String> {
        public final LEDDiyActivity activity = LEDDiyActivity.this;
        public File file;
        public Uri uri;

        public CropImageTask(Uri uri) {
            this.uri = uri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @TargetApi(19)
        @Override
        public String doInBackground(String... params) {
            try {
                file = new File(getRealPathFromUri(LEDDiyActivity.this, uri));
                new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap;
                // A "height" of 0 means no custom keyboard height, so a third of the screen height
                // is requested; on a 2400 px screen that is 800.
                if (prefs.getInt("height", 0) == 0) {
                    bitmap = decodeSampledBitmap(getRealPathFromUri(LEDDiyActivity.this, uri), displayMetrics.heightPixels / 3, screenWidth);
                } else {
                    bitmap = decodeSampledBitmap(getRealPathFromUri(LEDDiyActivity.this, uri), getPreferenceInt("height", 0), screenWidth);
                }
                croppedBitmap = bitmap;
                Log.w("msg", "crop_path== " + prefs.getString("crop_path", ""));
                // "bg_bitmap_tmp" points at the saved file, which SaveThemeTask passes on as the
                // background.
                savePreference("bg_bitmap_tmp", prefs.getString("crop_path", ""));
                try (FileOutputStream fos = new FileOutputStream(prefs.getString("crop_path", ""))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                return null;
            } catch (Exception | OutOfMemoryError ignored) {
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            try {
                // If doInBackground failed before file was set, file.exists throws and the catch
                // shows the black fallback through setKeyboardBackgroundBitmap(null).
                if (file.exists()) {
                    RequestBuilder<Bitmap> builder = Glide.with(LEDDiyActivity.this).asBitmap().load(file);
                    builder.into(new BitmapLoadTarget(this));
                } else {
                    // the cropped file is not written yet, retry after a second
                    handler.postDelayed(new DelayedBitmapLoader(this), 1000L);
                }
            } catch (Exception | OutOfMemoryError ignored) {
                setKeyboardBackgroundBitmap(null);
            }
        }
    }

    /**
     * Category fragments for the main pager: six in edit mode, Effect to Falling, and nine when
     * creating, starting with the background lists.
     */
    public class DiyPagerAdapter extends FragmentPagerAdapter {
        public DiyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            // Edit-mode indices 0 to 5 match create-mode indices 3 to 8, as in setupTabListeners
            // and onPageSelected. An out-of-range index gives an EffectFragment in edit mode and a
            // ListState in create mode.
            if (isEditMode) {
                if (index == 0) {
                    return new EffectFragment(LEDDiyActivity.this, new DoneCallback() {
                        @Override
                        public void onComplete() {
                            changeEffectView();
                        }
                    });
                } else if (index == 1) {
                    return new FontStyleFragment(LEDDiyActivity.this);
                } else {
                    if (index == 2) {
                        return new SoundFragment(LEDDiyActivity.this);
                    } else if (index == 3) {
                        return new SparkleFragment(LEDDiyActivity.this);
                    } else {
                        if (index == 4) {
                            return new AnimationFragment(LEDDiyActivity.this);
                        } else {
                            if (index == 5) {
                                return new FallingFragment(LEDDiyActivity.this);
                            }
                            return new EffectFragment(LEDDiyActivity.this, new DoneCallback() {
                                @Override
                                public void onComplete() {
                                    changeEffectView();
                                }
                            });
                        }
                    }
                }
            } else if (index == 0) {
                return new ListState(LEDDiyActivity.this);
            } else {
                if (index == 1) {
                    return new BgListHolder(LEDDiyActivity.this, new DialogDismissListener() {
                        public void dismiss() {
                            AlertDialog dialog = alertDialog;
                            if (dialog != null && dialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                } else if (index == 2) {
                    return new DiyAdapterConfig(LEDDiyActivity.this);
                } else {
                    if (index == 3) {
                        return new EffectFragment(LEDDiyActivity.this, new DoneCallback() {
                            @Override
                            public void onComplete() {
                                changeEffectView();
                            }
                        });
                    } else if (index == 4) {
                        return new FontStyleFragment(LEDDiyActivity.this);
                    } else {
                        if (index == 5) {
                            return new SoundFragment(LEDDiyActivity.this);
                        } else {
                            if (index == 6) {
                                return new SparkleFragment(LEDDiyActivity.this);
                            } else {
                                if (index == 7) {
                                    return new AnimationFragment(LEDDiyActivity.this);
                                } else {
                                    if (index == 8) {
                                        return new FallingFragment(LEDDiyActivity.this);
                                    }
                                    return new ListState(LEDDiyActivity.this);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the lengths of tabNames (6) and allMenuTitles (9), which
            // getPageTitle indexes.
            return isEditMode ? 6 : 9;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (isEditMode ? tabNames[position] : allMenuTitles[position]).toUpperCase();
        }
    }

    /**
     * Writes the edited theme back. It fills themeSettings from the editor preferences and
     * replaces resources.json in the theme's folder, then selects the theme and opens the keyboard
     * test screen.
     */
    public class ApplyThemeTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            // A font name that exists in the font directory is stored as a full path; otherwise
            // the stored value, such as "Default" or an absolute path, is kept.
            if (new File(StoragePaths.getFontDir(), PreferenceUtils.getString(LEDDiyActivity.this, "font_path_tmp")).exists()) {
                themeSettings.fontFile = StoragePaths.getFontDir() + "/" + PreferenceUtils.getString(LEDDiyActivity.this, "font_path_tmp");
            } else {
                themeSettings.fontFile = PreferenceUtils.getString(LEDDiyActivity.this, "font_path_tmp");
            }
            if (getPreferenceBoolean("color_select", false)) {
                // Masking with 16777215 (0xFFFFFF) keeps the RGB bits and drops alpha. The default
                // -1 therefore becomes "#FFFFFF", and 0x80FF0000 becomes "#FF0000". If
                // "color_select" is off, keyLabelColor keeps whatever value it already had.
                themeSettings.keyLabelColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "ColorCode", -1) & 16777215));
            }
            if (getPreferenceBoolean("preview_color_select", false)) {
                themeSettings.hintColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "preview_color", -1) & 16777215));
            }
            // Popup text colour and menu colour are always written, as "#FFFFFF" when unset,
            // unlike the label and hint colours.
            themeSettings.popupTextColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "popup_text_color", -1) & 16777215));
            themeSettings.isMenuColorApply = getPreferenceBoolean("menu_color_check", false);
            themeSettings.topMenuColor = String.format("#%06X", Integer.valueOf(PreferenceUtils.getInt(LEDDiyActivity.this, "menu_color_final_tmp", -1) & 16777215));
            // Sizes come from AppState, not from the preferences.
            themeSettings.suggestionTextSize = AppState.suggestionSize;
            themeSettings.textSize = AppState.keySize;
            // The shadow can only be switched on here. With "text_shadow" false, the loaded
            // settings keep their own shadow values.
            if (getPreferenceBoolean("text_shadow", false)) {
                themeSettings.isTextShadow = true;
                themeSettings.textShadowValue = PreferenceUtils.getFloat(LEDDiyActivity.this, "text_shadow_value_tmp", 0.0f);
            }
            // The preview flag is read from the preference named by a string resource, defaulting
            // to false.
            themeSettings.prevEnable = PreferenceUtils.getBoolean(LEDDiyActivity.this, getResources().getString(2131952009), false);
            // Effects are saved as on, whatever "effect_on_tmp" holds.
            themeSettings.isEffectOn = true;
            themeSettings.effectPos = PreferenceUtils.getInt(LEDDiyActivity.this, "effect_pos_tmp", 0);
            themeSettings.effectPath = PreferenceUtils.getString(LEDDiyActivity.this, "effect_path_tmp");
            // Sound names are resolved like font names, but the sound directory is joined without
            // a separator, so its string is expected to end with one.
            if (new File(StoragePaths.getSoundDir(), PreferenceUtils.getString(LEDDiyActivity.this, "sound_path_tmp")).exists()) {
                themeSettings.selectedSoundId = StoragePaths.getSoundDir() + PreferenceUtils.getString(LEDDiyActivity.this, "sound_path_tmp");
            } else {
                themeSettings.selectedSoundId = PreferenceUtils.getString(LEDDiyActivity.this, "sound_path_tmp");
            }
            themeSettings.sparklePath = PreferenceUtils.getString(LEDDiyActivity.this, "sparkle_path_tmp");
            themeSettings.sparkleTrans = PreferenceUtils.getTransparency(LEDDiyActivity.this, "sparkle_trans_tmp");
            themeSettings.animationPath = PreferenceUtils.getString(LEDDiyActivity.this, "animation_path_tmp");
            themeSettings.animationTrans = PreferenceUtils.getTransparency(LEDDiyActivity.this, "animation_trans_tmp");
            themeSettings.fallingPath = PreferenceUtils.getString(LEDDiyActivity.this, "falling_path_tmp");
            themeSettings.fallingTrans = PreferenceUtils.getTransparency(LEDDiyActivity.this, "falling_trans_tmp");
            // These four flags are cleared on every apply, whatever was chosen in the editor.
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isFontExternal", false);
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isSoundExternal", false);
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isBgExternal", false);
            PreferenceUtils.putBoolean(LEDDiyActivity.this, "isSwipeColorExternal", false);
            MyLEDInstalledThemeDescription theme = installedTheme;
            String path;
            String json;
            // An installed theme with a folder gets its resources.json replaced there. Otherwise
            // only a "default" theme is written, into the default theme directory, and anything
            // else returns without writing.
            if (theme != null && ((LEDInstalledThemeDescription) theme).path != null) {
                File file = new File(((LEDInstalledThemeDescription) installedTheme).path, "resources.json");
                if (file.exists()) {
                    file.delete();
                }
                path = ((LEDInstalledThemeDescription) installedTheme).path;
                json = createThemeJson();
            } else {
                if (!theme.from.equals("default")) {
                    return null;
                }
                File file2 = new File(StoragePaths.getDefaultThemeDir(), "resources.json");
                if (file2.exists()) {
                    file2.delete();
                }
                path = StoragePaths.getDefaultThemeDir();
                json = createThemeJson();
            }
            // The file name is the last argument; the folder chosen above comes first.
            writeTextFile(path, json, "resources.json");
            return null;
        }

        @Override
        @SuppressLint({"WrongThread", "WrongConstant"})
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread; the edited theme becomes the selected theme before the test
            // screen opens.
            ThemeManager.getInstance().setSelectedTheme(installedTheme);
            Intent intent = new Intent(LEDDiyActivity.this, LEDDiyKeyboardOpenTestActivity.class);
            intent.putExtra("isFromKbd", isFromKeyboard);
            String str;
            // The preview passed on depends on the origin. "diy_advanced" uses DiyBg.jpg in the
            // theme folder, plus DiyPreview.gif beside the thumbnail when it exists. "default"
            // passes the thumbnail URI as text. Others prefer ThemePreview.webp beside the
            // thumbnail, so "/t/Neon/thumb.png" gives "/t/Neon/ThemePreview.webp", and fall back
            // to the thumbnail path.
            if (installedTheme.from.equals("diy_advanced")) {
                str = ((LEDInstalledThemeDescription) installedTheme).path + "/DiyBg.jpg";
                String path = installedTheme.getThumbnailUri().getPath();
                File file = new File(path.substring(0, path.lastIndexOf("/") + 1) + "DiyPreview.gif");
                if (file.exists()) {
                    intent.putExtra("gif_path", file.getAbsolutePath());
                }
            } else if (installedTheme.from.equals("default")) {
                str = "" + installedTheme.getThumbnailUri();
            } else {
                String path2 = installedTheme.getThumbnailUri().getPath();
                str = new File(path2).getParent() + "/ThemePreview.webp";
                if (!new File(str).exists()) {
                    str = installedTheme.getThumbnailUri().getPath();
                }
            }
            // The theme list screen may not be open
            try {
                LEDDiyThemeListActivity instance = LEDDiyThemeListActivity.instance;
                // Refreshes the theme list screen if it exists; without it the null instance
                // throws and the catch skips the refresh.
                instance.new ThemeReloadTask().execute(new Void[0]);
            } catch (Exception e) {
            }
            intent.putExtra("itemPath", str);
            intent.putExtra("checkThemeEdit", true);
            if (installedTheme.from.equals("default")) {
                intent.putExtra("fromtheme", "default");
            } else {
                intent.putExtra("fromtheme", "sdcard");
            }
            // The test screen starts before this editor clears its flags and finishes.
            startActivity(intent);
            clearTransientState();
            finish();
        }

        /**
         * Shows progress and the right-hand panel while the file is written.
         */
        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            showPlaceholder();
        }
    }

    /**
     * Saves the edited keyboard as a theme in three phases. onPreExecute captures the preview on
     * the main thread, doInBackground picks a theme name and stores a DisplayConfig through
     * ThemeSaver, and onPostExecute opens the keyboard test screen. A capture failure sets failed,
     * and the later phases then only show an error toast.
     */
    public class SaveThemeTask extends AsyncTask<String, Void, String> {
        public final LEDDiyActivity activity = LEDDiyActivity.this;
        public Bitmap thumbnail;
        public Bitmap fullBitmap;
        /**
         * Set in onPreExecute when the capture or the thumbnail fails; both later phases check it.
         */
        public boolean failed = false;
        /**
         * "My Theme N", chosen in doInBackground.
         */
        public String themeName;
        public LEDInstalledThemeDescription theme;

        public SaveThemeTask() {
        }

        @Override
        public String doInBackground(String... params) {
            if (!failed) {
                // The stored volume is reset to 0 only when the sound page was opened and created
                // settingsHelper.
                if (settingsHelper != null) {
                    int defaultPosition = VolumeAdapter.defaultPosition;
                    AppState.soundProgress = 0.0f;
                    AppState.soundLevel = 0.0f;
                    VolumeAdapter volumeHelper = settingsHelper;
                    volumeHelper.preferencesEditor.putFloat("soundProgress", AppState.soundProgress);
                    volumeHelper.preferencesEditor.putFloat("soundLevel", 0.0f);
                    volumeHelper.preferencesEditor.commit();
                }
                // The theme number starts at "customThemeCount" and is raised above the highest
                // existing folder number. Folders "My Theme 1" and "My Theme 3" with a count of 2
                // give 4, while a count of 5 stays 5. A folder name that is not "My Theme" plus a
                // number, or an empty listing, throws and gives 1.
                int preferenceInt = getPreferenceInt("customThemeCount", 1);
                // Next theme number: one above the highest "My Theme N" folder
                try {
                    ArrayList<Integer> arrayList = new ArrayList<>();
                    File file = new File(StoragePaths.getCustomThemesDir());
                    if (file.exists()) {
                        String[] names = file.list();
                        if (names != null) {
                            for (int i = 0; i < names.length; i++) {
                                Log.w("msg", "file " + names[i] + " " + names[i].replace("My Theme ", ""));
                                arrayList.add(Integer.valueOf(Integer.parseInt(names[i].replace("My Theme ", ""))));
                            }
                            Integer num = Collections.max(arrayList);
                            Log.w("msg", "final " + num);
                            if (preferenceInt <= num.intValue()) {
                                preferenceInt = num.intValue() + 1;
                            }
                        } else {
                            // list returns null when the path is not a readable folder.
                            preferenceInt = 1;
                        }
                    } else {
                        file.mkdirs();
                        preferenceInt = 1;
                    }
                } catch (Exception e) {
                    preferenceInt = 1;
                }
                themeName = "My Theme " + preferenceInt;
                // Only a new theme advances the stored counter and records its folder as
                // "Customize_Theme"; an edit uses the computed name without storing it.
                if (!isEditMode) {
                    prefsEditor.putInt("customThemeCount", preferenceInt + 1);
                    prefsEditor.commit();
                    String dir = StoragePaths.getCustomThemesDir();
                    String name = themeName;
                    savePreference("Customize_Theme", dir + name);
                }
                Activity activity = LEDDiyActivity.this;
                String name = themeName;
                try {
                    // The editor's temporary choices are copied to the keys the keyboard reads,
                    // such as "effect_path_tmp" to "effect_path". createDefaultThemeJson reads
                    // those copies.
                    PreferenceUtils.putBoolean(activity, "keyboard_effect_on", PreferenceUtils.getBoolean(activity, "effect_on_tmp", false));
                    PreferenceUtils.putInt(activity, "effect_pos", PreferenceUtils.getInt(activity, "effect_pos_tmp", 0));
                    PreferenceUtils.putString(activity, "effect_path", PreferenceUtils.getString(activity, "effect_path_tmp"));
                    PreferenceUtils.putBoolean(activity, "soundEnable", PreferenceUtils.getBoolean(activity, "sound_on_tmp", false));
                    PreferenceUtils.putString(activity, "sound_path", PreferenceUtils.getString(activity, "sound_path_tmp"));
                    PreferenceUtils.putString(activity, "sparkle_path", PreferenceUtils.getString(activity, "sparkle_path_tmp"));
                    PreferenceUtils.putString(activity, "animation_path", PreferenceUtils.getString(activity, "animation_path_tmp"));
                    PreferenceUtils.putString(activity, "falling_path", PreferenceUtils.getString(activity, "falling_path_tmp"));
                    String bgBitmap = PreferenceUtils.getString(activity, "bg_bitmap_tmp");
                    int colorCode = PreferenceUtils.getInt(activity, "ColorCode", -1);
                    int previewColor = PreferenceUtils.getInt(activity, "preview_color", -1);
                    StringBuilder builder = new StringBuilder().append(StoragePaths.getFontDir() + "/")
                            .append(PreferenceUtils.getString(activity, "font_path_tmp"));
                    // "Default" stays as it is; any other font name becomes a path in the font
                    // directory, so "neon.ttf" gives getFontDir() + "/neon.ttf".
                    String fontPath = !PreferenceUtils.getString(activity, "font_path_tmp").equals("Default") ? builder.toString() : "Default";
                    // The picked font and sound go into the new theme: ThemeSaveThread copies the
                    // font into its folder and createDefaultThemeJson names both in resources.json.
                    File sound = new File(StoragePaths.getSoundDir(), PreferenceUtils.getString(activity, "sound_path_tmp"));
                    OnlineDataState.currentTheme.fontPath = fontPath;
                    // A sound name that is a file in the sound directory is stored as its full
                    // path; otherwise the stored value is kept.
                    OnlineDataState.currentTheme.selectedSoundId = sound.isFile() ? sound.getPath() : PreferenceUtils.getString(activity, "sound_path_tmp");
                    // The shadow radius is truncated to an int, so 7.8 becomes 7.
                    int textShadowValue = (int) prefs.getFloat("text_shadow_value_tmp", 0.0f);
                    ArrayList<Integer> list = AnimationFactory.getIntegerList(activity);
                    // DisplayConfig takes its values by position and is also stored in
                    // AppState.diyConfig; the trailing literals are fixed values for every saved
                    // theme.
                    DisplayConfig config = AppState.diyConfig = new DisplayConfig(activity, name, bgBitmap, true, "diy", "", colorCode, previewColor, fontPath,
                            PreferenceUtils.getBoolean(activity, "preview_color_change", false),
                            PreferenceUtils.getBoolean(activity, "menu_color_check", false), PreferenceUtils.getBoolean(activity, "text_shadow", false),
                            PreferenceUtils.getBoolean(activity, "effect_on_tmp", false),
                            PreferenceUtils.getBoolean(activity, activity.getResources().getString(2131952009), true),
                            PreferenceUtils.getInt(activity, "live_preview_color_tmp", 0),
                            PreferenceUtils.getInt(activity, "menu_color_final_tmp", 0), AppState.suggestionSize, PreferenceUtils.getString(activity, "sound_path_tmp"),
                            PreferenceUtils.getInt(activity, "effect_pos_tmp", 0), PreferenceUtils.getInt(activity, "suggestion_size", 0),
                            PreferenceUtils.getInt(activity, "key_size", 0), textShadowValue, PreferenceUtils.getString(activity, "keyboard_gif_bigPreview"),
                            PreferenceUtils.getString(activity, "keyboard_gif_smallPreview"), PreferenceUtils.getString(activity, "gif_bg_image"),
                            PreferenceUtils.getString(activity, "effect_path_tmp"), PreferenceUtils.getInt(activity, "height", 0),
                            PreferenceUtils.getString(activity, "sparkle_path_tmp"), PreferenceUtils.getString(activity, "animation_path_tmp"),
                            PreferenceUtils.getString(activity, "falling_path_tmp"), AppState.sparkleTransparency, AppState.animationTransparency,
                            AppState.fallingTransparency, AppState.keySize,
                            PreferenceUtils.getInt(activity, "popup_text_color", -1), true, 0, 0, 20, 50, 0, list);
                    try {
                        // A failure in ThemeSaver.save is logged, and ThemeSaveThread below still
                        // starts.
                        ThemeSaver.save(activity, config, false);
                    } catch (Exception e) {
                        Log.v("Error in Save Diy", e.getMessage());
                    }
                } catch (Exception e) {
                    Log.v("Error in Save Diy", e.getMessage());
                }
                // ThemeSaveThread runs on its own thread and doInBackground does not wait for it,
                // so onPostExecute may run before it finishes.
                new ThemeSaveThread(this).start();
            }
            return null;
        }

        @Override
        @SuppressLint({"WrongThread", "WrongConstant"})
        public void onPostExecute(String str) {
            // On success the test screen opens with the background choice and the origin, then the
            // editor clears its flags and finishes.
            if (!failed) {
                try {
                    Intent intent = new Intent(LEDDiyActivity.this, LEDDiyKeyboardOpenTestActivity.class);
                    intent.putExtra("isFromKbd", isFromKeyboard);
                    if (isEditMode && fromTheme.equals("diy")) {
                        // Aborts the hand-off; swallowed by the catch below
                        throw new NullPointerException();
                    }
                    if (!isEditMode) {
                        // With a still image chosen, or no GIF, gif_select false is passed. Only a
                        // GIF choice with no still background passes the GIF path saved in
                        // "diy_bg_path".
                        if (prefs.getBoolean("bg_select", false) || !prefs.getBoolean("gif_select", false)) {
                            intent.putExtra("gif_select", false);
                        } else {
                            intent.putExtra("itemPath", prefs.getString("diy_bg_path", ""));
                            intent.putExtra("gif_select", true);
                        }
                        intent.putExtra("checkThemeEdit", false);
                    }
                    intent.putExtra("fromtheme", fromTheme);
                    startActivity(intent);
                    clearTransientState();
                    finish();
                } catch (Exception e) {
                }
            } else {
                // When the capture in onPreExecute failed, this toast is the only result.
                Toast.makeText(LEDDiyActivity.this, "Error in save keyboard try again !", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(str);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            // Runs on the main thread before the background work, so the preview can be drawn into
            // a bitmap here.
            progressBar.setVisibility(View.VISIBLE);
            showPlaceholder();
            if (getPreferenceBoolean("gif_select", false)) {
                // Keep a still frame of an online GIF before the view is cleared
                if (!prefs.getString("keyboard_gif_bigPreview", "").startsWith(StoragePaths.rootPath)) {
                    onlineThemeImage.buildDrawingCache();
                    selectedBitmap = onlineThemeImage.getDrawingCache();
                }
                // Colour 0 is fully transparent and the background image is cleared, so the
                // capture holds the keys without the GIF. refreshDiyPreview puts the GIF back
                // afterwards.
                keyboardContainer.setBackgroundColor(0);
                prefsEditor.putString("diy_bg_path", prefs.getString("keyboard_gif_bigPreview", ""));
                prefsEditor.commit();
                onlineThemeImage.setImageResource(0);
            }
            // Keeps the full capture and a 240 by 164 thumbnail. A null capture makes
            // createScaledBitmap throw, which leaves the thumbnail null and marks the failure
            // below.
            Bitmap foundViewBitmap = fullBitmap = captureViewBitmap(keyboardContainer);

            Bitmap thumbnail1 = null;
            try {
                thumbnail1 = Bitmap.createScaledBitmap(foundViewBitmap, 240, 164, true);
            } catch (OutOfMemoryError | Exception e) {

            }
            thumbnail = thumbnail1;
            // Runs after the capture so the restored GIF is not part of it.
            refreshDiyPreview();

            if (thumbnail == null || fullBitmap == null) {
                failed = true;
            }
        }
    }
}
