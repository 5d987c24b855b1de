package com.misania.apk.cloud;


import com.blankj.utilcode.util.SPStaticUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.stubs.CloudAccountServer;
import com.misania.apk.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The cloud account pages and the stand-in server, as the cloud tests drive them. */
public final class CloudTests {

    private CloudTests() {
    }

    /**
     * Before the app starts: the stored settings are the defaults of a first run with the server
     * setting pointed at server, and the local and cloud device files hold devicesJson / nothing.
     */
    public static void firstRun(CloudAccountServer server, String localDevicesJson) {
        AppStart.reset();   // also points utilcodex (where the settings file lies) at this test's app
        AppInfoManager.getInstant().initAppInfoManager();
        AppSettingInfo appInfo = new AppSettingInfo();
        appInfo.setAppPlatformServerIP(server.address());
        AppInfoManager.getInstant().saveAppInfo(appInfo);
        MyApplication.redirectUrl = null;
        // preferences kept by utilcode across tests of this JVM: the prompts' "don't prompt again"
        SPStaticUtils.remove("sync_locale_to_cloud_cb");
        SPStaticUtils.remove("sync_locale_have_cloud_no_cb");
        write(Util.devicePath + "/DeviceList.json", localDevicesJson);
        write(Util.appPlatformDeviceInfoFilePath, "[]");
        write(Util.appPlatformLimitsInfoFilePath, "[]");
    }

    /** Starts the app to Home (AppStart hands Home the push service's binder when it binds). */
    public static HomeActivity home() {
        return AppStart.launchTo(HomeActivity.class);
    }

    /** A device as the device list files hold it (online: it has an address). */
    public static String device(String id, String nick, String address) {
        return "{\"ID\":\"" + id + "\",\"nickName\":\"" + nick + "\",\"address\":\"" + address
                + "\",\"localPort\":80,\"user\":\"admin\",\"password\":\"pw\",\"netLinkType\":1,\"platformType\":0,"
                + "\"deviceType\":1,\"UUID\":\"\",\"IDFromDevice\":\"SN-" + nick + "\"}";
    }

    public static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** A Flutter page's call on the sdk channel, delivered to the app's handler; returns its reply map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> call(String method, Map<String, Object> arguments) {
        Object reply = raw(method, arguments);
        if (!(reply instanceof Map)) throw new AssertionError(method + ": " + reply);
        return (Map<String, Object>) reply;
    }

    /** A Flutter page's call on the sdk channel; returns its reply as sent. */
    public static Object raw(String method, Map<String, Object> arguments) {
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger().deliver("sv_sdk_method_channel",
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply[0] = "error " + code + ": " + message;
                        done[0] = true;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0], 10000, method + ": no reply");
        return reply[0];
    }

    public static int code(Map<String, Object> reply) {
        return (Integer) reply.get("code");
    }

    /** Runs the main looper and the app's pool until cond holds. */
    public static void waitFor(BooleanSupplier cond, long ms, String what) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
            AppStart.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        AppStart.idle();
    }

    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void write(String path, String text) {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Records the EventBus events of one type while registered. */
    public static final class Events<T> {
        public final List<T> seen = new CopyOnWriteArrayList<>();
        private final Class<T> type;

        private Events(Class<T> type) {
            this.type = type;
        }

        public static <T> Events<T> of(Class<T> type) {
            Events<T> e = new Events<>(type);
            EventBus.getDefault().register(e);
            return e;
        }

        @Subscribe
        public void on(Object event) {
            if (type.isInstance(event)) seen.add(type.cast(event));
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
