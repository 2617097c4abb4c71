/*
 * Builds a NinePatchDrawable from a bitmap. A bitmap that already carries a valid compiled chunk
 * is used as it is. Otherwise divs turns the black runs of the four border lines into offsets,
 * chunk packs those offsets, and the image without its border becomes the drawable's content.
 */
package utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Nine-patch drawables for theme images read from files. A downloaded "*.9.png" is not compiled:
 * its stretch areas and padding are the black pixels of its 1-pixel border, which are turned into
 * the chunk here and cut off the image.
 */
public final class NinePatchFactory {
    static final int NO_COLOR = 0x00000001;

    private NinePatchFactory() {
    }

    public static NinePatchDrawable create(Resources resources, Bitmap bitmap, String srcName) {
        // A null bitmap gives a null drawable, not an exception.
        if (bitmap == null) return null;
        byte[] compiled = bitmap.getNinePatchChunk();
        if (compiled != null && NinePatch.isNinePatchChunk(compiled)) {
            return new NinePatchDrawable(resources, bitmap, compiled, new Rect(), srcName);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Below 3 pixels there is no room for a border around content, so the whole bitmap is used
        // with an empty chunk.
        if (w < 3 || h < 3) return new NinePatchDrawable(resources, bitmap, chunk(new int[0], new int[0], new Rect()), new Rect(), srcName);
        int[] top = new int[w - 2], left = new int[h - 2], bottom = new int[w - 2], right = new int[h - 2];
        // Each border line skips its corner pixels, so its offsets are already in the coordinates
        // of the cropped content.
        bitmap.getPixels(top, 0, w - 2, 1, 0, w - 2, 1);
        bitmap.getPixels(bottom, 0, w - 2, 1, h - 1, w - 2, 1);
        bitmap.getPixels(left, 0, 1, 0, 1, 1, h - 2);
        bitmap.getPixels(right, 0, 1, w - 1, 1, 1, h - 2);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        int[] xDivs = divs(top), yDivs = divs(left);
        int[] xPad = divs(bottom), yPad = divs(right);
        // Bottom and right runs give the padding. For example, with w = 12 and bottom runs [2, 8],
        // the content is 10 wide, so left is 2 and right is 10 - 8 = 2.
        Rect padding = new Rect(
                xPad.length > 0 ? xPad[0] : 0, yPad.length > 0 ? yPad[0] : 0,
                xPad.length > 0 ? w - 2 - xPad[xPad.length - 1] : 0, yPad.length > 0 ? h - 2 - yPad[yPad.length - 1] : 0);
        return new NinePatchDrawable(resources, content, chunk(xDivs, yDivs, padding), padding, srcName);
    }

    /** Start and end of each run of black pixels along one border line. */
    static int[] divs(int[] line) {
        ArrayList<Integer> list = new ArrayList<>();
        boolean inRun = false;
        for (int i = 0; i < line.length; i++) {
            // Only fully opaque pure black counts. Semi-transparent black ends a run.
            boolean black = Color.alpha(line[i]) == 255 && (line[i] & 0xFFFFFF) == 0;
            if (black != inRun) {
                list.add(i);
                inRun = black;
            }
        }
        // A run that reaches the end of the line is closed at line.length. For example, [white,
        // black, black] gives [1, 3].
        if (inRun) list.add(line.length);
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i);
        return result;
    }

    /** The serialized chunk layout that NinePatch reads. */
    static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        // The header is 32 bytes: four count bytes, then seven ints. Each div and each region
        // colour adds 4 bytes. One run per axis gives 2 + 2 divs and 9 colours, so 84 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) buffer.putInt(x);
        for (int y : yDivs) buffer.putInt(y);
        for (int i = 0; i < colors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}
