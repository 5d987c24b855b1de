/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the (empty) output of
 * DownloadByDataType. */
package com.company.NetSDK;

public class NET_OUT_DOWNLOAD_BY_DATA_TYPE {
}
