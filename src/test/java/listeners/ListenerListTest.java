/*
 * Checks that ListenerList iterates weakly held listeners, skipping and discarding cleared ones.
 * It also covers the iterator's look-ahead: nextItem holds the coming listener before advance, and
 * delegate is the underlying iterator used to remove it.
 */
package listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListenerListTest {

    @Test
    public void iterationSkipsAndDropsCollectedListeners() {
        ListenerList<Object> list = new ListenerList<>();
        Object a = new Object();
        Object b = new Object();
        list.add(a);
        WeakReference<Object> collected = new WeakReference<>(new Object());
        // The reference goes straight into listeners and is cleared by hand, so the test needs no
        // garbage collection and stays deterministic.
        list.listeners.add(collected);
        list.add(b);
        collected.clear();

        List<Object> seen = new ArrayList<>();
        for (Object listener : list) {
            seen.add(listener);
        }
        assertEquals(2, seen.size());
        assertSame(a, seen.get(0));
        assertSame(b, seen.get(1));
        // After one pass the cleared entry is gone from references, leaving the two live
        // listeners.
        assertEquals(2, list.references.size());
    }

    @Test
    public void delegateRemoveAfterAdvanceDropsTheListenerJustRead() {
        // InstalledThemesFragment.onDestroy unregisters itself this way
        ListenerList<Object> list = new ListenerList<>();
        Object keep = new Object();
        Object self = new Object();
        list.add(keep);
        list.add(self);
        ListenerIterator<Object> it = (ListenerIterator<Object>) list.iterator();
        while (it.hasNext()) {
            // nextItem is read before advance, so after advance the delegate's last returned
            // element is the listener just read, which delegate.remove then drops.
            Object listener = it.nextItem;
            it.advance();
            if (listener == self) {
                it.delegate.remove();
            }
        }
        assertEquals(1, list.listeners.size());
        assertSame(keep, list.listeners.get(0).get());
        assertFalse(list.iterator().next() == self);
        assertTrue(list.iterator().hasNext());
    }
}
