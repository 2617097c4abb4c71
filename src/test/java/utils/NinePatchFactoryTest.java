/*
 * Checks that NinePatchFactory turns an uncompiled nine-patch bitmap, with its one-pixel marker
 * border, into a drawable whose padding matches the marks on the bottom and right borders.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NinePatchFactoryTest {

    @Test
    public void theBorderOfADownloadedNinePatchGivesItsPadding() {
        // a 7x7 uncompiled .9.png: 5x5 content, stretch at x=y=2, padding 1 on the left and top,
        // 2 on the right and bottom
        Bitmap bitmap = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled red, then its outer ring is cleared, leaving a 5x5 content
        // area; the only black pixels set below are markers on the border.
        bitmap.eraseColor(Color.RED);
        for (int i = 0; i < 7; i++) {
            bitmap.setPixel(i, 0, Color.TRANSPARENT);
            bitmap.setPixel(0, i, Color.TRANSPARENT);
            bitmap.setPixel(i, 6, Color.TRANSPARENT);
            bitmap.setPixel(6, i, Color.TRANSPARENT);
        }
        bitmap.setPixel(3, 0, Color.BLACK);
        bitmap.setPixel(0, 3, Color.BLACK);
        // The bottom marks at x=2..3 cover content columns 1..2 of 0..4, giving left padding 1 and
        // right padding 5-3=2. The right marks at y=2..3 give top 1 and bottom 2 the same way,
        // hence Rect(1, 1, 2, 2).
        bitmap.setPixel(2, 6, Color.BLACK);
        bitmap.setPixel(3, 6, Color.BLACK);
        bitmap.setPixel(6, 2, Color.BLACK);
        bitmap.setPixel(6, 3, Color.BLACK);

        NinePatchDrawable drawable = NinePatchFactory.create(RuntimeEnvironment.getApplication().getResources(), bitmap, "key_unpresed.9.png");
        Rect padding = new Rect();
        drawable.getPadding(padding);
        assertEquals(new Rect(1, 1, 2, 2), padding);
    }
}
