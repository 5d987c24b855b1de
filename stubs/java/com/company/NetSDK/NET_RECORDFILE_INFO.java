/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: one recorded file as
 * QueryRecordFile answers it (nRecordFileType 0 normal, 1 alarm). */
package com.company.NetSDK;

public class NET_RECORDFILE_INFO {
    public int ch;
    public byte[] filename = new byte[124];
    public int size;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public byte nRecordFileType;
}
