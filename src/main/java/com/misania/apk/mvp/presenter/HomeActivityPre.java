/*
 * Connects the Flutter screens to the native device, favorites, alarm, settings and account code,
 * and backs the home screen with dialogs, alarm sound and the web socket service. The constructor
 * sets up FlutterBoost. Its delegate opens native or Flutter pages, and its engine callback
 * creates three method channels and registers them by name in FlutterChannelManager. Calls on the
 * sdk channel are dispatched by method name on a pool thread and answered through their
 * MethodChannel.Result. Changes are then pushed back as device or favorites JSON over the date
 * channel on the UI thread. setContextAndInterface must attach the home activity before calls that
 * use it arrive, and onDestroy releases what it registered; mResult holds the one deferred reply
 * that the TUTK add and the native time picker share.
 */
package com.misania.apk.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.R;
import com.misania.apk.activity.ConfigurationMaintenanceActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.custom.Tutk;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.broadcast.NetWorkChangReceiver;
import com.misania.apk.dahua.deviceManager.DahuaDeviceManager;
import com.misania.apk.dahua.module.AlarmListenModule;
import com.misania.apk.flutter.channel.SvDeviceDateChannel;
import com.misania.apk.flutter.methodcall.AppConfigMethodCall;
import com.misania.apk.flutter.methodcall.DeviceMethodCall;
import com.misania.apk.flutter.methodcall.LoginMethodCall;
import com.misania.apk.flutter.methodcall.NativeMethodCall;
import com.misania.apk.flutter.methodcall.SettingMethodCall;
import com.misania.apk.flutter.utils.VideoMoreToolsEditUtils;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.FlutterChannelManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.manager.MediaPlayerManager;
import com.misania.apk.mvp.view.HomeActivityInterface;
import com.misania.apk.nativeFuntion.AlarmManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.push.JWebSocketClient;
import com.misania.apk.push.WebSocketClientService;
import com.misania.apk.utils.CloudDeviceUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.JsonUtils;
import com.misania.apk.utils.NetUtils;
import com.misania.apk.utils.NoticePermissionUtil;
import com.misania.apk.utils.PhotoUtils;
import com.misania.apk.utils.PlayBackUtil;
import com.misania.apk.utils.RQcode;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.pickerview.builder.TimePickerBuilder;
import com.misania.apk.view.pickerview.listener.OnTimeSelectChangeListener;
import com.misania.apk.view.pickerview.listener.OnTimeSelectListener;
import com.misania.apk.view.pickerview.view.TimePickerView;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the application context, while the home activity and its interface are attached later
 * through setContextAndInterface. Field initialisers such as mHandler and serviceConnection run
 * before the constructor body, so they already exist when the FlutterBoost callbacks are
 * registered.
 */
public class HomeActivityPre {
    /**
     * Runs every sdk channel call away from the thread that delivers it, so slow native work such
     * as device search, alarm search or rule reads does not hold up Flutter's message handling.
     * Anything touching views from those handlers must therefore be posted with runOnUiThread.
     */
    private ThreadPoolProxy createNormalPoolProxy;
    /**
     * Single worker used by onDestroy to stop the native status thread and close all devices in
     * order, without making the caller wait for that teardown.
     */
    private ExecutorService singleExecutor;
    /**
     * Native device manager singleton; setContextAndInterface uses it to hand over the phone's
     * Wi-Fi IP address and network type.
     */
    private DeviceManagerJni deviceManager;
    /**
     * Null until setContextAndInterface runs. Many sdk handlers call runOnUiThread on it, so the
     * activity has to be attached before Flutter sends those calls.
     */
    private HomeActivity homeActivity;
    /**
     * Home screen callbacks used for the add-device flow after a rename and for the toasts shown
     * after a shared QR code is processed.
     */
    private HomeActivityInterface homeActivityInterface;
    private NetWorkChangReceiver netWorkChangReceiver;
    private HashMap<String, MethodChannel.Result> resultMap = new HashMap<>();
    private WebSocketClientService jWebSClientService;
    private JWebSocketClient client;
    private MediaPlayerManager mediaPlayerManager;
    /**
     * Filled from the arguments of the latest ConfigurationMaintenance route just before that
     * activity is started, and read back through the two getters further down.
     */
    private String configurationMaintenanceDeviceID;
    private int configurationMaintenanceType;

    private final String customKey = "SHARE_KEY_PLACEHOLDER";
    private final String customIsDe = "share:0000&";
    private final String customIsEn = "share:0001&";

    /**
     * The one pending Flutter reply kept across threads. A TUTK add stores it until
     * handleTUTKPortMappingStatus answers, and the native time picker stores it until a time is
     * chosen. Both write this one field, so only one such reply can be pending at a time.
     */
    private MethodChannel.Result mResult;

