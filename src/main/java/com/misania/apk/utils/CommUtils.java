package com.misania.apk.utils;

import com.google.gson.Gson;

/**
 * App-wide state shared between screens: the Gson instance, whether the app is in the background,
 * the push message a notification tap left for Home, and which screen just finished.
 */
public class CommUtils {

    private static volatile CommUtils instant;
    private final Gson gson = new Gson();
    /** True until a screen shows: the push service may run with no screen opened since the start. */
    private volatile boolean inbackGround = true;
    private volatile boolean goAlarmInterface;
    private volatile String pushMessage;
    private volatile String finishCurrentActivity;

    private CommUtils() {
    }

    public static CommUtils getInstant() {
        if (instant == null) {
            synchronized (CommUtils.class) {
                if (instant == null) {
                    instant = new CommUtils();
                }
            }
        }
        return instant;
    }

    public Gson getGson() {
        return gson;
    }

    public boolean getInbackGround() {
        return inbackGround;
    }

    public void setInbackGround(boolean inbackGround) {
        this.inbackGround = inbackGround;
    }

    /** True when a notification tap asked Home to open the alarms tab. */
    public boolean isGoAlarmInterface() {
        return goAlarmInterface;
    }

    public void setGoAlarmInterface(boolean goAlarmInterface) {
        this.goAlarmInterface = goAlarmInterface;
    }

    /** The payload of the tapped push notification, or null. */
    public String getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    /** The simple name of the screen that just finished (e.g. "MainVideoActivity"), or null. */
    public String getFinishCurrentActivity() {
        return finishCurrentActivity;
    }

    public void setFinishCurrentActivity(String finishCurrentActivity) {
        this.finishCurrentActivity = finishCurrentActivity;
    }
}
