/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * real-play stream data (type 0 = mixed audio and video). */
package com.company.NetSDK;

public interface CB_fRealDataCallBackEx {
    void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param);
}
