/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the callback of
 * a login whose connection dropped. */
package com.company.NetSDK;

public interface CB_fDisConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
