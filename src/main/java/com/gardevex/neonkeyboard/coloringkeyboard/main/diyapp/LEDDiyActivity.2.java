package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.LEDNonSwipeableViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import app.diy.ui.TextListAdapter;
import app.prefs.LoadKeyImagesTask;
import app.model.NamePair;
import utils.StoragePaths;
import utils.NetworkUtils;
import fileutil.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Activity for the do-it-yourself keyboard screen. Many views and the sound pool are static so the
 * static helpers below and their listeners can reach them without an instance. They must be
 * assigned before those helpers run.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    public String keyNameTmp, spaceKeyPressedPath, sideKeyPressedPath,
            bgNameTmp, bgFilePath, bgPreviewPath;
    public String fromTheme, folderName;
    public Handler handler = new Handler();

    public Bitmap
            topMenuBitmap, topEmojiBitmap, topVoiceBitmap, topMenuRightBitmap, deleteKeyBitmap, enterKeyBitmap, spaceKeyBitmap, shiftKeyBitmap;
    public static Bitmap croppedBitmap;
    public ImageView backIconView, doneIconView, homeIconView;
    public Typeface currentTypeface;
    public NinePatchDrawable bubbleDrawableAlt, ninePatchDrawable;

    public static ImageView colorIconI, colorIconS;
    public static SharedPreferences.Editor prefsEditor;
    public static boolean isPlaying, isEditMode;
    public static LEDNonSwipeableViewPager nonSwipeablePager;
    public static int soundId;
    public static LinearLayout bottomBar;
    public static ViewPager viewPager;
    public static DiscreteScrollView themeScrollView;


    public static ImageView onlineThemeImage;
    public static RelativeLayout keyboardContainer, twinkleContainer;
    public Twinkle twinkleAnimation;
    public static LEDDiyActivity activityInstance;
    public static SoundPool soundPool;


    public TextView labelA, labelB, labelC, labelD, labelE,
            labelF, labelG, labelH, labelI, labelJ, labelK, labelL, labelM, labelN, labelO,
            labelP, labelQ, labelR, labelS, labelT, labelU, labelV, labelW, labelX, labelY,
            labelZ, labelUpperX, labelUpperY, labelUpperZ;

    public RelativeLayout toolbarContainer, mainContainer;

    public Bitmap defaultBitmap;


    /**
     * Decodes the file at fpath, scaled down by a power of two. The argument order is height
     * before width. A missing or undecodable file returns null rather than throwing.
     */
    public Bitmap decodeSampledBitmap(String fpath, int reqHeight, int reqWidth) {
        File f = new File(fpath);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int inSampleSize = 1;
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        } catch (FileNotFoundException e) {
        }

        // Calculate inSampleSize: the largest power of two that keeps both sides at or above the requested size
        int height = options.outHeight;
        int width = options.outWidth;
        // Example: an image 3000 high by 4000 wide with a 500 by 500 request gives halves of 1500
        // and 2000. The loop doubles to 2 (1500 and 2000 both fit), then to 4 (750 and 1000 fit).
        // It stops at 4 because 1500/4 is 375, below 500, so the decode comes out at about 750 by
        // 1000. An image already within the request keeps inSampleSize at 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        Bitmap bitmap = null;
        // The same options object is reused, so this flag must be cleared or the second pass would
        // again return only bounds.
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        } catch (FileNotFoundException e) {
        }


        if (bitmap != null) {
            // A full-size pass with an identity matrix and filtering on, so the result keeps the
            // decoded bitmap's dimensions.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), new Matrix(), true);
        }
        return null;
    }

    /**
     * Binds the names to the static theme scroller and wires its listeners. themeScrollView,
     * nonSwipeablePager and viewPager must already be set. Each call adds a further pair of
     * listeners to the same view.
     */
    public static void setupThemeScroller(ArrayList<NamePair> nameList) {
        TextListAdapter adapter = new TextListAdapter(nameList);
        themeScrollView.setAdapter(adapter);

        // Add listeners
        themeScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

                // Assumes the adapter only produces TextListAdapter.TextViewHolder. A null holder
                // skips all handling, including the pager move.
                TextListAdapter.TextViewHolder holder = (TextListAdapter.TextViewHolder) currentItemHolder;
                if (holder != null) {
                    nonSwipeablePager.setCurrentItem(adapterPosition, true);

                    Log.w("msg", "Position==" + adapterPosition);

                    // Only position 1 clears optionTabSelected; every other position sets it.
                    if (adapterPosition == 1) {
                        StoragePaths.optionTabSelected = false;
                    } else {
                        StoragePaths.optionTabSelected = true;
                    }
                    holder.label.setTextColor(Color.WHITE);

                    if (!isEditMode) {
                        // Outside edit mode, which item drives the panels depends on the outer
                        // pager page. On pages 0 to 2, item 3 shows the content panel and item 4
                        // the overlay. On page 4, items 2 and 6 show the content panel and item 3
                        // the overlay. Any other page leaves the panels unchanged.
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
                        // In edit mode only outer page 1 drives the panels, using the same item
                        // mapping as page 4 above.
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

                // Items turn grey while scrolling; onCurrentItemChanged turns the settled item
                // white again.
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
     * Replaces soundPool with a new pool of up to 15 streams on every call and stores the
     * requested sample in soundId. soundName is read as follows: "Default" or "default_sound"
     * loads the bundled raw resource. A name ending in "sound.mp3" is a file path. "sound" is the
     * raw resource of that name in the package named by OnlineDataState.current. Anything else is
     * an existing file path, or else a name under the sound directory.
     */
    public static void loadSound(Context ctx, String soundName) {
        try {
            {
                soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC,
                        0);

            }
            if (!soundName.equals("Default") && !soundName.equals("default_sound")) {
                if (soundName.endsWith("sound.mp3")) {
                    {
                        soundId = soundPool.load(soundName, 1);
                    }
                } else if (soundName.equals("sound")) {
                    // If that package cannot be resolved, this throws and the catch below handles
                    // it. If the package has no "sound" raw resource, soundId keeps its previous
                    // value.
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

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
                    // isPlaying only records that a load finished; nothing here clears it.
                    isPlaying = true;
                }
            });

        } catch (Exception e) {
            // Any failure ends here, and soundId keeps whatever value it held before the failing
            // step.
            Log.v("Exception : ", e.getMessage());
        }
    }


    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setBackgroundImage(String backgroundPath) {
        // When the preview is hidden, this brings back the keyboard preview, toolbar and bottom
        // bar and hides the main container before the background is applied.
        if (keyboardContainer.getVisibility() == View.GONE) {

            StoragePaths.isPreviewHidden = false;

            keyboardContainer.setVisibility(View.VISIBLE);
            doneIconView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            homeIconView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // An empty path turns the twinkle effect off without decoding anything. A non-empty path
        // clears twinkleContainer and restarts the effect with the new bitmap.
        if (!backgroundPath.equals("")) {
            Bitmap bgBitmap = BitmapFactory.decodeFile(backgroundPath, new BitmapFactory.Options());

            twinkleContainer.removeAllViews();
            Twinkle twinkle = twinkleAnimation;
            twinkle.setBitmap(bgBitmap);
            twinkleAnimation.start();
        } else {
            twinkleAnimation.enabled = false;
        }


    }


    @SuppressLint("WrongConstant")
    public void loadDefaultTheme() {
        Log.w("msg", "showDefaultTheme " + StoragePaths.getThemeDirectory());
        File themeFolder = new File(StoragePaths.getThemeDirectory());
        Log.w("msg", "showDefaultTheme " + themeFolder.exists());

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
                for (File aListed : listed) {

                    File[] inside = aListed.listFiles();
                    if (aListed.getName().equals("Default")) {

                        for (File anInside : inside) {
                            // Matched by substring, so any file whose name contains this text is
                            // taken.
                            if ((anInside.getName().contains("Keyboard_image.jpg"))) {
                                try {
                                    File imgFile = new File(anInside.getAbsolutePath());
                                    if (imgFile.exists()) {
                                        Picasso.with(activityInstance)
                                                .load(Uri.fromFile(imgFile))
                                                .e()
                                                .into(onlineThemeImage, null);
                                        croppedBitmap = BitmapFactory.decodeFile(anInside.getAbsolutePath());

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each icon is decoded on its own. A missing file leaves a null
                            // stream, which yields a null bitmap for that field only.
                            if (anInside.getName().equals("icons")) {


                                StringBuilder sbUnpressedKey0 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey0, "/top_menu.png");

                                FileInputStream unpressedInputStream0 = null;

                                try {
                                    unpressedInputStream0 = new FileInputStream(sbUnpressedKey0.toString());
                                } catch (FileNotFoundException e) {
                                }
                                topMenuBitmap = BitmapFactory.decodeStream(unpressedInputStream0);


                                StringBuilder sbUnpressedKey1 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey1, "/top_emoji.png");

                                FileInputStream unpressedInputStream1 = null;
                                try {
                                    unpressedInputStream1 = new FileInputStream(sbUnpressedKey1.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                topEmojiBitmap = BitmapFactory.decodeStream(unpressedInputStream1);


                                StringBuilder sbUnpressedKey2 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey2, "/top_voice.png");

                                FileInputStream unpressedInputStream2 = null;

                                try {
                                    unpressedInputStream2 = new FileInputStream(sbUnpressedKey2.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                topVoiceBitmap = BitmapFactory.decodeStream(unpressedInputStream2);


                                StringBuilder sbUnpressedKey3 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey3, "/top_menu_right.png");

                                FileInputStream unpressedInputStream3 = null;
                                try {
                                    unpressedInputStream3 = new FileInputStream(sbUnpressedKey3.toString());
                                } catch (FileNotFoundException e) {
                                }
                                topMenuRightBitmap = BitmapFactory.decodeStream(unpressedInputStream3);

                                StringBuilder sbUnpressedKey4 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey4, "/sym_delete.png");

                                FileInputStream unpressedInputStream4 = null;
                                try {
                                    unpressedInputStream4 = new FileInputStream(sbUnpressedKey4.toString());
                                } catch (FileNotFoundException e) {
                                }
                                deleteKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream4);


                                StringBuilder sbUnpressedKey5 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey5, "/sym_enter.png");

                                FileInputStream unpressedInputStream5 = null;
                                try {
                                    unpressedInputStream5 = new FileInputStream(sbUnpressedKey5.toString());
                                } catch (FileNotFoundException e) {
                                }
                                enterKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream5);


                                StringBuilder sbUnpressedKey6 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey6, "/sym_space.png");

                                FileInputStream unpressedInputStream6 = null;
                                try {
                                    unpressedInputStream6 = new FileInputStream(sbUnpressedKey6.toString());
                                } catch (FileNotFoundException e) {
                                }
                                spaceKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream6);


                                StringBuilder sbUnpressedKey7 = new StringBuilder();
                                FileUtils2.appendPath(anInside, sbUnpressedKey7, "/sym_shift_def.png");

                                FileInputStream unpressedInputStream7 = null;
                                try {
                                    unpressedInputStream7 = new FileInputStream(sbUnpressedKey7.toString());
                                } catch (FileNotFoundException e) {
                                }
                                shiftKeyBitmap = BitmapFactory.decodeStream(unpressedInputStream7);


                            } else if (anInside.getAbsolutePath().endsWith(isDefaultTheme)) {

                                // Prefer the nine-patch variant of each key image when it exists
                                releasedBgBuilder = new StringBuilder();
                                // The folder is chosen because its path ends with the name from
                                // NetworkUtils.getThemeFolderName. The file names, including the
                                // "unpresed" and "presed" spellings, must match the stored files
                                // exactly. For each image the nine-patch file is taken if present,
                                // otherwise the plain png.
                                releasedBgBuilder.append(anInside.getAbsolutePath());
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


                        try {

                            // If no folder matched, these builders are still null and toString
                            // throws. The catch below logs it, and neither the key image task nor
                            // setPreviewBitmaps runs.
                            String usedBgName = releasedBgBuilder.toString();
                            String bgNameTmp = pressedBgBuilder.toString();
                            // The local names do not match their contents: bgFilePath holds the
                            // released side-key path, keyNameTmp the released space-key path, and
                            // bgNameTmp the pressed key path. These locals shadow the fields, so
                            // the explicit this. assignments below are needed.
                            String bgFilePath = releasedSidekeyBuilder.toString();
                            String sideKeyPressedPath = pressedSidekeyBuilder.toString();
                            String keyNameTmp = releasedSpacekeyBuilder.toString();
                            String spaceKeyPressedPath = pressedSpacekeyBuilder.toString();

                            String borderTmp = releasedPopupBgBuilder.toString();
                            String borderMTmp = releasedTopBgBuilder.toString();


                            // bgPreviewPath takes the released key background path.
                            bgPreviewPath = usedBgName;
                            this.bgNameTmp = bgNameTmp;
                            this.bgFilePath = bgFilePath;
                            this.sideKeyPressedPath = sideKeyPressedPath;
                            this.keyNameTmp = keyNameTmp;
                            this.spaceKeyPressedPath = spaceKeyPressedPath;


                            // Key images load 200 ms later on this thread's looper, so
                            // setPreviewBitmaps on the next line always runs first with the icon
                            // bitmaps.
                            new Handler().postDelayed(new LoadKeyImagesTask(this, usedBgName, bgNameTmp, bgFilePath, sideKeyPressedPath, keyNameTmp, spaceKeyPressedPath, borderTmp, borderMTmp), 200);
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
     * Turns text_shadow on through putPreferenceBoolean and saves the radius under
     * text_shadow_value_tmp, written synchronously by commit. It then applies the radius with a
     * 0.5 pixel offset in both directions to all 29 key labels. prefsEditor must already be set.
     */
    public void setTextShadow(float shadowRadius) {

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


}
