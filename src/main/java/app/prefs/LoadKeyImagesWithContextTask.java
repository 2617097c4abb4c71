/*
 * Follows the same loading flow as LoadKeyImagesTask, with two differences: the fallback loader
 * gets a caller-supplied Context instead of the activity, and run() ends by setting the title
 * container's background to the static keyboard background drawable. It decodes six key-state
 * bitmaps and two background bitmaps into the activity. It builds nine-patch drawables when the
 * unpressed key path ends in ".9.png", and otherwise, or on any exception, calls loadThemeImages.
 * Because it updates views, it has to run on the main thread.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import java.io.File;

import utils.NinePatchFactory;

/** Task that decodes key artwork, using an explicit Context for the fallback loader. */
public class LoadKeyImagesWithContextTask implements Runnable {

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
     * Context handed to loadThemeImages on both fallback paths; the nine-patch path uses the
     * activity's resources instead.
     */
    public final Context context;

    public final LEDDiyActivity activity;

    public LoadKeyImagesWithContextTask(LEDDiyActivity activity, String unpressedKeyPath, String pressedKeyPath,
                                        String unpressedSideKeyPath, String pressedSideKeyPath, String unpressedSpaceKeyPath,
                                        String pressedSpaceKeyPath, String popupBgPath, String topBgPath, Context context) {
        this.activity = activity;
        this.unpressedKeyPath = unpressedKeyPath;
        this.pressedKeyPath = pressedKeyPath;
        this.unpressedSideKeyPath = unpressedSideKeyPath;
        this.pressedSideKeyPath = pressedSideKeyPath;
        this.unpressedSpaceKeyPath = unpressedSpaceKeyPath;
        this.pressedSpaceKeyPath = pressedSpaceKeyPath;
        this.popupBgPath = popupBgPath;
        this.topBgPath = topBgPath;
        this.context = context;
    }

    @Override
    public void run() {
        boolean isNinePatch;
        File f = new File(unpressedKeyPath);
        // The presence of the unpressed key file alone gates all loading. The other seven files
        // are decoded without a check, and a file that cannot be decoded yields null.
        if (f.exists()) {
            // Load core key artwork required to build all state drawables
            activity.keyUnpressedBitmap = BitmapFactory.decodeFile(unpressedKeyPath);
            activity.keyPressedBitmap = BitmapFactory.decodeFile(pressedKeyPath);
            activity.backgroundBitmap = BitmapFactory.decodeFile(unpressedSideKeyPath);
            activity.leftBitmap = BitmapFactory.decodeFile(pressedSideKeyPath);
            activity.defaultBitmap = BitmapFactory.decodeFile(unpressedSpaceKeyPath);
            activity.spaceKeyPressedBitmap = BitmapFactory.decodeFile(pressedSpaceKeyPath);
            // Load popup/top background images
            Bitmap popupBgBitmap = BitmapFactory.decodeFile(popupBgPath);
            Bitmap topBgBitmap = BitmapFactory.decodeFile(topBgPath);
            try {
                // Example: "/t/key_unpressed.9.png" takes the nine-patch branch, while
                // "/t/key_unpressed.png" goes to the fallback loader.
                isNinePatch = unpressedKeyPath.endsWith(".9.png");

                if (isNinePatch) {
                    // Build 9-patch drawables for each key state and apply them immediately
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

                    // Static field, so the last task to run decides the popup background for every
                    // activity instance. The last line of run() sets it on the title container
                    // even when the key file was missing or the fallback ran; in those cases it
                    // carries whatever value the field holds at that point.
                    LEDDiyActivity.keyboardBackgroundDrawable = NinePatchFactory.create(
                            activity.getResources(), popupBgBitmap, "popup_bg.9.png");

                    activity.overlayDrawable = NinePatchFactory.create(
                            activity.getResources(), topBgBitmap, "top_bg.9.png");

                    // Only the unpressed variants are applied now, and the pressed drawables wait
                    // in their fields. Clearing the preview background leaves the top overlay as
                    // its only image.
                    activity.applyImageDrawables(activity.bubbleDrawable, activity.ninePatchA, activity.ninePatchC);
                    activity.themePreviewImage.setBackground(null);
                    activity.themePreviewImage.setImageDrawable(activity.overlayDrawable);
                } else {
                    // Fall back to the generic theme loader when the artwork is not 9-patch
                    activity.loadThemeImages(context, unpressedKeyPath, unpressedSideKeyPath,
                            unpressedSpaceKeyPath, popupBgPath, topBgPath);
                }
            } catch (Exception e) {
                // Catches failures from the nine-patch factory and from the first fallback call
                // alike, then runs the fallback once more with the same Context and paths.
                activity.loadThemeImages(context, unpressedKeyPath, unpressedSideKeyPath,
                        unpressedSpaceKeyPath, popupBgPath, topBgPath);
            }
        }
        // Apply the popup background drawable to the title container
        LEDDiyActivity.titleContainer.setBackground(LEDDiyActivity.keyboardBackgroundDrawable);
    }
}
