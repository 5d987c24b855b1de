/*
 * Serves the cloud-account page's method calls. Each public method reads its arguments from the
 * call's map, checks for a logged-in cloud user where one is needed, sends a request through
 * HttpRequest and answers with a code/data map. The call helper turns a server response into that
 * reply, and reply ignores a null result so Home can reuse the login and logout paths. Login and
 * logout switch the saved user between cloud and local through LoginUtils and reload the device
 * list before EventBus events are posted on the given handler. All methods read and save the
 * shared AppSettingInfo from AppInfoManager, and they also share MyApplication.redirectUrl and
 * CloudDataHolder's sub-user cache.
 */
package com.misania.apk.flutter.methodcall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.EventBusBean.CloudAccountDeviceManagerLimit;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.EventBusBean.LoginResultEvent;
import com.misania.apk.Listener.LoginListener;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.CloudAccountInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.bean.login.CloudSyncResultBean;
import com.misania.apk.bean.login.SubUserInfoBean;
import com.misania.apk.data.CloudDataHolder;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.network.HttpDisposable;
import com.misania.apk.network.HttpErrorCode;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.network.ResponseData;
import com.misania.apk.network.ResultListener;
import com.misania.apk.utils.CloudDeviceUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;

/**
 * 云账号页面 (Flutter) 的方法: 登录、退出、注册、验证码、密码、邮箱、子用户、设备同步。
 * 每个方法回复一个 Map: {"code": 0 成功 | HttpErrorCode, "data": ..}，服务器的应答在主线程回复。
 * 参数为 Map，键见各方法。需要登录的方法在没有云用户时回复 {@link HttpErrorCode#AUTH_ERROR}。
 */
public class LoginMethodCall {

    private static final String TAG = "LoginMethodCall";

    /**
     * One shared instance, used for the sub-user limits and sub-user info conversions below.
     */
    private static final Gson GSON = new Gson();

    //<editor-fold desc="登录 / 退出">

    /**
     * sdk_user_login {user, password, serverIP (可选, 记为 appPlatformServerIP)}。
     * 成功: 保存用户和云端设备列表，设备列表改为云端的，发出 LoginResultEvent 1048833 和 1048834；
     * data {user, type}。失败只回复服务器的错误码。
     */
    public static void onUserLoginMethodCall(MethodCall call, MethodChannel.Result result, Handler handler) {
        // arg never returns null; a missing key gives "", so the isEmpty check covers both missing
        // and empty values.
        String user = arg(call, "user");
        String password = arg(call, "password");
        String serverIP = arg(call, "serverIP");
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        // The chosen server is saved first. Clearing redirectUrl stops a redirect left over from
        // an earlier login from being stored as this user's server in loginSucceed.
        if (!TextUtils.isEmpty(serverIP)) {
            AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
            appInfo.setAppPlatformServerIP(serverIP);
            AppInfoManager.getInstant().saveAppInfo(appInfo);
            MyApplication.redirectUrl = null;
        }
        // Read before the request is sent, so loginSucceed stores the address this login went to
        // unless a redirect sets redirectUrl in the meantime.
        String server = HttpRequest.getInstance().getServerAddress();
        HttpRequest.getInstance().login(user, password).subscribe(new HttpDisposable<ResponseData<CloudAccountInfo>>() {
            @Override
            public void success(ResponseData<CloudAccountInfo> r) {
                // A non-zero server code is passed straight through as the reply code.
                if (r.getCode() != 0 || r.getData() == null) {
                    reply(result, r.getCode(), null);
                    return;
                }
                // The user is saved and the device list reloaded before the events are queued, so
                // listeners see the cloud list.
                int type = loginSucceed(user, password, server, r.getData());
                post(handler, () -> {
                    EventBus.getDefault().post(new LoginResultEvent(LoginResultEvent.LOGIN_SUCCEED));
                    EventBus.getDefault().post(new LoginResultEvent(LoginResultEvent.LOGIN_STATE_CHANGED));
                });
                // type is the account's platform type as saved by loginSucceed.
                Map<String, Object> data = new HashMap<>();
                data.put("user", user);
                data.put("type", type);
                reply(result, 0, data);
            }

            @Override
            public void error(Throwable e, int code) {
                // The code supplied by HttpDisposable for a failed request becomes the reply code.
                reply(result, code, null);
            }
        });
    }

