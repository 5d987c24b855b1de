/*
 * Gson target for one day's record reply: segments keep their start and end as text, while the
 * alarm flag and record type come through unchanged. The outer data list is null when the key is
 * missing, so callers must check it before iterating.
 */
package com.misania.apk.bean;

import java.util.List;

/**
 * A day's record list as the players report it (Gson):
 * {"data":[{"s_time":"yyyy-MM-dd HH:mm:ss","e_time":"yyyy-MM-dd HH:mm:ss","is_alarm":false,"record_type":0},...]}.
 */
public class RecordData {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String s_time;
        private String e_time;
        private boolean is_alarm;
        private int record_type;

        public String getS_time() {
            return s_time;
        }

        public String getE_time() {
            return e_time;
        }

        public boolean getIs_alarm() {
            return is_alarm;
        }

        public int getRecord_type() {
            return record_type;
        }
    }
}
