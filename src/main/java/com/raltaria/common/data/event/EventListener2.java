package com.raltaria.common.data.event;

/** Receives the EventBus messages of the topics it is registered for, on the posting thread. */
public interface EventListener2 {

    /**
     * May run off the main thread when the message is posted from there.
     */
    void onEvent(EventMessage message);
}
