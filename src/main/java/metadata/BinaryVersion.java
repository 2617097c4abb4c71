/*
 * Holds a Kotlin metadata binary version as a list of ints. NONE has no numbers and
 * CURRENT_VERSION is 1.0.6, and read builds a version from a stream of big-endian ints: first a
 * count, then that many numbers.
 */
package metadata;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;

public final class BinaryVersion extends kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion {
    public static final BinaryVersion NONE;
    public static final BinaryVersion CURRENT_VERSION = new BinaryVersion(1, 0, 6);

    static {
        NONE = new BinaryVersion();
    }

    public BinaryVersion(int... numbers) {
        // The varargs array is copied, so later writes to an array the caller passed in do not
        // change this version.
        super(Arrays.copyOf(numbers, numbers.length));
    }

    // reads a count followed by that many version numbers
    public static final BinaryVersion read(final InputStream stream) throws IOException {
        final DataInputStream binStream = new DataInputStream(stream);
        // The range is 1 to count, so a count of zero or less gives an empty version and reads
        // nothing more; e.g. the ints 3, 1, 0, 6 give 1.0.6, and a stream that ends early throws
        // EOFException.
        final IntProgression range = new IntRange(1, binStream.readInt());
        final ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        final Iterator iterator = range.iterator();
        while (((IntProgressionIterator) iterator).hasNext()) {
            ((IntIterator) iterator).nextInt();
            list.add(binStream.readInt());
        }
        final int size = list.size();
        final int[] array = new int[size];
        final Iterator listIterator = list.iterator();
        int n = 0;
        while (listIterator.hasNext()) {
            array[n] = ((Number) listIterator.next()).intValue();
            n++;
        }
        final int[] array2 = Arrays.copyOf(array, size);
        return new BinaryVersion(array2);

    }
}
