/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: one PTZ preset point. */
package com.company.NetSDK;

public class NET_PTZ_PRESET {
    public int nIndex;
    public byte[] szName = new byte[64];
}
