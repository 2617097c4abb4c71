package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySimAnimView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.MySnowLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import storage.StoragePaths;
import theme.ThemeConfig;

/**
 * The key, icon, menu and preference fields are static so the static helpers below can reach them;
 * those helpers throw NullPointerException until the fields are assigned.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.j_2, View.OnTouchListener {
    public static ImageView keyComma;
    public static ImageView enterIcon;
    public static ImageView globeIcon;
    public static ImageView shiftIcon;
    public static ImageView deleteIcon;
    public static Drawable keyboardBackgroundDrawable;
    public static Bitmap croppedBitmap;
    public static RelativeLayout keyboardContainer;
    /**
     * Base line for touch effect placement in onTouch, together with bottomBarHeight.
     */
    public static int screenHeight = 1080;
    public static RelativeLayout animationContainer;
    public static ImageView onlineThemeImage;
    public static LinearLayout bottomBar;
    public static SharedPreferences prefs;
    public static LinearLayout leftMenuLayout;
    public static SharedPreferences.Editor prefsEditor;
    public static LinearLayout rightMenuLayout;
    public static ImageView menuBackIcon;
    public static ImageView menuThemeIcon;
    public static ImageView menuSettingsIcon;
    public static ImageView menuMoreIcon;
    public static boolean isEditMode;
    public static ImageView keyA;
    public static ImageView keyB;
    public static RelativeLayout titleContainer;
    public static ImageView keyC;
    public static ImageView keyD;
    public static ImageView keyE;
    public static ImageView keyF;
    public static ImageView keyG;
    public static ImageView keyH;
    public static ImageView keyI;
    public static ImageView keyJ;
    public static ImageView keyK;
    public static ImageView keyL;
    public static ImageView keyM;
    public static ImageView keyN;
    public static ImageView keyO;
    public static ImageView keyP;
    public static ImageView keyQ;
    public static ImageView keyR;
    public static ImageView keyS;
    public static ImageView keyT;
    public static ImageView keyU;
    public static ImageView keyV;
    public static ImageView keyW;
    public static ImageView keyX;
    public static ImageView keyY;
    public static ImageView keyZ;
    public static ImageView spaceKey;
    public static ImageView keyPeriod;
    public static ImageView enterKey;
    public static ImageView shiftKey;
    public static ImageView deleteKey;
    public static ImageView symbolsKey;
    public TextView labelL;
    public Bitmap onlineBubbleBitmapAlt;
    public Display defaultDisplay;
    public TextView labelM;
    public Bitmap backgroundBitmap;
    public WindowManager windowManager;
    public TextView labelN;
    public Bitmap sourceBitmap;
    public PowerManager.WakeLock wakeLock;
    public TextView labelO;
    public TextView labelP;
    public Bitmap resultBitmap;
    public TextView labelQ;
    public TextView labelR;
    public TextView labelS;
    public AssetManager assetManager;
    public TextView labelT;
    public TextView labelU;
    public RelativeLayout rootLayout;
    public TextView labelV;
    public RelativeLayout previewContainer;
    public TextView labelW;
    public Display displayInfo;
    public TextView labelX;
    public File themeDirectory;
    public TextView labelY;
    public String[] fileNames;
    public TextView labelZ;
    public com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView keyboardPreview;
    public String selectedThemeName;
    public String fromTheme;
    public TextView labelComma;
    public TextView labelSymbols;
    public TextView labelPeriod;
    public PopupWindow popupWindow;
    public ImageView backIconView;
    public ImageView closeIconView;
    public ImageView homeIconView;
    public ImageView doneIconView;
    public AlertDialog alertDialog;
    public RelativeLayout toolbarContainer;
    public Bitmap previewBitmap;
    public RelativeLayout mainContainer;
    public NinePatchDrawable bubbleDrawable;
    public NinePatchDrawable bubbleDrawableAlt;
    public int currentPageIndex;
    public MySnowLayout snowLayout;
    public TextView labelA;
    public TextView labelB;
    public NinePatchDrawable functionKeyNinePatch;
    public TextView labelC;
    public NinePatchDrawable spaceKeyNinePatch;
    public TextView labelD;
    public TextView labelE;
    public String bgNameTmp;
    public ThemeConfig themeData;
    public TextView labelF;
    public TextView labelG;
    public TextView labelH;
    public String bgPreviewPath;
    public TextView labelI;
    public Twinkle twinkleAnimation;
    public TextView labelJ;
    public MySimAnimView simAnimView;
    public TextView labelK;
    public Bitmap onlineBubbleBitmap;
    public SensorManager sensorManager;
    public String[] shortMenuTitles = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public String[] allMenuTitles = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    public int bottomBarHeight = 100;
    /**
     * Bound to the looper of the thread that creates the activity.
     */
    public Handler handler = new Handler();

    @Override
    public void onDestroy() {
        AlertDialog dialog = this.alertDialog;
        if (dialog != null && dialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        // 128 is FLAG_KEEP_SCREEN_ON; clearing it lets the screen turn off again.
        getWindow().clearFlags(128);
        try {
            // The popup is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } catch (Exception e) {
        }
        // Glide's request manager for this activity is torn down only on a real finish, not on a
        // destroy for a configuration change.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        // Every cleanup step is wrapped so that super.onDestroy() is always reached.
        try {
            Twinkle twinkle = this.twinkleAnimation;
            if (twinkle != null) {
                twinkle.running = false;
            }
            MySimAnimView animView = this.simAnimView;
            if (animView != null) {
                System.gc();
                // Stops sensor callbacks to the animation view once the activity is gone.
                animView.sensorManager.unregisterListener(animView);
                animView.removeAllViews();
            }
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null) {
                lock.release();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // Down runs the getUnPress* handler and up runs the getPress* handler; edit mode picks the
        // ForEdit pair. MOVE, CANCEL and every other action are ignored.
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
            view.getLocationOnScreen(new int[2]);
            // Raw screen coordinates minus the view's position in its parent give a position
            // relative to the view.
            float touchX = event.getRawX() - view.getX();
            float touchY = event.getRawY() - view.getY();
            // Effects are drawn only while the "effect_on_tmp" preference is true.
            if (prefs.getBoolean("effect_on_tmp", false)) {
                // The effect is placed relative to the bottom of the preview, above the bottom bar when it shows
                com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView effectView;
                int effectX;
                int effectBottom;
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    effectView = keyboardPreview;
                    effectX = (int) touchX;
                    effectBottom = screenHeight - bottomBarHeight;
                } else {
                    effectView = keyboardPreview;
                    effectX = (int) touchX;
                    effectBottom = screenHeight;
                }
                // The vertical position is measured up from effectBottom; with screenHeight 1080,
                // a visible bottom bar of 100 and touchY 300, the effect lands at 1080 - 100 - 300
                // = 680.
                effectView.showEffectAt(effectX, (int) (effectBottom - touchY), true);
            }
        }
        // Returning true for every action keeps this listener receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    @SuppressLint("WrongConstant")
    public static void showBottomBarIfKeyboardVisible() {
        // Nothing changes when the keyboard container is hidden.
        if (keyboardContainer.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public static void saveStream(InputStream input, OutputStream output, String oldPath, String newPath) {
        try {
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) break;
                output.write(buffer, 0, bytesRead);
            }

            input.close();
            output.flush();
            output.close();

            // Runs only after both streams are flushed and closed, so the file at newPath is
            // complete before listeners are told.
            OnlineDataState.notifyCopied(oldPath, newPath);
            new File(oldPath).delete();
        } catch (IOException | NullPointerException e) {
            new File(oldPath).delete();
        } catch (Exception e) {
            new File(oldPath).delete();
        } finally {
            // The finally block deletes oldPath on every exit, after a successful copy and after
            // any failure, so the source can never be read again once this method returns.
            new File(oldPath).delete();
        }
    }

    public static void copyFile(File source, File dest) throws IOException {
        // FileOutputStream truncates dest when it already exists.
        FileInputStream fis = new FileInputStream(source);
        FileOutputStream fos = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        int length;

        // Copies in 1 KB chunks until read returns no more bytes.
        while ((length = fis.read(buffer)) > 0) {
            fos.write(buffer, 0, length);
        }

        fis.close();
        fos.close();
    }

    public static void showOverlay() {
        // keyboardBackgroundDrawable must already be set; a null background leaves the container
        // with none.
        titleContainer.setBackground(keyboardBackgroundDrawable);
        titleContainer.setVisibility(View.VISIBLE);
    }

    public static String getFilePathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        try {
            // Reads only the "_data" column, and only from the first matching row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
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
            // On any error the selection string passed in is returned, not null; null comes only
            // from a null cursor or a query with no rows.
            return selection;
        }
    }

    @SuppressLint("WrongConstant")
    public static void showContentPanel() {
        // This pair keeps the left and right menu layouts mutually exclusive.
        leftMenuLayout.setVisibility(View.VISIBLE);
        rightMenuLayout.setVisibility(View.GONE);
    }

    public static void hideOverlay() {
        titleContainer.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public static void showPlaceholder() {
        leftMenuLayout.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
    }

    public static void setKeyboardBackgroundColor(int color) {
        Log.w("msg", "setBgcolor-----------");
        // Re-applies the last bitmap from setKeyboardBackgroundBitmap and tints it with the chosen
        // color.
        onlineThemeImage.setImageBitmap(croppedBitmap);
        onlineThemeImage.setColorFilter(color);

        putPreferenceInt("live_preview_color_tmp", color);
        putPreferenceBoolean("preview_color_change", true);
    }

    public static void putPreferenceBoolean(String key, boolean value) {
        // commit() writes synchronously on the calling thread; prefsEditor must be assigned before
        // either helper runs.
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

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
        // When the editor is hidden, this switches to it: keyboard, toolbar, done icon and bottom
        // bar shown, main container and home icon hidden.
        if (keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.overlayHidden = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // Throws NullPointerException when OnlineDataState.instance is not set.
        Objects.requireNonNull(OnlineDataState.instance);
        // gifPath must not be null, since equals is called on it.
        if (!gifPath.equals("")) {
            animationContainer.removeAllViews();
            simAnimView = new MySimAnimView(getApplicationContext(),
                    sensorManager, defaultDisplay,
                    windowManager, gifPath);
            simAnimView.setAlpha(OnlineDataState.previewAlpha);
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(-1, -1);
            simAnimView.setLayoutParams(lp);
            simAnimView.setBackgroundResource(android.R.color.transparent);
            // The container was emptied just above, so this check always passes and the new view
            // is always added.
            if (animationContainer.getChildCount() == 0) {
                animationContainer.removeAllViews();
                animationContainer.addView(simAnimView);
            }
            simAnimView.start();
        } else {
            animationContainer.removeAllViews();
        }
    }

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
        // Marks the preview as image based; setKeyboardBackgroundColor sets this flag back to
        // true.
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
                    // The image is applied 100 ms later through a Handler on the calling thread's
                    // looper, while croppedBitmap below is updated at once.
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
        // Kept so setKeyboardBackgroundColor can re-apply the same bitmap under a tint; it is
        // stored even when null.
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
            // decodeFile returns null for a file it cannot decode.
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
            // Unlike the reveal blocks in the other setters, the bottom bar here follows
            // StoragePaths.showBottomBar instead of always showing.
            if (StoragePaths.showBottomBar) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
        // currentPageIndex holds the color code here, and that is the value stored under
        // "ColorCode".
        this.currentPageIndex = colorCode;
        Objects.requireNonNull(OnlineDataState.instance);
        setTextColors(colorCode);
        putPreferenceInt("ColorCode", this.currentPageIndex);
        putPreferenceBoolean("color_select", true);
    }

    public void setMenuColor(int colorCode) {
        Log.w("msg", "setMenu_Color==");
        // Both keys are written with a single commit.
        prefsEditor.putBoolean("menu_color_check", true);
        prefsEditor.putInt("menu_color_final_tmp", colorCode);
        prefsEditor.commit();

        Objects.requireNonNull(OnlineDataState.instance);
        Objects.requireNonNull(OnlineDataState.instance);
        // SRC_IN keeps each icon's shape from its alpha and replaces its color with colorCode.
        menuBackIcon.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        menuThemeIcon.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        menuSettingsIcon.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        menuMoreIcon.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Letter, comma and period keys take bubbleDrawable; shift, delete, symbols and enter take
     * bubbleDrawableAlt; the space key takes icon9Patch.
     */
    public void applyImageDrawables(final NinePatchDrawable bubbleDrawable, final NinePatchDrawable bubbleDrawableAlt, final NinePatchDrawable icon9Patch) {
        clearPreviewImages();

        keyQ.setImageDrawable(bubbleDrawable);
        keyW.setImageDrawable(bubbleDrawable);
        keyE.setImageDrawable(bubbleDrawable);
        keyR.setImageDrawable(bubbleDrawable);
        keyT.setImageDrawable(bubbleDrawable);
        keyY.setImageDrawable(bubbleDrawable);
        keyU.setImageDrawable(bubbleDrawable);
        keyI.setImageDrawable(bubbleDrawable);
        keyO.setImageDrawable(bubbleDrawable);
        keyP.setImageDrawable(bubbleDrawable);
        keyA.setImageDrawable(bubbleDrawable);
        keyS.setImageDrawable(bubbleDrawable);
        keyD.setImageDrawable(bubbleDrawable);
        keyF.setImageDrawable(bubbleDrawable);
        keyG.setImageDrawable(bubbleDrawable);
        keyH.setImageDrawable(bubbleDrawable);
        keyJ.setImageDrawable(bubbleDrawable);
        keyK.setImageDrawable(bubbleDrawable);
        keyL.setImageDrawable(bubbleDrawable);
        keyZ.setImageDrawable(bubbleDrawable);
        keyX.setImageDrawable(bubbleDrawable);
        keyC.setImageDrawable(bubbleDrawable);
        keyV.setImageDrawable(bubbleDrawable);
        keyB.setImageDrawable(bubbleDrawable);
        keyN.setImageDrawable(bubbleDrawable);
        keyM.setImageDrawable(bubbleDrawable);
        keyComma.setImageDrawable(bubbleDrawable);
        keyPeriod.setImageDrawable(bubbleDrawable);
        shiftKey.setImageDrawable(bubbleDrawableAlt);
        deleteKey.setImageDrawable(bubbleDrawableAlt);
        symbolsKey.setImageDrawable(bubbleDrawableAlt);
        enterKey.setImageDrawable(bubbleDrawableAlt);
        spaceKey.setImageDrawable(icon9Patch);
    }

    public void changeEffectView() {
        Log.w("msg", "changeEffect==");
        // The old preview is removed first so the container holds only the new view.
        previewContainer.removeAllViews();
        keyboardPreview = new com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView(LEDDiyActivity.this, true, getDensityFolder(LEDDiyActivity.this));
        previewContainer.addView(keyboardPreview);
        // Runs 500 ms after the new preview is added, on a Handler for the calling thread.
        new Handler().postDelayed(new DensityLayoutRunnable(LEDDiyActivity.this), 500);
    }

    /**
     * Any failure, such as bgNameTmp being null for a theme source other than "online" or "new",
     * leaves the image cleared.
     */
    public void loadPreviewImage(ImageView imageView) {
        try {
            imageView.setImageBitmap(null);
            // fromTheme must not be null. An online theme, or a new one with no background name,
            // uses the prepared bitmap.
            if (fromTheme.equals("online") || (fromTheme.equals("new") && bgNameTmp == null)) {
                imageView.setImageBitmap(onlineBubbleBitmapAlt);
            } else if (bgNameTmp.endsWith(".9.png")) {
                imageView.setImageDrawable(bubbleDrawableAlt);
            } else {
                Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgNameTmp))).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    public String getDensityFolder(Activity activity) {
        try {
            int density = activity.getResources().getDisplayMetrics().densityDpi;
            // 160 and 320 map to "xhdpi", 480 to "xxhdpi", 640 and above to "xxxhdpi".
            if (density <= 320) {
                return "xhdpi";
            } else if (density >= 640) {
                return "xxxhdpi";
            } else {
                return "xxhdpi";
            }
        } catch (Exception e) {
        }
        // Also returned when reading the display metrics throws.
        return "xhdpi";
    }

    public void setStateDrawable(ImageView imageView) {
        try {
            // Shows state 0 of the theme's state list; a drawable of another type throws
            // ClassCastException, which is swallowed and leaves the view unchanged.
            imageView.setImageDrawable(((StateListDrawable) themeData.styles.stateDrawable).getStateDrawable(0));
        } catch (Exception e) {
        }
    }

    /**
     * Marks the menu item with the given view id as selected and all others as not selected.
     */
    public void selectMenuItem(int itemIndex) {
        int[] menuIds = {R.id.menu_background, R.id.menu_key, R.id.menu_effect,
                R.id.menu_font, R.id.menu_sound, R.id.menu_sparkle,
                R.id.menu_background_change, R.id.menu_icon_deals, R.id.menu_icon_deals2};
        // The bound 9 must match menuIds.length, and each id must exist in this layout or
        // findViewById returns null.
        for (int i = 0; i < 9; i++) {
            if (itemIndex == menuIds[i]) findViewById(menuIds[i]).setSelected(true);
            else findViewById(menuIds[i]).setSelected(false);
        }
    }

    /**
     * Each folder found under StoragePaths.baseFolder() is copied into themeDirectory under the
     * same name; missing folders are skipped. The first exception stops the remaining copies and
     * is not reported.
     */
    public void copyResourceFolders() {
        try {
            if (new File(StoragePaths.baseFolder() + "icons").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "icons");
                File destinationFolder = new File(themeDirectory, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }

            if (new File(StoragePaths.baseFolder() + "drawable-hdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-hdpi");
                File destinationFolder = new File(themeDirectory, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-mdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-mdpi");
                File destinationFolder = new File(themeDirectory, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-xhdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-xhdpi");
                File destinationFolder = new File(themeDirectory, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-xxhdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-xxhdpi");
                File destinationFolder = new File(themeDirectory, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
            if (new File(StoragePaths.baseFolder() + "drawable-xxxhdpi").exists()) {
                File sourceFolder = new File(StoragePaths.baseFolder() + "drawable-xxxhdpi");
                File destinationFolder = new File(themeDirectory, sourceFolder.getName());
                copyDirectory(sourceFolder, destinationFolder);
            }
        } catch (Exception e) {
        }
    }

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
        // Comma and period keys are included here; the bubble drawables are shared, so the same
        // alpha applies to all of them.
        keyQ.setAlpha(i1);
        keyW.setAlpha(i1);
        keyE.setAlpha(i1);
        keyR.setAlpha(i1);
        keyT.setAlpha(i1);
        keyY.setAlpha(i1);
        keyU.setAlpha(i1);
        keyI.setAlpha(i1);
        keyO.setAlpha(i1);
        keyP.setAlpha(i1);
        keyA.setAlpha(i1);
        keyS.setAlpha(i1);
        keyD.setAlpha(i1);
        keyF.setAlpha(i1);
        keyG.setAlpha(i1);
        keyH.setAlpha(i1);
        keyJ.setAlpha(i1);
        keyK.setAlpha(i1);
        keyL.setAlpha(i1);
        keyZ.setAlpha(i1);
        keyX.setAlpha(i1);
        keyC.setAlpha(i1);
        keyV.setAlpha(i1);
        keyB.setAlpha(i1);
        keyN.setAlpha(i1);
        keyM.setAlpha(i1);
        shiftKey.setAlpha(i1);
        symbolsKey.setAlpha(i1);
        spaceKey.setAlpha(i1);
        keyPeriod.setAlpha(i1);
        keyComma.setAlpha(i1);
        enterKey.setAlpha(i1);
        deleteKey.setAlpha(i1);
    }

    public void loadKeyPreviewImage(ImageView imageView) {
        try {
            imageView.setImageBitmap(null);
            if (fromTheme.equals("online")) {
                imageView.setImageBitmap(onlineBubbleBitmap);
            } else if (bgPreviewPath.endsWith(".9.png")) {
                imageView.setImageDrawable(bubbleDrawable);
            } else {
                Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgPreviewPath))).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    public void setDrawableImage(ImageView imageView) {
        try {
            imageView.setImageDrawable(themeData.styles.stateDrawable);
        } catch (Exception e) {
        }
    }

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
        labelComma.setTextColor(color);
        labelPeriod.setTextColor(color);
        labelSymbols.setTextColor(color);
        // The icon-only keys take the same color as the label text, as a tint.
        shiftIcon.setColorFilter(color);
        deleteIcon.setColorFilter(color);
        enterIcon.setColorFilter(color);
        globeIcon.setColorFilter(color);
    }
}
