/*
 * Stand-in for the Easemob 2.x chat SDK (not served here): part of a small in-process chat
 * service, written from this app's callers. See README, "stubs/".
 */
package com.easemob;

/** What happened, and the message it concerns. */
public class EMNotifierEvent {
    /**
     * Easemob defines more events than these.
     */
    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
