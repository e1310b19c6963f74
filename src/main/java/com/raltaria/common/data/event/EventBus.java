/*
 * Keeps listeners per topic string in a map guarded by the bus's lock. post looks up the message's
 * name, copies that topic's list under the lock and calls each listener outside it, on the posting
 * thread.
 */
package com.raltaria.common.data.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app's one message bus: post hands a message to every listener of its topic. */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final HashMap<String, List<EventListener2>> listeners = new HashMap<String, List<EventListener2>>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(final String topic, final EventListener2 listener) {
        List<EventListener2> topicListeners = listeners.get(topic);
        if (topicListeners == null) {
            topicListeners = new ArrayList<EventListener2>();
            listeners.put(topic, topicListeners);
        }
        // Registering the same listener twice for a topic adds it only once, compared by equals.
        if (!topicListeners.contains(listener)) {
            topicListeners.add(listener);
        }
    }

    public synchronized void unregister(final String topic, final EventListener2 listener) {
        final List<EventListener2> topicListeners = listeners.get(topic);
        if (topicListeners != null) {
            topicListeners.remove(listener);
        }
    }

    public void post(final EventMessage message) {
        final List<EventListener2> targets;
        synchronized (this) {
            final List<EventListener2> topicListeners = listeners.get(message.getName());
            if (topicListeners == null) {
                // A message for a topic nobody registered for is dropped silently.
                return;
            }
            // The copy lets a listener register or unregister during delivery without disturbing
            // this loop, and keeps other threads from waiting on the lock while listeners run.
            targets = new ArrayList<EventListener2>(topicListeners);
        }
        for (final EventListener2 listener : targets) {
            listener.onEvent(message);
        }
    }
}
