/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the input of
 * LoginWithHighLevelSecurity (zero-terminated byte strings of fixed size). */
package com.company.NetSDK;

public class NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY {
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szUserName = new byte[64];
    public byte[] szPassword = new byte[64];
    public int emSpecCap;
}
