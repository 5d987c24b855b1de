/*
 * A Firebase messaging service that only logs what it receives under the "Push_Tag" tag: the raw
 * intent extras, the title and body of notification messages, and each new registration token. It
 * shows nothing to the user and does not forward tokens anywhere.
 */
package com.misania.apk.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.misania.apk.logger.Log2;

public class SumViewFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Log2.i("Push_Tag", "谷歌推送 onMessageReceived: handleIntent,extras: " + intent.getExtras().toString());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage == null) {
            return;
        }

        // Data-only messages carry no notification payload, so they return here without being
        // logged.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log2.i("Push_Tag", "谷歌推送 onMessageReceived: " + remoteMessage.getNotification().getTitle() + " , " + remoteMessage.getNotification().getBody());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log2.i("Push_Tag", "谷歌推送 onNewToken: " + s);
    }
}