    private static String[] requestPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Creates the thread pool and the single executor, then registers the FlutterBoost delegate
     * and engine callback with the application. Routing and channel handlers live in these
     * callbacks, so they are in place before any activity is attached.
     */
    public HomeActivityPre(MyApplication context) {
        createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
        singleExecutor = Executors.newSingleThreadExecutor();

        if (deviceManager == null) {
            deviceManager = DeviceManagerJni.getInstant();
        }

        // The delegate decides how FlutterBoost opens pages: native routes start Android
        // activities, and Flutter routes start a StatusBarFlutterActivity container on the shared
        // engine.
        FlutterBoost.instance().setup(context, new FlutterBoostDelegate() {
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                // 跳转native页面
                String pageName = options.pageName();

                Log.e("homepre", "homepre_pushNativeRoute pageName: " + pageName);
                // Only this page name is handled. Any other native route is logged above and then
                // ignored, with nothing opened.
                if (pageName.equals("ConfigurationMaintenance")) {
                    Map<String, Object> argument = options.arguments();
                    // deviceID must be a String and configSettingType an int in the route
                    // arguments; a missing configSettingType fails the unboxing cast before the
                    // activity starts.
                    configurationMaintenanceDeviceID = (String) argument.get("deviceID");
                    configurationMaintenanceType = (int) argument.get("configSettingType");

                    Intent intent = new Intent(FlutterBoost.instance().currentActivity(), ConfigurationMaintenanceActivity.class);
                    // CLEAR_TOP reuses a ConfigurationMaintenanceActivity already on the stack
                    // instead of stacking a second one, and NEW_TASK lets the start work from
                    // whatever activity FlutterBoost reports as current.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    FlutterBoost.instance().currentActivity().startActivity(intent);
                }
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // 跳转flutter页面
                Log.e("homepre", "homepre_pushFlutterRoute: " + options.pageName());
                Intent singleTaskIntent;
                // When the route carries arguments, the container also gets the route's uniqueId
                // and the arguments as URL params. Without arguments, only the page name is
                // passed.
                if (options.arguments() != null) {
                    // A transparent background and destroyEngineWithActivity(false) keep the
                    // cached engine running after the container closes, so later pages and the
                    // registered channels keep working.
                    singleTaskIntent = new FlutterBoostActivity.CachedEngineIntentBuilder(StatusBarFlutterActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .uniqueId(options.uniqueId())
                            .urlParams(options.arguments())
                            .url(options.pageName())
                            .build(FlutterBoost.instance().currentActivity());

                    // Both branches use request code 1000, so results from any Flutter container
                    // reach the current activity's onActivityResult under the same code.
                    FlutterBoost.instance().currentActivity().startActivityForResult(singleTaskIntent, 1000);
                } else {
                    singleTaskIntent = new FlutterBoostActivity.CachedEngineIntentBuilder(StatusBarFlutterActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url(options.pageName())
                            .build(FlutterBoost.instance().currentActivity());

                    FlutterBoost.instance().currentActivity().startActivityForResult(singleTaskIntent, 1000);

                }
            }
        }, engine -> {
            // Runs once the engine exists. Each channel is created on the engine's messenger and
            // stored in FlutterChannelManager under its channel name, which is how this class
            // later finds the date channel to push updates.
            MethodChannel sdkMethodChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "sv_sdk_method_channel");
            MethodChannel nativeMethodChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "sv_native_method_channel");
            SvDeviceDateChannel svDeviceDateChannel = new SvDeviceDateChannel(engine, "sv_device_date_channel");
            FlutterChannelManager.getInstance().putFlutterMethodChannel("sv_sdk_method_channel", sdkMethodChannel);
            FlutterChannelManager.getInstance().putFlutterMethodChannel("sv_native_method_channel", nativeMethodChannel);
            FlutterChannelManager.getInstance().putFlutterMethodChannel("sv_device_date_channel", svDeviceDateChannel);

            // Dispatches by exact method name. An unknown name matches no branch and is never
            // answered, so the Dart side's future stays open.
            sdkMethodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    Log.e("homepre", "homepre_onMethodCall_sdk_channel: method = " + call.method + " hascods = " + result.hashCode());
                    // Each call is handed to the pool at once, which means replies are sent from a
                    // worker thread and any UI change below has to be posted to the UI thread.
                    createNormalPoolProxy.execute(new Runnable() {
                        @Override
                        public void run() {
                            // sdk_ready is accepted without any reply.
                            if (call.method.equals("sdk_ready")) {
                            } else if (call.method.equals("sdk_addLocalDevice")) {
                                // Flutter must send localPort as a string and netLinkType and
                                // deviceType as ints. A different type makes the cast or parseInt
                                // throw before any reply is sent.
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String nickName = (String) map.get("nickName");
                                String address = (String) map.get("address");

                                int localPort = Integer.parseInt((String) map.get("localPort"));
                                String user = (String) map.get("user");
                                String password = (String) map.get("password");
                                String phoneNum = (String) map.get("phoneNum");
                                String UUID = (String) map.get("UUID");

                                int netLinkType = (int) map.get("netLinkType");

                                int deviceType = (int) map.get("deviceType");

                                // Builds the JSON record for the add. A netLinkType of 1 stores
                                // the address; any other value stores the UUID and sets
                                // platformType to 0, otherwise it stays -1.
                                JSONObject mJsonObj = new JSONObject();
                                int platformType = -1;
                                boolean buildInTUTK = false;
                                try {
                                    mJsonObj.put("nickName", nickName);
                                    if (netLinkType == 1) {
                                        mJsonObj.put("address", address);
                                    } else {
                                        mJsonObj.put("UUID", UUID);
                                        platformType = 0;
                                        Tutk tutk = CustomConfigureManager.getInstant().getTutk();
                                        // The built-in TUTK path is taken only when the custom
                                        // configuration supports TUTK and the UUID has at least 20
                                        // characters. For example, a 20-character UUID qualifies,
                                        // while a 19-character one goes through
                                        // DeviceManager.addDevice instead.
                                        if (tutk != null && tutk.getSupport()) {
                                            if (UUID.length() >= 20) {
                                                buildInTUTK = true;
                                            }
                                        }
                                    }
                                    mJsonObj.put("localPort", localPort);
                                    mJsonObj.put("user", user);
                                    mJsonObj.put("password", password);
                                    mJsonObj.put("phoneNum", phoneNum);
                                    mJsonObj.put("netLinkType", netLinkType);
                                    mJsonObj.put("platformType", platformType);

                                } catch (JSONException e) {
                                }

                                if (buildInTUTK) {
                                    // The native add answers "deviceJson~code". Element 0 is the
                                    // device JSON and element 1 is the add code, so the string
                                    // must contain the separator.
                                    String[] nativeAddResult = DeviceManagerJni.getInstant().addDevice(mJsonObj.toString()).split("~");
                                    String device = nativeAddResult[0];
                                    String nativeAddNum = nativeAddResult[1];
                                    // An empty device part means the native add failed. The reply
                                    // is [-1, ["", "", deviceType]], which keeps the same shape as
                                    // the success reply so Flutter can read both the same way.
                                    if (device == null || device.isEmpty()) {
                                        List finalList = new ArrayList();
                                        List resultList = new ArrayList();

                                        resultList.add("");
                                        resultList.add("");
                                        resultList.add(deviceType);

                                        finalList.add(-1);
                                        finalList.add(resultList);

                                        result.success(finalList);
                                        return;
                                    }

                                    // On code 0 the new device JSON is remembered, which
                                    // native_video_preview later uses as a fallback, and native
                                    // code is asked to map the TUTK port.
                                    if (Integer.parseInt(nativeAddNum) == 0) {
                                        DeviceManager.getInstant().setNewAddDeviceInfo(device);

                                        //TUTK设备等待端口映射
                                        int portMappingStatus = DeviceManagerJni.getInstant().tutkDeviceMapPort(device);
                                        // A positive mapping status means the mapping is still
                                        // running. The reply is parked in mResult and this call
                                        // stays open until handleTUTKPortMappingStatus answers it.
                                        if (portMappingStatus > 0) {
                                            mResult = result;
                                            return;
                                        }

                                        // A mapping status of zero or below turns the code into
                                        // -1. For example, add code 0 with mapping status 0
                                        // replies [-1, [nickName, id, deviceType]].
                                        nativeAddNum = "-1";
                                    }

                                    String nativeDeviceId = "";
                                    String nativeNickName = "";
                                    try {
                                        // ID and nickName are taken from the device JSON that
                                        // native code returned. On a parse error they stay empty
                                        // strings, and the reply still goes out.
                                        JSONObject nativeAddDeviceObj = new JSONObject(device);
                                        nativeDeviceId = nativeAddDeviceObj.getString("ID");
                                        nativeNickName = nativeAddDeviceObj.getString("nickName");
                                    } catch (JSONException e) {

                                    }

                                    List finalList = new ArrayList();
                                    List resultList = new ArrayList();

                                    resultList.add(nativeNickName);
                                    resultList.add(nativeDeviceId);
                                    resultList.add(deviceType);

                                    // The reply has the shape [code, [nickName, deviceId,
                                    // deviceType]]. The code is either the native add code or the
                                    // -1 set above.
                                    finalList.add(Integer.parseInt(nativeAddNum));
                                    finalList.add(resultList);
                                    result.success(finalList);
                                } else {
                                    // Adds that are not built-in TUTK are handed to DeviceManager,
                                    // and its returned list is sent back to Flutter unchanged.
                                    List deviceList = DeviceManager.getInstant().addDevice(mJsonObj.toString());

                                    LogUtils.iTag("DeviceTag", "add devices:" + nickName);

                                    result.success(deviceList);
                                }
                            } else if (call.method.equals("sdk_set_device_operate")) {
                                // Operate, cancel-add, password and alarm-switch calls are
                                // delegated. The ones given homeActivity or homeActivityInterface
                                // need them attached already.
                                DeviceMethodCall.setDeviceOperateCall(call, result, homeActivity, homeActivityInterface);
                            } else if (call.method.equals("sdk_cancel_add_device")) {
                                DeviceMethodCall.cancelAddDevice(call, result);
                            } else if (call.method.equals("sdk_change_device_name")) {
                                // The new name is written to both the Java-side device list and
                                // the native manager so they agree. The device's operate flag is
                                // then cleared.
                                Map<String, String> map = (Map<String, String>) call.arguments;
                                String devId = map.get("devId");
                                String name = map.get("name");
                                DeviceManager.getInstant().changeDeviceNickName(devId, name);
                                DeviceManagerJni.getInstant().changeDeviceNickName(devId, name);
                                DeviceManagerJni.getInstant().setDeviceOperate(devId, false);

                                // The home interface is told to continue the add flow only after
                                // both stores hold the new name. The reply is an empty string.
                                homeActivityInterface.continueToAddDevice(-2, 0);

                                result.success("");
                            } else if (call.method.equals("sdk_search_device")) {
                                // Locking on the class makes searches run one at a time. Two
                                // overlapping Flutter calls on different pool threads wait for
                                // each other instead of running SearchDevice at the same time.
                                synchronized (HomeActivityPre.class) {
                                    String searchDevice = DeviceManagerJni.getInstant().SearchDevice();
                                    try {
                                        // The reply is [1, list], where each entry holds fw,
                                        // dev_id, addr, type, port and isExit. A null or empty
                                        // search result, or JSON that fails to parse, falls
                                        // through to the empty-list reply below.
                                        if (searchDevice != null && searchDevice.length() > 0) {
                                            List finalList = new ArrayList();
                                            List resultList = new ArrayList();
                                            finalList.add(1);
                                            finalList.add(resultList);

                                            JSONObject searchDeviceObj = new JSONObject(searchDevice);
                                            JSONArray jsonArray = searchDeviceObj.getJSONArray("devices");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject scanObject = jsonArray.getJSONObject(i);
                                                Map<String, Object> map = new HashMap<>();
                                                String id = scanObject.getString("dev_id");
                                                String address = scanObject.getString("addr");
                                                map.put("fw", scanObject.getString("fw"));
                                                map.put("dev_id", id);
                                                map.put("addr", address);
                                                map.put("type", scanObject.getInt("type"));
                                                map.put("port", scanObject.getInt("port"));

                                                List<DeviceInfos> devices = DeviceManager.getInstant().getDeviceList();
                                                boolean isExit = false;
                                                for (int j = 0; j < devices.size(); j++) {
                                                    DeviceInfos deviceInfos = devices.get(j);
                                                    String deviceId = deviceInfos.getIDFromDevice();
                                                    String deviceAddress = deviceInfos.getAddress();
                                                    // && binds tighter than ||, so a null deviceId only
                                                    // turns off the ID test. A found device counts as
                                                    // existing when its ID or its address matches a
                                                    // saved device, for example an address already saved
                                                    // under another ID.
                                                    if (deviceId != null && deviceId.equals(id) || (deviceAddress != null && deviceAddress.equals(address))) {
                                                        isExit = true;
                                                    }
                                                }
                                                map.put("isExit", isExit);

                                                resultList.add(map);
                                            }
                                            Log.e("homepre", "homepre_onMethodCall: searchDevice = " + searchDevice);
                                            result.success(finalList);
                                            // Returning here skips the empty-list reply below, so
                                            // each search is answered exactly once.
                                            return;
                                        }
                                    } catch (JSONException e) {

                                    }

                                    ArrayList arrayList = new ArrayList();
                                    result.success(arrayList);
                                    Log.e("homepre", "homepre_onMethodCall: searchDevice = " + searchDevice);
                                }
                            } else if (call.method.equals("sdk_editDevice")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;

                                JSONObject mJsonObj = new JSONObject();
                                // isEditVideoEncode chooses between a full record edit and a
                                // change to the two video encode values only.
                                boolean isEditVideoEncode = (boolean) map.get("isEditVideoEncode");

                                String ID = (String) map.get("ID");

                                if (!isEditVideoEncode) {
                                    AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();
                                    // For user type 3, getDeviceHasLimit with 16 must not be
                                    // negative. A negative value replies [-5, 0] and leaves the
                                    // device unedited.
                                    if (appSettingInfo.getUserType() == 3) {
                                        int deviceLimit = LimitsManager.getInstant().getDeviceHasLimit(ID, -1, 16);
                                        if (deviceLimit < 0) {
                                            List value = new ArrayList();
                                            value.add(-5);
                                            value.add(0);
                                            result.success(value);
                                            return;
                                        }
                                    }

                                    try {
                                        // A missing nickName is stored as an empty string, and the
                                        // other keys are copied as sent. localPort arrives as a
                                        // string and is parsed here, while netLinkType, deviceType
                                        // and both encode values must be ints.
                                        if (map.get("nickName") == null) {
                                            mJsonObj.put("nickName", "");
                                        } else {
                                            mJsonObj.put("nickName", (String) map.get("nickName"));
                                        }
                                        mJsonObj.put("address", (String) map.get("address"));
                                        mJsonObj.put("localPort", Integer.parseInt((String) map.get("localPort")));
                                        mJsonObj.put("user", (String) map.get("user"));
                                        mJsonObj.put("password", (String) map.get("password"));
                                        mJsonObj.put("phoneNum", (String) map.get("phoneNum"));
                                        mJsonObj.put("netLinkType", (int) map.get("netLinkType"));

                                        mJsonObj.put("UUID", (String) map.get("UUID"));

                                        mJsonObj.put("ID", ID);
                                        // Every full edit writes platformType -1 and status 0,
                                        // whatever the device held before.
                                        mJsonObj.put("platformType", -1);
                                        mJsonObj.put("status", 0);
                                        mJsonObj.put("deviceType", (int) map.get("deviceType"));

                                        mJsonObj.put("liveVideoEncode", (int) map.get("liveVideoEncode"));
                                        mJsonObj.put("playBackVideoEncode", (int) map.get("playBackVideoEncode"));

                                    } catch (JSONException e) {
                                    }

                                    Log.e("homepre", "homepre_onMethodCall: sdk_editDevice ID = " + ID);

                                    int modifyDeviceInfo = DeviceManager.getInstant().modifyDeviceInfo(mJsonObj.toString());

                                    // A non-negative result starts a cloud sync, refreshes the
                                    // native device list fragment, and pushes the whole device
                                    // list to Flutter as method 1000. The JSON is built on this
                                    // worker thread before it is posted.
                                    if (modifyDeviceInfo >= 0) {
                                        HttpRequest.getInstance().onCollectSyncDevToCloud();
                                        String deviceJson = CommUtils.getInstant().getGson().toJson(DeviceManager.getInstant().getDeviceList());
                                        // With no attached activity, the UI refresh and the push
                                        // are skipped, but the reply below is still sent.
                                        if (homeActivity != null) {
                                            homeActivity.runOnUiThread(() -> {
                                                DeviceManagerFragment.getInstant().notifyDeviceListChanged(-5, modifyDeviceInfo, "");

                                                SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                                                if (svDeviceDateChannel != null) {
                                                    if (deviceJson.length() > 0) {
                                                        svDeviceDateChannel.invokeMethod("1000", deviceJson);
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    // The reply is [modifyDeviceInfo result, 0], whatever the
                                    // outcome.
                                    List value = new ArrayList();
                                    value.add(modifyDeviceInfo);
                                    value.add(0);

                                    result.success(value);
                                } else {
                                    int liveVideoEncode = (int) map.get("liveVideoEncode");
                                    int playBackVideoEncode = (int) map.get("playBackVideoEncode");

                                    // On result 0 Flutter receives method 1003 with the device ID
                                    // and a mutiChange map, for example {deviceID: id, mutiChange:
                                    // {liveVideoEncode: 1, playBackVideoEncode: 0}}. The reply is
                                    // [nRet, 0] either way.
                                    int nRet = DeviceManager.getInstant().modifyVideoEncode(ID, liveVideoEncode, playBackVideoEncode);

                                    List value = new ArrayList();
                                    value.add(nRet);
                                    value.add(0);

                                    if (nRet == 0) {
                                        SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                                        if (svDeviceDateChannel != null) {
                                            Map<String, Object> value1 = new HashMap<>();
                                            Map<String, Object> valueMap = new HashMap<>();
                                            valueMap.put("liveVideoEncode", liveVideoEncode);
                                            valueMap.put("playBackVideoEncode", playBackVideoEncode);

                                            value1.put("deviceID", ID);
                                            value1.put("mutiChange", valueMap);
                                            homeActivity.runOnUiThread(() -> {
                                                svDeviceDateChannel.invokeMethod("1003", value1);
                                            });
                                        }
                                    }

                                    result.success(value);
                                }
                            } else if (call.method.equals("sdk_current_language")) {
                                // The reply is [0, language type, language name], with the name
                                // looked up from the stored type.
                                int languageType = AppInfoManager.getInstant().getAppInfo().getCurrentLanguage();
                                String languageName = UIUtils.getLanguageName(languageType);
                                LogUtils.d("languageType: " + languageType + " , languageName: " + languageName);

                                List value = new ArrayList();
                                value.add(0);
                                value.add(languageType);
                                value.add(languageName);
                                result.success(value);

                            } else if (call.method.equals("sdk_getDeviceInfo")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;

                                String deviceId = (String) map.get("deviceID");

                                // The device is serialised with the shared Gson and turned into a
                                // map, so Flutter gets structured fields. A conversion failure is
                                // logged and still answered with code 0 and an empty map.
                                DeviceInfos deviceInfo = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
                                Gson gson = CommUtils.getInstant().getGson();
                                String deviceInfoJson = gson.toJson(deviceInfo);
                                try {
                                    Map<String, Object> objMap = JsonUtils.jsonToMap(deviceInfoJson);
                                    Log.e("homepre", "homepre_onMethodCall: sdk_getDeviceInfo deviceID = " + deviceId);
                                    List arrayList = new ArrayList();
                                    arrayList.add(0);
                                    arrayList.add(objMap);
                                    result.success(arrayList);
                                } catch (Exception e) {
                                    Log.e("homepre", "homepre_onMethodCall: sdk_getDeviceInfo error = " + e.toString());

                                    List arrayList = new ArrayList();
                                    Map<String, Object> objMap = new HashMap<>(); //解析失败时返回空的map
                                    arrayList.add(0);
                                    arrayList.add(objMap);
                                    result.success(arrayList);
                                }

                            } else if (call.method.equals("sdk_getOneClickDefense")) { //获取一键布防信息
                                // One-click defense reads and writes go to NativeMethodCall along
                                // with the activity, which it needs for UI work.
                                NativeMethodCall.INSTANCE.getDeviceOneClickState(homeActivity, call, result);
                            } else if (call.method.equals("sdk_setOneClickDefense")) {//设置一键布防按钮的状态
                                NativeMethodCall.INSTANCE.setDeviceOneClickState(homeActivity, call, result);
                            } else if (call.method.equals("sdk_getAllDevice")) { //获取所有的设备信息
                                // The device list is sent as one JSON string rather than as maps,
                                // so the Dart side decodes it itself.
                                List arrayList = new ArrayList();
                                arrayList.add(1);//这里默认为1
                                List<DeviceInfos> deviceArray = DeviceManager.getInstant().getDeviceList();
                                arrayList.add(CommUtils.getInstant().getGson().toJson(deviceArray));
                                result.success(arrayList);
                            } else if (call.method.equals("sdk_qrcode_share")) { //二维码分享
                                Map<String, Object> map = (Map<String, Object>) call.arguments;

                                String info = (String) map.get("qr_str");
                                String password = (String) map.get("password");

                                Log.e("homepre", "homepre_aes_sdk_qrcode_share");

                                // The encrypted text gets one of two prefixes, which
                                // processingQRCodes later reads to choose a path. The first prefix
                                // means the fixed key in this class, and the second means the
                                // user's password.
                                if (password == null || password.length() == 0) {//如果密码为空，使用公共密钥加密
                                    String aesEncryptionInfo = "share:0000&" + DeviceManagerJni.getInstant().aesEncryption(info, "SHARE_KEY_PLACEHOLDER");

                                    Log.e("homepre", "homepre_aes_sdk_qrcode_share: " + aesEncryptionInfo);

                                    // The file name is the current epoch time in milliseconds plus
                                    // .jpg, so each share writes a new file. A 300x300 QR bitmap
                                    // is written under Util.RQPhotoPath, and the reply is [0, full
                                    // path].
                                    String qrFileName = Calendar.getInstance().getTime().getTime() + ".jpg";
                                    RQcode.encodeAsBitmap(aesEncryptionInfo, Util.RQPhotoPath, qrFileName, 300, 300);

                                    List<Object> list = new ArrayList<>();
                                    list.add(0);
                                    list.add(Util.RQPhotoPath + "/" + qrFileName);
                                    result.success(list);


                                } else {
                                    //如果密码不为空，使用密码加密

                                    String aesEncryptionInfo = "share:0001&" + DeviceManagerJni.getInstant().aesEncryption(info, password);

                                    Log.e("homepre", "homepre_onMethodCall: sdk_qrcode_share aesEncryptionInfo = " + aesEncryptionInfo);

                                    String qrFileName = Calendar.getInstance().getTime().getTime() + ".jpg";
                                    RQcode.encodeAsBitmap(aesEncryptionInfo, Util.RQPhotoPath, qrFileName, 300, 300);

                                    List<Object> list = new ArrayList<>();
                                    list.add(0);
                                    list.add(Util.RQPhotoPath + "/" + qrFileName);
                                    result.success(list);
                                }

                            } else if (call.method.equals("sdk_share_add_device")) { //分享添加设备
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String de_password = (String) map.get("password");
                                String aes_data_str = (String) map.get("data");

                                // The input is checked first. A missing or empty password, or data
                                // of 10 characters or fewer, replies code -1; for example, data of
                                // exactly 10 characters is rejected, while 11 goes on to
                                // decryption.
                                if (de_password == null || aes_data_str == null
                                        || de_password.length() <= 0 || aes_data_str.length() <= 10) {
                                    Map<String, Object> resultMap = new HashMap<>();
                                    resultMap.put("code", -1);
                                    resultMap.put("msg", "");

                                    result.success(resultMap);
                                    return;
                                }

                                // An empty or null decryption replies code -2, which keeps a
                                // failed decryption apart from the -1 for bad input.
                                String shareInfos = DeviceManagerJni.getInstant().aesDecryption(aes_data_str, de_password);
                                if (shareInfos == null || shareInfos.length() == 0) {
                                    Map<String, Object> resultMap = new HashMap<>();
                                    resultMap.put("code", -2);
                                    resultMap.put("msg", "");

                                    result.success(resultMap);
                                    return;
                                }

                                // The decrypted text holds device records separated by *&*,
                                // escaped here because split takes a regex. Each record is
                                // comma-separated: address, UUID, user, phoneNum, password,
                                // netLinkType, localPort, and an optional platformType.
                                String devicesInfos[] = shareInfos.split("\\*&\\*");

                                String addExitDeviceStr = "";
                                String addSuccessDeviceStr = "";
                                for (int i = 0; i < devicesInfos.length; i++) {
                                    String deviceInfos = devicesInfos[i];

                                    // Records shorter than 5 characters, or with fewer than 7
                                    // fields, are skipped without a message. A non-numeric
                                    // netLinkType or port throws, and the call is then left
                                    // unanswered.
                                    if (deviceInfos == null || deviceInfos.length() < 5) {
                                        continue;
                                    }

                                    String[] newAddDeviceInfos = deviceInfos.split(",");

                                    if (newAddDeviceInfos == null || newAddDeviceInfos.length < 7) {
                                        continue;
                                    }

                                    DeviceInfos newDeviceInfos = new DeviceInfos();
                                    newDeviceInfos.setAddress(newAddDeviceInfos[0]);
                                    newDeviceInfos.setUUID(newAddDeviceInfos[1]);
                                    newDeviceInfos.setUser(newAddDeviceInfos[2]);
                                    newDeviceInfos.setPhoneNum(newAddDeviceInfos[3]);
                                    newDeviceInfos.setPassword(newAddDeviceInfos[4]);
                                    newDeviceInfos.setNetLinkType(Integer.parseInt(newAddDeviceInfos[5]));
                                    newDeviceInfos.setLocalPort(Integer.parseInt(newAddDeviceInfos[6]));

                                    // Exactly eight fields set platformType from the last one. Any
                                    // other count, such as 7 or 9, sets -1.
                                    if (newAddDeviceInfos.length == 8) { //带平台类型
                                        newDeviceInfos.setPlatformType(Integer.parseInt(newAddDeviceInfos[7]));
                                    } else {
                                        newDeviceInfos.setPlatformType(-1);
                                    }

                                    // A non-negative addShareDevice result means the device was
                                    // added, and -2 means it already exists. Any other code is
                                    // neither listed nor reported.
                                    int addResultCode = DeviceManager.getInstant().addShareDevice(newDeviceInfos);
                                    if (addResultCode >= 0) {
                                        if (addSuccessDeviceStr.length() > 0) {
                                            addSuccessDeviceStr += ", ";
                                        }

                                        // Devices are named by address when netLinkType is 1 and
                                        // by UUID otherwise. Names are joined with ", ".
                                        if (newDeviceInfos.getNetLinkType() == 1) {
                                            addSuccessDeviceStr += newDeviceInfos.getAddress();
                                        } else {
                                            addSuccessDeviceStr += newDeviceInfos.getUUID();
                                        }

                                        homeActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DeviceManagerFragment.getInstant().notifyDeviceListChanged(-1, 0, null);
                                            }
                                        });
                                    } else if (addResultCode == -2) {
                                        if (addExitDeviceStr.length() > 0) {
                                            addExitDeviceStr += ", ";
                                        }

                                        if (newDeviceInfos.getNetLinkType() == 1) {
                                            addExitDeviceStr += newDeviceInfos.getAddress();
                                        } else {
                                            addExitDeviceStr += newDeviceInfos.getUUID();
                                        }

                                    }
                                }

                                // Each non-empty list gets its localized suffix, added once after
                                // the whole list rather than per device.
                                if (addSuccessDeviceStr.length() > 0) {
                                    addSuccessDeviceStr += " " + UIUtils.getString(R.string.TK_AddedSuccessfully);
                                }

                                if (addExitDeviceStr.length() > 0) {
                                    addExitDeviceStr += " " + UIUtils.getString(R.string.TK_Existed);
                                }

                                // The toast is the success text, a newline, then the existing
                                // text. With both lists empty it is just "\n" (length 1), so the
                                // reply is code 0 with an empty message; past 5 characters the
                                // reply is code -1 carrying the text.
                                Map<String, Object> resultMap = new HashMap<>();
                                String toast = addSuccessDeviceStr + "\n" + addExitDeviceStr;
                                if (toast.length() > 5) {
                                    resultMap.put("code", -1);
                                    resultMap.put("msg", toast);
                                } else {
                                    resultMap.put("code", 0);
                                    resultMap.put("msg", "");
                                }
                                result.success(resultMap);

                                // The cloud sync runs after the reply, so Flutter does not wait
                                // for it.
                                CloudDeviceUtils.INSTANCE.syncDeviceToCloud();

                            } else if (call.method.equals("sdk_delete_device")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String deviceId = (String) map.get("devId");

                                // This uses the same check with 16 as a device edit, but it
                                // applies to every user type. A negative limit replies -2 and
                                // nothing is deleted.
                                int deviceLimit = LimitsManager.getInstant().getDeviceHasLimit(deviceId, -1, 16);
                                if (deviceLimit < 0) {
                                    result.success(-2);
                                    return;
                                }

                                // Push goes off on this thread while the device is still there.
                                DeviceInfos pushDevice = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
                                if (pushDevice != null) DevicePushControl.syncAllDevicesPush(java.util.Collections.singletonList(pushDevice), false, false);
                                // A non-negative deleteDevice result means success. The same value
                                // is passed on to updateAlarmDeviceMenu and
                                // notifyDeviceListChanged.
                                int nRet = DeviceManager.getInstant().deleteDevice(deviceId);

                                if (nRet >= 0) {
                                    // After a successful delete, the code syncs to the cloud,
                                    // updates the alarm device menu, removes the device from every
                                    // favorite group, and then refreshes the UI.
                                    HttpRequest.getInstance().onCollectSyncDevToCloud();
                                    AlarmsFragment.getInstant().updateAlarmDeviceMenu(nRet, 1);

                                    boolean isNeedNotifyFavorites = false;
                                    if (nRet >= 0) {
                                        List<GroupListBean> groupList = GroupManager.getInstant().getGroupList();
                                        if (groupList != null) {
                                            for (int i = 0; i < groupList.size(); i++) {
                                                GroupListBean groupBean = groupList.get(i);
                                                if (groupBean == null || groupBean.getDevices() == null) {
                                                    continue;
                                                }

                                                List<GroupListBean.GroupBean> groupDevices = groupBean.getDevices();
                                                boolean isModify = false;
                                                // j-- after remove keeps the loop on the element
                                                // that moved into slot j. For example, with members
                                                // [A, A, B] and A deleted, both A entries go instead
                                                // of only the first.
                                                for (int j = 0; j < groupDevices.size(); j++) {
                                                    GroupListBean.GroupBean device = groupDevices.get(j);
                                                    String devID = device.getID();
                                                    if (deviceId.equals(devID)) {
                                                        groupDevices.remove(j);
                                                        j--;
                                                        isModify = true;
                                                    }
                                                }

                                                // Only groups that lost a member are saved back, and
                                                // any such change also triggers the favorites
                                                // refresh below.
                                                if (isModify) {
                                                    String groupListJson = CommUtils.getInstant().getGson().toJson(groupBean);
                                                    GroupManager.getInstant().modifyGroup(groupListJson);
                                                    isNeedNotifyFavorites = true;
                                                }
                                            }
                                        }
                                    }

                                    try {
                                        boolean finalIsNeedNotifyFavorites = isNeedNotifyFavorites;
                                        // All fragment and channel updates are posted to the UI
                                        // thread. The catch also covers a null homeActivity, in
                                        // which case nothing is refreshed but the reply 0 is still
                                        // sent.
                                        homeActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (nRet >= 0) {
                                                    if (finalIsNeedNotifyFavorites) {
                                                        DeviceManagerFragment.getInstant().notifyFavoritesListChanged(-1, -1);
                                                    }

                                                    DeviceManagerFragment.getInstant().notifyDeviceListChanged(-2, nRet, null);

                                                    String deviceJson = CommUtils.getInstant().getGson().toJson(DeviceManager.getInstant().getDeviceList());
                                                    SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                                                    if (svDeviceDateChannel != null) {
                                                        if (deviceJson.length() > 0) {
                                                            svDeviceDateChannel.invokeMethod("1000", deviceJson);
                                                        }
                                                    }

                                                    if (finalIsNeedNotifyFavorites) {
                                                        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.FAV_NOTIFY_REFRESH);
                                                    }

                                                }
                                            }
                                        });
                                    } catch (Exception e) {

                                    }

                                    // The reply is 0 for a successful delete and -1 when
                                    // deleteDevice returns a negative value.
                                    result.success(0);
                                } else {
                                    result.success(-1);
                                }
                            } else if (call.method.equals("sdk_device_alarm_switch")) { //设备报警开关
                                NativeMethodCall.deviceAlarmSwitchCall(homeActivity, call, result);
                            } else if (call.method.equals("sdk_app_theme")) {
                                List arrayList = new ArrayList();
                                // The reply is [false, dark-mode flag], with the flag read from
                                // the in-memory app info rather than the saved copy.
                                arrayList.add(false);
                                arrayList.add(AppInfoManager.getInstant().getMemoryAppInfo().isOpenDark());
                                result.success(arrayList);
                            } else if (call.method.equals("sdk_OneKeyArmingInfo")) { //获取一键布防信息
                                List arrayList = new ArrayList();
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String deviceID = (String) map.get("deviceID");

                                String value = "";
                                // The rule is read at most twice, with a 50 ms pause after each
                                // empty read. A device that answers slowly gets one retry, and one
                                // that never answers costs two native calls plus about 100 ms.
                                for (int i = 0; i < 2; i++) {
                                    value = DeviceManagerJni.getInstant().getGeneralAlarmRule(deviceID);
                                    if (value.length() != 0) {
                                        break;
                                    }

                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                    }
                                }


                                Log.e("homepre", "homepre_getGeneralAlarmRule deviceID = " + deviceID + " generalAlarmRule = " + value);

                                // The reply is [0, rule] when a rule was read and [-1] otherwise.
                                if (value.length() > 0) {
                                    arrayList.add(0);
                                    arrayList.add(value);
                                } else {
                                    arrayList.add(-1);
                                }

                                result.success(arrayList);
                            } else if (call.method.equals("sdk_OneKeyArming")) { //设置一键布防信息

                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String deviceID = (String) map.get("devID");
                                String generalAlarmRule = (String) map.get("value");

                                Log.e("homepre", "homepre_setGeneralAlarmRule deviceID = " + deviceID + " value = " + generalAlarmRule);

                                // The native result code from setting the rule is the whole reply.
                                int setValue = DeviceManagerJni.getInstant().setGeneralAlarmRule(deviceID, generalAlarmRule);
                                result.success(setValue);
                            } else if (call.method.equals("sdk_supported_languages_list")) { //获取支持语言列表

                                List arrayList = new ArrayList();

                                // The reply is [0, JSON of the supported language list].
                                int nRet = 0;
                                arrayList.add(nRet);

                                List languageList = UIUtils.getLanguageList();
                                arrayList.add(CommUtils.getInstant().getGson().toJson(languageList));

                                result.success(arrayList);

                            } else if (call.method.equals("sdk_set_current_language")) {//设置当前语言

                                SettingMethodCall.changeLanguageCall(call, result, mHandler);

                            } else if (call.method.equals("sdk_get_alarm_noti")) { //获取通知设置信息
                                List arrayList = new ArrayList();
                                arrayList.add(0);
                                AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();

                                // Boolean settings go into a JSON string as 1 or 0, alongside the
                                // integer voice type. The reply is [0, json], or just [0] if a put
                                // fails.
                                JSONObject nObj = new JSONObject();
                                try {
                                    nObj.put("appNotify", appSettingInfo.getAppNotify() ? 1 : 0);
                                    nObj.put("appRedNote", appSettingInfo.getAppRedNote() ? 1 : 0);
                                    nObj.put("alarmAudio", appSettingInfo.getAlarmAudio() ? 1 : 0);
                                    nObj.put("alarmShock", appSettingInfo.getAlarmShock() ? 1 : 0);
                                    nObj.put("currentAlarmVoiceType", appSettingInfo.getCurrentAlarmVoiceType());
                                    nObj.put("apnsPush", appSettingInfo.getApnsPush() ? 1 : 0);
                                    nObj.put("isHardDecod", appSettingInfo.getIsHardDecod() ? 1 : 0);
                                    nObj.put("autoPlayFavoriteDevice", appSettingInfo.getAutoPlayFavoriteDevice() ? 1 : 0);
                                    nObj.put("phoneFlowUseAlert", appSettingInfo.getPhoneFlowUseAlert() ? 1 : 0);
                                    nObj.put("videoFlowShow", appSettingInfo.getVideoFlowShow() ? 1 : 0);
                                    nObj.put("whetherDisplayThumbnail", appSettingInfo.getWhetherDisplayThumbnail() ? 1 : 0);
                                    nObj.put("openAuthID", appSettingInfo.getOpenAuthID() ? 1 : 0);


                                    arrayList.add(nObj.toString());
                                } catch (JSONException e) {
                                }
                                result.success(arrayList);
                            } else if (call.method.equals("sdk_get_system_promissory")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String key = (String) map.get("key");

                                // nightMode always answers 1. notification answers the permission
                                // bit XOR 1 in both branches, so enabled (1) gives 0 and disabled
                                // (0) gives 1. Any other key gets no reply.
                                if (key.equals("nightMode")) {
                                    result.success(1);
                                } else if (key.equals("notification")) {
                                    boolean needShowAlert = (boolean) map.get("needShowAlert");
                                    boolean isOpenPermission = NoticePermissionUtil.isNotifyEnabled(MyApplication.getContext());

                                    int code = isOpenPermission ? 1 : 0;

                                    if (code == 0 && needShowAlert) {
                                        result.success(code ^ 1);
                                    } else {
                                        result.success(code ^ 1);
                                    }
                                }

                            } else if (call.method.equals("sdk_reset_alarm_noti")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                Log.e("homepre", "homepre_sdk_reset_alarm_noti: map = " + map.toString());

                                String appAlarmNoti = (String) map.get("alarm_noti_key");

                                // A null key changes nothing but still replies 0. Boolean values
                                // go to the matching switch, and integer values only to
                                // currentAlarmVoiceType. The settings are saved whenever a key is
                                // present, even if no key matched.
                                if (appAlarmNoti != null) {
                                    AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();

                                    if (map.get("value") instanceof Boolean) {
                                        boolean value = (boolean) map.get("value");
                                        if (appAlarmNoti.equals("appNotify")) {
                                            appSettingInfo.setAppNotify(value);
                                        } else if (appAlarmNoti.equals("appRedNote")) {
                                            // Turning appRedNote on or off shows or hides the home
                                            // screen's alarm count badge at once, on the UI
                                            // thread.
                                            appSettingInfo.setAppRedNote(value);
                                            homeActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (value) {
                                                        homeActivity.getAlarmNumTextView().setVisibility(View.VISIBLE);
                                                    } else {
                                                        homeActivity.getAlarmNumTextView().setVisibility(View.GONE);
                                                    }
                                                }
                                            });

                                        } else if (appAlarmNoti.equals("alarmAudio")) {
                                            appSettingInfo.setAlarmAudio(value);
                                        } else if (appAlarmNoti.equals("alarmShock")) {
                                            appSettingInfo.setAlarmShock(value);
                                        } else if (appAlarmNoti.equals("apnsPush")) {
                                            appSettingInfo.setApnsPush(value);
                                        } else if (appAlarmNoti.equals("isHardDecod")) {
                                            appSettingInfo.setIsHardDecod(value);
                                        } else if (appAlarmNoti.equals("autoPlayFavoriteDevice")) {
                                            appSettingInfo.setAutoPlayFavoriteDevice(value);
                                        } else if (appAlarmNoti.equals("phoneFlowUseAlert")) {
                                            appSettingInfo.setPhoneFlowUseAlert(value);
                                        } else if (appAlarmNoti.equals("videoFlowShow")) {
                                            appSettingInfo.setVideoFlowShow(value);
                                        } else if (appAlarmNoti.equals("whetherDisplayThumbnail")) {
                                            appSettingInfo.setWhetherDisplayThumbnail(value);
                                            // views: refreshed on the main thread (from this pool thread the refresh was swallowed)
                                            homeActivity.runOnUiThread(() -> {
                                                DeviceManagerFragment.getInstant().notifyDeviceListChanged(-3, 0, "0");
                                                DeviceManagerFragment.getInstant().notifyFavoritesListChanged(-1, -1);
                                            });
                                        } else if (appAlarmNoti.equals("openAuthID")) {
                                            appSettingInfo.setOpenAuthID(value);
                                        }
                                    } else if (map.get("value") instanceof Integer) {
                                        int value = (int) map.get("value");
                                        if (appAlarmNoti.equals("currentAlarmVoiceType")) {
                                            appSettingInfo.setCurrentAlarmVoiceType(value);
                                        }
                                    }

                                    // Saving the whole settings object makes each switch persist,
                                    // not only the in-memory copy.
                                    AppInfoManager.getInstant().saveAppInfo(appSettingInfo);
                                }