    /**
     * 用保存的用户重新登录 (首页发现云端的同步序号变了)。成功后设备列表和权限为云端最新的，
     * 发出 1048834；用户被删除或密码已改时退出登录。listener 在主线程回调。
     */
    public static void autoLogin(AppSettingInfo appInfo, Handler handler, LoginListener listener) {
        // Uses the credentials saved by the last successful login.
        InviewUserInfo info = appInfo.getInviewUser();
        String user = info.getUser();
        String password = info.getPassword();
        // With no saved user there is nothing to send. The failure still goes through the handler,
        // so the listener is called on the same thread as in the other cases.
        if (TextUtils.isEmpty(user)) {
            post(handler, () -> {
                if (listener != null) listener.onFailed();
            });
            return;
        }
        String server = HttpRequest.getInstance().getServerAddress();
        HttpRequest.getInstance().login(user, password).subscribe(new HttpDisposable<ResponseData<CloudAccountInfo>>() {
            @Override
            public void success(ResponseData<CloudAccountInfo> r) {
                if (r.getCode() == 0 && r.getData() != null) {
                    // The returned account type is not needed here. Unlike the page login, only
                    // the state-changed event is posted.
                    loginSucceed(user, password, server, r.getData());
                    post(handler, () -> {
                        EventBus.getDefault().post(new LoginResultEvent(LoginResultEvent.LOGIN_STATE_CHANGED));
                        if (listener != null) listener.onSucceed();
                    });
                    return;
                }
                // Only these two codes log the user out, by calling the logout path with null call
                // and result (reply ignores a null result). Any other server code just fails and
                // keeps the cloud user.
                if (r.getCode() == HttpErrorCode.NO_USER_ERROR || r.getCode() == HttpErrorCode.AUTH_ERROR) {
                    onLoginOutCall(null, null, handler);
                }
                // The listener hears onFailed even after a logout.
                post(handler, () -> {
                    if (listener != null) listener.onFailed();
                });
            }

            @Override
            public void error(Throwable e, int code) {
                // A network error leaves the saved cloud user as it is.
                Log2.i(TAG, "autoLogin: " + e);
                post(handler, () -> {
                    if (listener != null) listener.onFailed();
                });
            }
        });
    }

    /**
     * sdk_clound_account_loginout (首页也用 null 的 call / result 调用，可在任意线程)。
     * 回到本地用户和本地设备列表，发出 1048835。
     */
    public static void onLoginOutCall(MethodCall call, MethodChannel.Result result, Handler handler) {
        // The local user is restored before the reply; the events follow later on the handler.
        backToLocalUser(handler);
        reply(result, 0, null);
    }

    /** sdk_user_login_skip: 不登录云账号，使用本地用户和本地设备列表 */
    public static void onCloudAccountLoginSkip(MethodCall call, MethodChannel.Result result) {
        // When the saved user type is already 1 nothing is switched. The reply is 0 either way.
        if (AppInfoManager.getInstant().getAppInfo().getUserType() != 1) {
            backToLocalUser(null);
        }
        reply(result, 0, null);
    }

    /** sdk_clound_account_delete {password (可选, 默认保存的密码)}: 注销账号后回到本地用户 */
    public static void onUserUnRegisterCall(MethodCall call, MethodChannel.Result result, Handler handler) {
        // cloudUser has already replied AUTH_ERROR when it returns null, so the caller only has to
        // return.
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        // A missing or empty password falls back to the saved one.
        String password = TextUtils.isEmpty(arg(call, "password")) ? info.getPassword() : arg(call, "password");
        call(HttpRequest.getInstance().unRegister(info.getUser(), password), result, data -> {
            // The remembered login user name is cleared before switching back to the local user.
            LoginUtils.putLoginUserName("");
            backToLocalUser(handler);
            return null;
        });
    }

