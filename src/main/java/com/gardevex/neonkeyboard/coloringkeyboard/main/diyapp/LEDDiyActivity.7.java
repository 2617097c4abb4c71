package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import app.prefs.DiyTextHelper;
import storage.StoragePaths;

import java.io.File;

/**
 * Screen for building a custom keyboard theme, with category pages in a ViewPager and previews of
 * each key and tab.
 */
public class LEDDiyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * These views are static, so they are shared by every instance of this activity and can be
     * reached without one.
     */
    public static ImageView tabIconU;
    public static ImageView tabIconV;
    public static ImageView tabIconW;
    public static ImageView tabIconX;
    public static ImageView tabIconY;
    public static ImageView tabIconZ;
    public static ImageView colorIconA;
    public static ImageView colorIconB;
    public static ImageView colorIconC;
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
    public static ImageView backgroundImage;
    /**
     * Static flag read by setupTabListeners and by the tab listeners on each tap, so it shifts the
     * page numbers for all instances.
     */
    public static boolean isEditMode;
    public boolean isBusy = false;
    public String backgroundPath;
    public String altBackgroundPath;

    public static ViewPager viewPager;
    public boolean isMenuColorChecked = false;
    public String fromTheme;
    public static ImageView fontPreviewIcon;
    public String bgNameTmp;
    public TextView labelU;
    public TextView labelV;
    public TextView labelW;
    public TextView labelX;
    public TextView labelY;
    public TextView labelZ;
    public TextView labelA;
    public TextView labelB;
    public TextView labelC;
    public TextView labelD;
    public TextView labelE;
    public TextView labelF;
    public TextView labelG;
    public TextView labelH;
    public TextView labelI;
    public TextView labelJ;
    public TextView labelK;
    public TextView labelL;
    public TextView labelM;
    public TextView labelN;
    public TextView labelO;
    public TextView labelP;
    public TextView labelQ;
    public TextView labelR;
    public TextView labelS;
    public TextView labelT;
    public ImageView backIconView;
    public ImageView galleryIconView;
    public ImageView doneIconView;
    public TextView labelUpperX;
    public TextView labelUpperY;
    public TextView labelUpperZ;
    public Typeface currentTypeface;
    public RelativeLayout bottomRelativeLayout;

    /**
     * The nine-patch drawables are used only when the matching path ends in ".9.png". The plain
     * bitmaps are used for "online" themes or "new" themes with no path.
     */
    public NinePatchDrawable backgroundNinePatch, altBackgroundNinePatch;
    public RelativeLayout mainLayout;
    public Bitmap bubbleBitmap, backgroundBitmap, altBackgroundBitmap, bitmapE, bitmapF;
    public NinePatchDrawable bubbleDrawableAlt;

    /**
     * Wires the category tabs kclr1 to kclr9 to the pager. isEditMode and viewPager must be set
     * before this runs and before any tab is tapped. The initial tab, title and visibility are
     * fixed here and are not updated if isEditMode changes later.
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
        // Edit mode hides the first three tabs along with the back and gallery icons, and starts
        // on kclr4 with title 3. Normal mode starts on kclr1 with title 0.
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
        // Listeners for tabs 1 to 3 are attached in both modes. In edit mode those views are GONE,
        // so they receive no taps.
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

        // Tab kclr7 maps to title 8 and page 8 (5 in edit mode), while kclr8 and kclr9 take 6 and
        // 7, so the tab order differs from the id order. Keep the title and page numbers in step
        // when reordering.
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
     * Sets up the DIY themes folder. Themes are copied when the folder is missing or empty, and
     * the default theme is loaded only when files already exist.
     */
    public void ensureDiyDataLoaded() {

        // isBusy is set before any work starts and is not reset in this method.
        isBusy = true;
        File diyDirectory = new File(StoragePaths.getDiyFolderPath());
        if (!diyDirectory.exists()) {
            // Create new folder and perform first run tasks.
            diyDirectory.mkdir();
            new CopyThemesTask().execute();
        } else {
            // The folder exists but holds no themes: copy them again
            File files[] = diyDirectory.listFiles();
            // listFiles returns null when the path is not a readable directory, so null is treated
            // like an empty folder and triggers another copy.
            if (files == null || files.length == 0) {
                new CopyThemesTask().execute();
            } else {
                loadDefaultTheme();
            }
        }
    }

    public void getUnPressClick(View view) {
        // This runs for every id, including ones that match no branch, so any tap through here
        // drops the previous selection.
        clearSelection();
        TextView tempLabel = null;
        ImageView tempImage = null;
        // Each plain key and tab is selected only when DiyTextHelper.showHelpText returns true.
        // Otherwise the method returns with the earlier selection already cleared.
        if (view.getId() == R.id.keyE) {
            if (!DiyTextHelper.showHelpText(this, colorIconK, R.string.color_help_text, true))
                return;
            tempImage = colorIconK;
            tempLabel = labelF;
        } else if (view.getId() == R.id.key4) {
            if (!DiyTextHelper.showHelpText(this, colorIconQ, R.string.color_help_text, true))
                return;
            tempImage = colorIconQ;
            tempLabel = labelL;
        } else if (view.getId() == R.id.tab_infinite) {
            if (!DiyTextHelper.showHelpText(this, tabIconY, R.string.color_help_text, true))
                return;
            tempImage = tabIconY;
            tempLabel = labelT;
        } else if (view.getId() == R.id.keyF) {
            if (!DiyTextHelper.showHelpText(this, colorIconL, R.string.color_help_text, true))
                return;
            tempImage = colorIconL;
            tempLabel = labelG;
        } else if (view.getId() == R.id.key1) {
            if (!DiyTextHelper.showHelpText(this, colorIconN, R.string.color_help_text, true))
                return;
            tempImage = colorIconN;
            tempLabel = labelI;
        } else if (view.getId() == R.id.key6) {
            if (!DiyTextHelper.showHelpText(this, colorIconS, R.string.color_help_text, true))
                return;
            tempImage = colorIconS;
            tempLabel = labelN;
        } else if (view.getId() == R.id.key2) {
            if (!DiyTextHelper.showHelpText(this, colorIconO, R.string.color_help_text, true))
                return;
            tempImage = colorIconO;
            tempLabel = labelJ;
        } else if (view.getId() == R.id.tab_recent_text) {
            if (!DiyTextHelper.showHelpText(this, colorIconC, R.string.color_help_text, true))
                return;
            tempImage = colorIconC;
            tempLabel = labelX;
        } else if (view.getId() == R.id.keyB) {
            if (!DiyTextHelper.showHelpText(this, colorIconI, R.string.color_help_text, true))
                return;
            tempImage = colorIconI;
            tempLabel = labelD;
        } else if (view.getId() == R.id.keyC) {
            if (!DiyTextHelper.showHelpText(this, colorIconJ, R.string.color_help_text, true))
                return;
            tempImage = colorIconJ;
            tempLabel = labelE;
        } else if (view.getId() == R.id.tab_play) {
            if (!DiyTextHelper.showHelpText(this, tabIconU, R.string.color_help_text, true))
                return;
            tempImage = tabIconU;
            tempLabel = labelP;
        } else if (view.getId() == R.id.key3) {
            if (!DiyTextHelper.showHelpText(this, colorIconM, R.string.color_help_text, true))
                return;
            tempImage = colorIconM;
            tempLabel = labelH;
        } else if (view.getId() == R.id.tab_text_effect) {
            if (!DiyTextHelper.showHelpText(this, tabIconX, R.string.color_help_text, true))
                return;
            tempImage = tabIconX;
            tempLabel = labelS;
        } else if (view.getId() == R.id.tab_custom) {
            if (!DiyTextHelper.showHelpText(this, tabIconZ, R.string.color_help_text, true))
                return;
            tempImage = tabIconZ;
            tempLabel = labelU;
        } else if (view.getId() == R.id.allKeysA) {
            if (!DiyTextHelper.showHelpText(this, colorIconA, R.string.color_help_text, true))
                return;
            tempImage = colorIconA;
            tempLabel = labelV;
        } else if (view.getId() == R.id.allKeysB) {
            if (!DiyTextHelper.showHelpText(this, colorIconB, R.string.color_help_text, true))
                return;
            tempImage = colorIconB;
            tempLabel = labelW;
        } else if (view.getId() == R.id.allKeysD) {
            if (!DiyTextHelper.showHelpText(this, backgroundImage, R.string.color_help_text, true))
                return;
            tempImage = backgroundImage;
            tempLabel = labelY;
        } else if (view.getId() == R.id.allKeysE) {
            if (!DiyTextHelper.showHelpText(this, colorIconE, R.string.color_help_text, true))
                return;
            tempImage = colorIconE;
            tempLabel = labelZ;
        } else if (view.getId() == R.id.allKeysF) {
            if (!DiyTextHelper.showHelpText(this, colorIconF, R.string.color_help_text, true))
                return;
            tempImage = colorIconF;
            tempLabel = labelA;
        } else if (view.getId() == R.id.key7) {
            if (!DiyTextHelper.showHelpText(this, colorIconT, R.string.color_help_text, true))
                return;
            tempImage = colorIconT;
            tempLabel = labelO;
        } else if (view.getId() == R.id.key5) {
            if (!DiyTextHelper.showHelpText(this, colorIconR, R.string.color_help_text, true))
                return;
            tempImage = colorIconR;
            tempLabel = labelM;
        } else if (view.getId() == R.id.tab_alphabet) {
            if (!DiyTextHelper.showHelpText(this, tabIconW, R.string.color_help_text, true))
                return;
            tempImage = tabIconW;
            tempLabel = labelR;
        } else if (view.getId() == R.id.key9) {
            if (!DiyTextHelper.showHelpText(this, colorIconP, R.string.color_help_text, true))
                return;
            tempImage = colorIconP;
            tempLabel = labelK;
        } else if (view.getId() == R.id.tab_sticker) {
            if (!DiyTextHelper.showHelpText(this, tabIconV, R.string.color_help_text, true))
                return;
            tempImage = tabIconV;
            tempLabel = labelQ;
        } else if (view.getId() == R.id.keyD) {
            if (!DiyTextHelper.showHelpText(this, colorIconH, R.string.color_help_text, true))
                return;
            tempImage = colorIconH;
            tempLabel = labelC;
        } else if (view.getId() == R.id.keyA) {
            if (!DiyTextHelper.showHelpText(this, colorIconG, R.string.color_help_text, true))
                return;
            tempImage = colorIconG;
            tempLabel = labelB;
        } else if (view.getId() == R.id.unpressKeyAll) {
            // Any exception in this block is caught and ignored. A null fromTheme, or a null
            // backgroundPath outside the "new" case, ends here with the view left cleared.
            try {
                // Clearing first means a failed or pending Glide load shows nothing rather than a
                // stale image.
                colorIconZ.setImageBitmap(null);
                // The image source is chosen in this order. An "online" theme, or a "new" theme
                // with no background file, uses the in-memory bitmap. A file ending in ".9.png"
                // uses the prepared nine-patch so it stretches by its patches. Any other path is
                // loaded from disk through Glide.
                if (fromTheme.equals("online") || (fromTheme.equals("new") && backgroundPath == null)) {
                    colorIconZ.setImageBitmap(backgroundBitmap);
                } else if(backgroundPath.endsWith(".9.png")){
                    colorIconZ.setImageDrawable(backgroundNinePatch);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(backgroundPath))).into(colorIconZ);
                }
            } catch (Exception e) {
            }
            // The preview is restored before this check, so a false preference still leaves the
            // original background showing. It only skips the selection step below. The key is the
            // help-text string and the default is true.
            if (!getBooleanPreference(getResources().getString(R.string.color_help_text), true))
                return;
            tempImage = colorIconZ;
            tempLabel = labelUpperX;
        } else if (view.getId() == R.id.unpressKeyMain) {
            try {
                colorIconX.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && backgroundPath == null)) {
                    colorIconX.setImageBitmap(backgroundBitmap);
                } else if(backgroundPath.endsWith(".9.png")){
                    colorIconX.setImageDrawable(backgroundNinePatch);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(backgroundPath))).into(colorIconX);
                }
            } catch (Exception e) {
            }
            // This key only restores its background and never reaches selectPreview, unlike
            // unpressKeyAll, txt_title and unpressKeyQT.
            return;
        } else if (view.getId() == R.id.unpressKeyOth) {
            try {
                colorIconY.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && backgroundPath == null)) {
                    colorIconY.setImageBitmap(backgroundBitmap);
                } else if(backgroundPath.endsWith(".9.png")){
                    colorIconY.setImageDrawable(backgroundNinePatch);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(backgroundPath))).into(colorIconY);
                }
            } catch (Exception e) {
            }
            return;
        } else if (view.getId() == R.id.allKeysC) {
            try {
                colorIconW.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && backgroundPath == null)) {
                    colorIconW.setImageBitmap(backgroundBitmap);
                } else if(backgroundPath.endsWith(".9.png")){
                    colorIconW.setImageDrawable(backgroundNinePatch);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(backgroundPath))).into(colorIconW);
                }
            } catch (Exception e) {
            }
            return;
        } else if (view.getId() == R.id.txt_title) {
            try {
                fontPreviewIcon.setImageBitmap(null);
                // The bubble previews follow the same rules but use bgNameTmp, bubbleBitmap and
                // bubbleDrawableAlt instead of the key background.
                if (fromTheme.equals("online") || (fromTheme.equals("new") && bgNameTmp == null)) {
                    fontPreviewIcon.setImageBitmap(bubbleBitmap);
                } else if(bgNameTmp.endsWith(".9.png")){
                    fontPreviewIcon.setImageDrawable(bubbleDrawableAlt);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgNameTmp))).into(fontPreviewIcon);
                }
            } catch (Exception e) {
            }
            if (!getBooleanPreference(getResources().getString(R.string.color_help_text), true))
                return;
            tempImage = fontPreviewIcon;
            tempLabel = labelUpperY;
        } else if (view.getId() == R.id.unpressKeyQT) {
            try {
                colorIconV.setImageBitmap(null);
                if (fromTheme.equals("online") || (fromTheme.equals("new") && bgNameTmp == null)) {
                    colorIconV.setImageBitmap(bubbleBitmap);
                } else if(bgNameTmp.endsWith(".9.png")){
                    colorIconV.setImageDrawable(bubbleDrawableAlt);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(bgNameTmp))).into(colorIconV);
                }
            } catch (Exception e) {
            }
            if (!getBooleanPreference(getResources().getString(R.string.color_help_text), true))
                return;
            tempImage = colorIconV;
            tempLabel = labelUpperZ;
        } else if (view.getId() == R.id.allKeysQT) {
            try {
                colorIconU.setImageBitmap(null);
                // This one uses the alternate background path, bitmap and nine-patch.
                if (fromTheme.equals("online") || (fromTheme.equals("new") && altBackgroundPath == null)) {
                    colorIconU.setImageBitmap(altBackgroundBitmap);
                } else if(altBackgroundPath.endsWith(".9.png")){
                    colorIconU.setImageDrawable(altBackgroundNinePatch);
                }else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(altBackgroundPath))).into(colorIconU);
                }
            } catch (Exception e) {
            }
            return;
        } else {
            // Ids not listed above leave the selection cleared and select nothing.
            return;
        }


        // Only branches that assigned both tempImage and tempLabel reach this call. Every other
        // path returns early.
        selectPreview(tempImage, tempLabel);

    }
}
