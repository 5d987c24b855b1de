package com.misania.apk.manager;

import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.MethodChannel;

/**
 * Keeps the Flutter channels the app registered in the engine, by channel name.
 */
public class FlutterChannelManager {

    private static volatile FlutterChannelManager instance;
    private final ConcurrentHashMap<String, MethodChannel> channels = new ConcurrentHashMap<>();

    private FlutterChannelManager() {
    }

    public static FlutterChannelManager getInstance() {
        if (instance == null) {
            synchronized (FlutterChannelManager.class) {
                if (instance == null) {
                    instance = new FlutterChannelManager();
                }
            }
        }
        return instance;
    }

    public void putFlutterMethodChannel(String name, MethodChannel channel) {
        if (name == null || channel == null) {
            return;
        }
        channels.put(name, channel);
    }

    /**
     * @return the channel registered under name, or null when there is none yet
     */
    public MethodChannel getFlutterMethodChannel(String name) {
        if (name == null) {
            return null;
        }
        return channels.get(name);
    }
}
