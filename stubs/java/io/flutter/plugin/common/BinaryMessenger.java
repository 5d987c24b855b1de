// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger. No Flutter runs, so the messenger is
// the meeting point: it keeps channel name -> the app's MethodCallHandler (a Flutter page's call is made with
// deliver), and records every invokeMethod towards Flutter with its Result (sent), which no page answers.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BinaryMessenger {
    /** One invokeMethod towards Flutter; reply is the caller's Result (null when none was given). */
    public static final class Message {
        public final String channel;
        public final MethodCall call;
        public final MethodChannel.Result reply;

        Message(String channel, MethodCall call, MethodChannel.Result reply) {
            this.channel = channel;
            this.call = call;
            this.reply = reply;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<Message> sent = new CopyOnWriteArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void send(String channel, MethodCall call, MethodChannel.Result reply) {
        sent.add(new Message(channel, call, reply));
    }

    public MethodChannel.MethodCallHandler getHandler(String channel) {
        return handlers.get(channel);
    }

    /** A Flutter page calls the app on this channel: the app's handler runs and replies to result. */
    public void deliver(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            result.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /** The calls made towards Flutter on this channel, oldest first. */
    public List<Message> sent(String channel) {
        List<Message> out = new ArrayList<>();
        for (Message m : sent) if (m.channel.equals(channel)) out.add(m);
        return out;
    }
}
