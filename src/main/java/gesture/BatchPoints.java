/*
 * Stores one gesture stroke as four parallel int arrays that always grow together, so index i in
 * each array describes the same point; addPointer appends a point, getX and getY read it back, and
 * reset starts a new stroke.
 */
package gesture;

import java.util.Arrays;

/**
 * The points of one gesture stroke over the keyboard, in order: x, y, pointer id and time.
 */
public class BatchPoints {
    private int[] xs = new int[16], ys = new int[16], ids = new int[16], times = new int[16];
    private int size;

    public void addPointer(int x, int y, int pointerId, int time) {
        // When the arrays are full, all four double together, so the seventeenth point grows each
        // array from 16 to 32 slots.
        if (size == xs.length) {
            xs = Arrays.copyOf(xs, size * 2);
            ys = Arrays.copyOf(ys, size * 2);
            ids = Arrays.copyOf(ids, size * 2);
            times = Arrays.copyOf(times, size * 2);
        }
        xs[size] = x;
        ys[size] = y;
        ids[size] = pointerId;
        times[size] = time;
        size++;
    }

    public int getPointerSize() {
        return size;
    }

    public int getX(int i) {
        return xs[i];
    }

    public int getY(int i) {
        return ys[i];
    }

    /**
     * Only the count is cleared; the arrays keep their grown length and old values, and later adds
     * overwrite them.
     */
    public void reset() {
        size = 0;
    }
}
