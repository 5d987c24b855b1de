/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * playback or download stream data. */
package com.company.NetSDK;

public interface CB_fDataCallBack {
    int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize);
}
