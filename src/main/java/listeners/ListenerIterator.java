package listeners;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the live listeners of a ListenerList. hasNext() looks ahead to the next live
 * listener and holds it in nextItem; advance() steps past it, after which delegate.remove()
 * drops that entry.
 */
public class ListenerIterator<T> implements Iterator<T> {

    public final Iterator<WeakReference<T>> delegate;
    public T nextItem;

    public ListenerIterator(Iterator<WeakReference<T>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        while (nextItem == null && delegate.hasNext()) {
            T item = delegate.next().get();
            if (item == null) {
                delegate.remove();
            } else {
                nextItem = item;
            }
        }
        return nextItem != null;
    }

    public void advance() {
        nextItem = null;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T item = nextItem;
        advance();
        return item;
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
