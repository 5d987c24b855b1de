package com.misania.apk.EventBusBean;

/**
 * Posted by the landscape quick tool when its bar shows (state 1) or hides (state 0); panelsLen is
 * how many tool panels the bar has open at that moment.
 */
public class HorizontalToolStateEvent {
    private final int state;
    private final int panelsLen;

    public HorizontalToolStateEvent(int state, int panelsLen) {
        this.state = state;
        this.panelsLen = panelsLen;
    }

    public int getState() {
        return state;
    }

    public int getPanelsLen() {
        return panelsLen;
    }
}
