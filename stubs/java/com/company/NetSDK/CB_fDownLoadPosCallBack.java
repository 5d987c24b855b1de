/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * playback progress in seconds (dwDownLoadSize -1 = end reached). */
package com.company.NetSDK;

public interface CB_fDownLoadPosCallBack {
    void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize);
}