                                result.success(0);
                            } else if (call.method.equals("native_video_preview")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String devId = (String) map.get("devId");

                                // An unknown ID leaves platformType at -1, so the lookup below
                                // goes through DeviceManager.
                                DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(devId);

                                int platformType = -1;
                                if (deviceInfos != null) {
                                    platformType = deviceInfos.getPlatformType();
                                }

                                // Platforms 0 and -1 refresh through DeviceManager, and platform 1
                                // through DahuaDeviceManager. Any other platform, or a failed
                                // lookup, falls back to the device JSON stored during a TUTK add.
                                if (platformType == 0 || platformType == -1) {
                                    deviceInfos = DeviceManager.getInstant().getDeviceInfoAndUpdate(devId);
                                } else if (platformType == 1) {
                                    deviceInfos = DahuaDeviceManager.getInstance().getDeviceInfoAndUpdate(devId);
                                } else {
                                    deviceInfos = null;
                                }

                                if (deviceInfos == null) {
                                    deviceInfos = GsonUtils.fromJson(DeviceManager.getInstant().getNewAddDeviceInfo(), DeviceInfos.class);
                                }

                                if (deviceInfos != null) {
                                    // A preview starts only when one of those lookups yields a
                                    // device. The reply is 0 either way.
                                    DeviceManagerFragment.getInstant().onPreviewingVideo(deviceInfos, false);
                                }

                                result.success(0);
                            } else if (call.method.equals("sdk_getFavoritesDevice")) {
                                // Each favorite group becomes a DeviceInfos marked as a favorite,
                                // and its members become ChannelInfo entries; the reply is [1,
                                // JSON]. updateFavorite repeats this build with an extra offline
                                // rule.
                                List arrayList = new ArrayList();
                                arrayList.add(1);

                                List<DeviceInfos> inputDeviceList = new ArrayList<>();
                                List<GroupListBean> groupList = GroupManager.getInstant().getGroupList();
                                // A null group list from GroupManager would throw here; the groups
                                // are listed in their stored order.
                                for (int i = 0; i < groupList.size(); i++) {
                                    GroupListBean groupBean = groupList.get(i);

                                    DeviceInfos deviceInfos = new DeviceInfos();
                                    deviceInfos.setID(groupBean.getID());
                                    deviceInfos.setNickName(groupBean.getName());
                                    deviceInfos.setFavorite(true);

                                    List<GroupListBean.GroupBean> groupDevices = groupBean.getDevices();

                                    if (groupDevices != null && groupDevices.size() > 0) {
                                        List<ChannelInfo> channelInfos = new ArrayList<>();
                                        for (int j = 0; j < groupDevices.size(); j++) {
                                            GroupListBean.GroupBean groupDevice = groupDevices.get(j);

                                            ChannelInfo channelInfo = new ChannelInfo();

                                            channelInfo.setDeviceId(groupDevice.getID());

                                            Log.e("", "homepre_onMethodCall: setDeviceId = " + groupDevice.getID());

                                            String channelName = groupDevice.getChannelNickName();

                                            DeviceInfos device = DeviceManager.getInstant().getDeviceInfoByDeviceID(groupDevice.getID());
                                            if (device != null) {
                                                // Channel IDs of 0 or less default to 1 for platform
                                                // 0 devices and to 0 for others, because platform 0
                                                // channels are counted from 1 below.
                                                if (groupDevice.getChannelID() <= 0) {
                                                    channelInfo.setID((device.getPlatformType() == 0) ? 1 : 0);
                                                } else {
                                                    channelInfo.setID(groupDevice.getChannelID());
                                                }

                                                List<ChannelInfo> channels = device.getChannels();
                                                if (channels != null && channels.size() > 0) {
                                                    Log.e("homepre", "homepre_run: channels.size() = " + channels.size() + " groupBean.getChannelID() = " + groupDevice.getChannelID());
                                                    ChannelInfo deviceChannel;
                                                    // For platform 0 the list index is the channel ID
                                                    // minus 1, floored at 0: channel 3 reads
                                                    // channels[2], and channel 0 reads channels[0].
                                                    // Other platforms index by the channel ID itself, so
                                                    // channel 3 reads channels[3].
                                                    if (device.getPlatformType() == 0) {
                                                        deviceChannel = channels.get(Math.max(groupDevice.getChannelID(), 1) - 1);
                                                    } else {
                                                        deviceChannel = channels.get(groupDevice.getChannelID());
                                                    }

                                                    channelInfo.setStatus(deviceChannel.getStatus());

                                                    channelName = deviceChannel.getNickName();
                                                    // An empty channel name becomes the localized
                                                    // channel label, a colon, and the stored channel ID.
                                                    if (channelName == null || channelName.length() == 0) {
                                                        channelName = UIUtils.getString(R.string.TK_Channel) + ":" + groupDevice.getChannelID();
                                                    }
                                                } else {
                                                    channelInfo.setStatus(device.getStatus());
                                                }
                                            }

                                            // The name preference is the name saved in the group,
                                            // then the device's nickname, then its address
                                            // (netLinkType 1) or UUID. If the device is no longer
                                            // known, the saved name is kept even when it is empty
                                            // or null.
                                            String strDevNickName = groupDevice.getDeviceNickName();
                                            if (strDevNickName == null || strDevNickName.length() == 0) {
                                                if (device != null) {
                                                    String devName = device.getNickName();
                                                    if (devName == null || devName.length() == 0) {
                                                        if (device.getNetLinkType() == 1) {
                                                            devName = device.getAddress();
                                                        } else {
                                                            devName = device.getUUID();
                                                        }
                                                    }

                                                    strDevNickName = devName;
                                                }
                                            }
                                            channelInfo.setStrNickname(strDevNickName);
                                            channelInfo.setNickName(channelName);

                                            channelInfos.add(channelInfo);
                                        }

                                        // Groups without members are sent with no channels set.
                                        deviceInfos.setChannels(channelInfos);
                                    }

                                    inputDeviceList.add(deviceInfos);
                                }

                                // The whole favorites structure goes to Flutter as one JSON string
                                // in the second reply slot.
                                String strGroup = CommUtils.getInstant().getGson().toJson(inputDeviceList);
                                Log.e("", "homepre_onMethodCall:aaaaaa " + strGroup);
                                arrayList.add(strGroup);

                                result.success(arrayList);
                            } else if (call.method.equals("sdk_removeFavorite")) {
                                Map<String, Object> map = new HashMap<>();
                                Map<String, Object> resultMap = (Map<String, Object>) call.arguments;
                                String favoriteId = (String) resultMap.get("favoriteId");
                                GroupListBean groupListBean = GroupManager.getInstant().getGroupInfoById(favoriteId);
                                // The position is read before removal so the fragment can be told
                                // which row disappeared. An unknown ID gives -1.
                                int selectIndex = GroupManager.getInstant().getGroupList().indexOf(groupListBean);
                                int nCode = GroupManager.getInstant().removeGroup(favoriteId);

                                map.put("code", nCode);

                                // Code 0 means the group was removed, so the fragment, Flutter
                                // (through updateFavorite) and the cloud are refreshed. The reply
                                // carries the code either way.
                                if (nCode == 0) {
                                    DeviceManagerFragment.getInstant().notifyFavoritesListChanged(selectIndex, -3);

                                    updateFavorite();
                                    HttpRequest.getInstance().onCollectSyncDevToCloud();
                                }

                                result.success(map);
                            } else if (call.method.equals("sdk_addNewFavorite")) {
                                Map<String, Object> map = new HashMap<>();
                                Map<String, Object> resultMap = (Map<String, Object>) call.arguments;
                                String name = (String) resultMap.get("name");
                                GroupListBean groupListBean = new GroupListBean();
                                groupListBean.setName(name);

                                int nCode = GroupManager.getInstant().addGroup(groupListBean);
                                map.put("code", nCode);

                                // Code 2 means a group with that name already exists, 0 means
                                // success, and any other code means failure. Each gets its
                                // localized message.
                                if (nCode == 2) {
                                    map.put("msg", UIUtils.getString(R.string.TK_Existed));
                                } else {
                                    map.put("msg", UIUtils.getString(nCode == 0 ? R.string.TK_AddedSuccessfully : R.string.TK_AddFail));
                                }

                                if (nCode == 0) {
                                    // The position passed to the fragment is the list size after
                                    // the add.
                                    DeviceManagerFragment.getInstant().notifyFavoritesListChanged(GroupManager.getInstant().getGroupList().size(), -2);

                                    updateFavorite();
                                    HttpRequest.getInstance().onCollectSyncDevToCloud();
                                }

                                result.success(map);

                            } else if (call.method.equals("sdk_editeFavorite")) {
                                Map<String, Object> map = new HashMap<>();
                                Map<String, Object> resultMap = (Map<String, Object>) call.arguments;
                                String favoriteJson = (String) resultMap.get("favoriteJson");

                                Log.e("homepre", "homepre_favoriteJson = " + favoriteJson);

                                // JSON that parses to null replies code -1 without saving
                                // anything.
                                GroupListBean inputGroup = CommUtils.getInstant().getGson().fromJson(favoriteJson, GroupListBean.class);
                                if (inputGroup == null) {
                                    map.put("code", -1);
                                    result.success(map);
                                    return;
                                }

                                List<GroupListBean.GroupBean> groupDevices = inputGroup.getDevices();
                                // The incoming group is normalised before saving. A missing member
                                // list becomes empty, channel IDs of 0 or less become 1 for
                                // platform 0 devices and 0 otherwise, and every member's status is
                                // reset to 0.
                                if (groupDevices == null) {
                                    inputGroup.setDevices(new ArrayList<GroupListBean.GroupBean>());
                                } else {
                                    for (int i = 0; i < groupDevices.size(); i++) {
                                        GroupListBean.GroupBean groupDevice = groupDevices.get(i);
                                        if (groupDevice != null) {
                                            if (groupDevice.getChannelID() <= 0) {
                                                DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(groupDevice.getID());
                                                if (deviceInfos != null && deviceInfos.getPlatformType() == 0) {
                                                    groupDevice.setChannelID(1);
                                                } else {
                                                    groupDevice.setChannelID(0);
                                                }
                                            }

                                            groupDevices.get(i).setStatus(0);
                                        }
                                    }
                                }

                                String groupListJson = CommUtils.getInstant().getGson().toJson(inputGroup);
                                Log.e("homepre", "homepre_json = " + groupListJson);
                                // The normalised group is saved by re-serialising it, so the
                                // defaults above are what GroupManager stores.
                                int nCode = GroupManager.getInstant().modifyGroup(groupListJson);

                                if (nCode == 0) {

                                    List<GroupListBean> groupList = GroupManager.getInstant().getGroupList();
                                    int selectIndex = -1;
                                    // This finds the edited group's position for the fragment. Not
                                    // found sends (-1, 0), and found sends (index, -1).
                                    for (int i = 0; i < groupList.size(); i++) {
                                        GroupListBean groupBean = groupList.get(i);
                                        if (groupBean != null && groupBean.getID().equals(inputGroup.getID())) {
                                            selectIndex = i;
                                            break;
                                        }
                                    }

                                    if (selectIndex == -1) {
                                        DeviceManagerFragment.getInstant().notifyFavoritesListChanged(selectIndex, 0);
                                    } else {
                                        DeviceManagerFragment.getInstant().notifyFavoritesListChanged(selectIndex, -1);
                                    }

                                    updateFavorite();
                                    HttpRequest.getInstance().onCollectSyncDevToCloud();
                                }

                                map.put("code", nCode);
                                result.success(map);
                            } else if (call.method.equals("sdk_addDeviceToFavorite")) {
                                Map<String, Object> resultMap = (Map<String, Object>) call.arguments;
                                String groupId = (String) resultMap.get("groupId");
                                // Each deviceIds entry is either "deviceId" or
                                // "deviceId_channelId".
                                List deviceList = (List) resultMap.get("deviceIds");

                                GroupListBean selectGroup = GroupManager.getInstant().getGroupInfoById(groupId);
                                // An unknown group ID replies false without changing anything.
                                if (selectGroup == null) {
                                    result.success(false);
                                    return;
                                }

                                List<GroupListBean.GroupBean> groupDevices = selectGroup.getDevices();
                                if (groupDevices == null) {
                                    groupDevices = new ArrayList<>();
                                    selectGroup.setDevices(groupDevices);
                                }
                                try {
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        String deviceId = (String) deviceList.get(i);


                                        boolean isExit = false;
                                        for (int j = 0; j < groupDevices.size(); j++) {
                                            GroupListBean.GroupBean groupDevice = groupDevices.get(j);
                                            // Members already in the group are skipped. "dev_2"
                                            // matches a member whose ID and channel join to
                                            // "dev_2", while a bare "dev" matches any member with
                                            // that ID.
                                            if (deviceId.contains("_")) {
                                                if (deviceId.equals(groupDevice.getID() + "_" + groupDevice.getChannelID())) {
                                                    isExit = true;
                                                    break;
                                                }
                                            } else {
                                                if (deviceId.equals(groupDevice.getID())) {
                                                    isExit = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (isExit) {
                                            continue;
                                        }

                                        GroupListBean.GroupBean groupBean = new GroupListBean.GroupBean();
                                        List<DeviceInfos> deviceInfosList = DeviceManager.getInstant().getDeviceList();

                                        DeviceInfos resultDeviceInfos = null;
                                        // Only IDs found in the device list are added. The
                                        // comparison uses the part before the first underscore.
                                        for (int j = 0; j < deviceInfosList.size(); j++) {
                                            DeviceInfos deviceInfos = deviceInfosList.get(j);
                                            if (deviceId.split("_")[0].equals(deviceInfos.getID())) {
                                                resultDeviceInfos = deviceInfos;
                                                break;
                                            }
                                        }

                                        if (resultDeviceInfos == null) {
                                            continue;
                                        }

                                        // A bare ID gets a default channel: "dev" becomes "dev_1"
                                        // for platform 0 and "dev_0" otherwise. A non-numeric
                                        // channel part falls back to the same default.
                                        if (!deviceId.contains("_")) {
                                            deviceId += "_" + ((resultDeviceInfos.getPlatformType() == 0) ? 1 : 0);
                                        }

                                        String[] deviceInfos = deviceId.split("_");
                                        String devId = deviceInfos[0];
                                        int channelId = 0;
                                        try {
                                            channelId = Integer.parseInt(deviceInfos[1]);
                                        } catch (Exception E) {
                                            channelId = (resultDeviceInfos.getPlatformType() == 0) ? 1 : 0;
                                        }

                                        groupBean.setID(devId);
                                        groupBean.setChannelID(channelId);
                                        groupBean.setStatus(0);

                                        groupDevices.add(groupBean);
                                    }

                                    // selectGroup itself has been changed through its member list
                                    // and is then saved as JSON. The reply is true only when
                                    // modifyGroup returns 0, and false on any exception in the
                                    // loop or save.
                                    String selectGroupJson = CommUtils.getInstant().getGson().toJson(selectGroup);
                                    int nCode = GroupManager.getInstant().modifyGroup(selectGroupJson);
                                    if (nCode == 0) {
                                        DeviceManagerFragment.getInstant().notifyFavoritesListChanged(GroupManager.getInstant().getGroupList().indexOf(selectGroup), 0);
                                        updateFavorite();
                                        HttpRequest.getInstance().onCollectSyncDevToCloud();
                                    }

                                    result.success(nCode == 0);
                                } catch (Exception e) {
                                    result.success(false);
                                }
                            } else if (call.method.equals("sdk_playSelectDevices")) {
                                NativeMethodCall.playVideo(homeActivity, call, result);
                            } else if (call.method.equals("sdk_alarm_search")) {

                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String deviceID = (String) map.get("devId");
                                int channelID = (int) map.get("channelId");
                                int majorType = (int) map.get("majorType");
                                int minorType = (int) map.get("minorType");
                                int platformType = (int) map.get("platformType");
                                boolean dahua_isFirst = (boolean) map.get("dahuaFirstSearch");
                                String startTime = (String) map.get("startTime");
                                String endTime = (String) map.get("endTime");

                                Log.e("", "homepre_majorType = " + majorType + " minorType = " + minorType + " startTime = " + startTime + " endTime = " + endTime + " platformType = " + platformType);
                                // An alarm search needs getDeviceHasLimit with 8 to be
                                // non-negative; otherwise the reply is {code: -2}.
                                int deviceLimit = LimitsManager.getInstant().getDeviceHasLimit(deviceID, -1, 8);
                                Log.i("LimitTag", "deviceLimit: " + deviceLimit);
                                if (deviceLimit < 0) {
                                    Map<String, Object> value = new HashMap<>();
                                    value.put("code", -2);
                                    result.success(value);
                                } else {
                                    // Platform 0 searches through AlarmManager with major and
                                    // minor types. Any other platform uses AlarmListenModule,
                                    // which takes the first-search flag instead of the minor type.
                                    // The reply is {code: 0, result: JSON string}.
                                    String resultJson = "[]";

                                    if (platformType == 0) {
                                        resultJson = AlarmManager.getInstant().newGetAlarmSearchFromDevice(deviceID, channelID, startTime, endTime, majorType, minorType);
                                    } else {
                                        resultJson = AlarmListenModule.getInstance().getAlarmSearchFromDevice(deviceID, channelID, startTime, endTime, majorType, dahua_isFirst);
                                    }

                                    Map<String, Object> value = new HashMap<>();
                                    value.put("code", 0);
                                    value.put("result", resultJson);

                                    result.success(value);
                                }
                            } else if (call.method.equals("sdk_alarm_jumpToPlay")) {
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                Map<String, Object> alarmMap = (Map<String, Object>) map.get("alarm");

                                Log.e("", "homepre_alarmMap = " + alarmMap.toString());


                                // The alarm's device, source ID and time are handed to
                                // PlayBackUtil to open playback at that alarm, and the reply is 0.
                                String deviceId = (String) alarmMap.get("device_id");
                                String time = (String) alarmMap.get("time");
                                Integer alarmSrcID = (Integer) alarmMap.get("src_id");

                                PlayBackUtil.onPreviewingVideo(homeActivity, deviceId, alarmSrcID, time);


                                result.success(0);

                            } else if (call.method.equals("getDayAndNightMode")) {
                                Map<String, Object> value = new HashMap<>();

                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String deviceID = (String) map.get("devId");
                                int channelID = (int) map.get("channelId");

                                String nativeGetValue = DeviceManagerJni.getInstant().getDayAndNightMode(deviceID, channelID);

                                // The reply is {code: 0, result: map of the five mode fields as
                                // strings}. An empty native answer, or any missing field, gives
                                // {code: -1} only.
                                if (nativeGetValue != null && nativeGetValue.length() > 0) {
                                    try {
                                        JSONObject nativeValueObj = new JSONObject(nativeGetValue);
                                        String dn_mode = nativeValueObj.getString("dn_mode");
                                        String d2n_hour = nativeValueObj.getString("d2n_hour");
                                        String d2n_min = nativeValueObj.getString("d2n_min");
                                        String n2d_hour = nativeValueObj.getString("n2d_hour");
                                        String n2d_min = nativeValueObj.getString("n2d_min");

                                        Map<String, Object> finalValue = new HashMap<>();
                                        finalValue.put("dn_mode", dn_mode);
                                        finalValue.put("d2n_hour", d2n_hour);
                                        finalValue.put("d2n_min", d2n_min);
                                        finalValue.put("n2d_hour", n2d_hour);
                                        finalValue.put("n2d_min", n2d_min);

                                        value.put("code", 0);
                                        value.put("result", finalValue);
                                    } catch (JSONException e) {
                                        value.put("code", -1);
                                    }
                                } else {
                                    value.put("code", -1);
                                }

                                result.success(value);


                            } else if (call.method.equals("setDayAndNightMode")) {
                                Map<String, Object> value = new HashMap<>();
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String deviceID = (String) map.get("devId");
                                int channelID = (int) map.get("channelId");
                                Map<String, Object> dayNightModel = (Map<String, Object>) map.get("dayNightModel");

                                String dn_mode = (String) dayNightModel.get("dn_mode");
                                String d2n_hour = (String) dayNightModel.get("d2n_hour");
                                String d2n_min = (String) dayNightModel.get("d2n_min");
                                String n2d_hour = (String) dayNightModel.get("n2d_hour");
                                String n2d_min = (String) dayNightModel.get("n2d_min");


                                // The five fields are forwarded as one JSON string, and the reply
                                // code is the native setter's result.
                                JSONObject mJsonObj = new JSONObject();
                                try {
                                    mJsonObj.put("dn_mode", dn_mode);
                                    mJsonObj.put("d2n_hour", d2n_hour);
                                    mJsonObj.put("d2n_min", d2n_min);
                                    mJsonObj.put("n2d_hour", n2d_hour);
                                    mJsonObj.put("n2d_min", n2d_min);

                                } catch (JSONException e) {
                                }

                                value.put("code", DeviceManagerJni.getInstant().setDayAndNightInfo(deviceID, channelID, mJsonObj.toString()));
                                result.success(value);

                            } else if (call.method.equals("sdk_get_app_cache")) { //【app】获取App缓存
                                SettingMethodCall.getAppCacheCall(call, result);
                            } else if (call.method.equals("sdk_clean_app_cache")) {//【app】清除App缓存
                                SettingMethodCall.cleanAppCacheCall(call, result, mHandler);
                            } else if (call.method.equals("sdk_show_native_time_picker")) {
                                // The reply is parked in mResult and answered when the user picks
                                // a time. If no StatusBarFlutterActivity is on record, the picker
                                // is not shown and no reply is sent.
                                mResult = result;
                                Map<String, Object> map = (Map<String, Object>) call.arguments;
                                String title = (String) map.get("title");
                                String selectedValue = (String) map.get("selectTime");
                                String timeType = (String) map.get("selectTimeType");

                                Activity activity = AppActivityManager.getInstance().getActivity(StatusBarFlutterActivity.class);
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The picker is built and shown on that activity's UI
                                            // thread because it creates views.
                                            initTimePicker(activity, title, selectedValue);
                                            pvTime.show();
                                        }
                                    });
                                }

                            } else if (call.method.equals("sdk_get_app_info")) {

                                SettingMethodCall.aboutGetInfoCall(call, result);

                            } else if (call.method.equals("sdk_user_login")) {

                                // Account and cloud calls are delegated to LoginMethodCall. The
                                // ones given mHandler can post work back to the main thread.
                                LoginMethodCall.onUserLoginMethodCall(call, result, mHandler);


                            } else if (call.method.equals("sdk_get_clound_account_info")) {
                                LoginMethodCall.onGetCloudAccountInfo(call, result);
                            } else if (call.method.equals("sdk_clound_account_delete")) {
                                LoginMethodCall.onUserUnRegisterCall(call, result, mHandler);
                            } else if (call.method.equals("sdk_clound_account_getUserEmail")) {
                                LoginMethodCall.onGetUserEmailMethodCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_getVerifyCode")) {
                                LoginMethodCall.onAccountGetVerifyCodeCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_resetPwd")) {
                                LoginMethodCall.onAccountResetPwdCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_loginout")) {
                                LoginMethodCall.onLoginOutCall(call, result, mHandler);
                            } else if (call.method.equals("sdk_clound_account_register")) {
                                LoginMethodCall.onRegisterAccount(call, result);
                            } else if (call.method.equals("sdk_clound_account_modifyPwd")) {
                                LoginMethodCall.onModifyPwdMethodCall(call, result);
                            } else if (call.method.equals("sdk_user_login_skip")) {
                                LoginMethodCall.onCloudAccountLoginSkip(call, result);
                            } else if (call.method.equals("sdk_get_clound_account_subUser")) {
                                LoginMethodCall.onCloudAccountSubUser(call, result);
                            } else if (call.method.equals("sdk_clound_account_add_subuser")) {
                                LoginMethodCall.onCloudAccountAddSubUser(call, result);
                            } else if (call.method.equals("sdk_clound_account_delete_subuser")) {
                                LoginMethodCall.onDelUserCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_modify_subuser_pwd")) {
                                LoginMethodCall.modifySubUserPwdCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_modify_subuser_info")) {
                                LoginMethodCall.onModifySubUserInfoCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_get_subuser_info")) {
                                LoginMethodCall.onChangeGetSubUserInfoCall(call, result);
                            } else if (call.method.equals("sdk_clound_account_sync_device_cloud")) {
                                LoginMethodCall.accountSyncDeviceCloudCall(call, result, mHandler);
                            } else if (call.method.equals("sdk_clound_account_sync_device_local")) {
                                LoginMethodCall.cloudAccountSyncDeviceLocal(call, result);
                            } else if (call.method.equals("sdk_clound_account_modifyEmail")) {
                                LoginMethodCall.modifyEmailCall(call, result);
                            } else if (call.method.equals("sdk_get_app_config")) {
                                AppConfigMethodCall.getAppConfigInfo(call, result);
                            } else if (call.method.equals("get_video_menu_edite_ids")) {
                                AppConfigMethodCall.getLiveBottomBaseIds(call, result);
                            } else if (call.method.equals("sdk_save_video_menu_edite_ids")) {
                                AppConfigMethodCall.saveLiveBottomBaseIds(call, result);

                                // The more-tools edit is saved only when the call arguments
                                // contain IDs.
                                if (AppConfigMethodCall.idsOf(call.arguments) != null)
                                    VideoMoreToolsEditUtils.INSTANCE.saveMoreToolsEdit();
                            } else if (call.method.equals("sdk_modify_device_pwd")) { //修改密码
                                DeviceMethodCall.modifyDevicePassword(homeActivity, call, result);
                            } else if (call.method.equals("sdk_upload_log")) {
                                NativeMethodCall.uploadLog(call, result);
                            } else if (call.method.equals("sdk_getuuid")) {
                                NativeMethodCall.sdkUploadLogUUid(call, result);
                            } else if (call.method.equals("sdk_share_img")) {
                                NativeMethodCall.shareLogCode(call, result);
                            } else if (call.method.equals("app_get_path_log")) {
                                NativeMethodCall.setLogImageCodePath(call, result);
                            }
                        }
                    });
                }
            });

            // Native channel calls are handled directly on the thread that delivers them, unlike
            // the sdk channel, and each known branch replies at once.
            nativeMethodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    Log.e("homepre", "homepre_onMethodCall_native_channel: method = " + call.method);

                    // native_ready is acknowledged with a null reply and has no other effect.
                    if (call.method.equals("native_ready")) {

                        result.success(null);
                    } else if (call.method.equals("native_dismiss")) {
                        // Dismissing clears the stored new-device JSON, then finishes the top
                        // activity only if it is a Flutter container. The reply is null either
                        // way.
                        DeviceManager.getInstant().setNewAddDeviceInfo("");

                        Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                        if (topActivity instanceof FlutterBoostActivity) {
                            topActivity.finish();
                        } else if (topActivity instanceof StatusBarFlutterActivity) {
                            topActivity.finish();
                        }
                        result.success(null);
                    } else if (call.method.equals("native_qrcode_image")) {
                        Map<String, String> map = (Map<String, String>) call.arguments;
                        String imagePath = map.get("path");

                        // The album file name is the last path segment; for example, /a/b/qr.jpg
                        // is saved as qr.jpg.
                        String imagePaths[] = imagePath.split("/");
                        PhotoUtils.imageSaveToSystemAlbum(homeActivity, imagePath, imagePaths[imagePaths.length - 1]);
                        result.success(0);
                    }
                }
            });
        });
    }

    /**
     * Attaches the home activity: it registers the network receiver on it and tells native code
     * the current Wi-Fi IP and network type. Call this before Flutter sends calls that use
     * homeActivity, and pair it with onDestroy for the receiver.
     */
    public void setContextAndInterface(HomeActivity context, HomeActivityInterface homeActivityInterface) {
        this.homeActivity = context;
        this.homeActivityInterface = homeActivityInterface;
        registerReceiver(context);

        int networkType = NetUtils.getNetworkState(context);

        String wifiIPAddress = NetUtils.getWifiIpAddress(context);

        // Wi-Fi and no-network states pass through unchanged, and every other state is reported as
        // 1.
        int ipAddressType = networkType == NetUtils.NETWORK_WIFI || networkType == NetUtils.NETWORK_NONE ? networkType : 1;

        deviceManager.setIPAddress(wifiIPAddress, ipAddressType);
    }

    /**
     * Listens for Wi-Fi state, network state and connectivity broadcasts. The activity itself is
     * set as the listener that receives the events.
     */
    public void registerReceiver(HomeActivity context) {
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        context.registerReceiver(netWorkChangReceiver, filter);

        netWorkChangReceiver.setNetEvevtListener(context);
    }


    /**
     * Releases what is tied to the home activity: the alarm status thread, the native device
     * threads and connections, the network receiver, the web socket service and its binding, and
     * the client.
     */
    public void onDestroy(HomeActivity context) {
        // The alarm status thread stops on the caller's thread before the native teardown is
        // queued.
        AlarmManager.getInstant().stopAlarmStatusThread();

        // Stopping the status thread comes before closing devices, and the single executor keeps
        // that order.
        singleExecutor.submit(() -> {
            try {
                DeviceManagerJni.getInstant().stopDeviceStatusThread();
                DeviceManagerJni.getInstant().closeAllDevice();
            } catch (Exception e) {
                Thread.currentThread().interrupt(); // 恢复中断状态
            }
        });


        // The receiver is null when setContextAndInterface never ran, so there is nothing to
        // unregister.
        if (netWorkChangReceiver != null) {
            context.unregisterReceiver(netWorkChangReceiver);
        }

        stopService(context);
        // serviceConnection is created with the presenter, so unbinding is attempted even if
        // bindService was never called.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        // The client is closed and cleared so a later bind installs a fresh one.
        if (client != null) {
            client.close();
            client = null;
        }

        // the presenter is app-wide: serviceConnection stays for the next HomeActivity's bind
        jWebSClientService = null;

    }

    /**
     * Routes a scanned QR result. The first share prefix decrypts device records with the fixed
     * key and adds them here. The second opens the Flutter password page with the ciphertext, and
     * anything else is treated as a device UUID, possibly wrapped in JSON, and opens the P2P add
     * page.
     */
    public void processingQRCodes(String link, int uiType) {
        Log.e("homepre", "homepre_processingQRCodes: " + link);
        // A link that contains a share prefix but does not start with one enters this branch,
        // matches neither inner test, and does nothing.
        if (link != null && (link.contains("share:0000&") || link.contains("share:0001&"))) {
            if (link.startsWith("share:0000&")) {
                // Splitting on the prefix and taking the last piece drops the empty text before
                // it, leaving only the ciphertext.
                String linkList[] = link.split("share:0000&");
                Log.e("homepre", "homepre_processingQRCodes: 1 = " + link);
                String shareInfos = DeviceManagerJni.getInstant().aesDecryption(linkList[linkList.length - 1], "SHARE_KEY_PLACEHOLDER");
                Log.e("homepre", "homepre_processingQRCodes: 2");
                if (shareInfos == null || shareInfos.isEmpty()) {
                    return;
                }

                // Records use the same format and skipping rules as sdk_share_add_device.
                String devicesInfos[] = shareInfos.split("\\*&\\*");


                Log.e("homepre", "homepre_processingQRCodes: 3 = " + devicesInfos.toString());

                String addExitDeviceStr = "";
                String addSuccessDeviceStr = "";
                for (int i = 0; i < devicesInfos.length; i++) {
                    String deviceInfos = devicesInfos[i];

                    if (deviceInfos == null || deviceInfos.length() < 5) {
                        continue;
                    }

                    String[] newAddDeviceInfos = deviceInfos.split(",");

                    if (newAddDeviceInfos == null || newAddDeviceInfos.length < 7) {
                        continue;
                    }

                    DeviceInfos newDeviceInfos = new DeviceInfos();
                    newDeviceInfos.setAddress(newAddDeviceInfos[0]);
                    newDeviceInfos.setUUID(newAddDeviceInfos[1]);
                    newDeviceInfos.setUser(newAddDeviceInfos[2]);
                    newDeviceInfos.setPhoneNum(newAddDeviceInfos[3]);
                    newDeviceInfos.setPassword(newAddDeviceInfos[4]);
                    newDeviceInfos.setNetLinkType(Integer.parseInt(newAddDeviceInfos[5]));
                    newDeviceInfos.setLocalPort(Integer.parseInt(newAddDeviceInfos[6]));

                    if (newAddDeviceInfos.length == 8) { //带平台类型
                        newDeviceInfos.setPlatformType(Integer.parseInt(newAddDeviceInfos[7]));
                    } else {
                        newDeviceInfos.setPlatformType(-1);
                    }

                    int addResultCode = DeviceManager.getInstant().addShareDevice(newDeviceInfos);
                    if (addResultCode >= 0) {
                        if (addSuccessDeviceStr.length() > 0) {
                            addSuccessDeviceStr += ", ";
                        }

                        if (newDeviceInfos.getNetLinkType() == 1) {
                            addSuccessDeviceStr += newDeviceInfos.getAddress();
                        } else {
                            addSuccessDeviceStr += newDeviceInfos.getUUID();
                        }

                        DeviceManagerFragment.getInstant().notifyDeviceListChanged(-1, 0, null);
                    } else if (addResultCode == -2) {
                        if (addExitDeviceStr.length() > 0) {
                            addExitDeviceStr += ", ";
                        }

                        if (newDeviceInfos.getNetLinkType() == 1) {
                            addExitDeviceStr += newDeviceInfos.getAddress();
                        } else {
                            addExitDeviceStr += newDeviceInfos.getUUID();
                        }
                    }
                }

                if (addSuccessDeviceStr.length() > 0) {
                    addSuccessDeviceStr += " " + UIUtils.getString(R.string.TK_AddedSuccessfully);
                    // The cloud sync runs only when at least one device was added.
                    HttpRequest.getInstance().onCollectSyncDevToCloud();
                }

                if (addExitDeviceStr.length() > 0) {
                    addExitDeviceStr += " " + UIUtils.getString(R.string.TK_Existed);
                }

                String toast = addSuccessDeviceStr + "\n" + addExitDeviceStr;
                // More than 5 characters means there is something to list, shown with type 0.
                // Otherwise the plain success text is shown with type 1.
                if (toast.length() > 5) {
                    homeActivityInterface.toastAlreadyAddedDeviceTip(0, toast);
                } else {
                    homeActivityInterface.toastAlreadyAddedDeviceTip(1, UIUtils.getString(R.string.TK_AddedSuccessfully));
                }

                // The updated list is pushed to Flutter as method 1000 on the UI thread, whether
                // or not anything was added.
                String deviceJson = CommUtils.getInstant().getGson().toJson(DeviceManager.getInstant().getDeviceList());
                if (homeActivity != null) {
                    homeActivity.runOnUiThread(() -> {
                        SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                        if (svDeviceDateChannel != null) {
                            if (deviceJson.length() > 0) {
                                svDeviceDateChannel.invokeMethod("1000", deviceJson);
                            }
                        }
                    });
                }
            } else if (link.startsWith("share:0001&")) {
                String linkList[] = link.split("share:0001&");
                // The ciphertext is not decrypted here. The Flutter page receives it under
                // aesEncryptionDeviceInfo, together with the password entry.
                String aesEncryptionDeviceInfo = linkList[linkList.length - 1];

                Map<String, Object> value = new HashMap<>();
                value.put("aesEncryptionDeviceInfo", aesEncryptionDeviceInfo);
                FlutterBoostRouteOptions options =
                        new FlutterBoostRouteOptions.Builder()
                                .pageName("/share_de_password")
                                .arguments(value).build();
                FlutterBoost.instance().open(options);
            }
        } else if (link != null) {
            //JSON格式的扫码结果中取出u或SN字段
            if (link.startsWith("{") && link.endsWith("}")) {
                try {
                    JSONObject jsonObject = new JSONObject(link);

                    String u;

                    if (jsonObject.has("u")) {
                        u = (String) jsonObject.get("u");
                        if (jsonObject.has("SN")) {
                            String sn = (String) jsonObject.get("SN");

                            // u is preferred, but a u of "NULL" or shorter than 10 characters
                            // gives way to SN when SN is present. For example,
                            // {"u":"NULL","SN":"ABC"} gives ABC, and {"u":"ABCDEFGHIJ"} gives
                            // ABCDEFGHIJ.
                            if (u != null && (u.equals("NULL") || u.length() < 10)) {
                                if (sn != null) {
                                    link = sn;
                                }
                            } else {
                                if (u != null) {
                                    link = u;
                                }
                            }
                        } else {
                            if (u != null) {
                                link = u;
                            }
                        }
                    } else if (jsonObject.has("SN")) {
                        u = (String) jsonObject.get("SN");
                        if (u != null) {
                            link = u;
                        }
                    }

                } catch (JSONException e) {
                    Log.e("homepre", "homepre_processingQRCodes: " + e.toString());
                }
            }

            // The chosen UUID and uiType open the P2P add page.
            Map<String, Object> value = new HashMap<>();
            value.put("UUID", link);
            value.put("uiType", uiType);
            FlutterBoostRouteOptions options =
                    new FlutterBoostRouteOptions.Builder()
                            .pageName("/add_p2p_device")
                            .arguments(value).build();
            FlutterBoost.instance().open(options);
        }
    }

    /**
     * Returns the value from the most recent ConfigurationMaintenance route, or null before any
     * such route.
     */
    public String getConfigurationMaintenanceDeviceID() {
        return configurationMaintenanceDeviceID;
    }

    public int getConfigurationMaintenanceType() {
        return configurationMaintenanceType;
    }

    /**
     * Plays the alarm sound only when alarm audio is enabled. The player is created once and
     * re-initialised only when the chosen resource changes, and play is skipped while it is
     * already playing, so repeated alarms do not restart the sound.
     */
    public void playAlarmAudio(Context context) {
        AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();

        if (appSettingInfo != null) {
            if (appSettingInfo.getAlarmAudio()) {
                if (mediaPlayerManager == null) {
                    mediaPlayerManager = new MediaPlayerManager(context);
                }

                // Voice type 1 uses the alarm resource. Otherwise languages 2 and 14 use
                // alarm_bobao and every other language uses alarm_bobao_en.
                int resId = R.raw.alarm_bobao;
                if (appSettingInfo.getCurrentAlarmVoiceType() == 1) { //警笛声
                    resId = R.raw.alarm;
                } else {
                    int currentLanguage = appSettingInfo.getCurrentLanguage();
                    if (currentLanguage == 2 || currentLanguage == 14) {
                        resId = R.raw.alarm_bobao;
                    } else {
                        resId = R.raw.alarm_bobao_en;
                    }
                }

                if (resId != mediaPlayerManager.getResId()) {
                    mediaPlayerManager.destroy();
                    mediaPlayerManager.initMediaPlayer(resId);
                }

                if (!mediaPlayerManager.isPlaying()) {
                    mediaPlayerManager.play();
                }
            }
        }
    }

    /**
     * Vibrates for 1000 ms when alarm vibration is enabled. A missing vibrator service is skipped.
     */
    public void playAlarmShock(Context context) {
        AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();
        if (appSettingInfo != null) {
            if (appSettingInfo.getAlarmShock()) {
                // 震动1秒，单位毫秒
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(1000);
                }
            }
        }
    }

    /**
     * Shows a tip dialog at the bottom of the top activity. Flutter's result is answered only from
     * the OK button, and types 1 and 2 pick the message, while other types leave the content as
     * laid out.
     */
    public void showDeviceAPPPushErrorTip(MethodChannel.Result result, int type) {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog tip_dialog = new Dialog(activity, R.style.progress_dialog);
                View view = LayoutInflater.from(activity).inflate(R.layout.device_apppush_error_dailog, null);

                CustomTypefaceTextView title = (CustomTypefaceTextView) view.findViewById(R.id.device_apppush_error_title);
                CustomTypefaceTextView content = (CustomTypefaceTextView) view.findViewById(R.id.device_apppush_error_content);
                CustomTypefaceTextView ok = (CustomTypefaceTextView) view.findViewById(R.id.device_apppush_error_ok);
                View div = view.findViewById(R.id.device_apppush_div);

                view.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                content.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
                ok.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                ok.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                div.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));

                title.setText(UIUtils.getString(R.string.TK_EnableFailed));
                ok.setText(UIUtils.getString(R.string.TK_OK));

                tip_dialog.setContentView(view);
                tip_dialog.setCancelable(true);
                Window window = tip_dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                window.setGravity(Gravity.BOTTOM);

                //设置宽度和位置
                Display display = activity.getWindowManager().getDefaultDisplay();
                // Width is half the display on tablets and four fifths on phones; for example,
                // 1080 px gives 864 px on a phone. y is half the display height, measured from the
                // bottom because of the gravity set above.
                if (UIUtils.isTablet(activity)) {
                    lp.width = display.getWidth() * 1 / 2;
                } else {
                    lp.width = display.getWidth() * 4 / 5;
                }

                lp.y = display.getHeight() / 2;
                window.setAttributes(lp);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reply 1 is sent before the dialog closes.
                        result.success(1);
                        tip_dialog.dismiss();
                    }
                });

                if (type == 1) {
                    content.setText(UIUtils.getString(R.string.TK_DeviceAppPushError1));
                } else if (type == 2) {
                    content.setText(UIUtils.getString(R.string.TK_DeviceAppPushError2));
                }

                tip_dialog.show();
            }
        });
    }

    /**
     * Completes the TUTK add that sdk_addLocalDevice parked in mResult. Status 0 with device JSON
     * connects the device, and a native code of 0 finishes the add. Any other status replies -1
     * with the nickname and ID from devStr and type 0.
     */
    public void handleTUTKPortMappingStatus(String devStr, int portMappingStatus) {
        Log.e("homepre", "homepre_tutk_handleTUTKPortMappingStatus portMappingStatus = " + portMappingStatus);
        List finalList = new ArrayList();
        List resultList = new ArrayList();
        if (devStr.length() > 0 && portMappingStatus == 0) {
            String[] nativeAddResult = DeviceManagerJni.getInstant().connecteDevices(devStr).split("~");
            int nativeReuslt = Integer.parseInt(nativeAddResult[0]);
            if (nativeReuslt == 0) {
                DeviceManager.getInstant().continueToAddTUTKDevice(devStr);
            }

            String nativeDeviceId = "";
            String nativeNickName = "";
            String nativeDevType = "";

            // The nickname and type are optional in the native "code~nickName~devType" answer, and
            // missing parts stay empty.
            if (nativeAddResult.length > 1) {
                nativeNickName = nativeAddResult[1];
            }

            if (nativeAddResult.length > 2) {
                nativeDevType = nativeAddResult[2];
            }

            try {
                JSONObject nativeDevice = new JSONObject(devStr);
                nativeDeviceId = nativeDevice.getString("ID");
            } catch (JSONException e) {

            }

            resultList.add(nativeNickName);
            resultList.add(nativeDeviceId);
            // devType must be numeric text. The reply is [code, [nickName, ID, devType]].
            resultList.add(Integer.parseInt(nativeDevType));

            finalList.add(nativeReuslt);
        } else {
            // If devStr is not valid JSON, both lists stay empty, and the reply below becomes
            // [[]].
            try {
                JSONObject nativeDevice = new JSONObject(devStr);
                resultList.add(nativeDevice.getString("nickName"));
                resultList.add(nativeDevice.getString("ID"));
                resultList.add(0);

                finalList.add(-1);
            } catch (JSONException e) {

            }
        }

        finalList.add(resultList);
        // With no pending reply the result is dropped. Clearing mResult afterwards means a repeat
        // call has nothing to answer.
        if (mResult != null) {
            mResult.success(finalList);
        }

        mResult = null;
    }

    /**
     * From API 26 a service started from the background must be a foreground service, so
     * startForegroundService is used there. Any exception is ignored.
     */
    public void startJWebSClientService(Activity context) {
        try {
            Intent intent = new Intent(context, WebSocketClientService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Once bound, serviceConnection
     * fills jWebSClientService and client.
     */
    public void bindService(Activity context) {
        try {
            Intent intent = new Intent(context, WebSocketClientService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }

    }

    /**
     * Failures to stop are ignored, so onDestroy goes on to unbind and close the client.
     */
    public void stopService(Activity context) {
        try {
            Intent intent = new Intent(context, WebSocketClientService.class);
            context.stopService(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Captures the service and its web socket client when the bind completes. An unexpected
     * disconnect leaves both fields as they are; onDestroy clears them.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            WebSocketClientService.WebSocketClientBinder binder = (WebSocketClientService.WebSocketClientBinder) iBinder;
            jWebSClientService = binder.getService();
            client = jWebSClientService.jWebSocketClient;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Created on first use in initTimePicker and then reused for both parsing and formatting.
     */
    private SimpleDateFormat simpleDateFormat = null;
    private TimePickerView pvTime;
    /**
     * Main-thread handler passed to setting and login handlers, so they can post their UI work
     * back to the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a six-column picker from year to second. A selection answers the parked mResult with
     * yyyy-MM-dd HH:mm:ss text and then clears it.
     */
    private void initTimePicker(Context context, String title, String selectedValue) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        pvTime = new TimePickerBuilder(context,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // mResult is read when the user confirms, so the reply goes to whichever
                        // request is pending at that moment.
                        mResult.success(simpleDateFormat.format(date));
                        pvTime.dismiss();
                        mResult = null;
                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .setTitleSize(UIUtils.isTablet(context) ? 17 : 14)
                .setTitleText(UIUtils.getString(R.string.TK_Time))
                .setContentTextSize(UIUtils.isTablet(context) ? 16 : 14)
                .setSubCalSize(UIUtils.isTablet(context) ? 17 : 14)
                .setLineSpacingMultiplier(2f)
                .setCancelColor(
                        Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1())
                )
                .setSubmitColor(
                        Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1())
                )
                .setTitleColor(
                        Color.parseColor(ColorManager.getInstant().getColorInfo().getText1())
                )
                .build();
        Calendar selectedDate = Calendar.getInstance();
        try {
            // selectedValue must use the same pattern; unparseable text leaves the picker at the
            // current time.
            selectedDate.setTime(simpleDateFormat.parse(selectedValue));
        } catch (ParseException e) {
        }
        pvTime.setDate(selectedDate);
        pvTime.setTitleText(title);

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is a square sized to the smaller of the screen width and height, anchored
            // at the bottom; for example, 1080x2340 gives 1080x1080.
            int statusBarHeight = ScreenUtils.getScreenHeight();
            int navigationBarHeight = ScreenUtils.getScreenWidth();
            lp.width = Math.min(navigationBarHeight, statusBarHeight);
            lp.height = Math.min(navigationBarHeight, statusBarHeight);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }
    }

    /**
     * Rebuilds the favorites payload like sdk_getFavoritesDevice and pushes it to Flutter as
     * method 1001 on the UI thread. Nothing happens if the date channel is not registered yet or
     * no activity is attached.
     */
    public void updateFavorite() {
        SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
        if (svDeviceDateChannel != null) {
            List<DeviceInfos> inputDeviceList = new ArrayList<>();
            List<GroupListBean> groupList = GroupManager.getInstant().getGroupList();
            for (int i = 0; i < groupList.size(); i++) {
                GroupListBean groupBean = groupList.get(i);

                DeviceInfos deviceInfos = new DeviceInfos();
                deviceInfos.setID(groupBean.getID());
                deviceInfos.setNickName(groupBean.getName());
                deviceInfos.setFavorite(true);

                List<GroupListBean.GroupBean> groupDevices = groupBean.getDevices();

                if (groupDevices != null && groupDevices.size() > 0) {
                    List<ChannelInfo> channelInfos = new ArrayList<>();
                    for (int j = 0; j < groupDevices.size(); j++) {
                        GroupListBean.GroupBean groupDevice = groupDevices.get(j);

                        ChannelInfo channelInfo = new ChannelInfo();

                        channelInfo.setDeviceId(groupDevice.getID());

                        Log.e("", "homepre_onMethodCall: setDeviceId = " + groupDevice.getID());

                        String channelName = groupDevice.getChannelNickName();

                        DeviceInfos device = DeviceManager.getInstant().getDeviceInfoByDeviceID(groupDevice.getID());
                        if (device != null) {
                            if (groupDevice.getChannelID() <= 0) {
                                channelInfo.setID((device.getPlatformType() == 0) ? 1 : 0);
                            } else {
                                channelInfo.setID(groupDevice.getChannelID());
                            }

                            List<ChannelInfo> channels = device.getChannels();
                            if (channels != null && channels.size() > 0) {
                                Log.e("homepre", "homepre_run: channels.size() = " + channels.size() + " groupBean.getChannelID() = " + groupDevice.getChannelID());
                                ChannelInfo deviceChannel;
                                if (device.getPlatformType() == 0) {
                                    deviceChannel = channels.get(Math.max(groupDevice.getChannelID(), 1) - 1);
                                } else {
                                    deviceChannel = channels.get(groupDevice.getChannelID());
                                }

                                // Unlike sdk_getFavoritesDevice, a device not online (status 1)
                                // reports every one of its channels as status 0.
                                if (device.getStatus() == 1) { //在线
                                    channelInfo.setStatus(deviceChannel.getStatus());
                                } else {
                                    channelInfo.setStatus(0); //离线
                                }

                                channelName = deviceChannel.getNickName();
                                if (channelName == null || channelName.length() == 0) {
                                    channelName = UIUtils.getString(R.string.TK_Channel) + ":" + groupDevice.getChannelID();
                                }
                            } else {
                                channelInfo.setStatus(device.getStatus());
                            }
                        }

                        String strDevNickName = groupDevice.getDeviceNickName();
                        if (strDevNickName == null || strDevNickName.length() == 0) {
                            if (device != null) {
                                String devName = device.getNickName();
                                if (devName == null || devName.length() == 0) {
                                    if (device.getNetLinkType() == 1) {
                                        devName = device.getAddress();
                                    } else {
                                        devName = device.getUUID();
                                    }
                                }

                                strDevNickName = devName;
                            }
                        }
                        channelInfo.setStrNickname(strDevNickName);
                        channelInfo.setNickName(channelName);

                        channelInfos.add(channelInfo);
                    }

                    deviceInfos.setChannels(channelInfos);
                }

                inputDeviceList.add(deviceInfos);
            }

            // The JSON is built on the caller's thread, and only the channel call is posted to the
            // UI thread.
            String strGroup = CommUtils.getInstant().getGson().toJson(inputDeviceList);
            // 回调flutter页面的方法，刷新收藏列表
            if (homeActivity != null) {
                homeActivity.runOnUiThread(() -> {
                    Log.i("G_TAG", "home updateFavorite 向flutter传递数据：" + strGroup);
                    svDeviceDateChannel.invokeMethod("1001", strGroup);
                });
            }
        }
    }

    /**
     * Pushes the full device list JSON to Flutter as method 1000. It is skipped when no activity
     * is attached, the channel is missing, or the JSON is empty.
     */
    public void updateDeviceListToFlutter() {
        String deviceJson = CommUtils.getInstant().getGson().toJson(DeviceManager.getInstant().getDeviceList());
        if (homeActivity != null) {
            homeActivity.runOnUiThread(() -> {
                SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                if (svDeviceDateChannel != null && !deviceJson.isEmpty()) {
                    Log.i("G_TAG", "updateDeviceListToFlutter 向flutter传递数据：" + deviceJson);
                    svDeviceDateChannel.invokeMethod("1000", deviceJson);
                }
            });
        }
    }

    /**
     * Checkbox state for the "no alert" option. It lives on the presenter, so it keeps its value
     * from one dialog to the next.
     */
    boolean isFirstOpenApp = false;

    /**
     * Shows the first-use tip with a "no alert" checkbox. The confirm button and its divider are
     * hidden, so the cancel view, labelled OK, is what closes it.
     */
    public void firstUseAppTipDialog(Activity activity) {
        AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();
        final Dialog deleteAlarmsDialog = new Dialog(activity, R.style.AlarmDialogStyle);
        View deleteAlarmsDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_video_flow, null);
        // All four corners are rounded 10 dp. The radii array holds an x and a y value for each
        // corner, eight in all.
        int pxRadius = UIUtils.dip2px(10);
        float[] outR = {pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(outR);
        drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        deleteAlarmsDialogView.setBackground(drawable);

        AppCompatTextView flowContent = deleteAlarmsDialogView.findViewById(R.id.tv_video_flow_title);
        CustomTypefaceTextView ttf_tv_checkbox = deleteAlarmsDialogView.findViewById(R.id.ttf_tv_checkbox);
        AppCompatTextView ttf_tv_checkbox_title = deleteAlarmsDialogView.findViewById(R.id.ttf_tv_checkbox_title);
        CustomTypefaceTextView flowCancel = deleteAlarmsDialogView.findViewById(R.id.tv_video_flow_cancel);
        View firstLine = deleteAlarmsDialogView.findViewById(R.id.video_flow_line2);
        CustomTypefaceTextView videoFlowSure = deleteAlarmsDialogView.findViewById(R.id.tv_video_flow_sure);
        View videoFlowLine = deleteAlarmsDialogView.findViewById(R.id.video_flow_line1);
        View videoFlowCancel = deleteAlarmsDialogView.findViewById(R.id.video_flow_line2);

        videoFlowSure.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        flowContent.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        flowCancel.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        ttf_tv_checkbox_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        videoFlowLine.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));
        videoFlowCancel.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));
        // FR01 builds colour the checkbox with their dark colour, and other builds use the primary
        // text colour.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            ttf_tv_checkbox.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        } else {
            ttf_tv_checkbox.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        }
        flowContent.setText(UIUtils.getString(R.string.TK_UVDNFirstUseAppTip));
        videoFlowSure.setVisibility(View.GONE);
        firstLine.setVisibility(View.GONE);
        flowCancel.setText(UIUtils.getString(R.string.TK_OK));
        ttf_tv_checkbox.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
        ttf_tv_checkbox_title.setText(UIUtils.getString(R.string.TK_NoAlert));
        ttf_tv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the checkbox glyph to match.
                isFirstOpenApp = !isFirstOpenApp;
                if (isFirstOpenApp) {
                    ttf_tv_checkbox.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
                } else {
                    ttf_tv_checkbox.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                }
            }
        });

        videoFlowSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons save firstOpenApp as the inverse of the checkbox, so ticking "no
                // alert" stores false. The dialog is then dismissed.
                appSettingInfo.setFirstOpenApp(!isFirstOpenApp);
                AppInfoManager.getInstant().saveAppInfo(appSettingInfo);
                deleteAlarmsDialog.dismiss();
            }
        });
        flowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appSettingInfo.setFirstOpenApp(!isFirstOpenApp);
                AppInfoManager.getInstant().saveAppInfo(appSettingInfo);
                deleteAlarmsDialog.dismiss();

            }
        });
        deleteAlarmsDialog.setContentView(deleteAlarmsDialogView);

        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        Window window = deleteAlarmsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //窗口的宽度
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog width is three quarters of the screen width; for example, 1080 px gives 810
        // px.
        attributes.width = screenWidth * 3 / 4;
        window.setAttributes(attributes);
        if (!deleteAlarmsDialog.isShowing()) {
            deleteAlarmsDialog.show();
        }
    }
}
