/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * an alarm message of a listened device (obj: byte[] alarm state per channel). */
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object obj, String pchDVRIP, int nDVRPort);
}
