/*
 * A Java-WebSocket client using the RFC 6455 draft that only logs each lifecycle callback. Any
 * real behaviour comes from subclasses overriding these methods, as WebSocketClientService does
 * with an anonymous subclass.
 */
package com.misania.apk.push;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        // Passes no extra handshake headers and a connect timeout of 30000 ms.
        super(serverUri, new Draft_6455(), null, 30000);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError()");
    }
}
