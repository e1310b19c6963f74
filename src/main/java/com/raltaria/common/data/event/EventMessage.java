package com.raltaria.common.data.event;

/** A message of the EventBus; its name is the topic it goes to. */
public class EventMessage {

    private final String name;

    /**
     * Matched by equals against registered topics, so it must match exactly.
     */
    public EventMessage(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
