/*
 * Event carrying a login change code in loginType, copied from the constructor argument; the
 * companion constants name its three known values.
 */
package com.misania.apk.EventBusBean

class LoginResultEvent(type: Int) {
    companion object {
        /** 从登录页登录成功 (首页会提示同步本地设备) */
        const val LOGIN_SUCCEED = 1048833

        /** 登录状态改变 (自动登录、同步后重新登录) */
        const val LOGIN_STATE_CHANGED = 1048834

        /** 退出登录 (退出、跳过登录、注销账号、用户被删除) */
        const val LOGIN_OUT = 1048835
    }

    var loginType: Int = 0

    init {
        loginType = type
    }
}