    /**
     * sdk_get_clound_account_info: 当前账号 (本地数据) data {user, mail, type, userType, serverIP,
     * last_dev, last_time, loginUserName (上次登录的用户名), devManage}
     */
    public static void onGetCloudAccountInfo(MethodCall call, MethodChannel.Result result) {
        // Built only from local settings; no request is sent.
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo info = appInfo.getInviewUser();
        // For a non-cloud user the user, mail, last_dev and last_time fields are "", while type,
        // userType, serverIP, loginUserName and devManage are still filled.
        boolean cloud = LoginUtils.isCloudUser();
        Map<String, Object> data = new HashMap<>();
        data.put("user", cloud ? info.getUser() : "");
        data.put("mail", cloud && info.getMail() != null ? info.getMail() : "");
        data.put("type", appInfo.getAppPlatformUserType());
        data.put("userType", appInfo.getUserType());
        data.put("serverIP", HttpRequest.getInstance().getServerAddress());
        data.put("last_dev", cloud && info.getLast_dev() != null ? info.getLast_dev() : "");
        data.put("last_time", cloud && info.getLast_time() != null ? info.getLast_time() : "");
        data.put("loginUserName", LoginUtils.getLoginUserName());
        data.put("devManage", appInfo.isHasDeviceManagerLimit());
        reply(result, 0, data);
    }
    //</editor-fold>

    //<editor-fold desc="注册 / 验证码 / 密码 / 邮箱">

    /** sdk_clound_account_register {user, password, mail, verify_code} */
    public static void onRegisterAccount(MethodCall call, MethodChannel.Result result) {
        String user = arg(call, "user");
        String password = arg(call, "password");
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        // mail and verify_code are not checked and go as "" when absent. A null onSucceed replies
        // 0 with no data.
        call(HttpRequest.getInstance().register(user, password, arg(call, "mail"), arg(call, "verify_code")), result, null);
    }

