/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: one entry of the device's
 * alarm log as QueryAlarmLog answers it (nAlarmType is the message command, e.g. 0x2102 motion). */
package com.company.NetSDK;

public class NET_ALARM_LOG_ITEM {
    public int nChannel;
    public int nAlarmType;
    public NET_TIME stuTime = new NET_TIME();
}
