package com.misania.apk.EventBusBean;

/**
 * Image panel events: 1 = the portrait image panel was closed.
 */
public class LiveImageEvent {
    private final int eventType;

    public LiveImageEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