    /** sdk_clound_account_getVerifyCode {mail}: 服务器把验证码发到这个邮箱 */
    public static void onAccountGetVerifyCodeCall(MethodCall call, MethodChannel.Result result) {
        String mail = arg(call, "mail");
        if (TextUtils.isEmpty(mail)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        call(HttpRequest.getInstance().getVerifyCode(mail), result, null);
    }

    /** sdk_clound_account_resetPwd {mail, verify_code, password}: 是当前用户时也记下新密码 */
    public static void onAccountResetPwdCall(MethodCall call, MethodChannel.Result result) {
        // Only the new password is checked; mail and verify_code go as sent.
        String password = arg(call, "password");
        if (TextUtils.isEmpty(password)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        call(HttpRequest.getInstance().resetPassword(arg(call, "mail"), arg(call, "verify_code"), password), result, data -> {
            // The saved password changes only when the server's data names the current cloud user.
            // Resetting another account's password leaves the saved credentials alone.
            Object user = data instanceof Map ? ((Map<?, ?>) data).get("user") : null;
            AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
            if (LoginUtils.isCloudUser() && user != null && user.equals(appInfo.getInviewUser().getUser())) {
                appInfo.getInviewUser().setPassword(password);
                AppInfoManager.getInstant().saveAppInfo(appInfo);
            }
            return null;
        });
    }

    /** sdk_clound_account_modifyPwd {password (旧密码), new_password} */
    public static void onModifyPwdMethodCall(MethodCall call, MethodChannel.Result result) {
        // The old password is not checked for emptiness; it goes as "" when absent.
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        String newPassword = arg(call, "new_password");
        if (TextUtils.isEmpty(newPassword)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        call(HttpRequest.getInstance().modifyPassword(info.getUser(), arg(call, "password"), newPassword), result, data -> {
            AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
            // Saved so that later requests, which send info.getPassword(), and autoLogin use the
            // new password.
            appInfo.getInviewUser().setPassword(newPassword);
            AppInfoManager.getInstant().saveAppInfo(appInfo);
            return null;
        });
    }

    /** sdk_clound_account_getUserEmail: data 为邮箱 */
    public static void onGetUserEmailMethodCall(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        call(HttpRequest.getInstance().getUserEmail(info.getUser(), info.getPassword()), result, data -> {
            // A null response or null mail is saved and replied as "".
            String mail = data == null || data.getMail() == null ? "" : data.getMail();
            saveMail(mail);
            return mail;
        });
    }

    /** sdk_clound_account_modifyEmail {mail, verify_code (发到新邮箱的)} */
    public static void modifyEmailCall(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        // mail is not checked. On success the stored mail becomes exactly what was sent.
        String mail = arg(call, "mail");
        call(HttpRequest.getInstance().modifyEmail(info.getUser(), info.getPassword(), mail, arg(call, "verify_code")), result, data -> {
            saveMail(mail);
            return null;
        });
    }
    //</editor-fold>

    //<editor-fold desc="子用户 (主账号)">

    /** sdk_get_clound_account_subUser: data 为子用户名列表 (登录事件前缓存在 CloudDataHolder) */
    public static void onCloudAccountSubUser(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        // A cached list is replied without a request. The cache is filled after a fetch and
        // cleared by subUsersChanged after an add or delete.
        List<String> cached = CloudDataHolder.INSTANCE.getSubUserList();
        if (cached != null) {
            reply(result, 0, cached);
            return;
        }
        call(HttpRequest.getInstance().getSubUsers(info.getUser(), info.getPassword()), result, data -> {
            CloudDataHolder.INSTANCE.setSubUserList(data);
            return data;
        });
    }

    /** sdk_clound_account_add_subuser {sub_user, sub_password, remark} */
    public static void onCloudAccountAddSubUser(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        String subUser = arg(call, "sub_user");
        String subPassword = arg(call, "sub_password");
        if (TextUtils.isEmpty(subUser) || TextUtils.isEmpty(subPassword)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        // On success the cache is cleared, so the next list call fetches the new names.
        call(HttpRequest.getInstance().addSubUser(info.getUser(), info.getPassword(), subUser, subPassword, arg(call, "remark")),
                result, LoginMethodCall::subUsersChanged);
    }

    /** sdk_clound_account_delete_subuser {sub_user} */
    public static void onDelUserCall(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        call(HttpRequest.getInstance().deleteSubUser(info.getUser(), info.getPassword(), arg(call, "sub_user")),
                result, LoginMethodCall::subUsersChanged);
    }

    /** sdk_clound_account_modify_subuser_pwd {sub_user, sub_password} */
    public static void modifySubUserPwdCall(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        String subPassword = arg(call, "sub_password");
        if (TextUtils.isEmpty(subPassword)) {
            reply(result, HttpErrorCode.PARAMETER_ERROR, null);
            return;
        }
        // The sub-user's name does not change here, so the cached list is kept.
        call(HttpRequest.getInstance().modifySubUserPassword(info.getUser(), info.getPassword(), arg(call, "sub_user"), subPassword),
                result, null);
    }

    /**
     * sdk_clound_account_modify_subuser_info {sub_user, remark, limits (可选: 列表或 JSON 字符串,
     * 每项 {item_id, limit, chns})}
     */
    public static void onModifySubUserInfoCall(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        SubUserInfoBean bean = new SubUserInfoBean();
        bean.setUser(arg(call, "sub_user"));
        bean.setRemark(arg(call, "remark"));
        // Taken from the raw arguments rather than arg() so a list keeps its structure. A list is
        // serialized to JSON and parsed into Limit beans; a string is parsed directly.
        Object limits = call.arguments instanceof Map ? ((Map<?, ?>) call.arguments).get("limits") : null;
        if (limits != null) {
            String json = limits instanceof String ? (String) limits : GSON.toJson(limits);
            try {
                // Malformed JSON or mismatched field types throw a RuntimeException from Gson. The
                // reply is then PARAMETER_ERROR and no request is sent.
                bean.setLimits(GSON.fromJson(json, new TypeToken<List<SubUserInfoBean.Limit>>() {
                }.getType()));
            } catch (RuntimeException e) {
                reply(result, HttpErrorCode.PARAMETER_ERROR, null);
                return;
            }
        }
        // Without limits the bean's limits stay unset.
        call(HttpRequest.getInstance().modifySubUserInfo(info.getUser(), info.getPassword(), bean), result, null);
    }

    /** sdk_clound_account_get_subuser_info {sub_user}: data 为 JSON {user, remark, limits} */
    public static void onChangeGetSubUserInfoCall(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        // The server's bean is replied as a JSON string, not as a map.
        call(HttpRequest.getInstance().getSubUserInfo(info.getUser(), info.getPassword(), arg(call, "sub_user")),
                result, GSON::toJson);
    }

    /**
     * Clears the sub-user cache and adds no data to the reply.
     */
    private static Object subUsersChanged(Object data) {
        CloudDataHolder.INSTANCE.setSubUserList(null);
        return null;
    }
    //</editor-fold>

    //<editor-fold desc="设备同步">

    /**
     * sdk_clound_account_sync_device_cloud: 把本地用户的设备中云端没有的加入云端列表，上传到云端，
     * 刷新设备列表。
     */
    public static void accountSyncDeviceCloudCall(MethodCall call, MethodChannel.Result result, Handler handler) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        // The lists are merged before the upload request is made.
        List<DeviceInfos> localList = CloudDeviceUtils.INSTANCE.getLocalDeviceList();
        List<DeviceInfos> cloudList = CloudDeviceUtils.INSTANCE.getCloudDeviceList();
        CloudDeviceUtils.INSTANCE.mergeLocaleAndCloudUpdate(localList, cloudList);
        int accountType = AppInfoManager.getInstant().getAppInfo().getAppPlatformUserType();
        HttpRequest.getInstance().syncDevToCloud(info.getUser(), info.getPassword(), true, accountType,
                new ResultListener<ResponseData<CloudSyncResultBean>>() {
                    @Override
                    public void succeed(ResponseData<CloudSyncResultBean> data) {
                        // The list is reloaded and Flutter told to refresh before the page gets
                        // its reply.
                        LoginUtils.reloadDeviceList();
                        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.DEVICE_NOTIFY_REFRESH);
                        reply(result, 0, null);
                    }

                    @Override
                    public void error(Throwable e, int code) {
                        // Failure leaves the device list untouched.
                        reply(result, code, null);
                    }
                });
    }

    /** sdk_clound_account_sync_device_local: 取云端最新的设备列表到本机 */
    public static void cloudAccountSyncDeviceLocal(MethodCall call, MethodChannel.Result result) {
        InviewUserInfo info = cloudUser(result);
        if (info == null) return;
        // Captured so the response is applied only if the same user is still logged in when it
        // arrives.
        String user = info.getUser();
        call(HttpRequest.getInstance().getCloudDevices(user, info.getPassword()), result, data -> {
            // If the user logged out or changed meanwhile, the data is dropped but the reply is
            // still 0.
            if (data == null || !LoginUtils.isCloudUser()) return null;
            AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
            if (!user.equals(appInfo.getInviewUser().getUser())) return null;
            // The sync number and time are saved before the device list is written and reloaded.
            appInfo.getInviewUser().setDevSyncNo(data.getDev_no());
            appInfo.getInviewUser().setSynCloudTime(System.currentTimeMillis());
            AppInfoManager.getInstant().saveAppInfo(appInfo);
            LoginUtils.writeCloudDeviceList(data.getDev_info());
            LoginUtils.reloadDeviceList();
            return null;
        });
    }
    //</editor-fold>

    //<editor-fold desc="工具">

    /** 保存云用户，设备列表改为云端的。返回账号类型 */
    private static int loginSucceed(String user, String password, String server, CloudAccountInfo info) {
        // 登录时发生了重定向: 用户记住新的服务器
        String serverIP = TextUtils.isEmpty(MyApplication.redirectUrl) ? server : MyApplication.redirectUrl;
        // saveCloudUser's result is the device-management flag, which is posted at once on the
        // calling thread.
        boolean deviceManage = LoginUtils.saveCloudUser(user, password, serverIP, info);
        LoginUtils.reloadDeviceList();
        EventBus.getDefault().post(new CloudAccountDeviceManagerLimit(deviceManage));
        // Read after the save, so it is the new account's type.
        return AppInfoManager.getInstant().getAppInfo().getAppPlatformUserType();
    }

    /**
     * Order: save the local user, drop the redirect, reload the list, then post the events. The
     * device-management flag is posted as true.
     */
    private static void backToLocalUser(Handler handler) {
        LoginUtils.saveLocalUser();
        MyApplication.redirectUrl = null;
        LoginUtils.reloadDeviceList();
        post(handler, () -> {
            EventBus.getDefault().post(new CloudAccountDeviceManagerLimit(true));
            EventBus.getDefault().post(new LoginResultEvent(LoginResultEvent.LOGIN_OUT));
        });
    }

    /**
     * Read-modify-save of the shared settings, so other fields are kept.
     */
    private static void saveMail(String mail) {
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        appInfo.getInviewUser().setMail(mail);
        AppInfoManager.getInstant().saveAppInfo(appInfo);
    }

    /** 已登录的云用户；没有时回复 AUTH_ERROR 并返回 null */
    private static InviewUserInfo cloudUser(MethodChannel.Result result) {
        // Replies AUTH_ERROR itself when there is no cloud user, so callers must not reply again
        // after a null.
        if (!LoginUtils.isCloudUser()) {
            reply(result, HttpErrorCode.AUTH_ERROR, null);
            return null;
        }
        return AppInfoManager.getInstant().getAppInfo().getInviewUser();
    }

    /**
     * Runs only on a zero code; what it returns becomes the reply's data.
     */
    private interface OnSucceed<T> {
        /** 主线程，返回回复的 data (null 为没有) */
        Object apply(T data);
    }

    /** 订阅请求: code 0 时 onSucceed 的返回作为 data 回复，否则回复错误码 */
    private static <T> void call(Observable<ResponseData<T>> request, MethodChannel.Result result, OnSucceed<T> onSucceed) {
        request.subscribe(new HttpDisposable<ResponseData<T>>() {
            @Override
            public void success(ResponseData<T> r) {
                // A non-zero code skips onSucceed, and no local state changes.
                if (r.getCode() != 0) {
                    reply(result, r.getCode(), null);
                    return;
                }
                // A null onSucceed, or one that returns null, gives a reply without a data key.
                reply(result, 0, onSucceed == null ? null : onSucceed.apply(r.getData()));
            }

            @Override
            public void error(Throwable e, int code) {
                // The failure is logged, and the code HttpDisposable gives is replied.
                Log2.i(TAG, "request failed: " + e);
                reply(result, code, null);
            }
        });
    }

    /**
     * A null result (for example the logout from autoLogin) sends nothing.
     */
    private static void reply(MethodChannel.Result result, int code, Object data) {
        if (result == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // null data is left out, so Flutter sees no data key instead of a null value.
        if (data != null) map.put("data", data);
        result.success(map);
    }

    /**
     * With no handler, a new main-looper Handler is created for each post.
     */
    private static void post(Handler handler, Runnable runnable) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(runnable);
    }

    /**
     * Returns "" for a null call, non-Map arguments or a missing key. Other values go through
     * String.valueOf, e.g. the number 123 becomes "123".
     */
    private static String arg(MethodCall call, String key) {
        if (call == null || !(call.arguments instanceof Map)) return "";
        Object value = ((Map<?, ?>) call.arguments).get(key);
        return value == null ? "" : String.valueOf(value);
    }
    //</editor-fold>
}
