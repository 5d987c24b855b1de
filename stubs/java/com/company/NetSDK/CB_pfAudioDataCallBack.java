/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * talk-back audio from the device (byAudioFlag 1). */
package com.company.NetSDK;

public interface CB_pfAudioDataCallBack {
    void invoke(long lTalkHandle, byte[] pDataBuf, byte byAudioFlag);
}
