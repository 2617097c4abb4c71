/*
 * Loads a theme's key artwork from files into the DIY activity and applies it to the editor. run()
 * decodes six key-state bitmaps plus popup and top backgrounds. If the unpressed key file ends in
 * ".9.png", it wraps each bitmap as a nine-patch drawable, stores them in the activity's fields
 * and the static keyboard background, and shows them. Otherwise, or on any exception, it hands
 * five of the paths to the activity's loadThemeImages. Because run() touches views, it has to
 * execute on the main thread.
 */
package app.prefs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import java.io.File;

import utils.NinePatchFactory;

/** Task that decodes key artwork and applies it to the DIY editor. */
public class LoadKeyImagesTask implements Runnable {

    /* Image paths for each key state and the popup/top backgrounds. */
    public final String unpressedKeyPath;
    public final String pressedKeyPath;
    public final String unpressedSideKeyPath;
    public final String pressedSideKeyPath;
    public final String unpressedSpaceKeyPath;
    public final String pressedSpaceKeyPath;
    public final String popupBgPath;
    public final String topBgPath;

    /**
     * Receives every decoded bitmap and drawable; the task keeps no result of its own.
     */
    public final LEDDiyActivity activity;

    public LoadKeyImagesTask(LEDDiyActivity activity, String unpressedKeyPath, String pressedKeyPath,
                             String unpressedSideKeyPath, String pressedSideKeyPath, String unpressedSpaceKeyPath,
                             String pressedSpaceKeyPath, String popupBgPath, String topBgPath) {
        this.activity = activity;
        this.unpressedKeyPath = unpressedKeyPath;
        this.pressedKeyPath = pressedKeyPath;
        this.unpressedSideKeyPath = unpressedSideKeyPath;
        this.pressedSideKeyPath = pressedSideKeyPath;
        this.unpressedSpaceKeyPath = unpressedSpaceKeyPath;
        this.pressedSpaceKeyPath = pressedSpaceKeyPath;
        this.popupBgPath = popupBgPath;
        this.topBgPath = topBgPath;
    }

    @Override
    public void run() {
        boolean isNinePatch ;
        File f = new File(unpressedKeyPath);
        // Only the unpressed key file is checked, and if it is missing the task does nothing. The
        // other files are decoded unchecked, so one that cannot be decoded leaves its field null.
        if (f.exists()) {
            activity.keyUnpressedBitmap = BitmapFactory.decodeFile(unpressedKeyPath);
            activity.keyPressedBitmap = BitmapFactory.decodeFile(pressedKeyPath);
            activity.backgroundBitmap = BitmapFactory.decodeFile(unpressedSideKeyPath);
            activity.leftBitmap = BitmapFactory.decodeFile(pressedSideKeyPath);
            activity.defaultBitmap = BitmapFactory.decodeFile(unpressedSpaceKeyPath);
            activity.spaceKeyPressedBitmap = BitmapFactory.decodeFile(pressedSpaceKeyPath);
            // Load popup and top background images
            Bitmap popupBgBitmap = BitmapFactory.decodeFile(popupBgPath);
            Bitmap topBgBitmap = BitmapFactory.decodeFile(topBgPath);
            try {

                // Nine-patch mode is decided by the unpressed key path alone, e.g. "key.9.png"
                // takes this branch and "key.png" does not; the other paths are not checked.
                isNinePatch = unpressedKeyPath.endsWith(".9.png");

                if (isNinePatch) {

                    activity.bubbleDrawable = NinePatchFactory.create(
                            activity.getResources(), activity.keyUnpressedBitmap, "key_unpresed.9.png");

                    activity.bubbleDrawableAlt = NinePatchFactory.create(
                            activity.getResources(), activity.keyPressedBitmap, "key_presed.9.png");

                    activity.ninePatchA = NinePatchFactory.create(
                            activity.getResources(), activity.backgroundBitmap, "sidekey_unpresed.9.png");

                    activity.ninePatchB = NinePatchFactory.create(
                            activity.getResources(), activity.leftBitmap, "sidekey_presed.9.png");

                    activity.ninePatchC = NinePatchFactory.create(
                            activity.getResources(), activity.defaultBitmap, "spacekey_unpresed.9.png");

                    activity.ninePatchD = NinePatchFactory.create(
                            activity.getResources(), activity.spaceKeyPressedBitmap, "spacekey_presed.9.png");

                    // Written to a static field, so the popup background is shared at class level
                    // rather than per activity instance.
                    LEDDiyActivity.keyboardBackgroundDrawable = NinePatchFactory.create(
                            activity.getResources(), popupBgBitmap, "popup_bg.9.png");

                    activity.overlayDrawable = NinePatchFactory.create(
                            activity.getResources(), topBgBitmap, "top_bg.9.png");

                    // Applies the unpressed key, side key and space key drawables, while the
                    // pressed variants are only stored. Clearing the preview background leaves the
                    // top background drawable as its only image.
                    activity.applyImageDrawables(activity.bubbleDrawable, activity.ninePatchA, activity.ninePatchC);
                    activity.themePreviewImage.setBackground(null);
                    activity.themePreviewImage.setImageDrawable(activity.overlayDrawable);
                } else {

                    // The fallback loader gets the activity as its context and only the unpressed
                    // and background paths; the pressed bitmaps decoded above stay in their
                    // fields.
                    activity.loadThemeImages(activity, unpressedKeyPath, unpressedSideKeyPath,
                            unpressedSpaceKeyPath, popupBgPath, topBgPath);
                }
            } catch (Exception e) {

                // Any exception in the block above, including one from the nine-patch factory or
                // the first fallback call, ends here and runs the same fallback loader again.
                activity.loadThemeImages(activity, unpressedKeyPath, unpressedSideKeyPath,
                        unpressedSpaceKeyPath, popupBgPath, topBgPath);
            }
        }
    }
}
