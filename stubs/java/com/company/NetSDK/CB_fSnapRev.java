/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * a picture snapped on the device. */
package com.company.NetSDK;

public interface CB_fSnapRev {
    void invoke(long lLoginID, byte[] pBuf, int RevLen, int EncodeType, int CmdSerial);
}
