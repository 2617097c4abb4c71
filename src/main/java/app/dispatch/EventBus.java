package app.dispatch;

import com.google.android.gms.common.internal.Preconditions;

import events.Event;
import events.EventHandler;
import events.Publisher;
import events.Subscriber;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Keeps handlers per event class, each paired with the executor it is registered with.
 */
public class EventBus implements Subscriber, Publisher {

    public final Executor executor;

    public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> listeners = new HashMap<>();

    public Queue<Event<?>> queue = new ArrayDeque<Event<?>>();

    public EventBus(Executor executor) {
        this.executor = executor;
    }


    /**
     * Registers a new handler for events on the specified {@code type} of events.
     *
     * @param type     The event {@link Class} to handle.
     * @param listener The handler to process events.
     */
    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> listener) {
        // Every handler gets the bus's own executor, read before the lock is taken.
        Executor executor = this.executor;
        synchronized (this) {
            Preconditions.checkNotNull(type);
            Preconditions.checkNotNull(listener);
            Preconditions.checkNotNull(executor);
            // The outer HashMap is guarded by this. ConcurrentHashMap rejects null keys and
            // values, hence the checks above.
            if (!listeners.containsKey(type)) {
                listeners.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
            }

            // Subscribing the same handler twice keeps a single entry.
            listeners.get(type).put((EventHandler<Object>) listener, executor);
        }
    }
}
