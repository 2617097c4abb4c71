package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.LEDCropActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import ads.AdManager;
import imagepicker.PickedImage;
import app.model.NamePair;
import app.prefs.PreferenceUtils;
import storage.StoragePaths;
import theme.ThemeLoader;

import lists.ListState;
import lists.BgListHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor screen for building a keyboard theme. The static views and preferences are shared by
 * every instance of this class, so a newer instance overwrites what an older one set.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.j_2, View.OnTouchListener {

    public static ImageView fontPreviewIcon;
    public static RelativeLayout keyboardContainer;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static ImageView tabIconU, tabIconV, tabIconW, tabIconX, tabIconY, tabIconZ;
    public static ArrayList<NamePair> diyItems;
    /**
     * These names do not follow key letters; for example keyA shows colorIconK. The key-to-icon
     * mapping lives in getPressClick and getPressClickForEdit, and the two must stay in sync.
     */
    public static ImageView colorIconA, colorIconB, colorIconC, colorIconD, colorIconE, colorIconF, colorIconG,
            colorIconH, colorIconI, colorIconJ, colorIconK, colorIconL, colorIconM, colorIconN, colorIconO,
            colorIconP, colorIconQ, colorIconR, colorIconS, colorIconT, colorIconU, colorIconV, colorIconW,
            colorIconX, colorIconY, colorIconZ;
    public Bitmap backgroundBitmap;
    public Bitmap defaultBitmap;
    public CFAlertDialog.Builder alertBuilder;
    public TextView titleView;
    public Display display;
    public File imageFile;
    public String fromTheme;
    public TextView subtitleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public Bitmap tempBitmap;
    public RelativeLayout rootLayout;
    public NinePatchDrawable bubbleDrawable;
    public int currentPosition;
    public NinePatchDrawable ninePatchA;
    public NinePatchDrawable ninePatchC;
    public ThemeLoader themeLoader;
    public String themeName;
    public boolean isEditing;
    public String bgPreviewPath;
    public AdManager adManager;
    public String bgFilePath;
    public String keyNameTmp;
    public Bitmap bitmapZ;
    public long lastBackPressTime = 0L;

    public final void showQuitDialog() {
        View v2 = View.inflate(getApplicationContext(), R.layout.main_save_tmp_theme_later, null);

        RelativeLayout container_one = v2.findViewById(R.id.nativecontainer);

        // "FancyThemeBackNative" picks the ad source for the quit dialog and defaults to "admob"
        // when unset. Any value not listed below hides the ad container.
        if (prefs.getString("FancyThemeBackNative", "admob").equals("admob")) {

            adManager.loadAdmobNative(getApplicationContext(), this, container_one, false);

        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("fb")) {

            adManager.loadFacebookNative(getApplicationContext(), this, container_one);


        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("adx")) {

            adManager.loadAdxNative(getApplicationContext(), this, container_one, false);

        } else if (prefs.getString("FancyThemeBackNative", "admob").equals("ad-adx")) {

            // "ad-adx" alternates on each call. With the flag at its default true, the first call
            // loads AdMob and stores false, so the next call loads Adx.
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


            // "both" uses the same flag to alternate between AdMob and Facebook. A missing flag
            // starts with AdMob.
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


            // "tripple" stores a string under the same key and rotates admob, adx, fb, then back
            // to admob. A stored value outside these three loads nothing and leaves the key as it
            // is.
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

        // The dialog is only built and kept in alertBuilder here; onBackPressed shows it. Until
        // this method runs, alertBuilder is null, and back discards at once.
        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(this);
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
        alertDialog.setHeaderView(v2);
        alertDialog.setTitle("Quit Without Saving?");
        alertDialog.setMessage("Do you want to discard your theme changes?");
        // Only "Yes" closes the editor. "No" just dismisses the sheet.
        alertDialog.addButton("Yes", -1, this.getResources().getColor(R.color.green_sub), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> closeEditor());
        alertDialog.addButton("No", -1, this.getResources().getColor(R.color.pink_sub), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
        });

        this.alertBuilder = alertDialog;
    }

    public void getPressClick(View view) {
        // A tap sound plays only when a temporary sound path has been chosen; an empty string
        // means none.
        if (!PreferenceUtils.getString(this, "sound_path_tmp").equals(""))
            playTapSound();
        if (view.getId() == R.id.keyA) {
            loadKeyImage(colorIconK);
        } else if (view.getId() == R.id.keyB) {
            loadKeyImage(colorIconQ);
        } else if (view.getId() == R.id.keyC) {
            loadKeyImage(tabIconY);
        } else if (view.getId() == R.id.keyD) {
            loadKeyImage(colorIconL);
        } else if (view.getId() == R.id.keyE) {
            loadKeyImage(colorIconN);
        } else if (view.getId() == R.id.keyF) {
            loadKeyImage(colorIconS);
        } else if (view.getId() == R.id.keyG) {
            loadKeyImage(colorIconO);
        } else if (view.getId() == R.id.keyH) {
            loadKeyImage(colorIconC);
        } else if (view.getId() == R.id.keyI) {
            loadKeyImage(colorIconI);
        } else if (view.getId() == R.id.keyJ) {
            loadKeyImage(colorIconJ);
        } else if (view.getId() == R.id.keyK) {
            loadKeyImage(tabIconU);
        } else if (view.getId() == R.id.keyL) {
            loadKeyImage(colorIconM);
        } else if (view.getId() == R.id.keyM) {
            loadKeyImage(tabIconX);
        } else if (view.getId() == R.id.keyN) {
            loadKeyImage(tabIconZ);
        } else if (view.getId() == R.id.keyO) {
            loadKeyImage(colorIconA);
        } else if (view.getId() == R.id.keyP) {
            loadKeyImage(colorIconB);
        } else if (view.getId() == R.id.keyQ) {
            loadKeyImage(colorIconD);
        } else if (view.getId() == R.id.keyR) {
            loadKeyImage(colorIconE);
        } else if (view.getId() == R.id.keyS) {
            loadKeyImage(colorIconF);
        } else if (view.getId() == R.id.keyT) {
            loadKeyImage(colorIconT);
        } else if (view.getId() == R.id.keyU) {
            loadKeyImage(colorIconR);
        } else if (view.getId() == R.id.ShiftKey) {
            loadKeyImage(tabIconW);
        } else if (view.getId() == R.id.keyV) {
            loadKeyImage(colorIconP);
        } else if (view.getId() == R.id.forwardKey) {
            loadKeyImage(tabIconV);
        } else if (view.getId() == R.id.keyW) {
            loadKeyImage(colorIconH);
        } else if (view.getId() == R.id.keyX) {
            loadKeyImage(colorIconG);
        } else {
            // Remaining views show the current background or preview image; failures are ignored
            try {
                if (view.getId() == R.id.zero) {
                    // The view is cleared first so the previous image does not stay visible while
                    // Glide loads into it.
                    colorIconZ.setImageBitmap(null);
                    // Online themes use the bitmap already in memory. Local ones load from
                    // bgFilePath, except files ending in ".9.png", which use the preloaded
                    // ninePatchA.
                    if (fromTheme.equals("online")) {
                        colorIconZ.setImageBitmap(backgroundBitmap);
                    } else {
                        if (!bgFilePath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgFilePath))).into(colorIconZ);
                        } else {
                            colorIconZ.setImageDrawable(ninePatchA);
                        }
                    }
                } else if (view.getId() == R.id.one) {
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
                } else if (view.getId() == R.id.two) {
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
                } else if (view.getId() == R.id.three) {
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
                } else if (view.getId() == R.id.FDot) {
                    // The two dot keys follow the same rule as the number keys, but they use
                    // bitmapZ, bgPreviewPath and bubbleDrawable instead.
                    fontPreviewIcon.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        fontPreviewIcon.setImageBitmap(bitmapZ);
                    } else {
                        if (!bgPreviewPath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgPreviewPath))).into(fontPreviewIcon);
                        } else {
                            fontPreviewIcon.setImageDrawable(bubbleDrawable);
                        }
                    }
                } else if (view.getId() == R.id.SDot) {
                    colorIconV.setImageBitmap(null);
                    if (fromTheme.equals("online")) {
                        colorIconV.setImageBitmap(bitmapZ);

                    } else {
                        if (!bgPreviewPath.endsWith(".9.png")) {
                            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgPreviewPath))).into(colorIconV);
                        } else {
                            colorIconV.setImageDrawable(bubbleDrawable);

                        }
                    }
                }
                else if (view.getId() == R.id.spaceKey) {
                    // Cleared before the branch, so if anything below throws, the space key stays
                    // blank.
                    colorIconU.setImageBitmap(null);

                    // A new theme with no chosen key image falls back to defaultBitmap. Every
                    // other case needs keyNameTmp to be non-null.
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
     * themeLoader.keyDrawables instead of files.
     */
    public void getPressClickForEdit(View view) {
        if (!PreferenceUtils.getString(this, "sound_path_tmp").equals(""))
            playTapSound();
        if (view.getId() == R.id.keyA) {
            setDrawableImage(colorIconK);
        } else if (view.getId() == R.id.keyB) {
            setDrawableImage(colorIconQ);
        } else if (view.getId() == R.id.keyC) {
            setDrawableImage(tabIconY);
        } else if (view.getId() == R.id.keyD) {
            setDrawableImage(colorIconL);
        } else if (view.getId() == R.id.keyE) {
            setDrawableImage(colorIconN);
        } else if (view.getId() == R.id.keyF) {
            setDrawableImage(colorIconS);
        } else if (view.getId() == R.id.keyG) {
            setDrawableImage(colorIconO);
        } else if (view.getId() == R.id.keyH) {
            setDrawableImage(colorIconC);
        } else if (view.getId() == R.id.keyI) {
            setDrawableImage(colorIconI);
        } else if (view.getId() == R.id.keyJ) {
            setDrawableImage(colorIconJ);
        } else if (view.getId() == R.id.keyK) {
            setDrawableImage(tabIconU);
        } else if (view.getId() == R.id.keyL) {
            setDrawableImage(colorIconM);
        } else if (view.getId() == R.id.keyM) {
            setDrawableImage(tabIconX);
        } else if (view.getId() == R.id.keyN) {
            setDrawableImage(tabIconZ);
        } else if (view.getId() == R.id.keyO) {
            setDrawableImage(colorIconA);
        } else if (view.getId() == R.id.keyP) {
            setDrawableImage(colorIconB);
        } else if (view.getId() == R.id.keyQ) {
            setDrawableImage(colorIconD);
        } else if (view.getId() == R.id.keyR) {
            setDrawableImage(colorIconE);
        } else if (view.getId() == R.id.keyS) {
            setDrawableImage(colorIconF);
        } else if (view.getId() == R.id.keyT) {
            setDrawableImage(colorIconT);
        } else if (view.getId() == R.id.keyU) {
            setDrawableImage(colorIconR);
        } else if (view.getId() == R.id.ShiftKey) {
            setDrawableImage(tabIconW);
        } else if (view.getId() == R.id.keyV) {
            setDrawableImage(colorIconP);
        } else if (view.getId() == R.id.forwardKey) {
            setDrawableImage(tabIconV);
        } else if (view.getId() == R.id.keyW) {
            setDrawableImage(colorIconH);
        } else if (view.getId() == R.id.keyX) {
            setDrawableImage(colorIconG);
        } else if (view.getId() == R.id.FDot) {
            setDrawableImage(fontPreviewIcon);
        } else if (view.getId() == R.id.SDot) {
            setDrawableImage(colorIconV);
        } else {
            try {
                if (view.getId() == R.id.zero) {
                    colorIconZ.setImageDrawable(themeLoader.keyDrawables.keyDrawable);
                } else if (view.getId() == R.id.one) {
                    colorIconX.setImageDrawable(themeLoader.keyDrawables.keyDrawable);
                } else if (view.getId() == R.id.two) {
                    colorIconY.setImageDrawable(themeLoader.keyDrawables.keyDrawable);
                } else if (view.getId() == R.id.three) {
                    colorIconW.setImageDrawable(themeLoader.keyDrawables.keyDrawable);
                } else if (view.getId() == R.id.spaceKey) {
                    // The space key uses spaceDrawable; the number keys above share keyDrawable.
                    colorIconU.setImageDrawable(themeLoader.keyDrawables.spaceDrawable);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The folder is ensured on every result, whatever the request code. The string
        // concatenation assumes getRootPath() ends with a separator, for example "/root/" +
        // "PritaTix/". mkdir creates only the last folder, so the root must already exist.
        String str = StoragePaths.getRootPath();
        if (!new File(str + "PritaTix/").exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StoragePaths.getRootPath());
            new File(sb.toString() + "PritaTix/").mkdir();
        }
        // 100 is the picker request. Only the first picked image is used.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<PickedImage> list = data.getParcelableArrayListExtra("ImagePickerImages");
            // A GIF becomes the background directly, with no cropping. Any other image goes to
            // LEDCropActivity with its path instead.
            if (list.get(0).path.endsWith(".gif")) {
                OnlineDataState.gifBackground = true;
                StoragePaths.gifSelected = true;
                prefsEditor.putBoolean("gif_select", true);
                prefsEditor.putBoolean("bg_select", false);
                // Both temporary name keys are cleared so that the sdcard path in "bg_bitmap_tmp"
                // takes effect.
                prefsEditor.putString("gif_name_tmp", "");
                prefsEditor.putString("from_bg", "sdcard");
                prefsEditor.putString("bg_bitmap_tmp", list.get(0).path);
                showPreviewImage(list.get(0).path);
                prefsEditor.putString("keyboard_gif_bigPreview", list.get(0).path);
                prefsEditor.putString("bg_name_tmp", "");
                prefsEditor.commit();
                // The last item is dropped before the scroller is rebuilt, so diyItems must hold
                // at least one entry here; removing from an empty list throws.
                diyItems.remove(diyItems.size() - 1);
                setupThemeScroller(diyItems);
                try {
                    // Either list adapter may not exist yet, so each is checked before it is
                    // refreshed.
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
        // When the keyboard container is open, back only hides it and the editor stays open.
        if (keyboardContainer != null && keyboardContainer.getVisibility() == View.VISIBLE) {
            hideKeyboardContainer();
        } else {
            // The styles revert to the saved ones before the dialog appears, so this applies
            // whichever button is chosen.
            OnlineDataState.currentKeyStyle = OnlineDataState.savedKeyStyle;
            OnlineDataState.currentFontStyle = OnlineDataState.savedFontStyle;
            OnlineDataState.currentEffectStyle = OnlineDataState.savedEffectStyle;
            OnlineDataState.currentSoundStyle = OnlineDataState.savedSoundStyle;
            OnlineDataState.currentBackgroundStyle = OnlineDataState.savedBackgroundStyle;
            try {
                if (alertBuilder != null) {
                    alertBuilder.show();
                } else {
                    discardChanges();
                    closeEditor();
                }
            } catch (Exception e) {
                discardChanges();
                closeEditor();
            }
        }
    }

}
