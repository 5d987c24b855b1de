package com.misania.apk.EventBusBean;

/**
 * State 4097 asks the open light panels to close (posted on every video window tap).
 */
public class LightPanelEvent {
    private final int state;

    public LightPanelEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
