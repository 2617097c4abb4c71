package listeners;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners held by weak references, so a registered object can still be collected. Iterating
 * skips, and drops, the entries whose listener is gone.
 */
public class ListenerList<T> implements Iterable<T> {

    public final List<WeakReference<T>> listeners = new ArrayList<>();
    public final List<WeakReference<T>> references = listeners;

    public void add(T listener) {
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public Iterator<T> iterator() {
        return new ListenerIterator<>(listeners.iterator());
    }
}
