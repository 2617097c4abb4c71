package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.AppState;
import gif.adapter.PreviewColorAdapter;
import config.AppConfig;
import app.prefs.DiyLabelHelper;
import app.model.NamePair;
import storage.StoragePaths;
import theme.ThemeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Editor screen for a custom keyboard theme. It reacts to page changes of the category pager and
 * drives a keyboard preview built from the static image views below.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    public static SharedPreferences.Editor prefsEditor;
    public static ImageView sparkleIconView;
    public static ImageView backgroundIconView;
    public static ImageView fontPreviewIcon;
    public static ViewPager viewPager;
    public static LinearLayout bottomBar;
    public static LEDDiyActivity activityInstance;
    public static ImageView backgroundImage, effectPreviewIcon, closeIconView;
    public static ImageView colorIconA, colorIconB, colorIconC, colorIconI, colorIconJ;
    public static ImageView colorIconE, colorIconF, colorIconG, colorIconH, colorIconK;
    public static ImageView colorIconL, colorIconM, colorIconN, colorIconO, colorIconP;
    public static ImageView colorIconQ, colorIconR, colorIconS, colorIconT;
    public static ImageView colorIconU, colorIconV, colorIconW, colorIconX, colorIconY;
    public static ImageView colorIconZ;
    public static ImageView toolbarIconQ, toolbarIconR, toolbarIconS, toolbarIconT;
    public static ImageView tabIconU, tabIconV, tabIconW, tabIconX, tabIconY;
    public static TextView symbolKeyLabel;
    public static ImageView onlineThemeImage;
    public static PreviewColorAdapter colorListAdapter;
    public static TextView previewColorText;
    public static boolean isPlaying;
    public static SoundPool soundPool;
    /**
     * 0 means no sound is loaded, and playTapSound then plays nothing.
     */
    public static int soundId;
    public static ImageView tabIconZ;
    /**
     * Selects the shorter page numbering in onPageSelected, where titles start at "Effect".
     */
    public static boolean isEditMode;
    public static RelativeLayout previewContainer;
    public ThemeConfig themeData;
    public Bitmap savedBitmap = null;
    public Bitmap previewBitmap;
    public Bitmap croppedBitmap;
    public LEDTextViewMainTitle mainTitle;
    public RelativeLayout mainContainer;
    public View customTabView;
    public Bitmap scaledBitmap;
    public Bitmap blurredBitmap;
    public Bitmap overlayBitmap;
    public ImageView backIconView;
    public ImageView galleryIconView;
    public ImageView doneIconView;
    public ImageView homeIconView;
    public RelativeLayout toolbarContainer;
    public RelativeLayout bottomRelativeLayout;
    public int currentPageIndex;
    public String bgNameTmp;
    public TextView labelA, labelB, labelC, labelD, labelE, labelF, labelG,
            labelH, labelI, labelJ, labelK, labelL, labelM, labelN,
            labelO, labelP, labelQ, labelR, labelS, labelT,
            labelU, labelV, labelW, labelX, labelY, labelZ, labelUpperX, labelUpperY, labelUpperZ;
    public PopupWindow popupWindow;
    public TextView colorTabLabel;
    public Drawable overlayDrawable;
    public boolean isMenuColorChecked;
    public File cacheFile;
    public NinePatchDrawable ninePatchA, ninePatchB, ninePatchC, ninePatchD;
    public NinePatchDrawable bubbleDrawableAlt;
    public String backgroundPath, previewPath;

    // Restores the unpressed image of a preview key and binds it to its label
    public void getUnPressClickForEdit(View view) {
        // The preview is refreshed before the id is checked, so a click with an unmatched id still
        // refreshes it.
        refreshPreview();
        // Each key branch binds its label only when showLabel returns true. A false result returns
        // early and leaves the label unbound.
        if (view.getId() == 2131427622) {
            if (!DiyLabelHelper.showLabel(this, colorIconK, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconK, labelF);
        } else if (view.getId() == 2131427630) {
            if (!DiyLabelHelper.showLabel(this, colorIconQ, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconQ, labelL);
        } else if (view.getId() == 2131427609) {
            if (!DiyLabelHelper.showLabel(this, tabIconY, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(tabIconY, labelT);
        } else if (view.getId() == 2131427623) {
            if (!DiyLabelHelper.showLabel(this, colorIconL, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconL, labelG);
        } else if (view.getId() == 2131427627) {
            if (!DiyLabelHelper.showLabel(this, colorIconN, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconN, labelI);
        } else if (view.getId() == 2131427632) {
            if (!DiyLabelHelper.showLabel(this, colorIconS, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconS, labelN);
        } else if (view.getId() == 2131427628) {
            if (!DiyLabelHelper.showLabel(this, colorIconO, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconO, labelJ);
        } else if (view.getId() == 2131427613) {
            if (!DiyLabelHelper.showLabel(this, colorIconC, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconC, labelX);
        } else if (view.getId() == 2131427620) {
            if (!DiyLabelHelper.showLabel(this, colorIconI, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconI, labelD);
        } else if (view.getId() == 2131427621) {
            if (!DiyLabelHelper.showLabel(this, colorIconJ, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconJ, labelE);
        } else if (view.getId() == 2131427603) {
            if (!DiyLabelHelper.showLabel(this, tabIconU, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(tabIconU, labelP);
        } else if (view.getId() == 2131427624) {

            if (!DiyLabelHelper.showLabel(this, colorIconM, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconM, labelH);

        } else if (view.getId() == 2131427607) {
            if (!DiyLabelHelper.showLabel(this, tabIconX, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(tabIconX, labelS);
        } else if (view.getId() == 2131427610) {
            if (!DiyLabelHelper.showLabel(this, tabIconZ, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(tabIconZ, labelU);
        } else if (view.getId() == 2131427611) {
            if (!DiyLabelHelper.showLabel(this, colorIconA, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconA, labelV);
        } else if (view.getId() == 2131427612) {
            if (!DiyLabelHelper.showLabel(this, colorIconB, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconB, labelW);
        } else if (view.getId() == 2131427614) {
            if (!DiyLabelHelper.showLabel(this, backgroundImage, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(backgroundImage, labelY);
        } else if (view.getId() == 2131427615) {
            if (!DiyLabelHelper.showLabel(this, colorIconE, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconE, labelZ);
        } else if (view.getId() == 2131427616) {
            if (!DiyLabelHelper.showLabel(this, colorIconF, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconF, labelA);
        } else if (view.getId() == 2131427633) {
            if (!DiyLabelHelper.showLabel(this, colorIconT, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconT, labelO);
        } else if (view.getId() == 2131427631) {
            if (!DiyLabelHelper.showLabel(this, colorIconR, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconR, labelM);
        } else if (view.getId() == 2131427605) {
            if (!DiyLabelHelper.showLabel(this, tabIconW, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(tabIconW, labelR);
        } else if (view.getId() == 2131427629) {
            if (!DiyLabelHelper.showLabel(this, colorIconP, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconP, labelK);
        } else if (view.getId() == 2131427604) {
            if (!DiyLabelHelper.showLabel(this, tabIconV, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(tabIconV, labelQ);
        } else if (view.getId() == 2131427618) {
            if (!DiyLabelHelper.showLabel(this, colorIconH, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconH, labelC);
        } else if (view.getId() == 2131427617) {
            if (!DiyLabelHelper.showLabel(this, colorIconG, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconG, labelB);
        } else if (view.getId() == 2131427608) {
            if (!DiyLabelHelper.showLabel(this, fontPreviewIcon, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(fontPreviewIcon, labelUpperY);
        } else if (view.getId() == 2131427606) {
            if (!DiyLabelHelper.showLabel(this, colorIconV, 2131952009, true)) {
                return;
            }
            bindIconAndLabel(colorIconV, labelUpperZ);
        } else if (view.getId() == 2131427619) {
            // This key is reset to its unpressed drawable before the confirmation prompt. The
            // reset therefore holds even when the prompt is declined and no label gets bound.
            try {
                // A keySelector that is null or not a StateListDrawable throws here. The exception
                // is swallowed and the current image stays.
                colorIconZ.setImageDrawable(((StateListDrawable) themeData.drawables.keySelector).getStateDrawable(0));
            } catch (Exception e) {
            }
            if (!confirmAction(getResources().getString(2131952009), true)) {
                return;
            }
            bindIconAndLabel(colorIconZ, labelUpperX);
        } else if (view.getId() == 2131427626) {
            // These last ids only get their unpressed image back. No confirmation is asked and no
            // label is bound.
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
                // This key uses the effect selector rather than the key selector, matching the
                // separate effect drawable that setPreviewDrawables gives it.
                colorIconU.setImageDrawable(((StateListDrawable) themeData.drawables.effectSelector).getStateDrawable(0));
            } catch (Exception e) {
            }
        }
    }

    public final void playTapSound() {
        // All three checks must pass: the pool exists, a sound id was loaded (0 means none), and
        // playback is enabled.
        if (soundPool != null && soundId != 0 && isPlaying) {
            float volume = AppConfig.getInstance().getSoundVolume();
            // A stored volume of 0 is treated as unset and replaced by the default, so a zero
            // setting never mutes the tap.
            if (volume == 0) {
                volume = AppState.defaultVolume;
            }
            // Same volume on the left and right channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }

    @SuppressLint("WrongConstant")
    public void setPreviewDrawables(Drawable d, Drawable dQ, Drawable drawableR, Drawable iconS,
                                    Drawable iconT, Drawable sound, Drawable effect, Drawable close, Drawable sparkle,
                                    Drawable bg2, Drawable font) {
        // Every letter key gets the same key drawable. The sound and effect keys get their own
        // drawables further down. These are the 33 views that clearPreviewImages empties.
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
        backgroundImage.setImageDrawable(d);
        colorIconE.setImageDrawable(d);
        colorIconF.setImageDrawable(d);
        colorIconT.setImageDrawable(d);
        colorIconR.setImageDrawable(d);
        tabIconW.setImageDrawable(d);
        tabIconV.setImageDrawable(d);
        colorIconH.setImageDrawable(d);
        colorIconG.setImageDrawable(d);
        colorIconP.setImageDrawable(d);

        // Backgrounds are cleared so the image set below is the only visible layer of each toolbar
        // icon.
        toolbarIconR.setBackground(null);
        toolbarIconQ.setBackground(null);
        toolbarIconT.setBackground(null);

        closeIconView.setImageDrawable(close);
        sparkleIconView.setImageDrawable(sparkle);
        effectPreviewIcon.setImageDrawable(font);
        backgroundIconView.setImageDrawable(bg2);

        toolbarIconQ.setImageDrawable(dQ);
        try {
            // A null icon, or a failure while setting it, falls back to the same bundled resource.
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

    @SuppressLint("WrongConstant")
    public void setPreviewBitmaps(Bitmap bitmapQ, Bitmap bitmapR, Bitmap bitmapS, Bitmap bitmapT,
                                  Bitmap bg, Bitmap bitmapRQ, Bitmap bitmapRS, Bitmap overlayIcon) {

        toolbarIconR.setBackground(null);
        toolbarIconQ.setBackground(null);
        toolbarIconT.setBackground(null);

        // The image is emptied first, so a failure while setting the new bitmap below still
        // replaces any earlier bitmap with the bundled resource.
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

        // These four share one try block. If one call throws, the views after it keep their
        // previous images.
        try {
            closeIconView.setImageBitmap(bg);
            backgroundIconView.setImageBitmap(bitmapRQ);
            effectPreviewIcon.setImageBitmap(bitmapRS);
            sparkleIconView.setImageBitmap(overlayIcon);
        } catch (Exception e) {

        }
    }

    /**
     * Only the key and preview views filled by setPreviewDrawables are emptied. Toolbar, close,
     * sparkle, effect and background icons keep their images.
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
        backgroundImage.setImageBitmap(null);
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

    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void showPreviewImage(final String imagePath) {
        // The switch from the main container to the preview happens only while the preview is
        // hidden. Later calls only reload the image.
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
        // The tint left by an earlier color choice is removed so it does not tint the newly loaded
        // image.
        onlineThemeImage.setColorFilter(null);
        com.guardanis.imageloader.c_2 request = com.guardanis.imageloader.c_2.a(onlineThemeImage);
        request.j(imagePath);
        request.b();
    }

    public void savePreviewBitmap(String fileName) {
        try (FileOutputStream fos = new FileOutputStream(fileName)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value 80. savedBitmap must
            // be set beforehand, because a NullPointerException is not caught here.
            savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void scanMediaFile(Context context, String path) {
        try {
            // With null MIME types the scanner infers the type from the file extension. The
            // completion callback does nothing, so the scan result is not used.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    public void setPopupTextColor(int textColor) {
        try {
            colorTabLabel.setTextColor(textColor);
            symbolKeyLabel.setTextColor(textColor);
            // The labels are recolored before this check. If AppState.instance is null, the
            // exception skips the save, leaving the new color visible but not persisted.
            Objects.requireNonNull(AppState.instance);
            putPreferenceInt("popup_text_color", textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPreviewTextColor(int textColor) {
        try {
            previewColorText.setTextColor(textColor);

            putPreferenceBoolean("preview_color_select", true);
            putPreferenceInt("preview_color", textColor);
            // Here both preferences are written before the null check, so they are stored even
            // when AppState.instance is null.
            Objects.requireNonNull(AppState.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadColorList() {
        ArrayList<NamePair> arrayList = new ArrayList<>();
        arrayList.add(new NamePair("TEXT COLOR", "from_bg"));
        arrayList.add(new NamePair("MENU COLOR", "from_bg"));
        arrayList.add(new NamePair("BG COLOR", "from_bg"));
        arrayList.add(new NamePair("HINT COLOR", "from_bg"));
        arrayList.add(new NamePair("POPUP COLOR", "from_bg"));
        // All six entries share the same "from_bg" value. Only the displayed names differ.
        arrayList.add(new NamePair("BLUR", "from_bg"));
        populatePages(arrayList);
        // activityInstance must be set, or this throws. The adapter refresh is posted to the UI
        // thread, and a null adapter is skipped.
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

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide's requests for this activity are torn down only while it is finishing. Otherwise
        // low memory changes nothing here.
        if (!isFinishing()) {
            return;
        }
        try {
            com.bumptech.glide.Glide.with(this).onDestroy();

        } catch (Exception e2) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        // The back and gallery icons show only on the first page and hide on every other page.
        backIconView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        galleryIconView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Highlight the bottom navigation item that belongs to the page
        if (!isEditMode) {
            // Normal mode maps the page position straight to a title index, so positions must stay
            // between 0 and 8. Position 9 or more throws before any menu item is selected.
            setCategoryTitle(position);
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
            // In edit mode the pager has no pages for the first three titles, so the position is
            // shifted by three. Edit page p selects the same menu item as normal page p + 3. For
            // example, edit page 0 shows "Effect" and selects the same item as normal page 3. Only
            // edit positions 0 to 5 stay inside the nine titles.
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

    @Override
    public void onPause() {
        super.onPause();
        try {
            // An open popup is closed on both pause and resume unless the activity is finishing,
            // so a popup never stays across a pause.
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void setCategoryTitle(int position) {

        String[] strArr = new String[]{"Backgrounds",
                "Gif Bg",
                "Key",
                "Effect",
                "Font",
                "Sound",
                "Animation",
                "Falling",
                "Sparkle"
        };
        // Position indexes the nine titles directly. Any value outside 0 to 8 throws
        // ArrayIndexOutOfBoundsException.
        mainTitle.setText(strArr[position]);
    }

    public void savePreference(String key, String value) {
        prefsEditor.putString(key, value);
        // commit writes synchronously on the calling thread, and its result is ignored. The static
        // prefsEditor must be assigned before this is called.
        prefsEditor.commit();
    }

}
