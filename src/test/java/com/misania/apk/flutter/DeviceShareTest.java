package com.misania.apk.flutter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.idlefish.flutterboost.FlutterBoost;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.NBZxing.CaptureScanActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.utils.RQcode;
import com.misania.apk.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.misania.apk.flutter.FlutterPage.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device shared as a QR code (sdk_qrcode_share) comes back intact when the code
 * is scanned (share:0000, imported at once) or its password is given (share:0001, on the Flutter
 * password page).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static DeviceInfos byAddress(String address) {
        for (DeviceInfos d : DeviceManager.getInstant().getDeviceList()) if (address.equals(d.getAddress())) return d;
        return null;
    }

    /** Scans the QR picture at path with the app's scanner (from the album) and hands its answer to Home. */
    private static void scan(HomeActivity home, String path) {
        CaptureScanActivity.launchCaptureScanActivity(home, 1);
        Activity scanner = AppStart.followStarts();
        scanner.findViewById(R.id.capture_album).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // the picture is decoded on the scanner's own worker; on a loaded machine (full suite) that
        // can take well over 5 s, so wait up to 60 s before taking its answer
        for (int i = 0; i < 6000 && !scanner.isFinishing(); i++) {
            FlutterPage.sleep();
            AppStart.idle();
        }
        assertTrue("the scanner gave no answer", scanner.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppStart.followStarts();
        AppStart.idle();
    }

    @Test
    public void sharedDeviceIsImportedIntactFromItsQrCode() {
        HomeActivity home = FlutterPage.home();
        String entry = "cam-share.local,,viewer,555-0100,s3cret,1,8000";
        List<?> qr = (List<?>) call("sdk_qrcode_share", args("qr_str", entry, "password", ""));
        assertEquals(0, qr.get(0));
        assertTrue(new File((String) qr.get(1)).isFile());

        scan(home, (String) qr.get(1));
        DeviceInfos imported = byAddress("cam-share.local");
        assertNotNull(imported);
        assertEquals("viewer", imported.getUser());
        assertEquals("s3cret", imported.getPassword());
        assertEquals(8000, imported.getLocalPort());
        assertEquals(1, imported.getNetLinkType());

        // with a password: the code opens the password page, which imports with it
        String locked = "cam-locked.local,,admin,,pw9,1,554";
        List<?> qr2 = (List<?>) call("sdk_qrcode_share", args("qr_str", locked, "password", "1234"));
        scan(home, (String) qr2.get(1));
        StatusBarFlutterActivity page = (StatusBarFlutterActivity) AppStart.currentController().get();
        assertEquals("/share_de_password", page.getUrl());
        Map<?, ?> params = (Map<?, ?>) page.getIntent().getSerializableExtra("url_param");
        String data = (String) params.get("aesEncryptionDeviceInfo");
        assertEquals(-2, ((Map<?, ?>) call("sdk_share_add_device", args("password", "0000", "data", data))).get("code"));
        assertNull(byAddress("cam-locked.local"));
        call("sdk_share_add_device", args("password", "1234", "data", data));
        assertEquals("pw9", byAddress("cam-locked.local").getPassword());
        assertNotNull(FlutterBoost.instance().getEngine());
    }

    // a shared device that does not answer lists offline, one that answers online at once
    @Test
    public void sharedDevicesListAsTheNetworkHoldsThem() {
        HomeActivity home = FlutterPage.home();
        String entries = "cam-gone.local,,admin,,pw,1,80*&*cam-guest.local,,viewer,,s3cret,1,8000";
        scan(home, (String) ((List<?>) call("sdk_qrcode_share", args("qr_str", entries, "password", ""))).get(1));
        assertEquals(0, byAddress("cam-gone.local").getStatus());
        assertEquals(1, byAddress("cam-guest.local").getStatus());
    }

    // this code's data looks like a finder pattern to the usual search (about 1 shared code in 70):
    // the picture is read again as a bare code
    @Test
    public void aSharedCodeThatMisleadsTheSearchIsStillRead() {
        HomeActivity home = FlutterPage.home();
        String shared = "share:0000&nZRwuvctBOc3pK1Ti3mho6pI0/H0Ow5b2hAjKBvEGwv4VQ6E89JrVoY4rMSwD+xW"; // cam-pure.local,,viewer,,pw,1,80
        RQcode.encodeAsBitmap(shared, Util.RQPhotoPath, "misleading.jpg", 300, 300);
        scan(home, Util.RQPhotoPath + "/misleading.jpg");
        assertEquals("viewer", byAddress("cam-pure.local").getUser());
    }
}
