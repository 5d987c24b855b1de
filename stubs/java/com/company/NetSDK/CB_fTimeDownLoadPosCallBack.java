/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * download progress (lLoginID is the download handle; dwDownLoadSize -1 = done). */
package com.company.NetSDK;

public interface CB_fTimeDownLoadPosCallBack {
    void invoke(long lLoginID, int dwTotalSize, int dwDownLoadSize, int dwUserData, NET_RECORDFILE_INFO info);
}
