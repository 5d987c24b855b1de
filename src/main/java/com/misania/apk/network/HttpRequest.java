/*
 * Each public request builds a JSON action body and sends it through one synchronous post that
 * follows server redirects and maps the reply to ResponseData; most calls wrap that post in an
 * Observable. Device-list uploads have two entry points that share upload and afterUpload:
 * syncDevToCloud runs once on the io scheduler and answers a listener on the main thread, while
 * onCollectSyncDevToCloud merges bursts of changes on one daemon thread and retries network
 * failures. afterUpload writes the returned sync number into the saved app settings only while the
 * uploader is still the signed-in cloud user. Across calls the code shares the singleton, its
 * OkHttp client, the pending scheduled sync and the process-wide redirect address.
 */
package com.misania.apk.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.CloudAccountInfo;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.bean.login.CloudSyncResultBean;
import com.misania.apk.bean.login.DevSynLimitBean;
import com.misania.apk.bean.login.SubUserInfoBean;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.utils.InterceptTool;
import com.misania.apk.utils.LoginUtils;
import com.misania.apk.utils.Util;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 云账号服务器的请求。每个请求都是 POST 一个 JSON {"action": .., ..} 到下面三个路径之一，
 * 应答为 {"code": 0, "msg": "", "data": ..} (见 {@link ResponseData}, 错误码见 {@link HttpErrorCode})。
 * <p>
 * 服务器地址: 重定向后的地址 (MyApplication.redirectUrl)，否则已登录云用户的 serverIP，否则
 * AppSettingInfo.appPlatformServerIP。地址不带协议时用 https。
 * 返回 Observable 的请求在 io 线程执行、在主线程回调；ResultListener 也在主线程回调。
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /** 账号: 登录、状态、同步序号、注册、验证码、密码、邮箱、注销 */
    public static final String PATH_ACCOUNT = "/account";
    /** 子用户: 列表、添加、删除、密码、信息 */
    public static final String PATH_SUB_USER = "/subuser";
    /** 设备列表: 上传、下载 */
    public static final String PATH_DEVICE = "/device";

    /**
     * Every request body is sent with this content type, including each re-send after a redirect.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** 设备或收藏夹改变后，等这么久再上传 (期间的改变合并为一次) */
    private static final long COLLECT_SYNC_DELAY_MS = 1000;
    /** 上传因网络失败后的重试间隔 */
    private static final long COLLECT_SYNC_RETRY_MS = 5000;

    private static volatile HttpRequest instance;

    /**
     * The timeouts apply to each call, and post may send the same body again after up to three
     * redirects, so one request can take several times these limits.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    /**
     * A single thread means two collect syncs never run at the same time. As a daemon thread it
     * does not keep the process alive.
     */
    private final ScheduledExecutorService syncExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CloudSync");
        t.setDaemon(true);
        return t;
    });
    /**
     * Only read and written inside the synchronized scheduleCollectSync, which is called from both
     * the caller's thread and the sync thread.
     */
    private ScheduledFuture<?> pendingSync;
    /**
     * Counts failed collect-sync attempts. Each new change resets it, and once intercept() answers
     * true no further retry is scheduled.
     */
    private final InterceptTool syncRetry = new InterceptTool(8);

    private HttpRequest() {
    }

    /**
     * Double-checked locking: instance is volatile, so a second thread never sees a half-built
     * object, and the lock is taken only until the first creation.
     */
    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }

    //<editor-fold desc="账号">

    /** 登录，data 为账号信息、云端设备列表 (dev_info) 和权限 (limits) */
    public Observable<ResponseData<CloudAccountInfo>> login(String user, String password) {
        JsonObject body = body("login", user, password);
        // The login body also carries the phone's model name under "dev".
        body.addProperty("dev", android.os.Build.MODEL);
        return request(PATH_ACCOUNT, body, CloudAccountInfo.class);
    }

    /** 用户状态: 0 正常，1004 用户不存在，1001 密码错误 */
    public Observable<ResponseData<Object>> getUserStatus(String user, String password) {
        return request(PATH_ACCOUNT, body("status", user, password), Object.class);
    }

    /**
     * Unlike most account actions, this body carries only the user name and no password.
     */
    public Observable<ResponseData<DevSynLimitBean>> getDevSynNo(String user) {
        JsonObject body = new JsonObject();
        body.addProperty("action", "sync_no");
        body.addProperty("user", user);
        return request(PATH_ACCOUNT, body, DevSynLimitBean.class);
    }

    public Observable<ResponseData<Object>> register(String user, String password, String mail, String verifyCode) {
        JsonObject body = body("register", user, password);
        body.addProperty("mail", mail);
        body.addProperty("verify_code", verifyCode);
        return request(PATH_ACCOUNT, body, Object.class);
    }

    /** 向邮箱发送验证码 */
    public Observable<ResponseData<Object>> getVerifyCode(String mail) {
        JsonObject body = new JsonObject();
        body.addProperty("action", "verify_code");
        body.addProperty("mail", mail);
        return request(PATH_ACCOUNT, body, Object.class);
    }

    /** 用邮箱收到的验证码重置密码 */
    public Observable<ResponseData<Object>> resetPassword(String mail, String verifyCode, String newPassword) {
        JsonObject body = new JsonObject();
        body.addProperty("action", "reset_password");
        body.addProperty("mail", mail);
        body.addProperty("verify_code", verifyCode);
        body.addProperty("new_password", newPassword);
        return request(PATH_ACCOUNT, body, Object.class);
    }

    public Observable<ResponseData<Object>> modifyPassword(String user, String password, String newPassword) {
        JsonObject body = body("modify_password", user, password);
        body.addProperty("new_password", newPassword);
        return request(PATH_ACCOUNT, body, Object.class);
    }

    /** data 只有 mail */
    public Observable<ResponseData<CloudAccountInfo>> getUserEmail(String user, String password) {
        return request(PATH_ACCOUNT, body("get_mail", user, password), CloudAccountInfo.class);
    }

    public Observable<ResponseData<Object>> modifyEmail(String user, String password, String mail, String verifyCode) {
        JsonObject body = body("modify_mail", user, password);
        body.addProperty("mail", mail);
        body.addProperty("verify_code", verifyCode);
        return request(PATH_ACCOUNT, body, Object.class);
    }

    /** 注销账号 (连同其子用户和云端设备) */
    public Observable<ResponseData<Object>> unRegister(String user, String password) {
        return request(PATH_ACCOUNT, body("delete", user, password), Object.class);
    }
    //</editor-fold>

    //<editor-fold desc="子用户">
    public Observable<ResponseData<List<String>>> getSubUsers(String user, String password) {
        // The parameterized List<String> type lets Gson build a list of strings for data instead
        // of a raw list.
        return request(PATH_SUB_USER, body("list", user, password),
                TypeToken.getParameterized(List.class, String.class).getType());
    }

    public Observable<ResponseData<Object>> addSubUser(String user, String password, String subUser, String subPassword, String remark) {
        JsonObject body = body("add", user, password);
        body.addProperty("sub_user", subUser);
        body.addProperty("sub_password", subPassword);
        body.addProperty("remark", remark);
        return request(PATH_SUB_USER, body, Object.class);
    }

    public Observable<ResponseData<Object>> deleteSubUser(String user, String password, String subUser) {
        JsonObject body = body("delete", user, password);
        body.addProperty("sub_user", subUser);
        return request(PATH_SUB_USER, body, Object.class);
    }

    public Observable<ResponseData<Object>> modifySubUserPassword(String user, String password, String subUser, String subPassword) {
        JsonObject body = body("modify_password", user, password);
        body.addProperty("sub_user", subUser);
        body.addProperty("sub_password", subPassword);
        return request(PATH_SUB_USER, body, Object.class);
    }

    /** 修改子用户的备注和权限 (info.limits 为 null 时权限不变) */
    public Observable<ResponseData<Object>> modifySubUserInfo(String user, String password, SubUserInfoBean info) {
        JsonObject body = body("modify_info", user, password);
        body.addProperty("sub_user", info.getUser());
        body.addProperty("remark", info.getRemark());
        if (info.getLimits() != null) {
            // toJsonTree sends limits as a nested JSON object, not as a string.
            body.add("limits", gson.toJsonTree(info.getLimits()));
        }
        return request(PATH_SUB_USER, body, Object.class);
    }

    public Observable<ResponseData<SubUserInfoBean>> getSubUserInfo(String user, String password, String subUser) {
        JsonObject body = body("info", user, password);
        body.addProperty("sub_user", subUser);
        return request(PATH_SUB_USER, body, SubUserInfoBean.class);
    }
    //</editor-fold>

    //<editor-fold desc="设备同步">

    /** 下载云端设备列表，data 只有 dev_info 和 dev_no */
    public Observable<ResponseData<CloudAccountInfo>> getCloudDevices(String user, String password) {
        return request(PATH_DEVICE, body("download", user, password), CloudAccountInfo.class);
    }

    /**
     * 上传设备列表到云端。
     *
     * @param platformList true: 上传当前云用户的设备列表 (Util.appPlatformDeviceInfoFilePath)；
     *                     false: 上传本地用户的设备列表 (DeviceList.json)，成功后它也成为本机的云端设备列表
     * @param accountType  AppSettingInfo.appPlatformUserType
     */
    public void syncDevToCloud(String user, String password, boolean platformList, int accountType,
                               ResultListener<ResponseData<CloudSyncResultBean>> listener) {
        // fromCallable runs the file read, the upload and afterUpload on the io thread, so the new
        // sync number is already saved by the time the listener is called on the main thread.
        Observable.fromCallable(() -> {
            String devInfo = readDeviceList(platformList);
            ResponseData<CloudSyncResultBean> r = upload(user, password, accountType, devInfo);
            if (r.getCode() == 0) {
                // Passing the uploaded text only for the local list makes afterUpload store it as
                // this phone's cloud device list as well.
                afterUpload(user, r.getData(), platformList ? null : devInfo);
            }
            return r;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpDisposable<ResponseData<CloudSyncResultBean>>() {
                    @Override
                    public void success(ResponseData<CloudSyncResultBean> r) {
                        // Without a listener the result is dropped, but the upload and afterUpload
                        // have already run.
                        if (listener == null) return;
                        if (r.getCode() == 0) {
                            listener.succeed(r);
                        } else {
                            // A server refusal also reaches listener.error, with the server's own
                            // code as code, which lets the caller tell it apart from the
                            // NETWORK_ERROR or DEFAULT_ERROR codes that HttpDisposable gives.
                            listener.error(new IOException("sync refused: " + r.getCode() + " " + r.getMsg()), r.getCode());
                        }
                    }

                    @Override
                    public void error(Throwable e, int code) {
                        if (listener != null) listener.error(e, code);
                    }
                });
    }

    /**
     * 设备或收藏夹改变后调用: 云用户时稍后上传当前设备列表 (多次调用合并为一次，网络失败时重试，
     * 最多 8 次)；本地用户什么也不做。
     */
    public void onCollectSyncDevToCloud() {
        if (!LoginUtils.isCloudUser()) return;
        // Every new change starts the retry count from zero.
        syncRetry.resetAttempts();
        scheduleCollectSync(COLLECT_SYNC_DELAY_MS);
    }

    private synchronized void scheduleCollectSync(long delayMs) {
        // cancel(false) drops a run that has not started yet and does not interrupt one in
        // progress. Example: changes at 0, 400 and 900 ms leave one upload, near 1900 ms.
        if (pendingSync != null) pendingSync.cancel(false);
        pendingSync = syncExecutor.schedule(this::collectSync, delayMs, TimeUnit.MILLISECONDS);
    }

    private void collectSync() {
        // Checked again because the user may have signed out during the delay.
        if (!LoginUtils.isCloudUser()) return;
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo user = appInfo.getInviewUser();
        try {
            // Credentials and account type are read when the upload runs, not when it was
            // scheduled, so the latest signed-in user is used.
            ResponseData<CloudSyncResultBean> r = upload(user.getUser(), user.getPassword(),
                    appInfo.getAppPlatformUserType(), readDeviceList(true));
            Log2.i(TAG, "collect sync: " + r);
            if (r.getCode() == 0) {
                afterUpload(user.getUser(), r.getData(), null);
            }
            // 服务器拒绝 (权限、密码...) 不重试
            return;
        } catch (Exception e) {
            Log2.i(TAG, "collect sync failed: " + e);
        }
        // Only thrown exceptions get here: HTTP failures and unreadable replies from post, plus
        // any unchecked exception in the steps above.
        syncRetry.incrementAttempt();
        if (!syncRetry.intercept()) {
            // Each retry waits 5000 ms and may be pushed back again if a new change reschedules
            // first.
            scheduleCollectSync(COLLECT_SYNC_RETRY_MS);
        }
    }

    private String readDeviceList(boolean platformList) {
        // true reads the cloud user's device file; false reads the local user's DeviceList.json.
        String path = platformList ? Util.appPlatformDeviceInfoFilePath : Util.devicePath + "/DeviceList.json";
        String devInfo = DeviceManagerJni.getInstant().getDeviceListInfo(path);
        // An empty result is sent as "[]", so the server gets an empty list rather than an empty
        // string.
        return TextUtils.isEmpty(devInfo) ? "[]" : devInfo;
    }

    private ResponseData<CloudSyncResultBean> upload(String user, String password, int accountType, String devInfo) throws IOException {
        JsonObject body = body("upload", user, password);
        body.addProperty("type", accountType);
        // dev_info is added as a JSON string property, so the list text is escaped inside the body
        // and not nested as an array.
        body.addProperty("dev_info", devInfo);
        return post(PATH_DEVICE, body, CloudSyncResultBean.class);
    }

    /** 上传成功: 记下新的同步序号 (不触发重新登录)；上传的是本地列表时它成为本机的云端设备列表 */
    private void afterUpload(String user, CloudSyncResultBean result, String uploadedLocalList) {
        // If the user signed out or switched accounts while the upload was in flight, nothing is
        // saved and the local list is not copied.
        if (!LoginUtils.isCloudUser()) return;
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo info = appInfo.getInviewUser();
        if (!TextUtils.equals(user, info.getUser())) return;
        // A successful reply without data keeps the old sync number but still updates the sync
        // time, in milliseconds.
        if (result != null) info.setDevSyncNo(result.getDev_no());
        info.setSynCloudTime(System.currentTimeMillis());
        AppInfoManager.getInstant().saveAppInfo(appInfo);
        if (uploadedLocalList != null) {
            // The file is written first and then reloaded, so the in-memory device list follows
            // the new cloud list.
            LoginUtils.writeCloudDeviceList(uploadedLocalList);
            LoginUtils.reloadDeviceList();
        }
    }
    //</editor-fold>

    //<editor-fold desc="请求">

    /** 当前请求的服务器地址 */
    public String getServerAddress() {
        // A redirect address set by post overrides both configured addresses for the rest of the
        // process.
        if (!TextUtils.isEmpty(MyApplication.redirectUrl)) {
            return MyApplication.redirectUrl;
        }
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo user = appInfo.getInviewUser();
        // The logged-in user's serverIP is used only when the user type is 3 and the value is not
        // empty.
        if (appInfo.getUserType() == 3 && !TextUtils.isEmpty(user.getServerIP())) {
            return user.getServerIP();
        }
        return appInfo.getAppPlatformServerIP();
    }

    private static String url(String address, String path) {
        String base = address.contains("://") ? address : "https://" + address;
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + path;
    }

    /**
     * Every action that needs credentials starts from these three keys.
     */
    private static JsonObject body(String action, String user, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("action", action);
        body.addProperty("user", user);
        body.addProperty("password", password);
        return body;
    }

    private <T> Observable<ResponseData<T>> request(String path, JsonObject body, Type dataType) {
        // fromCallable defers the post until subscription and sends it again for each subscriber.
        return Observable.fromCallable(() -> this.<T>post(path, body, dataType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步请求。应答 1008 (服务器重定向) 时 data 为新的服务器地址: 记入 MyApplication.redirectUrl，
     * 之后的请求都发往那里，本次请求在新地址重发。
     */
    private <T> ResponseData<T> post(String path, JsonObject body, Type dataType) throws IOException {
        // The address is read once per call. A redirect replaces it only for this call and for
        // later calls through redirectUrl.
        String address = getServerAddress();
        // Redirects are followed while hop is 0, 1 or 2. A 1008 on the fourth reply falls through
        // and is returned like any other error reply.
        for (int hop = 0; ; hop++) {
            Request request = new Request.Builder()
                    .url(url(address, path))
                    .post(RequestBody.create(body.toString(), JSON))
                    .build();
            // try-with-resources closes each hop's response, including when continue moves on to
            // the next hop.
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                // A non-2xx status or a missing body becomes an IOException, which HttpDisposable
                // reports as NETWORK_ERROR.
                if (!response.isSuccessful() || responseBody == null) {
                    throw new IOException("HTTP " + response.code() + " " + path);
                }
                JsonObject json;
                try {
                    // The reply must be a JSON object. Malformed text or an array throws, and the
                    // error is rethrown as an IOException, so it is treated like a network failure
                    // too.
                    json = JsonParser.parseString(responseBody.string()).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new IOException("bad reply from " + path, e);
                }
                // A missing code counts as DEFAULT_ERROR. A code that cannot be read as an int
                // throws an unchecked exception, which the observer receives as DEFAULT_ERROR.
                int code = json.has("code") ? json.get("code").getAsInt() : HttpErrorCode.DEFAULT_ERROR;
                JsonElement data = json.get("data");
                // The new address must arrive as a primitive in data. A redirect without it is
                // returned to the caller as an error reply.
                if (code == HttpErrorCode.SERVER_REDIRECT && hop < 3 && data != null && data.isJsonPrimitive()) {
                    address = data.getAsString();
                    MyApplication.redirectUrl = address;
                    Log2.i(TAG, "redirect to " + address);
                    continue;
                }
                // Codes that interceptErrorCode does not accept are only logged, and the reply is
                // still returned.
                if (code != 0 && !HttpErrorCode.INSTANCE.interceptErrorCode(code)) {
                    Log2.i(TAG, path + " unknown code " + code);
                }
                // After this removal, getData() is null on every non-zero reply.
                if (code != 0) {
                    // 错误应答的 data 不一定是请求的类型
                    json.remove("data");
                }
                // The ResponseData type is built at runtime from dataType, so the caller's
                // declared T is trusted to match it.
                return gson.fromJson(json, TypeToken.getParameterized(ResponseData.class, dataType).getType());
            }
        }
    }
    //</editor-fold>
}
