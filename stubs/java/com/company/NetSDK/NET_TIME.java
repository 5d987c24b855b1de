/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the date-time structure of
 * the SDK's record, playback and download calls (month 1-based). */
package com.company.NetSDK;

public class NET_TIME {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond);
    }
}
