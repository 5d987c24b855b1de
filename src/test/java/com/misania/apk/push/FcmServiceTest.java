/*
 * Checks, under Robolectric, that the app's manifest routes the FCM MESSAGING_EVENT action in its
 * own package to exactly one service, SumViewFirebaseMessagingService. It then checks that handing
 * that service a RemoteMessage built from notification keys writes the title and body to the
 * Push_Tag log. It ends by asserting that Google Play services are reported absent on this host.
 */
package com.misania.apk.push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.misania.apk.utils.GMSUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The FCM service is declared for MESSAGING_EVENT and handles a message as written; no Google Play services here. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    @Test
    public void theDeclaredServiceHandlesAMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own manifest, so a second service declaring
        // the action would fail the size check below.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        assertEquals(SumViewFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);

        Bundle data = new Bundle();
        // The gcm.n.* keys make RemoteMessage carry a notification with this title and body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Motion");
        data.putString("gcm.n.body", "Gate, Cam 1");
        // create() runs only onCreate, so onMessageReceived is called directly instead of through
        // an FCM connection.
        SumViewFirebaseMessagingService service = Robolectric.buildService(SumViewFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        boolean logged = false;
        // Every Push_Tag entry is scanned and |= keeps true once found, so the check passes if any
        // one line holds both strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Push_Tag")) {
            logged |= item.msg.contains("Motion") && item.msg.contains("Gate, Cam 1");
        }
        assertTrue(logged);

        // the token path needs Google Play services, which this host lacks: WebSocketClientService registers without a token
        assertFalse(GMSUtils.isGMSAvailable(app));
    }
}
