/*
 * Adds marker points to the activity's keyboard preview at fixed pixel coordinates chosen by the
 * device's densityDpi, passing true each time. Each listed density gets three points. Any unlisted
 * density falls back to the same three points used at 320. Because it runs as a Runnable,
 * activity.keyboardPreview is read only when run() executes, so that field must be set by then.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;

// Places the preview points at positions tuned for the screen density
public class DensityLayoutRunnable
        implements Runnable {
    /**
     * Activity whose keyboardPreview receives the points.
     */
    public final LEDDiyActivity activity;

    public DensityLayoutRunnable(LEDDiyActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        // x and y hold the third point only for cases that break instead of return (420, 440,
        // 640), so the shared call after the switch adds it.
        int x;
        int y;
        switch (densityDpi) {
            case 160: {
                activity.keyboardPreview.addPoint(162, 262, true);
                activity.keyboardPreview.addPoint(360, 381, true);
                activity.keyboardPreview.addPoint(569, 175, true);
                return;
            }
            case 240: {
                activity.keyboardPreview.addPoint(109, 190, true);
                activity.keyboardPreview.addPoint(239, 266, true);
                activity.keyboardPreview.addPoint(375, 110, true);
                return;
            }
            case 320: {
                activity.keyboardPreview.addPoint(156, 273, true);
                activity.keyboardPreview.addPoint(302, 379, true);
                activity.keyboardPreview.addPoint(484, 146, true);
                return;
            }
            // At 420 dpi the points added are (198,402) and (486,570), then (741,279) after the
            // break.
            case 420: {
                x = 741;
                y = 279;
                activity.keyboardPreview.addPoint(198, 402, true);
                activity.keyboardPreview.addPoint(486, 570, true);
                break;
            }
            case 440: {
                x = 739;
                y = 253;
                activity.keyboardPreview.addPoint(226, 432, true);
                activity.keyboardPreview.addPoint(482, 644, true);
                break;
            }
            case 480: {
                activity.keyboardPreview.addPoint(247, 337, true);
                activity.keyboardPreview.addPoint(489, 572, true);
                activity.keyboardPreview.addPoint(775, 198, true);
                return;
            }
            case 640: {
                x = 758;
                y = 284;
                activity.keyboardPreview.addPoint(214, 448, true);
                activity.keyboardPreview.addPoint(488, 626, true);
                break;
            }
            // Uses the same coordinates as the 320 case.
            default: {
                activity.keyboardPreview.addPoint(156, 273, true);
                activity.keyboardPreview.addPoint(302, 379, true);
                activity.keyboardPreview.addPoint(484, 146, true);
                return;
            }
        }
        // Reached only through a break, since the other cases return early, so every density ends
        // up with exactly three points.
        activity.keyboardPreview.addPoint(x, y, true);
    }
}
