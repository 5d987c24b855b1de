/*
 * Default login and logout that reach no device: login always returns the text "0~0", a zero
 * handle with a zero error code, and logout always returns true.
 */
package com.misania.apk.dahua.module;

import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;

public class BaseLoginModule
{
    public String login(String IP, String Port, String user, String password, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY outLoginInfo)
    {
        return "0" + "~" + 0;
    }

    public boolean logout(long lHandle)
    {
        return true;
    }
}
