/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the output of
 * LoginWithHighLevelSecurity. nError: 0 ok, 1 wrong password, 2 no such user, 3 timeout,
 * 5 account locked (too many wrong passwords). */
package com.company.NetSDK;

public class NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY {
    public int nError;
}
