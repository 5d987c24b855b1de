/*
 * Runs a sticky Android service that keeps a WebSocket connection to a push server alive and
 * registers the device over it. A one-second heartbeat on a Handler reconnects the socket when it
 * is closed and recreates the client when it is null, while blocking connect calls run on a thread
 * pool. After onOpen, a polling RegisterThread registers the device by Firebase token, stored
 * Huawei token or direct connection, depending on phoneType. Incoming messages mark registration
 * success, start a token refresh, or post notifications while the app is in the background.
 */
package com.misania.apk.push;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.finddreams.languagelib.LocalLanguageUtils;
import com.finddreams.languagelib.MultiLanguages;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misania.apk.base.MyApplication;
import com.misania.apk.logger.Log2;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.AppTokenSPUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.DeviceIdUtil;
import com.misania.apk.utils.GMSUtils;
import com.misania.apk.utils.NotificaitonUtils;

import java.net.URI;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketClientService extends Service {
    public static String TAG = "WebSocketClientService";
    private WebSocketClientBinder mBinder = new WebSocketClientBinder();
    /**
     * Runs only connectBlocking and reconnectBlocking, so those blocking calls stay off the thread
     * the heartbeat Handler posts to.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    private RegisterThread registerThread;
    /**
     * Loop flag for RegisterThread. It is set true just before the thread starts and false in
     * onDestroy, which ends the loop after the current one-second sleep.
     */
    private boolean threadIsRunning=false;
    /**
     * True until the first onOpen after the service starts or after a close or error. It gates the
     * one-time resend of a stored token in onOpen.
     */
    private boolean isFirstSetUp = true;
    /**
     * Fixed in onCreate. UNKNOWN means neither Google services nor a Huawei or Honor brand, and
     * RegisterThread then re-sends a tokenless register on every pass.
     */
    private PhoneType phoneType = PhoneType.UNKNOWN;
    /**
     * Keeps Google and Huawei registration to one attempt per connection. It is set before the
     * request, and cleared on Firebase failure, onClose or onError so that the next pass retries.
     */
    private boolean isRegister = false;
    public JWebSocketClient jWebSocketClient;

    boolean isNeedUpdateGoogleToken = false;
    /**
     * Set once the get_update_token request is sent, so each service instance sends that request
     * at most once.
     */
    boolean isSendGetUpdateTokenCmd = false;
    /**
     * The current token refresh thread. onMessage replaces it only after it has stopped running.
     */
    private UpdateTokenThread updateTokenThread = null;


    /**
     * Returns the service instance itself, so clients bound in the same process can call sendMsg
     * directly.
     */
    public class WebSocketClientBinder extends Binder {
        public WebSocketClientService getService() {
            return WebSocketClientService.this;
        }
    }

    enum PhoneType {
        GOOGLE, HUAWEI, UNKNOWN
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Google services check comes first, so a Huawei or Honor device that has those
        // services counts as GOOGLE.
        if (GMSUtils.isGMSAvailable(MyApplication.getContext())) {
            phoneType = PhoneType.GOOGLE;
        } else {
            String huawei = "HUAWEI";
            String honor = "HONOR";
            String brand = Build.BRAND;
            boolean isHuawei = brand.equalsIgnoreCase(huawei) || brand.equalsIgnoreCase(honor);
            if (isHuawei) {
                phoneType = PhoneType.HUAWEI;
            }
        }
    }

    /**
     * Wraps the base context before the service is created, so every later lookup through this
     * context goes through the MultiLanguages wrapper.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    /**
     * Polls every 500 ms. First it deletes the Firebase token until a delete succeeds, then it
     * fetches a new token and registers it with update_token 1. isTokenGetting keeps only one
     * asynchronous request outstanding, and each callback clears it so the next poll can retry.
     */
    public class UpdateTokenThread extends Thread {
        private boolean isTokenGetting = false;

        private boolean isTokenDeleteSuccess = false;

        private boolean threadRunning = true;

        public boolean isThreadRunning() {
            return threadRunning;
        }

        public void setThreadRunning(boolean value) {
            threadRunning = value;
        }

        @Override
        public void run() {
            try {
                while (threadRunning) {
                    if (!isTokenGetting) {
                        if (threadRunning) {
                            isTokenGetting = true;
                            // A failed delete leaves isTokenDeleteSuccess false. Because the
                            // callback still clears isTokenGetting, the next pass tries the delete
                            // again.
                            if (isTokenDeleteSuccess == false) {
                                FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isComplete()) {
                                            if (task.isSuccessful()) {
                                                isTokenDeleteSuccess = true;
                                                //清空Token
                                                AppTokenSPUtils.saveToken("");
                                            }
                                        }
                                        isTokenGetting = false;
                                    }
                                });
                            } else {
                                // Reached only after a successful delete. The stored token has
                                // been emptied by then, so it is replaced only once this fetch
                                // succeeds.
                                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(Task<String> task) {
                                        if (task.isSuccessful()) {
                                            String googleToken = task.getResult();
                                            Log.e(TAG, "update_token::" + googleToken);
                                            //保存Token
                                            AppTokenSPUtils.saveToken(googleToken);
                                            String udid = AppTokenSPUtils.getUDID();
                                            register(googleToken, udid, 6, 1);
                                            // The thread stops only after a successful fetch. A
                                            // failed fetch keeps it looping and retries getToken
                                            // without deleting the token again.
                                            threadRunning = false;
                                        }
                                        isTokenGetting = false;
                                    }
                                });
                            }
                        }
                    }
                    // The callbacks run on another thread while this one sleeps, so the flags they
                    // change are seen on a later pass.
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called on every start request. It creates the client only if none exists and restarts the
     * heartbeat so that at most one heartbeat callback is pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (jWebSocketClient == null) {
            initSocketClient();
        }
        // Removing before posting stops repeated start requests from stacking up several heartbeat
        // loops.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        try {
            // On API 26 and above, this creates the channel and then calls startForeground
            // followed at once by stopForeground(true), which removes the notification again.
            // Exceptions here are swallowed, so the client and heartbeat set up above stay in
            // place.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("notification_service", "notification_service", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, "notification_service").build();
                startForeground(1, notification);
                stopForeground(true);
            }
        } catch (Exception e) {

        }
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again and rebuilds the connection.
        return START_STICKY;
    }

    /**
     * Builds the client with service-specific callbacks, stores it in jWebSocketClient for the
     * heartbeat, register and sendMsg to share, and then connects on the pool.
     */
    private void initSocketClient() {
        URI uri = URI.create(PushServerSetting.getUrl("ws://alerts.example:3000"));
        jWebSocketClient = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                Log2.i(TAG, "收到的 " + TAG + ": " + message);
                boolean isInbackground = CommUtils.getInstant().getInbackGround();
                // Messages are routed by substring. A message containing both "register" and
                // "code" counts as the registration reply and is checked first, so it takes
                // precedence over the other branches.
                if (message.contains("register") && message.contains("code")) {
                    if (!AppTokenSPUtils.getRegisterSuccess()) {//register 提交成功后，会回传
                        AppTokenSPUtils.saveRegisterSuccess(true);
                    }

                } else if (message.contains("get_update_token")) {
                    // A parse error or a missing "code" leaves code at -1, so any reply other than
                    // valid JSON with code 0 is ignored.
                    JSONObject jsonObject = null;
                    int code = -1;
                    try {
                        jsonObject = new JSONObject(message);
                        code = jsonObject.getInt("code");
                    } catch (JSONException e) {
                    }
                    if (jsonObject == null || code != 0) {//为没注册或其它错误
                        return;
                    }

                    //创建线程
                    boolean bCreate = false;
                    // A new thread starts only when none exists or the existing one has stopped. A
                    // thread that is still running sets bCreate and is left alone. Example: the
                    // first reply finds null and starts a thread, and a second reply during the
                    // refresh starts none.
                    if (updateTokenThread != null) {
                        if (!updateTokenThread.isThreadRunning()) {
                            updateTokenThread.setThreadRunning(false);
                        } else {
                            bCreate = true;
                        }
                    }
                    if (!bCreate) {
                        updateTokenThread = new UpdateTokenThread();
                        updateTokenThread.start();
                    }
                } else {
                    try {
                        // Any other message is push content. In the foreground it is dropped
                        // before any notification or screen wake.
                        if (!isInbackground) {
                            Log2.i(TAG, "APP 处于前台，不解析直连服务器的推送");
                            return;
                        }

                        //APP在后台，按推送类型发送通知
                        boolean isPlatFormPush = message.contains(",push_v2");
                        // Messages containing ",push_v2" are parsed as JSON and use data.title and
                        // data.body, while any other message is passed on as raw text. A JSON
                        // error is only logged, and the screen check below still runs.
                        if (isPlatFormPush) {
                            JSONObject mJsonObject = new JSONObject(message);
                            JSONObject data = mJsonObject.getJSONObject("data");
                            String title = data.getString("title");
                            String body = data.getString("body");
                            NotificaitonUtils.getInstance().sendPlatformNotification(WebSocketClientService.this, body, title);
                        } else {
                            NotificaitonUtils.getInstance().sendOrdinaryNotification(WebSocketClientService.this, message);
                        }
                        Log2.i(TAG, "APP 后台，解析直连服务器的推送");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    checkLockAndShowNotification();

                }
            }

            // Makes sure a UDID exists, generating and saving one on the first connection. It then
            // sets the client id and sends a tokenless register, so the server knows the device
            // before any push token is available.
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                Log2.i(TAG, "jdoe_websocket连接成功 111111111111");
                String udid = AppTokenSPUtils.getUDID();
                if (udid == null || udid.length() == 0) {
                    udid = DeviceIdUtil.getDeviceId(MyApplication.getContext());
                    Log2.i(TAG, "create UDID:" + udid);
                    AppTokenSPUtils.saveUDID(udid);
                }
                // The same udid-plus-suffix id is set again by onClose and by each successful
                // registration path.
                DeviceManagerJni.getInstant().setAPNSClientID(1, udid + "_1036");
                register("", udid, -1, 0);//第一次连接 websocket 就进行注册

                //长连接服务启动后第一次连接成功
                if (isFirstSetUp) {
                    isFirstSetUp = false;
                    // On the first open, Google devices resend a stored token without waiting for
                    // Firebase, and Huawei devices register their stored token.
                    if (phoneType == PhoneType.GOOGLE) {
                        String token = AppTokenSPUtils.getToken();
                        if (token != null && token.length() > 0) {
                            register(token, udid, 6, 0);
                        }
                    } else if (phoneType == PhoneType.HUAWEI) {
                        huaweiPushRegister(udid);
                    }
                }
                // RegisterThread is created only once per service instance. Later reconnects reuse
                // it because it polls isOpen on every pass.
                if (registerThread == null) {
                    registerThread = new RegisterThread();
                    threadIsRunning = true;
                    registerThread.start();
                }
                Log2.i(TAG, "jdoe_websocket连接成功 222222222222");
            }

            // Clears isRegister and isFirstSetUp so that the next onOpen and RegisterThread
            // register again. The heartbeat sees isClosed and calls reconnectWs.
            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                isRegister = false;
                isFirstSetUp = true;
                Log2.i(TAG, "jdoe_websocket_onClose" + reason + ",remote=" + remote);
                String udid = AppTokenSPUtils.getUDID();
                if (udid != null && udid.length() > 0) {
                    DeviceManagerJni.getInstant().setAPNSClientID(1, udid + "_1036");
                }
            }

            // Resets the same flags as onClose but leaves the client id untouched.
            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                isRegister = false;
                isFirstSetUp = true;
                Log2.i(TAG, "jdoe_websocket_onError" + ex.toString());
            }
        };
        // Runs after the field is assigned, because the pooled runnable reads jWebSocketClient
        // when it runs rather than capturing it here.
        connect();
    }

    /**
     * Builds the register command by string concatenation and sends it only while the socket is
     * open. Otherwise the command is dropped and not queued.
     */
    private void register(String token, String udid, int producer, int updateToken) {
        //producer - > 1.Huawei  6.Google
        String language = LocalLanguageUtils.getLanguageName(this);
        // The push_id is the same suffix that is appended for setAPNSClientID, with the underscore
        // removed.
        String pushId = "_1036".replace("_", "");
        // An empty token and producer -1 always travel together. Example: register("", udid, 6, 0)
        // sends producer -1, and register("abc", udid, -1, 0) sends an empty token.
        if (token.length() == 0 || producer == -1) {
            token = "";
            producer = -1;
        }

        String json = "{\"cmd\":\"register\",\"data\":{\"udid\": \"" + udid + "\",\"token\":\"" + token + "\",\"language\":\"" + language + "\",\"producer\":" + producer + ",\"update_token\":" + updateToken + ",\"push_id\":\"" + pushId + "\"}}";
        // RegisterThread, UpdateTokenThread and the Firebase callbacks call this method, so it can
        // run on threads other than the socket's.
        if (jWebSocketClient != null && jWebSocketClient.isOpen()) {
            sendMsg(json);
        }

    }

    /**
     * connectBlocking waits until the handshake finishes or fails, so it runs on the pool. Any
     * exception is only logged, and the heartbeat retries later.
     */
    private void connect() {
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jWebSocketClient != null) {
                        jWebSocketClient.connectBlocking();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        // Logs every message, but sends only when the ready state is OPEN. In any other state the
        // message is dropped without an error.
        if (jWebSocketClient != null) {
            Log2.i(TAG, "jdoe_websocket_发送的消息：" + msg);
            if (ReadyState.OPEN.equals(jWebSocketClient.getReadyState())) {
                jWebSocketClient.send(msg);
            }
        }
    }

    /**
     * 断开连接
     */
    private void closeConnect() {
        // Stops the heartbeat and nulls the handler and runnable, so closeConnect must come last.
        // onStartCommand and reconnectWs both use mHandler, and on this instance they would then
        // hit a null. The finally block clears the client even if close throws.
        try {
            mHandler.removeCallbacks(heartBeatRunnable);
            heartBeatRunnable = null;
            mHandler = null;
            if (null != jWebSocketClient) {
                jWebSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            jWebSocketClient = null;
        }
    }

    // 锁屏且屏幕熄灭时点亮屏幕
    private void checkLockAndShowNotification() {
        // 键盘锁管理器对象
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Acts only when the keyguard is showing and the screen is off. ACQUIRE_CAUSES_WAKEUP
        // turns the screen on when the lock is acquired, and the lock is released at once.
        if (km.inKeyguardRestrictedInputMode()) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isScreenOn()) {
                // 亮屏
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();
                wl.release();
            }
        }
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        // This is called from the heartbeat, which posts itself again right after. Removing the
        // callback here therefore does not stop the heartbeat loop.
        mHandler.removeCallbacks(heartBeatRunnable);
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "开启重连");
                    if (jWebSocketClient != null) {
                        jWebSocketClient.reconnectBlocking();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops the RegisterThread loop, drops the reference to it and then closes the connection.
     * After this, no heartbeat is pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log2.i(TAG, "jdoe_server_onDestroy");
        threadIsRunning = false;
        registerThread = null;
        closeConnect();
    }


    /**
     * Every second, while threadIsRunning is true and the socket is open, it ensures a UDID and
     * registers according to phoneType. The Google and Huawei paths are guarded by isRegister, so
     * they repeat only after a close, an error or a failure. The direct path sends a register on
     * every pass.
     */
    private class RegisterThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (threadIsRunning) {
                if (jWebSocketClient != null && jWebSocketClient.isOpen()) {
                    String udid = AppTokenSPUtils.getUDID();
                    if (udid == null || udid.length() == 0) {
                        udid = DeviceIdUtil.getDeviceId(MyApplication.getContext());
                        Log2.i(TAG, "create UDID:" + udid);
                        AppTokenSPUtils.saveUDID(udid);
                    }
                    if (phoneType == PhoneType.GOOGLE) {
                        fireBasePushRegister(udid);
                    } else if (phoneType == PhoneType.HUAWEI) {
                        huaweiPushRegister(udid);
                    } else {//其它手机，采用直连服务器
                        register("", udid, -1, 0);
                        DeviceManagerJni.getInstant().setAPNSClientID(1, udid + "_1036");
                    }

                    // Requests get_update_token once, and only after a Firebase token longer than
                    // 10 characters has been stored.
                    if (!isSendGetUpdateTokenCmd && phoneType == PhoneType.GOOGLE) {
                        String token = AppTokenSPUtils.getToken();
                        if (udid != null && udid.length() > 0 && token != null && token.length() > 10) {
                            isSendGetUpdateTokenCmd = true;
                            sendGetUpdateTokenCmd();
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {

                }
            }
        }


        /**
         * Sets isRegister before the asynchronous token request, so the next passes skip the
         * request while it is pending. On success it saves the token, registers it with producer 6
         * and sets the client id. On failure it clears isRegister, so the next pass retries.
         */
        private void fireBasePushRegister(String udid) {
            Log2.i(TAG, "fireBase push addOnCompleteListener 11111 isRegister = " + isRegister + " jWebSocketClient.isOpen() = " + jWebSocketClient.isOpen());
            if (isRegister || jWebSocketClient == null || !jWebSocketClient.isOpen()) {
                return;
            }
            isRegister = true;
            Log2.i(TAG, "fireBase push addOnCompleteListener 22222");
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log2.i(TAG, "fireBase push Register fail,state:" + task.getException());
                        isRegister = false;
                        return;
                    }
                    String googleToken = task.getResult();
                    Log.e(TAG, "jdoe_google token:" + googleToken);
                    //保存Token
                    AppTokenSPUtils.saveToken(googleToken);
                    register(googleToken, udid, 6, 0);
                    DeviceManagerJni.getInstant().setAPNSClientID(1, udid + "_1036");
                    Log2.i(TAG, "fireBase push Register successful,token:" + googleToken);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log2.i(TAG, "fireBase push error:" + e.toString());
                    e.printStackTrace();
                    isRegister = false;
                }
            });

        }
    }


    /**
     * Uses only a token that is already stored. With no stored token nothing is sent and
     * isRegister stays false, so RegisterThread retries every second.
     */
    private void huaweiPushRegister(String udid) {
        String token = AppTokenSPUtils.getToken();
        if (!isRegister) {
            if (token != null && token.length() > 0) {
                if (jWebSocketClient != null && jWebSocketClient.isOpen()) {
                    isRegister = true;
                    DeviceManagerJni.getInstant().setAPNSClientID(1, udid + "_1036");
                    register(token, udid, 1, 0);
                }
            }
        }
    }

    /**
     * Reads the UDID again from storage and sends only if the UDID is non-empty and the socket is
     * open.
     */
    private void sendGetUpdateTokenCmd() {
        String udid = AppTokenSPUtils.getUDID();
        String json = "{\"cmd\":\"get_update_token\",\"data\":{\"udid\": \"" + udid + "\"}}";
        Log.e(TAG, "get_update_token_request params:::::" + json);
        if (jWebSocketClient != null && jWebSocketClient.isOpen()) {
            if (udid.length() > 0) {
                sendMsg(json);
            }
        }
    }


    //<editor-fold desc="心跳检测机制">
    private long HEART_BEAT_RATE = 1 * 1000;//每隔1秒进行一次对长连接的心跳检测

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that constructs the
     * service, so the heartbeat runs on that thread.
     */
    private Handler mHandler = new Handler();

    //对websocket进行监听，如果没有连接的话，就重新连接
    private Runnable heartBeatRunnable = new Runnable() {
        // Every HEART_BEAT_RATE (1000 ms), a closed client triggers reconnectWs and a null client
        // is rebuilt. A client that is still connecting is not closed, so that pass does nothing.
        @Override
        public void run() {
            Log2.i(TAG, "心跳包检测websocket连接状态");
            if (jWebSocketClient != null) {
                if (jWebSocketClient.isClosed()) {
                    reconnectWs();
                }
            } else {
                //如果jWebSocketClient为空，重新初始化连接
                jWebSocketClient = null;
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    //</editor-fold>
}
